/*
 * Manages the BAS_AREA region table: single-row read, save and delete through the DAO, paged
 * listing, deleting an area together with its whole subtree, and tree nodes for combo-box widgets.
 * Areas form a tree through PAREA_ID. The listing and tree queries run either as native SQL
 * through NativeSqlHelper or as named BeetlSQL queries. The tree methods pass their rows to
 * CommTreeUtils.buildTreeNode, and the two native tree queries alias columns as id, PID, text and
 * state for that purpose. Deletes here remove rows rather than flagging them.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasAreaDao;
import com.dorreria.base.entity.BasArea;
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
public class BasAreaService {

	@Autowired
	private BeetlSQLHelper  bSqlHelper;
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BasAreaDao basareaDao;
	
	public BasArea findBasArea(Long id) {
		// getOne returns a lazy JPA reference, so a missing id fails only when a field is first
		// read, not on this line.
		BasArea entity = basareaDao.getOne(id);
		return entity;
	}

	public void saveBasArea(BasArea entity) {
		basareaDao.save(entity);
	}

	public void delBasArea(Long id) {
		// Removes this row only; delBasAreaAndChild also removes the descendants.
		basareaDao.deleteById(id);
	}

	public PageObject PageAll(String search, int page, int rows) {

		// Without a search the whole table is paged in AREA_ID order.
		String sql="select * from BAS_AREA t  order by t.AREA_ID";

		if (!StringUtils.isEmpty(search)) {

			// Every listed column is upper-cased and compared with LIKE against the single
			// positional parameter ?1. One value therefore searches all seventeen columns at once,
			// for example "bei" becomes "%BEI%".
			sql="select * from BAS_AREA t where   upper(t.AREA_TYPE) like ?1  or upper(t.COUNTRY_ID) "
					+ "like ?1  or upper(t.AREA_ID) like ?1  or upper(t.AREA_CODE) like ?1  or upper"
					+ "(t.AREA_NAME) like ?1  or upper(t.PAREA_ID) like ?1  or upper(t.IN_OUTSIDE_CODE) "
					+ "like ?1  or upper(t.IN_OUTSIDE) like ?1  or upper(t.DELTA_AREA_CODE) like ?1  "
					+ "or upper(t.DELTA_AREA_NAME) like ?1  or upper(t.COUNTRY_PROVINCE_ID) like ?1  "
					+ "or upper(t.COUNTRY_PROVINCE_CODE) like ?1  or upper(t.COUNTRY_PROVINCE_NAME) "
					+ "like ?1  or upper(t.UNION_CODE) like ?1  or upper(t.UNION_NAME) like ?1  or "
					+ "upper(t.IS_USE) like ?1  or upper(t.AREA_FULL_NAME) like ?1  order by t.AREA_ID";
			return sqlHelper.pagerNativeSQL(sql, new Object[]{"%"+ search.toUpperCase() +"%",}, page, rows);
		}

		return sqlHelper.pagerNativeSQL(sql, page, rows);

	}
	
	
	/***
	 * 根据区域Id删除  区域
	 * @param id
	 */
	public void delBasAreaAndChild(Long id) {
		
		// The recursive CTE starts from the given area and keeps adding rows whose PAREA_ID
		// matches an id already collected. For example, deleting 10, whose children are 11 and 12
		// and whose grandchild 13 sits under 11, collects 10, 11, 12 and 13 and deletes them in
		// one statement.
		StringBuilder  sql = new StringBuilder();
    	sql.append("\tDELETE FROM \tBAS_AREA T ").append("\n");
    	sql.append("\tWHERE \tT.AREA_ID in ( ").append("\n");
    	sql.append("    with recursive cte as(").append("\n");
    	sql.append("    select A.AREA_ID ").append("\n");
    	sql.append("    from  BAS_AREA A").append("\n");
    	sql.append("    where A.AREA_ID = ?1").append("\n");
    	sql.append("    union all ").append("\n");
    	sql.append("    select B.AREA_ID").append("\n");
    	sql.append("    from BAS_AREA B").append("\n");
    	sql.append("    join cte c on c.AREA_ID = B.PAREA_ID").append("\n");
    	sql.append(")select AREA_ID from cte )");
    	
    	sqlHelper.exeNativeSQL(sql.toString(),new Object[]{id});
	}
	
	/**
	 * 原生SQL构建地区树结构
	 * @return
	 */
	public List<ComBoxTreeNode> treeBasArea(Long pid){
		
		StringBuilder sql = new StringBuilder();
		
		// The state is 'open' when a node has no active child (is_use='Y') and 'closed' otherwise.
		// Children of pid are listed whatever their own IS_USE value.
		sql.append("SELECT \tt.AREA_ID id, \n\t\t\tT.PAREA_ID PID, \n     \tt.AREA_NAME text, \n");
		sql.append("     \tt.area_full_name,         (case (select count(1) from BAS_AREA a where a.PAREA_ID=t.AREA_ID and a.is_use='Y') when 0 then 'open' ");
		sql.append("else 'closed' end) state");
		sql.append("\n FROM \tBAS_AREA T \n where  T.PAREA_ID = ?1 ");
		
		// Only the direct children of pid are returned, so deeper levels need another call with a
		// child id as pid.
		List list = sqlHelper.queryByNativeSQL(sql.toString(),new Object[]{pid},new int[0]);
		return CommTreeUtils.buildTreeNode(list);
	}

	public List<ComBoxTreeNode> treeBasAreaAnsy(Long pid){
		
		StringBuilder sql = new StringBuilder();
		
		sql.append("SELECT \tt.AREA_ID id, \n\t\t\tT.PAREA_ID PID, \n     \tt.AREA_NAME text, \n");
		// Here the child count ignores IS_USE, while the outer filter keeps only active children
		// and orders them by area_code.
		sql.append("     \t case when (select count(1) from BAS_AREA where parea_id = t.area_id)=0 then 'open'");
		sql.append(" else 'closed' end as state, \n     \tt.area_full_name \n FROM \tBAS_AREA T where T.PAREA_ID = ?1 and t.is_use='Y' order by t.area_code");
		
    	
		List list = sqlHelper.queryByNativeSQL(sql.toString(),new Object[]{pid},new int[0]);
		return CommTreeUtils.buildTreeNode(list);
	}
	
	
	/***
	 * 根据省获得 省-市的树
	 * @param pid
	 * @return
	 */
	public List<ComBoxTreeNode> queryTreeByProvince(Long pid){
		
		// pid is always put into the map, even when null, and the named query decides how it is
		// used.
		Map<String,Object> params=new HashMap<String,Object>();//使用hashMap传参
		params.put("pid",pid);
		List list = bSqlHelper.getMapList("base.BasArea.queryTreeByProvince", params);
		return CommTreeUtils.buildTreeNode(list);
	
	}
	
	
	/***
	 * 根据省获得市的列表分页
	 * @param search  查询条件
	 * @param page
	 * @param rows
	 * @param sort
	 * @param order
	 * @param pid
	 * @return
	 */
	public PageObject getCityByProvince(String search, int page, int rows,
			String sort, String order,String pid) {
		Map<String,Object> params=new HashMap<String,Object>();//使用hashMap传参
		// Same search, sort and order handling as PageAll: the search is upper-cased and wrapped
		// in wildcards, and each key is added only when its value is non-empty.
		if (!StringUtils.isEmpty(search)) {
			params.put("search","%"+search.toUpperCase()+"%");
		}
		
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order",order);
		}
		// pid arrives as a String and is added only when non-empty, so without it the named query
		// sees no pid key.
		if (!StringUtils.isEmpty(pid)) {
			params.put("pid",pid);
		}

		PageObject obj = bSqlHelper.searchPage("base.BasArea.getCityByProvince", params,PageRequest.of(page,rows));
		return obj;
	}
	
}
