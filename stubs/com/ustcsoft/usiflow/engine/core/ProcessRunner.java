// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.core;

import static com.ustcsoft.usiflow.engine.ProcessEngine.STATE_COMPLETED;
import static com.ustcsoft.usiflow.engine.ProcessEngine.STATE_NOT_STARTED;
import static com.ustcsoft.usiflow.engine.ProcessEngine.STATE_RUNNING;
import static com.ustcsoft.usiflow.engine.ProcessEngine.STATE_TERMINATED;
import static com.ustcsoft.usiflow.engine.ProcessEngine.STATE_WAITING;

import com.ustcsoft.usiflow.core.util.PrimaryKeyUtil;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.core.data.RelaDataManager;
import com.ustcsoft.usiflow.engine.model.ActivityInst;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessDefine;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.model.elements.TransitionElement;
import com.ustcsoft.usiflow.engine.repository.impl.ProcessInstanceRepositoryImpl;
import com.ustcsoft.usiflow.engine.repository.impl.WorkItemRepositoryImpl;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;
import com.ustcsoft.usiflow.service.filter.ProcessFilter;
import com.ustcsoft.usiflow.service.spi.IActivityTriggerEvent;
import com.ustcsoft.usiflow.service.spi.IParticipantService;
import com.ustcsoft.usiflow.service.spi.IProcessTriggerEvent;

import java.sql.Timestamp;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.SimpleEvaluationContext;

/**
 * 流转：创建、启动、终止流程实例，完成工作项后结束活动并进入后续活动。
 * 流转按流程实例的流程定义副本（WF_PROCESSDEFINE_PROCESSINST）进行，业务代码可以先改写副本中的参与者。
 */
public class ProcessRunner {

	private static final Logger logger = LoggerFactory.getLogger(ProcessRunner.class);
	private static final ExpressionParser PARSER = new SpelExpressionParser();

	private final ProcessEngine engine;

	public ProcessRunner(ProcessEngine engine) {
		this.engine = engine;
	}

	/** 当前时间取整到秒：活动、工作项的结束时间与流转记录的时间要相等 */
	private static Date now() {
		return new Timestamp(System.currentTimeMillis() / 1000 * 1000);
	}

	private ProcessInstanceRepositoryImpl processes() {
		return engine.getProcessInstanceRepository();
	}

	private WorkItemRepositoryImpl workItems() {
		return engine.getWorkItemRepository();
	}

	public ProcessInstance createProcess(String processDefName, String creator) {
		ProcessDefine pd = engine.getProcessDefineRepository().findPublishProcessDefine(processDefName);
		if (pd == null) {
			throw new IllegalArgumentException("流程[" + processDefName + "]没有已发布的版本");
		}
		long id = PrimaryKeyUtil.getPrimaryKey("processInstId");
		ProcessInstance pi = new ProcessInstance();
		pi.setProcessInstId(id);
		pi.setProcessDefId(pd.getProcessDefId());
		pi.setProcessDefName(pd.getProcessDefName());
		pi.setProcessInstName(pd.getProcessDefName());
		pi.setCreator(creator);
		pi.setCurrentState(STATE_NOT_STARTED);
		pi.setCreateTime(now());
		pi.setParentProcInstId(id);
		pi.setMainProcInstId(id);
		processes().insertProcessInst(pi);
		processes().insertProcessDefineProcessInst(pi, pd.getProcessDefContent());
		return pi;
	}

	public void startProcess(long processInstId) {
		ProcessInstance pi = load(processInstId);
		if (pi.getCurrentState() != STATE_NOT_STARTED) {
			throw new IllegalStateException("流程实例[" + processInstId + "]不是未启动状态，不能启动");
		}
		ProcessElement pe = processElement(pi);
		ActivityElement start = null;
		for (ActivityElement act : pe.getActivitys().values()) {
			if ("start".equals(act.getType())) {
				start = act;
				break;
			}
		}
		if (start == null) {
			throw new IllegalStateException("流程[" + pi.getProcessInstName() + "]没有开始活动");
		}
		List<IProcessTriggerEvent> events = processEvents(pe);
		for (IProcessTriggerEvent event : events) {
			event.beforeStart(processInstId);
		}
		Date now = now();
		processes().startProcessInst(processInstId, STATE_RUNNING, now);
		pi.setCurrentState(STATE_RUNNING);
		pi.setStartTime(now);
		for (ProcessFilter filter : engine.getFilters()) {
			filter.processStarted(pi);
		}
		newActivityInst(pi, start, STATE_COMPLETED, now);
		route(pi, pe, start, 0L, null, now);
		for (IProcessTriggerEvent event : events) {
			event.afterStart(processInstId);
		}
	}

