/*
 * Serves business-process entries, which form a tree by parent id and may point at a stored file
 * version. Simple lookups and saves go through the Spring Data DAO. Paging, the child delete, tree
 * and detail queries run named BeetlSQL statements under base.BasBusinessProcess with map
 * parameters. queryBusinessFlow chains three of those statements to return each business with its
 * detail rows and, inside each detail, its flow rows.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasBusinessProcessDao;
import com.dorreria.base.entity.BasBusinessProcess;
import com.dorreria.doc.dao.DocFileVersionDao;
import com.dorreria.doc.entity.DocFileVersion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasBusinessProcessService{

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	
	@Autowired
	private DocFileVersionDao docFileVersionDao;

	@Autowired
	private BasBusinessProcessDao basbusinessprocessDao;

	public BasBusinessProcess findBasBusinessProcess(Long id){
 		// Null when the id is absent (a top-level entry's parent 0). When fileId is set, that file
 		// version must also exist or this throws, and its original name is exposed as imageUrl.
 		BasBusinessProcess entity = basbusinessprocessDao.findById(id).orElse(null);
 		
		if (entity != null && entity.getFileId() != null) {
			DocFileVersion version = docFileVersionDao.findById(entity.getFileId()).get();
			if (version != null) {
				entity.setImageUrl(version.getOriginalName());
			}
		}
 		
 		return entity;
	}

	public void saveBasBusinessProcess(BasBusinessProcess entity){
		basbusinessprocessDao.save(entity);
	}

	public void delBasBusinessProcess(Long id){
		basbusinessprocessDao.deleteById(id);
	}

	public PageObject PageAll(String search,int page,int rows, Long businessId){

		Map<String,Object> params = new HashMap<String,Object>();
		// Keys are put only when a value is given, so the named statement can branch on whether
		// search or businessId is present; an empty string counts as no search.
		if(StringUtils.isEmpty(search)==false){
			params.put("search", search);
		}
		if(businessId != null){
			params.put("businessId", businessId);
		}
		PageObject pageobject = bSqlHelper.serachPage("base.BasBusinessProcess.PageAll",params);
		return pageobject;

	}

	/**
	 * Runs the named delete statement with only the id; the rows it removes are decided by that
	 * statement, whereas delBasBusinessProcess deletes the one row by id.
	 */
	public void delBasBusinessProcessAndChild(Long id){
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("id", id);
		bSqlHelper.updateOrDelete("base.BasBusinessProcess.delBasBusinessProcessAndChild",params);
	}

	/**
	 * Loads the rows under pid as maps and hands them to CommTreeUtils.buildTreeNode to shape
	 * combo-box tree nodes.
	 */
	public List<ComBoxTreeNode> treeBasBusinessProcess(Long pid){
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("pid", pid);
		List list = bSqlHelper.getMapList("base.BasBusinessProcess.select",params);
		return CommTreeUtils.buildTreeNode(list);
	}

	public List<BasBusinessProcess> findByBusinessCodeAndIsUse(String code) {
		// Only entries flagged is_use Y are returned.
		return basbusinessprocessDao.findByBusinessCodeAndIsUse(code, "Y");
	}
	
	public List<BasBusinessProcess> childDetail(String businessCode) {
		Map<String, Object> params = new HashMap<>();
		params.put("businessCode", businessCode);
		List<BasBusinessProcess> list = bSqlHelper.getList("base.BasBusinessProcess.selectDetail", params, BasBusinessProcess.class);
		return list;
	}
	
	/**
	 * Issues 1 + n + d queries for n business rows and d detail rows in total: 2 businesses with 3
	 * details each cost 1 + 2 + 6 = 9 statements. Result maps are changed in place: each gets
	 * detailList, and each detail gets flowList and its count as size.
	 */
	public List<Map<String, Object>> queryBusinessFlow(String businessCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("businessCode", businessCode);
        List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasBusinessProcess.selectDetailByCode", params);
        for (Map<String, Object> map : list) {
            Map<String, Object> detailParams = new HashMap<>();
            detailParams.put("businessId", map.get("businessId"));
            List<Map<String, Object>> detailList =
                    bSqlHelper.getMapList("base.BasBusinessProcess.selectBusinessList", detailParams);

            for (Map<String, Object> mapFlow : detailList) {
                Map<String, Object> flowParams = new HashMap<>();
                flowParams.put("businessId", mapFlow.get("businessId"));
                List<Map<String, Object>> flowList =
                        bSqlHelper.getMapList("base.BasBusinessProcess.selectBusinessFlow", flowParams);
                mapFlow.put("flowList", flowList);
                mapFlow.put("size", flowList.size());
            }

            map.put("detailList", detailList);
        }
        return list;
    }

}
