/*
 * Stores QR-code records and turns a scanned code into a redirect, with every endpoint reachable
 * under both the /BasQrcode and /Qr prefixes. Save stamps the modifier and, for new rows, the
 * creator from the login user before persisting. The /vw route decodes a Base64 JSON payload and
 * looks up the stored code by its formCode. It then redirects to that code's URL with the
 * payload's id appended as a URL-encoded query parameter, or returns a plain message when the code
 * is missing or not enabled.
 */
package com.dorreria.base.controller;

import cn.hutool.core.codec.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasQrcode;
import com.dorreria.base.service.BasQrcodeService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 二维码存储(BAS_QRCODE)
 */
@Controller
@RequestMapping({"/BasQrcode", "/Qr"})
public class BasQrcodeController extends BaseController {
    @Autowired
    private BasQrcodeService basQrcodeService;

    /**
     * 分页查询二维码存储
     *
     * @param request 全局请求
     * @param search  查询字段
     * @param page    页码
     * @param rows    一页多少条数据
     * @param sort    排序字段
     * @param order   排序类型
     * @return
     */
    @RequestMapping(value = "/pageBasQrcode", method = {RequestMethod.POST})
    @ResponseBody
    public Object pageBasQrcode(HttpServletRequest request,
                                @RequestParam(value = "search", defaultValue = "") String search,
                                @RequestParam(value = "page", defaultValue = "1") int page,
                                @RequestParam(value = "rows", defaultValue = "50") int rows, String startDate, String endDate, String applyPerson, String applyDept, String sort, String order) {
        // Date range, applicant and department filters arrive as optional plain strings and go
        // straight to the service with the paging and sort values.
        return basQrcodeService.PageAll(search, startDate, endDate, applyPerson, applyDept, page, rows, sort, order);
    }

    /**
     * 根据id获取二维码存储
     *
     * @param id
     * @return
     */
    @RequestMapping("/findBasQrcode")
    @ResponseBody
    public Object findBasQrcode(Long id) {
        BasQrcode entity = basQrcodeService.findBasQrcode(id);
        return entity;
    }

    /**
     * 保存二维码存储
     *
     * @param request 全局请求
     * @param entity  实体类
     * @return
     */
    @RequestMapping("/saveBasQrcode")
    @ResponseBody
    public Object saveBasQrcode(HttpServletRequest request, BasQrcode entity) {
        JsonMsg msg = new JsonMsg();
        // Modifier fields are set on every save, whether new or existing.
        entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        // Saving always marks the row in use, so re-saving a record whose flag was "N" turns it
        // back on.
        entity.setIsUse("Y");
        // A null id means a new record, and only then are creator fields filled, so an existing
        // row keeps its original creator.
        if (entity.getId() == null) {
            entity.setCreateAccount(getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }
        basQrcodeService.saveBasQrcode(entity);
        msg.setO(entity);
        return msg;
    }

    /**
     * 删除二维码存储
     *
     * @param id 对象id
     * @return
     */
    @RequestMapping("/delBasQrcode")
    @ResponseBody
    public Object delBasQrcode(Long id) {
        basQrcodeService.delBasQrcode(id);
        return new JsonMsg();
    }

    /**
     * 扫码后执行跳转操作
     *
     * @param p 传递参数
     * @return
     */
    @RequestMapping(value = "/vw")
    public Object toView(String p) {
        // p is Base64 text of a JSON object carrying "formCode" and "id", for example
        // {"formCode":"F1","id":"42"}.
        String decodeStr = Base64.decodeStr(p);
        JSONObject json = JSON.parseObject(decodeStr);
        BasQrcode code = basQrcodeService.findByFormCode(json.getString("formCode"));
        if (code == null) {
            return "二维码无效";
        }
        // Only an isEnable of exactly "Y" passes; null or any other value gets the same reply as
        // an unknown code.
        if (!"Y".equals(code.getIsEnable())) {
            return "二维码无效";
        }
        // With url "/form/view" and id "42" the result is "redirect:/form/view?id=42". If the
        // payload has no id, String.valueOf yields the text "null".
        return "redirect:" + code.getUrl() + "?id=" + encodeParam(String.valueOf(json.getString("id")));
    }

    private static String encodeParam(String value) {
        // UTF-8 is always supported by the JVM, so the checked exception is rewrapped as an
        // unchecked one instead of being declared.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }


}
