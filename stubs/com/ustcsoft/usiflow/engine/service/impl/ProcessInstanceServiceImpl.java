// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.service.impl;

import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;

public class ProcessInstanceServiceImpl implements IProcessInstanceService {

	private final ProcessEngine engine;

	public ProcessInstanceServiceImpl(ProcessEngine engine) {
		this.engine = engine;
	}

	@Override
	public ProcessInstance createProcess(String processDefName, String creator) {
		return engine.getRunner().createProcess(processDefName, creator);
	}

	@Override
	public ProcessInstance createAndStartProcess(String processDefName, String creator) {
		ProcessInstance pi = engine.getRunner().createProcess(processDefName, creator);
		engine.getRunner().startProcess(pi.getProcessInstId());
		return findProcessById(pi.getProcessInstId());
	}

	@Override
	public void startProcess(long processInstId) {
		engine.getRunner().startProcess(processInstId);
	}

	@Override
	public void terminateProcess(long processInstId) {
		engine.getRunner().terminateProcess(processInstId);
	}

	@Override
	public ProcessInstance findProcessById(long processInstId) {
		return engine.getProcessInstanceRepository().findProcessInst(processInstId);
	}
}
