// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine;

import com.ustcsoft.usiflow.engine.core.ProcessRunner;
import com.ustcsoft.usiflow.engine.repository.impl.ProcessDefineRepositoryImpl;
import com.ustcsoft.usiflow.engine.repository.impl.ProcessInstanceRepositoryImpl;
import com.ustcsoft.usiflow.engine.repository.impl.RelevantDataRepositoryImpl;
import com.ustcsoft.usiflow.engine.repository.impl.WorkItemRepositoryImpl;
import com.ustcsoft.usiflow.engine.service.ActivityInstService;
import com.ustcsoft.usiflow.engine.service.FreeFlowService;
import com.ustcsoft.usiflow.engine.service.IProcessDefineService;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.engine.service.IWorkItemService;
import com.ustcsoft.usiflow.engine.service.impl.ProcessDefineServiceImpl;
import com.ustcsoft.usiflow.engine.service.impl.ProcessInstanceServiceImpl;
import com.ustcsoft.usiflow.engine.service.impl.WorkItemServiceImpl;
import com.ustcsoft.usiflow.service.filter.ProcessFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.context.ApplicationContext;

/**
 * 流程引擎：流程、活动、工作项都存在 WF_* 表中，用 ProcessEngineBuilder 建立。
 * 流程实例、活动实例和工作项共用以下状态值。
 */
public class ProcessEngine {

	public static final int STATE_NOT_STARTED = 2;
	public static final int STATE_WAITING = 4;
	public static final int STATE_TERMINATED = 7;
	public static final int STATE_RUNNING = 10;
	public static final int STATE_COMPLETED = 12;

	private final ApplicationContext applicationContext;
	private final ProcessDefineRepositoryImpl processDefineRepository;
	private final ProcessInstanceRepositoryImpl processInstanceRepository;
	private final WorkItemRepositoryImpl workItemRepository;
	private final RelevantDataRepositoryImpl relevantDataRepository;
	/** 过滤器按加入顺序调用 */
	private final List<ProcessFilter> filters = new CopyOnWriteArrayList<ProcessFilter>();
	private final ProcessRunner runner;
	private final IProcessInstanceService processInstanceService;
	private final IWorkItemService workItemService;
	private final IProcessDefineService processDefineService;
	private final ActivityInstService activityInstService;
	private final FreeFlowService freeFlowService;

	ProcessEngine(ApplicationContext applicationContext, ProcessDefineRepositoryImpl processDefineRepository,
			ProcessInstanceRepositoryImpl processInstanceRepository, WorkItemRepositoryImpl workItemRepository,
			RelevantDataRepositoryImpl relevantDataRepository) {
		this.applicationContext = applicationContext;
		this.processDefineRepository = processDefineRepository;
		this.processInstanceRepository = processInstanceRepository;
		this.workItemRepository = workItemRepository;
		this.relevantDataRepository = relevantDataRepository;
		this.runner = new ProcessRunner(this);
		this.processInstanceService = new ProcessInstanceServiceImpl(this);
		this.workItemService = new WorkItemServiceImpl(this);
		this.processDefineService = new ProcessDefineServiceImpl(this);
		this.activityInstService = new ActivityInstService(this);
		this.freeFlowService = new FreeFlowService(this);
	}

	public void addFilter(ProcessFilter filter) {
		filter.setProcessEngine(this);
		filters.add(filter);
	}

	public List<ProcessFilter> getFilters() {
		return filters;
	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public IProcessInstanceService getProcessInstanceService() {
		return processInstanceService;
	}

	public IWorkItemService getWorkItemService() {
		return workItemService;
	}

	public IProcessDefineService getProcessDefineService() {
		return processDefineService;
	}

	public ActivityInstService getActivityInstService() {
		return activityInstService;
	}

	public FreeFlowService getFreeFlowService() {
		return freeFlowService;
	}

	public ProcessRunner getRunner() {
		return runner;
	}

	public ProcessDefineRepositoryImpl getProcessDefineRepository() {
		return processDefineRepository;
	}

	public ProcessInstanceRepositoryImpl getProcessInstanceRepository() {
		return processInstanceRepository;
	}

	public WorkItemRepositoryImpl getWorkItemRepository() {
		return workItemRepository;
	}

	public RelevantDataRepositoryImpl getRelevantDataRepository() {
		return relevantDataRepository;
	}
}
