/*
 * Manages feedback records through a single-row lookup, saving with an optional attached file,
 * soft deletion that also clears related pending messages, and a paged search. The paged search
 * puts only the filters that were supplied into a parameter map and passes it to the
 * "pub.PubAdviceFeedback.select" template through BeetlSQLHelper. Filters that are absent leave
 * their keys out of the map.
 */
package com.dorreria.pub.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.service.BasMessageService;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.doc.service.DocFormFileService;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.pub.dao.PubAdviceFeedbackDao;
import com.dorreria.pub.entity.PubAdviceFeedback;
import com.dorreria.workflow.service.FlowUtilService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * PubAdviceFeedbackService 意见反馈服务层
 */
@Component
@Transactional
public class PubAdviceFeedbackService {


    @Autowired
    private BeetlSQLHelper  bSqlHelper;
    @Autowired
    private BasMessageService    msgService;

    @Autowired
    private PubAdviceFeedbackDao adviceFeedbackDao;
    @Autowired
    private DocFormFileService docFormFileService;
    
    @Autowired
    private FlowUtilService flowUtilService;
    /**
     * 获取
     * @param id
     * @return
     */
    public PubAdviceFeedback findPubAdviceFeedback(Long id) {

        // Optional.get() throws NoSuchElementException when no row has this id, so callers get an
        // exception rather than null.
        PubAdviceFeedback entity =adviceFeedbackDao.findById(id).get() ;

        return entity;
    }

    /**
     * 保存
     * @param entity
     */
    public void savePubAdviceFeedback(PubAdviceFeedback entity) {
        adviceFeedbackDao.save(entity);
    }
	
	/**
	 * 保存附件
	 * @param entity
	 */
	public void savePubAdviceFeedback(PubAdviceFeedback entity, FormFileBean formfile) {
        
        // The record is saved before the file is linked so that getAdviceFeedbackId() returns the
        // key the file is attached to. The file's owner account is taken from the record's modify
        // account.
        adviceFeedbackDao.save(entity);
		
		if (formfile != null) {
			formfile.setPrimaryKey(entity.getAdviceFeedbackId());
			formfile.setAccountid(entity.getModifyAccount());
			docFormFileService.SaveFormFileBean(formfile);
		}
		
    }
    /**
     * 删除
     * @param id
     */
    public void delPubAdviceFeedback(Long id) {
        // Deletion is logical: the row stays, with is-use set to "N" and a fresh modify time. The
        // message service is then asked to drop the entries tied to the record's process instance
        // and to this id as text.
        PubAdviceFeedback entity =adviceFeedbackDao.findById(id).get();
        entity.setIsUse("N");
        entity.setModifyTime(new Date());
        adviceFeedbackDao.save(entity);
        msgService.delMydealByProcessinstid(entity.getProcessinstid(), id.toString());
    }

    public PageObject PageAll(Long flowDone,String search, int page, int rows, String sort, String order) {
        
        Map<String,Object> params = new HashMap();
		
        // Search text is upper-cased and wrapped in % so the template can match it anywhere; for
        // example "abc" becomes "%ABC%".
        if (!StringUtils.isEmpty(search)) {
			params.put("search", "%"+search.toUpperCase()+"%");
		}
        // A sort name is kept only if it is made of letters, digits, underscore and dot, and it is
        // converted by DBPropertyUtil.underscoreName. Any other sort value, and any order other
        // than asc or desc, leaves that key out.
        if (!StringUtils.isEmpty(sort) && sort.matches("[A-Za-z0-9_.]+")) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if ("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order)) {
            params.put("order", order);
        }
		// When flowDone is set, the result of queryDealedProcess is spliced into an IN clause on
		// the process instance id. When flowDone is null, no workflow filter is applied.
		if (flowDone != null) {
        	params.put("flowsql", " and t.processinstid in ("+flowUtilService.queryDealedProcess(flowDone)+") \n");
        }
        
        // page and rows go straight into PageRequest.of, so page is zero-based and rows must be at
        // least 1.
        return bSqlHelper.serachPage("pub.PubAdviceFeedback.select", params,PageRequest.of(page, rows));
    }

}
