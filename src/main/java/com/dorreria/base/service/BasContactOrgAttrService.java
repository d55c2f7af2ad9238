/*
 * Handles attributes of contact organisations in BAS_CONTACT_ORG_ATTR: lookup, save, hard delete,
 * a searchable paged listing of in-use rows, a first-match finder and a list of one organisation's
 * attribute values.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasContactOrgAttrDao;
import com.dorreria.base.entity.BasContactOrgAttr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasContactOrgAttrService{

	@Autowired
	private NativeSqlHelper sqlHelper;
	
	@Autowired
	private CommonService commonService;


	@Autowired
	private BasContactOrgAttrDao bascontactorgattrDao;

	public BasContactOrgAttr findBasContactOrgAttr(Long id){
 		BasContactOrgAttr entity = bascontactorgattrDao.findById(id).get();

 		return entity;
	}

	public void saveBasContactOrgAttr(BasContactOrgAttr entity){
		bascontactorgattrDao.save(entity);
	}

	public void delBasContactOrgAttr(Long id){
		// Loads first, so a missing id throws NoSuchElementException from get before delete is
		// reached.
		BasContactOrgAttr entity = bascontactorgattrDao.findById(id).get();
		bascontactorgattrDao.delete(entity);
	}

	public PageObject PageAll(String search,int page,int rows){

		PageObject pageobject = new PageObject();
		// Stays null when there is no search, as the unfiltered SQL then has no placeholder; with
		// a search it holds the pattern for ?1.
		Object[] params = null;
		String sql = "select * from BAS_CONTACT_ORG_ATTR t where t.is_use='Y' ";
		if(StringUtils.isEmpty(search)==false){
			sql += "and  (  upper(t.CONTACT_ORG_ATTR_ID) like ?1 " + 
					" or upper(t.CONTACT_ORG_ID) like ?1 " + 
					" or upper(t.CONTACT_ORG_ATTR) like ?1 )";
			params = new Object[]{"%"+search.toUpperCase()+"%"};
		}
		sql += " order by t.CONTACT_ORG_ATTR_ID";
		pageobject = sqlHelper.pagerNativeSQL(sql, params, page, rows);
		Map<String,String> dicmapper = new HashMap<String, String>();
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;

	}
	
	/**
	 * 根据往来单位ID和属性查询往来单位属性，查不到时返回新对象
	 * @param contactOrgId
	 * @param contactOrgAttr
	 * @return
	 */
	public BasContactOrgAttr findByContactOrgTypeAndContactOrgId(Long contactOrgId, String contactOrgAttr) {
		BasContactOrgAttr basContactOrgAttr;
		
		List<BasContactOrgAttr> list = bascontactorgattrDao.findByContactOrgIdAndContactOrgAttr(contactOrgId, contactOrgAttr);
		
		// Takes the first of any matches; with none, returns a new unsaved entity, so callers
		// never get null.
		if (list.size() > 0) {
			basContactOrgAttr = list.get(0);
		} else {
			basContactOrgAttr = new BasContactOrgAttr();
		}
		
		return basContactOrgAttr;
	}
	
	 /**
	  * Returns a raw list of the attribute values only, in DAO order, with no is_use filter
	  * applied here; an organisation with no rows gives an empty list.
	  */
	 public List findBasContactOrgAttrList(Long contactOrgId){
 		
		 List attrs = new ArrayList();
 	 	 List<BasContactOrgAttr> bascontactorgattrList = bascontactorgattrDao.findByContactOrgId(contactOrgId);
 		 for(BasContactOrgAttr attr : bascontactorgattrList){
 			 attrs.add(attr.getContactOrgAttr());
 		 }
 		return attrs;
	}

}
