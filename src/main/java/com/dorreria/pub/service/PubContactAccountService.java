/*
 * Handles contact account records for a contact organization: lookup by id, save, soft delete, and
 * a paged search. The search is scoped to one organization through the
 * "pub.PubContactAccount.select" template.
 */
package com.dorreria.pub.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.pub.dao.PubContactAccountDao;
import com.dorreria.pub.entity.PubContactAccount;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * PubContactAccount
 */
@Component
@Transactional
public class PubContactAccountService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private PubContactAccountDao pubcontactaccountDao;

    /**
     * 获取
     * @param id
     * @return
     */
    public PubContactAccount findPubContactAccount(Long id) {

        // Throws NoSuchElementException when the id is not found.
        PubContactAccount entity =pubcontactaccountDao.findById(id).get() ;

        return entity;
    }

    /**
     * 保存
     * @param entity
     */
    public void savePubContactAccount(PubContactAccount entity) {
        pubcontactaccountDao.save(entity);
    }

    /**
     * 删除
     * @param id
     */
    public void delPubContactAccount(Long id) {
        // This is a soft delete: is-use becomes "N" and the row is kept.
        PubContactAccount entity =pubcontactaccountDao.findById(id).get();
        entity.setIsUse("N");
        pubcontactaccountDao.save(entity);

    }



    public PageObject PageAll(Long contactOrgId, String search, int page, int rows, String sort, String order) {

        Map<String,Object> params = new HashMap();

        // Search becomes an upper-case contains pattern; for example "li" becomes "%LI%". Sort is
        // kept only when it matches the character whitelist, and order only when it is asc or
        // desc.
        if (!StringUtils.isEmpty(search)) {
            params.put("search", "%"+search.toUpperCase()+"%");
        }
        if (!StringUtils.isEmpty(sort) && sort.matches("[A-Za-z0-9_.]+")) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if ("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order)) {
            params.put("order", order);
        }
        // contactOrgId is always put into the map, even when null, unlike the optional filters
        // above. How a null value is handled depends on the template.
        params.put("contactOrgId", contactOrgId);

        return bSqlHelper.serachPage("pub.PubContactAccount.select", params,PageRequest.of(page, rows));
    }

}
