/*
 * Keeps group membership rows that link a group to a user. Single rows go through the DAO with
 * soft delete, and paging runs a named BeetlSQL statement with only the supplied filters.
 * deleteByGroupId is what BasGroupService.saveBasGroup calls to clear a group's members before
 * adding the new set.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasGroupAccountRelateDao;
import com.dorreria.base.entity.BasGroupAccountRelate;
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
public class BasGroupAccountRelateService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private BasGroupAccountRelateDao basgroupaccountrelateDao;

	// 根据主键查询对象
	public BasGroupAccountRelate findBasGroupAccountRelate(Long id) {
		BasGroupAccountRelate entity = basgroupaccountrelateDao.findById(id).get();

		return entity;
	}

	// 保存、更新
	public void saveBasGroupAccountRelate(BasGroupAccountRelate entity) {
		basgroupaccountrelateDao.save(entity);

	}

	// 逻辑删除（置为不可用）
	public void delBasGroupAccountRelate(Long id) {
		// Soft delete: is_use becomes "N"; an unknown id makes Optional.get throw
		// NoSuchElementException.
		BasGroupAccountRelate entity = basgroupaccountrelateDao.findById(id).get();
		entity.setIsUse("N");
		basgroupaccountrelateDao.save(entity);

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
			// The keyword is upper-cased and wrapped in %, and sort is passed through
			// DBPropertyUtil.underscoreName before the statement receives it.
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		return bSqlHelper.serachPage("base.BasGroupAccountRelate.select", params, PageRequest.of(page, rows));

	}

	/**
	 * 保存组成员时 先根据组id 删除所有
	 */
	public void deleteByGroupId(Long id) {
		Map<String, Object> params = new HashMap<>();
		params.put("groupId", id);
		// No row is removed here: each row returned for the group gets is_use "N" and is saved one
		// at a time. A group with no rows leaves nothing to do.
		List<BasGroupAccountRelate> list = bSqlHelper.getList("base.BasGroupAccountRelate.getListByGroupId", params,
				BasGroupAccountRelate.class);
		for (BasGroupAccountRelate e : list) {
			e.setIsUse("N");
			basgroupaccountrelateDao.save(e);
		}
	}

}