	public void finishWorkItem(long workItemId, String userId, String workMemory, String bizState,
			String backoptions) {
		WorkItem item = workItems().findWorkItem(workItemId);
		if (item == null) {
			throw new IllegalArgumentException("工作项[" + workItemId + "]不存在");
		}
		if (item.getCurrentState() != STATE_RUNNING && item.getCurrentState() != STATE_WAITING) {
			throw new IllegalStateException("工作项[" + workItemId + "]已结束，不能再提交");
		}
		ProcessInstance pi = load(item.getProcessInstId());
		if (pi.getCurrentState() != STATE_RUNNING) {
			throw new IllegalStateException("流程实例[" + pi.getProcessInstId() + "]不在运行中");
		}
		ProcessElement pe = processElement(pi);
		ActivityElement act = pe.getActivitys().get(item.getActivityDefId());
		if (act == null) {
			throw new IllegalStateException("流程定义中没有活动[" + item.getActivityDefId() + "]");
		}
		Date now = now();
		workItems().finishWorkItem(workItemId, userId, workMemory, bizState, now);
		if (isActivityDone(act, item)) {
			completeActivity(pi, act, item.getActivityInstId(), now);
			route(pi, pe, act, workItemId, backoptions, now);
		}
	}

	/** 终止流程实例与其未完成的活动、工作项；不存在、已完成或已终止时不变 */
	public void terminateProcess(long processInstId) {
		ProcessInstance pi = processes().findProcessInst(processInstId);
		if (pi == null) {
			logger.warn("终止流程: 流程实例[{}]不存在", processInstId);
			return;
		}
		if (pi.getCurrentState() == STATE_COMPLETED || pi.getCurrentState() == STATE_TERMINATED) {
			return;
		}
		Date now = now();
		workItems().endProcessWorkItems(processInstId, STATE_TERMINATED, now);
		processes().endProcessActivityInsts(processInstId, STATE_TERMINATED, now);
		processes().endProcessInst(processInstId, STATE_TERMINATED, now);
		pi.setCurrentState(STATE_TERMINATED);
		pi.setEndTime(now);
		for (ProcessFilter filter : engine.getFilters()) {
			filter.processEnded(pi);
		}
	}

	/**
	 * 完成一个工作项后活动是否结束：没有未完成的工作项时结束；加签工作项或还有未完成的加签工作项时不结束活动；single 模式一项完成即结束；
	 * multi 模式按完成规则（all 全部、specifyNum 指定人数、specifyPercent 指定百分比）。
	 */
	private boolean isActivityDone(ActivityElement act, WorkItem item) {
		long activityInstId = item.getActivityInstId();
		if (workItems().getUnFinishedWorkItemCount(activityInstId) == 0) {
			return true;
		}
		if ("Y".equals(item.getIsAdd())) {
			return false;
		}
		for (WorkItem w : workItems().findActivityWorkItems(activityInstId)) {
			if ("Y".equals(w.getIsAdd()) && (w.getCurrentState() == STATE_RUNNING || w.getCurrentState() == STATE_WAITING)) {
				return false;
			}
		}
		if (!"multi".equalsIgnoreCase(act.getWiMode())) {
			return true;
		}
		long finished = workItems().getFinishedWorkItemCount(activityInstId);
		if ("specifyNum".equalsIgnoreCase(act.getFinishRule())) {
			return finished >= act.getFinishRquiredNum();
		}
		if ("specifyPercent".equalsIgnoreCase(act.getFinishRule())) {
			int total = workItems().getWorkItemCount(activityInstId);
			return finished * 100.0 / total >= act.getFinishRequiredPercent();
		}
		return false;
	}

	/** 结束活动实例，其余未完成的工作项终止 */
	private void completeActivity(ProcessInstance pi, ActivityElement act, long activityInstId, Date now) {
		List<IActivityTriggerEvent> events = activityEvents(act);
		for (IActivityTriggerEvent event : events) {
			event.beforeComplete(pi.getProcessInstId(), activityInstId);
		}
		workItems().endActivityWorkItems(activityInstId, STATE_TERMINATED, now);
		processes().endActivityInst(activityInstId, STATE_COMPLETED, now);
		ActivityInst ai = processes().findActivityInst(activityInstId);
		for (ProcessFilter filter : engine.getFilters()) {
			filter.activityEnded(pi, ai);
		}
		for (IActivityTriggerEvent event : events) {
			event.afterComplete(pi.getProcessInstId(), activityInstId);
		}
	}

