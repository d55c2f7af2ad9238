/*
 * Manages the accounts of a contact organisation in BAS_CONTACT_ORG_ACCOUNT: lookup, save with a
 * fresh modify time, hard and soft deletes, and two paged native-SQL listings. PageAll lists one
 * organisation's in-use accounts with positional parameters and the modifier's account name.
 * pageContactOrgAccountSelect joins accounts to organisations with named parameters, optionally
 * limited by an organisation-type subtree or a single organisation. Both listings pass their rows
 * with a STATUS and IS_USE map to CommonService.fmtListWithDic.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasContactOrgAccountDao;
import com.dorreria.base.entity.BasContactOrgAccount;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasContactOrgAccountService{

	@Autowired
	private NativeSqlHelper sqlHelper;
	
	@Autowired
	private CommonService commonService;


	@Autowired
	private BasContactOrgAccountDao bascontactorgaccountDao;

	public BasContactOrgAccount findBasContactOrgAccount(Long id){
 		BasContactOrgAccount entity = bascontactorgaccountDao.findById(id).get();

 		return entity;
	}
	
	public List<BasContactOrgAccount> findByContactOrgId(Long contactOrgId){
 		return bascontactorgaccountDao.findByContactOrgId(contactOrgId);
	}
	
	/**
	 * Every save, insert or update, stamps the current time and forces is_use to Y, so saving a
	 * soft-deleted entity brings it back into the listings.
	 */
	public void saveBasContactOrgAccount(BasContactOrgAccount entity){
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		bascontactorgaccountDao.save(entity);
	}
	
	/**
	 * Removes the row outright; the list overload below only flags rows N, while
	 * delContactOrgAccount removes a whole list.
	 */
	public void delBasContactOrgAccount(Long id){
		bascontactorgaccountDao.deleteById(id);
	}

	/**
	 * Changes are applied to the passed entities and written in one saveAll; an empty list writes
	 * nothing.
	 */
	public void delBasContactOrgAccount(List<BasContactOrgAccount> entities,Long userId){
		for(BasContactOrgAccount entity:entities){
			entity.setIsUse("N");
			entity.setModifyAccount(userId);
			entity.setModifyTime(new Date());
		}
		bascontactorgaccountDao.saveAll(entities);
	}
	
	public void delContactOrgAccount(List<BasContactOrgAccount> entities){
		bascontactorgaccountDao.deleteAll(entities);
	}

	public PageObject PageAll(String contactOrgId,String search,int page,int rows){

		PageObject pageobject = new PageObject();
		// Names the modifier through a correlated subquery and adds MODIFY_TIME_F, the modify time
		// as year-month-day hour:minute:second text.
		String sql = "select t.*,\n" + 
				"\t(SELECT a.ACCOUNT_NAME \n" + 
				"\t\tFROM BAS_EMP_ACCOUNT a \n" + 
				"\t\tWHERE a.account_id = t.modify_account) AS ACCOUNT_NAME, \n" + 
				"\tDATE_FORMAT(t.modify_time,'%Y-%m-%d %H:%i:%s') MODIFY_TIME_F \n" + 
				" from BAS_CONTACT_ORG_ACCOUNT t WHERE t.contact_org_id = ?1 AND t.is_use = 'Y' order by t.ORG_ACCOUNT_ID";
		// The search variant repeats the base query and adds an OR over most columns bound to ?2,
		// e.g. search "ab" binds "%AB%"; ?1 is the organisation id in both.
		if(StringUtils.isEmpty(search)==false){
			sql = "select t.*, \n" + 
					"\t(SELECT a.ACCOUNT_NAME \n" + 
					"\t\tFROM BAS_EMP_ACCOUNT a \n" + 
					"\t\tWHERE a.account_id = t.modify_account) AS ACCOUNT_NAME, \n" + 
					"\tDATE_FORMAT(t.modify_time,'%Y-%m-%d %H:%i:%s') MODIFY_TIME_F \n" + 
					" from BAS_CONTACT_ORG_ACCOUNT t where \tt.contact_org_id = ?1 AND t.is_use = 'Y' AND ( upper(t.ORG_ACCOUNT_ID) like ?2 " + 
					" or upper(t.CONTACT_ORG_ID) like ?2 " + 
					" or upper(t.ORG_USERNAME) like ?2 " + 
					" or upper(t.ORG_BANK_ACCOUNT) like ?2 " + 
					" or upper(t.ORG_OPEN_BANK) like ?2 " + 
					" or upper(t.ORG_UNIONPAY_NO) like ?2 " + 
					" or upper(t.STATUS) like ?2 " + 
					" or upper(t.MEMO) like ?2 " + 
					" or upper(t.MODIFY_ACCOUNT) like ?2 " + 
					" or upper(t.MODIFY_TIME) like ?2 " + 
					" or upper(t.IS_USE) like ?2 ) order by t.ORG_ACCOUNT_ID";
			pageobject = sqlHelper.pagerNativeSQL(sql, new Object[]{contactOrgId,"%"+search.toUpperCase()+"%"}, page, rows);

		}else{
			pageobject = sqlHelper.pagerNativeSQL(sql, new Object[]{contactOrgId}, page, rows);
		}
		Map<String,String> dicmapper = new HashMap<String, String>();
		dicmapper.put("STATUS", "DATA_STATUS");
		dicmapper.put("IS_USE", "IS_USE");
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;

	}

	public PageObject pageContactOrgAccountSelect(String contactOrgTypeId, String contactOrgId,
			String search, int page, int rows) {
		PageObject pageobject = new PageObject();
		Map<String, Object> params = new HashMap<String, Object>();
		String sql = "select t.*,\n" + 
				"       a.org_username,\n" + 
				"       a.org_bank_account,\n" + 
				"       a.org_open_bank,\n" + 
				"       a.org_unionpay_no\n" + 
				"  from BAS_CONTACT_ORG_ACCOUNT a, BAS_CONTACT_ORG t\n" + 
				" WHERE t.contact_org_id = a.contact_org_id\n";
		// Matches the given type or any type below it: the hierarchical subquery starts from
		// children of the type and follows parent links downward.
		if (StringUtils.isNotEmpty(contactOrgTypeId)) {
			sql +=
					"   AND (t.contact_org_type_id = :contactOrgTypeId or\n" +
							"       t.contact_org_type_id in\n" +
							"       (SELECT ot.CONTACT_ORG_TYPE_ID\n" +
							"           FROM BAS_CONTACT_ORG_TYPE ot\n" +
							"          START WITH ot.contact_org_type_pid = :contactOrgTypeId\n" +
							"         connect by prior ot.CONTACT_ORG_TYPE_ID = ot.CONTACT_ORG_TYPE_PID))\n";

			params.put("contactOrgTypeId", contactOrgTypeId);
		}
		if(StringUtils.isNotEmpty(contactOrgId)){
			sql +=
					"  and t.contact_org_id=:contactOrgId\n";
			params.put("contactOrgId", contactOrgId);
		}
		// Always applied: only in-use organisations and accounts, and only accounts whose status
		// is 1.
		sql +=
				"   AND t.is_use = :isUse\n" +
						"   AND a.status = '1'\n" +
						"   AND a.is_use = :isUse\n";
		params.put("isUse", "Y");

		if (!StringUtils.isEmpty(search)) {
			sql +=
					"and  ( upper(t.CONTACT_ORG_NAME) like :search " +
							" or upper(t.CONTACT_ORG_CODE) like :search " +
							" or upper(a.ORG_USERNAME) like :search " +
							" or upper(a.ORG_BANK_ACCOUNT) like :search " +
							" or upper(a.ORG_OPEN_BANK) like :search " +
							" or upper(a.ORG_UNIONPAY_NO) like :search )\n";
			params.put("search", "%" + search.toUpperCase() + "%");

		}
		// Ordering by organisation then account keeps one organisation's accounts together across
		// pages.
		sql += " order by t.contact_org_id, a.org_account_id";
		pageobject = sqlHelper.pagerNativeSQL(sql, params, page, rows);
		Map<String, String> dicmapper = new HashMap<String, String>();
		dicmapper.put("STATUS", "DATA_STATUS");
		dicmapper.put("IS_USE", "IS_USE");
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}

}
