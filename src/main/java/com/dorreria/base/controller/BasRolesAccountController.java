/*
 * Manages which user accounts belong to which roles. Listing endpoints page through the link
 * table, or through accounts inside or outside a role filtered by organisation and department.
 * moveBasRolesAccount adds or removes a comma-separated set of accounts in one call, with inout
 * choosing the direction. Single-record find, save and delete, plus two lookups by role, complete
 * the set. Each method forwards its parameters to the injected service and wraps writes in a
 * JsonMsg.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasRolesAccount;
import com.dorreria.base.service.BasRolesAccountService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 角色用户关联表(BAS_ROLES_ACCOUNT)
 */
@Controller
@RequestMapping("/BasRolesAccount")
public class BasRolesAccountController extends BaseController {
    /**
     * The single collaborator; every endpoint delegates to it.
     */
    @Autowired
    private BasRolesAccountService basrolesaccountService;

    /**
     * 分页查询角色用户关联
     *
     * @param search 查询字段
     * @param page   页码
     * @param rows   一页多少条数据
     * @return
     */
    @RequestMapping(value = "/pageBasRolesAccount", method = {RequestMethod.POST})
    @ResponseBody
    public Object pageBasRolesAccount(@RequestParam(value = "search", defaultValue = "") String search,
                                      @RequestParam(value = "page", defaultValue = "1") int page,
                                      @RequestParam(value = "rows", defaultValue = "50") int rows) {
        // search defaults to empty, page to 1 and rows to 50.
        return basrolesaccountService.PageAll(search, page, rows);
    }

    /**
     * 查询在角色中的用户
     *
     * @param inout  添加角色的状态false添加true移出
     * @param orgid  查询已在角色的可用的机构
     * @param deptid 查询已在角色的可用的部门
     * @param roleid 角色id
     * @param search 查询字段
     * @param page   页码
     * @param rows   一页多少条数据
     * @return
     */
    @RequestMapping("/PageRoleAccountInAndOut")
    @ResponseBody
    public Object PageRoleAccountInAndOut(@RequestParam(value = "inout", defaultValue = "false") boolean inout, @RequestParam(value = "orgid", defaultValue = "0") Long orgid,
                                          @RequestParam(value = "deptid", defaultValue = "") Long deptid, @RequestParam(value = "unOrgid", defaultValue = "") Long unOrgid, @RequestParam(value = "unDeptid", defaultValue = "") Long unDeptid, Long roleid, @RequestParam(value = "search", defaultValue = "") String search,
                                          @RequestParam(value = "page", defaultValue = "1") int page,
                                          @RequestParam(value = "rows", defaultValue = "50") int rows) {
        // inout false lists accounts that can still be added and true lists those already in the
        // role. orgid defaults to 0 while deptid, unOrgid and unDeptid declare empty defaults. The
        // service takes roleid before the un* filters, an order that differs from the parameters
        // here.
        return basrolesaccountService.PageRoleAccount(inout, orgid, deptid, roleid, unOrgid, unDeptid, search, page, rows);
    }

    /**
     * 添加用户到角色中/从角色中移除
     *
     * @param inout    false=添加|true=移除
     * @param orgid
     * @param deptid
     * @param accountids 用户id，多个id以英文逗号分隔
     * @param roleid     角色id
     * @return
     */
    @RequestMapping("/moveBasRolesAccount")
    @ResponseBody
    public Object moveBasRolesAccount(@RequestParam(value = "inout", defaultValue = "false") boolean inout, @RequestParam(value = "roleid", defaultValue = "0") Long roleid, Long orgid, Long deptid, String accountids) {
        JsonMsg msg = new JsonMsg();
        // roleid defaults to 0 when absent. accountids is a comma-separated list such as "3,7,12",
        // so one call moves several accounts in the direction set by inout.
        basrolesaccountService.moveBasRolesAccount(inout, roleid, orgid, deptid, accountids);
        return msg;
    }

    /**
     * 根据id获取角色用户关联
     *
     * @param id
     * @return
     */
    @RequestMapping("/findBasRolesAccount")
    @ResponseBody
    public Object findBasRolesAccount(Long id) {
        // Returned unwrapped rather than inside a JsonMsg.
        return basrolesaccountService.findBasRolesAccount(id);
    }

    /**
     * 保存角色用户关联
     *
     * @param entity 实体类
     * @return
     */
    @RequestMapping("/saveBasRolesAccount")
    @ResponseBody
    public Object saveBasRolesAccount(BasRolesAccount entity) {
        JsonMsg msg = new JsonMsg();
        // The bound entity is passed to the service and then echoed, so fields the service fills
        // in on it reach the caller.
        basrolesaccountService.saveBasRolesAccount(entity);
        msg.setO(entity);
        return msg;
    }

    /**
     * 删除角色用户关联
     *
     * @param id 对象id
     * @return
     */
    @RequestMapping("/delBasRolesAccount")
    @ResponseBody
    public Object delBasRolesAccount(Long id) {
        basrolesaccountService.delBasRolesAccount(id);
        return new JsonMsg();
    }

    /**
     * 不分页查询可用角色用户关联
     *
     * @param roleIds 角色id，多个id以英文逗号分隔
     * @return
     */
    @RequestMapping("/findBasRolesAccountListByRoleIds")
    @ResponseBody
    public Object findBasRolesAccountListByRoleIds(String roleIds) {
        // roleIds is comma-separated, and unlike the paged endpoints this returns every match in
        // one response.
        return basrolesaccountService.findBasRolesAccountListByRoleIds(roleIds);
    }

    /**
     * Looks up the link for one role and one account; either argument is null if the request omits
     * it.
     */
    @RequestMapping("/findByRoleIdAndAccountId")
    @ResponseBody
    public Object findByRoleIdAndAccountId(Long roleId,Long accountId) {
        return basrolesaccountService.findByRoleIdAndAccountId(roleId,accountId);
    }
}
