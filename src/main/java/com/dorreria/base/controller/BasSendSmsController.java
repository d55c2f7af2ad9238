/*
 * Records and sends text messages. The listing filters by form code and by the current login
 * account. saveBasSendSms stamps sender, time and in-use flag on the bound entity, hands it to the
 * service's send method and returns that method's message. SendSmsMsg passes phone numbers, month,
 * title type, ids and form code to a second service send method. Lookup and delete forward by id.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasSendSms;
import com.dorreria.base.service.BasSendSmsService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 短信发送表(BAS_SEND_SMS)
 */
@Controller
@RequestMapping("/BasSendSms")
public class BasSendSmsController extends BaseController {
    @Autowired
    private BasSendSmsService bassendsmsService;

    /**
     * 分页查询短信发送明细
     *
     * @param request  全局请求
     * @param formcode 表单Code
     * @param search   查询字段
     * @param page     页码
     * @param rows     一页多少条数据
     * @return
     */
    @RequestMapping(value = "/pageBasSendSms", method = {RequestMethod.POST})
    @ResponseBody
    public Object pageBasSendSms(HttpServletRequest request,
                                 @RequestParam(value = "formcode", defaultValue = "") String formcode,
                                 @RequestParam(value = "search", defaultValue = "") String search,
                                 @RequestParam(value = "page", defaultValue = "1") int page,
                                 @RequestParam(value = "rows", defaultValue = "50") int rows) {
        // The login account ID is passed on every call, so the service can scope the list to the
        // caller.
        return bassendsmsService.PageAll(formcode, getLoginUser(request).getAccountid(), search, page, rows);
    }

    /**
     * 查询短信记录
     *
     * @param id
     * @return
     */
    @RequestMapping("/findBasSendSms")
    @ResponseBody
    public Object findBasSendSms(Long id) {
        return bassendsmsService.findBasSendSms(id);
    }

    /**
     * 发送短信
     *
     * @param request 全局请求
     * @param entity  实体类
     * @param smsType 短信类型
     * @return
     */
    @RequestMapping("/saveBasSendSms")
    @ResponseBody
    public Object saveBasSendSms(HttpServletRequest request, BasSendSms entity, @RequestParam(value = "smsType", defaultValue = "") String smsType) {
        // The JsonMsg created here is replaced by the service's result a few lines below.
        JsonMsg msg = new JsonMsg();
        // Sender and send time are set on the server, overriding anything the form posted for
        // them.
        entity.setSender(getLoginUser(request).getAccountid());
        entity.setSendertime(new Date());
        entity.setIsUse("Y");
        // The service's own message is returned, so any failure it reports reaches the caller.
        msg = bassendsmsService.sendSMS(entity);
        return msg;
    }

    /**
     * telephoneNums and ids reach the service as raw strings, and the service decides how to split
     * them.
     */
    @RequestMapping("/SendSmsMsg")
    @ResponseBody
    public Object SendSmsMsg(HttpServletRequest request, @RequestParam(value = "smsType", defaultValue = "") String smsType, String telephoneNums, String checkMonth, String msgTitleType, String ids, String formCode) {
        JsonMsg msg = new JsonMsg();
        msg = bassendsmsService.SendSmsMsg(telephoneNums, checkMonth, msgTitleType, ids, formCode);
        return msg;
    }

    /**
     * 删除短信发送
     *
     * @param id 对象id
     * @return
     */
    @RequestMapping("/delBasSendSms")
    @ResponseBody
    public Object delBasSendSms(Long id) {
        // Returns a fresh JsonMsg unless the service throws.
        bassendsmsService.delBasSendSms(id);
        return new JsonMsg();
    }

}
