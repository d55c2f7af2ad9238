/*
 * Manages links between a model and top-level menus. Listing, lookup and delete forward directly
 * to the service. Save passes the model ID, the login account ID and the menu IDs to the service
 * and returns the message the service builds.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasRolesMenuTop;
import com.dorreria.base.service.BasRolesMenuTopService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 角色与Top菜单关联表(BAS_ROLES_MENU_TOP)
 */
@Controller
@RequestMapping("/BasRolesMenuTop")
public class BasRolesMenuTopController extends BaseController {
    @Autowired
    private BasRolesMenuTopService basrolesmenutopService;

    /**
     * 分页查询角色与Top菜单关联
     * @param request 全局请求
     * @param search 查询字段
     * @param page 页码
     * @param rows 一页多少条数据
     * @param sort 排序字段
     * @param order 排序类型
     * @return
     */
    @RequestMapping(value = "/pageBasRolesMenuTop", method = { RequestMethod.POST})
    @ResponseBody
    public Object pageBasRolesMenuTop(HttpServletRequest request,
            @RequestParam(value = "search", defaultValue = "") String search,
            @RequestParam(value = "page", defaultValue = "1") int page,
            @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {
        // search defaults to empty, page to 1 and rows to 50; sort and order are optional.
        return basrolesmenutopService.PageAll(search, page, rows,sort,order);
    }

    /**
     * 根据id获取角色与Top菜单关联
     * @param id
     * @return
     */
    @RequestMapping("/findBasRolesMenuTop")
    @ResponseBody
    public Object findBasRolesMenuTop(Long id) {
        BasRolesMenuTop entity =	basrolesmenutopService.findBasRolesMenuTop(id);
        return entity;
    }

    /**
     * The saving account is taken from the login user so the service knows who made the change.
     * The service builds the JsonMsg, so success and content come from there, not from this
     * controller.
     */
    @RequestMapping("/saveBasRolesMenuTop")
    @ResponseBody
    public Object saveBasRolesMenuTop(HttpServletRequest request,  Long modelId , String menuids) {
        JsonMsg msg = basrolesmenutopService.saveBasRolesMenuTop(modelId , getLoginUser(request).getAccountid() , menuids);
        return msg;
    }

    /**
     * 删除角色与Top菜单关联
     * @param id 对象id
     * @return
     */
    @RequestMapping("/delBasRolesMenuTop")
    @ResponseBody
    public Object delBasRolesMenuTop(Long id) {
        // Returns a fresh JsonMsg unless the service throws.
        basrolesmenutopService.delBasRolesMenuTop(id);
        return new JsonMsg();
    }

}
