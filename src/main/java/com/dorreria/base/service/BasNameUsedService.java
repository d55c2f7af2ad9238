/*
 * Keeps BAS_NAME_USED records, a name history tied to a contact org by CONTACT_ORG_ID. insertData
 * turns a BasContactOrgRename into a new active record. valitateName checks a candidate name
 * against active used names and active contact org names. PageAll lists active rows with the
 * modifying account's name joined in. Deletes are soft and set is_use to "N".
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasNameUsedDao;
import com.dorreria.base.entity.BasContactOrgRename;
import com.dorreria.base.entity.BasNameUsed;
import com.dorreria.pub.dao.PubContactOrgDao;
import com.dorreria.pub.entity.PubContactOrg;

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
public class BasNameUsedService{
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private CommonService commonService;
	@Autowired
	private BasNameUsedDao basnameusedDao;
    @Autowired
	private PubContactOrgDao pubcontactorgDao;

	public BasNameUsed findBasNameUsed(Long id){
		BasNameUsed entity=basnameusedDao.findById(id).get();
		return entity;
	}

	/**
	 * Returns true when the exact name appears on any active used-name row or any active contact
	 * org. A null list counts as empty, so false means neither table has the name.
	 */
	public Boolean valitateName(String nameUsedName){
		List<BasNameUsed> list = basnameusedDao.findByNameUsedNameAndIsUse(nameUsedName, "Y");
		List<PubContactOrg> list1 = pubcontactorgDao.findByContactOrgNameAndIsUse(nameUsedName, "Y");
		if(!(list == null || list.size() <= 0 ) || !(list1 == null || list1.size() <= 0)){
			return true;
		}
		return false;
	}
	public void saveBasNameUsed(BasNameUsed entity){
		basnameusedDao.save(entity);
	}

	/**
	 * Copies the org id and the name held in orgName. The invalid time and the modify time are
	 * stamped with the current moment.
	 */
	public void insertData(BasContactOrgRename orgName){
		BasNameUsed entity = new BasNameUsed();
		entity.setContactOrgId(orgName.getContactOrgId());
		entity.setNameUsedName(orgName.getContactOrgName());
		entity.setInvalidTime(new Date());
		entity.setModifyAccount(orgName.getModifyAccount());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		basnameusedDao.save(entity);
	}


	public void delBasNameUsed(Long id){
		BasNameUsed entity=basnameusedDao.findById(id).get();
		entity.setIsUse("N");
		basnameusedDao.save(entity);
	}

    public PageObject PageAll(Long contactOrgId,String search,int page,int rows){
	PageObject pageobject=new PageObject();
	Map<String,Object> params=new HashMap<String,Object>(); 
	StringBuilder sql=new StringBuilder();
	sql.append(" select t.*, \n");
	sql.append(" e.account_name \n");
	sql.append(" from BAS_NAME_USED t \n");
	// The left join keeps rows whose Modify_Account matches no account, and account_name is then
	// null.
	sql.append(" left join bas_emp_account e on e.account_id=t.Modify_Account \n");
	sql.append(" where t.is_use=:isUse ");
	params.put("isUse", "Y");
		// The search and contactOrgId filters are independent and joined with AND, so with neither
		// set every active row is paged. A search of "li" becomes "%LI%".
		if(!StringUtils.isEmpty(search)){
			sql.append("and  ("); 
			sql.append("  upper(t.NAME_USED_NAME) like :search ");
			 sql.append(" or upper(t.REMARK) like :search ");
			 sql.append(" or upper(e.account_name) like :search ");
			sql.append(")"); 
			params.put("search", "%"+ search.toUpperCase() +"%");
		}
		if(contactOrgId!=null){
			sql.append(" and t.CONTACT_ORG_ID =:contactOrgId");
			params.put("contactOrgId", contactOrgId);
		}
    sql.append(" order by t.NAME_USED_ID");
	pageobject=sqlHelper.pagerNativeSQL(sql.toString(),params,page,rows);
	// The mapper is empty, but the page rows still pass through fmtListWithDic.
	Map<String,String> dicmapper = new HashMap<String,String>();
	commonService.fmtListWithDic(pageobject.getRows(),dicmapper);
	return pageobject;
    }
}
