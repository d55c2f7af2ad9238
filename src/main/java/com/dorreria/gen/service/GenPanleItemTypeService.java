/*
 * Manages panel item types: lookup by id, save, soft delete, listing active types as a list or an
 * id-keyed map, a paged search, and combo data. The last two run named BeetlSQL queries with only
 * the supplied filters as parameters. Save, delete and both listing methods clear every entry of
 * the ITEM_TYPE cache.
 */
package com.dorreria.gen.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.gen.dao.GenPanleItemTypeDao;
import com.dorreria.gen.entity.GenPanleItemType;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GenPanleItemTypeService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private GenPanleItemTypeDao genPanleItemTypeDao;


	public GenPanleItemType findGenPanleItemType(Long id) {
		// Optional.get throws NoSuchElementException if the id is absent.
		GenPanleItemType entity = genPanleItemTypeDao.findById(id).get();
		return entity;
	}

	@CacheEvict(cacheNames="ITEM_TYPE", allEntries = true)
	public void saveGenPanleItemType(GenPanleItemType entity) {
		genPanleItemTypeDao.save(entity);
	}
	@CacheEvict(cacheNames="ITEM_TYPE", allEntries = true)
	public void delGenPanleItemType(Long id) {
		GenPanleItemType entity = genPanleItemTypeDao.findById(id).get();
		// A soft delete: the row stays with isUse "N", so findAll and findMapAll stop returning
		// it.
		entity.setIsUse("N");
		genPanleItemTypeDao.save(entity);
	}
	@CacheEvict(cacheNames="ITEM_TYPE", allEntries = true)
	public List<GenPanleItemType> findAll() {
		return genPanleItemTypeDao.findByIsUse("Y");
	}
	@CacheEvict(cacheNames="ITEM_TYPE", allEntries = true)
	public Map<Long,GenPanleItemType> findMapAll(){
		List<GenPanleItemType> list=genPanleItemTypeDao.findByIsUse("Y");
		// Sized to twice the list length. If two types share an id, the later one in the list
		// wins.
		Map<Long,GenPanleItemType> map=new HashMap<Long,GenPanleItemType>(list.size()*2);
		list.forEach((type)->{
			GenPanleItemType type1=map.put(type.getId(),type);
		});
		return map;
	}
	public PageObject PageAll(String search,String startDate, String endDate, String applyPerson, String applyDept, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<>();
		if(!StringUtils.isEmpty(search)) {
			params.put("search", "%"+search.toUpperCase()+"%");
		}
		if(!StringUtils.isEmpty(sort)){
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if(!StringUtils.isEmpty(order)){
			params.put("order", order);
		}
		// Dates are passed on as strings, unparsed.
		if(!StringUtils.isEmpty(startDate)) {
			params.put("startDate",startDate);
		}
		if(!StringUtils.isEmpty(endDate)) {
			params.put("endDate",endDate);
		}
		if(!StringUtils.isEmpty(applyPerson)) {

			// The value is uppercased and each literal % becomes "/%" before wrapping. For
			// example, "a%b" becomes "%A/%B%".
			params.put("applyPerson", "%"+applyPerson.toUpperCase().replace("%", "/%")+"%");
		}
		// Unlike the other filters, applyDept is added whenever it is non-null, including an empty
		// string.
		if(applyDept!=null) {
			params.put("applyDept", applyDept);
		}

		return bSqlHelper.serachPage(
				"gen.GenPanleItemType.select",
				params,
				PageRequest.of(page, rows));
	}

	public List<Map<String,Object>> getItemTypeCombo(String search) {
		Map<String, Object> params = new HashMap<>();
		if(!StringUtils.isEmpty(search)) {
			params.put("search", "%"+search.toUpperCase()+"%");
		}
		return bSqlHelper.getMapList("gen.GenPanleItemType.getItemTypeCombo",params);
	}
}
