package com.dorreria.workflow.service;
import com.gexin.fastjson.JSON;
import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.spring.SpringContextHolder;
import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasRolesAccountDao;
import com.dorreria.base.service.BasDeptService;
import com.dorreria.base.service.BasEmpAccountService;
import com.dorreria.base.service.BasMenuService;
import com.dorreria.base.service.BasMessageService;
import com.dorreria.base.service.BasOrgService;
import com.dorreria.base.service.BasRolesAccountService;
import com.dorreria.base.service.BasSignaturePersonalService;
import com.dorreria.base.service.CommonService;
import com.dorreria.doc.entity.DocFileVersion;
import com.dorreria.doc.entity.DocFormFile;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.doc.service.DocFileVersionService;
import com.dorreria.doc.service.DocFormFileService;
import com.dorreria.gen.entity.GenForm;
import com.dorreria.gen.entity.GenFormFlow;
import com.dorreria.gen.service.GenFormFlowService;
import com.dorreria.gen.service.GenFormService;
import com.dorreria.workflow.entity.StfBusinessProcess;
import com.dorreria.workflow.entity.WfWorkitemAdd;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.ProcessEngineBuilder;
import com.ustcsoft.usiflow.engine.core.RelaDataManagerBuilder;
import com.ustcsoft.usiflow.engine.core.data.RelaDataManager;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.repository.IProcessInstanceRepository;
import com.ustcsoft.usiflow.engine.repository.IRelevantDataRepository;
import com.ustcsoft.usiflow.engine.repository.IWorkItemRepository;
import com.ustcsoft.usiflow.engine.service.IProcessDefineService;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.engine.service.IWorkItemService;
import com.ustcsoft.usiflow.service.filter.DataSourceRelaDataFilter;
import com.ustcsoft.usiflow.service.filter.LoggerProcessFilter;
import com.ustcsoft.usiflow.service.filter.TransCtrlFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.PostConstruct;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.DocumentException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
@DependsOn("SpringContextHolder")
public class FlowUtilService {
	/**
	 * The engine and its services are built in init(), not injected, so they are null until init()
	 * has run.
	 */
	Logger logger = Logger.getLogger(FlowUtilService.class);
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BeetlSQLHelper beetls;
	private ProcessEngine processEngine;
	private IProcessInstanceService procInstService;
	private IWorkItemService workItemService;
	private IProcessDefineService proservice;
	private IProcessInstanceRepository procInstRep;
	@Autowired
	private BasMessageService msgService;
	@Autowired
	private StfBusinessProcessService sbpservice;
	@Autowired
	private BasMenuService menuservice;
	@Autowired
	private GenFormService genFormService;
	@Autowired
	private GenFormFlowService genformflowService;
	@Autowired
	private CommonService commonService;
	@Autowired
	private BasEmpAccountService basEmpAccountService;
	@Autowired
	private BasRolesAccountDao basrolesaccountDao;
	@Autowired
	private BasDeptService basDeptService;
	@Autowired
	private BasOrgService basOrgService;
	@Autowired
	private BasRolesAccountService basrolesaccountService;
	@Autowired
	private BasMessageService basmessageService;
	@Autowired
	private BasSignaturePersonalService bassignaturepersonalService;
	@Autowired
	private WfProcessinstRollService wfprocessinstrollService;
	private static final String splitstr = "@#@";
	@Autowired
	private BasRolesAccountService basRolesAccountService;
	@Autowired
	private DocFormFileService docFormFileService;
	@Autowired
	private DocFileVersionService docFileVersionService;
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private WfWorkitemAddService wfWorkitemAddService;
	@Value("${flow.revokeFlowType:create}")
	private String revokeFlowType;

	@PostConstruct
	public void init() {
		logger.info("初始化流程引擎...");
		// Filters are added in the order they are applied, so keep the sequence logging,
		// transaction control, then data source.
		processEngine = new ProcessEngineBuilder(SpringContextHolder.getApplicationContext()).buildProcessEngine();
		// 注册过滤器链
		processEngine.addFilter(new LoggerProcessFilter());
		processEngine.addFilter(new TransCtrlFilter());
		processEngine.addFilter(new DataSourceRelaDataFilter());

		procInstService = processEngine.getProcessInstanceService();
		workItemService = processEngine.getWorkItemService();
		proservice = processEngine.getProcessDefineService();
		procInstRep = SpringContextHolder.getApplicationContext().getBean(IProcessInstanceRepository.class);
		logger.info("初始化流程引擎...完成!");
	}

