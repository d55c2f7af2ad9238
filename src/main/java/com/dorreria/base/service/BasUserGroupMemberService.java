/*
 * Manages which accounts belong to which user group. It offers lookup, save, soft delete and two
 * paged named queries, one keyed by group and one also filtered by department code.
 * moveBasUserGroupMember takes a comma-separated list of account ids. It either bulk-deletes those
 * memberships or inserts the ones not yet present, then calls SysUtils.clearShiroCache.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasUserGroupMemberDao;
import com.dorreria.base.entity.BasUserGroupMember;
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
 * 用户组成员表
 */
@Component
@Transactional
public class BasUserGroupMemberService
{

    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private BasUserGroupMemberDao basusergroupmemberDao;

    public BasUserGroupMember findBasUserGroupMember(Long id)
    {
        // getOne returns a lazy reference. An unknown id fails only when the entity is first
        // accessed.
        BasUserGroupMember entity = basusergroupmemberDao.getOne(id);
        return entity;
    }

    public void saveBasUserGroupMember(BasUserGroupMember entity)
    {
        basusergroupmemberDao.save(entity);
    }

    public void delBasUserGroupMember(Long id)
    {
        // With getOne, a missing id surfaces at setIsUse rather than at lookup.
        BasUserGroupMember entity = basusergroupmemberDao.getOne(id);
        entity.setIsUse("N");
        basusergroupmemberDao.save(entity);
    }

    public PageObject PageAll(String search,String userGroupId, int page, int rows, String sort, String order)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        if(!StringUtils.isEmpty(search)){
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if(!StringUtils.isEmpty(userGroupId)){
            params.put("userGroupId",userGroupId);
        }
        if(!StringUtils.isEmpty(sort)){
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if(!StringUtils.isEmpty(order)){
            params.put("order",order);
        }
        return bSqlHelper.searchPage("base.BasUserGroupMember.select", params, PageRequest.of(page, rows));
    }

    /**
     * Same filter building as PageAll plus deptCode, run against the "pageNotBasUserGroupMember"
     * query.
     */
    public PageObject PageNotAll(String search,String userGroupId,String deptCode, int page, int rows, String sort, String order)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        if(!StringUtils.isEmpty(search)){
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if(!StringUtils.isEmpty(userGroupId)){
            params.put("userGroupId",userGroupId);
        }
        if(!StringUtils.isEmpty(deptCode)){
            params.put("deptCode",deptCode);
        }
        if(!StringUtils.isEmpty(sort)){
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if(!StringUtils.isEmpty(order)){
            params.put("order", order);
        }
        return bSqlHelper.searchPage("base.BasUserGroupMember.pageNotBasUserGroupMember", params, PageRequest.of(page, rows));
    }

    //移入或移出
    public void moveBasUserGroupMember(boolean inout,Long userGroupId,Long orgid,Long deptid,String accountids){
        // The split happens before the group check, so a null accountids throws
        // NullPointerException even when userGroupId is null. Each piece must be a plain number:
        // "3,5" works, but "3, 5" fails in Long.parseLong because the space is not trimmed.
        String[] accounts = accountids.split(",");
        if(userGroupId == null){
            // A null group returns with nothing changed and the cache left alone.
            return;
        }
        if(inout){
            //移除操作
            List<Long> accountlist = new ArrayList<Long>();
            // Every id is parsed before the delete, so one bad id throws before any row is
            // removed.
            for(String accountid:accounts){
                accountlist.add(Long.parseLong(accountid));
            }

            basusergroupmemberDao.deleteByUserGroupIdAndAccountIdIn(userGroupId,accountlist);
        }else{
            //添加操作
            for(String accountid:accounts){
                BasUserGroupMember entity = new BasUserGroupMember();
                // Ids already in the group are skipped, so repeated adds do not create duplicate
                // rows.
                entity = basusergroupmemberDao.findByUserGroupIdAndAccountId(userGroupId,Long.parseLong(accountid)) ;
                if(entity == null){
                    BasUserGroupMember newentity = new BasUserGroupMember();
                    newentity.setUserGroupId(userGroupId);
                    // The caller's orgid and deptid are copied onto every new member row in this
                    // batch.
                    newentity.setOrgId(orgid);
                    newentity.setDeptId(deptid);
                    newentity.setAccountId(Long.parseLong(accountid));
                    basusergroupmemberDao.save(newentity);
                }
            }
        }
        // Runs after both the remove and the add branch, but not after the early return for a null
        // group.
        SysUtils.clearShiroCache();
    }
}
