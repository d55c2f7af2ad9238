/*
 * Read-record service for info items: basic lookups, saves and a paged search. It also runs
 * several named-SQL reports built from read records: read lists, readers, departments, the
 * employees of one department, and counts. Each report method packs its arguments into a parameter
 * map and passes it to BeetlSQLHelper with a statement id under base.GmInfoRead. The two count
 * methods skip the query and return 0 when a required argument is missing.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.GmInfoReadDao;
import com.dorreria.base.entity.GmInfoRead;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GmInfoReadService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private GmInfoReadDao gminforeadDao;

	/**
	 * @param id
	 *            读取记录编号
	 * @return GmInfoRead
	 */
	public GmInfoRead findGmInfoRead(Long id) {
		// Optional.get throws NoSuchElementException when no row has this id.
		GmInfoRead entity = gminforeadDao.findById(id).get();
		return entity;
	}

	/**
	 * 保存读取记录信息
	 * 
	 * @param entity
	 * @return void
	 */
	public void saveGmInfoRead(GmInfoRead entity) {
		gminforeadDao.save(entity);
	}

	/**
	 * @title 删除读取记录信息
	 * @param id 读取记录编号
	 * @return void
	 */
	public void delGmInfoRead(Long id) {
		GmInfoRead entity = gminforeadDao.findById(id).get();
		// Unlike the isUse flag used by the other services, this removes the row itself.
		gminforeadDao.delete(entity);
	}

	/**
	 * @title 分页查询读取记录信息列表
	 * @param page
	 * @param rows
	 * @return PageObject
	 */
	public PageObject PageAll(String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			// Upper-cases the term, puts "/" before each % and wraps the result in %, so "x%"
			// becomes "%X/%%".
			params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		// PageRequest.of treats page as zero-based and throws on a negative page or rows below
		// one.
		return bSqlHelper.serachPage("base.GmInfoRead.select", params, PageRequest.of(page, rows));

	}

	/**
	 * 获取知识或流程的阅读列表
	 * 
	 * @param infoId
	 * @return
	 */
	public List<Map<String, Object>> getReadList(Long infoId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("infoId", infoId);
		return bSqlHelper.getMapList("base.GmInfoRead.getReadList", params);
	}

	/**
	 * 获取知识或流程的阅读人列表
	 * 
	 * @param infoId
	 * @return
	 */
	public List<Map<String, Object>> getReadPersonList(Long infoId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("infoId", infoId);
		return bSqlHelper.getMapList("base.GmInfoRead.getReadPersonList", params);
	}

	/**
	 * 获取知识或流程阅读记录的部门
	 * 
	 * @param infoId
	 * @return
	 */
	public List<Map<String, Object>> getDeptList(Long infoId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("infoId", infoId);
		return bSqlHelper.getMapList("base.GmInfoRead.getDeptList", params);
	}

	/**
	 * 获取知识或流程阅读记录的部门的人员
	 * 
	 * @param deptId
	 * @param infoId
	 * @return
	 */
	public List<Map<String, Object>> getEmpList(Long deptId, Long infoId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("infoId", infoId);
		params.put("deptId", deptId);
		// Both keys are always set, even to null, so the statement receives the department and the
		// info item together.
		return bSqlHelper.getMapList("base.GmInfoRead.getEmpList", params);
	}

	/**
	 * 查询知识或方案的阅读人次
	 * 
	 * @param infoId
	 * @return
	 */
	public Integer findReadCountByinfoId(Long infoId) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (infoId != null) {
			params.put("infoId", infoId);
			return bSqlHelper.getIntValue("base.GmInfoRead.findReadCountByinfoId", params);
		} else {
			// A null infoId returns 0 without touching the database.
			return 0;
		}
	}

	/**
	 * 查询流程被引用的次数
	 * 
	 * @param infoId   知识点的id
	 * @param bizCode  流程或者表单编码
	 * @return
	 */
	public Integer findConnectFlowCount(Long infoId,String bizCode) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (infoId != null) {
			params.put("infoId", infoId);
			if (!StringUtils.isEmpty(bizCode)) {
				params.put("bizCode", bizCode);
				// The query runs only when infoId is non-null and bizCode is non-empty; a null
				// infoId, or a null or empty bizCode, returns 0.
				return bSqlHelper.getIntValue("base.GmInfoRead.findConnectFlowCount", params);
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}
}