	/**
	 * 从结束的活动流向后续活动：有自由流向（nextFreeActs）时按它，否则按满足条件的连线
	 * （splitMode 为 AND、OR 时取全部，其他取第一条满足条件的，没有时取第一条无条件的）。
	 */
	private void route(ProcessInstance pi, ProcessElement pe, ActivityElement from, long sourceWorkItemId,
			String backoptions, Date now) {
		Map<String, Object> relaData = new HashMap<String, Object>();
		for (ProcessFilter filter : engine.getFilters()) {
			filter.loadRelaData(pi, from.getId(), relaData);
		}
		List<String> targets = new ArrayList<String>();
		Object freeActs = relaData.get(RelaDataManager.NEXT_FREE_ACTS);
		if (freeActs instanceof List) {
			for (Object o : (List<?>) freeActs) {
				String id = o == null ? "" : o.toString().trim();
				if (!id.isEmpty() && !targets.contains(id)) {
					targets.add(id);
				}
			}
		}
		if (targets.isEmpty()) {
			Object conditions = relaData.get(RelaDataManager.EXPRESS_CONDITIONS);
			targets = selectTransitions(from,
					conditions instanceof Map ? (Map<?, ?>) conditions : new HashMap<String, Object>());
		}
		if (targets.isEmpty()) {
			throw new IllegalStateException("活动[" + from.getName() + "]没有满足条件的后续连线");
		}
		for (String id : targets) {
			ActivityElement to = pe.getActivitys().get(id);
			if (to == null) {
				throw new IllegalStateException("流程定义中没有活动[" + id + "]");
			}
			for (ProcessFilter filter : engine.getFilters()) {
				filter.transited(pi, from, to, now);
			}
			enterActivity(pi, pe, to, sourceWorkItemId, backoptions, now);
		}
	}

	private List<String> selectTransitions(ActivityElement from, Map<?, ?> conditions) {
		boolean all = "AND".equalsIgnoreCase(from.getSplitMode()) || "OR".equalsIgnoreCase(from.getSplitMode());
		List<String> targets = new ArrayList<String>();
		String fallback = null;
		for (TransitionElement tran : from.getAfterTrans()) {
			String condition = tran.getCondition();
			if (condition == null || condition.isEmpty()) {
				if (all) {
					targets.add(tran.getTo());
				} else if (fallback == null) {
					fallback = tran.getTo();
				}
			} else if (evaluate(condition, conditions)) {
				targets.add(tran.getTo());
				if (!all) {
					break;
				}
			}
		}
		if (targets.isEmpty() && fallback != null) {
			targets.add(fallback);
		}
		return targets;
	}

	/** 条件为 SpEL，变量为相关数据中的流转条件；不能求值时为 false */
	private boolean evaluate(String condition, Map<?, ?> variables) {
		String expression = condition.replace("&&", " and ").replace("||", " or ");
		try {
			SimpleEvaluationContext context = SimpleEvaluationContext.forReadOnlyDataBinding().withInstanceMethods()
					.build();
			for (Map.Entry<?, ?> e : variables.entrySet()) {
				context.setVariable(String.valueOf(e.getKey()), e.getValue());
			}
			return Boolean.TRUE.equals(PARSER.parseExpression(expression).getValue(context, Boolean.class));
		} catch (RuntimeException e) {
			logger.warn("流转条件求值失败: {}, {}", condition, e.getMessage());
			return false;
		}
	}

	/**
	 * 进入活动：结束活动在没有其他运行中的活动时结束流程；汇聚（joinMode 不是 XOR）要等上游活动都结束；
	 * toolApp 直接通过；其他活动生成工作项。
	 */
	private void enterActivity(ProcessInstance pi, ProcessElement pe, ActivityElement act, long sourceWorkItemId,
			String backoptions, Date now) {
		if ("finish".equals(act.getType())) {
			newActivityInst(pi, act, STATE_COMPLETED, now);
			if (processes().findActivityInsts(pi.getProcessInstId(), "4,10").isEmpty()) {
				completeProcess(pi, pe, now);
			}
			return;
		}
		if (!"XOR".equalsIgnoreCase(act.getJoinMode()) && upstreamRunning(pi, pe, act)) {
			logger.info("活动[{}]等待其他分支", act.getId());
			return;
		}
		List<IActivityTriggerEvent> events = activityEvents(act);
		for (IActivityTriggerEvent event : events) {
			event.beforeStart(pi.getProcessInstId(), act.getId());
		}
		boolean pass = "toolApp".equals(act.getType()) || "start".equals(act.getType());
		ActivityInst ai = newActivityInst(pi, act, pass ? STATE_COMPLETED : STATE_RUNNING, now);
		if (!pass) {
			createWorkItems(pi, pe, act, ai, sourceWorkItemId, backoptions, now);
		}
		for (ProcessFilter filter : engine.getFilters()) {
			filter.activityStarted(pi, ai);
		}
		for (IActivityTriggerEvent event : events) {
			event.afterStart(pi.getProcessInstId(), ai.getActivityInstId());
		}
		if (pass) {
			for (ProcessFilter filter : engine.getFilters()) {
				filter.activityEnded(pi, ai);
			}
			route(pi, pe, act, sourceWorkItemId, backoptions, now);
		}
	}

