// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.service;

import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.ProcessDefine;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 自由流转：自由活动可以不按连线流向其他活动（流向由相关数据 nextFreeActs 给出）。
 */
public class FreeFlowService {

	private final ProcessEngine engine;

	public FreeFlowService(ProcessEngine engine) {
		this.engine = engine;
	}

	/**
	 * 自由活动可流向的活动：定义中 FreeActs 列出的，未列出时为其他全部人工活动。不是自由活动时为空。
	 * 有流程实例时按实例的流程定义副本，否则按流程定义。
	 */
	public List<ActivityElement> queryCustomPossibleNextActsOfFreeActivity(long processInstId, long processDefId,
			String activityDefId) {
		List<ActivityElement> result = new ArrayList<ActivityElement>();
		String content = engine.getProcessInstanceRepository().findProcessDefineContent(processInstId);
		if (content == null) {
			ProcessDefine pd = engine.getProcessDefineRepository().findProcessDefine(processDefId);
			if (pd == null) {
				return result;
			}
			content = pd.getProcessDefContent();
		}
		ProcessElement pe = ProcessDefineParser.createProcessXml(content);
		ActivityElement act = pe.getActivitys().get(activityDefId);
		if (act == null || !act.getIsFreeActivity()) {
			return result;
		}
		if (act.getFreeActs().isEmpty()) {
			for (ActivityElement a : pe.getActivitys().values()) {
				boolean manual = !"start".equals(a.getType()) && !"finish".equals(a.getType())
						&& !"toolApp".equals(a.getType());
				if (manual && !a.getId().equals(activityDefId)) {
					result.add(a);
				}
			}
		} else {
			for (String id : act.getFreeActs()) {
				if (pe.getActivitys().get(id) != null) {
					result.add(pe.getActivitys().get(id));
				}
			}
		}
		return result;
	}
}
