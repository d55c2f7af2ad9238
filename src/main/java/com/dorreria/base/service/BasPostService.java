/*
 * Manages BAS_POST records and exposes them as lookups, JSON save results, combo box nodes and
 * paged lists. Saves and soft deletes go through BasPostDao and return a JsonMsg carrying the
 * entity. Name lookup, combos and paging are native SQL over rows whose is_use is "Y".
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.ComboxNode;
import com.dorreria.base.common.util.ComboxUtils;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasPostDao;
import com.dorreria.base.entity.BasPost;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasPostService{
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private CommonService commonService;
	@Autowired
	private BasPostDao baspostDao;

	public BasPost findBasPost(Long id){
		BasPost entity=baspostDao.getOne(id);
		return entity;
	}
	
	/**
	 * Returns POST_NAME of the first active row with this code. With no match, list.get(0) throws
	 * IndexOutOfBoundsException. With duplicate codes, which row comes first is not fixed, because
	 * the query has no order.
	 */
	public Object findBasPostNameByCode(String code){
		StringBuilder sql=new StringBuilder();
		Map<String,Object> params=new HashMap<String,Object>();
		sql.append("SELECT *  FROM  BAS_POST  t  WHERE t.is_use = 'Y' and t.post_code=:code ");
		params.put("code",code);
		List<Map<String, Object>> list = sqlHelper.queryByNativeSQL(sql.toString(), params);
		return list.get(0).get("POST_NAME");
	}

	public JsonMsg saveBasPost(BasPost entity){
		baspostDao.save(entity);
		return new JsonMsg(true,"保存成功", entity);
	}

	/**
	 * Sets is_use to "N" and reuses saveBasPost, so a delete returns the same success JsonMsg as a
	 * save.
	 */
	public JsonMsg delBasPost(Long id){
		BasPost entity=baspostDao.getOne(id);
		entity.setIsUse("N");
		return saveBasPost(entity);
	}

	/**
	 * ID and VALUE both carry the post code, and DISTINCT merges active rows that share a code and
	 * name. Rows come back unordered, unlike combo, which keys on post_id and orders by
	 * display_no.
	 */
	public List<ComboxNode> getComBoxBasPost(){
		StringBuilder sql=new StringBuilder();
		sql.append("SELECT DISTINCT T.POST_CODE ID, T.post_name TEXT, T.POST_CODE VALUE ");
		sql.append(" FROM  BAS_POST  t  WHERE t.is_use = 'Y' ");

		@SuppressWarnings("rawtypes")
		List list = sqlHelper.queryByNativeSQL(sql.toString());
		
		return ComboxUtils.buildComboxNodes(list);
	}	

    public PageObject PageAll(String search,int page,int rows){
	PageObject pageobject=new PageObject();
	Map<String,Object> params=new HashMap<String,Object>();
	StringBuilder sql=new StringBuilder();
	sql.append("select * from BAS_POST t where t.is_use=:isUse ");
	params.put("isUse", "Y");
		// A search of "dev" becomes "%DEV%" and is tested against each listed column. An empty
		// search lists all active posts.
		if(!StringUtils.isEmpty(search)){
			sql.append("and  ("); 
			sql.append("  upper(t.POST_ID) like :search ");
			 sql.append(" or upper(t.POST_CODE) like :search ");
			 sql.append(" or upper(t.POST_NAME) like :search ");
			 sql.append(" or upper(t.IS_USE) like :search ");
			 sql.append(" or upper(t.OA_ID) like :search ");
			sql.append(")"); 
			params.put("search", "%"+ search.toUpperCase() +"%");
		}
    sql.append(" order by t.POST_ID");
	pageobject=sqlHelper.pagerNativeSQL(sql.toString(),params,page,rows);
	// No column mappings are given, but the rows still pass through fmtListWithDic.
	Map<String,String> dicmapper = new HashMap<String,String>();
	commonService.fmtListWithDic(pageobject.getRows(),dicmapper);
	return pageobject;
    }
    public List<ComboxNode> combo(){
    	Map<String,Object> params=new HashMap<String,Object>();
    	StringBuilder sql=new StringBuilder();
		sql.append("select t.post_id as id,t.post_id as value,t.post_name as text from BAS_POST t where t.is_use=:isUse ");
		params.put("isUse", "Y");
		sql.append(" order by t.display_no ");
		List list = sqlHelper.queryByNativeSQL(sql.toString(),params);
		return ComboxUtils.buildComboxNodes(list);
    }
}