	/** 活动的上游（沿连线反向可达的活动）是否还有运行中的活动实例 */
	private boolean upstreamRunning(ProcessInstance pi, ProcessElement pe, ActivityElement act) {
		Set<String> upstream = new HashSet<String>();
		Deque<String> queue = new ArrayDeque<String>();
		queue.add(act.getId());
		while (!queue.isEmpty()) {
			String current = queue.poll();
			for (TransitionElement tran : pe.getTransitions()) {
				if (current.equals(tran.getTo()) && upstream.add(tran.getFrom())) {
					queue.add(tran.getFrom());
				}
			}
		}
		upstream.remove(act.getId());
		for (ActivityInst ai : processes().findActivityInsts(pi.getProcessInstId(), "4,10")) {
			if (upstream.contains(ai.getActivityDefId())) {
				return true;
			}
		}
		return false;
	}

	/** single 模式一个工作项（全部参与者），multi 模式每个参与者一个工作项 */
	private void createWorkItems(ProcessInstance pi, ProcessElement pe, ActivityElement act, ActivityInst ai,
			long sourceWorkItemId, String backoptions, Date now) {
		List<Participant> participants = resolveParticipants(pi, pe, act);
		if (participants.isEmpty()) {
			logger.warn("流程[{}]活动[{}]没有参与者", pi.getProcessInstId(), act.getId());
		}
		if ("multi".equalsIgnoreCase(act.getWiMode()) && participants.size() > 1) {
			for (Participant p : participants) {
				newWorkItem(pi, act, ai, Collections.singletonList(p), sourceWorkItemId, backoptions, now);
			}
		} else {
			newWorkItem(pi, act, ai, participants, sourceWorkItemId, backoptions, now);
		}
	}

	private void newWorkItem(ProcessInstance pi, ActivityElement act, ActivityInst ai, List<Participant> participants,
			long sourceWorkItemId, String backoptions, Date now) {
		long workItemId = PrimaryKeyUtil.getPrimaryKey("workItemId");
		WorkItem item = new WorkItem();
		item.setWorkItemId(workItemId);
		item.setWorkItemName(act.getName());
		item.setWorkItemType("man");
		item.setCurrentState(STATE_RUNNING);
		item.setLimitTime(act.getLimitTime());
		item.setActivityDefId(act.getId());
		item.setActivityInstId(ai.getActivityInstId());
		item.setProcessInstId(pi.getProcessInstId());
		item.setProcessDefName(pi.getProcessDefName());
		item.setStartTime(now);
		item.setIsAdd("N");
		item.setSourceworkItemId(sourceWorkItemId);
		item.setBackoptions(backoptions);
		// 只有一个人员参与者时直接记为办理人
		if (participants.size() == 1 && "person".equals(participants.get(0).getParticType())) {
			item.setParticipant(participants.get(0).getParticipant());
		}
		workItems().insertWorkItem(item);
		for (Participant p : participants) {
			Participant row = new Participant();
			row.setParticId(PrimaryKeyUtil.getPrimaryKey("participantId"));
			row.setWorkItemId(workItemId);
			row.setParticipant(p.getParticipant());
			row.setParticipant2(p.getParticipant2());
			row.setParticType(p.getParticType());
			workItems().insertPaericipant(row);
		}
	}

