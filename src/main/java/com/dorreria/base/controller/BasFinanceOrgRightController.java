/*
 * Serves the /BasFinanceOrgRight endpoints for paging, loading, saving and deleting
 * finance-organisation rights, and several endpoints that return option lists for drop-downs.
 * Saves stamp the modifying account and time and set isUse to "Y"; no creation fields are set
 * here. Deletes pass the current account to the service. Three option-list endpoints all call the
 * same service method, getComboxList. They differ only in whether they pass the caller's account
 * id, the caller's org id and the isdetail flag, which widens or narrows the list returned.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.ComboxNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.entity.BasFinanceOrgRight;
import com.dorreria.base.service.BasFinanceOrgRightService;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasFinanceOrgRight")
public class BasFinanceOrgRightController extends BaseController {

    @Autowired
    private BasFinanceOrgRightService basfinanceorgrightService;

    /**
     * 列表页面分页
     *
     * @param search
     * @param page
     * @param rows
     * @return
     */
    @RequestMapping(value = "/pageBasFinanceOrgRight", method = RequestMethod.POST)
    @ResponseBody
    public Object pageBasFinanceOrgRight(
            @RequestParam(value = "search", defaultValue = "") String search,
            @RequestParam(value = "page", defaultValue = "1") int page,
            @RequestParam(value = "rows", defaultValue = "50") int rows) {
        // Unlike the other paging endpoints in this package, no sort or order is forwarded;
        // search, page and rows default to "", 1 and 50.
        return basfinanceorgrightService.PageAll(search, page, rows);
    }

    /**
     * 加载数据（修改时调用）
     *
     * @param id
     * @return
     */
    @RequestMapping("/findBasFinanceOrgRight")
    @ResponseBody
    public Object findBasFinanceOrgRight(Long id) {
        return basfinanceorgrightService.findBasFinanceOrgRight(id);
    }

    /**
     * 保存操作
     *
     * @param request
     * @param entity
     * @return
     */
    @RequestMapping("/saveBasFinanceOrgRight")
    @ResponseBody
    public Object saveBasFinanceOrgRight(
            HttpServletRequest request,
            BasFinanceOrgRight entity) {

        // There is no new-record branch, so creation fields are left as bound from the request.
        JsonMsg msg = new JsonMsg();
        //基础属性
        entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        // Each save marks the record in use with "Y", whether it is new or existing.
        entity.setIsUse("Y");

        basfinanceorgrightService.saveBasFinanceOrgRight(entity);

        msg.setO(entity);
        return msg;
    }

    /**
     * 删除操作
     *
     * @param id
     * @return
     */
    @RequestMapping("/delBasFinanceOrgRight")
    @ResponseBody
    public Object delBasFinanceOrgRight(HttpServletRequest request, Long id) {
        // The id of the account doing the delete goes to the service together with the record id.
        basfinanceorgrightService.delBasFinanceOrgRight(id, getLoginUser(request).getAccountid());

        return new JsonMsg();
    }

    /**
     * 获取所有单位财务机构授权下拉列表
     *
     * @param request
     * @param hasAll  :是否添加全部项
     * @return
     */
    @RequestMapping(value = "/getAllComboxList", method = RequestMethod.POST)
    @ResponseBody
    public Object getAllComboxList(HttpServletRequest request, Boolean hasAll) {

        // The extra "all" entry is inserted straight into the list the service returned, with no
        // copy made first.
        List<ComboxNode> list = basfinanceorgrightService.getAllComboxList();
        // The null check comes first because hasAll is an unannotated Boolean and is null when the
        // parameter is absent; only an explicit true adds the entry.
        if (hasAll != null && hasAll == true) {
            ComboxNode node = new ComboxNode();
            node.setId("0");
            node.setText("全部");
            node.setValue("0");
            node.setSelected(true);
            // Index 0 puts the preselected "all" node first; for example, a service list [A, B]
            // becomes [all, A, B], with id and value "0".
            list.add(0, node);
        }

        return list;
    }

    /**
     * 获取授权单位接口
     *
     * @param request
     * @param isFinancial
     * @param isdetail
     * @return
     */
    @RequestMapping(value = "/getComboxList", method = RequestMethod.POST)
    @ResponseBody
    public Object getComboxList(HttpServletRequest request,
                                @RequestParam(value = "isFinancial", defaultValue = "N") String isFinancial,
                                @RequestParam(value = "isdetail", defaultValue = "true") Boolean isdetail,
                                Boolean hasAll) {
        LoginUser user = getLoginUser(request);
        // The org id is passed as null, while isFinancial and isdetail default to "N" and true
        // when absent.
        return basfinanceorgrightService.getComboxList(user.getAccountid(),  null, isFinancial,isdetail);
    }

    /**
     * 获取授权单位接口
     * @param request
     * @param isFinancial
     * @param isdetail
     * @return
     */
    @RequestMapping(value = "/getComboxListSelected", method = RequestMethod.POST)
    @ResponseBody
    public Object getComboxListSelected(HttpServletRequest request,
                                @RequestParam(value = "isFinancial", defaultValue = "N") String isFinancial,
                                Boolean isdetail) {
        LoginUser user = getLoginUser(request);
        // Here the caller's own org id is passed as well, and isdetail has no default, so it
        // reaches the service as null when omitted.
        return basfinanceorgrightService.getComboxList(user.getAccountid(), user.getOrgid(), isFinancial,isdetail);
    }

    /**
     * 获取所有单位中有授权财务机构的单位接口
     *
     * @param request
     * @param isFinancial
     * @return
     */
    @RequestMapping(value = "/getComboxListAll", method = RequestMethod.POST)
    @ResponseBody
    public Object getComboxListAll(HttpServletRequest request,
                                   @RequestParam(value = "isFinancial", defaultValue = "N") String isFinancial) {
        // No login user is read; account, org and isdetail are all null, and only isFinancial
        // (default "N") is forwarded.
        return basfinanceorgrightService.getComboxList(null, null, isFinancial, null);
    }

}
