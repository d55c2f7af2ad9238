// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.service.filter;

import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;

import java.util.Date;

/**
 * 流转记录：每次流转写一行 WF_TRANSCTRL，时间与结束的活动、工作项相同；从开始活动流出的记为 ISSTARTDESTACT='Y'。
 */
public class TransCtrlFilter extends ProcessFilter {

	@Override
	public void transited(ProcessInstance pi, ActivityElement from, ActivityElement to, Date transTime) {
		processEngine.getProcessInstanceRepository().insertTransCtrl(pi.getProcessInstId(), from.getId(),
				from.getName(), to.getId(), to.getName(), transTime, "start".equals(from.getType()));
	}
}
