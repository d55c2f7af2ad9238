// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.service.impl;

import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.service.IWorkItemService;

import java.util.List;

public class WorkItemServiceImpl implements IWorkItemService {

	private final ProcessEngine engine;

	public WorkItemServiceImpl(ProcessEngine engine) {
		this.engine = engine;
	}

	@Override
	public List<WorkItem> findUnFinishedWorkItemByProcessInstId(long processInstId) {
		return engine.getWorkItemRepository().findUnFinishedWorkItems(processInstId);
	}

	@Override
	public void finishWorkItem(long workItemId, String userId, String workMemory, String bizState,
			String backoptions) {
		engine.getRunner().finishWorkItem(workItemId, userId, workMemory, bizState, backoptions);
	}

	@Override
	public List<Participant> queryActivityExecutors(long processInstId, String activityDefId) {
		return engine.getWorkItemRepository().findActivityExecutors(processInstId, activityDefId);
	}

	@Override
	public List<WorkItem> queryPersonFinishedWorkItems(String participant) {
		return engine.getWorkItemRepository().findFinishedWorkItems(participant);
	}
}
