/*
 * Handles post assignments inside departments: lookup, save and soft delete by id, a paged search,
 * and one assignment row per post for an employee. Soft delete keeps the row and only sets its use
 * flag to "N". Every query runs a named BeetlSQL statement, looked up by its string id. Optional
 * filters go into the parameter map only when present. For an employee, checkEntity runs once per
 * post id before each insert, so a post the count query already finds for that org and department
 * is skipped.
 */
package com.dorreria.business.hr.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.business.hr.dao.HrDeptPostDao;
import com.dorreria.business.hr.entity.HrDeptPost;
import com.dorreria.business.hr.entity.HrEmp;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
* 部门中岗位Service服务类
*/
@Component
@Transactional
public  class HrDeptPostService{

	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private HrDeptPostDao hrdeptpostDao;

    
    /**
	 * 根据id查询实体
	 */
	public HrDeptPost findHrDeptPost(Long id) {
		// Optional.get throws NoSuchElementException when no row has this id, so this never
		// returns null.
		HrDeptPost entity =hrdeptpostDao.findById(id).get();
		return entity;
	}
	/**
	 * 保存实体
	 */
	public void saveHrDeptPost(HrDeptPost entity) {
		hrdeptpostDao.save(entity);
	}

	/**
	 * Soft delete: the row stays and only its use flag changes; an unknown id throws
	 * NoSuchElementException before anything is saved.
	 */
	public void delHrDeptPost(Long id) {
		HrDeptPost entity =hrdeptpostDao.findById(id).get();
		entity.setIsUse("N");
		hrdeptpostDao.save(entity);
	}
	


	/**
	 * 分页查询所有数据
	 */
	public PageObject PageAll(String search,String orgid,String deptid,int page, int rows, String sort, String order) {

		/* 创建参数的map */
		Map<String, Object> params = new HashMap<String, Object>();
		/* 如果不为空，则增加参数 参数名要与可以参数中的可变部分对应 % 为模糊查询 参数 为大写进行查询 */
		if (!StringUtils.isEmpty(search)) {
			// The term is upper-cased and wrapped for a LIKE match, e.g. "ab" becomes "%AB%"; its
			// own % or _ characters are passed on unchanged.
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(orgid)) {
		params.put("orgid",orgid);
		}
		if (!StringUtils.isEmpty(deptid)) {
			params.put("deptid",deptid);
		}
		if (!StringUtils.isEmpty(sort)) {
			// underscoreName converts the sort name before it is passed to the statement.
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		/* 查询数据记录，第一个参数对应于sql 文件中的id */
		return bSqlHelper.serachPage("business.hr.HrDeptPost.select", params, PageRequest.of(page, rows));
	}
	
	/**
	 * Returns true only when checkCount yields zero. A null org or dept id, or an empty post id,
	 * is left out of the parameter map rather than sent as null.
	 */
	public boolean checkEntity(Long orgId,Long deptId, String postId) {		
		/* 创建参数的map */
		Map<String, Object> params = new HashMap<String, Object>();
		/* 如果不为空，则增加参数 */
		if (orgId != null) {
			params.put("orgId", orgId);
		}
		if (deptId != null) {
			params.put("deptId", deptId);
		}
		if (!StringUtils.isEmpty(postId)) {
			params.put("postId", postId);
		}

		// 需返回个数
		Long count = bSqlHelper.getLongValue("business.hr.HrDeptPost.checkCount", params);
		if (count == 0) { // 不存在，需要保存数据
			return true;
		} else { // 存在 不需要保存
			return false;
		}
	}
	
	
	public void saveHrDeptPost(HrEmp hrEmp) {
		Long orgId = hrEmp.getOrgId();
		Long deptId = hrEmp.getDeptId();
		// A null value throws NullPointerException at split. Each piece must parse as a long at
		// setPostId, or NumberFormatException ends the loop.
		String str = hrEmp.getPresentJob();//逗号分割的岗位 id值
		String [] postIds = str.split(",");
		
		// Example: "3,5" where post 3 is already counted for this org and department saves one
		// row, for post 5 only.
		for(String postId : postIds) { // 每个id保存一个实体
			if(checkEntity(orgId, deptId, postId)) {
				HrDeptPost entity = new HrDeptPost();
				entity.setDeptId(deptId);
				entity.setOrgId(orgId);
				entity.setPostId(Long.parseLong(postId));
				entity.setModifyAccount(hrEmp.getModifyAccount());
				entity.setModifyTime(new Date());
				entity.setIsUse("Y");
				// The creator is taken from the employee's modifying account, since the employee
				// record carries no separate creator here.
				entity.setCreateAccount(hrEmp.getModifyAccount());
				entity.setCreateTime(new Date());
				hrdeptpostDao.save(entity);
			}else {
				continue;
			}
		}

		
	}
	
	// 根据岗位 ID查询 对应的岗位名称 1,2===><=a,b
	public String getPostNameById(String ids) {
		// Null or empty input returns "" without a query. Otherwise the split array is the ids
		// parameter, e.g. "1,2" becomes ["1","2"].
		if(StringUtils.isNotEmpty(ids)) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("ids", ids.split(","));
			return bSqlHelper.getStringValue("business.hr.HrDeptPost.getPostNameById", params);
		}
		return "";
		
	}
	
	
}
