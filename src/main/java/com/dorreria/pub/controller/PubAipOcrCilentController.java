/*
 * Reports and changes two on/off switches held in static fields of AipOcrCilentUtils, one for
 * invoice OCR and one for invoice verification. Because the values are static, a change applies to
 * every later request in the same running application. Each endpoint treats only the exact value
 * "off" as off; any other stored value counts as on.
 */
package com.dorreria.pub.controller;

import cn.hutool.core.util.ObjectUtil;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.doc.common.ocr.AipOcrCilentUtils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 *  AipOcrCilentUtils Controller
 */
@Controller
@RequestMapping("/PubOcrCilentController")
public class PubAipOcrCilentController extends BaseController {

    @RequestMapping(value = "/getAipOcr")
    @ResponseBody
    public Map getAipOcr(HttpServletRequest request) {
        // For each switch the map holds a status label, the value a client should send to flip it,
        // and a label for that action; for example, when SWITCH is "off" the update value is "on".
        Map map = new HashMap(8);

        if ("off".equals(AipOcrCilentUtils.SWITCH)) {
            map.put("SWITCH_TEXT", "发票ocr已关闭");
            map.put("SWITCH_UPDATE", "on");
            map.put("SWITCH_UPDATE_TEXT", "开启发票ocr");
        } else {
            map.put("SWITCH_TEXT", "发票ocr已开启");
            map.put("SWITCH_UPDATE", "off");
            map.put("SWITCH_UPDATE_TEXT", "关闭发票ocr");
        }

        if ("off".equals(AipOcrCilentUtils.VERIFICATION_SWITCH)) {
            map.put("VERIFICATION_SWITCH_TEXT", "发票验真已关闭");
            map.put("VERIFICATION_SWITCH_UPDATE", "on");
            map.put("VERIFICATION_SWITCH_UPDATE_TEXT", "开启发票验真");
        } else {
            map.put("VERIFICATION_SWITCH_TEXT", "发票验真已开启");
            map.put("VERIFICATION_SWITCH_UPDATE", "off");
            map.put("VERIFICATION_SWITCH_UPDATE_TEXT", "关闭发票验真");
        }
        return map;
    }

    @RequestMapping(value = "/updateSwitch")
    @ResponseBody
    public JsonMsg updateSwitch(HttpServletRequest request, String uSwitch) {
        JsonMsg msg = new JsonMsg();

        // A null or empty uSwitch changes nothing and returns a message with no text. Any other
        // value is stored as given, and the reply text reflects whether it equals "off".
        if (ObjectUtil.isNotEmpty(uSwitch)) {
            AipOcrCilentUtils.SWITCH = uSwitch;
            if ("off".equals(AipOcrCilentUtils.SWITCH)) {
                msg.setMsg("关闭发票ocr成功");
            } else {
                msg.setMsg("开启发票ocr成功");
            }
        }
        return msg;
    }


    @RequestMapping(value = "/updateVerificationSwitch")
    @ResponseBody
    public JsonMsg updateVerificationSwitch(HttpServletRequest request, String verificationSwitch) {
        JsonMsg msg = new JsonMsg();

        // Same handling as updateSwitch, applied to VERIFICATION_SWITCH.
        if (ObjectUtil.isNotEmpty(verificationSwitch)) {
            AipOcrCilentUtils.VERIFICATION_SWITCH = verificationSwitch;
            if ("off".equals(AipOcrCilentUtils.VERIFICATION_SWITCH)) {
                msg.setMsg("关闭发票验真成功");
            } else {
                msg.setMsg("开启发票验真成功");
            }
        }
        return msg;
    }

}