	public Long createAndStartProcess(Long userId, String formCode, Long businessMainId) throws GEPSBisException {
		// With a null app the process is only created and started, not submitted; the org comes
		// from the login user through the overload below.
		return createAndStartProcess(userId, formCode, businessMainId, "", new HashMap(), null);
	}

	public Long createAndStartProcess(Long userId, String formCode, Long businessMainId, String title, String app)
			throws GEPSBisException {
		return createAndStartProcess(userId, formCode, businessMainId, title, new HashMap(), app);
	}

	public Long createAndStartProcess(Long userId, String formCode, Long businessMainId, String title)
			throws GEPSBisException {
		// Uses the current login user's org rather than looking it up from userId.
		return createAndStartProcess(userId, formCode, businessMainId, SysUtils.getLoginUser().getOrgid(), title,
				new HashMap(), null);
	}

	public Long createAndStartProcess(Long userId, String formCode, Long businessMainId, String title,
			Map<String, Object> condtion, String app) throws GEPSBisException {
		return createAndStartProcess(userId, formCode, businessMainId, SysUtils.getLoginUser().getOrgid(), title,
				condtion, app);
	}

	/**
	 * A per-org form flow overrides the form's default flow code. Without one, the default flow
	 * must be shared or list this org, or creation fails.
	 */
	public Long createAndStartProcess(Long userId, String formCode, Long businessMainId, Long orgId, String title,
			Map<String, Object> condtion, String app) throws GEPSBisException {
		GenForm form = genFormService.findGenFormByCode(formCode);
		if (form == null) {
			logger.error("创建流程失败,未找到对应表单！");
			throw new GEPSBisException("创建流程失败,未找到对应表单！");
		}
		if (orgId == null) {
			// A null orgId is resolved from the starting user's account.
			orgId = basEmpAccountService.findByAccountId(userId).getOrgId();
		}
		GenFormFlow genFormFlow = genformflowService.findByFormIdAndApplyOrgs(form.getId(), null, orgId.toString());
		String flowCode = form.getFlowCode();
		if (genFormFlow != null) {
			flowCode = genFormFlow.getFlowCode();
		} else {
			// 未配置单位流程时，检查表单流程是否共享或适用于当前单位
			boolean flag = false;
			// Checked before the process lookup, because the default flow code is the lookup key.
			if (!StringUtils.isNotEmpty(flowCode)) {
				logger.error("创建流程失败,未找到表单对应流程！");
				throw new GEPSBisException("创建流程失败,未找到表单对应流程！");
			}
			List<StfBusinessProcess> list = sbpservice.findByDesignName(flowCode);
			StfBusinessProcess stfBusinessProcess = list.isEmpty() ? null : list.get(0);
			if (stfBusinessProcess != null) {
				String shareType = stfBusinessProcess.getShareType();
				// Evaluates as shared OR (applyOrgs present AND listed). The trailing comma on
				// both sides stops org 1 matching an entry of 12: "12,5" becomes "12,5,", which
				// does not contain "1,".
				if ("1".equals(shareType) || StringUtils.isNotEmpty(stfBusinessProcess.getApplyOrgs())
						&& stfBusinessProcess.getApplyOrgs().concat(",").contains(orgId.toString().concat(","))) {
					flag = true;
				}
			}
			if (!flag) {
				logger.error("创建流程失败,当前单位暂未配置流程，请联系系统管理员");
				throw new GEPSBisException("创建流程失败,当前单位暂未配置流程，请联系系统管理员");
			}
		}
		// Reached with an empty code only when a per-org flow exists but has a blank flow code.
		if (!StringUtils.isEmpty(flowCode)) {
			ProcessInstance processinst = procInstService.createAndStartProcess(flowCode, userId.toString());
			saveProcInstIdInBusiness(form.getBusiTable(), businessMainId, processinst.getProcessInstId());
			// Only app "1" also submits the first step right away; a DocumentException from that
			// is rethrown as a business exception.
			if ("1".equals(app)) {
				try {
					excuteFlowDefault(Long.valueOf(processinst.getProcessInstId()), formCode, businessMainId, title,
							condtion);
				} catch (DocumentException e) {
					logger.error("流程提交失败！");
					throw new GEPSBisException("流程提交失败！");
				}
			}
			return processinst.getProcessInstId();
		}
		logger.error("创建流程失败,未找到表单对应流程！");
		throw new GEPSBisException("创建流程失败,未找到表单对应流程！");
	}

