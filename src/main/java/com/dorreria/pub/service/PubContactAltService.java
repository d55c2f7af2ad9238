/*
 * Handles contact change requests that pass through a workflow. Records are saved with an optional
 * attached file and deleted logically along with their pending messages. The paged list shows
 * either requests whose process instance the flow utility reports as dealt with or, when no flow
 * filter is given, rows with workflow status '3'. writeContactAltBack copies a request's new name
 * onto the contact organization it belongs to, looking the request up by process instance id.
 */
package com.dorreria.pub.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.service.BasMessageService;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.doc.service.DocFormFileService;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.pub.dao.PubContactAltDao;
import com.dorreria.pub.entity.PubContactAlt;
import com.dorreria.pub.entity.PubContactOrg;
import com.dorreria.workflow.service.FlowUtilService;

import java.lang.reflect.InvocationTargetException;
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
public class PubContactAltService {


    @Autowired
    private BeetlSQLHelper  bSqlHelper;
    @Autowired
    private BasMessageService    msgService;

    @Autowired
    private PubContactAltDao pubcontactaltDao;
    @Autowired
    private DocFormFileService docFormFileService;
    
	@Autowired
    private FlowUtilService flowUtilService;
	
	@Autowired
    private PubContactOrgService pubContactOrgService;
	
    /**
     * 获取
     * @param id
     * @return
     */
    public PubContactAlt findPubContactAlt(Long id) {

        // Throws NoSuchElementException when the id is not found.
        PubContactAlt entity =pubcontactaltDao.findById(id).get() ;

        return entity;
    }

    /**
     * 保存
     * @param entity
     */
    public void savePubContactAlt(PubContactAlt entity) {
        pubcontactaltDao.save(entity);
    }
	
	/**
	 * 保存附件
	 * @param entity
	 */
	public void savePubContactAlt(PubContactAlt entity, FormFileBean formfile) {

        // The request is saved first so that getContactAltId() holds the key the attached file is
        // linked to.
        pubcontactaltDao.save(entity);

		if (formfile != null) {
			formfile.setPrimaryKey(entity.getContactAltId());
			formfile.setAccountid(entity.getModifyAccount());
			docFormFileService.SaveFormFileBean(formfile);
		}

    }
    /**
     * 删除
     * @param id
     */
    public void delPubContactAlt(Long id) {
        // A logical delete with a fresh modify time, followed by removal of the message entries
        // tied to the process instance and to this id as text.
        PubContactAlt entity =pubcontactaltDao.findById(id).get();
        entity.setIsUse("N");
        entity.setModifyTime(new Date());
        pubcontactaltDao.save(entity);
        msgService.delMydealByProcessinstid(entity.getProcessinstid(), id.toString());
    }

    public PageObject PageAll(Long flowDone,String search, int page, int rows, String sort, String order,String type) {

        Map<String,Object> params = new HashMap();

        if (!StringUtils.isEmpty(search)) {
            params.put("search", "%"+search.toUpperCase()+"%");
        }
        if (!StringUtils.isEmpty(sort) && sort.matches("[A-Za-z0-9_.]+")) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if ("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order)) {
            params.put("order", order);
        }
        // type is passed only when it is non-empty.
        if (!StringUtils.isEmpty(type)) {
            params.put("type", type);
        }
		// Unlike the feedback list, a null flowDone does not drop the workflow filter; it switches
		// to status '3' instead.
		if (flowDone != null) {
        	params.put("flowsql", " and t.processinstid in ("+flowUtilService.queryDealedProcess(flowDone)+") \n");
        } else {
        	params.put("flowsql", " and t.workflow_status='3' \n");
        }
        return bSqlHelper.serachPage("pub.PubContactAlt.select", params,PageRequest.of(page, rows));
    }

    public void writeContactAltBack(Long processinstid) throws IllegalAccessException, InvocationTargetException {
    	// If several requests share the process instance, only the first in the returned list is
    	// applied.
    	List<PubContactAlt> list = pubcontactaltDao.findByProcessinstid(processinstid);
        if (list.isEmpty()) {
            return;
        }
        PubContactAlt altEntity= list.get(0);
        // A request with no organization has nothing to write back, so it is left untouched.
        if (altEntity.getContactOrgId() == null) {
        	return;
        }
        PubContactOrg entity = pubContactOrgService.findPubContactOrg(altEntity.getContactOrgId());
        if (entity != null) {
        	// Only the organization name is copied; no other field of the request is written back.
        	entity.setContactOrgName(altEntity.getContactAltName());
        	pubContactOrgService.savePubContactOrg(entity);
        }
    }
}
