/*
 * Assigns function modules to roles, scoped by organisation and department, and keeps their
 * display order. Two paged queries split the modules into those already in a role and those not
 * yet in it. moveInBasRolesModel adds a comma-separated batch, while find, save and delete act on
 * single assignments. The reorder endpoint takes the client's current list and rewrites each
 * assignment's display number from its position, reading and saving one row at a time.
 */
package com.dorreria.base.controller;

import com.alibaba.fastjson.JSON;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasRolesModel;
import com.dorreria.base.service.BasRolesModelService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 角色模块设置表(BAS_ROLES_MODEL)
 */
@Controller
@RequestMapping("/BasRolesModel")
public class BasRolesModelController extends BaseController {
    @Autowired
    private BasRolesModelService basrolesmodelService;

    /**
     * 分页查询功能模块，
     *
     * @param roleid 角色ID
     * @param orgid  机构ID
     * @param deptid 部门ID
     * @param page   页码
     * @param rows   一页多少条数据
     * @return
     */
    @RequestMapping(value = "/pageBasRolesModel", method = {RequestMethod.POST})
    @ResponseBody
    public Object pageBasRolesModel(@RequestParam(value = "roleid", defaultValue = "0") Long roleid,
                                    Long orgid,
                                    Long deptid,
                                    @RequestParam(value = "page", defaultValue = "1") int page,
                                    @RequestParam(value = "rows", defaultValue = "50") int rows) {
        // roleid defaults to 0. orgid and deptid are plain optional parameters here, while
        // pageRolesNoModel declares empty defaults for them.
        return basrolesmodelService.PageAll(roleid, orgid, deptid, page, rows);
    }

    /**
     * 分页查询尚未包含的功能模块
     *
     * @param roleid 角色ID
     * @param orgid  机构ID
     * @param deptid 部门ID
     * @param page   页码
     * @param rows   一页多少条数据
     * @return
     */
    @RequestMapping(value = "/pageRolesNoModel", method = {RequestMethod.POST})
    @ResponseBody
    public Object pageRolesNoModel(@RequestParam(value = "roleid", defaultValue = "0") Long roleid,
                                   @RequestParam(value = "orgid", defaultValue = "") Long orgid,
                                   @RequestParam(value = "deptid", defaultValue = "") Long deptid,
                                   @RequestParam(value = "page", defaultValue = "1") int page,
                                   @RequestParam(value = "rows", defaultValue = "50") int rows) {
        // Counterpart to pageBasRolesModel: it lists modules the role does not yet have, so
        // together the two grids show every module on one side or the other.
        return basrolesmodelService.pageRolesNoModel(roleid, orgid, deptid, page, rows);
    }

    /**
     * 将模块加入角色，多个模型ID使用逗号隔开
     *
     * @param roleid   角色ID
     * @param orgid    机构ID
     * @param deptid   部门ID
     * @param modelids 模型ID
     * @return
     */
    @RequestMapping("/moveInBasRolesModel")
    @ResponseBody
    public Object moveInBasRolesModel(Long roleid, Long orgid, Long deptid, String modelids) {
        JsonMsg msg = new JsonMsg();
        // modelids such as "5,9" adds two modules to the role in one call.
        basrolesmodelService.moveInBasRolesModel(roleid, orgid, deptid, modelids);
        return msg;
    }

    /**
     * 根据id获取角色模块设置
     *
     * @param id
     * @return
     */
    @RequestMapping("/findBasRolesModel")
    @ResponseBody
    public Object findBasRolesModel(Long id) {
        // Returned unwrapped rather than inside a JsonMsg.
        return basrolesmodelService.findBasRolesModel(id);
    }

    /**
     * 保存角色模块设置
     *
     * @param request
     * @param entity
     * @return
     */
    @RequestMapping("/saveBasRolesModel")
    @ResponseBody
    public Object saveBasRolesModel(HttpServletRequest request, BasRolesModel entity) {
        JsonMsg msg = new JsonMsg();
        // The bound entity is saved and then echoed, so values the service sets on it reach the
        // caller.
        basrolesmodelService.saveBasRolesModel(entity);
        msg.setO(entity);
        return msg;
    }

    /**
     * 删除角色模块设关系
     *
     * @param id 需要删除的角色模块设置
     * @return
     */
    @RequestMapping("/delBasRolesModel")
    @ResponseBody
    public Object delBasRolesModel(Long id) {
        // Returns a fresh JsonMsg unless the service throws.
        basrolesmodelService.delBasRolesModel(id);
        return new JsonMsg();
    }

    /**
     * 保存模块显示序号
     *
     * @param request 请求，参数data为当前模块的顺序
     * @return
     */
    @RequestMapping("/saveBasRolesModelDisplayNo")
    @ResponseBody
    public Object saveBasRolesModelDisplayNo(HttpServletRequest request) {
        // data is a JSON array of objects, each holding ROLEMODEL_ID, in the order the user
        // arranged them, for example [{"ROLEMODEL_ID":8},{"ROLEMODEL_ID":3}].
        String data = request.getParameter("data");
        List listData = com.alibaba.fastjson.JSON.parseArray(data);
        // The position sets the number: with the example above, row 8 gets display number 1 and
        // row 3 gets 2. Rows absent from the array keep their old numbers.
        for (int i = 0; i < listData.size(); i++) {
            Map m = (Map) listData.get(i);
            String id = m.get("ROLEMODEL_ID").toString();
            // Each row is loaded and saved separately, so a list of n items costs n reads and n
            // writes.
            BasRolesModel item = basrolesmodelService.findBasRolesModel(Long.parseLong(id));
            item.setDisplayNo((long) (i + 1));
            basrolesmodelService.saveBasRolesModel(item);
        }
        return new JsonMsg();
    }

}
