/*
 * Process trigger for a news-information approval. When the process completes, it stamps the
 * in-use news record tied to that process instance with the current date as its publish date and
 * saves it. If the record's isNotice flag is "Y", it then publishes a notice event. The start
 * hooks and the before-complete hook do nothing.
 */
package com.dorreria.workflow.service.participant;

import com.dorreria.base.dao.GmInfoContentDao;
import com.dorreria.base.entity.GmInfoContent;
import com.dorreria.base.service.GmInfoContentService;
import com.ustcsoft.usiflow.service.spi.IProcessTriggerEvent;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description 新闻信息审批结束推送消息
 */
@Service("GmInfoContentEvent(新闻信息审批结束推送消息)")
public class GmInfoContentEvent implements IProcessTriggerEvent {

    @Autowired
    private GmInfoContentService gmInfoContentService;
    @Autowired
    private GmInfoContentDao gminfocontentDao;

    public void beforeStart(long processinstid) {

    }

    public void afterStart(long processinstid) {

    }

    public void beforeComplete(long processinstid) {

    }

    public void afterComplete(long processinstid) {
        // Any failure, including no in-use record being found for the instance, is rethrown as a
        // RuntimeException, so completion handling sees the error.
        try {
            GmInfoContent info = gminfocontentDao.findByProcessinstidAndIsUse(processinstid, "Y");
            info.setPublishDate(new Date());
            gmInfoContentService.saveGmInfoContent(info);
            if ("Y".equals(info.getIsNotice())) {
                gmInfoContentService.publishEvent(info.getInfoId());
            }
        } catch (Exception e) {
            throw new RuntimeException("新闻信息审批结束推送消息失败 ", e);
        }
    }

}