	/**
	 * 活动的参与者：process-starter 发起人；act-logic 由 particiLogic 指定的 IParticipantService bean 给出；
	 * act-executer 为 particiSpecActID 活动的办理人；其他取定义中的 Participants。去掉空的与重复的，
	 * 类型缺省为 person。开始活动之后的第一个活动没有参与者时由发起人办理。
	 */
	private List<Participant> resolveParticipants(ProcessInstance pi, ProcessElement pe, ActivityElement act) {
		List<Participant> list;
		String type = act.getParticipantType();
		if ("process-starter".equals(type)) {
			list = Collections.singletonList(starter(pi));
		} else if ("act-logic".equals(type)) {
			IParticipantService service = engine.getApplicationContext().getBean(act.getParticiLogic(),
					IParticipantService.class);
			list = service.createWorkItemParticipants(pi, act.getId());
		} else if ("act-executer".equals(type)) {
			list = workItems().findActivityExecutors(pi.getProcessInstId(), act.getParticiSpecActID());
		} else {
			list = act.getParticipants();
		}
		List<Participant> result = new ArrayList<Participant>();
		Set<String> seen = new HashSet<String>();
		if (list != null) {
			for (Participant p : list) {
				if (p == null || p.getParticipant() == null || p.getParticipant().trim().isEmpty()) {
					continue;
				}
				if (p.getParticType() == null || p.getParticType().isEmpty()) {
					p.setParticType("person");
				}
				if (seen.add(p.getParticType() + ":" + p.getParticipant())) {
					result.add(p);
				}
			}
		}
		if (result.isEmpty()) {
			for (TransitionElement tran : pe.getTransitions()) {
				ActivityElement from = pe.getActivitys().get(tran.getFrom());
				if (act.getId().equals(tran.getTo()) && from != null && "start".equals(from.getType())) {
					result.add(starter(pi));
					break;
				}
			}
		}
		return result;
	}

	private static Participant starter(ProcessInstance pi) {
		Participant p = new Participant();
		p.setParticipant(pi.getCreator());
		p.setParticType("person");
		return p;
	}

	private void completeProcess(ProcessInstance pi, ProcessElement pe, Date now) {
		List<IProcessTriggerEvent> events = processEvents(pe);
		for (IProcessTriggerEvent event : events) {
			event.beforeComplete(pi.getProcessInstId());
		}
		processes().endProcessInst(pi.getProcessInstId(), STATE_COMPLETED, now);
		pi.setCurrentState(STATE_COMPLETED);
		pi.setEndTime(now);
		for (ProcessFilter filter : engine.getFilters()) {
			filter.processEnded(pi);
		}
		for (IProcessTriggerEvent event : events) {
			event.afterComplete(pi.getProcessInstId());
		}
	}

	private ActivityInst newActivityInst(ProcessInstance pi, ActivityElement act, int state, Date now) {
		ActivityInst ai = new ActivityInst();
		ai.setActivityInstId(PrimaryKeyUtil.getPrimaryKey("activityInstId"));
		ai.setActivityInstName(act.getName());
		ai.setActivityDefId(act.getId());
		ai.setActivityType(act.getType());
		ai.setCurrentState(String.valueOf(state));
		ai.setProcessInstId(pi.getProcessInstId());
		processes().insertActivityInst(ai, now);
		return ai;
	}

	private ProcessInstance load(long processInstId) {
		ProcessInstance pi = processes().findProcessInst(processInstId);
		if (pi == null) {
			throw new IllegalArgumentException("流程实例[" + processInstId + "]不存在");
		}
		return pi;
	}

	/** 流程实例的流程定义副本，没有副本时用流程定义 */
	private ProcessElement processElement(ProcessInstance pi) {
		String content = processes().findProcessDefineContent(pi.getProcessInstId());
		if (content == null) {
			ProcessDefine pd = engine.getProcessDefineRepository().findProcessDefine(pi.getProcessDefId());
			content = pd == null ? null : pd.getProcessDefContent();
		}
		return ProcessDefineParser.createProcessXml(content);
	}

	private List<IProcessTriggerEvent> processEvents(ProcessElement pe) {
		List<IProcessTriggerEvent> events = new ArrayList<IProcessTriggerEvent>();
		for (String name : pe.getTriggerEvents()) {
			if (name != null && !name.isEmpty()) {
				events.add(handler(name, IProcessTriggerEvent.class));
			}
		}
		return events;
	}

	private List<IActivityTriggerEvent> activityEvents(ActivityElement act) {
		List<IActivityTriggerEvent> events = new ArrayList<IActivityTriggerEvent>();
		for (String name : act.getTriggerEvents()) {
			if (name != null && !name.isEmpty()) {
				events.add(handler(name, IActivityTriggerEvent.class));
			}
		}
		return events;
	}

	/** 事件的 bean 名称；没有这个 bean 时按类名创建（注入依赖） */
	private <T> T handler(String name, Class<T> type) {
		org.springframework.context.ApplicationContext ctx = engine.getApplicationContext();
		if (ctx.containsBean(name)) {
			return ctx.getBean(name, type);
		}
		try {
			return type.cast(ctx.getAutowireCapableBeanFactory().createBean(Class.forName(name)));
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("流程定义中的事件不存在: " + name, e);
		}
	}
}
