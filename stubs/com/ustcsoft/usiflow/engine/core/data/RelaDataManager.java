// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.core.data;

import com.alibaba.fastjson.JSON;
import com.ustcsoft.usiflow.engine.repository.impl.RelevantDataRepositoryImpl;

import java.util.List;
import java.util.Map;

/**
 * 写相关数据（WF_RELEVANT_DATA，值存 JSON）。引擎加了 DataSourceRelaDataFilter 时按它们选择后续活动。
 */
public class RelaDataManager {

	/** 流转条件的变量，连线条件里写作 #变量名 */
	public static final String EXPRESS_CONDITIONS = "transitionExpressCondition";
	/** 活动完成后直接流向的活动，不看连线 */
	public static final String NEXT_FREE_ACTS = "nextFreeActs";

	private final RelevantDataRepositoryImpl repository;

	public RelaDataManager(RelevantDataRepositoryImpl repository) {
		this.repository = repository;
	}

	/** activityDefId 为 null 时对整个流程有效；替换原有的条件 */
	public void setExpressConditions(Long processInstId, String activityDefId, Map<String, Object> conditions) {
		repository.deleteRelevantData(processInstId, activityDefId, EXPRESS_CONDITIONS);
		repository.insertRelevantData(processInstId, activityDefId, EXPRESS_CONDITIONS, JSON.toJSONString(conditions));
	}

	/** 替换活动原有的自由流向 */
	public void setNextFreeActs(Long processInstId, String activityDefId, List<String> activityDefIds) {
		repository.deleteRelevantData(processInstId, activityDefId, NEXT_FREE_ACTS);
		repository.insertRelevantData(processInstId, activityDefId, NEXT_FREE_ACTS, JSON.toJSONString(activityDefIds));
	}
}
