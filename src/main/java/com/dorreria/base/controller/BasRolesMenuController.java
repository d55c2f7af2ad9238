/*
 * Links roles to menus and page buttons. It exposes a paged listing of link rows and a
 * menu-and-button tree for a role within an organisation and department. The same tree is also
 * available for the current login account. A single save applies four ID lists (menus and buttons
 * to add and to remove), and link rows can be deleted by id. All the logic lives in the injected
 * service.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.service.BasRolesMenuService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 角色与菜单、页面按钮关联表(BAS_ROLES_MENU)
 */
@Controller
@RequestMapping("/BasRolesMenu")
public class BasRolesMenuController extends BaseController {
    @Autowired
    private BasRolesMenuService basrolesmenuService;

    /**
     * 分页查询角色与菜单、页面按钮关联
     *
     * @param search 查询字段
     * @param page   页码
     * @param rows   一页多少条数据
     * @return
     */
    @RequestMapping(value = "/pageBasRolesMenu", method = {RequestMethod.POST})
    @ResponseBody
    public Object pageBasRolesMenu(@RequestParam(value = "search", defaultValue = "") String search,
                                   @RequestParam(value = "page", defaultValue = "1") int page,
                                   @RequestParam(value = "rows", defaultValue = "50") int rows) {
        // search defaults to empty, page to 1 and rows to 50.
        return basrolesmenuService.PageAll(search, page, rows);
    }

    /**
     * 查询菜单和表单按钮树
     *
     * @param roleid 角色ID
     * @param orgid  机构id
     * @param deptid 部门id
     * @return
     */
    @RequestMapping("/findRoleMenutree")
    @ResponseBody
    public Object findRoleMenutree(@RequestParam(value = "roleid", defaultValue = "0") Long roleid, Long orgid, Long deptid) {
        // roleid defaults to 0; orgid and deptid are optional and passed as given.
        return basrolesmenuService.findRoleMenutree(roleid, orgid, deptid);
    }

    /**
     * 查询菜单和表单按钮树
     *
     * @param request 全局请求
     * @return
     */
    @RequestMapping("/findRoleMenutreeByAccount")
    @ResponseBody
    public Object findRoleMenutreeByAccount(HttpServletRequest request) {
        // The account comes from the base class's login user, not a request parameter, so the tree
        // reflects the caller's own roles.
        return basrolesmenuService.findRoleMenutreeByAccount(getLoginUser(request).getAccountid());
    }

    /**
     * 保存菜单角色关联
     *
     * @param roleid    角色id
     * @param orgid     机构id
     * @param deptid    部门id
     * @param addmenuids
     * @param addbuttonids
     * @param delmenuids
     * @param delbuttonids
     * @return
     */
    @RequestMapping("/saveBasRolesMenu")
    @ResponseBody
    public Object saveBasRolesMenu(Long roleid, Long orgid, Long deptid, String addmenuids, String addbuttonids, String delmenuids, String delbuttonids) {
        JsonMsg msg = new JsonMsg();
        // Additions and removals for both menus and buttons go in one service call, so a single
        // save applies the whole edit.
        basrolesmenuService.saveBasRolesMenu(roleid, orgid, deptid, addmenuids, addbuttonids, delmenuids, delbuttonids);
        return msg;
    }

    /**
     * 删除角色与菜单、页面按钮关联
     *
     * @param id 对象id
     * @return
     */
    @RequestMapping("/delBasRolesMenu")
    @ResponseBody
    public Object delBasRolesMenu(Long id) {
        // Returns a fresh JsonMsg unless the service throws.
        basrolesmenuService.delBasRolesMenu(id);
        return new JsonMsg();
    }

}
