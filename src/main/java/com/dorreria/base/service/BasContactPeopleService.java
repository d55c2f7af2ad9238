/*
 * Manages contact people of a contact organisation in BAS_CONTACT_PEOPLE: lookup, list by
 * organisation, save, hard and soft deletes, and a paged native-SQL listing of one organisation's
 * in-use people with the modifier's account name and a formatted modify time.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasContactPeopleDao;
import com.dorreria.base.entity.BasContactPeople;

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
public class BasContactPeopleService{

	@Autowired
	private NativeSqlHelper sqlHelper;
	
	@Autowired
	private CommonService commonService;


	@Autowired
	private BasContactPeopleDao bascontactpeopleDao;

	public BasContactPeople findBasContactPeople(Long id){
 		BasContactPeople entity = bascontactpeopleDao.findById(id).get();

 		return entity;
	}
	
	public List<BasContactPeople> findByContactOrgId(Long contactOrgId){
 		return bascontactpeopleDao.findByContactOrgId(contactOrgId);
	}

	/**
	 * Saves as given: no modify time or is_use value is set here.
	 */
	public void saveBasContactPeople(BasContactPeople entity){
		bascontactpeopleDao.save(entity);
	}

	public void delBasContactPeople(Long id){
		bascontactpeopleDao.deleteById(id);
	}

	/**
	 * Soft delete of a batch: each entity is flagged N with the user and current time, then
	 * written in one saveAll; delContactPeople instead removes the rows.
	 */
	public void delBasContactPeople(List<BasContactPeople> entities,Long userId){
		for(BasContactPeople entity:entities){
			entity.setIsUse("N");
			entity.setModifyAccount(userId);
			entity.setModifyTime(new Date());
		}
		bascontactpeopleDao.saveAll(entities);
	}
	
	public void delContactPeople(List<BasContactPeople> entities){
		bascontactpeopleDao.deleteAll(entities);
	}

	public PageObject PageAll(String contactOrgId,String search,int page,int rows){

		PageObject pageobject = new PageObject();
		// Starts with only ?1 bound; the search branch replaces it with a two-element array so ?2
		// has a value.
		Object[] params = new Object[]{contactOrgId};
		// The left join keeps people whose modifier has no account row, with a null account_name.
		StringBuffer sqlBuf = new StringBuffer("select t.*, a.account_name ,\n" + 
				"\tDATE_FORMAT(t.modify_time,'%Y-%m-%d %H:%i:%s') MODIFY_TIME_F \n" + 
				"\tfrom BAS_CONTACT_PEOPLE t \n" + 
				"  left join bas_emp_account a\n" + 
				"    on t.modify_account = a.account_id\n" + 
				" where t.contact_org_id = ?1 and t.is_use='Y' ");
		// E.g. search "13a" binds "%13A%" and matches any listed column whose upper-cased value
		// contains it.
		if(StringUtils.isEmpty(search)==false){
			sqlBuf.append("and  (  upper(t.CONTACT_PEOPLE_ID) like ?2 " + 
					" or upper(t.CONTACT_ORG_ID) like ?2 " + 
					" or upper(t.PEOPLE_NAME) like ?2 " + 
					" or upper(t.PEOPLE_TEL) like ?2 " + 
					" or upper(t.STATUS) like ?2 " + 
					" or upper(t.MEMO) like ?2 " + 
					" or upper(t.MODIFY_ACCOUNT) like ?2 " + 
					" or upper(t.MODIFY_TIME) like ?2 " + 
					" or upper(t.IS_USE) like ?2 )");
			params = new Object[]{contactOrgId,"%"+search.toUpperCase()+"%"};
		}
		sqlBuf.append(" order by t.CONTACT_PEOPLE_ID");
		pageobject = sqlHelper.pagerNativeSQL(sqlBuf.toString(), params, page, rows);
		Map<String,String> dicmapper = new HashMap<String, String>();
		dicmapper.put("STATUS", "DATA_STATUS");
		dicmapper.put("IS_USE", "IS_USE");
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;

	}

}