	public Long createAndStartProcess(Long userId, String flowCode, String tableName, Long businessMainId)
			throws GEPSBisException {
		if (StringUtils.isNotBlank(flowCode)) {
			ProcessInstance processinst = procInstService.createAndStartProcess(flowCode, userId.toString());
			saveProcInstIdInBusiness(tableName, businessMainId, processinst.getProcessInstId());
			return processinst.getProcessInstId();
		}
		logger.error("创建流程失败,未找到表单对应流程！");
		throw new GEPSBisException("创建流程失败,未找到表单对应流程！");
	}

	public Long createAndStartProcess(Long userId, String formCode, Long businessMainId, Map<String, Object> conditions)
			throws GEPSBisException {
		GenForm from = genFormService.findGenFormByCode(formCode);
		if (from != null && !StringUtils.isEmpty(from.getFlowCode())) {
			RelaDataManager relaDataManager = RelaDataManagerBuilder.buildRelaDataManager();
			// Created without starting, so the routing conditions are stored before the first
			// transition is evaluated.
			ProcessInstance processinst = procInstService.createProcess(from.getFlowCode(), userId.toString());
			Long processInstId = processinst.getProcessInstId();
			// 启动前写入路由条件
			relaDataManager.setExpressConditions(processInstId, null, conditions);
			procInstService.startProcess(processInstId);
			saveProcInstIdInBusiness(from.getBusiTable(), businessMainId, processInstId);
			return processInstId;
		}
		logger.error("创建流程失败,未找到表单对应流程！");
		throw new GEPSBisException("创建流程失败,未找到表单对应流程！");
	}

	public Long startAndReportProcess(Long userId, String formCode, Long businessMainId, Long orgId, String title,
			Map<String, Object> condtion, String app, String parts) throws GEPSBisException {
		GenForm form = genFormService.findGenFormByCode(formCode);
		if (form == null) {
			logger.error("创建流程失败,未找到表单对应流程！");
			throw new GEPSBisException("创建流程失败,未找到表单对应流程！");
		}
		if (orgId == null) {
			orgId = basEmpAccountService.findById(userId).getOrgId();
		}
		GenFormFlow genFormFlow = genformflowService.findByFormIdAndApplyOrgs(form.getId(), null, orgId.toString());
		String flowCode = form.getFlowCode();
		if (genFormFlow != null) {
			flowCode = genFormFlow.getFlowCode();
		}
		if (form != null && !StringUtils.isEmpty(flowCode)) {
			ProcessInstance processinst = procInstService.createProcess(flowCode, userId.toString());
			// Participants for the first activity have to exist before startProcess moves the
			// instance into it.
			genNextActParticipants(processinst.getProcessInstId(), userId,
					getFirstAct(Long.valueOf(processinst.getProcessInstId())), formCode, "");
			procInstService.startProcess(processinst.getProcessInstId());
			if ("1".equals(app)) {
				try {
					excuteFlowDefault(userId, Long.valueOf(processinst.getProcessInstId()), formCode, businessMainId,
							title, condtion, "", parts);
				} catch (DocumentException e) {
					logger.error("流程提交失败！");
					throw new GEPSBisException("流程提交失败！");
				}
			}
			return processinst.getProcessInstId();
		}
		logger.error("创建流程失败,未找到表单对应流程！");
		throw new GEPSBisException("创建流程失败,未找到表单对应流程！");
	}

	public void excuteFlow(Long processInstId, Long userId, Long orgId, String formCode, String businessMainId,
			String conditions, String toActIds, String TH, String advice, String title, Long msglevel, String listUrl,
			String nextPersons, String backActId, Long workItemId, String signpic, String copyPersons,
			String backoptions, String follows) throws GEPSBisException, DocumentException {
		excuteFlow(processInstId, userId, orgId, formCode, businessMainId, conditions, toActIds, TH, advice, title,
				msglevel, listUrl, nextPersons, backActId, workItemId, signpic, copyPersons, backoptions, follows, null,
				null, null);
	}

