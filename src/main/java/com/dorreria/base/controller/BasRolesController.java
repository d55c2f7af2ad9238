/*
 * Maintains role records and supplies them as a dropdown. Save first asks the service to check for
 * a duplicate and writes only when that check succeeds. Delete is logical: it flips the in-use
 * flag to "N" through the same save path instead of removing the row. The dropdown reuses the
 * paged query with one large page and maps the ROLE_NAME and ROLE_ID columns into text/value
 * nodes.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.ComboxNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasRoles;
import com.dorreria.base.service.BasRolesService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 角色基础表(BAS_ROLES)
 */
@Controller
@RequestMapping("/BasRoles")
public class BasRolesController extends BaseController {
    @Autowired
    private BasRolesService basrolesService;

    /**
     * 分页查询角色基础
     *
     * @param roleType 查询的角色类型
     * @param orgid    查询可用的机构id
     * @param search   查询字段
     * @param page     页码
     * @param rows     一页多少条数据
     * @return
     */
    @RequestMapping(value = "/pageBasRoles", method = {RequestMethod.POST})
    @ResponseBody
    public Object pageBasRoles(@RequestParam(value = "roleType", defaultValue = "") String roleType,
                               @RequestParam(value = "orgid", defaultValue = "0") Long orgid,
                               @RequestParam(value = "search", defaultValue = "") String search,
                               @RequestParam(value = "page", defaultValue = "1") int page,
                               @RequestParam(value = "rows", defaultValue = "50") int rows) {
        // orgid defaults to 0 and roleType and search to empty. The same query with page 1 and
        // 9999 rows also feeds the dropdown below.
        return basrolesService.PageAll(roleType, orgid, search, page, rows);
    }

    /**
     * 根据id获取角色基础
     *
     * @param id
     * @return
     */
    @RequestMapping("/findBasRoles")
    @ResponseBody
    public Object findBasRoles(Long id) {
        return basrolesService.findBasRoles(id);
    }

    /**
     * 保存角色基础
     *
     * @param entity
     * @return
     */
    @RequestMapping("/saveBasRoles")
    @ResponseBody
    public Object saveBasRoles(BasRoles entity) {
        // checkRepeat builds the returned message; when it reports failure, that message goes back
        // unchanged and nothing is saved.
        JsonMsg msg = basrolesService.checkRepeat(entity);
        if (msg.isSuccess()) {
            // Saving always makes a role usable, so saving a logically deleted role restores it.
            entity.setIsUse("Y");
            basrolesService.saveBasRoles(entity);
            msg.setO(entity);
        }
        return msg;
    }

    /**
     * 删除角色信息
     *
     * @param id 对象id
     * @return
     */
    @RequestMapping("/delBasRoles")
    @ResponseBody
    public Object delBasRoles(Long id) {
        // 逻辑删除，只将角色置为不可用
        BasRoles entity = basrolesService.findBasRoles(id);
        // An unknown id changes nothing and still returns an empty message.
        if (entity != null) {
            entity.setIsUse("N");
            basrolesService.saveBasRoles(entity);
        }
        return new JsonMsg();
    }

    /**
     * 角色下拉字典
     *
     * @param roleType 查询的角色类型
     * @param orgid    查询可用的机构id
     * @param search   查询字段
     * @return
     */
    @RequestMapping(value = "/dic", method = {RequestMethod.POST})
    @ResponseBody
    public Object dic(@RequestParam(value = "roleType", defaultValue = "") String roleType,
                      @RequestParam(value = "orgid", defaultValue = "0") Long orgid,
                      @RequestParam(value = "search", defaultValue = "") String search) {
        // Page 1 with 9999 rows fetches at most 9999 roles, and any beyond that are left out of
        // the dropdown. Rows are maps keyed by upper-case column names.
        List list = basrolesService.PageAll(roleType, orgid, search, 1, 9999).getRows();
        // Sized to the result so the list does not need to grow.
        List<ComboxNode> dics = new ArrayList<ComboxNode>(list.size());
        for (Object node : list) {
            Map map = (Map) node;
            ComboxNode dic = new ComboxNode();
            // ROLE_NAME becomes the visible text and ROLE_ID the submitted value.
            dic.setText(map.get("ROLE_NAME").toString());
            dic.setValue(map.get("ROLE_ID").toString());
            dics.add(dic);
        }
        return dics;
    }

}
