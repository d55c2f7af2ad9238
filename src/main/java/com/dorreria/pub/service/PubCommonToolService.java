/*
 * Handles daily tool records: lookup by id, save, two kinds of logical state change, and a paged
 * search. Removal sets the is-use flag to "N" and stopping sets the enable flag to "2"; neither
 * removes the row. The paged search puts only the supplied filters into a map for the
 * "pub.PubCommonTool.select" template.
 */
package com.dorreria.pub.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.pub.dao.PubCommonToolDao;
import com.dorreria.pub.entity.PubCommonTool;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

    /**
     * 日常工具
     */
    @Component
    @Transactional
    public class PubCommonToolService {

        @Autowired
        private BeetlSQLHelper bSqlHelper;

        @Autowired
        private PubCommonToolDao pubcommontoolDao;

        /**
         * 获取
         * @param id
         * @return
         */
        public PubCommonTool findPubCommonTool(Long id) {

            // Optional.get() throws NoSuchElementException when the id has no row.
            PubCommonTool entity =pubcommontoolDao.findById(id).get() ;

            return entity;
        }

        /**
         * 保存
         * @param entity
         */
        public void savePubCommonTool(PubCommonTool entity) {
            pubcommontoolDao.save(entity);
        }

        /**
         * 删除
         * @param id
         */
        public void delPubCommonTool(Long id) {
            // This is a soft delete: the row remains with is-use "N", and the modify time is not
            // touched here.
            PubCommonTool entity =pubcommontoolDao.findById(id).get();
            entity.setIsUse("N");
            pubcommontoolDao.save(entity);

        }

        /**
         * 停用
         * @param id
         */
        public void stopPubCommonTool(Long id) {
            // Stopping changes only the enable flag and leaves is-use as it was, so a stopped tool
            // is still an in-use record.
            PubCommonTool entity =pubcommontoolDao.findById(id).get();
            entity.setIsEnable("2");
            pubcommontoolDao.save(entity);
        }



        public PageObject PageAll(String search, int page, int rows, String sort, String order) {

            Map<String,Object> params = new HashMap();
            // Search text becomes an upper-case contains pattern; for example "pen" becomes
            // "%PEN%".
            if (!StringUtils.isEmpty(search)) {
                params.put("search", "%"+search.toUpperCase()+"%");
            }
            // The sort name is kept only if it is made of letters, digits, underscore and dot. The
            // order is kept only if it is asc or desc in any case; otherwise that key is absent.
            if (!StringUtils.isEmpty(sort) && sort.matches("[A-Za-z0-9_.]+")) {
                params.put("sort", DBPropertyUtil.underscoreName(sort));
            }
            if ("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order)) {
                params.put("order", order);
            }

            // page is zero-based and rows must be positive, as PageRequest.of requires.
            return bSqlHelper.serachPage("pub.PubCommonTool.select", params,PageRequest.of(page, rows));
        }

    }
