/*
 * Handles form link records. Single rows go through the DAO with soft delete, while paging,
 * deletion by code and the form flow list run named BeetlSQL statements such as
 * "base.BasFormLink.select" with a parameter map holding only the values supplied.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasFormLinkDao;
import com.dorreria.base.entity.BasFormLink;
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
public class BasFormLinkService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private BasFormLinkDao basformlinkDao;

	// 根据主键查询对象
	public BasFormLink findBasFormLink(Long id) {
		BasFormLink entity = basformlinkDao.findById(id).get();

		return entity;
	}

	// 保存、更新
	public void saveBasFormLink(BasFormLink entity) {
		basformlinkDao.save(entity);

	}

	// 逻辑删除（置为不可用）
	public void delBasFormLink(Long id) {
		// Soft delete: the row stays and is_use becomes "N"; an unknown id makes Optional.get
		// throw NoSuchElementException.
		BasFormLink entity = basformlinkDao.findById(id).get();
		entity.setIsUse("N");
		basformlinkDao.save(entity);

	}

	/**
	 * 根据表单Code进行删除
	 */
	public void delBasFormLinkByCode(String formCode, String edocType, Long tempId) {
		Map<String, Object> params = new HashMap<>();
		// Blank or null criteria are left out of the map. With all three absent the statement
		// receives an empty map, and what it then deletes depends on the named SQL.
		if (!StringUtils.isEmpty(formCode)) {
			params.put("formCode", formCode);
		}
		if (!StringUtils.isEmpty(edocType)) {
			params.put("edocType", edocType);
		}
		if (tempId != null) {
			params.put("tempId", tempId);
		}
		bSqlHelper.updateOrDelete("base.BasFormLink.delBasFormLinkByCode", params);
	}

	/**
	 * 分页查询
	 * 
	 * @param search 查询关键字
	 * @param page   分页参数 第几页
	 * @param rows   分页参数 每页条数
	 * @param sort   排序字段
	 * @param order  排序顺序 升序 或者降序
	 * @return 查询结果，json结构
	 */
	public PageObject PageAll(String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<>();
		if (!StringUtils.isEmpty(search)) {
			// The keyword is upper-cased and wrapped in %, so "ab" is passed as "%AB%".
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		// PageRequest.of treats page as zero-based and throws IllegalArgumentException for a
		// negative page or for rows below 1.
		return bSqlHelper.serachPage("base.BasFormLink.select", params, PageRequest.of(page, rows));

	}

	/**
	 * 获得表单流程
	 */
	public List<Map<String, Object>> myFormFlow() {
		return bSqlHelper.getMapList("base.BasFormLink.myFormFlow", new HashMap<>());

	}

}
