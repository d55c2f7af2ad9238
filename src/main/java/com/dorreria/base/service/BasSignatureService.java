/*
 * Manages signature records: single-row reads, saves and soft deletes through BasSignatureDao, and
 * paged listing plus existence checks through named BeetlSQL statements run by BeetlSQLHelper.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasSignatureDao;
import com.dorreria.base.entity.BasSignature;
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
public class BasSignatureService {

	//sql帮助类
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	//数据访问对象需要引入
	private BasSignatureDao bassignatureDao;
	

	public BasSignature findBasSignature(Long id){
		BasSignature entity = this.bassignatureDao.findById(id).get();
		return entity;
	}
	public void saveBasSignature(BasSignature entity) {
		this.bassignatureDao.save(entity);
	}
	public void delBasSignature(Long id) {
		// Soft delete: is_use is set to N and the row is saved back; Optional.get throws
		// NoSuchElementException for an unknown id.
		BasSignature entity = this.bassignatureDao.findById(id).get();
		entity.setIsUse("N");
		this.bassignatureDao.save(entity);
	}
	public PageObject PageAll(String search, int page,int rows, String sort,String order) {
		//所有查询参数已map的形式传递
		Map<String,Object> params = new HashMap<String,Object>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		// Sort and order are kept only after passing the identifier and asc/desc checks below;
		// anything else leaves the key out of the map.
		if (!StringUtils.isEmpty(sort) && isColumnName(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order) && isSortOrder(order)) {
			params.put("order", order);
		}
		return bSqlHelper.serachPage("base.BasSignature.select",params,PageRequest.of(page,rows));
	}

	private static boolean isColumnName(String name) {
		// Accepts names such as signDate or sign_date and rejects those with spaces, dots or other
		// punctuation.
		return name != null && name.matches("[A-Za-z_][A-Za-z0-9_]*");
	}

	private static boolean isSortOrder(String order) {
		return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
	}
	
	/**
	 * Returns true when the checkIsHave statement finds at least one row for the entity's scope
	 * and signature id, false when it finds none.
	 */
	public Boolean checkIsHave(BasSignature entity) {
		//所有查询参数已map的形式传递
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("scope", entity.getScope());
		params.put("id", entity.getSignatureId());
		List<Map<String, Object>> list = this.bSqlHelper.getMapList("base.BasSignature.checkIsHave", params);
		if ((list.isEmpty()) || (list.size() <= 0)) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Returns a Boolean, not an entity: true when any signature row matches the account id.
	 */
	public Boolean findByAccountId(Long accountId) {
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("accountId", accountId);
		List<Map<String, Object>> list = this.bSqlHelper.getMapList("base.BasSignature.findByAccountId", params);
		if ((list.isEmpty()) || (list.size() <= 0)) {
			return false;
		} else {
			return true;
		}
	}
}
