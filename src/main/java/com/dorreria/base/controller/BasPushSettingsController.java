/*
 * Serves the push-settings screens over HTTP. It offers a paged JSON listing filtered by search
 * text and warning ID, single-record lookup, batch save and delete. A view route loads the related
 * warning configuration and warning level into the model before rendering the editing page. Each
 * endpoint hands straight to the injected services below, and the controller keeps no state beyond
 * those references. Batch save reads the login user from the base class and passes it to the
 * service with the parsed records.
 */
package com.dorreria.base.controller;

import com.googlecode.jsonplugin.JSONException;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.entity.BasPushSettings;
import com.dorreria.base.entity.BasWarningConfiguration;
import com.dorreria.base.service.BasPushSettingsService;
import com.dorreria.base.service.BasWarningConfigurationService;
import com.dorreria.base.service.BasWarningLevelService;
import com.dorreria.util.ReflectUtil;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 接口推送设置表(BAS_PUSH_SETTINGS)
 */
@Controller
@RequestMapping("/BasPushSettings")
public class BasPushSettingsController extends BaseController {
    /**
     * Service that lists, finds, saves and deletes push settings.
     */
    @Autowired
    private BasPushSettingsService baspushsettingsService;
    /**
     * Used only by the editing-page route, to load the warning configuration named by warningId.
     */
    @Autowired
    private BasWarningConfigurationService baswarningconfigurationService;
    /**
     * Used only by the editing-page route, to load the warning level as a column map.
     */
    @Autowired
    private BasWarningLevelService baswarninglevelService;

    /**
     * 分页查询接口推送设置
     *
     * @param request 全局请求
     * @param search  查询字段
     * @param page    页码
     * @param rows    一页多少条数据
     * @param sort    排序字段
     * @param order   排序类型
     * @return
     */
    @RequestMapping(value = "/pageBasPushSettings", method = {RequestMethod.POST})
    @ResponseBody
    public Object pageBasPushSettings(HttpServletRequest request,
                                      @RequestParam(value = "search", defaultValue = "") String search,
                                      @RequestParam(value = "warningId", defaultValue = "") String warningId,
                                      @RequestParam(value = "page", defaultValue = "1") int page,
                                      @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {
        // search and warningId default to empty strings, and page and rows default to 1 and 50
        // when absent; sort and order are passed through as given and may be null.
        return baspushsettingsService.PageAll(search,warningId, page, rows, sort, order);
    }

    /**
     * 根据id获取接口推送设置
     *
     * @param id
     * @return
     */
    @RequestMapping("/findBasPushSettings")
    @ResponseBody
    public Object findBasPushSettings(Long id) {
        // The service result is returned as-is and serialized to JSON by @ResponseBody.
        BasPushSettings entity = baspushsettingsService.findBasPushSettings(id);
        return entity;
    }

    /**
     * 保存接口推送设置
     *
     * @param request 全局请求
     * @return
     */
    @RequestMapping("/saveBasPushSettings")
    @ResponseBody
    public Object saveBasPushSettings(HttpServletRequest request) throws JSONException {
        // Read before parsing so the service receives the account making the change.
        LoginUser loginUser = super.getLoginUser(request);
        JsonMsg msg = new JsonMsg();
        // "updates" is JSON array text, and each element becomes one BasPushSettings, so one
        // request can save several rows.
        String updates = request.getParameter("updates");
        List<BasPushSettings> entity = ReflectUtil.jsonStrToBeanList(updates, BasPushSettings.class);
        baspushsettingsService.saveBasPushSettings(entity, loginUser);
        // The same list passed to the service is echoed back, so values the service sets on those
        // objects appear in the response.
        msg.setO(entity);
        return msg;
    }

    /**
     * 删除接口推送设置
     *
     * @param id 对象id
     * @return
     */
    @RequestMapping("/delBasPushSettings")
    @ResponseBody
    public Object delBasPushSettings(Long id) {
        // Returns a fresh JsonMsg whatever the service did, unless it throws.
        baspushsettingsService.delBasPushSettings(id);
        return new JsonMsg();
    }

    /**
     * 前往编辑界面
     * @param request 全局请求
     * @param warningId  预警配置ID
     * @param warningLevelId 预警等级ID
     * @param model 配置实体
     * @return base/BasPushSettings
     */
    @RequestMapping("/toBasPushSettings")
    public String toBasPushSettings(HttpServletRequest request, Long warningId,Long warningLevelId, Model model) {
        // warningId is also put into the model on its own, so the page gets the raw ID alongside
        // the loaded configuration.
        BasWarningConfiguration basWarningConfiguration = baswarningconfigurationService.findBasWarningConfiguration(warningId);
        model.addAttribute("basWarningConfiguration",basWarningConfiguration);
        Map<String, Object> baswarninglevel = baswarninglevelService.findBaswarninglevelMap(warningLevelId);
        model.addAttribute("baswarninglevel",baswarninglevel);
        model.addAttribute("warningId",warningId);
        // Returns a view name rather than JSON, because this method has no @ResponseBody.
        return "base/BasPushSettings";
    }

}
