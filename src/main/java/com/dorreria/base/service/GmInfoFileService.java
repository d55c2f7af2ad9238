/*
 * Handles GmInfoFile records. Loading, saving and soft deleting go through gminfofileDao. Lookups
 * by parent application and the paged listing run the BeetlSQL statement "base.GmInfoFile.select"
 * through bSqlHelper, each binding only the keys it needs.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.GmInfoFileDao;
import com.dorreria.base.entity.GmInfoFile;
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
public class GmInfoFileService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private GmInfoFileDao gminfofileDao;
    
    public GmInfoFile findGmInfoFile(Long id) {
	// Optional.get() throws NoSuchElementException for an unknown id.
	GmInfoFile entity=gminfofileDao.findById(id).get();
	    return entity;
    }
    
    public List<Map<String, Object>> findByForeignId(Long id) {
    	Map<String,Object> params = new HashMap<String,Object>();
    	// The given id is bound as infoApplyId, so this returns the files of one parent
    	// application as plain maps.
    	params.put("infoApplyId", id);
    	return bSqlHelper.getMapList("base.GmInfoFile.select", params);
    }
   public void saveGmInfoFile(GmInfoFile entity) {
	    gminfofileDao.save(entity);
    }
    /**
     * Soft delete: only the isUse flag changes, to "N".
     */
    public void delGmInfoFile(Long id) {
	    GmInfoFile entity=gminfofileDao.findById(id).get();
	    entity.setIsUse("N");
	    gminfofileDao.save(entity);
	}

	public PageObject PageAll(Long flowDone,String search,int page,int rows, String sort, String order){
		Map<String, Object> params  = new HashMap<String, Object>();
		if(!StringUtils.isEmpty(search)){
			// Backslashes are doubled before % is escaped, so literal % and \ in the input are
			// matched as text: "a%" becomes "%A\%%".
			params.put("search", "%"+search.toUpperCase().replace("\\", "\\\\").replace("%", "\\%")+"%");
		}
		if (!StringUtils.isEmpty(sort)){
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)){
			params.put("order", order);
		}
		// The workflow fragment comes from SysUtils.genFlowDoneStatusSQL. With a null flowDone no
		// fragment is bound, and files are not filtered by workflow status at all.
		if (flowDone!=null){
			params.put("flowsql", " and "+SysUtils.genFlowDoneStatusSQL("t.workflow_status",flowDone)+" \n");
		}
		return  bSqlHelper.serachPage("base.GmInfoFile.select",params,PageRequest.of(page, rows));
	}
}
