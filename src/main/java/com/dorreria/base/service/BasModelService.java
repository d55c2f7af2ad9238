/*
 * Serves BAS_MODEL rows. Id lookups and saves go through BasModelDao, while the paged listing and
 * the per-account query are native SQL run by NativeSqlHelper. Deletes are soft: they set is_use
 * to "N", and both queries return only rows with is_use "Y". A deleted model therefore drops out
 * of lists but can still be loaded by id.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasModelDao;
import com.dorreria.base.entity.BasModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasModelService{
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private CommonService commonService;
	@Autowired
	private BasModelDao basmodelDao;

	public BasModel findBasModel(Long id){
		// Optional.get() throws NoSuchElementException for an unknown id, and delBasModel loads
		// the row the same way.
		BasModel entity=basmodelDao.findById(id).get();
		return entity;
	}

	public void saveBasModel(BasModel entity){
		basmodelDao.save(entity);
	}

	public void delBasModel(Long id){
		BasModel entity=basmodelDao.findById(id).get();
		entity.setIsUse("N");
		basmodelDao.save(entity);
	}

    public PageObject PageAll(String search,int page,int rows){
	PageObject pageobject=new PageObject();
	Map<String,Object> params=new HashMap<String,Object>(); 
	StringBuilder sql=new StringBuilder();
	sql.append("select * from BAS_MODEL t where t.is_use=:isUse ");
	params.put("isUse", "Y");
		// A null or empty search adds no filter. Otherwise "ab" becomes "%AB%" and matches any
		// listed column, IS_USE included, regardless of case.
		if(!StringUtils.isEmpty(search)){
			sql.append("and  ("); 
			sql.append("  upper(t.MODEL_ID) like :search ");
			 sql.append(" or upper(t.MODEL_TITLE) like :search ");
			 sql.append(" or upper(t.MODEL_TYPE) like :search ");
			 sql.append(" or upper(t.MODEL_URL) like :search ");
			 sql.append(" or upper(t.MODEL_WIDTH) like :search ");
			 sql.append(" or upper(t.MEMO) like :search ");
			 sql.append(" or upper(t.IS_USE) like :search ");
			sql.append(")"); 
			params.put("search", "%"+ search.toUpperCase() +"%");
		}
    sql.append(" order by t.MODEL_ID");
	pageobject=sqlHelper.pagerNativeSQL(sql.toString(),params,page,rows);
	// Tells fmtListWithDic to format the MODEL_TYPE column of the page rows using the MODEL_TYPE
	// key.
	Map<String,String> dicmapper = new HashMap<String,String>();
	dicmapper.put("MODEL_TYPE", "MODEL_TYPE");
	commonService.fmtListWithDic(pageobject.getRows(),dicmapper);
	return pageobject;
    }
    
    public List<Map<String, Object>> findBasModelPageByAccountId(Long accountId){
    	String sql = null;
    	// Follows the model, role and account links. Distinct collapses a model granted by several
    	// of the account's roles into one row.
    	sql = "select distinct a.model_id, a.model_title, a.model_url\n" + 
    			"  from BAS_MODEL a, BAS_ROLES_MODEL b, bas_roles_account c\n" + 
    			" where a.model_id = b.model_id\n" + 
    			"   and b.role_id = c.role_id\n" + 
    			"   and a.is_use = 'Y'\n" + 
    			"   and a.model_type = 3\n" + 
    			"   and c.account_id = ?1\n" + 
    			" order by a.model_id";
    	// Element 0 binds ?1.
    	Object[] params = new Object[]{accountId};
    	List<Map<String, Object>> resultList = sqlHelper.queryByNativeSQL(sql, params);
		return resultList;
    }
}
