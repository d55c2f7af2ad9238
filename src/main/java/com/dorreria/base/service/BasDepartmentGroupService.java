/*
 * Manages department group records. Saving stamps each entity as active and fills in either
 * creation or modification audit fields, depending on whether it already has an id. Deleting a
 * group marks both the group and all of its detail rows inactive, using two native updates inside
 * the class-level transaction. Paging builds optional search, sort and order parameters for a
 * named query, and the sort column and order are filtered through the two private checks.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasDepartmentGroupDao;
import com.dorreria.base.entity.BasDepartmentGroup;
import com.dorreria.gen.util.DBPropertyUtil;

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
 * 部门组
 */
@Component
@Transactional
public class BasDepartmentGroupService
{

    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private BasDepartmentGroupDao basdepartmentgroupDao;
    @Autowired
    private NativeSqlHelper sqlHelper;

    /**
     * 根据id查部门组
     * @param id id
     * @return BasDepartmentGroup
     */
    public BasDepartmentGroup findBasDepartmentGroup(Long id) {
        BasDepartmentGroup entity = basdepartmentgroupDao.getOne(id);
        return entity;
    }

    /**
     * 保存部门组
     * @param list 实体
     * @param loginUser 用户
     */
    public void saveBasDepartmentGroup(List<BasDepartmentGroup> list, LoginUser loginUser) {
        for (BasDepartmentGroup entity : list) {
            // Every saved group is set active, so saving a group that was marked inactive makes it
            // active again.
            entity.setIsUse("Y");
            // A null id means a new group: it gets the creating account and time. An existing
            // group gets the modifying account and time instead, and both kinds are saved the same
            // way. loginUser must be non-null whenever the list is not empty.
            if (entity.getDepartmentGroupId() == null) {
                entity.setCreateAccount(loginUser.getAccountid());
                entity.setCreateTime(new Date());
                basdepartmentgroupDao.save(entity);
                }else {
                entity.setModifyAccount(loginUser.getAccountid());
                entity.setModifyTime(new Date());
                basdepartmentgroupDao.save(entity);
            }
        }
    }

    /**
     * 删除部门组
     * @param ids id
     */
    public void delBasDepartmentGroup(Long ids) {
        // The id is placed directly into the SQL text. A null id gives "in (null)", which matches
        // no rows.
        String sql = "update BAS_DEPARTMENT_GROUP set IS_USE = 'N' where DEPARTMENT_GROUP_ID in ("+ids+")";
        String sql1 = "update BAS_DEPARTMENT_GROUP_DETAILS set IS_USE = 'N' where DEPARTMENT_GROUP_ID in ("+ids+")";
        // The group is updated first and then its detail rows. Both updates run in the same
        // transaction, so a failure in the second rolls back the first.
        sqlHelper.exeNativeSQL(sql);
        sqlHelper.exeNativeSQL(sql1);
    }

    /**
     * 分页
     * @param search 查询
     * @param page 页
     * @param rows 行
     * @param sort 排序
     * @param order 顺序
     * @return PageObject
     */
    public PageObject PageAll(String search, int page, int rows, String sort, String order) {
        Map<String,Object> params=new HashMap<>();
        if (!StringUtils.isEmpty(search)) {
            // The search is upper-cased and wrapped with % for a LIKE match, so "dev" is sent as
            // "%DEV%".
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if (!StringUtils.isEmpty(sort)) {
            String sortColumn = DBPropertyUtil.underscoreName(sort);
            // The sort name is kept only if it holds nothing but letters, digits, underscores and
            // dots. Anything else leaves the sort key unset.
            if (isSortColumn(sortColumn)) {
                params.put("sort", sortColumn);
            }
        }
        if (isSortOrder(order)) {
            params.put("order", order);
        }
        // The page index is zero-based, and PageRequest.of rejects a negative page or a page size
        // below 1.
        return bSqlHelper.searchPage("base.BasDepartmentGroup.select",params, PageRequest.of(page, rows));
    }

    private static boolean isSortColumn(String column) {
        return column != null && column.matches("[A-Za-z0-9_.]+");
    }

    private static boolean isSortOrder(String order) {
        return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
    }

}
