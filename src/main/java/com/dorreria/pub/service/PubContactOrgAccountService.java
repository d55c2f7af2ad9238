/*
 * Manages accounts of contact organizations and their relation rows. Saving an account also saves
 * each relation row in its data list, stamping it with the account's id, organization and audit
 * fields. Deleting marks the account and its in-use relations as unused. Several paged queries
 * feed different templates with the same search, sort and order handling, and findHiddenPanel
 * tells a form which panels to leave out, based on a record's workflow status and flags.
 */
package com.dorreria.pub.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.pub.dao.PubContactOrgAccountDao;
import com.dorreria.pub.dao.PubOrgConAccountRelationDao;
import com.dorreria.pub.entity.PubContactOrgAccount;
import com.dorreria.pub.entity.PubOrgConAccountRelation;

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
 * 账号表
 */
@Component
@Transactional
public class PubContactOrgAccountService {

    @Autowired
    private BeetlSQLHelper          bSqlHelper;

    @Autowired
    private PubContactOrgAccountDao pubcontactorgaccountDao;
    
    @Autowired
    private PubOrgConAccountRelationDao pubOrgConAccountRelationDao;

    /**
     * 获取
     * @param id
     * @return
     */
    public PubContactOrgAccount findPubContactOrgAccount(Long id) {

        // Throws NoSuchElementException when the id is not found.
        PubContactOrgAccount entity = pubcontactorgaccountDao.findById(id).get();

        return entity;
    }

    /**
     * 保存
     * @param entity
     */
    public void savePubContactOrgAccount(PubContactOrgAccount entity) {
        // The account is saved first so that getOrgAccountId() is available to copy onto each
        // relation row.
        pubcontactorgaccountDao.save(entity);
        if (entity.getDataList() != null) {
            for (PubOrgConAccountRelation p : entity.getDataList()) {
                p.setOrgAccountId(entity.getOrgAccountId());
                p.setContactOrgId(entity.getContactOrgId());
                // A blank is-use defaults to "Y", so new relations start active, while an explicit
                // "N" is kept.
                if (StrKit.isBlank(p.getIsUse())) {
                    p.setIsUse("Y");
                }
                // A null relation id marks a new row, and only new rows receive a create account
                // and time. Every row gets the parent's modify account and the current time.
                if (p.getRelationId() == null) {
                    p.setCreateAccount(entity.getModifyAccount());
                    p.setCreateTime(new Date());
                }
                p.setModifyAccount(entity.getModifyAccount());
                p.setModifyTime(new Date());
                pubOrgConAccountRelationDao.save(p);
            }
        }
    }

    /**
     * 删除
     * @param id
     */
    public void delPubContactOrgAccount(Long id) {
        // This is a soft delete of the account: its row stays with is-use "N".
        PubContactOrgAccount entity = pubcontactorgaccountDao.findById(id).get();
        entity.setIsUse("N");
        pubcontactorgaccountDao.save(entity);
        // 同步删除子表信息
        List<PubOrgConAccountRelation> dataList = pubOrgConAccountRelationDao.findByOrgAccountIdAndIsUse(id, "Y");
        // Only relations still in use are visited, and each is marked "N" rather than removed.
        for (PubOrgConAccountRelation p : dataList) {
            p.setIsUse("N");
            pubOrgConAccountRelationDao.save(p);
        }

    }

    public PageObject PageAll(String contactOrgId, String search, int page, int rows, String sort, String order) {

        Map<String, Object> params = new HashMap();
        // Without an organization id nothing is queried and null is returned, so callers must
        // handle a null page.
        if (!StringUtils.isEmpty(contactOrgId)) {
            params.put("contactOrgId", contactOrgId);
            if (!StringUtils.isEmpty(search)) {
                params.put("search", "%" + search.toUpperCase() + "%");
            }
            if (!StringUtils.isEmpty(sort) && sort.matches("[A-Za-z0-9_.]+")) {
                params.put("sort", DBPropertyUtil.underscoreName(sort));
            }
            if ("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order)) {
                params.put("order", order);
            }

            // Search, sort and order follow the same rules as elsewhere: an upper-case contains
            // pattern, a whitelisted sort name, and asc or desc only.
            return bSqlHelper.serachPage("pub.PubContactOrgAccount.selectWin", params, PageRequest.of(page, rows));
        }
        return null;
    }
    public PageObject selectAll(Long id,Long flowDone,String search, int page, int rows, String sort, String order) {
        Map<String, Object> params = new HashMap();
        if (id != null) {
            params.put("id", id);
        }


        if (!StringUtils.isEmpty(search)) {
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if (!StringUtils.isEmpty(sort) && sort.matches("[A-Za-z0-9_.]+")) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if ("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order)) {
            params.put("order", order);
        }

        if (flowDone != null) {
            // The status condition is produced by SysUtils.genFlowDoneStatusSQL for the
            // t.workflow_status column and appended with a leading "and".
            params.put("flowsql", " and " + SysUtils.genFlowDoneStatusSQL("t.workflow_status", flowDone) + " \n");
        }


        // id is optional; without it the template gets no id key.
        return bSqlHelper.serachPage("pub.PubContactOrgAccount.selectAll", params, PageRequest.of(page, rows));
    }
    public PageObject PageSelect(String contactOrgId, String search, int page, int rows, String sort, String order) {

        Map<String, Object> params = new HashMap();
        // Unlike PageAll, a missing organization id just leaves the key out, and the query still
        // runs.
        if (!StringUtils.isEmpty(contactOrgId)) {
            params.put("contactOrgId", contactOrgId);
        }

        if (!StringUtils.isEmpty(search)) {
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if (!StringUtils.isEmpty(sort) && sort.matches("[A-Za-z0-9_.]+")) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if ("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order)) {
            params.put("order", order);
        }

        return bSqlHelper.serachPage("pub.PubContactOrgAccount.PageSelect", params, PageRequest.of(page, rows));
    }
    public String findHiddenPanel(Long id, Boolean isdetail) {
    	String excludepanels = "";
    	// No id means a new record, so no panel is hidden.
    	if (id == null) {
    		return excludepanels;
    	}
    	PubContactOrgAccount entity = findPubContactOrgAccount(id);
    	// Panels are hidden only when the status text contains no "1" and the view is a detail
    	// view. isdetail is unboxed here, so it must be non-null whenever a status is present. For
    	// example, status 3 passes, while status 1 or 10 does not.
    	if (entity.getWorkflowStatus() != null && entity.getWorkflowStatus().toString().indexOf("1") == -1 && isdetail) {
	    	// If either flag is anything other than exactly "N", including null, the relation
	    	// panel is hidden. For example, isCancellationAccount "Y" yields "relationPanelId,",
	    	// while both flags "N" yield "".
	    	if (!"N".equals(entity.getIsCancellationAccount()) || !"N".equals(entity.getIsAllCon())) {
	    		excludepanels = "relationPanelId,";
	    	}
    	}
    	return excludepanels;
    }

    // 根据客户或者供应商获取银行信息
    public List<Map<String, Object>> findBanksByContactOrgId(Long contactOrgId) {
        Map<String,Object> params = new HashMap();
        params.put("contactOrgId", contactOrgId);
        // Returns every matching row as a map, without paging.
        return bSqlHelper.getMapList("pub.PubContactOrgAccount.select", params);
    }
}
