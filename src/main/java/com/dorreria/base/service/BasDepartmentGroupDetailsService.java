/*
 * Keeps the links between a department group and its organizations. Each link is a row holding a
 * group id and an org id. Two paged queries share one way of building parameters and differ only
 * in the named query they run: one lists the organizations already linked to a group and the other
 * lists those not linked. moveBasDepartmentGroupDetails adds or removes links from a
 * comma-separated id list. Deletion by id only marks a row inactive, while moving links out
 * deletes rows outright.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasDepartmentGroupDetailsDao;
import com.dorreria.base.entity.BasDepartmentGroupDetails;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 部门组详情
 *
 */
@Component
@Transactional
public class BasDepartmentGroupDetailsService
{

    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private BasDepartmentGroupDetailsDao basdepartmentgroupdetailsDao;

    /**
     * 根据id查部门组详情
     * @param id id
     * @return BasDepartmentGroupDetails
     */
    public BasDepartmentGroupDetails findBasDepartmentGroupDetails(Long id) {
        // getOne returns a lazy JPA reference, so an id with no row fails only when a field of the
        // entity is first read, not at this call.
        BasDepartmentGroupDetails entity = basdepartmentgroupdetailsDao.getOne(id);
        return entity;
    }

    /**
     * 保存部门组详情
     * @param entity 实体
     */
    public void saveBasDepartmentGroupDetails(BasDepartmentGroupDetails entity){
        basdepartmentgroupdetailsDao.save(entity);
    }

    /**
     * 删除部门组详情
     * @param id id
     */
    public void delBasDepartmentGroupDetails(Long id) {
        BasDepartmentGroupDetails entity = basdepartmentgroupdetailsDao.getOne(id);
        // Soft delete: the row stays in the table with IS_USE set to N.
        entity.setIsUse("N");
        basdepartmentgroupdetailsDao.save(entity);
    }

    /**
     * 分页（已选中的机构）
     * @param search 查询
     * @param departmentGroupId 部门组ID
     * @param page 页
     * @param rows 行
     * @param sort 排序
     * @param order 顺序
     * @return PageObject
     */
    public PageObject PageAll(String search, String departmentGroupId, int page, int rows, String sort, String order) {
        Map<String,Object> params=new HashMap<>();
        if (!StringUtils.isEmpty(search)) {
            // The search is upper-cased and wrapped for a LIKE match, so "abc" becomes "%ABC%".
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if (!StringUtils.isEmpty(departmentGroupId)) {
            params.put("departmentGroupId", departmentGroupId);
        }
        if (!StringUtils.isEmpty(sort)) {
            String sortColumn = DBPropertyUtil.underscoreName(sort);
            // The converted column name is passed on only if it holds nothing but letters, digits,
            // underscores and dots. A value with spaces or parentheses is dropped and no sort key
            // is sent.
            if (isSortColumn(sortColumn)) {
                params.put("sort", sortColumn);
            }
        }
        // Only asc or desc, in any case, is passed on. Null or any other value leaves the order
        // key unset.
        if (isSortOrder(order)) {
            params.put("order", order);
        }
        // PageRequest.of takes a zero-based page index and throws IllegalArgumentException when
        // page is below 0 or rows is below 1.
        return bSqlHelper.searchPage("base.BasDepartmentGroupDetails.select",params, PageRequest.of(page, rows));
    }

    /**
     * 分页（未选中的机构）
     * @param search 查询
     * @param departmentGroupId 部门组id
     * @param page 页
     * @param rows 行
     * @param sort 排序
     * @param order 顺序
     * @return PageObject
     */
    public PageObject PageNotAll(String search, String departmentGroupId, int page, int rows, String sort, String order) {
        Map<String,Object> params=new HashMap<>();
        if (!StringUtils.isEmpty(search)) {
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if (!StringUtils.isEmpty(departmentGroupId)) {
            params.put("departmentGroupId", departmentGroupId);
        }
        if (!StringUtils.isEmpty(sort)) {
            String sortColumn = DBPropertyUtil.underscoreName(sort);
            if (isSortColumn(sortColumn)) {
                params.put("sort", sortColumn);
            }
        }
        if (isSortOrder(order)) {
            params.put("order", order);
        }
        // Takes the same parameters as PageAll but runs the named query for organizations not yet
        // linked to the group.
        return bSqlHelper.searchPage("base.BasDepartmentGroupDetails.pageNotBasDepartmentGroupDetails",params, PageRequest.of(page, rows));
    }

    private static boolean isSortColumn(String column) {
        return column != null && column.matches("[A-Za-z0-9_.]+");
    }

    private static boolean isSortOrder(String order) {
        return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
    }

    /**
     * 移动部门组详情
     * @param inout 是否去掉关联关系
     * @param departmentGroupId 部门组id
     * @param orgIDs 机构ID
     */
    public void moveBasDepartmentGroupDetails(boolean inout,Long departmentGroupId, String orgIDs) {
        String[] orgIds = orgIDs.split(",");
        // A null group id returns before any change, which also skips the cache clear at the end.
        if (departmentGroupId == null) {
            return;
        }
        // When inout is true, every listed org id is parsed first and all their links to the group
        // are deleted in one call. A blank piece such as the middle of "1,,2" makes Long.parseLong
        // throw before anything is deleted.
        if (inout) {
            // 从有选择中移走
            List<Long> orglist = new ArrayList<>();
            for (String orgId : orgIds) {
                orglist.add(Long.parseLong(orgId));
            }
            this.basdepartmentgroupdetailsDao.deleteByDepartmentGroupIdAndOrgIdIn(departmentGroupId, orglist);
        } else {
            // 从未选择移走
            for (String orgId : orgIds) {
                BasDepartmentGroupDetails entity = new BasDepartmentGroupDetails();
                entity = this.basdepartmentgroupdetailsDao.findByDepartmentGroupIdAndOrgId(departmentGroupId, Long.parseLong(orgId));
                // A link is inserted only when none exists for this group and org, so repeated ids
                // add no duplicates. For example, with "3,7" and an existing link for 3, only 7 is
                // inserted.
                if (entity == null) {
                    BasDepartmentGroupDetails newentity = new BasDepartmentGroupDetails();
                    newentity.setDepartmentGroupId(departmentGroupId);
                    newentity.setOrgId(Long.parseLong(orgId));
                    this.basdepartmentgroupdetailsDao.save(newentity);
                }
            }
        }
        // Runs after either branch, whether or not any row actually changed.
        SysUtils.clearShiroCache();
    }
}
