/*
 * Reads, saves, soft-deletes and pages BasEmprecordQuery entities. Paging and the existence checks
 * run named BeetlSQL statements under base.BasEmprecordQuery with a parameter map and turn the row
 * lists into booleans.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasEmprecordQueryDao;
import com.dorreria.base.entity.BasEmprecordQuery;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 人员记录查询服务层
 */
@Component
@Transactional
public class BasEmprecordQueryService {
	
    @Autowired
    private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasEmprecordQueryDao basemprecordqueryDao;

	/**
	 * 返回人员记录查询实体
	 * @param id
	 * @return
	 */
	public BasEmprecordQuery findBasEmprecordQuery(Long id) {
		// Optional.get throws NoSuchElementException when the id is absent.
		BasEmprecordQuery entity = basemprecordqueryDao.findById(id).get();
		return entity;
	}  
	
	/**
	 * 保存人员记录查询实体
	 * @param entity
	 */
	public void saveBasEmprecordQuery(BasEmprecordQuery entity) {
		basemprecordqueryDao.save(entity);
	}  

	/**
	 * 逻辑删除人员记录查询实体
	 * @param id
	 */
	public void delBasEmprecordQuery(Long id) {
		// getOne returns a lazy reference, so a missing id fails when the entity is first accessed
		// rather than here.
		BasEmprecordQuery entity =  basemprecordqueryDao.getOne(id);
		entity.setIsUse("N");
		basemprecordqueryDao.save(entity);
	}
	
	 /*
   	*分页查询
   	*/
   	public PageObject PageAll( String search, int page, int rows, String sort, String order) {
   		Map<String, Object> params = new HashMap<String, Object>();
   		if (!StringUtils.isEmpty(search)) {
   			params.put("search", "%" + search.toUpperCase() + "%");
   		}
   		if (!StringUtils.isEmpty(sort)) {
   			// The camel-case sort name is converted to a column name and kept only if it is a
   			// plain identifier list; a rejected sort or order is left out of the map, so the
   			// template receives no such key. PageRequest.of rejects a negative page or rows below
   			// 1.
   			String sortColumn = DBPropertyUtil.underscoreName(sort);
   			if (sortColumn != null && sortColumn.trim().matches("[A-Za-z_][A-Za-z0-9_.]*(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*)*")) {
   				params.put("sort", sortColumn);
   			}
   		}
   		if (!StringUtils.isEmpty(order) && order.trim().matches("(?i)(asc|desc)(\\s*,\\s*(asc|desc))*")) {
   			params.put("order", order);
   		}
		return bSqlHelper.searchPage("base.BasEmprecordQuery.select", params, PageRequest.of(page, rows));
   	}
	
   	
   	/**
   	 * 判断是否重复生效
   	 * @param basEmprecordQuery
   	 * @return Boolean
   	 */
   	public Boolean checkIsHave(BasEmprecordQuery basEmprecordQuery) {
   		// True when the checkIsHave statement returns any row for this scope and id.
   		Map<String, Object> params = new HashMap<String, Object>();
   		params.put("scope",basEmprecordQuery.getScope());
   		params.put("id",basEmprecordQuery.getEmprecordQueryId());
   		
   		List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasEmprecordQuery.checkIsHave",params);
   		if(!list.isEmpty() && list.size()>0) {
   			return true;
   		}
   		return false;
   	}
   	
   	/**
   	 * True when the findByAccountId statement returns any row for the account.
   	 */
   	public Boolean findByAccountId(Long accountId) {
   		Map<String, Object> params = new HashMap<String, Object>();
   		params.put("accountId",accountId);
   		
   		List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasEmprecordQuery.findByAccountId",params);
   		if(!list.isEmpty() && list.size()>0) {
   			return true;
   		}
   		return false;
   		
   	}

}
