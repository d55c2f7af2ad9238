/*
 * Reads, saves, soft-deletes and pages personal signature records. Single rows come through the
 * BasSignaturePersonalDao repository, while paging and the account lookups pass a parameter map to
 * named BeetlSQL statements via BeetlSQLHelper.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasSignaturePersonalDao;
import com.dorreria.base.entity.BasSignaturePersonal;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasSignaturePersonalService {

	//sql帮助类
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	//数据访问对象需要引入
	private BasSignaturePersonalDao bassignaturepersonalDao;
	

	public BasSignaturePersonal findBasSignaturePersonal(Long id){
		BasSignaturePersonal entity = this.bassignaturepersonalDao.findById(id).get();
		return entity;
	}
	public void saveBasSignaturePersonal(BasSignaturePersonal entity) {
		this.bassignaturepersonalDao.save(entity);
	}
	public void delBasSignaturePersonal(Long id) {
		// Marks the row unused with is_use N instead of removing it; a missing id throws
		// NoSuchElementException from Optional.get.
		BasSignaturePersonal entity = this.bassignaturepersonalDao.findById(id).get();
		entity.setIsUse("N");
		this.bassignaturepersonalDao.save(entity);
	}
	public PageObject PageAll(String search, int page,int rows, String sort,String order) {
		//所有查询参数已map的形式传递
		Map<String,Object> params = new HashMap<String,Object>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		// Sort is forwarded only when it is a bare identifier, and then converted by
		// DBPropertyUtil.underscoreName; order only when it is asc or desc in any case, so other
		// values are dropped rather than reaching the SQL template.
		if (!StringUtils.isEmpty(sort) && isColumnName(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order) && isSortOrder(order)) {
			params.put("order", order);
		}
		// PageRequest.of takes a zero-based page number and throws IllegalArgumentException for a
		// negative page or fewer than one row.
		return bSqlHelper.serachPage("base.BasSignaturePersonal.select",params,PageRequest.of(page,rows));
	}

	private static boolean isColumnName(String name) {
		// Letter or underscore first, then letters, digits or underscores: "createTime" passes,
		// "name desc" and "t.name" fail.
		return name != null && name.matches("[A-Za-z_][A-Za-z0-9_]*");
	}

	private static boolean isSortOrder(String order) {
		return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
	}
	
	public BasSignaturePersonal findByAccountIdAndEndIsNull(Long accountid) {
		// Both lookups map one entity from a named statement; the parameter key is lowercase
		// accountid, which the templates must use.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("accountid", accountid);
		return bSqlHelper.getEntity("base.BasSignaturePersonal.findByAccountIdAndEndIsNull", params, BasSignaturePersonal.class);
	}

	public BasSignaturePersonal findByAccountIdAndDate(Long accountid, Date date) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("accountid", accountid);
		params.put("date", date);
		return bSqlHelper.getEntity("base.BasSignaturePersonal.findByAccountIdAndDate", params, BasSignaturePersonal.class);
	}
}