	public void excuteFlow(Long processInstId, Long userId, Long orgId, String formCode, String businessMainId,
			String conditions, String toActIds, String TH, String advice, String title, Long msglevel, String listUrl,
			String nextPersons, String backActId, Long workItemId, String signpic, String copyPersons,
			String backoptions, String follows, String fileIds, String actAttitude, String attitudeOptions)
			throws GEPSBisException, DocumentException {
		// Taken before this item is finished so message handling can tell which work items are
		// new.
		Long maxworkitemid = queryCurrentWorkItem(processInstId);
		if (StringUtils.isBlank(toActIds) && StringUtils.isNotBlank(backActId)) {
			toActIds = backActId;
		}
		IWorkItemService worktoItemService = processEngine.getWorkItemService();
		// If the user holds no item directly, the item is taken over as an agent. userId becomes
		// AGENT_TO_ACCOUNT and the caller is kept in agentId, which is written to
		// AGENT_PARTICIPANT after finishing.
		workItemId = this.getWorkItemIdNoAgent(processInstId, workItemId);
		Long agentId = null;
		if (workItemId == null) {
			Map m = this.getWorkItemIdAgent(processInstId, workItemId);
			agentId = userId;
			userId = Long.valueOf(m.get("AGENT_TO_ACCOUNT").toString());
			workItemId = Long.valueOf(m.get("WORKITEMID").toString());
		}

		// 停用工作项原有附件，再保存本次提交的附件
		List<DocFormFile> orifiles = docFormFileService.listFormFileByPK("workitem", "888888", workItemId.toString());
		orifiles.forEach(file1 -> {
			file1.setIsUse("N");
			docFormFileService.saveDocFormFile(file1);
		});
		if (StringUtils.isNotBlank(fileIds)) {
			FormFileBean formfile = new FormFileBean();
			formfile.setPrimaryKey(workItemId);
			List<DocFormFile> panelfilelist = new ArrayList<DocFormFile>(fileIds.split(",").length + 1);
			// fileIds is a comma list of file version ids. A non-numeric entry throws
			// NumberFormatException after the old files were already disabled.
			for (String id : fileIds.split(",")) {
				DocFormFile file = new DocFormFile();
				file.setFileTypeId("888888");
				file.setFileVersionId(Long.parseLong(id));
				file.setPrimaryKey(Objects.toString(workItemId));
				file.setIsUse("Y");
				file.setFormId("workitem");
				panelfilelist.add(file);
				DocFileVersion version = docFileVersionService.findDocFileVersion(file.getFileVersionId());
				if (version != null) {
					file.setFileName(version.getOriginalName());
					file.setOriginalName(version.getOriginalName());
				}
			}
			formfile.setPanelfilelist(panelfilelist);
			docFormFileService.SaveFormFileBean(formfile);
		}

		IWorkItemRepository workItemRep = processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
		WorkItem workItem = workItemRep.findWorkItem(workItemId);
		// For an item opened with backoptions "1" and a source item, a plain submit goes back to
		// the source activity, addressed only to the source item's participant.
		if (StringUtils.isBlank(backActId) && "1".equals(workItem.getBackoptions())
				&& workItem.getSourceworkItemId() != 0L) {
			WorkItem sourceworkItem = workItemRep.findWorkItem(workItem.getSourceworkItemId());
			backActId = sourceworkItem.getActivityDefId();

			Participant p = new Participant();
			p.setParticipant(sourceworkItem.getParticipant());
			p.setParticType("person");
			nextPersons = JSON.toJSONString(Arrays.asList(p));
		}
		// Any back target turns this submit into a return ("TH").
		if (StringUtils.isNotBlank(backActId)) {
			TH = "TH";
		}
		/*
		 * 设置路由数据
		 */

		Map<String, Object> conditionAll = new HashMap<String, Object>();
		RelaDataManager release;
		release = RelaDataManagerBuilder.buildRelaDataManager();
		IRelevantDataRepository relDataRes = SpringContextHolder.getApplicationContext()
				.getBean(IRelevantDataRepository.class);
		// All relevant data of the instance is cleared, so routing depends only on the conditions
		// passed in this call.
		relDataRes.deleteRelevantData(processInstId.longValue());

		if (StringUtils.isNotBlank(conditions)) {
			// Conditions are joined by "@#@". Later entries overwrite earlier keys with the same
			// name.
			for (String con : conditions.split(splitstr)) {
				conditionAll.putAll(buildCondition(con));
			}
		}
		// Business status defaults to "2" unless the conditions carry a "status" value.
		String status = StrKit.notNull(conditionAll.get("status")) ? conditionAll.get("status").toString() : "2";

		// 先清空原有跳转信息，再设置 NextFreeActs
		relDataRes.deleteRelevantData(processInstId.longValue(), workItem.getActivityDefId(), "nextFreeActs");
		if (StringUtils.isNotBlank(toActIds))
			release.setNextFreeActs(processInstId, workItem.getActivityDefId(),
					Arrays.asList(toActIds.split(splitstr)));

		// On a return, this runs before the current item is finished.
		if ("TH".equals(TH)) {
			this.endWorkItemWhenTh(userId, processInstId, workItemId);
		}

		// Evaluated before finishWorkItem, so it reflects the state before this submit.
		boolean isAllWorkDoned = this.isAllWorkItemIsDoneWhenPass(processInstId, workItemId);
		boolean isStart = this.isStartActivity(processInstId, workItemId, toActIds);
		// Participants are generated for explicitly chosen persons, or for the path decided by
		// isStartActivity.
		if (isStart || StringUtils.isNotBlank(nextPersons)) {
			this.genNextActParticipants(processInstId, userId, toActIds, formCode, nextPersons);
		}

		// 加签更新
		List<WfWorkitemAdd> adds = wfWorkitemAddService.findByWorkitemid("1", workItemId);
		if (!adds.isEmpty()) {
			for (WfWorkitemAdd add : adds) {
				// On a return, add-sign records are closed without sending the add-sign.
				if (!"TH".equals(TH))
					addSign(add.getMsgId(), add.getAddPersons());
				add.setIsUse("N");
				wfWorkitemAddService.saveWfWorkitemAdd(add);
			}
		}
		worktoItemService.finishWorkItem(workItemId, userId.toString(), advice, TH, backoptions);
		if (agentId != null) {
			String agentUpdateSql = " update wf_workitem w set w.AGENT_PARTICIPANT=" + agentId + " where w.workitemid="
					+ workItemId;
			sqlHelper.exeNativeSQL(agentUpdateSql);
		}
		this.setWorkmemoryPic(workItemId, signpic, follows, actAttitude, attitudeOptions);
		// Status "3" only when every target is act_finish, e.g. "act_finish" or
		// "act_finish@#@act_finish".
		if (StringUtils.isNotBlank(toActIds) && toActIds.replaceAll(splitstr, "").equals("act_finish")) {
			status = "3";
		}
		// A return to the first activity sets status "21". This overrides "3" and the condition
		// status.
		if ("TH".equals(TH) && this.getFirstAct(processInstId).equals(backActId)) {
			status = "21";
		}
		// The business status is written only from the start activity or on a return; other steps
		// leave it unchanged.
		if (isStart || "TH".equals(TH)) {
			this.updateBusinessStatus(formCode, businessMainId, processInstId, status);
		}
		logger.info("执行流程生成消息的相关信息:{isAllWorkDoned:" + isAllWorkDoned + ",status:" + status + ",workitemid:"
				+ workItemId + ",formCode:" + formCode + ",businessMainId:" + businessMainId + ",processInstId:"
				+ processInstId + ",toActIds:'" + toActIds + "',conditions:'" + conditions + "',nextPersons:'"
				+ nextPersons + "',backActId:'" + backActId + "',title:'" + title + "'}");
		this.sysMsgdeal(maxworkitemid, workItemId, formCode, businessMainId, processInstId, TH, title, isAllWorkDoned,
				msglevel, listUrl, userId, follows);
		sendCopyMsg(workItemId, processInstId, formCode, businessMainId, copyPersons, title, workItem.getActivityDefId(),
				msglevel);

	}

}
