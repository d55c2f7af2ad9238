/*
 * Service for per-account home menu rows. It looks rows up by id, saves them, and soft-deletes
 * them by setting isUse to "N". It also pages through the rows still marked 'Y', with an optional
 * case-insensitive search over five columns and an optional caller-chosen ordering. The
 * class-level @Transactional runs each public method in a transaction.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasAppHomeMenuDao;
import com.dorreria.base.entity.BasAppHomeMenu;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
* 服务类:对应数据表基础菜单表的操作
*/
@Component
@Transactional
public class BasAppHomeMenuService {
	
	@Autowired
	private NativeSqlHelper	 sqlHelper;
	
	@Autowired
	private CommonService commonService;
	
	@Autowired
	private BasAppHomeMenuDao basapphomemenuDao;
	
	/**
	 * Optional.get() throws NoSuchElementException when no row has this id, so callers never
	 * receive null.
	 */
	public BasAppHomeMenu findBasAppHomeMenu(Long id) {
		BasAppHomeMenu entity=basapphomemenuDao.findById(id).get();
		return entity;
	}
	
	public void saveBasAppHomeMenu(BasAppHomeMenu entity) {
		basapphomemenuDao.save(entity);	
	}
	
	/**
	 * Soft delete: the row stays in the table, but its flag becomes "N", and PageAll only selects
	 * rows with is_use 'Y', so the row drops out of the listing.
	 */
	public void delBasAppHomeMenu(Long id) {
		BasAppHomeMenu entity=basapphomemenuDao.findById(id).get();
		entity.setIsUse("N");
		basapphomemenuDao.save(entity);	
	}

	public PageObject  PageAll(String search,int page,int rows,String sort,String order) {
		PageObject pageobject = new PageObject();
		Map<String, Object> params=new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();  
		      sql.append("select t.*  ");
		      sql.append(" from BAS_APP_HOME_MENU t  ");
		      sql.append(" where t.is_use=:isUse ");
		      params.put("isUse", "Y");
		      // The search text is uppercased and wrapped in wildcards, e.g. "ab" becomes "%AB%",
		      // and is compared with upper() of each column so case is ignored. The one named
		      // parameter :search serves all five comparisons.
		      if (!StringUtils.isEmpty(search)) { 
		    	  sql.append(" and  ("); 
		    	  sql.append("  upper(t.ID) like :search "); 
		    	  sql.append(" or upper(t.ACCOUNT_ID) like :search "); 
		    	  sql.append(" or upper(t.MENU_ID) like :search "); 
		    	  sql.append(" or upper(t.IS_HOME) like :search "); 
		    	  sql.append(" or upper(t.DISPLAY_NO) like :search ");
		    	  sql.append(") ");     
		      	  params.put("search", "%"+search.toUpperCase()+"%");}
		      sql.append(" order by t.ID");
		// With a sort field, the already ordered query becomes a derived table, and the ORDER BY
		// built by SysUtils.genOrderBy is appended after it. Without one, the inner order by t.ID
		// decides the order.
		if(StrKit.notBlank(sort)){
			String exesql="select * from ("+ sql.toString()+") "+ SysUtils.genOrderBy(sort, order);
			pageobject = sqlHelper.pagerNativeSQL(exesql, params, page, rows);
		}else{
			pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		}
		// The mapper is empty, so fmtListWithDic receives the page rows with no
		// column-to-dictionary entries.
		Map<String, String> dicmapper = new HashMap<String,String>();
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return  pageobject;
	}
}
