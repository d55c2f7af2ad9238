// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.service.filter;

import com.ustcsoft.usiflow.engine.model.ActivityInst;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 流转日志。
 */
public class LoggerProcessFilter extends ProcessFilter {

	private static final Logger logger = LoggerFactory.getLogger(LoggerProcessFilter.class);

	@Override
	public void processStarted(ProcessInstance pi) {
		logger.info("流程启动: {}[{}], 发起人 {}", pi.getProcessInstName(), pi.getProcessInstId(), pi.getCreator());
	}

	@Override
	public void processEnded(ProcessInstance pi) {
		logger.info("流程结束: {}[{}], 状态 {}", pi.getProcessInstName(), pi.getProcessInstId(), pi.getCurrentState());
	}

	@Override
	public void activityStarted(ProcessInstance pi, ActivityInst ai) {
		logger.info("活动开始: 流程[{}] {}[{}]", pi.getProcessInstId(), ai.getActivityInstName(), ai.getActivityInstId());
	}

	@Override
	public void activityEnded(ProcessInstance pi, ActivityInst ai) {
		logger.info("活动结束: 流程[{}] {}[{}]", pi.getProcessInstId(), ai.getActivityInstName(), ai.getActivityInstId());
	}

	@Override
	public void transited(ProcessInstance pi, ActivityElement from, ActivityElement to, Date transTime) {
		logger.info("流转: 流程[{}] {} -> {}", pi.getProcessInstId(), from.getId(), to.getId());
	}
}
