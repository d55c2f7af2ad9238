/*
 * Manages the per-account top-menu rows in BAS_ROLES_MENU_TOP: single-row lookup, save and soft
 * delete, a searchable paged listing, and a bulk replace that rebuilds an account's rows from a
 * comma-separated menu id list. The bulk save and findMenuTop both look menus up through the menu
 * DAO and keep only those whose menu type is "2". The class is @Transactional, so the bulk save's
 * delete and inserts run in one transaction, and a runtime exception part way through rolls back
 * the delete too.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasMenuDao;
import com.dorreria.base.dao.BasRolesMenuTopDao;
import com.dorreria.base.entity.BasMenu;
import com.dorreria.base.entity.BasRolesMenuTop;
import com.dorreria.sys.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 描述：[角色顶级菜单设置]服务列
 * </p>
 * @ClassName BasRolesMenuTopService
 */
@Component
@Transactional
public class BasRolesMenuTopService {
	//原生sql查询
	@Autowired
	private NativeSqlHelper sqlHelper;
	//用户数据字典
	@Autowired
	private CommonService commonService;
	
	@Autowired
	private BasRolesMenuTopDao basrolesmenutopDao;
    @Autowired
	private BasMenuDao basmenuDao;
	
	/**
	 * <p>
	 * 描述：获取实体对象BasRolesMenuTop
	 * </p>
	 * @param id
	 * @return
	 */
	public BasRolesMenuTop findBasRolesMenuTop(Long id){
		// Optional.get() throws NoSuchElementException when no row has this id, so callers must
		// pass an existing id.
		BasRolesMenuTop entity = basrolesmenutopDao.findById(id).get();
		return entity;
	}
	
	/**
	 * <p>
	 * 描述：保存BasRolesMenuTop实体对象
	 * </p>
	 * @param entity
	 */
	public void saveBasRolesMenuTop(BasRolesMenuTop entity){
		basrolesmenutopDao.save(entity);
	}
	
	/**
	
	 * @Description：删除角色顶级菜单设置
	
	 * @param id
	 */
	public void  delBasRolesMenuTop(Long id){
		BasRolesMenuTop entity = basrolesmenutopDao.findById(id).get();
		// Soft delete: the row stays in the table with is_use "N", which PageAll filters out
		// because it lists only rows with is_use "Y".
		entity.setIsUse("N");
		basrolesmenutopDao.save(entity);
	}
	
	/**
	 * <p>
	 * 描述：分页查询列表
	 * </p>
	 * @param search
	 * @param page
	 * @param rows
	 * @param sort
	 * @param order
	 * @return
	 */
	public PageObject PageAll(String search,int page,int rows,String sort,String order){
		PageObject pageobject = new PageObject();
		Map<String,Object> params =new HashMap<String,Object>();
		StringBuilder sql=new StringBuilder();
		sql.append("select t.*  ");
		sql.append(" from BAS_ROLES_MENU_TOP t  ");
		sql.append(" where t.is_use=:isUse ");
		params.put("isUse", "Y");
		
		// The search term is upper-cased and wrapped in %, e.g. "ab" becomes "%AB%", and compared
		// with upper-cased columns, so matching ignores case.
		if(!StringUtils.isEmpty(search)){
			sql.append(" and  (");
			sql.append("  upper(t.MENU_TOP_ID) like :search ");
			sql.append(" or upper(t.MODEL_ID) like :search ");
			sql.append(" or upper(t.ACCOUNT_ID) like :search ");
			sql.append(" or upper(t.MENU_ID) like :search ");
			sql.append(" or upper(t.MEMO) like :search ");
			sql.append(" or upper(t.IS_USE) like :search ");
			sql.append(") ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by t.MENU_TOP_ID");
		
		// With a sort column, the already ordered query is wrapped as a subquery so the ORDER BY
		// from SysUtils.genOrderBy replaces the default MENU_TOP_ID order.
		if (StrKit.notBlank(sort)) {
			String exesql="select * from ("+sql.toString()+") "+ SysUtils.genOrderBy(sort, order);
			pageobject=sqlHelper.pagerNativeSQL(exesql,params,page,rows);
		}else{
			pageobject=sqlHelper.pagerNativeSQL(sql.toString(), params, page,rows);
		}
		// The mapper is left empty, so no column is translated through the dictionary here.
		Map<String,String> dicmapper=new HashMap<String,String>();
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper); 
		return pageobject;
	}
	
	/**
	 * 角色设置顶部菜单保存
	 * @param modelId
	 * @param accountId
	 * @param menuids
	 * @return
	 */
	public JsonMsg saveBasRolesMenuTop(Long modelId,Long accountId,String menuids){
		JsonMsg msg = new JsonMsg();
		List<BasRolesMenuTop> entities = new ArrayList<BasRolesMenuTop>();
		//删除原有的顶部菜单
		basrolesmenutopDao.deleteByAccountId(accountId);
		// All existing rows for the account were deleted just before, whatever their modelId, so a
		// blank menuids clears the account's top menus and saveAll receives an empty list.
		if(StrKit.notBlank(menuids)){
			List<String> menus = ListUtils.stringToList(menuids);
			for(String menuid:menus){
				// Ids with no matching menu, or menus of another type, are skipped silently; a
				// non-numeric id makes parseLong throw NumberFormatException, which rolls back the
				// earlier delete.
				BasMenu entity = basmenuDao.findById(Long.parseLong(menuid)).orElse(null);
				if(entity!=null && "2".equals(entity.getMenuType())){
					BasRolesMenuTop newentity = new BasRolesMenuTop();
					newentity.setModelId(modelId);
					newentity.setMenuId(entity.getMenuId());
					newentity.setAccountId(accountId);
					newentity.setIsUse("Y");
					entities.add(newentity);
				}
			}
		}
		basrolesmenutopDao.saveAll(entities);
		return msg;
	}
	
	/**
	 * 模块信息取角色顶部菜单
	 * @param modelId
	 * @param accountId
	 * @return
	 */
	public List<BasMenu> findMenuTop(Long modelId,Long accountId){
		List<BasMenu> menulist = new ArrayList<BasMenu>();
		List<BasRolesMenuTop> menuTopList = basrolesmenutopDao.findByModelIdAndAccountId(modelId, accountId);
		for(BasRolesMenuTop menutop :menuTopList){
			// Rows without a menu id are ignored; for the rest the menu must exist, since get()
			// throws otherwise, and the type "2" check filters again at read time.
			if(menutop.getMenuId()!=null){
				BasMenu menu = basmenuDao.findById(menutop.getMenuId()).get();
				if("2".equals(menu.getMenuType())){
					menulist.add(menu);
				}
			}
		}
		return menulist;
	}
}
