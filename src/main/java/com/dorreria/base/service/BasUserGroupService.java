/*
 * Manages user groups through the DAO for single reads and saves, through BeetlSQL templates under
 * base.BasUserGroup.select for related-row and paged queries, and through hand-built native SQL
 * for deletion and the dropdown list. Rows are never removed; IS_USE is set to 'Y' on save and 'N'
 * on delete, and the dropdown reads only 'Y' rows.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.ComboxUtils;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasUserGroupDao;
import com.dorreria.base.entity.BasUserGroup;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.Date;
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
public class BasUserGroupService {
	
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
    private BasUserGroupDao basusergroupDao;
	@Autowired
    private NativeSqlHelper sqlHelper;
	
	/**
 	* 根据主键id获取
 	*
 	* @return Entity对象
 	*/
 	public BasUserGroup findBasUserGroup(Long id) {
  		BasUserGroup entity =  basusergroupDao.getOne(id);
  		return entity;
  	}
	
	/**
 	* 根据外键id获取相关表数据
 	*
 	* @return 数据列表
 	*/
	public List<Map<String, Object>> findByForeignId(Long id) {
    	// The same select template serves this lookup and PageAll; here only the id parameter is
    	// bound.
    	Map<String,Object> params = new HashMap<>(2);
		params.put("id", id);
		return bSqlHelper.getMapList("base.BasUserGroup.select", params);
  	}
	
	/**
 	* 保存数据
 	*
 	* @param list 保存的用户组信息
 	*/	
 	public void saveBasUserGroup(List<BasUserGroup> list,LoginUser loginUser) {
 		
 			// Every entity is set back to IS_USE 'Y', so saving a soft-deleted group revives it. A
 			// null id marks a new row and gets creator fields; any other id gets modifier fields.
 			// loginUser must be non-null whenever the list is non-empty.
 			for(BasUserGroup entity : list){
 				entity.setIsUse("Y");
 				if(entity.getUserGroupId() == null ){
 					entity.setCreateAccount(loginUser.getAccountid());
 					entity.setCreateTime(new Date());
 					basusergroupDao.save(entity);
 				}else {
 					entity.setModifyAccount(loginUser.getAccountid());
 					entity.setModifyTime(new Date());
 					basusergroupDao.save(entity);
 				}
 			}
  	}
 	
 	/**
 	* 删除用户组
 	* @param ids 根据用户组的ID删除用户组及其成员
 	**/
 	public void delBasUserGroup(Long ids){
 		
 		// The group row is marked unused first, then its member rows in BAS_USER_GROUP_MEMBER, so
 		// both tables end with IS_USE 'N' for that id.
 		String sql = "update BAS_USER_GROUP set IS_USE = 'N' where USER_GROUP_ID in ("+ids+")";
		String sql1 = "update BAS_USER_GROUP_MEMBER set IS_USE = 'N' where USER_GROUP_ID in ("+ids+")";
		sqlHelper.exeNativeSQL(sql);
		sqlHelper.exeNativeSQL(sql1);
	}
 	
 	/**
 	* 分页查询
 	*
 	* @param search 查询的条件
 	* @param page 查询的条件
 	* @param rows 查询的条件
 	* @param sort 查询的条件
 	* @param order 查询的条件
 	*/
 	public PageObject PageAll(Long flowDone, String search,int page,int rows,String sort,String order) {
		Map<String, Object> params = new HashMap<>();
		// Only non-empty arguments enter the map, so a null or empty value leaves its key out.
		// search is upper-cased and wrapped for a LIKE match, so "adm" becomes "%ADM%".
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%"+search.toUpperCase()+"%");
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
  		return bSqlHelper.searchPage("base.BasUserGroup.select",params, PageRequest.of(page, rows));
 	}

	/**
 	* 获取用户组下拉框
 	*
 	*/
	public Object getUserGroup() {
		StringBuilder  sql = new StringBuilder();
		// ID and VALUE both hold the group id, and TEXT holds its name. Only active groups are
		// listed, ordered by id, and the rows are turned into dropdown nodes.
		sql.append("WITH aa AS (\n"+
				"	SELECT DISTINCT\n" +
				"		T.USER_GROUP_ID ID,\n" +
				"		T.USER_GROUP_NAME TEXT,\n" +
				"		T.USER_GROUP_ID VALUE\n" +
				"	FROM\n" +
				"		BAS_USER_GROUP t \n" +
				"	WHERE\n" +
				"		t.is_use = 'Y'\n" +
				"	) SELECT aa.* FROM aa ORDER BY aa.VALUE");
		List list = sqlHelper.queryByNativeSQL(sql.toString());
		return ComboxUtils.buildComboxNodes(list);
	}
}
