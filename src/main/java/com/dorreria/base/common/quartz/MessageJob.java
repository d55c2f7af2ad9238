/*
 * Every time the cron schedule fires, asks BasMessageService.maintain() for a maintenance message
 * and, when one is returned, pushes it to clients through SystemMessage.sendMaintain.
 */
package com.dorreria.base.common.quartz;

import com.dorreria.base.common.util.dwr.SystemMessage;
import com.dorreria.base.entity.BasMessage;
import com.dorreria.base.service.BasMessageService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 功能描述： 通知提醒定时器
 *
 */
@Component
public class MessageJob {
    /**
     * 消息service
     */
    @Autowired
    private BasMessageService basMessageService;

    /**
     * 每分钟执行一次
     *
     */
    @Scheduled(cron = "0 * * * * ?")
    public void sendPopMsg() {
        // Delegates to the public sendMain, so the same check can also be called directly outside
        // the schedule.
        sendMain();
    }

    public void sendMain() {
        BasMessage msg = basMessageService.maintain();
        // A null result means there is nothing to announce this run, and nothing is sent.
        if (msg != null) {
            SystemMessage.sendMaintain(msg);
        }
    }
}
