package com.dorreria.webservice.sms;

import com.dorreria.base.common.util.JsonMsg;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 短信接口封装
 */
@Component
public interface ISmsManagerService {

    /**
     * 发送短信
     *
     * @param phones
     *            :号码列表
     * @param content
     *            :内容
     */
    JsonMsg sendSms(List<String> phones, String content);

}
