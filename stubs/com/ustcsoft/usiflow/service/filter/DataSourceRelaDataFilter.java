// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.service.filter;

import com.alibaba.fastjson.JSON;
import com.ustcsoft.usiflow.engine.core.data.RelaDataManager;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从数据库（WF_RELEVANT_DATA）读取相关数据供选择后续活动：流转条件（流程级在前、活动级覆盖）和活动的自由流向。
 */
public class DataSourceRelaDataFilter extends ProcessFilter {

	@Override
	public void loadRelaData(ProcessInstance pi, String activityDefId, Map<String, Object> relaData) {
		Map<String, Object> conditions = new HashMap<String, Object>();
		List<Map<String, Object>> rows = processEngine.getRelevantDataRepository()
				.findRelevantData(pi.getProcessInstId(), activityDefId);
		for (Map<String, Object> row : rows) {
			String name = (String) row.get("NAME");
			String value = (String) row.get("DATAVALUE");
			if (value == null) {
				continue;
			}
			if (RelaDataManager.EXPRESS_CONDITIONS.equals(name)) {
				conditions.putAll(JSON.parseObject(value));
			} else if (RelaDataManager.NEXT_FREE_ACTS.equals(name) && row.get("ACTIVITYDEFID") != null) {
				relaData.put(RelaDataManager.NEXT_FREE_ACTS, JSON.parseArray(value, String.class));
			}
		}
		relaData.put(RelaDataManager.EXPRESS_CONDITIONS, conditions);
	}
}
