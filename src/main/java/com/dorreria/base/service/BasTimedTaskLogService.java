/*
 * Stores and reads timed-task execution log rows through a Spring Data DAO and pages through them
 * with a named BeetlSQL query. Deletion is soft: the row stays and its isUse flag is set to "N".
 * PageAll turns optional request filters into a parameter map, adding a key only when its input is
 * present.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasTimedTaskLogDao;
import com.dorreria.base.entity.BasTimedTaskLog;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description 定时任务执行日志表
 */
@Component
@Transactional
public class BasTimedTaskLogService
{

    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private BasTimedTaskLogDao basTimedTaskLogDao;

    public BasTimedTaskLog findBasTimedTaskLog(Long id)
    {
        // Optional.get() throws NoSuchElementException when no row has this id, so callers never
        // receive null.
        BasTimedTaskLog entity = basTimedTaskLogDao.findById(id).get();
        return entity;
    }

    public void saveBasTimedTaskLog(BasTimedTaskLog entity)
    {
        basTimedTaskLogDao.save(entity);
    }

    public void delBasTimedTaskLog(Long id)
    {
        // Soft delete: the row is loaded, flagged "N" and saved back, so it stays in the table.
        BasTimedTaskLog entity = basTimedTaskLogDao.findById(id).get();
        entity.setIsUse("N");
        basTimedTaskLogDao.save(entity);
    }

    public PageObject PageAll(String search, String startDate, String endDate, String applyPerson, String applyDept,
                              int page, int rows,
                              String sort, String order)
    {
        // Keys are added only for non-empty inputs, except applyDept, which is checked only for
        // null, so an empty applyDept is still passed.
        Map<String, Object> params = new HashMap<String, Object>();
        if (!StringUtils.isEmpty(search))
        {
            // Upper-cased and wrapped for a LIKE match, e.g. "abc" becomes "%ABC%".
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if (!StringUtils.isEmpty(sort))
        {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtils.isEmpty(order))
        {
            params.put("order", order);
        }
        if (!StringUtils.isEmpty(startDate))
        {
            params.put("startDate", startDate);
        }
        if (!StringUtils.isEmpty(endDate))
        {
            params.put("endDate", endDate);
        }
        if (!StringUtils.isEmpty(applyPerson))
        {
            // Each "%" typed by the user becomes "/%" before wrapping, e.g. "a%b" becomes
            // "%A/%B%".
            params.put("applyPerson", "%" + applyPerson.toUpperCase().replace("%", "/%") + "%");
        }
        if (applyDept != null)
        {
            params.put("applyDept", applyDept);
        }
        // PageRequest.of takes a zero-based page and throws IllegalArgumentException when page is
        // negative or rows is below 1.
        return bSqlHelper.serachPage("base.BasTimedTaskLog.select", params, PageRequest.of(page, rows));
    }

}
