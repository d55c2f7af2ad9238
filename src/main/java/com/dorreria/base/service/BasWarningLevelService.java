/*
 * Manages warning levels: DAO reads, batch saves and soft deletes, plus BeetlSQL template queries
 * for paging and for a single level as a map. Saved levels always get IS_USE 'Y' and deleted ones
 * 'N', so rows stay in the table.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasWarningLevelDao;
import com.dorreria.base.entity.BasWarningLevel;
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

/**
 * BasWarningLevelService
 * <p>
 * 预警级别管理
 */
@Component
@Transactional
public class BasWarningLevelService {
	
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
    private BasWarningLevelDao baswarninglevelDao;
	
	/**
 	* 根据主键id获取
 	*
 	* @return Entity对象
 	*/
 	public BasWarningLevel findBasWarningLevel(Long id) {
  		BasWarningLevel entity =  baswarninglevelDao.getOne(id);
  		return entity;
  	}

	/**
 	* 保存数据
 	*
 	* @param list 保存的预警级别列表
 	*/	
 	public void saveBasWarningLevel(List<BasWarningLevel> list,LoginUser loginUser) {
 		
 			// Each level is reactivated with IS_USE 'Y'. A null warningLevelId means a new row and
 			// sets the creator account and time; otherwise the modifier fields are set, and both
 			// branches then save.
 			for(BasWarningLevel entity : list){
 				entity.setIsUse("Y");
 				if(entity.getWarningLevelId() == null ){
 					entity.setCreateAccount(loginUser.getAccountid());
 					entity.setCreateTime(new Date());
 					baswarninglevelDao.save(entity);
 				}else {
 					entity.setModifyAccount(loginUser.getAccountid());
 					entity.setModifyTime(new Date());
 					baswarninglevelDao.save(entity);
 				}
 			}
  	}
 	
 	/**
 	* 删除预警级别
 	* @param id 根据预警级别的ID删除
 	**/
 	public void delBasWarningLevel(Long id){
 		
 			// Soft delete: the entity is loaded by id, marked 'N' and saved back.
 			BasWarningLevel entity =  baswarninglevelDao.getOne(id);
 			entity.setIsUse("N");
  			baswarninglevelDao.save(entity);
	}

 	/**
 	* 分页查询
 	*
 	* @param search 查询的条件
 	* @param page 查询的条件
 	* @param rows 查询的条件
	 * @param warningId 预警id
 	* @param sort 查询的条件
 	* @param order 查询的条件
 	*/
 	public PageObject PageAll(String search,String warningId,int page,int rows,String sort,String order) {
		Map<String, Object> params = new HashMap<>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%"+search.toUpperCase()+"%");
		}
		// warningId is bound as an exact value, unlike search, which becomes an upper-cased %...%
		// pattern; empty filters are left out of the map.
		if (!StringUtils.isEmpty(warningId)) {
			params.put("warningId", warningId);
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
  		return bSqlHelper.searchPage("base.BasWarningLevel.select",params, PageRequest.of(page, rows));
 	}

	/**
	 * 通过预警级别id获取预警级别信息
	 */
	public Map<String,Object> findBaswarninglevelMap(Long warningLevelId) {
		Map<String, Object> params = new HashMap<>();
		// The findBaswarninglevelMap template is run with the single warningLevelId parameter, and
		// its result is returned as a map.
		params.put("warningLevelId", warningLevelId);
		return bSqlHelper.getMap("base.BasWarningLevel.findBaswarninglevelMap",params);
	}
}
