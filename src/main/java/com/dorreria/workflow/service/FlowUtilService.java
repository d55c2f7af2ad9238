/*
 * Wraps the usiflow process engine for form-driven approvals. It starts instances and links them
 * to business rows, submits, returns, withdraws and revokes steps, and adds signers. It also works
 * out outgoing lines and participants from each instance's own copy of the definition XML. Engine
 * handles are built once in init and shared by every method. A submission normally runs
 * getLineCondition, which evaluates conditions and people, then excuteFlow, which finishes the
 * work item through the engine, updates workflow_status by processinstid and calls sysMsgdeal.
 * sysMsgdeal messages only work items above the id read before finishing. The remaining methods
 * are history, attachment and permission queries.
 */
package com.dorreria.workflow.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.spring.SpringContextHolder;
import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.DateUtils;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasRolesAccountDao;
import com.dorreria.base.entity.BasDept;
import com.dorreria.base.entity.BasEmpAccount;
import com.dorreria.base.entity.BasMenu;
import com.dorreria.base.entity.BasMessage;
import com.dorreria.base.entity.BasOrg;
import com.dorreria.base.entity.BasRolesAccount;
import com.dorreria.base.entity.BasSignaturePersonal;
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
import com.dorreria.gen.util.FreeMarkerUtil;
import com.dorreria.workflow.entity.StfBusinessProcess;
import com.dorreria.workflow.entity.WfActivityParams;
import com.dorreria.workflow.entity.WfProcessinstRoll;
import com.dorreria.workflow.entity.WfWorkitemAdd;
import com.gexin.fastjson.JSON;
import com.ustcsoft.usiflow.core.util.PrimaryKeyUtil;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.ProcessEngineBuilder;
import com.ustcsoft.usiflow.engine.core.RelaDataManagerBuilder;
import com.ustcsoft.usiflow.engine.core.data.RelaDataManager;
import com.ustcsoft.usiflow.engine.model.ActivityInst;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessDefine;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.model.elements.TransitionElement;
import com.ustcsoft.usiflow.engine.repository.IProcessDefineRepository;
import com.ustcsoft.usiflow.engine.repository.IProcessInstanceRepository;
import com.ustcsoft.usiflow.engine.repository.IRelevantDataRepository;
import com.ustcsoft.usiflow.engine.repository.IWorkItemRepository;
import com.ustcsoft.usiflow.engine.service.IProcessDefineService;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.engine.service.IWorkItemService;
import com.ustcsoft.usiflow.engine.xml.Dom4jProcDefParser;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;
import com.ustcsoft.usiflow.service.filter.DataSourceRelaDataFilter;
import com.ustcsoft.usiflow.service.filter.LoggerProcessFilter;
import com.ustcsoft.usiflow.service.filter.TransCtrlFilter;
import com.ustcsoft.usiflow.service.spi.IParticipantService;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.servlet.ModelAndView;

/**
 * 通用流程引擎
 * 工作流工具类
 *
 * The DependsOn annotation makes Spring initialise the SpringContextHolder bean before this one.
 * DependsOn makes the bean named SpringContextHolder initialise first. Every public method runs in
 * a transaction.
 * Every public method runs in a transaction, so the inserts and the update in
 * restartProInstForFmBudget commit or roll back together.
 */
@Component
@Transactional
@DependsOn("SpringContextHolder")
public class FlowUtilService {
	Logger logger = Logger.getLogger(FlowUtilService.class);
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BeetlSQLHelper beetls;
	/**
	 * Assigned only in init, together with the four service and repository handles below. They are
	 * not injected, so every flow method depends on the post-construct step having run.
	 */
	private ProcessEngine processEngine;// 工作流引擎
	private IProcessInstanceService procInstService;//流程实例管理接口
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
	/**
	 * Separates several target activity ids in toActIds, condition groups in conditions, and
	 * per-target participant JSON blocks in nextPersons. genNextActParticipants writes the same
	 * literal directly, so both must stay equal.
	 */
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
	/**
	 * Chooses how the originator's revoke in rollbackFlow works. With the default create, the
	 * business row is moved to a fresh instance and the old one is terminated; any other value
	 * terminates and restarts the same instance.
	 */
	@Value("${flow.revokeFlowType:create}")
	private String revokeFlowType;

	/**
	 * Runs once after injection. The builder reads beans from the context held by
	 * SpringContextHolder, which must already be populated; that is why the class depends on that
	 * bean.
	 */
	@PostConstruct
	public void init() {
		logger.info("初始化流程引擎...");
		processEngine = new ProcessEngineBuilder(SpringContextHolder.getApplicationContext()).buildProcessEngine();
		// 注册过滤器链
		processEngine.addFilter(new LoggerProcessFilter());
		processEngine.addFilter(new TransCtrlFilter());
		processEngine.addFilter(new DataSourceRelaDataFilter());

		// Service handles are cached once here, although several methods still fetch repositories
		// from the engine's context on each call.
		procInstService = processEngine.getProcessInstanceService();
		workItemService = processEngine.getWorkItemService();
		proservice = processEngine.getProcessDefineService();
		// The instance repository comes from the Spring context rather than the engine;
		// genNextActParticipants uses it to store each instance's rewritten definition XML.
		procInstRep = SpringContextHolder.getApplicationContext().getBean(IProcessInstanceRepository.class);
		logger.info("初始化流程引擎...完成!");
	}

	/**
	 * Convenience start with an empty title, an empty condition map and a null app flag, so the
	 * process is created, started and linked to the business row but not submitted. The org used
	 * to choose the flow is the logged-in user's org, taken in the six-argument overload.
	 */
	public Long createAndStartProcess(Long userId, String formCode, Long businessMainId) throws GEPSBisException {
		return createAndStartProcess(userId, formCode, businessMainId, "", new HashMap(), null);
	}

	/**
	 * Same as above but with a title. When app equals "1", the instance is also submitted along
	 * its first outgoing line right after starting.
	 */
	public Long createAndStartProcess(Long userId, String formCode, Long businessMainId, String title, String app)
			throws GEPSBisException {
		return createAndStartProcess(userId, formCode, businessMainId, title, new HashMap(), app);
	}

	/**
	 * Uses the logged-in user's org, an empty condition map and no app flag, so no automatic
	 * submission follows.
	 */
	public Long createAndStartProcess(Long userId, String formCode, Long businessMainId, String title)
			throws GEPSBisException {
		return createAndStartProcess(userId, formCode, businessMainId, SysUtils.getLoginUser().getOrgid(), title,
				new HashMap(), null);
	}

	/**
	 * Fills orgId from the logged-in user before delegating, so the account lookup in the main
	 * overload runs only if that org id is null.
	 */
	public Long createAndStartProcess(Long userId, String formCode, Long businessMainId, String title,
			Map<String, Object> condtion, String app) throws GEPSBisException {
		return createAndStartProcess(userId, formCode, businessMainId, SysUtils.getLoginUser().getOrgid(), title,
				condtion, app);
	}

	/**
	 * Main start path: picks the flow code, creates and starts the instance as userId, writes the
	 * instance id and default status into the form's business table, and optionally submits the
	 * first step. A form-flow binding for the org wins. Otherwise the form's own flow code is used
	 * only if its business process is shared (share type "1") or lists the org in applyOrgs.
	 */
	public Long createAndStartProcess(Long userId, String formCode, Long businessMainId, Long orgId, String title,
			Map<String, Object> condtion, String app) throws GEPSBisException {
		GenForm form = genFormService.findGenFormByCode(formCode);
		// A missing form stops everything before any engine call.
		if (form == null) {
			logger.error("创建流程失败,未找到对应表单！");
			throw new GEPSBisException("创建流程失败,未找到对应表单！");
		}
		// orgId is resolved from the starting account when none was supplied.
		if (orgId == null) {
			orgId = basEmpAccountService.findByAccountId(userId).getOrgId();
		}
		// A binding found for this form and org replaces the form's default flow code, and the
		// share checks below are skipped entirely.
		GenFormFlow genFormFlow = genformflowService.findByFormIdAndApplyOrgs(form.getId(), null, orgId.toString());
		String flowCode = form.getFlowCode();
		if (genFormFlow != null) {
			flowCode = genFormFlow.getFlowCode();
		} else {
			// 未配置单位流程时，检查表单流程是否共享或适用于当前单位
			boolean flag = false;
			// Without a binding the form must carry its own flow code; a blank one is rejected
			// before the share lookup.
			if (!StringUtils.isNotEmpty(flowCode)) {
				logger.error("创建流程失败,未找到表单对应流程！");
				throw new GEPSBisException("创建流程失败,未找到表单对应流程！");
			}
			List<StfBusinessProcess> list = sbpservice.findByDesignName(flowCode);
			// Only the first business process with that design name is considered. No match leaves
			// flag false, and the start is refused.
			StfBusinessProcess stfBusinessProcess = list.isEmpty() ? null : list.get(0);
			if (stfBusinessProcess != null) {
				String shareType = stfBusinessProcess.getShareType();
				// Evaluates as shared OR (applyOrgs present AND listed). The commas around
				// both sides stop org 2 matching an entry of 12: "12,5" becomes ",12,5,", which
				// does not contain ",2,".
				if ("1".equals(shareType) || StringUtils.isNotEmpty(stfBusinessProcess.getApplyOrgs())
						&& ",".concat(stfBusinessProcess.getApplyOrgs()).concat(",").contains(",".concat(orgId.toString()).concat(","))) {
					flag = true;
				}
			}
			if (!flag) {
				logger.error("创建流程失败,当前单位暂未配置流程，请联系系统管理员");
				throw new GEPSBisException("创建流程失败,当前单位暂未配置流程，请联系系统管理员");
			}
		}
		// A blank code reaches this point only when a binding exists but holds no flow code; that
		// case falls through to the error below.
		if (!StringUtils.isEmpty(flowCode)) {
			ProcessInstance processinst = procInstService.createAndStartProcess(flowCode, userId.toString());
			// The instance id is written back immediately, because updateBusinessStatus and the
			// rollback updates later select business rows by processinstid.
			saveProcInstIdInBusiness(form.getBusiTable(), businessMainId, processinst.getProcessInstId());
			// With app "1", the creator's first step is finished at once by excuteFlowDefault. A
			// DocumentException from reading the definition is reported as GEPSBisException.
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

	/**
	 * Starts by flow code and table name directly, with no form lookup and no org share check; the
	 * caller must pass the table that belongs to that flow.
	 */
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

	/**
	 * Variant that seeds routing conditions. The instance is created unstarted, and the conditions
	 * are stored as express conditions under a null activity id, so transitions evaluated during
	 * start can read them. No org binding is consulted; the form's own flow code is used.
	 */
	public Long createAndStartProcess(Long userId, String formCode, Long businessMainId, Map<String, Object> conditions)
			throws GEPSBisException {
		GenForm from = genFormService.findGenFormByCode(formCode);
		if (from != null && !StringUtils.isEmpty(from.getFlowCode())) {
			RelaDataManager relaDataManager = RelaDataManagerBuilder.buildRelaDataManager();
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

	/**
	 * Start-and-submit for a given user. Unlike createAndStartProcess, it finds the account with
	 * findById and applies no share check when no binding exists. It also resolves participants of
	 * the first business activity before starting, and it does not call saveProcInstIdInBusiness.
	 */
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
			// Creating without starting leaves room to rewrite the first activity's participants.
			// With an empty nextPersons, genNextActParticipants expands that activity's
			// organisation entries and role-template entries into concrete people, and
			// startProcess then creates work items for them.
			genNextActParticipants(processinst.getProcessInstId(), userId,
					getFirstAct(Long.valueOf(processinst.getProcessInstId())), formCode, "");
			procInstService.startProcess(processinst.getProcessInstId());
			// parts is handed on as nextPersons, so the caller can name the receivers of the step
			// that follows the first one.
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

	/**
	 * Shorthand that leaves attachment ids, attitude and attitude options null. setWorkmemoryPic
	 * therefore stores empty strings for the latter two, and the work item ends with no active
	 * attachments.
	 */
	public void excuteFlow(Long processInstId, Long userId, Long orgId, String formCode, String businessMainId,
			String conditions, String toActIds, String TH, String advice, String title, Long msglevel, String listUrl,
			String nextPersons, String backActId, Long workItemId, String signpic, String copyPersons,
			String backoptions, String follows) throws GEPSBisException, DocumentException {
		excuteFlow(processInstId, userId, orgId, formCode, businessMainId, conditions, toActIds, TH, advice, title,
				msglevel, listUrl, nextPersons, backActId, workItemId, signpic, copyPersons, backoptions, follows, null,
				null, null);
	}

	/**
	 * Finishes the current user's pending work item and moves the instance on. The order is fixed:
	 * the watermark id is read, and the item is resolved directly or through an agent. Attachments
	 * and routing data are then replaced, target participants rewritten and pending add-signs
	 * handled. The engine finishes the item, and only then are status, messages and copies
	 * written. backActId, or TH equal to "TH", marks a return.
	 */
	public void excuteFlow(Long processInstId, Long userId, Long orgId, String formCode, String businessMainId,
			String conditions, String toActIds, String TH, String advice, String title, Long msglevel, String listUrl,
			String nextPersons, String backActId, Long workItemId, String signpic, String copyPersons,
			String backoptions, String follows, String fileIds, String actAttitude, String attitudeOptions)
			throws GEPSBisException, DocumentException {
		// Highest work item id before the engine runs. sysMsgdeal treats only items above it as
		// newly created and sends them to-do messages.
		Long maxworkitemid = queryCurrentWorkItem(processInstId);
		// A return target given without explicit targets becomes the target list, so free routing
		// sends the item back there.
		if (StringUtils.isBlank(toActIds) && StringUtils.isNotBlank(backActId)) {
			toActIds = backActId;
		}
		IWorkItemService worktoItemService = processEngine.getWorkItemService();
		// The requested id is kept because the direct lookup replaces workItemId with null when
		// the user holds no such item, and the agent lookup still needs the original value.
		Long requestedWorkItemId = workItemId;
		workItemId = this.getWorkItemIdNoAgent(processInstId, workItemId);
		Long agentId = null;
		// Agent case: the logged-in user acts for someone else. userId is switched to that
		// principal so the engine finishes the item in their name, and the real actor is kept in
		// agentId for the AGENT_PARTICIPANT update after finishing.
		if (workItemId == null) {
			Map m = this.getWorkItemIdAgent(processInstId, requestedWorkItemId);
			if (m == null) {
				throw new GEPSBisException("没有找到可处理的工作项");
			}
			agentId = userId;
			userId = Long.valueOf(m.get("AGENT_TO_ACCOUNT").toString());
			workItemId = Long.valueOf(m.get("WORKITEMID").toString());
		}

		// 停用工作项原有附件，再保存本次提交的附件
		List<DocFormFile> orifiles = docFormFileService.listFormFileByPK("workitem", "888888", workItemId.toString());
		// Every attachment linked to this work item under file type "888888" is switched to N
		// before the new set is saved. After the call only the ids in fileIds are active, and
		// blank fileIds leaves none.
		orifiles.forEach(file1 -> {
			file1.setIsUse("N");
			docFormFileService.saveDocFormFile(file1);
		});
		if (StringUtils.isNotBlank(fileIds)) {
			FormFileBean formfile = new FormFileBean();
			formfile.setPrimaryKey(workItemId);
			List<DocFormFile> panelfilelist = new ArrayList<DocFormFile>(fileIds.split(",").length + 1);
			// Each id must be a numeric file version id; a non-number throws NumberFormatException
			// and aborts the submission. Display and original names are copied from the version
			// when one is found.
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
		// Resubmit case: the caller gave no return target, the item carries backoptions "1", and
		// it has a source item. The step then goes straight back to the source item's activity and
		// to that item's participant as a person, serialised in the same JSON form as nextPersons.
		if (StringUtils.isBlank(backActId) && "1".equals(workItem.getBackoptions())
				&& workItem.getSourceworkItemId() != 0L) {
			WorkItem sourceworkItem = workItemRep.findWorkItem(workItem.getSourceworkItemId());
			backActId = sourceworkItem.getActivityDefId();

			Participant p = new Participant();
			p.setParticipant(sourceworkItem.getParticipant());
			p.setParticType("person");
			nextPersons = JSON.toJSONString(Arrays.asList(p));
		}
		// Any return target, given or derived above, turns the action into TH. TH ends sibling
		// work items, can set status 21 and makes sysMsgdeal clear the instance's to-dos.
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
		// All relevant data of the instance is deleted before new routing is written, so free
		// targets or conditions left by an earlier submission cannot steer this one.
		relDataRes.deleteRelevantData(processInstId.longValue());

		if (StringUtils.isNotBlank(conditions)) {
			// Each @#@ group is parsed by buildCondition and merged, and a key found in several
			// groups keeps the value from the last group. The parsed map is read only for status
			// below.
			for (String con : conditions.split(splitstr)) {
				conditionAll.putAll(buildCondition(con));
			}
		}
		// Status comes from a status term in the conditions, otherwise "2". Example: conditions
		// #status#=='5' gives "5". It can still be replaced by 3 or 21 further down.
		String status = StrKit.notNull(conditionAll.get("status")) ? conditionAll.get("status").toString() : "2";

		// 先清空原有跳转信息，再设置 NextFreeActs
		relDataRes.deleteRelevantData(processInstId.longValue(), workItem.getActivityDefId(), "nextFreeActs");
		// Free next activities are stored for the activity being finished. Example: toActIds
		// act_4@#@act_5 stores the list [act_4, act_5].
		if (StringUtils.isNotBlank(toActIds))
			release.setNextFreeActs(processInstId, workItem.getActivityDefId(),
					Arrays.asList(toActIds.split(splitstr)));

		// On a return, the other pending work items and activity instances of this instance are
		// closed before the engine finishes this item.
		if ("TH".equals(TH)) {
			this.endWorkItemWhenTh(userId, processInstId, workItemId);
		}

		// Both checks run before finishWorkItem because they count pending items that still
		// include this one. isStartActivity, despite its name, tells whether finishing this item
		// completes its activity.
		boolean isAllWorkDoned = this.isAllWorkItemIsDoneWhenPass(processInstId, workItemId);
		boolean isStart = this.isStartActivity(processInstId, workItemId, toActIds);
		// Target participants are rewritten into the instance definition only when this item
		// completes its activity or the caller named people. Otherwise the stored definition is
		// used as it is.
		if (isStart || StringUtils.isNotBlank(nextPersons)) {
			this.genNextActParticipants(processInstId, userId, toActIds, formCode, nextPersons);
		}

		// 加签更新
		List<WfWorkitemAdd> adds = wfWorkitemAddService.findByWorkitemid("1", workItemId);
		if (!adds.isEmpty()) {
			for (WfWorkitemAdd add : adds) {
				if (!"TH".equals(TH))
					addSign(add.getMsgId(), add.getAddPersons());
				add.setIsUse("N");
				wfWorkitemAddService.saveWfWorkitemAdd(add);
			}
		}
		// The engine finishes the item under userId, which is the principal in the agent case,
		// with the advice text, the action code and the back options.
		worktoItemService.finishWorkItem(workItemId, userId.toString(), advice, TH, backoptions);
		// Written only after finishing, so the acting agent is stored alongside the principal
		// recorded as participant.
		if (agentId != null) {
			String agentUpdateSql = " update wf_workitem w set w.AGENT_PARTICIPANT=" + agentId + " where w.workitemid="
					+ workItemId;
			sqlHelper.exeNativeSQL(agentUpdateSql);
		}
		// Signature picture, follow type and attitude fields are written with native SQL because
		// they are not among the finishWorkItem arguments.
		this.setWorkmemoryPic(workItemId, signpic, follows, actAttitude, attitudeOptions);
		// Separators are stripped before the comparison, so act_finish and act_finish@#@ both mean
		// a submission straight to the end and set status 3.
		if (StringUtils.isNotBlank(toActIds) && toActIds.replaceAll(splitstr, "").equals("act_finish")) {
			status = "3";
		}
		// A return to the first business activity, as given by getFirstAct, sets status 21. This
		// check follows the finish check, so it takes precedence.
		if ("TH".equals(TH) && this.getFirstAct(processInstId).equals(backActId)) {
			status = "21";
		}
		// The business status changes only when the activity completes or on a return. A partial
		// sign-off in a multi-person activity leaves it untouched.
		if (isStart || "TH".equals(TH)) {
			this.updateBusinessStatus(formCode, businessMainId, processInstId, status);
		}
		logger.info("执行流程生成消息的相关信息:{isAllWorkDoned:" + isAllWorkDoned + ",status:" + status + ",workitemid:"
				+ workItemId + ",formCode:" + formCode + ",businessMainId:" + businessMainId + ",processInstId:"
				+ processInstId + ",toActIds:'" + toActIds + "',conditions:'" + conditions + "',nextPersons:'"
				+ nextPersons + "',backActId:'" + backActId + "',title:'" + title + "'}");
		// Messages are built last, after the engine has created successor work items, using the id
		// read at the start as the watermark.
		this.sysMsgdeal(maxworkitemid, workItemId, formCode, businessMainId, processInstId, TH, title, isAllWorkDoned,
				msglevel, listUrl, userId, follows);
		// Copy messages look up the menu or url property on the activity of the item just
		// finished.
		sendCopyMsg(workItemId, processInstId, formCode, businessMainId, copyPersons, title, workItem.getActivityDefId(),
				msglevel);

	}
	
	/**
	 * Withdraw by the person who handled a to-do message. The message must be marked handled (N)
	 * and belong to the current account, and no successor item may be done yet. In a multi-person
	 * activity whose finish rule is all, every work item of that activity instance counts as
	 * withdrawn; otherwise only the message's own item does.
	 */
	public void rollbackFlow(Long msgId,String workmemory,String roleType) throws DocumentException, GEPSBisException{		
		IWorkItemRepository workItemRep = processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
		
		BasMessage msg=basmessageService.findBasMessage(msgId);
		if(msg==null){
			throw new GEPSBisException("没有找到该事项");
		}
		if(!"N".equals(msg.getIsUse())){
			throw new GEPSBisException("该事项还未处理，不能撤回");
		}
		
		Map<String,Object> paras=new HashMap<>(4);
		paras.put("processinstid", msg.getProcessinstid());
		paras.put("msgId", msgId);
		paras.put("accountId", SysUtils.getLoginAccountId());
		paras.put("isDeal", "Y");
		if(beetls.getIntValue("workflow.flow.checkMsgPerm", paras)==0){
			throw new GEPSBisException("不是您处理的待办，无法撤回");
		}
		WorkItem work=workItemRep.findWorkItem(msg.getWorkitemid());
		IProcessDefineRepository pdr = SpringContextHolder.getApplicationContext().getBean(IProcessDefineRepository.class);
		ProcessInstance process = procInstService.findProcessById(msg.getProcessinstid());
		ProcessDefine pd = pdr.findPublishProcessDefine(process.getProcessInstName());
    	ActivityElement activityXml=(ActivityElement) pd.getProcessElement().getActivitys().get(work.getActivityDefId()); 
		List<Long> workItemIds=new ArrayList<Long>();
    	if("multi".equalsIgnoreCase(activityXml.getWiMode())&&"all".equalsIgnoreCase(activityXml.getFinishRule())){
    		List<WorkItem> workItems=workItemRep.findActivityWorkItems(work.getActivityInstId());
    		for(WorkItem workitem:workItems){
    			workItemIds.add(workitem.getWorkItemId());
    		}
    	}else{
    		workItemIds.add(work.getWorkItemId());
    	}		
		paras.put("workItemIds", workItemIds);
		// A positive count from this named query refuses the withdrawal, reporting that a later
		// step has already been submitted.
		if(beetls.getIntValue("workflow.flow.checkFllowWorkItemDone",paras)>0){
			throw new GEPSBisException("该事项后续节点有人提交，不能撤回"); 
		}
		// Accounts returned here receive the withdrawal notice at the end of the general
		// rollbackFlow.
		List<Long> receiveIds=beetls.getList("workflow.flow.getUndoAcount", paras, Long.class);		
		// Passes flowStatus "2" for the business row, together with the withdrawn activity id.
		rollbackFlow(workItemIds,msgId, msg.getBusiMainId(), msg.getProcessinstid(),msg.getFormCode(),work.getActivityDefId(),receiveIds,workmemory,"2",roleType);
	}


	/**
	 * Originator revoke of a running instance. Only the creator may do it, and an instance in
	 * state 12 is refused. Accounts from workflow.flow.getAllAcount are notified, and the general
	 * method runs its instance branch with status "1".
	 */
	public void rollbackFlow(String busiMainId,Long processinstid,String formCode,String workmemory,String roleType) throws DocumentException, GEPSBisException{
		ProcessInstance process = procInstService.findProcessById(processinstid);
		if(process.getCurrentState()==12){
			throw new GEPSBisException("流程已结束无法撤销");
		}
		if(!SysUtils.getLoginAccountId().toString().equals(process.getCreator())){
			throw new GEPSBisException("您暂时没有权限撤销");
		}
		Map<String,Object> paras=new HashMap<String,Object>(4);
		paras.put("processinstid", processinstid);
		paras.put("accountId", SysUtils.getLoginAccountId());
		List<Long> receiveIds=beetls.getList("workflow.flow.getAllAcount", paras, Long.class);				
		rollbackFlow(null,null,busiMainId,processinstid,formCode,getFirstAct(process.getProcessInstName()),receiveIds,workmemory,"1",roleType);
	}


	/**
	 * Shared rollback. With msgId set, it undoes the steps that followed the given work items and
	 * reopens the message's own item. With msgId null, it cancels all pending items and then
	 * replaces or restarts the instance, depending on revokeFlowType. Both paths record a
	 * WfProcessinstRoll row and notify receiveIds.
	 */
	public void rollbackFlow(List<Long> workItemIds,Long msgId, String busiMainId,Long processinstid,String formCode,
			String actId,List<Long> receiveIds,String workmemory,String flowStatus,String roleType) throws DocumentException, GEPSBisException{

		LoginUser user=SysUtils.getLoginUser();		
		List<WorkItem> workList = workItemService.findUnFinishedWorkItemByProcessInstId(processinstid);
		// An instance with no unfinished items has ended, so nothing can be rolled back; the
		// message names the operation by roleType.
		if(workList.isEmpty()){
			throw new GEPSBisException("流程已结束无法"+roleType);
		}
    	// Label used in the notice: roleType when given, otherwise 撤回 for the instance path and 撤销
    	// for the message path.
    	String taskName="";    	
    	if(!StringUtils.isEmpty(roleType)){
    		taskName=roleType;
    	}else{
    		if(msgId==null){
    			taskName="撤回";
    		}else{
    			taskName="撤销";
    		}
    	}
    	IProcessDefineRepository pdr = SpringContextHolder.getApplicationContext().getBean(IProcessDefineRepository.class);
		ProcessInstance process = procInstService.findProcessById(processinstid);
		ProcessDefine pd = pdr.findPublishProcessDefine(process.getProcessInstName());
		// Message path: the four updates below act on successors of the withdrawn items, found
		// through sourceworkitemid. Their activity instances and work items get state 7, the work
		// items become BizState roll with the reason, and their messages become D. Transition rows
		// are matched by transtime equal to the withdrawn items' end time. Negating processinstid
		// keeps these rows but takes them out of every query filtered by the real instance id.
		if(msgId!=null){
			BasMessage msg=basmessageService.findBasMessage(msgId);		
			Map<String, Object> paras=new HashMap<>(10);
			paras.put("workItemIds", workItemIds);
			paras.put("processinstid", msg.getProcessinstid());
			paras.put("workmemory", workmemory);
			String sql="update wf_activityinst t set t.currentstate=7,t.processinstid=-t.processinstid where  t.processinstid=#processinstid# and t.activityinstid in ( select w.activityinstid from WF_WORKITEM w where  w.sourceworkitemid in(#join(workItemIds)#)) ";
			String trslsql="update wf_transctrl t set t.processinstid=-t.processinstid where exists ( select 1 from WF_WORKITEM w where t.transtime=w.endtime and w.workitemid in(#join(workItemIds)#)) and t.processinstid=#processinstid#";
			String msgsql="update bas_message t set t.is_use='D' where exists ( select 1 from WF_WORKITEM w where t.workitemid=w.workitemid and w.sourceworkitemid in(#join(workItemIds)#)) and t.processinstid=#processinstid#";
			String worksql="update WF_WORKITEM w set w.currentstate=7,w.BizState='roll',w.workmemory=#workmemory#,w.processinstid=-w.processinstid where w.sourceworkitemid in(#join(workItemIds)#) and w.processinstid=#processinstid#";
			beetls.updateBysql(sql,paras);
			beetls.updateBysql(trslsql,paras);
			beetls.updateBysql(msgsql,paras);
			beetls.updateBysql(worksql,paras);
			
			// Only the message's own work item is reopened: its activity instance and item return
			// to state 10 with end time and memo cleared, and the receipt and message become
			// pending again.
			paras.put("workItemId", msg.getWorkitemid());
			paras.put("msgId", msgId);	
			String sql2="update wf_activityinst t set t.currentstate=10   where exists ( select 1 from WF_WORKITEM w where t.activityinstid=w.activityinstid and w.workitemid=#workItemId#) and t.processinstid=#processinstid#";
			String worksql2="update WF_WORKITEM t set t.currentstate=10,t.endtime=null,t.workmemory=null where t.workitemid=#workItemId# and t.processinstid=#processinstid#";
			String msgsql2="update BAS_MESSAGE_RECEIVE t set t.is_deal='N',T.DEAL_TIME=NULL where t.msg_id=#msgId#";
			String msgsql3="update BAS_MESSAGE t set t.is_use='Y' where t.msg_id=#msgId#";
			beetls.updateBysql(sql2,paras);
			beetls.updateBysql(worksql2,paras);
			beetls.updateBysql(msgsql2,paras);
			beetls.updateBysql(msgsql3,paras);
			updateBusinessStatus(formCode,busiMainId,processinstid,flowStatus);
		}else{

			// Instance path: messages of every currently unfinished work item are marked D first,
			// in both modes.
			if(processinstid!=null){
				GenForm from=genFormService.findGenFormByCode(formCode);
				List<Long> unworkItemIds=new ArrayList<Long>(workList.size());
				
				for(WorkItem workItem:workList){
					unworkItemIds.add(workItem.getWorkItemId());
				}				
    			Map<String,Object> paras=new HashMap<>(8);
    			paras.put("unworkItemIds", unworkItemIds);
    			paras.put("processinstid", processinstid);
    			String msgsql="update bas_message t set t.is_use='D' where exists ( select 1 from WF_WORKITEM w where t.workitemid=w.workitemid and w.workitemid in(#join(unworkItemIds)#)) and t.processinstid=#processinstid#";
    			beetls.updateBysql(msgsql,paras);				
				// create mode: a new instance is started by definition name for the current user,
				// and the business row is repointed to it with the new status. The old instance is
				// then terminated, and its history stays under the old id.
				if("create".equals(revokeFlowType)){
					Long processinstidnew=procInstService.createAndStartProcess(pd.getProcessDefName(),user.getAccountid().toString()).getProcessInstId();					
					paras.put("processinstidnew", processinstidnew);
					String updateSql="update "+from.getBusiTable()+" t set t.processinstid=#processinstidnew#,t.workflow_status="+flowStatus+",t.MODIFY_TIME=now() where t.processinstid=#processinstid#";					
					beetls.updateBysql(updateSql,paras);
					procInstService.terminateProcess(processinstid);
				}else{
					String updateSql="update "+from.getBusiTable()+" t set t.workflow_status="+flowStatus+",t.MODIFY_TIME=now() where t.processinstid=#processinstid#";					
					beetls.updateBysql(updateSql,paras);					
					String sql="update WF_WORKITEM w set w.BizState='roll',w.workmemory=?1 where w.CURRENTSTATE in(10,4) and w.processinstid="+processinstid;
					sqlHelper.exeNativeSQL(sql,new Object[]{"发起人撤回,撤回原因:"+workmemory});
					procInstService.terminateProcess(processinstid);
					sql="update wf_processinst w set w.CURRENTSTATE='2' where w.processinstid="+processinstid;
					sqlHelper.exeNativeSQL(sql);
					procInstService.startProcess(processinstid);
				}
			}	
		}
		// Every rollback leaves a WfProcessinstRoll record; msgId stays null for originator
		// revokes.
		WfProcessinstRoll entity=new WfProcessinstRoll();
		entity.setBusiMainId(busiMainId);
		entity.setProcessinstid(processinstid);
		entity.setMsgId(msgId);
		entity.setFormCode(formCode);
		wfprocessinstrollService.saveWfProcessinstRoll(entity);
		// No notice is sent when there are no receivers. The text combines the label, the user
		// name, the process name, the form title and the reason, and links to the read-only form
		// page.
		if(!receiveIds.isEmpty()){
			String title=genFormService.getFlowTitle(formCode, busiMainId);					
			msgService.saveMessage(processinstid,null,"【流程"+taskName+"-"+user.getAccountName()+"】"+pd.getProcessCHName()+Objects.toString(title, "")+",撤回原因:"+workmemory,
				   "{formCode:'"+formCode+"',id:"+busiMainId+"}",
				   user.getAccountid(),receiveIds,"/GenForm/form?newpage=true&formcode="+formCode+"&isdetail=true&id="+busiMainId,"3",formCode,busiMainId,null,null,true);
		}			
	}
	
	
	/**
	 * Adds extra signers to a pending to-do. The message must exist and still be in use (Y), and
	 * checkSign must accept the accounts. The WfWorkitemAdd row is saved in both cases. For type
	 * "1" nothing more happens now, and excuteFlow creates the work items when this item is
	 * submitted; other types create them immediately.
	 */
	public void addSign(Long msgId,String accoundIds,String type) throws GEPSBisException{		
		if(msgId==null||StringUtils.isBlank(accoundIds)){
			throw new GEPSBisException("请选择加签的人员");
		}		
		BasMessage msg=basmessageService.findBasMessage(msgId);
		if(msg==null){
			throw new GEPSBisException("没有找到该待办事项");
		}
		if(!"Y".equals(msg.getIsUse())){
			throw new GEPSBisException("该事项已处理，不能加签");
		}
		JsonMsg jsonmsg=wfWorkitemAddService.checkSign(msgId, accoundIds);
		//先判断该人员是否已经处理过这个工作项
		if(!jsonmsg.isSuccess()){
			throw new GEPSBisException((jsonmsg.getMsg()).toString());
		}
		WfWorkitemAdd add=new WfWorkitemAdd();
		add.setAddPersons(accoundIds);
		add.setAddType(type);
		add.setIsUse("Y");

		add.setWorkitemid(msg.getWorkitemid());
		add.setProcessinstid(msg.getProcessinstid());
		add.setMsgId(msgId);
		wfWorkitemAddService.saveWfWorkitemAdd(add);
		if("1".equals(type)){//返签则不需生成实际签收的工作项
			return;
		}
		addSign(msgId,accoundIds);
	}
	
	/**
	 * Creates add-sign work items now and sends their to-dos. The max work item id is taken before
	 * insertion, so sysMsgdeal, called with a null current item and action add, messages exactly
	 * the inserted items that have no message yet.
	 */
	public void addSign(Long msgId,String accoundIds) throws GEPSBisException{		
		if(msgId==null||StringUtils.isBlank(accoundIds)){
			throw new GEPSBisException("请选择加签的人员");
		}		
		BasMessage msg=basmessageService.findBasMessage(msgId);
		if(msg==null){
			throw new GEPSBisException("没有找到该待办事项");
		}
		Long maxworkitemid=queryCurrentWorkItem(msg.getProcessinstid());
		IWorkItemRepository workItemRep = processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
		WorkItem work=workItemRep.findWorkItem(msg.getWorkitemid());
		genAddSignWorkItem(work,accoundIds);	
		sysMsgdeal(maxworkitemid, null, msg.getFormCode(), msg.getBusiMainId(), msg.getProcessinstid(), "add", null, true,null, null, null,null);
	}
	
	//加签时生成工作项
	public void genAddSignWorkItem(WorkItem work,String accoundIds){			
		// For each comma-separated account id, inserts a pending (state 10) work item in the same
		// activity instance, flagged isAdd Y, plus one person participant row. Ids must be
		// numeric, and a repeated id yields two items. Keys are drawn from PrimaryKeyUtil under
		// workItemId and participantId.
		IWorkItemRepository workItemRep = processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
		String[] ids=accoundIds.split(",");
		System.out.println("sssssss");
		for(String id:ids){
			WorkItem workItem = new WorkItem();
			workItem.setWorkItemName(work.getWorkItemName());
			workItem.setActivityInstId(work.getActivityInstId());//动态节点直接挂在当前的节点下，不用新生成节点实例			
			workItem.setActivityDefId(work.getActivityDefId());
			workItem.setWorkItemType("man");
			workItem.setProcessInstId(work.getProcessInstId());				
			workItem.setCurrentState(10);	
			workItem.setProcessDefName(work.getProcessDefName());				
			workItem.setLimitTime(work.getLimitTime()); 
			workItem.setStartTime(new Date());
			workItem.setParticipant(id);
			workItem.setIsAdd("Y");
			long workItemId = PrimaryKeyUtil.getPrimaryKey("workItemId");				
			workItem.setWorkItemId(workItemId);		
			Participant p = new Participant();
			p.setParticId(PrimaryKeyUtil.getPrimaryKey("participantId"));
			p.setWorkItemId(workItemId);	
			p.setParticipant(id);
			p.setParticType("person");
			BasEmpAccount account=basEmpAccountService.findById(Long.parseLong(id));
			if(account!=null){
				p.setParticipant2(account.getAccountName());
			}
			workItemRep.insertWorkItem(workItem);			
			workItemRep.insertPaericipant(p);
		}		
	}
	
	   
	   
	   /**
	    * Placeholders are numbered out of order. The array is signpic, workItemId, follows,
	    * attitude, attitude options, matching ?1 to ?5, so the work item id binds to ?2 in the
	    * WHERE clause. Null follows or attitude values are stored as empty strings.
	    */
	   private void setWorkmemoryPic(Long workItemId,String signpic,String follows,String actAttitude,String attitudeOptions) 
			   {
			   String updateSql="update wf_workitem w  set w.WORKMEMORY_PIC=?1,w.FOLLOW_TYPE=?3,w.ATTITUDE=?4,w.ATTITUDE_OPTIONS=?5 where w.WORKITEMID=?2";
			   sqlHelper.exeNativeSQL(updateSql,new Object[]{signpic,workItemId,(follows==null?"":follows),(actAttitude==null?"":actAttitude),(attitudeOptions==null?"":attitudeOptions)});
		   }
	   //流程提前终止
	   public void stopFlow(Long processInstId,String businessMainId,Long workItemId,String signpic,String follows,String actAttitude,String attitudeOptions){
	    	// Ends the instance early from one work item. The item gets its signature data, an end
	    	// time and state 12 directly in SQL. The current user's to-do for it and all to-dos of
	    	// the instance are then removed, and the engine terminates the instance last.
	    	String updateSql="update wf_workitem w  set w.WORKMEMORY_PIC=?1,w.FOLLOW_TYPE=?3,w.ATTITUDE=?4,w.ATTITUDE_OPTIONS=?5,w.ENDTIME=now(),w.CURRENTSTATE=12 where w.WORKITEMID=?2";
			   sqlHelper.exeNativeSQL(updateSql,new Object[]{signpic,workItemId,(follows==null?"":follows),(actAttitude==null?"":actAttitude),(attitudeOptions==null?"":attitudeOptions)});
			   msgService.delMydealByWorkitemid(workItemId,SysUtils.getLoginAccountId(),null);
	    	//逻辑删除所有代办、签收、办理人员信息
	    	msgService.delMydealByProcessinstid(processInstId,businessMainId);
	       procInstService.terminateProcess(processInstId);
	    }

    /**
     * 生成下一节点的参与者
     *
     * @param processInstId 流程实例ID，必填
     * @param userId        操作者ID, 必填
     * @param toActIds      要流转的目标活动环节ID，多个以@#@分隔
     * @param nextPersons   要流转的目标活动环节的指定参与者的JSON形式。
     * @see Participant
     */
    private void genNextActParticipants(Long processInstId, Long userId, String toActIds,String formCode,   String nextPersons) {
        // Rewrites participant elements of the target activities in this instance's own definition
        // XML and stores it back, so the engine creates work items for concrete people. For each
        // target, a non-blank nextPersons slot replaces the participants with the given list.
        // Otherwise organisation entries and entries whose id holds a > template are expanded into
        // person entries, and plain entries stay. Accounts are de-duplicated within one target.
        ProcessInstance processInstance = procInstService.findProcessById(processInstId);
        Document processDefContentDOC = ProcessDefineParser.createDocument(sbpservice.queryFlowContent(null, processInstId));


        ProcessElement processXml = ProcessDefineParser.createProcessXml(processDefContentDOC.asXML());
        //处理工具应用(后附加应用)伪节点
        int length = toActIds.split("@#@").length;

        for (int i = 0; i < length; i++) {
            if ("toolApp".equals(processXml.getActivitys().get(toActIds.split("@#@")[i]).getType())) {
                List<TransitionElement> list = processXml.getActivitys().get(toActIds.split("@#@")[i]).getAfterTrans();
                for (TransitionElement tran : list) {
                    toActIds += "@#@" + tran.getTo();
                    nextPersons = Objects.toString(nextPersons, "") + "@#@";
                }
            }
        }

        for (int i = 0; i < toActIds.split("@#@").length; i++) {
            //处理工具应用(后附加应用)伪节点
            if ("toolApp".equals(processXml.getActivitys().get(toActIds.split("@#@")[i]).getType())) {
                continue;
            }
            Map<String, String> userids = new HashMap<>();
            Element Participants = (Element) processDefContentDOC.selectSingleNode("/ProcessDefine/Activitys/Activity[@id='" + toActIds.split("@#@")[i] + "']/Participants");
            Element participantType = (Element) processDefContentDOC.selectSingleNode("/ProcessDefine/Activitys/Activity[@id='" + toActIds.split("@#@")[i] + "']/participantType");
            List<Element> participantEleList = (List) processDefContentDOC.selectNodes("/ProcessDefine/Activitys/Activity[@id='" + toActIds.split("@#@")[i] + "']/Participants/participant");
            List<Participant> participantList;
            // 保留末尾的空段，使参与者与目标环节按位置对应
            if (StringUtils.isNotBlank(nextPersons) && StringUtils.isNotBlank(nextPersons.replaceAll("@#@", "")) && StringUtils.isNotBlank(nextPersons.split("@#@", -1)[i])) {
                // Explicit people replace the template. The participantType element is set to
                // org-role, and if the JSON list is non-empty, every participant element is
                // removed and one is added per distinct person id with its name and type.
                participantType.setText("org-role");
                participantList = JSONArray.parseArray(nextPersons.split("@#@", -1)[i], Participant.class);
                if (participantList.size() > 0) {
                    for (Element  element : participantEleList) {
                        Participants.remove(element);
                    }
                    for (Participant participant : participantList) {
                        if (userids.containsKey(participant.getParticipant())) {
                            continue;
                        } else {
                            userids.put(participant.getParticipant(), null);
                        }
                        Element tmpparticipant = Participants.addElement("participant");
                        tmpparticipant.addAttribute("id", participant.getParticipant());
                        tmpparticipant.addAttribute("name", participant.getParticipant2());
                        tmpparticipant.addAttribute("type", participant.getParticType());
                    }

                }
            }
            else {  //处理模版中参与者变量解析
                String split= ">";
                BasEmpAccount creater = basEmpAccountService.findById(Long.parseLong(processInstance.getCreator()));
                Map<String, Object>  map =new HashMap<>();
                // Creator fields are exposed to FreeMarker as creater. businessUnitId and
                // businessUnitOrgId are the org's belonging dept and that dept's org when the org
                // has one, otherwise the creator's own dept and org.
                Map<String, Object> creatermap = BeanUtil.beanToMap(creater);
                    BasOrg org = basOrgService.findByOrgId(creater.getOrgId());
                    if (org.getBelongDept() != null) {
                        creatermap.put("businessUnitId", org.getBelongDept());
                        BasDept belongedept = basDeptService.findByDeptId(org.getBelongDept());
                        if (belongedept != null)
                            creatermap.put("businessUnitOrgId", belongedept.getOrgId());
                    } else {
                        creatermap.put("businessUnitId", creater.getDeptId());
                        creatermap.put("businessUnitOrgId", creater.getOrgId());
                    }
                    map.put("creater", creatermap);
                    map.put("loginuser",SysUtils.getLoginUser());

                //解析流程表单
                try {
                    //获取流程业务参数
                    Map<String, Object> formparam = getFormParams(processInstId, formCode);
                    // Form parameters are layered on top when they load; a failure is ignored, and
                    // templates are rendered with creator and login data only.
                    map.putAll(formparam);
                }catch (Exception e){

                }
                for (Element element : participantEleList) {
                    // Organisation entries: the id is rendered with FreeMarker and resolved
                    // through findByOrgOrBizId. If the raw id holds >, only the part after the
                    // first > is used; for example, a rendered 5>77 looks up 77. The entry is then
                    // replaced by one person element per new account.
                    if ("organization".equals(element.attributeValue("type"))) {

                        List<BasEmpAccount> accounts;
                        if(element.attributeValue("id").contains(">")){
                        //类型为人员变量特殊处理
                          accounts = basEmpAccountService.findByOrgOrBizId(Long.parseLong(FreeMarkerUtil.instance().genString(element.attributeValue("id"), map).split(">")[1]));
                        }else {
                            accounts = basEmpAccountService.findByOrgOrBizId(Long.parseLong(FreeMarkerUtil.instance().genString(element.attributeValue("id"), map)));
                        }
                        Participants.remove(element);
                        for (BasEmpAccount account : accounts) {
                            if (userids.containsKey(account.getAccountId().toString())) {
                                continue;
                            } else {
                                userids.put(account.getAccountId().toString(), null);
                            }
                            Element tmpparticipant = Participants.addElement("participant");
                            tmpparticipant.addAttribute("id", account.getAccountId().toString());
                            tmpparticipant.addAttribute("name", account.getAccountName());
                            tmpparticipant.addAttribute("type", "person");
                        }

                    } else {
                        // Other entries are expanded only when the id holds >. The rendered id is
                        // split on >: two parts fill the first and third arguments of
                        // getRoleSelectAcount with the middle one null, and three parts fill all
                        // three in order. Example: 12>40>300 passes 12, 40, 300. Each returned row
                        // is a map read through ACCOUNT_ID and ACCOUNT_NAME.
                        if(element.attributeValue("id").contains(">")){
                            Participants.remove(element);
                            List<String> ids = Arrays.asList(FreeMarkerUtil.instance().genString(element.attributeValue("id"), map).split(">"));
                            List accounts = null;
                            if(ids.size()==2){
                                //角色人员变量通过角色和机构ID获取
                                accounts =basrolesaccountService.getRoleSelectAcount(Long.parseLong(ids.get(0)),null,Long.parseLong(ids.get(1)));
                            }else if(ids.size()==3){
                                //角色人员变量通过角色和机构ID,业务ID[businessUnitId]获取
                                accounts =basrolesaccountService.getRoleSelectAcount(Long.parseLong(ids.get(0)),Long.parseLong(ids.get(1)),Long.parseLong(ids.get(2)));
                            }

                            for (Object o2 : accounts) {
                                Map m=(Map)o2;
                                if (userids.containsKey(Objects.toString(m.get("ACCOUNT_ID"), ""))) {
                                    continue;
                                } else {
                                    userids.put(Objects.toString(m.get("ACCOUNT_ID"), ""), null);
                                }
                                Element tmpparticipant = Participants.addElement("participant");
                                tmpparticipant.addAttribute("id", Objects.toString(m.get("ACCOUNT_ID"), ""));
                                tmpparticipant.addAttribute("name", Objects.toString(m.get("ACCOUNT_NAME"), ""));
                                tmpparticipant.addAttribute("type", "person");
                            }
                        }
                    }

                }
            }
        }

        // The whole document is written back once, after all targets, as this instance's
        // definition, attributed to userId.
        procInstRep.updateProcessDefineProcessInst(processDefContentDOC.asXML(), userId.toString(), processInstance.getProcessDefId(), processInstId);

    }

    //无条件执行流程
    public void excuteFlowDefault(Long processInstId,
                                  String formCode,
                                  Long businessMainId,
                                  String title) throws GEPSBisException, DocumentException {
        // Submits along the first computed line with an empty extra condition map.
        this.excuteFlowDefault(processInstId,formCode,businessMainId,title,new HashMap<>());
    }

    /**
     * Same, but returns the computed parameters so the caller can inspect lines and validation.
     */
    public WfActivityParams excuteFlowDefaultV(Long processInstId,
                                               String formCode,
                                               Long businessMainId,
                                               String title) throws GEPSBisException, DocumentException {
        return this.excuteFlowDefaultV(processInstId,formCode,businessMainId,title,new HashMap<>());
    }
    /**
     * Submits the current user's pending item along the first line from getLineCondition, with
     * action TG, advice 上报, message level 1 and no named persons. businessMainId, formCode and
     * msgtitle are put into the map because getWfActivityParams reads the first two with toString.
     * If no line qualifies, nothing is submitted and no error is raised.
     */
    public void excuteFlowDefault(Long processInstId,
                                  String formCode,
                                  Long businessMainId,
                                  String title, Map<String, Object> condtion) throws GEPSBisException, DocumentException {
        LoginUser user=SysUtils.getLoginUser();
        if(condtion==null){
            condtion = new HashMap<>();
        }
        condtion.put("businessMainId",businessMainId);
        condtion.put("formCode",formCode);
        condtion.put("msgtitle",title);
        //获取流程信息
        WfActivityParams params=this.getLineCondition(processInstId,user.getAccountid(),condtion,formCode);
        if(!params.getLines().isEmpty()){
            String cond = params.getLines().get(0)[1].toString();
            String action = "TG";
            String comment="上报";
            this.excuteFlow(processInstId,
                    user.getAccountid(),
                    user.getOrgid(),
                    formCode,
                    businessMainId.toString(),
                    cond,
                    params.getLines().get(0)[2].toString(),
                    action,
                    comment,
                    title,
                    1L
                    ,"",""
                    ,null,null,null,null,null,null);
        }
    }
    /**
     * Same as above for a given user: userId finishes the item, the org of userId's account is
     * passed, and parts is handed on as nextPersons. The work item itself is still looked up for
     * the logged-in account inside getLineCondition and excuteFlow.
     */
    public void excuteFlowDefault(Long userId,Long processInstId,
                                  String formCode,
                                  Long businessMainId,
                                  String title, Map<String, Object> condtion,String advice,String parts) throws GEPSBisException, DocumentException {
        if(condtion==null){
            condtion = new HashMap<>();
        }
        condtion.put("businessMainId",businessMainId);
        condtion.put("formCode",formCode);
        condtion.put("msgtitle",title);
        //获取流程信息
        WfActivityParams params=this.getLineCondition(processInstId,userId,condtion,formCode);
        if(!params.getLines().isEmpty()){
            String cond = params.getLines().get(0)[1].toString();
            String action = "TG";
            String comment="上报";
            this.excuteFlow(processInstId,
                    userId,
                    basEmpAccountService.findById(userId).getOrgId(),
                    formCode,
                    businessMainId.toString(),
                    cond,
                    params.getLines().get(0)[2].toString(),
                    action,
                    comment,
                    title,
                    1L
                    ,"",parts
                    ,null,null,null,null,null,null);
        }
    }

    /**
     * Loads an instance's business record as a map for conditions and templates. The stored
     * procedure getbusimainid returns the business key for the table and instance. The form's
     * loaddataUrl is then fetched over HTTP with that id, and creator facts are added. Blank
     * formCode or no key gives an empty map. Example: key 42 turns /a/load?t=1 into
     * /a/load?t=1&id=42, and /a/load into /a/load?id=42.
     */
    public Map<String, Object> getFormParams(Long processInstId, String formCode) throws Exception {
        if(StringUtils.isBlank(formCode)){
            return new HashMap<>();
        }
        GenForm form = genFormService.findGenFormByCode(formCode);
        String sql="call getbusimainid('"+form.getBusiTable()+"',"+processInstId+") ";
        Object ob = sqlHelper.getSingal(sql);
        logger.info("请求业务参数：formCode:"+formCode+",业务表："+form.getBusiTable()+"，流程实例id："+processInstId+",主键:"+Objects.toString(ob,"")+",请求地址："+(form.getLoaddataUrl().indexOf("?")>0?form.getLoaddataUrl()+"&id="+ob:form.getLoaddataUrl()+"?id="+Objects.toString(ob,"")));
        if(ob==null){
            return new HashMap<>();
        }
        String loadurl=form.getLoaddataUrl().indexOf("?")>0?form.getLoaddataUrl()+"&id="+ob:form.getLoaddataUrl()+"?id="+ob;
        JSONObject objectdata  =(JSONObject) SysUtils.sendHttp(loadurl);
        if(processInstId!=null){
            ProcessInstance instance = procInstService.findProcessById(processInstId);
            BasEmpAccount account = basEmpAccountService.findById(Long.parseLong(instance.getCreator()));
            if(account!=null){
                // Y only when the creator's org id equals 10000000.
                objectdata.put("isCreatorGroup",account.getOrgId().intValue()==10000000?"Y":"N"); //发起人是否会所班子成员
                objectdata.put("creatorOrgId",account.getOrgId()); //发起人机构ID
                objectdata.put("creatorDeptId",account.getDeptId()); //发起人部门ID
                // Highest job level of the creator, read from a named query keyed by accountId.
                objectdata.put("creatorJobLevel",beetls.getStringValue("business.hr.HrEmp.getMaxJobLevel", MapUtil.of("accountId", account.getAccountId()))
                        ); //发起人最高职级
            }

        }
        // Round-tripped through JSON text to obtain a plain Map<String, Object>.
        Map<String, Object> map = JSONObject.parseObject(objectdata.toJSONString(),new TypeReference<Map<String, Object>>() {});
        // For EdocApply, the nested param object is flattened into the top level, overwriting
        // top-level keys with the same name.
        if("EdocApply".equals(formCode) && map.get("param")!=null ){
            map.putAll((Map<String,Object>)map.get("param"));
        }
        return map;
    }

    //获取线路、条件和参与者信息
    public WfActivityParams getLineCondition(Long processInstId, Long userId, Map<String,Object> condtion,String formCode) {
        //获取线路、条件和参与者信息(自动结束取多条线)
        WfActivityParams params=this.getWfActivityParams(processInstId,userId,condtion);

        // Builds the selectable outgoing lines for the user's pending item. Each line is an
        // Object[13]: 0 name, 1 matching condition, 2 target activity, 3 transition description
        // (batch processing uses it as the action code), 4 current activity, 5 whether people must
        // be chosen, 6 target name, 7 target wiMode, 8 role/org/person, 9 person name, 10
        // auto-finished activities passed, 11 their conditions, 12 advice text. With no pending
        // item or an unanswered add-sign, params return without lines.
        if(params.getWorkItem()==null){
            return params;
        }

        IWorkItemRepository workItemRep=processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
        String processDefContent = sbpservice.queryFlowContent(null, processInstId);
        ProcessElement processXml = ProcessDefineParser.createProcessXml(processDefContent);
        // Outgoing transitions of the current activity, read from this instance's definition copy.
        List<Element> list =  Dom4jProcDefParser.parserTransitionInfo(processDefContent, params.getWorkItem().getActivityDefId() );
        List<Object[]> obl=new ArrayList<>(list.size());
        boolean allWorkDone=this.isAllWorkItemIsDoneWhenPass(processInstId,params.getWorkItem().getWorkItemId());
        params.setAllWorkDone(allWorkDone);
        //处理条件表达式
        this.addCondition(condtion,processInstId,formCode);

        Object estimatedExpenditure=condtion.get("estimatedExpenditure");

        // Resubmit after a return: a single fixed line back to the source item's activity and
        // person, with element 5 false so nobody has to be chosen. excuteFlow routes it the same
        // way using backoptions.
        if("1".equals(params.getWorkItem().getBackoptions()) && params.getWorkItem().getSourceworkItemId()!=0){
            WorkItem sourceworkItem=workItemRep.findWorkItem(params.getWorkItem().getSourceworkItemId());
            Object[] ob=new Object[13];
            ob[0]="重新提交";// 返回来源信息
            //合并条件
            ob[1]="";
            ob[2] = sourceworkItem.getActivityDefId();
            ob[3] = "TG";
            ob[4]= params.getWorkItem().getActivityDefId();
            ActivityElement actEle = processXml.getActivitys().get(ob[2]);
            ob[5] = false;
            ob[6] = actEle.getName();
            ob[7] = actEle.getWiMode();
            ob[8] = "person";
            BasEmpAccount account = basEmpAccountService.findById(Long.parseLong(sourceworkItem.getParticipant()));
            if(account!=null){
                ob[9] = account.getAccountName();
            }
            ob[10]="";
            ob[11]="";
            ob[12]="";
            obl.add(ob);
        }else{
            List<Element> els=new ArrayList<>();
            Map<String,String> preActs=new HashMap<>();
            Map<String,String> conds=new HashMap<>();
            Map<String,Object> acts=new HashMap<>();
            // Auto-finish expansion happens only when this item is the last pending one of its
            // activity. First, transitions whose condition fails are dropped, and passing
            // conditions are kept per target.
            if(this.isAllWorkItemIsDoneWhenPass(processInstId,params.getWorkItem().getWorkItemId())){
                for (Iterator<Element> iterator1 = list.iterator(); iterator1.hasNext();) {
                    Element el=iterator1.next();
                    for (Iterator<Element> iterator=el.elementIterator("complexExpressionValue");iterator.hasNext();) {
                        Element childel=iterator.next();
                        String exp=isConform(childel.getData().toString(),condtion,processInstId,formCode);
                        if(exp==null){
                            iterator1.remove();
                            continue;
                        }else{
                            conds.put(el.attributeValue("to"),exp);
                        }
                    }

                }
                // Breadth-first walk over the remaining transitions. A target with autoFinish Y
                // whose only participant is the logged-in user is passed over: its outgoing
                // transitions with passing conditions are queued, and the path and conditions are
                // carried in preActs and conds. Any other target becomes a real line. Example:
                // act_2 → act_3 (auto, only me) → act_4 yields a line to act_4, with element 10
                // act_3 and element 11 both conditions joined by a comma.
                while (!list.isEmpty()) {
                    Element el=list.get(0);
                    List<Long> nextpersons;
                    try {
                        // Participant lookup failures of any kind count as nobody, which simply
                        // prevents the auto-finish pass-over.
                        nextpersons = this.getNextWFParticipantIds(processInstId, el.attributeValue("to"),"N",formCode,condtion);
                    }catch (Exception e){
                        nextpersons=new ArrayList<>();
                    }
                    catch (Throwable t){
                        nextpersons=new ArrayList<>();
                    }
                    ActivityElement nextact=processXml.getActivitys().get(el.attributeValue("to"));      //获取节点环节信息
                    // getNextWFParticipantIds does not de-duplicate, so a person reached through
                    // two entries fails the size check, and the activity stays a real line.
                    if(nextact != null && "Y".equals(nextact.getAutoFinish()) && nextpersons.size()==1 && nextpersons.get(0).equals(SysUtils.getLoginAccountId())){
                        List<Element> nextlist =  Dom4jProcDefParser.parserTransitionInfo(processDefContent, el.attributeValue("to"));
                        nextTransitions:
                        for (Element  ne: nextlist) {
                            String preact="";
                            if(preActs.get(el.attributeValue("to"))!=null) {
                                preact = preActs.get(el.attributeValue("to"));
                            }
                            if(StringUtils.isNotBlank(preact)){
                                preact=preact+",";
                            }

                            preActs.put(ne.attributeValue("to"),preact+el.attributeValue("to"));
                            for (Iterator<Element> iterator=ne.elementIterator("complexExpressionValue");iterator.hasNext();) {
                                Element childel=iterator.next();
                                String exp=isConform(childel.getData().toString(),condtion,processInstId,formCode);
                                if(exp==null){
                                    continue nextTransitions;
                                }else {
                                    String prcond="";
                                    if(conds.get(el.attributeValue("to"))!=null){
                                        prcond=conds.get(el.attributeValue("to"));
                                    }
                                    if(StringUtils.isNotBlank(prcond)){
                                        prcond=prcond+",";
                                    }
                                    conds.put(ne.attributeValue("to"),prcond+exp);
                                }

                            }
                            list.add(ne);
                        }
                    } else{
                        els.add(el);
                    }
                    list.remove(0);
                }
            }else{
                // When other items of the activity are still pending, transitions are taken as
                // they are and filtered only in the loop below.
                els=list;
            }

            lines:
            for (Element el : els) {
                // A target already recorded by an earlier line with a condition is skipped, so the
                // same activity is not offered twice.
                if(acts.containsKey(el.attributeValue("to"))){ continue;}
                Object[] ob=new Object[13];
                //条件处理
                for (Iterator<Element> iterator=el.elementIterator("complexExpressionValue");iterator.hasNext();) {
                    Element childel=iterator.next();
                    String exp=this.isConform(childel.getData().toString(),condtion,processInstId,formCode);
                    // Any failing condition drops the line. Element 1 keeps the last passing
                    // expression as isConform returns it, with whitespace removed.
                    if(exp==null){continue lines; }
                    acts.put(el.attributeValue("to"),null);
                    ob[1]=exp;
                }
                ob[0]=el.attributeValue("name");
                // Unnamed transitions are labelled 发送.
                if(ob[0]==null  || StringUtils.isEmpty(ob[0].toString())){ob[0]="发送";}
                // 目标环节
                ob[2] = el.attributeValue("to");
                //  根据流程ID和动作Id获取具体的Tansistion的description信息
                for (Iterator<Element> iterator1 = el.elementIterator("description"); iterator1.hasNext();) {
                    Element childel = iterator1.next();
                    ob[3] = childel.getData().toString();
                }
                ob[4]= params.getWorkItem().getActivityDefId();
                // 结束环节不允许指定参与者
                ActivityElement actEle = processXml.getActivitys().get(ob[2]);
                List<Long> nextpersons = this.getNextWFParticipantIds(processInstId,el.attributeValue("to"),"N",formCode,condtion);
                // The end activity gets element 5 false, so no people are chosen for it.
                if("act_finish".equals(el.attributeValue("to")))
                {
                    ob[5] = false;
                }
                else if(nextpersons!=null && !nextpersons.isEmpty() || "toolApp".equals(processXml.getActivitys().get(el.attributeValue("to")).getType()) ){

                    ob[5] = actEle.getIsAllowAppointParticipants()==null?false:(actEle.getIsAllowAppointParticipants() && this.isStartActivity(processInstId,params.getWorkItem().getWorkItemId(), Objects.toString( ob[2],"")));
                }
                else
                {
                    // 没有参与者时由是否开始环节决定
                    ob[5] = this.isStartActivity(processInstId,params.getWorkItem().getWorkItemId(), Objects.toString( ob[2],""));
                }
                ob[6] = actEle.getName();
                ob[7] = actEle.getWiMode();
                ob[8] = "role";
                ob[9] = "";
                ob[10]=preActs.get(el.attributeValue("to"))==null?"":preActs.get(el.attributeValue("to"));
                ob[11]=conds.get(el.attributeValue("to"))==null?"":conds.get(el.attributeValue("to"));
                // 审恢复信息设置
                for (Iterator<Element> iterator2 = el.elementIterator("advice");iterator2.hasNext();) {
                    Element childel=iterator2.next();
                    ob[12]=childel.getData().toString();
                }
                if( ob[12]==null || "".equals(ob[12])){
                    ob[12]=ob[0];
                }
                //当前线路参与者是否已经指定
                if((nextpersons==null || nextpersons.isEmpty()) && Objects.toString( ob[5]) == "true")
                {
                    ob[8] = "org";
                }
                else{
                    if(actEle.getParticipants()!=null){
                        for (Participant p : actEle.getParticipants()) {
                            if("organization".equals(p.getParticType()) && !p.getParticipant().contains(">") ){
                                ob[8] = "org";
                            }
                        }
                    }
                }
                obl.add(ob);
            }

        }
        params.setLines(obl);
        return params;
    }


    /**
     * 流程流转,使用当前登录人与组织,按第一条连线执行
     *
     * @param processInstId 流程实例id
     * @param formCode 表单编号
     * @param businessMainId 业务id
     * @param title 表单标题
     * @param condtion 附加参数
     */
    public WfActivityParams excuteFlowDefaultV(Long processInstId, String formCode, Long businessMainId, String title,
                                        Map<String, Object> condtion) throws GEPSBisException, DocumentException {
        // Like excuteFlowDefault, but returns the parameters even when no line was executed.
        // condtion must not be null because it is written to directly.
        LoginUser user = SysUtils.getLoginUser();
        condtion.put("businessMainId", businessMainId);
        condtion.put("formCode", formCode);
        condtion.put("msgtitle", title);
        WfActivityParams params = getLineCondition(processInstId, user.getAccountid(), condtion, formCode);
        if (params.getLines() != null && !params.getLines().isEmpty()) {
            String cond1 = ((Object[]) params.getLines().get(0))[1].toString();
            excuteFlow(processInstId, user.getAccountid(), user.getOrgid(), formCode, businessMainId.toString(),
                    cond1, ((Object[]) params.getLines().get(0))[2].toString(), "TG", "上报", title, 1l, "", "", null, null, null, null, null, null);
        }
        return params;
    }



    /**
     * 数据发生变化后 重新查询需要执行的xml
     *
     * @param processInstId 流程实例id
     * @param userId 执行人accountid
     * @param condtion 附加参数
     * @return
     */
    @SuppressWarnings("unchecked")
    public WfActivityParams getWfActivityParams(Long processInstId, Long userId, Map<String, Object> condtion) {
        // Collects what a page needs for the user's current pending item. That covers the work
        // item, ids and title from condtion, copy and free-routing flags, attachment permission,
        // activity class, free next activities, attitude settings for the activity's actPerm, and
        // all custom activity properties. Returns an empty object when the user has no pending
        // item, and one with validate false when add-sign persons have not yet responded.
        WfActivityParams params = new WfActivityParams();
        Long workitemid = getWorkItemId(processInstId);
        if (workitemid != null) {
            Map<String, Object> sqlparams = new HashMap<String, Object>();
            sqlparams.put("workitemid", workitemid);
            sqlparams.put("processinstId", processInstId);
            // 验证是否加签，且需要验证时
            String undoAccount = beetls.getStringValue("workflow.flow.checkAddWorkitem", sqlparams);
            if(StringUtils.isNotBlank(undoAccount)) {
                params.setValidate(false);
                params.setUnvalidateMsg("加签人员["+undoAccount+"]暂未反馈，请确认后重试");
                return params;
            }
            IWorkItemRepository workItemRep = processEngine.getApplicationContext()
                    .getBean(IWorkItemRepository.class);
            WorkItem workItem = workItemRep.findWorkItem(workitemid);
            params.setWorkItem(workItem);
            // condtion must contain businessMainId and formCode; a missing one fails on toString.
            params.setBusinessMainId(Long.parseLong(condtion.get("businessMainId").toString()));
            params.setProcessInstId(processInstId);
            params.setFormCode(condtion.get("formCode").toString());
            if(condtion.get("msgtitle")!=null) {
                params.setTitle(String.valueOf(condtion.get("msgtitle")));
            }
            params.setParams(condtion);
            params.setActId(workItem.getActivityDefId());
            String processDefContent = sbpservice.queryFlowContent(null, processInstId);
            ActivityElement actEle = (ActivityElement) ProcessDefineParser.createProcessXml(processDefContent).getActivitys()
                    .get(workItem.getActivityDefId());

            if (actEle != null) {
                // 抄送人
                boolean isStart = this.isStartActivity(processInstId, workitemid, "");
                // Copying is possible only when finishing this item completes the activity and the
                // activity has a copy participant type.
                params.setCanCopy(isStart && StringUtils.isNotBlank(actEle.getCopyparticipantType()));
                params.setChooseCopy(isStart && actEle.getIsAllowAppointcopyParticipants());
                params.setSplitMode(actEle.getSplitMode());
                // 是否自由活动
                params.setIsFreeActivity(actEle.getIsFreeActivity());
                // 是否允许用户手工添加附件 isAllowFile
                params.setAllowFile(actEle.getIsAllowFile());
                // 活动属性
                Element actClass = (Element) ProcessDefineParser.createDocument(processDefContent)
                        .selectSingleNode("/ProcessDefine/Activitys/Activity[@id='" + actEle.getId() + "']/actClass");
                if (actClass != null) {
                    params.setActClass(actClass.getStringValue());
                }
                // 自由流转活动
                ProcessInstance instance = procInstService.findProcessById(processInstId);
                params.setFreeacts(processEngine.getFreeFlowService()
                        .queryCustomPossibleNextActsOfFreeActivity(processInstId, instance.getProcessDefId(),
                                actEle.getId()));

                // actPerm holds a numeric id looked up in workflow.flow.getEdocAct; missing
                // columns become empty strings.
                if(StringUtils.isNotBlank(actEle.getActPerm())) {
                    Map<String, Object> edocAct = bSqlHelper.getMap("workflow.flow.getEdocAct", MapUtil.of("id", Long.parseLong(actEle.getActPerm())));
                    if (edocAct != null) {
                        params.setActAttitude(Objects.toString(edocAct.get("actAttitude"), ""));
                        params.setDisagreeChoose(Objects.toString(edocAct.get("disagreeChoose"), ""));
                        params.setChooseOptions(Objects.toString(edocAct.get("chooseOptions"), ""));
                    }
                }
                // 添加activity自定义属性到参数里
                Map<String, String> properties = (Map<String, String>) actEle.getProperties();
                // Blank property keys are removed before merging. Because params holds the
                // caller's condtion map, the properties also become visible to the condition
                // expressions evaluated later in getLineCondition.
                Set<String> set = properties.keySet();
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {
                    Object obj = iterator.next();
                    if (StringUtils.isBlank((String) obj))
                        iterator.remove();
                }
                params.getParams().putAll(properties);

                // paramsClass names a Spring bean implementing IWfActivityParamsService, which may
                // change or replace the parameters; its result is what is returned.
                if (properties.get("paramsClass") != null) {
                    String className = properties.get("paramsClass").toString();
                    IWfActivityParamsService paramsClass = (IWfActivityParamsService) processEngine.getApplicationContext().getBean(className);
                    params = paramsClass.genActivityParams(params);
                }
            }
        }
        return params;
    }

    /**
     * 批量处理待办
     *
     * @param msgIds 待办的Id
     * @param flowline 流程线
     * @param advice 审核意见
     * @param accountId 当前账号
     * @return msg 信息 success
     */
    public JsonMsg excuteFlowWithMsgIds(Long[] msgIds, String flowline, String advice, Long accountId) {
        // Processes several to-dos with one action code and advice. A to-do is skipped with a note
        // when it has no lines, needs a copy choice or confirmation, fails validation, or no line
        // fits. With one line, that line must not require choosing people. With several, the first
        // whose description equals flowline and needs no choice is used. Errors are caught per
        // to-do so the rest continue, and success is false whenever any note was written.
        JsonMsg msg = new JsonMsg();
        StringBuffer sb = new StringBuffer();
        for (Long msgId : msgIds) {
            BasMessage basMessage = msgService.findBasMessage(msgId);
            try {
                if (basMessage != null) {
                    Map<String, Object> cond = new HashMap<String, Object>();
                    cond.put("businessMainId", basMessage.getBusiMainId());
                    cond.put("formCode", basMessage.getFormCode());
                    cond.put("msgtitle", basMessage.getMsgTitle());
                    WfActivityParams params = getLineCondition(basMessage.getProcessinstid(), accountId, cond,
                            basMessage.getFormCode());
                    if (params.getLines() == null) { // 当前节点无连线，不能执行
                        logger.error("流程:" + basMessage.getProcessinstid() + "没有找到可操作的选项");
                        sb.append("待办:" + splitMsgTitle(basMessage.getMsgTitle()) + "-没有对应的工作项,请核实<br>");
                        continue;
                    }
                    Object[] chooseline = null;
                    // 需要选择抄送人、需要填写其他信息或不满足执行条件时不进行批量执行
                    if (!params.getChooseCopy() && !params.isNeedConfirm() && params.isValidate()) {
                        if (params.getLines().size() != 1) {
                            for (Object item : params.getLines()) {
                                Object[] line = (Object[]) item;
                                if (flowline.equals(line[3].toString()) && !"true".equals(line[5].toString())) {
                                    chooseline = line;
                                    break;
                                }
                            }
                        } else {
                            if (!"true".equals(((Object[]) params.getLines().get(0))[5].toString())) { // 如果流程线固定人是可以执行的
                                chooseline = (Object[]) params.getLines().get(0);
                            }
                        }
                    }
                    if(chooseline == null) {
                        logger.error("流程:" + basMessage.getProcessinstid() + "没有找到符合条件的连线");
                        sb.append("待办:" + splitMsgTitle(basMessage.getMsgTitle()) + "-不符合批量执行条件,请单独审批<br>");
                        continue;
                    }
                    BasEmpAccount account = basEmpAccountService.findById(accountId);
                    // 流转条件
                    String condition = chooseline[1].toString();
                    // flowline is passed as the TH action, so "TH" would trigger return handling.
                    // The message parameters serve as the title, and level 0 is used.
                    this.excuteFlow(basMessage.getProcessinstid(), accountId, account.getOrgId(), basMessage.getFormCode(),
                            basMessage.getBusiMainId(), condition, chooseline[2].toString(), flowline, advice,
                            basMessage.getMsgParams(), SysContent.MSG_LEVEL_0, "", null, null, null, null, null,
                            null, null);
                }
            } catch (Exception e) {
                logger.error("流程:" + basMessage.getProcessinstid() + "执行出错!", e);
                sb.append("待办:" + splitMsgTitle(basMessage.getMsgTitle()) + "不符合批量执行条件,请单独审批\n");
            }
        }
        if (StrKit.notBlank(sb.toString())) {
            sb.insert(0, "除以下待办存在问题,其他待办均处理完成<br>");
            msg.setSuccess(false);
        }
        msg.setMsg(sb.toString());
        return msg;
    }


    // 解析拼接条件
    private Map<String, Object> buildCondition(String condition) {
        // Turns an expression into a key/value map for excuteFlow. Parentheses are removed, the
        // text is split on && and ||, and each part is split on its comparison operator, with #
        // stripped from the key. Quoted values become strings without quotes, values with a dot
        // become Double, others Long, and unparsable ones stay strings. Example:
        // (#status#=='3')&&#amt#>=1.5 gives status "3" and amt 1.5. A part without an operator is
        // logged and skipped.
        Map<String, Object> conditions = new HashMap<String, Object>();
        if (StrKit.notBlank(condition)) {
            Pattern pattern = Pattern.compile("&&|\\|\\|");
            // >= is listed before > in the alternation, so #a#>=2 splits into #a# and 2 rather
            // than leaving =2.
            Pattern pattern2 = Pattern.compile("==|>=|<=|>|<|!=");
            String[] acons = pattern.split(condition.replaceAll("\\(|\\)", ""));
            for (String acon : acons) {
                try {
                    String[] con = pattern2.split(acon);
                    con[0] = con[0].replaceAll("#", "");
                    String value = con[1].trim();
                    if ("status".equals(con[0])) {
                    }
                    if (value.contains("'")) {
                        value = value.replaceAll("'", "");
                        conditions.put(con[0].trim(), value);
                    } else {
                        try {
                            if (value.indexOf(".") != -1) {
                                conditions.put(con[0].trim(), Double.parseDouble(value));
                            } else {
                                conditions.put(con[0].trim(), Long.parseLong(value));
                            }
                        } catch (NumberFormatException e) {
                            conditions.put(con[0].trim(), value);
                        }
                    }
                } catch (Exception e) {
                    logger.error("表达式解析异常" + acon);
                }
            }
        }
        return conditions;
    }

    /**
     * Evaluates a transition expression with the SpringExpression script engine, using the
     * condition map as variables. All whitespace is removed, and && and || are rewritten to and
     * and or for evaluation. The returned string keeps the original operators so buildCondition
     * can parse it again. An empty expression counts as a match and returns empty text; a false
     * result or a script error returns null. Example: #a > 1 && #b == 2 is returned as
     * #a>1&&#b==2.
     */
    private String isConform(String expression, Map<String, Object> condition, Long processInstId, String formCode) {
        ScriptEngine engine = new ScriptEngineManager().getEngineByName("SpringExpression");
        Bindings variables = engine.createBindings();
        expression = expression.replaceAll("\\s*|\t|\r|\n", "");
        String expBak = expression;
        variables.putAll(condition);
        expBak = expBak.replaceAll("&&", "and");
        expBak = expBak.replaceAll("\\|\\|", "or");
        try {
            if ("".equals(expBak.trim()) || (Boolean) engine.eval(expBak, variables))
                return expression;
        } catch (ScriptException e) {
            logger.error("解析表达式失败：" + expBak);
            return null;
        }
        return null;
    }

    /**
     * 按照场景添加条件参数
     */
    public Map<String, Object> addCondition(Map<String, Object> condition) {
        // Adds the login user's properties to the map, after copying the user and clearing
        // scriptSession and accountList so those are left out. isGroup is Y when the org id is
        // 10000000; isBiz is N when the org equals the business unit org, otherwise Y. The given
        // map is modified and returned, and null yields a new map.
        if (condition == null)
            condition = new HashMap<String, Object>();
        LoginUser user = new LoginUser();
        LoginUser loginuser = SysUtils.getLoginUser();
        BeanUtil.copyProperties(loginuser, user);
        user.setScriptSession(null);
        user.setAccountList(null);
        condition.putAll(BeanUtil.beanToMap(user));
        condition.put("isGroup", user.getOrgid().intValue() == 10000000 ? "Y" : "N");
        condition.put("isBiz", user.getOrgid().equals(user.getBusinessUnitOrgId()) ? "N" : "Y");
        return condition;
    }

    /**
     * Also merges getFormParams, whose keys overwrite same-named user keys. A failure is logged,
     * and the map then keeps only the user fields.
     */
    public Map<String, Object> addCondition(Map<String, Object> condition, Long processInstId, String formCode) {
        if (condition == null)
            condition = new HashMap<String, Object>();
        addCondition(condition);
        try {
            condition.putAll(getFormParams(processInstId, formCode));
        }catch (Exception e) {
            logger.error("添加表单参数失败", e);
        }
        return condition;
    }
    /**
     * 任务处理 发送抄送消息
     *
     * @throws GEPSBisException
     */
    private void sendCopyMsg(Long workitemid, Long processInstId, String formCode, String businessMainId,
                            String copyPersons, String title, String actId, Long msglevel) throws GEPSBisException {
        // Sends copy messages for a finished step. copyPersons is a JSON participant array whose
        // participant values must be numeric account ids. The link is the menu address plus menuId
        // when the activity has a menuId property, otherwise its url property, with a fixed
        // EdocApply fallback. The title is the flow name plus the form title, and a blank or
        // "undefined" title is looked up from the form.
        if (StringUtils.isBlank(copyPersons)) {
            return;
        }
        procInstService.findProcessById(processInstId);
        ActivityElement actEle = (ActivityElement) ProcessDefineParser.createProcessXml(
                sbpservice.queryFlowContent(null, processInstId)).getActivitys().get(actId);
        Map<String, String> properties = (Map<String, String>) actEle
                .getProperties();
        String menuId = properties.get("menuId");
        String msgUrl = properties.get("url");
        if (menuId != null) {
            BasMenu basmenu = this.menuservice.findBasMenu(Long.parseLong(menuId));
            if (basmenu == null) {
                throw new GEPSBisException("menuid为" + menuId + "的菜单未找到!");
            }
            String menuurl = basmenu.getMenuAddr();
            // Example: menu address /a/list?x=1 with menuId 9 gives /a/list?x=1&menuId=9, and
            // /a/list gives /a/list?menuId=9.
            msgUrl = menuurl.indexOf("?") > 0 ? menuurl + "&menuId=" + menuId : menuurl + "?menuId=" + menuId;
        }
        // 兼容没有配置的地方
        if("EdocApply".equals(formCode) && StringUtils.isBlank(msgUrl)) {
            msgUrl = "/EdocApply/edocForm?edocId="+businessMainId;
        }
        String flowName = getFlowNameByProcessInstId(processInstId);
        String msgtitle = flowName;
        if (StringUtils.isBlank(title) || "undefined".equals(title)) {
            title = genFormService.getFlowTitle(formCode, businessMainId);
        }
        if (StringUtils.isNotBlank(title))
            msgtitle += "-" + title;
        List<Long> receiveIds = new ArrayList<Long>();
        List<Participant> participantList = JSONArray.parseArray(copyPersons, Participant.class);
        for (Participant part : participantList) {
            receiveIds.add(Long.parseLong(part.getParticipant()));
        }
        GenForm form = genFormService.findGenFormByCode(formCode);
        msgService.saveMessage(processInstId, workitemid, msgtitle, title, SysUtils.getLoginAccountId(), receiveIds, msgUrl, SysContent.MSG_COPY.toString(),
                formCode, businessMainId, msglevel, "",StrKit.toBoolean(form.getIsApp()));
    }

    /**
     * 通知消息处理
     *
     * @param maxworkitemid 引擎中最大的工作项id
     * @param workitemid    当前工作id
     * @param formCode      表单编号
     * @param businessMainId 业务id
     * @param processInstId 流程实例id
     * @param TH            是否退回的
     * @param title         表单标题
     * @param isAllWorkDoned         当前活动的工作项是否全部完成
     */
    private void sysMsgdeal(Long maxworkitemid, Long workitemid, String formCode, String businessMainId,
                            Long processInstId, String TH, String title, boolean isAllWorkDoned, Long msglevel, String listUrl, Long userId, String follows) throws GEPSBisException {
        // Sends to-dos for work items created since maxworkitemid. The handler's to-do for
        // workitemid is removed first, and on TH or ROLL all to-dos of the instance are removed. A
        // pending item gets a message only if its id is above the watermark, no message exists for
        // it yet, and it is not act_finish or an unknown activity. Receivers come from
        // getNextPersion with the handler's login org. When the instance is in state 12, the
        // creator is told unless the creator is the handler.
        if(userId==null) {
            userId = SysUtils.getLoginAccountId();
        }
        Long orgId = SysUtils.getLoginUser().getOrgid(); // 当前人的主组织
        if(workitemid!=null) {
            msgService.delMydealByWorkitemid(workitemid, userId, follows);
        }
        if ("TH".equals(TH) || "ROLL".equals(TH)) {
            msgService.delMydealByProcessinstid(processInstId, businessMainId);
        }
        ProcessInstance instance = procInstService.findProcessById(processInstId);
        List<WorkItem> workList = workItemService.findUnFinishedWorkItemByProcessInstId(processInstId);
        // 获取表单标题
        String bizTile = genFormService.getFlowTitle(formCode, businessMainId);
        List<BasMessage> msgs = msgService.findByProcessinstid(processInstId);
        Map<Long, Object> works = new HashMap<Long, Object>();
        // Work item ids that already have a message. This is what stops add-sign or repeated calls
        // from messaging the same item twice.
        msgs.forEach(msg->{ works.put(msg.getWorkitemid(), null); });
        for (WorkItem work : workList) {
            // Example: with watermark 500, pending items 498, 501 and 502, and a message already
            // on 502, only 501 gets a new to-do.
            if (maxworkitemid.compareTo(work.getWorkItemId()) < 0 &&
                    !works.containsKey(work.getWorkItemId())) {  //取出新生成的工作项
                ActivityElement actEle = (ActivityElement) ProcessDefineParser.createProcessXml(
                        sbpservice.queryFlowContent(null, processInstId)).getActivitys().get(work.getActivityDefId());
                // 节点不存在时或者是finish时不发送消息
                if (actEle == null || "act_finish".equals(work.getActivityDefId())) {
                    continue;
                }
                Map<String, String> properties = (Map<String, String>) actEle.getProperties();
                try {
                    String menuId = properties.get("menuId");
                    String msgUrl = properties.get("url");
                    if (menuId != null) {
                        BasMenu basmenu = this.menuservice.findBasMenu(Long.parseLong(menuId));
                        if (basmenu == null) {
                            throw new GEPSBisException("menuid为" + menuId + "的菜单未找到!");
                        }
                        String menuurl = basmenu.getMenuAddr();
                        msgUrl = menuurl.indexOf("?") > 0 ? menuurl + "&menuId=" + menuId : menuurl + "?menuId=" + menuId;
                    }
                    // 兼容没有配置的地方
                    if("EdocApply".equals(formCode) && StringUtils.isBlank(msgUrl)) {
                        msgUrl = "/EdocApply/edocForm?edocId="+businessMainId;
                    }
                    String flowName = getFlowNameByProcessInstId(processInstId);
                    String msgtitle = flowName;
                    if (StringUtils.isBlank(title) || "undefined".equals(title)) {
                        title = bizTile;
                    }
                    if (StringUtils.isNotBlank(title))
                        msgtitle += "-" + title;

                    GenForm form = genFormService.findGenFormByCode(formCode);
                    List<Long> receiveIds = getNextPersion(work, orgId);
                    msgService.saveMessage(processInstId, work.getWorkItemId(),
                            msgtitle, title, userId, receiveIds , msgUrl, SysContent.MSG_BASE.toString(), formCode, businessMainId, msglevel, listUrl, StrKit.toBoolean(form.getIsApp()));
                } catch (Exception e) {
                    logger.error("发送消息时解析接收人失败！", e);
                    throw new GEPSBisException("流程XML文件解析接收人失败!");
                }
            }
        }

        // 流程结束发送消息给发起人
        if ("12".equals(String.valueOf(instance.getCurrentState()))) {
            List<Long> list = new ArrayList<Long>();
            list.add(Long.parseLong(instance.getCreator()));
            try {
                String flowName = getFlowNameByProcessInstId(processInstId) + "-" + bizTile;
                if(!userId.equals(Long.parseLong(instance.getCreator()))){
                    msgService.saveMessage(processInstId, null, "您发起的" + flowName + "已结束，请知悉！", null,
                            userId, list,"" , "3", formCode, businessMainId, SysContent.MSG_LEVEL_0, "", false);
                }
            } catch (Exception e) {
                // A failed notice to the creator is only logged and does not undo the step.
                logger.error("流程结束通知发起人失败", e);
            }

        }
    }
	/**
	 * 查询下一环节处理人员
	 * 
	 * @param work
	 * @param orgId
	 * @return
	 * @throws GEPSBisException
	 */
	public List<Long> getNextPersion(WorkItem work,Long orgId) throws GEPSBisException {
		// Resolves the receivers of one work item. Person participants are taken as ids. Role
		// participants are quoted and joined, for example '3','7', and expanded through
		// getNextStepPerson for orgId. The result keeps first-seen order without duplicates.
		List<Long> receiveIds = new ArrayList<Long>();
		StringBuilder role=new StringBuilder();
		IWorkItemRepository workItemRep = processEngine
				.getApplicationContext().getBean(IWorkItemRepository.class);// 获取流程引擎工作项的查询操作方法
		List<Participant> partlist = workItemRep.findWorkItemParticipants(work
				.getWorkItemId());
		for (Participant p : partlist) {
			if ("person".equals(p.getParticType())) {
				Long uId=Long.valueOf(p.getParticipant());
				receiveIds.add(uId);
			} else if ("role".equals(p.getParticType())) {
				role.append("'"+p.getParticipant()+"',");
			}
		}
		if(role.length()>0){
			role.deleteCharAt(role.length()-1);
			List<Long> ids = getNextStepPerson(orgId,role.toString());
			receiveIds.addAll(ids);
		}
		return receiveIds.stream().distinct().collect(Collectors.toList());
	}
	/**
	 * 在业务表中记录流程实例表主表号
	 * 
	 * @param tableName
	 * @param businessMainId
	 * @param processinstId
	 */
	private void saveProcInstIdInBusiness(String tableName, Long businessMainId,
			Long processinstId) {
		// Links the business row: processinstid and workflow_status (SysContent.DEFAULT_STATUS)
		// are set, matching on the primary key column reported by CommonService.getPK for that
		// table.
		String businessMainIdCode = commonService.getPK(tableName);
		String updateSql = "update " + tableName + " t set t."
				+ "processinstid" + "=" + processinstId + ",t."
				+ "workflow_status" + "="
				+ SysContent.DEFAULT_STATUS + " where t." + businessMainIdCode
				+ "=" + businessMainId;
		sqlHelper.exeNativeSQL(updateSql);
	}

	/**
	 * 维护业务表workflowstatus状态
	 * 
	 * @param formCode
	 * @param businessMainId
	 * @param processInstId
	 * @param status
	 */
	private void updateBusinessStatus(String formCode, String businessMainId,
			Long processInstId, String status) {
		// Sets workflow_status and MODIFY_TIME on rows of the form's business table that carry
		// this instance id; businessMainId plays no part in the match. status is placed into the
		// SQL as given, and a blank value becomes the quoted '21'.
		GenForm from = genFormService.findGenFormByCode(formCode);
		String tableName = from.getBusiTable();
		if (StringUtils.isBlank(status)) {
			status = "'21'";
		}
		String updateSql = "update " + tableName + " t set t."
				+ "WORKFLOW_STATUS" + "=" + status + ",t."
				+ "MODIFY_TIME" + "=now()" + " where t."
				+ "processinstid" + "=" + processInstId;
		sqlHelper.exeNativeSQL(updateSql);
	}

	/**
	 * 根据流程实例ID 以及环节名称节点名称查询 最后处理流程的人
	 * 
	 * @param processinstId
	 * @param toActId
	 * @return
	 */
	public List<Participant> getLastDealPerson(final Long processinstId,
			String toActId) {
		// Participants of the latest handling of toActId, read through the named query
		// workflow.flow.getActLastedDealPerson.
		Map<String, Object> map = new HashMap<String, Object>(4);
		map.put("processinstId", processinstId);
		map.put("toActId", toActId);
		return beetls.getList("workflow.flow.getActLastedDealPerson", map,
				Participant.class);
	}

	/**
	 * Accounts that worked in the most recent finished (state 12) activity instance of toActId,
	 * taken as the highest activity instance id, with their names and department names.
	 */
	public List<Map<String, Object>> getLastDealPersonMap(
			final Long processinstId, String toActId) {
		Map<String, Object> map = new HashMap<String, Object>(4);
		map.put("processinstId", processinstId);
		map.put("toActId", toActId);
		String sql = "SELECT\n" + "\ta.ACCOUNT_ID ,\n"
				+ "\ta.ACCOUNT_NAME ,\n" + "\ta.ACCOUNT_NAME EMP_NAME,\n"
				+ "\tgetdeptname(a.dept_id) dept_name\n" + "FROM\n"
				+ "\twf_workitem w,\n"
				+ "\t( SELECT max( a.ACTIVITYINSTID ) ACTIVITYINSTID FROM wf_activityinst a WHERE a.PROCESSINSTID =:processinstId AND a.ACTIVITYDEFID =:toActId and a.CURRENTSTATE=12 ) t,\n"
				+ "\tbas_emp_account a\n" + "WHERE\n"
				+ "\tw.ACTIVITYINSTID = t.ACTIVITYINSTID\n"
				+ "\tand a.ACCOUNT_ID = w.PARTICIPANT";
		return sqlHelper.queryByNativeSQL(sql, map);
	}

	/**
	 * Participant of the newest work item of an activity, by highest work item id, or empty text
	 * when none exists.
	 */
	public String getLastItemPerson(Long processInstId, String toActId) {
		Map<String, Object> params = new HashMap<String, Object>(4);
		params.put("processInstId", processInstId);
		params.put("toActId", toActId);
		String sql = "select z.participant from (SELECT t.participant\n"
				+ "          FROM wf_workitem t\n" + "         WHERE t.processinstid = :processInstId"
				+ "\n" + "           AND t.activitydefid = :toActId"
				+ "\n" + "         ORDER BY t.workitemid DESC) z where rownum = 1";
		Object ob = firstValue(sql, params, "participant");
		String participant = "";
		if (ob != null) {
			participant = ob.toString();
		}

		return participant;
	}

	/**
	 * Id of the user's newest work item in the instance as text, or empty text.
	 */
	public String getLastDealWorkitem(Long processInstId, Long userId) {
		String sql = "select z.workitemid from (SELECT t.workitemid\n"
				+ "          FROM wf_workitem t\n" + "         WHERE t.processinstid = " + processInstId
				+ "\n" + "           AND t.participant = '" + userId
				+ "'\n" + "         ORDER BY t.workitemid DESC) z where rownum = 1";
		Object ob = sqlHelper.getSingal(sql);
		String workitemid = "";
		if (ob != null) {
			workitemid = ob.toString();
		}
		return workitemid;
	}

	/**
	 * 根据用户角色查询办公系统中人员id
	 * 
	 * @param orgId
	 * @param roles
	 * @return
	 * @throws GEPSBisException
	 */
	private List<Long> getNextStepPerson(Long orgId,String roles)
			throws GEPSBisException {
		// roles must be a non-empty, already quoted list such as '3','7', since it is placed
		// inside the IN clause. Returns distinct active accounts holding any of those roles. Query
		// errors become GEPSBisException carrying the cause.
		List<Long> userIds = new ArrayList<Long>();
		String sql = "SELECT distinct c.account_id\n"
				+ "       FROM bas_emp_account c,\n"
				+ "            bas_roles_account    er,\n"
				+ "            bas_org r\n"
				+ "      WHERE c.account_id = er.account_id\n"
				+ "        and er.role_id in ("+roles+")\n"
				+ "        AND c.is_use = 'Y'\n"+
				"        and r.org_id='"+orgId+"' ";
		try {
			List<?> list = sqlHelper.queryByNativeSQL(sql);// 审批用户id
			if (!list.isEmpty()) {
				for (Object o : list) {
					Map<String, Object> m = (Map<String, Object>) o;
					userIds.add(Long.parseLong((m.get("ACCOUNT_ID").toString())));
				}
			}
		} catch (Exception e) {
			throw new GEPSBisException("下一步处理人员未找到",e);
		}
		return userIds;
	}

	/**
	 * 查询当前用户当前待办工作项
	 * 
	 * @param processInstId
	 * @return workitemId
	 */
	public Long getWorkItemId(Long processInstId) {
		// Any pending item of the logged-in user in the instance, found directly or through an
		// agent delegation.
		return getWorkItemId(processInstId, null);
	}

	/**
	 * 查询当前用户指定待办工作项
	 * 
	 * @param processInstId
	 * @param workItemId
	 * @return
	 */
	public Long getWorkItemIdNoAgent(Long processInstId,
			Long workItemId) {
		// Finds a pending work item (state 4 or 10) of the logged-in account. The account matches
		// a participant row as a person, through an active role it holds, or as an organisation
		// entry equal to its id. A non-null workItemId restricts the search to that item, and no
		// match returns null.
		Long userId = SysUtils.getLoginAccountId();
		String roleSql = "SELECT er.role_id\n"
				+ "  FROM bas_emp_account  c,\n"
				+ "       bas_roles_account er,\n" + "       bas_roles    r\n"
				+ " WHERE c.account_id = er.account_id\n"
				+ " and er.role_id=r.role_id\n" + " and c.account_id="
				+ userId + "\n" + " and c.is_use='Y'\n" + " AND r.is_use='Y'";
		String sql = "SELECT b.WORKITEMID FROM wf_participant a, wf_workitem b WHERE ((a.PARTICTYPE = 'person' AND a.Participant = '"
				+ userId
				+ "') OR (a.PARTICTYPE = 'role' AND a.PARTICIPANT in ("
				+ roleSql
				+ ")) OR (a.PARTICTYPE = 'organization' AND a.PARTICIPANT = '"
				+ userId
				+ "')) AND b.CURRENTSTATE IN(4,10) AND a.WORKITEMID = b.WORKITEMID AND b.PROCESSINSTID = '"
				+ processInstId + "'";
		if (workItemId != null) {
			sql += " and b.WORKITEMID =" + workItemId;
		}
		Object ob = sqlHelper.getSingal(sql);
		if (ob != null) {
			workItemId = Long.valueOf(sqlHelper.getSingal(sql).toString());
		} else {
			workItemId = null;
		}
		return workItemId;
	}

	/**
	 * 查询当前用户指定待办工作项 支持代理
	 * 
	 * @see WF_AGENT
	 * @param processInstId
	 * @param workItemId
	 * @return 包含两个元素 WORKITEMID :工作项id ; agent_to_account :被代理人id
	 */
	public Map getWorkItemIdAgent(Long processInstId, Long workItemId) {
		// Agent lookup: a to-do of this instance received by an account the logged-in user stands
		// in for. The delegation must name the user as agent, be unexpired and uncancelled, and
		// have agent_content listing the form's flow category. Rows with agent_type '2' match
		// without the user, date and category checks. Returns a map read through WORKITEMID and
		// AGENT_TO_ACCOUNT, or null.
		Long userId = SysUtils.getLoginAccountId();
		// The comma padding stops partial matches: category 2 against content 3,12 compares
		// %,3,12,% with the pattern %,2,%, which fails, while category 12 matches.
		String sql = "select s.workitemid,a.agent_to_account\n"
				+ "  from WF_AGENT a, gen_form f, bas_message s, bas_message_receive e\n"
				+ " where s.form_code = f.form_code\n" + "   and s.msg_id = e.msg_id\n"
				+ "   and e.account_id = a.agent_to_account\n"
				+ "   and s.processinstid = " + processInstId + "\n"
				+ "   and(( concat('%,', a.agent_content ,',%') like concat('%,', f.flow_cat_id ,',%')\n"
				+ "   and a.agent_account = " + userId + "\n"
				+ "   and a.end_date > now()\n"
				+ "   and (a.cancel_date is null or a.cancel_date > now()))"
				+ "or a.agent_type='2')";
		if (workItemId != null) {
			sql += " and s.WORKITEMID =" + workItemId;
		}
		Object ob = sqlHelper.getSingalMap(sql);
		if (ob != null) {
			return (Map) ob;
		}
		return null;
	}

	/**
	 * 查询当前用户指定待办工作项
	 * 
	 * @see WF_AGENT 支持代理
	 * @param processInstId
	 * @param workItemId
	 * @return
	 */
	public Long getWorkItemId(Long processInstId, Long workItemId) {
		// Direct assignment first, then agent. The agent search uses the id the caller asked for,
		// since the direct lookup has already replaced workItemId by then.
		Long requestedWorkItemId = workItemId;
		workItemId = getWorkItemIdNoAgent(processInstId, workItemId);
		if (workItemId == null) {
			Map m = getWorkItemIdAgent(processInstId, requestedWorkItemId);
			if (m != null) {
				workItemId = Long.valueOf(m.get("WORKITEMID").toString());
			}
		}
		return workItemId;
	}

	/**
	 * Activity id of the user's pending item, using the same participant rules as
	 * getWorkItemIdNoAgent but with bound parameters. When nothing is found directly, the agent
	 * delegation query is tried; null is returned if both fail.
	 */
	public String getActivitydefid(Long processInstId, String userId) {
		Map<String, Object> params = new HashMap<String, Object>(4);
		params.put("processInstId", processInstId);
		params.put("userId", userId);
		String roleSql = "SELECT er.role_id\n"
				+ "  FROM bas_emp_account  c,\n"
				+ "       bas_roles_account er,\n" + "       bas_roles    r\n"
				+ " WHERE c.account_id = er.account_id\n"
				+ " and er.role_id=r.role_id\n" + " and c.account_id="
				+ ":userId" + "\n" + " and c.is_use='Y'\n" + " AND r.is_use='Y'";
		String sql = "SELECT  b.activitydefid FROM wf_participant a, wf_workitem b WHERE ((a.PARTICTYPE = 'person' AND a.Participant = "
				+ ":userId"
				+ ") OR (a.PARTICTYPE = 'role' AND a.PARTICIPANT in ("
				+ roleSql
				+ ")) OR (a.PARTICTYPE = 'organization' AND a.PARTICIPANT = "
				+ ":userId"
				+ ")) AND b.CURRENTSTATE IN(4,10) AND a.WORKITEMID = b.WORKITEMID AND b.PROCESSINSTID = "
				+ ":processInstId";
		String workitemid = null;
		Object ob = firstValue(sql, params, "activitydefid");
		if (ob != null) {
			workitemid = ob.toString();
		} else {
			sql = "select w.activitydefid\n"
					+ "  from WF_AGENT a, gen_form f, bas_message s, bas_message_receive e,wf_workitem w\n"
					+ " where s.form_code = f.form_code\n"
					+ "   and s.msg_id = e.msg_id\n"
					+ "   and e.account_id = a.agent_to_account\n"
					+ "   and s.workitemid = w.workitemid\n"
					+ "   and s.processinstid = :processInstId" + "\n"
					+ "   and (('%,' || a.agent_content || ',%' like '%,' || f.flow_cat_id || ',%'\n"
					+ "   and a.agent_account = :userId" + "\n"
					+ "   and a.end_date > sysdate()\n"
					+ "   and (a.cancel_date is null or a.cancel_date > sysdate()))" + "or a.agent_type='2')";
			ob = firstValue(sql, params, "activitydefid");
			if (ob != null) {
				workitemid = ob.toString();
			}
		}
		return workitemid;
	}

	/**
	 * 根据用户id和工作项id判断参与者中是否有该用户
	 * 
	 * @param participant
	 * @param workitemid
	 * @return
	 */
	public String haseRole(String participant, Long workitemid) {
		// Id of the participant row linking participant to the work item, or null when there is
		// none or the query fails.
		Map<String, Object> params = new HashMap<String, Object>(4);
		params.put("participant", participant);
		params.put("workitemid", workitemid);
		String sql = "select t.particid from WF_PARTICIPANT t where t.participant="
				+ ":participant"
				+ " and t.workitemid="
				+ ":workitemid"
				+ "";
		String particid = null;
		try {
			particid = firstValue(sql, params, "particid").toString();
		} catch (Exception e) {
		}
		return particid;
	}

	/**
	 * 执行带参数的查询，返回首行指定列的值
	 */
	private Object firstValue(String sql, Map<String, Object> params, String column) {
		// Reads one column from the first row, matching the name without regard to case, so
		// participant matches a key PARTICIPANT. A null or empty result, or a missing column,
		// gives null.
		List<Map<String, Object>> rows = sqlHelper.queryByNativeSQL(sql, params);
		if (rows == null || rows.isEmpty() || rows.get(0) == null) {
			return null;
		}
		for (Map.Entry<String, Object> entry : rows.get(0).entrySet()) {
			if (column.equalsIgnoreCase(entry.getKey())) {
				return entry.getValue();
			}
		}
		return null;
	}

	/**
	 * 转义SQL字符串常量中的字符
	 */
	private static String escapeLiteral(String value) {
		// Doubles every backslash and single quote so the value can sit inside a quoted SQL
		// literal; a value with one quote and one backslash ends up with two of each. Null stays
		// null.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * 查询环节
	 * 
	 * @param processinstid
	 * @return
	 */
	public List<?> queryActivityinst(Long processinstid) {
		// Activity instances of the instance ordered by id, outer-joined with any instance whose
		// activityinstid points at them. Returns null when the query fails.
		String sql = "select b.processinstid,\n" + "       b.processdefid,\n"
				+ "       b.processinstname,\n" + "       a.activityinstid,\n"
				+ "       a.activityinstname,\n" + "       a.activitytype,\n"
				+ "       a.currentstate,\n" + "       a.starttime,\n"
				+ "       a.endtime,a.activitydefid\n"
				+ "  from wf_activityinst a, wf_processinst b\n"
				+ " where a.processinstid = '" + processinstid + "'\n"
				+ "   and a.activityinstid = b.activityinstid(+)\n"
				+ " order by a.activityinstid";
		List<?> list = null;
		try {
			list = sqlHelper.queryByNativeSQL(sql);
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * 查询已办环节工作项
	 * 
	 * @param activityinstid
	 * @return
	 */
	public List<?> queryWorkItem(Long activityinstid) {
		// Work items of one activity instance with the participant's account name; null when the
		// query fails.
		String sql = "select workitemid,\n" + "       workitemname,\n"
				+ "       currentstate,\n"
				+ "       (select e.account_name from bas_emp_account e where e.account_id = t.participant) participant,\n"
				+ "       starttime,\n"
				+ "       endtime,\n"
				+ "       workmemory,\n"
				+ "       activityinstid\n"
				+ "  from WF_WORKITEM t\n"
				+ " where t.activityinstid = " + activityinstid;

		List<?> list = null;
		try {
			list = sqlHelper.queryByNativeSQL(sql);
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * 查询当前工作项id
	 * 
	 * @param processinstid
	 * @return
	 */
	public Long queryCurrentWorkItem(Long processinstid) {
		// Highest work item id of the instance, used by excuteFlow and addSign as the watermark
		// for new items; null when none is found.
		String sql = "select max(a.workitemid)\n"
				+ "                         from wf_workitem a\n"
				+ "                        where a.processinstid ="
				+ processinstid;
		Object ob = sqlHelper.getSingal(sql);
		if (ob != null) {
			return Long.parseLong(ob.toString());
		}
		return null;
	}

	/**
	 * 查询子流程实例id
	 */
	public Object querySubProcInstId(Long processinstid, String activitydefid) {
		// First value of a sub-process instance started from the given activity of this instance;
		// null on failure.
		String queryString = "select b.processinstid, b.processdefid\n"
				+ "  from wf_activityinst a, wf_processinst b\n"
				+ " where a.processinstid = '" + processinstid + "'\n"
				+ "   and a.activityinstid = b.activityinstid\n"
				+ "   and a.activitydefid = '" + escapeLiteral(activitydefid) + "'\n"
				+ " order by a.activityinstid";
		try {
			return sqlHelper.getSingal(queryString);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 查询父流程实例id
	 */
	public Object queryParentProcInstId(Long processinstid) {
		// Parent instance of a sub-process. An instance recorded as its own parent yields nothing
		// and returns null.
		String queryString = "select p.processinstid, p.processdefid"
				+ " from WF_PROCESSINST p "
				+ "where p.processinstid =(select t.parentprocinstid "
				+ "from WF_PROCESSINST t where t.processinstid=" + processinstid
				+ " and t.processinstid != t.parentprocinstid)";
		try {
			return sqlHelper.getSingal(queryString);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 查询当前流程定义环节id
	 * 
	 * @param processinstid
	 * @return
	 */
	public String queryActivitydefid(Long processinstid) {
		// Activity id the instance row points to; empty text when none is found or on error.
		String queryString = "select act.activitydefid"
				+ " from WF_PROCESSINST inst,wf_activityinst act "
				+ "where inst.activityinstid=act.activityinstid "
				+ "and inst.processinstid=" + processinstid;
		String result = "";
		try {
			result = sqlHelper.getSingal(queryString).toString();
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 指定环节当前工作项信息，取最新工作项即可
	 * @param processinstid
	 * @param activitydefid
	 * @return
	 */
	public List<?> queryWorkItemByDefid(Long processinstid, String activitydefid) {
		// Latest work item per activity and participant for the given comma-separated activities
		// (all when null), ranked by end time; equal end times keep several rows. When signatures
		// are shown, each row also gets the signature valid at its end time and its attachments.
		// Each attachment is tagged with its extension if that extension is in the known list,
		// else file: x.pdf gives pdf, but x.PDF gives file.
		if (processinstid == null) {
			return null;
		}
		Map<String, Object> params = new HashMap<String, Object>(4);
		params.put("processinstid", processinstid);
		if (activitydefid != null) {
			params.put("activitydefid", Arrays.asList(activitydefid.split(",")));
		}

		String queryString = "select t.* from (select t.workitemid,\n"
				+ "       t.workitemname,\n" + "       t.currentstate,\n"
				+ "       t.participant account_Id,\n"
				+ "       (select e.account_name from bas_emp_account e where e.account_id = t.participant) participant,\n"
				+ "      DATE_FORMAT(t.starttime,'%Y-%m-%d %H:%i') starttime,\n"
				+ "       DATE_FORMAT(t.endtime,'%Y-%m-%d %H:%i')  endtime,\n"
				+ "       t.endtime endtimeori,\n"
				+ "       t.workmemory,\n"
				+ "       t.limittime,\n"
				+ "\t\tt.WORKMEMORY_PIC,"
				+ "\t\trank() over(partition by t.activitydefid,t.participant order by t.endtime desc) rn "
				+ " from WF_WORKITEM t\n"
				+ " where t.processinstid =:processinstid\n";
		if (activitydefid != null) {
			queryString += "and t.activitydefid in (:activitydefid)\n";
		}
		queryString += ") t where t.rn =1 order by t.workitemid";
		List<?> list = sqlHelper.queryByNativeSQL(queryString, params);
		// 判断是否显示签章
		boolean showSign = CommonService.showSign;
		if (showSign) {
			for (Object o1 : list) {
				Map m = (Map) o1;
				if (m.get("ACCOUNT_ID") != null) {
					BasSignaturePersonal b = bassignaturepersonalService
							.findByAccountIdAndDate(Long.parseLong(m.get("ACCOUNT_ID").toString()),
									(Date)m.get("ENDTIMEORI"));
					if (b != null) {
						m.put("sign", b.getSign());
					}
				}
				//查询文件
				List types = Arrays.asList(new String[] {"about", "add","del", "del1",
						"add1", "password", "xls", "file", "yonghutouxiang","gerenxinxi", "7z", "flv", "ppt", "txt",
						"jpg", "set", "gif", "doc", "bmp", "avi", "mov", "mp4","pdf",
						"pr", "psd", "rar", "mp3", "tif", "cdr", "svg", "zip","Addprofile" });
				List<DocFormFile> files = docFormFileService.listFormFileByPK("workitem","888888",m.get("WORKITEMID").toString());
				files.forEach(file -> {
					file.setFileType(types.indexOf(FilenameUtils.getExtension(file.getOriginalName()))!=-1
							?FilenameUtils.getExtension(file.getOriginalName()):"file");
				});
				m.put("files", files);
			}
		}

		return list;
	}
	/**
	 * 查询指定流程id以及环节id的已办工作项
	 * @param processinstid
	 * @param activitydefid
	 * @return
	 * @throws NumberFormatException
	 * @throws ParseException
	 */
	public List<?> queryFinishWorkItemByDefid(Long processinstid, String activitydefid)
			throws NumberFormatException, ParseException {
		// Same ranking, limited to finished (state 12) items; a blank activity list returns null.
		// The formatted ENDTIME text is parsed back into a date for the signature lookup.
		if (processinstid == null || StringUtils.isBlank(activitydefid)) {
			return null;
		}
		Map<String, Object> params = new HashMap<String, Object>(4);
		params.put("processinstid", processinstid);
		params.put("activitydefid", Arrays.asList(activitydefid.split(",")));
		String queryString = "select t.* from (select t.workitemid,\n"
				+ "       t.workitemname,\n" + "       t.currentstate,\n"
				+ "       t.participant account_Id,\n"
				+ "       (select e.account_name from bas_emp_account e where e.account_id = t.participant) participant,\n"
				+ "       DATE_FORMAT(t.starttime,'%Y-%m-%d %H:%i') starttime,\n"
				+ "       DATE_FORMAT(t.endtime,'%Y-%m-%d %H:%i') endtime,\n"
				+ "       t.workmemory,\n"
				+ "       t.limittime,\n"
				+ "\t\tt.WORKMEMORY_PIC,"
				+ "\t\trank() over(partition by t.activitydefid,t.participant order by t.endtime desc) rn "
				+ " from WF_WORKITEM t\n"
				+ " where t.activitydefid in (:activitydefid)\n"
				+ "   and t.processinstid =:processinstid and t.currentstate='12'\n"
				+ " ) t where t.rn =1 order by t.workitemid";

		List<?> list = sqlHelper.queryByNativeSQL(queryString, params);
		// 判断是否显示签章
		boolean showSign = CommonService.showSign;
		if (showSign) {
			for (int i = 0; i < list.size(); i++) {
				Map<String,Object> m = (Map<String,Object>)list.get(i);
				BasSignaturePersonal b = bassignaturepersonalService
						.findByAccountIdAndDate(Long.parseLong(m
								.get("ACCOUNT_ID").toString()), DateUtils
								.strToDate(m.get("ENDTIME").toString()));
				if (b != null) {
					m.put("sign", b.getSign());
				}
				//查询文件
				List types = Arrays.asList(new String[] {"about", "add","del", "del1",
						"add1", "password", "xls", "file", "yonghutouxiang","gerenxinxi", "7z", "flv", "ppt", "txt",
						"jpg", "set", "gif", "doc", "bmp", "avi", "mov", "mp4","pdf",
						"pr", "psd", "rar", "mp3", "tif", "cdr", "svg", "zip","Addprofile" });
				List<DocFormFile> files = docFormFileService.listFormFileByPK("workitem","888888",m.get("WORKITEMID").toString());
				files.forEach(file -> {
					file.setFileType(types.indexOf(FilenameUtils.getExtension(file.getOriginalName()))!=-1
							?FilenameUtils.getExtension(file.getOriginalName()):"file");
				});
				m.put("files", files);
			}
		}
		return list;
	}
	/**
	 * 获取用户当前可处理的流程
	 * @param accountId
	 * @return
	 */
	public String queryCanDealProcess(long accountId) {
		// Returns SQL text rather than results: instance ids of items reachable through the
		// account's roles, for embedding in another query.
		String sqlString = "select t.processinstid\n" 
				+"  from wf_workitem t\n" 
				+"  left join  WF_PARTICIPANT  m\n"
				+"    on t.workitemid = m.workitemid\n" 
				+"   and t.currentstate in (4, 10)\n"
				+"   and m.partictype = 'role'\n" 
				+"   left join bas_emp_role n on m.participant=n.role_id\n"
				+"   where n.login_account_id=%s";
		return String.format(sqlString, accountId);
	}
	/**
	 * 查询用户处理过的流程
	 * @param done
	 * @return
	 */
	public String queryDealedProcess(Long... done) {
		// Returns SQL text selecting instance ids the logged-in user took part in, as a person or
		// through a role. done 0 keeps items in state 4 or 10, 1 keeps state 12, and 2 keeps any
		// of them. An admin with done 2 gets all instances. Both %s placeholders receive the
		// quoted account id.
		long accountId = SysUtils.getLoginAccountId();
		if (done != null && done.length > 0 && done[0] == 2) {
			boolean judge = basRolesAccountService.isHasAdminRoles(accountId);
			if (judge) {
				return "select processinstid from WF_PROCESSINST";
			}
		}
		String sql = "select processinstid\n" 
				+"  from (select distinct a.processinstid, a.currentstate\n"
				+"          from wf_workitem a\n"
				+"          left join wf_participant b\n"
				+"            on a.workitemid = b.workitemid\n"
				+"          left join bas_roles_account c\n"
				+"            on b.participant = concat ( c.role_id,'' ) "
				+"        where c.account_id = %s\n"
				+"           and b.partictype = 'role'\n"
				+"        union\n"
				+"        select distinct a.processinstid, a.currentstate\n"
				+"          from wf_workitem a\n"
				+"          left join wf_participant b\n"
				+"            on a.workitemid = b.workitemid\n"
				+"         where b.partictype = 'person'\n"
				+"           and b.participant = %s) w";

		if (done != null && done.length > 0) {
			if (done[0] == 0) {
				sql += "   where currentstate in (4, 10) \n";
			} else if (done[0] == 1) {
				sql += "   where currentstate =12 \n";
			}else if (done[0] == 2) {
				sql += "   where currentstate in (4,10,12) \n";
			}

			return String.format(sql, "'" + accountId + "'", "'" + accountId + "'");
		}
		return String.format(sql, "'" + accountId + "'", "'" + accountId + "'");
	}

    /**
	 * 获取已办查询字符串
	 *
	 * @param formCode        列表代码，参考数据库表stf_business_process
	 * @param done
	 *                        <li>{@literal 0为状态4、10的工作项；1为状态12的工作项；2为所有状态全查}</li>
	 */
    public String queryDealedProcess(String formCode, Long... done) {
		// Permission-aware variant. Admins with done 2, and users holding allData plus formCode
		// (such as allDataLeave), get every instance. With done 2, the permissions deptData,
		// leaderData and orgData add unions of instances created in the user's department, in
		// departments where the user holds DEPT_LEADER, or in the user's org.
		long accountId = SysUtils.getLoginAccountId();
		long deptId = SysUtils.getLoginUser().getDeptid();
		long orgId = SysUtils.getLoginUser().getOrgid();
		if( done != null && done.length > 0 && done[0] == 2 ) {
			boolean judge = basRolesAccountService.isHasAdminRoles(accountId);
			if(judge) {
				return "select processinstid from WF_PROCESSINST";
			}
		}
		Subject currentUser = SecurityUtils.getSubject();
		// 主题进行授权，有查询所有的，直接返回查所有；没有以上权限的，继续判断
		if (currentUser.isPermitted("allData" + formCode)) {
			return "select processinstid from WF_PROCESSINST";
		}
		boolean isDeptDate = false;
		if(currentUser.isPermitted("deptData" + formCode)) {
			isDeptDate = true;
		}
		boolean isLeaderData = false;
		if(currentUser.isPermitted("leaderData" + formCode)) {
			isLeaderData = true;
		}
		boolean isOrgData = false;
		if(currentUser.isPermitted("orgData" + formCode)) {
			isOrgData = true;
		}

		String sql =
				"select processinstid\n" +
				"  from (select distinct a.processinstid, a.currentstate\n" +
				"          from wf_workitem a\n" +
				"          left join wf_participant b\n" +
				"            on a.workitemid = b.workitemid\n" +
				"          left join bas_roles_account c\n" +
				"            on b.participant = concat ( c.role_id,'' )\n" +
				"         where c.account_id = %s\n" +
				"           and b.partictype = 'role'\n" +
				"        union\n" +
				"        select distinct a.processinstid, a.currentstate\n" +
				"          from wf_workitem a\n" +
				"          left join wf_participant b\n" +
				"            on a.workitemid = b.workitemid\n" +
				"         where b.partictype = 'person'\n" +
				"           and b.participant = %s) w";
		if( done != null && done.length > 0 ) {
			if( done[0] == 0 ) {
				sql += "   where currentstate in (4, 10) \n";
			}
			else if( done[0] == 1 ) {
				sql += "   where currentstate =12 \n";
			}
			else if( done[0] == 2 ) {
				sql += "   where currentstate in (4,10,12) \n";
			}
		}
		
		if( done != null && done.length > 0 && done[0] == 2 ) {
			if(isDeptDate) {
				// 权限下含本部门的表单数据
				sql += " union\n" +
				" select processinstid\n" +
				"  from WF_PROCESSINST t\n" +
				"  left join bas_emp_account a\n" +
				"    on t.CREATOR = a.ACCOUNT_ID\n" +
				"   and a.IS_USE = 'Y'\n" +
				" where a.dept_id = '" + deptId +"'";
			}
			
			if(isLeaderData) {
				// 权限下含部门经理权限的表单数据
				sql += " union\n" +
				"select distinct processinstid\n" +
				"  from WF_PROCESSINST t\n" +
				"  left join bas_emp_account e\n" +
				"    on t.CREATOR = e.ACCOUNT_ID\n" +
				"   and e.IS_USE = 'Y'\n" +
				"  left join bas_roles_account a\n" +
				"    on e.DEPT_ID = a.DEPT_ID\n" +
				"  left join bas_roles r\n" +
				"    on a.ROLE_ID = r.ROLE_ID\n" +
				"   and r.IS_USE = 'Y'\n" +
				" where r.ROLE_CODE = 'DEPT_LEADER'\n" +
				"   and a.ACCOUNT_ID = '" + accountId +"'";
			}
			
			if(isOrgData) {
				// 权限下含本单位的表单数据
				sql += " union\n" +
				" select processinstid\n" +
				"  from WF_PROCESSINST t\n" +
				"  left join bas_emp_account a\n" +
				"    on t.CREATOR = a.ACCOUNT_ID\n" +
				"   and a.IS_USE = 'Y'\n" +
				" where a.ORG_ID = '" + orgId +"'";
			}
		}

		return String.format(sql, "'" + accountId + "'", "'" + accountId + "'");
	}
    
    /**
     * Instance state, or null when the query fails.
     */
    public Object queryFlowStatusByInstid(Long processinstid) {
    	String sql = "select t.currentstate from WF_PROCESSINST t where t.processinstid="+processinstid;
    	try {
    		return sqlHelper.getSingal(sql);
    	} catch (Exception e) {
    		return null;
    	}
    }

    public ProcessEngine getProcessEngine() {
        return processEngine;
    }

    public IProcessInstanceService getProcInstService() {
        return procInstService;
    }

    public IWorkItemService getWorkItemService() {
        return workItemService;
    }

    public IProcessDefineService getProservice() {
        return proservice;
    }

    public void setProservice(IProcessDefineService proservice) {
        this.proservice = proservice;
    }

    /**
     * 启动流程，并返回流程实例id
     *
     * @param liuchengId 流程定义号
     * @param userId 启动人账号id
     */
    public Long createAndStartProcessliuChengId(String liuchengId, Long userId){
    	// Starts by definition name only; no business table is linked.
    	ProcessInstance processinst = procInstService.createAndStartProcess(liuchengId, userId.toString());
    	return processinst.getProcessInstId();
    }
    
	/**
	 * Approval records of activities whose actClass element is "2": the newest finished item per
	 * activity and participant, by work item id, with the signature valid at its end time.
	 */
	public List<Map> getFlowApproList(Long processinstid) throws ParseException {
    	String processDefContent = sbpservice.queryFlowContent(null, processinstid);
    	ProcessElement pe = ProcessDefineParser.createProcessXml(processDefContent);
    	List<String> actIds = new ArrayList(pe.getActivitys().size());
    	for (String key : pe.getActivitys().keySet()) {
    		Element actClass = (Element)ProcessDefineParser.createDocument(processDefContent).selectSingleNode("/ProcessDefine/Activitys/Activity[@id='" + key + "']/actClass");
    		if (actClass != null && "2".equals(actClass.getStringValue()))
    			actIds.add(key);
    	}
    	String sql = "select * from(\n" +
			"SELECT w.WORKITEMID,\n" +
    		"w.WORKITEMNAME,w.PARTICIPANT ACCOUNT_ID,\n" +
    		"\tGETACCOUNTNAME ( w.PARTICIPANT ) account_name,\n" +
    		"\tDATE_FORMAT( w.STARTTIME, '%Y-%m-%d %H:%i:%s' ) AS STARTTIME,\n" +
    		"\tDATE_FORMAT( w.ENDTIME, '%Y-%m-%d %H:%i:%s' ) AS ENDTIME,\n" +
    		"\tw.ENDTIME ENDTIMEORI,\n" +
    		"\tw.workmemory,\n" +
    		"\tw.workmemory_pic,\n" +
    		"\trow_number() over (partition by w.ACTIVITYDEFID,w.PARTICIPANT order by w.WORKITEMID desc) rn\n" + 
    		"FROM\n" + 
    		"\twf_workitem w \n" + 
    		"WHERE\n" + 
    		"\tw.PROCESSINSTID = ?1 \n"+
			" and w.ACTIVITYDEFID in ?2 and w.currentstate='12'\n" +
			" order by w.WORKITEMID\n" +
			")t where t.rn = 1";
    	List<Map> list = sqlHelper.queryByNativeSQL(sql,new Object[] {processinstid, actIds});
    	for( Object o : list ) {
			Map m = (Map) o;
			if(m.get("ACCOUNT_ID")!=null) {
				BasSignaturePersonal b = bassignaturepersonalService.findByAccountIdAndDate(Long.parseLong(m.get("ACCOUNT_ID").toString()), (Date) m.get("ENDTIMEORI"));
				if(b!=null) {
					m.put("sign", b.getSign());
				}
			}
		}
    	return list;
    }

    public List<Map> getAppList(Long processinstid) throws ParseException{
    	// Full history of the instance: one row per activity instance and work item. Rows carry
    	// agent marking, the destination recorded in WF_TRANSCTRL at the activity's end time, and
    	// the read time from message receipts. Items with BizState NTH, the placeholders created
    	// by restartProInstForFmBudget, are left out.
    	String sql = "select       t.processinstid,\n" + 
        		"       w.workitemid,\n" + 
        		"       t.activitydefid,\n" + 
        		"       t.activityinstname,\n" +
				"       w.PARTICIPANT,\n" +
				"      DATE_FORMAT(T.STARTTIME,'%Y-%m-%d %H:%i:%s')  as STARTTIME,\n" +
				"      DATE_FORMAT(w.ENDTIME,'%Y-%m-%d %H:%i:%s')   as ENDTIME,\n" + 
        		"      concat( w.account_name,nvl2(w.AGENT_PARTICIPANT, concat('<span style=\"color:red\">[', w.AGENT_account_name,'(代)]</span>'),'') )account_name,\n" +
        		"       w.workmemory,\n" + 
        		"       w.workmemory_pic,\n" + 
        		"       w.participant2,\n" + 
        		"       w.currentstate,\n" + 
        		"       r.destactdefname,\n" +
				"       DATE_FORMAT(ifnull(s.read_time, s.deal_time), '%Y-%m-%d %H:%i:%s') read_time\n" +
				"  from wf_activityinst t\n" + 
        		"  left join (select w.processinstid,\n" + 
        		"                    w.activityinstid,\n" + 
        		"                    w.currentstate,\n" + 
        		"                    w.workitemid,\n" + 
        		"                    w.starttime,\n" + 
        		"                    w.endtime,\n" + 
        		"                    a.account_name,\n" + 
        		"                    b.account_name AGENT_account_name,\n" +
        		"                    w.AGENT_PARTICIPANT,\n" + 
        		"                    w.workmemory,\n" + 
        		"                    w.workmemory_pic,\n" + 
        		"                    (select group_concat(p.participant2 order by p.particid) from wf_participant p\n" + 
        		"                 where w.workitemid = p.workitemid) participant2,\n" + 
        		"                    w.participant\n" + 
        		"               from wf_workitem w\n" + 
        		"               left join bas_emp_account a\n" + 
        		"                 on a.account_id = w.participant\n" + 
        		"               left join bas_emp_account b\n" + 
        		"                 on b.account_id = w.AGENT_PARTICIPANT\n" + 
        		"              where w.processinstid = ?1 and w.bizstate != 'NTH') w\n" + 
        		"    on t.processinstid = w.processinstid\n" + 
        		"   and t.activityinstid = w.activityinstid\n" + 
        		"  left join WF_TRANSCTRL r\n" + 
        		"    on r.srcactdefid = t.activitydefid\n" + 
        		"   and r.transtime = t.endtime\n" + 
        		"   and r.processinstid = t.processinstid\n" +
				"  left join (select c.*, s.workitemid\n" +
				"               from BAS_MESSAGE_RECEIVE c, BAS_MESSAGE s\n" +
				"              where c.msg_id = s.msg_id) s\n" +
				"    on s.account_id = w.participant\n" +
				"   and s.workitemid = w.workitemid\n" +
        		" where t.processinstid = ?1\n" + 
        		" order by t.createtime, t.activityinstid";
    	List<Map> list = sqlHelper.queryByNativeSQL(sql, new Object[]{processinstid});

		for (Map<String, Object> map : list) {
			// Only rows with both times, outside the start and end activities, get a duration,
			// attachments, and backPersons when exactly one person last handled that activity.
			if(map.get("ENDTIME") != null && map.get("STARTTIME") != null && !"act_start".equals(map.get("ACTIVITYDEFID").toString())  && !"act_finish".equals(map.get("ACTIVITYDEFID").toString())) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date endtime = sdf.parse(map.get("ENDTIME").toString());
				Date starttime = sdf.parse(map.get("STARTTIME").toString());
				map.put("USETIME", DateUtils.getDatePoor(endtime,starttime));
				List<String> types = Arrays.asList("about","add","del","del1","add1","password","xls","file","yonghutouxiang","gerenxinxi","7z","flv","ppt","txt","jpg","set","gif","doc","bmp","avi","mov","mp4","pdf","pr","psd","rar","mp3","tif","cdr","svg","zip","Addprofile");
				List<DocFormFile> files = docFormFileService.listFormFileByPK("workitem", "888888", map.get("WORKITEMID").toString());
				files.forEach(file -> file.setFileType(types.indexOf(FilenameUtils.getExtension(file.getOriginalName())) != -1 ? FilenameUtils.getExtension(file.getOriginalName()) : "file")
				);
				map.put("files", files);
				//被驳回人员列表
				List<Participant> lastlist = getLastDealPerson(processinstid, map.get("ACTIVITYDEFID").toString());
				if(lastlist.size() == 1) {//被驳回人员仅一人时返回该人员
					map.put("backPersons", lastlist);

				}
			}
		}
    	return list;
    }
	public List<Map> getAppListNew(Long processinstid) throws ParseException{
		// Alternative history listing. Rows carry attitude labels, the previous handler, copy
		// receivers and isadd marking. They also carry a destination summary built from items
		// whose source is this item and that were not rolled back. NTH placeholders are kept, the
		// activity named 开始 is dropped, and pending type-1 add-signs from wf_workitem_add are
		// appended.
		String sql = "select       t.processinstid,\n" +
				"       w.workitemid,\n" +
				"       t.activitydefid,\n" +
				"       t.activityinstname,\n" +
				"\t\tw.bizstate,\n" +
				"       w.isadd,\n" +
				"\t\tGETDICNAME('ATTITUDE',w.ATTITUDE) ATTITUDE,\n" +
				"\t\tGETDICNAME('CHOOSE_OPTIONS',w.ATTITUDE_OPTIONS) ATTITUDE_OPTIONS,\n" +
				"\t(select getaccountname(i.participant)  from wf_workitem i where i.workitemid=w.sourceworkitemid) pre_Account,\n" +
				" (select group_concat(getaccountname(r.account_id)) from BAS_MESSAGE s, bas_message_receive r where r.msg_id = s.msg_id    and s.workitemid = w.workitemid and s.msg_type=5) copyPersons," +
				"       DATE_FORMAT(T.STARTTIME,'%Y-%m-%d %H:%i:%s') as STARTTIME,\n" +
				"       DATE_FORMAT(w.ENDTIME,'%Y-%m-%d %H:%i:%s') as ENDTIME,\n" +
				"       concat(nvl(concat(w.account_name,nvl2(w.AGENT_PARTICIPANT,concat('<span style=\"color:red\">[', w.AGENT_account_name,'(代)]</span>'),'')),c.account_name),case when w.bizstate='roll' then'' else '' end,case when w.isadd='Y' then '【加签】' else '' end) account_name,\n" +
				"       w.workmemory,\n" +
				"       w.workmemory_pic,\n" +
				"       w.workitemname,\n" +
				"       w.participant2,\n" +
				"       w.currentstate,\n" +
				"(select GROUP_CONCAT(x.dest) \n" +
				"    FROM (SELECT\n" +
				"        CONCAT(t.WORKITEMNAME ,'(', GROUP_CONCAT(\n" +
				"        nvl2(\n" +
				"        t.PARTICIPANT,\n" +
				"        GETACCOUNTNAME(t.PARTICIPANT), (SELECT\n" +
				"            GROUP_CONCAT(\n" +
				"            GETACCOUNTNAME(r.ACCOUNT_ID))\n" +
				"          FROM bas_message m,\n" +
				"               bas_message_receive r\n" +
				"          WHERE m.MSG_ID = r.MSG_ID\n" +
				"          AND m.MSG_TYPE = '1'\n" +
				"          AND m.WORKITEMID = t.WORKITEMID))), ')') dest\n" +
				"      FROM wf_workitem t\n" +
				"      WHERE t.SOURCEWORKITEMID =w.workitemid" +
				"  AND t.PROCESSINSTID = w.processinstid and ifnull(t.bizstate,'TG')<>'roll' GROUP BY t.WORKITEMNAME) x )" +
				"destactdefname," +
				"       DATE_FORMAT(nvl(s.read_time, s.deal_time),'%Y-%m-%d %H:%i:%s') read_time\n" +
				"  from wf_activityinst t\n" +
				"   join (select w.processinstid,\n" +
				"                    w.activityinstid,\n" +
				"                    w.currentstate,\n" +
				"                    w.bizstate,\n" +
				"                    w.workitemid,\n" +
				"                    w.starttime,\n" +
				"                    w.endtime,\n" +
				"                    w.ATTITUDE,\n" +
				"                    w.ATTITUDE_OPTIONS,\n" +
				"                    w.isadd,\n" +
				"                    w.workitemname,\n" +
				"                    w.sourceworkitemid,\n" +
				"                    a.account_name,\n" +
				"                    b.account_name AGENT_account_name,\n" +
				"                    w.AGENT_PARTICIPANT,\n" +
				"                    w.workmemory,\n" +
				"                    w.workmemory_pic,\n" +
				"                    (select group_concat(p.participant2 order by p.particid) from wf_participant p\n" +
				"                 where w.workitemid = p.workitemid) participant2,\n" +
				"                    w.participant\n" +
				"               from wf_workitem w\n" +
				"               left join bas_emp_account a\n" +
				"                 on a.account_id = w.participant\n" +
				"               left join bas_emp_account b\n" +
				"                 on b.account_id = w.AGENT_PARTICIPANT\n" +
				"              where w.processinstid = ?1 ) w\n" +
				"    on t.processinstid = w.processinstid\n" +
				"   and t.activityinstid = w.activityinstid\n" +
				"  left join (select c.*, s.workitemid\n" +
				"               from BAS_MESSAGE_RECEIVE c, BAS_MESSAGE s\n" +
				"              where c.msg_id = s.msg_id and s.msg_type<>'5') s\n" +
				"   on s.workitemid = w.workitemid\n" +
				"   and ( s.account_id = w.participant or w.currentstate<>'12')\n" +
				"          left join bas_emp_account c\n" +
				"                 on c.account_id = s.account_id\n" +
				" where t.processinstid = ?1\n" +
				" and t.activityinstname<>'开始'\n" +
				" order by t.createtime, t.activityinstid";
		List<Map> list = sqlHelper.queryByNativeSQL(sql, new Object[]{processinstid});
		String addlist = "SELECT\n" +
				"\tconcat(getaccountname ( t.ADD_PERSONS ),'【加签(待生效)】') account_name,\n" +
				"\ti.WORKITEMNAME activityinstname,\n" +
				"\t'Y' isadd \n" +
				"FROM\n" +
				"\twf_workitem_add t\n" +
				"\tLEFT JOIN wf_workitem i ON i.workitemid = t.workitemid \n" +
				"WHERE\n" +
				"\tt.PROCESSINSTID = ?1 \n" +
				"\tAND t.IS_USE = 'Y' \n" +
				"\tAND t.ADD_TYPE = '1'";
		List<Map> list2 = sqlHelper.queryByNativeSQL(addlist, new Object[]{processinstid});
		list.addAll(list2);
		List<String> types = Arrays.asList("about","add","del","del1","add1","password","xls","file","yonghutouxiang","gerenxinxi","7z","flv","ppt","txt","jpg","set","gif","doc","bmp","avi","mov","mp4","pdf","pr","psd","rar","mp3","tif","cdr","svg","zip","Addprofile");

		// The appended add-sign rows have no ENDTIME, so they get no duration or attachments.
		for (Map<String, Object> map : list) {
			if(map.get("ENDTIME") != null && map.get("STARTTIME") != null && !"act_start".equals(map.get("ACTIVITYDEFID").toString())  && !"act_finish".equals(map.get("ACTIVITYDEFID").toString())) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date endtime = sdf.parse(map.get("ENDTIME").toString());
				Date starttime = sdf.parse(map.get("STARTTIME").toString());
				map.put("USETIME", DateUtils.getDatePoor(endtime,starttime));
				List<DocFormFile> files = docFormFileService.listFormFileByPK("workitem", "888888", map.get("WORKITEMID").toString());
				files.forEach(file -> file.setFileType(types.indexOf(FilenameUtils.getExtension(file.getOriginalName())) != -1 ? FilenameUtils.getExtension(file.getOriginalName()) : "file")
				);
				map.put("files", files);
			}
		}
		return list;
	}

    public Long getAccountId(Long processinstid) throws ParseException{
    	// Creator account id of the instance, parsed from the stored text.
    	String sql = "select t.creator from wf_processinst t where t.processinstid= ?1 \n";
    	Object ob = sqlHelper.getSingal(sql,new Object[] {processinstid});
    	return Long.parseLong(ob.toString());
    }

    /**
     * 根据流程实例id获取 对应定义的id
     *
     * @param processinstid 流程实例id
     */
    public String getProcessdefidByProcessinstid(Long processinstid) {
        // Definition id of the instance, or empty text.
        String sql = "SELECT S.PROCESSDEFID FROM WF_PROCESSINST S WHERE S.PROCESSINSTID=?1";
        Object processdefidObj = sqlHelper.getSingal(sql, new Object[]{processinstid});
        return processdefidObj == null ? "" : processdefidObj.toString();
    }

    /**
     * 判断除去当前审批的workitem外，同一个环节的其他workitem在办的数量
     * 如果是0 返回true,说明可以执行审批操作
     *
     * @param processinstid 流程实例id
     * @param workItemId 当前工作项id
     */
    public boolean isAllWorkItemIsDoneWhenPass(Long processinstid, Long workItemId) {
        // Matches on activity definition, not activity instance. Example: with three signers on
        // act_3, one submitting and one other still pending, the count is 1 and the result false.
        // A null count is treated as true.
        String sql = "select count(*) from wf_workitem t\n" +
                " WHERE t.processinstid = ?1\n" +
                "   AND t.workitemid <> ?2\n" +
                "   AND t.currentstate IN (4, 10)\n" +
                "\tand exists  (select 1 from wf_workitem a where a.processinstid= ?1 and a.workitemid = ?2 and a.activitydefid=t.activitydefid)";
        Object ob = sqlHelper.getSingal(sql, new Object[]{processinstid, workItemId});
        if (ob != null) return ob.toString().equals("0");
        else return true;
    }


    /**
     * 根据流程实例id 查询表单名称
     *
     * @param processInstId 主流程实例id
     */
    public String getFlowNameByProcessInstId(Long processInstId) {
        // Flow name of the business process whose design name equals the instance's definition
        // name; used in message titles.
        String sql = "SELECT t.flow_name\n" +
                "  FROM stf_business_process t,\n" +
                "       wf_processinst       p,\n" +
                "       wf_processdefine     d\n" +
                " WHERE p.processinstid =?1\n" +
                "   AND d.processdefid = p.processdefid\n" +
                "   AND d.processdefname = t.design_name";
        Object ob = sqlHelper.getSingal(sql, new Object[]{processInstId});
        if (ob != null) return ob.toString();
        else return null;
    }


    /**
     * 根据流程实例id 查询流程设计名称
     *
     * @param processInstId 主流程实例id
     */
    public String getDesignNameByProcessInstId(Long processInstId) {
        // Design name found through the same join.
        String sql = "SELECT t.design_name\n" +
                "  FROM stf_business_process t,\n" +
                "       wf_processinst       p,\n" +
                "       wf_processdefine     d\n" +
                " WHERE p.processinstid =?1\n" +
                "   AND d.processdefid = p.processdefid\n" +
                "   AND d.processdefname = t.design_name";
        Object ob = sqlHelper.getSingal(sql, new Object[]{processInstId});
        if (ob != null) return ob.toString();
        else return null;
    }

	//删除流程实例指定环节的流转条件相关数据
	private void cleanRelvant_data(Long processinstId, String activitydefId) {
		//删除相关数据
		String delsql = "delete from wf_relevant_data where PROCESSINSTID = ?1 and ACTIVITYDEFID = ?2 and NAME = ?3";
		// Removes stored transition conditions for one activity of an instance.
		sqlHelper.exeNativeSQL(delsql, new Object[]{processinstId, activitydefId, "transitionExpressCondition"});
	}

	public List<Map<String,Object>> queryFlowAdvice(Long processInstId,String actID){
		// Latest activity instance per activity, ranked by activity instance id, with its work
		// items. Finished items show the participant's account name; others show all participant2
		// names. Filters by instance and activity are optional, and rows come newest first.
		StringBuilder sql=new StringBuilder("select a.activityinstid,\n"
				+ "       a.activitydefid,\n"
				+ "       a.activitytype,\n"
				+ "       a.activityinstname,\n"
				+ "       a.currentstate,\n"
				+ "       a.currentstate acurrentstate,\n"
				+"       b.workitemid,\n"
				+"       DATE_FORMAT(b.endtime,'%Y-%m-%d %H:%i:%s') endtime,\n"
				+ "       (case\n"
				+ "         when b.currentstate = '12' then\n"
				+ "          (select group_concat(a.account_name) from bas_emp_account a where a.account_id = b.participant)\n"
				+ "         else\n"
				+ "		(select group_concat(d.participant2) "
				+ "            from wf_participant d\n" 
				+ "            where d.workitemid = b.workitemid)\n"
				+ "       end) participant,\n" 
				+ "       b.workmemory,\n"
				+ "       b.currentstate bcurrentstate\n"
				+ "  from (select rank() over(partition by a.processinstid, a.activitydefid order by a.activityinstid desc) ver,"
				+ "			  a.* from wf_activityinst a) a,wf_workitem b\n"
				+ " where a.ver=1 and a.activityinstid = b.activityinstid\n"
				+ "   and a.processinstid = b.processinstid\n");
		if(processInstId != null) {
			sql.append("   and a.processinstid = "+processInstId+"\n");
		}
		boolean byActivity = actID !=null && !actID.equals("");
		if(byActivity) {
			sql.append("   and a.activitydefid = ?1\n");
		}
		sql.append("   order by a.activityinstid desc");
		if(byActivity) {
			return sqlHelper.queryByNativeSQL(sql.toString(), new Object[] { actID }, new int[0]);
		}
		return sqlHelper.queryByNativeSQL(sql.toString());
	}

	/**
	 * 退回时结束此流程中除当前工作项外所有处理中的工作项和活动实例，并将起始迁移标记为已使用
	 */
	private void endWorkItemWhenTh(Long userId, Long processinstid, Long workItemId) {
		// Return cleanup: other pending items of the instance get state 7 with userId as
		// participant, and other pending activity instances get state 7 with an end time.
		// Transition rows marked isstartdestact Y become isuse Y. The current item's activity
		// instance is excluded.
		String workitemsql = "update wf_workitem t\n"
				+ "set t.currentstate=7,t.participant=?1\n"
				+ " WHERE t.processinstid = ?2\n"
				+ "   AND t.workitemid <> ?3\n"
				+ "   AND t.currentstate IN (4, 10)";
		sqlHelper.exeNativeSQL(workitemsql, new Object[] { userId, processinstid, workItemId });

		String activitysql = "update WF_ACTIVITYINST t\n"
				+ "set t.currentstate='7',t.endtime=now()\n"
				+ " where t.processinstid=?1\n"
				+ " and t.activityinstid <>"
				+ "       (select t.activityinstid\n" + "          from wf_workitem t\n"
				+ "         WHERE t.processinstid = ?1\n" + "           AND t.workitemid = ?2)"
				+ " and  t.currentstate IN (4, 10)";
		sqlHelper.exeNativeSQL(activitysql, new Object[] { processinstid, workItemId });

		String transctrlsql = "update WF_TRANSCTRL t\n"
				+ "set t.isuse='Y'\n"
				+ " where t.processinstid = ?1\n"
				+ "           AND t.isstartdestact = 'Y'";
		sqlHelper.exeNativeSQL(transctrlsql, new Object[] { processinstid });
	}

	private String splitMsgTitle(String fullMsgTitle) {
		// Cuts a message title to the part from the first dash up to the last comma, dash
		// included: 流程-标题,备注 gives -标题. Without both marks, the full title is kept.
		String msgtitle = "";
		int start = fullMsgTitle.indexOf("-");
		int end = fullMsgTitle.lastIndexOf(",");
		if (start > 0 && end > 0) {
			msgtitle = fullMsgTitle.substring(start, end);
		} else {
			msgtitle = fullMsgTitle;
		}
		return msgtitle;
	}


	public void updateWfProcessinst(Long processInstId, Long userId) {
		// Reassigns the instance creator and resets its creation time.
		String updateSql = "update wf_processinst t\n"
				+ "   set t.creator = " + userId
				+ ", t.createtime = SYSDATE\n "
				+ "where t.processinstid = " + processInstId ;
		sqlHelper.exeNativeSQL(updateSql);
	}
	
	/*****
	 * 根据流程实例获取流程当前节点等信息
	 * @param processinstid
	 * @return actId 流程当前节点；actproperties 当前节点属性;properties 当前流程属性
	 *****/
	public Map<String,Object> getFlowInfo(Long processinstid){
		// For a running instance, returns the user's current activity with its properties,
		// description and attachment flag, plus the process properties. For any instance, it adds
		// the activities the user has dealt with. A null id gives an empty map, and errors are
		// logged with whatever was collected returned.
		Map<String,Object> flowInfo = new HashMap<String, Object>();
		if(processinstid==null)
			return flowInfo;
		flowInfo.put("processinstid", processinstid);
		String activitydefid = "";
		try {
			ProcessInstance processInstance = procInstService.findProcessById(processinstid);
			if (processInstance.getCurrentState() != 12) {
				Map<String, String> actproperties = new HashMap<>();
				if(processinstid !=null) {
					activitydefid=getActivitydefid(processinstid,SysUtils.getLoginAccountId().toString());
					if(StringUtils.isNotEmpty(activitydefid)) {
						ProcessElement pe=ProcessDefineParser.createProcessXml(sbpservice.queryFlowContent(null, processinstid));
						actproperties=pe.getActivitys().get(activitydefid).getProperties();
						flowInfo.put("actDesc", pe.getActivitys().get(activitydefid).getDescription());
						flowInfo.put("allowFile", pe.getActivitys().get(activitydefid).getIsAllowFile());
					}
				}
				flowInfo.put("actId", activitydefid);
				flowInfo.put("actproperties", actproperties);
				flowInfo.put("properties",proservice.getProcessProperties(processInstance.getProcessDefId()));
			}
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("accountId", SysUtils.getLoginAccountId());
			params.put("processinstid", processinstid);
			flowInfo.put("dealActIds", beetls.getList("workflow.flow.getApproActs",params,String.class));
		} catch (Exception aee) {
			logger.error("获取流程节点信息失败",aee.getCause());
		}
		return flowInfo;
	}

	public List<Map<String, Object>> getFlowActList(String flowName) {
		// Lists the activities of the published (state 3) definition named flowName by splitting
		// the id and name lists extracted from its XML, using the sys_ROW number table. Start and
		// end are excluded, and rows are ordered by the number after act_, so act_12 follows
		// act_3.
		String sql ="SELECT x.* FROM (\n" +
				"WITH flow_act AS (\n" +
				"	SELECT\n" +
				"		ExtractValue ( t.PROCESSDEFCONTENT, '/ProcessDefine/Activitys/Activity/@id' ) acts_id,\n" +
				"		REGEXP_REPLACE(ExtractValue ( t.PROCESSDEFCONTENT, '/ProcessDefine/Activitys/Activity/@name' ),'\\\\s+',' ') NAMES   \n" +
				"	FROM\n" +
				"		wf_processdefine t \n" +
				"	WHERE\n" +
				"		t.PROCESSDEFNAME =?1\n" +
				"		and t.currentstate = '3'\n" +
				"	) SELECT\n" +
				"	SUBSTRING_INDEX( SUBSTRING_INDEX( a.acts_id, ' ', b.ID + 1 ), ' ',- 1 ) AS activitydefid,\n" +
				"	SUBSTRING_INDEX( SUBSTRING_INDEX( a.NAMES, ' ', b.ID + 1 ), ' ',- 1 ) AS actname \n" +
				"FROM\n" +
				"	flow_act A\n" +
				"	JOIN sys_ROW b ON b.ID < ( length( a.acts_id ) - length( REPLACE ( a.acts_id, ' ', '' ) ) + 1 )\n" +
				") X where  x.activitydefid <>'act_start' and x.activitydefid <>'act_finish' \n" +
				"order by cast(substr(x.activitydefid,5)  as   SIGNED   INTEGER)";
		return sqlHelper.queryByNativeSQL(sql, new Object[] { flowName }, new int[0]);
	}

	/**
	 * 根据人员信息字段获取人员ID
	 */
	public List<Long> getParticipantsBypartfield(String partfield,ProcessInstance processInstance) {
		// Reads account ids stored in a column of the main instance's business row. The form comes
		// from the flow binding for the creator's org, otherwise from the flow code. The column
		// holds a comma list, so 3,5 gives [3, 5]. No row gives an empty list.
		List<Long> perponsList = new ArrayList<Long>();
		if (processInstance == null) {
			return perponsList;
		}
		String flowCode = proservice.findProcessDefine(processInstance.getProcessDefId()).getProcessDefName();
		GenFormFlow formflow = genformflowService.findByFormIdAndApplyOrgs(null, flowCode,
				basEmpAccountService.findById(Long.parseLong(processInstance.getCreator())).getOrgId().toString());
		GenForm form = null;
		if(formflow != null) {
			form = genFormService.findGenForm(formflow.getFormId());
		}else {
			form = genFormService.findByFlowCode(flowCode);
		}
		String sql = "select " + partfield + " from " + form.getBusiTable() + " where PROCESSINSTID=:processinstid and is_use=:isUse";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("isUse", "Y");
		params.put("processinstid", processInstance.getMainProcInstId());
		Object peopleId = sqlHelper.getSingal(sql, params);
		if (peopleId == null) {
			return perponsList;
		}
		String[] peopleIds = peopleId.toString().split(",");
		for (String id : peopleIds) {
			perponsList.add(Long.parseLong(id));
		}
		return perponsList;
	}
	/**
	 * Display list of people for a target activity, or for its copy list when isCopy is Y; toolApp
	 * targets are skipped to the following activity. People come from the creator, a logic bean,
	 * executors of another activity, or the configured list, and role and organisation entries are
	 * expanded. Each person appears once, with name, departments, org abbreviation and the
	 * isdefault flag.
	 */
	@SuppressWarnings({"unchecked"})
	public List<Map<String,String>> getNextWFParticipant(Long processinstid,String toActId,String isCopy,String formCode){
		ProcessInstance processInstance = this.procInstService.findProcessById(processinstid);
		String processDefContent=sbpservice.queryFlowContent(null, processinstid);
		ProcessElement process = ProcessDefineParser.createProcessXml(processDefContent);

		ActivityElement actEle = process.getActivitys().get(toActId);
		if (!"Y".equals(isCopy)){
			while ("toolApp".equals(actEle.getType())) {
				toActId = getNextActId(processinstid, toActId);
				actEle = process.getActivitys().get(toActId);
			}
		}

		String participantType = "Y".equals(isCopy) ? actEle.getCopyparticipantType():actEle.getParticipantType();

		List<Participant> partlist = null;
		if ("process-starter".equals(participantType)) {
			Participant participant = new Participant();
			participant.setParticType("person");
			participant.setParticipant(processInstance.getCreator());
			partlist = new ArrayList<Participant>();
			partlist.add(participant);
		} else if ("act-logic".equals(participantType)) {
			String beanName = "Y".equals(isCopy)? actEle.getCopyparticiLogic():actEle.getParticiLogic();
			IParticipantService action = processEngine.getApplicationContext().getBean(
					beanName, IParticipantService.class);
			IProcessInstanceService procInstService = this.processEngine.getProcessInstanceService();
			partlist = action.createWorkItemParticipants(procInstService.findProcessById(processinstid),toActId);
		} else if ("act-executer".equals(participantType)) {
			partlist = this.workItemService.queryActivityExecutors(processinstid, actEle.getCopyparticiSpecActID());
		} else {
			partlist = "Y".equals(isCopy) ? actEle.getCopyparticipants():actEle.getParticipants();
		}
		List<BasDept> depts = basDeptService.getDept();
		// Lookup tables for all departments: plain department names, business-unit department
		// names (the org's belonging dept when one is set), and org abbreviations.
		Map<Long,String> deptMaps=new HashMap<Long,String>(depts.size()*3/4 + 1);
		Map<Long,String> bizdeptMaps=new HashMap<Long,String>(depts.size()*3/4 + 1);
		Map<Long,String> orgMaps=new HashMap<Long,String>(depts.size()*3/4 + 1);
		for(BasDept dept:depts) {
			BasOrg org=basOrgService.findByOrgId(dept.getOrgId());
			orgMaps.put(org.getOrgId(), org.getAbbr());
			//先判断组织有没有业务单元的设置信息，有就获取数据，没有就加默认数据
			if(org.getBelongDept()!=null) {
				bizdeptMaps.put(dept.getDeptId(), basDeptService.findByDeptId(org.getBelongDept()).getDeptName());
			}else {
				bizdeptMaps.put(dept.getDeptId(), dept.getDeptName());
			}
			deptMaps.put(dept.getDeptId(), dept.getDeptName());
		}
		String split=">";
		BasEmpAccount creater=basEmpAccountService.findById(Long.parseLong(processInstance.getCreator()));
		Map<String,Object> map=new HashMap<String,Object>();
		Map<String,Object> creatermap=BeanUtil.beanToMap(creater);
		BasOrg org=basOrgService.findByOrgId(creater.getOrgId());
		if(org.getBelongDept()!=null) {
			creatermap.put("businessUnitId", org.getBelongDept());
			BasDept belongedept=basDeptService.findByDeptId(org.getBelongDept());
			if(belongedept !=null) {
				creatermap.put("businessUnitOrgId", belongedept.getOrgId());
			}
		}else {
			creatermap.put("businessUnitId", creater.getDeptId());
			creatermap.put("businessUnitOrgId", creater.getOrgId());
		}
		map.put("creater", creatermap);
		map.put("loginuser",SysUtils.getLoginUser());
		// Form parameters are optional; without them, templates see only creator and login data.
		try {
			map.putAll(getFormParams(processinstid,formCode));
		}catch (Exception e) {
			// 表单参数获取失败时仅使用已有参数解析
		}
		List<Map<String,String>> nextParticipants=new ArrayList<Map<String,String>>(); 
		Map<Long,String> userids=new HashMap<Long,String>();
		if (partlist != null && !partlist.isEmpty())
			for (Participant participant : partlist) {
				if ("role".equals(participant.getParticType())) {
					if(participant.getParticipant().contains(split)){
						List<String> ids=Arrays.asList(FreeMarkerUtil.instance().genString(participant.getParticipant(), map).split(split));
						List accounts =null;
						if(ids.size()==2)
							accounts=basrolesaccountService.getRoleSelectAcount(Long.parseLong(ids.get(0)), null,Long.parseLong(ids.get(1)));
						else if(ids.size()==3)
							accounts=basrolesaccountService.getRoleSelectAcount(Long.parseLong(ids.get(0)), Long.parseLong(ids.get(1)),Long.parseLong(ids.get(2)));
						for(Object o2:accounts){
							Map m  = (Map)o2;
							Map<String,String> nextParticipant = new HashMap<String,String>();
							if(userids.containsKey(Long.parseLong(Objects.toString(m.get("ACCOUNT_ID"),"")))) continue;
							userids.put(Long.parseLong(Objects.toString(m.get("ACCOUNT_ID"),"")), Objects.toString(m.get("ACCOUNT_NAME"),""));
							nextParticipant.put("participant2",Objects.toString(m.get("ACCOUNT_NAME"),""));
							nextParticipant.put("particType","person");
							nextParticipant.put("participant",Objects.toString(m.get("ACCOUNT_ID"),""));
							nextParticipant.put("deptname",Objects.toString(m.get("DEPT_NAME"),""));
							nextParticipant.put("orideptname",deptMaps.get(Long.parseLong(Objects.toString(m.get("DEPT_ID"),"0"))));
							nextParticipant.put("orgName",orgMaps.get(Long.parseLong(Objects.toString(m.get("ORG_ID"),""))));
							nextParticipant.put("isdefault",participant.getIsdefault());
							nextParticipants.add(nextParticipant);
						}

					}else {
						List<BasEmpAccount> accounts=basEmpAccountService.getBasAccountByRoleId(Long.parseLong(participant.getParticipant()));
						for(BasEmpAccount account:accounts) {
							Map<String,String> nextParticipant = new HashMap<String,String>();
							if(userids.containsKey(account.getAccountId())) continue;
							userids.put(account.getAccountId(), account.getAccountName());
							nextParticipant.put("participant2",account.getAccountName());
							nextParticipant.put("particType","person");
							nextParticipant.put("participant",account.getAccountId().toString());
							nextParticipant.put("deptname",deptMaps.get(account.getDeptId()));
							nextParticipant.put("orideptname",deptMaps.get(account.getDeptId()));
							nextParticipant.put("orgName",orgMaps.get(account.getOrgId()));
							nextParticipant.put("isdefault",participant.getIsdefault());
							nextParticipants.add(nextParticipant);
						}		
					}
				}else if ("organization".equals(participant.getParticType())) {
					List<BasEmpAccount>  accounts = null;
					if(participant.getParticipant().contains(split)){
						accounts=basEmpAccountService.findByOrgOrBizId(Long.parseLong(FreeMarkerUtil.instance().genString(participant.getParticipant(), map).split(split)[1]));
					}else{
						accounts=basEmpAccountService.findByOrgOrBizId(Long.parseLong(FreeMarkerUtil.instance().genString(participant.getParticipant(), map)));
					}
					for(BasEmpAccount account:accounts) {
						if(userids.containsKey(account.getAccountId())) continue;
						userids.put(account.getAccountId(), account.getAccountName());
						Map<String,String> nextParticipant = new HashMap<String,String>();
						nextParticipant.put("participant2",account.getAccountName());
						nextParticipant.put("particType","person");
						nextParticipant.put("participant",account.getAccountId().toString());
						nextParticipant.put("deptname",bizdeptMaps.get(account.getDeptId()));
						nextParticipant.put("orideptname",deptMaps.get(account.getDeptId()));
						nextParticipant.put("orgName",orgMaps.get(account.getOrgId()));
						nextParticipant.put("isdefault",participant.getIsdefault());
						nextParticipants.add(nextParticipant);
					}
				} else {
					Map<String,String> nextParticipant = new HashMap<String,String>();
					if(userids.containsKey(Long.parseLong(participant.getParticipant()))) continue;
					BasEmpAccount account=basEmpAccountService.findById(Long.parseLong(participant.getParticipant()));
					if(account != null) {
						userids.put(account.getAccountId(), account.getAccountName());
						nextParticipant.put("participant2",account.getAccountName());
						nextParticipant.put("particType","person");
						nextParticipant.put("participant",participant.getParticipant());
						nextParticipant.put("deptname",deptMaps.get(account.getDeptId()));
						nextParticipant.put("orideptname",deptMaps.get(account.getDeptId()));
						nextParticipant.put("orgName",orgMaps.get(account.getOrgId()));
						nextParticipant.put("isdefault",participant.getIsdefault());
						nextParticipants.add(nextParticipant);
					}
				}
		}
		return nextParticipants;
	}

    /** 查询下一步活动的参与人id集合
     * @param toActId 下一步活动
     * @param processinstid 流程实例id
     * @param isCopy 是否复制
     * @param formCode 表单编码
     * @param params 附加到参与人表达式模板的参数
     * @return 参与人账号id集合
     */
    public List<Long> getNextWFParticipantIds(Long processinstid, String toActId, String isCopy, String formCode,
            Map<String, Object> params)
    {
        // 获取流程实例信息
        ProcessInstance processInstance = this.procInstService.findProcessById(processinstid);
        // Account ids for a target activity, resolved like getNextWFParticipant but without
        // de-duplication or display data, so an account can appear more than once. params are
        // merged last and can override creater and loginuser; params must not be null.
        String processDefContent = sbpservice.queryFlowContent(null, processinstid);
        ProcessElement process = ProcessDefineParser.createProcessXml(processDefContent);
        ActivityElement actEle = process.getActivitys().get(toActId);
        // 如果不是复制，判断下一步是否是toolapp，并取出toolapp之后的一步
        if (!"Y".equals(isCopy))
        {
            // toolApp targets are followed until a real activity. When no next activity is found,
            // the loop stops on the toolApp itself.
            while ("toolApp".equals(actEle.getType()))
            {
                toActId = getNextActId(processinstid, toActId);
                if (!StringUtils.isEmpty(toActId))
                {
                    actEle = process.getActivitys().get(toActId);
                }
                else
                {
                    break;
                }
            }
        }
        List<Participant> partlist = null;
        List<Long> accountlist = new ArrayList<Long>();
        String participantType = "Y".equals(isCopy) ? actEle.getCopyparticipantType() : actEle.getParticipantType();
        if ("process-starter".equals(participantType)) // 办理（复制）人类型为创建者
        {
            accountlist.add(Long.parseLong(processInstance.getCreator()));
        }
        else if ("act-logic".equals(participantType)) // 办理（复制）人类型为外部实现类
        {
            String beanName = "Y".equals(isCopy) ? actEle.getCopyparticiLogic() : actEle.getParticiLogic();
            IParticipantService action = processEngine.getApplicationContext().getBean(beanName, IParticipantService.class);
            IProcessInstanceService procInstService = processEngine.getProcessInstanceService();
            List<Participant> parts = action.createWorkItemParticipants(procInstService.findProcessById(processinstid), toActId);
            for (Participant part : parts)
            {
                accountlist.add(Long.parseLong(part.getParticipant()));
            }
        }
        else
        {
            partlist = "Y".equals(isCopy) ? actEle.getCopyparticipants() : actEle.getParticipants(); // 获取办理（复制）人
        }
        String split = ">";
        BasEmpAccount creater = basEmpAccountService.findById(Long.parseLong(processInstance.getCreator()));// 流程的创建人
        Map<String, Object> map = new HashMap<String, Object>();
        Map<String, Object> creatermap = BeanUtil.beanToMap(creater);
        BasOrg org = basOrgService.findByOrgId(creater.getOrgId());
        if (org.getBelongDept() != null)
        {
            creatermap.put("businessUnitId", org.getBelongDept());
            BasDept belongedept = basDeptService.findByDeptId(org.getBelongDept());
            if (belongedept != null)
            {
                creatermap.put("businessUnitOrgId", belongedept.getOrgId());
            }
        }
        else
        {
            creatermap.put("businessUnitId", creater.getDeptId());
            creatermap.put("businessUnitOrgId", creater.getOrgId());
        }
        map.put("creater", creatermap);
        map.put("loginuser", SysUtils.getLoginUser());
        map.putAll(params);
        if (partlist != null && !partlist.isEmpty())
        {
            for (Participant participant : partlist)
            {
                if ("role".equals(participant.getParticType())) // 角色
                {
                    // A rendered role template with a blank part yields no accounts rather than a
                    // parse error, and rows without ACCOUNT_ID are skipped.
                    if (participant.getParticipant().contains(split))
                    {
                        List<String> ids = Arrays.asList(FreeMarkerUtil.instance()
                                .genString(participant.getParticipant(), map).split(split));
                        List accounts = null;
                        if (ids.size() == 2)
                        {
                            if (StringUtils.isNotBlank(ids.get(0)) && StringUtils.isNotBlank(ids.get(1)))
                            {
                                accounts = basrolesaccountService.getRoleSelectAcount(Long.parseLong(ids.get(0)),
                                        null, Long.parseLong(ids.get(1)));
                            }
                            else
                            {
                                accounts = new ArrayList<>();
                            }
                        }
                        else if (ids.size() == 3)
                        {
                            if (StringUtils.isNotBlank(ids.get(0)) && StringUtils.isNotBlank(ids.get(1))
                                    && StringUtils.isNotBlank(ids.get(2)))
                            {
                                accounts = basrolesaccountService.getRoleSelectAcount(Long.parseLong(ids.get(0)),
                                        Long.parseLong(ids.get(1)), Long.parseLong(ids.get(2)));
                            }
                            else
                            {
                                accounts = new ArrayList<>();
                            }
                        }
                        for (Object account : accounts)
                        {
                            Map accountMap = (Map) account;
                            if (accountMap.get("ACCOUNT_ID") != null)
                            {
                                accountlist.add(Long.parseLong(
                                        Objects.toString(accountMap.get("ACCOUNT_ID"), "-999999")));
                            }
                        }
                    }
                    else
                    {
                        List<BasRolesAccount> roleaccounts = basrolesaccountDao.findByRoleId(Long.parseLong(participant.getParticipant()));
                        for (BasRolesAccount roleaccount : roleaccounts)
                        {
                            accountlist.add(roleaccount.getAccountId());
                        }
                    }
                }
                else if ("organization".equals(participant.getParticType())) // 机构
                {
                    List<BasEmpAccount> accounts;
                    if (participant.getParticipant().contains(split))
                    {
                        accounts = basEmpAccountService.findByOrgOrBizId(Long
                                .parseLong(FreeMarkerUtil.instance().genString(participant.getParticipant(), map)
                                        .split(split)[1]));
                    }
                    else
                    {
                        accounts = basEmpAccountService.findByOrgOrBizId(Long.parseLong(
                                FreeMarkerUtil.instance().genString(participant.getParticipant(), map)));
                    }
                    for (BasEmpAccount account : accounts)
                    {
                        accountlist.add(account.getAccountId());
                    }
                }
                else
                {
                    accountlist.add(Long.parseLong(participant.getParticipant()));
                }
            }
        }
        return accountlist;
    }

    /**
     * Returns the first outgoing target of actId that differs from getCurrentActId, comparing
     * against the whole comma list. With act_4 pending and lines to act_4 and act_5, act_5 is
     * returned. With act_4,act_5 pending, the first line's target is returned. Errors give empty
     * text.
     */
    public String getNextActId(Long processinstid, String actId)
    {
        try
        {
            String processDefContent = sbpservice.queryFlowContent(null, processinstid);
            List<Element> list = Dom4jProcDefParser.parserTransitionInfo(processDefContent, actId);

            String currentActid = getCurrentActId(processinstid);
            for (Element lineEl : list)
            {
                if (!currentActid.equals(lineEl.attribute("to").getValue()))
                {
                    return lineEl.attribute("to").getValue();
                }
            }
        }
        catch (Exception e)
        {
            logger.error("解析xml失败！");
            e.printStackTrace();
        }
        return "";
    }

    public String getCurrentActId(Long processinstid)
    {
        try
        {
            // Distinct pending activity ids joined by commas; no result or an error gives empty
            // text.
            String sql = "select group_concat(distinct t.activitydefid) actIds from WF_workitem t\n"
                    + "where processinstid = ?1 and t.currentstate in('4','10')";
            Object ob = sqlHelper.getSingal(sql, new Object[] { processinstid });
            return ob.toString();

        }
        catch (Exception e)
        {
            return "";
        }
    }

    /** 根据edocAct获取对应的actId，多ID以逗号分隔
     * @param edocAct 流程中要同步到综合平台的活动定义id
     * @param processinstid 流程实例id
     * @return 以逗号分隔的活动id，参数为空时返回null
     */
    public String getFlowActsByEdcoAct(Long edocAct, Long processinstid)
    {
        // Ids of activities whose actPerm equals edocAct, joined with commas; no match gives empty
        // text.
        if (edocAct == null || processinstid == null)
        {
            return null;
        }
        List<String> flowacts = new ArrayList<String>();
        ProcessElement pe = ProcessDefineParser.createProcessXml(sbpservice.queryFlowContent(null, processinstid));
        for (ActivityElement ae : pe.getActivitys().values())
        {
            if (edocAct.toString().equals(ae.getActPerm()))
            {
                flowacts.add(ae.getId());
            }
        }
        return StringUtils.join(flowacts.toArray(), ",");
    }

    /** 结束流程实例 */
    public void stopFlow(Long processinstid)
    {
        // Terminates the instance, then logically deletes its to-dos.
        procInstService.terminateProcess(processinstid);
        basmessageService.delMydealByProcessinstid(processinstid);
    }

    public List<Map<String, Object>> getProcessApp(Long processInstId)
    {
        String sql = "select (select count(1)\n"
                + "          from WF_WORKITEM t\n"
                + "          left join bas_message m\n"
                + "            on m.workitemid = t.workitemid\n"
                + "          left join bas_message_receive r\n"
                + "            on r.msg_id = m.msg_id\n"
                + "         where t.processinstid = p.processinstid\n"
                + "           and t.currentstate in ('4', '10') and ifnull(t.bizstate,'TG')<>'roll') todo,\n"
                + "       (select count(1)\n"
                + "          from WF_WORKITEM t\n"
                + "         where t.processinstid = p.processinstid\n"
                + "           and t.currentstate in ('7', '12')  and ifnull(t.bizstate,'TG')<>'roll') done,\n"
                + "       (select count(1)\n"
                + "          from WF_WORKITEM t\n"
                + "          left join bas_message m\n"
                + "            on m.workitemid = t.workitemid\n"
                + "          left join bas_message_receive r\n"
                + "            on r.msg_id = m.msg_id\n"
                + "         where t.processinstid = p.processinstid\n"
                + "           and t.currentstate in ('4', '10')\n"
                + "           and r.is_read = 'N'  and ifnull(t.bizstate,'TG')<>'roll') toview\n"
                + "  from wf_processinst p\n"
                + " where p.processinstid = #processinstid# ";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("processinstid", processInstId);
        return beetls.serachBySql(sql, params);
    }

    /** 查询工作记忆
     * @param formCode 表单编码
     * @param processinstid 流程实例id
     * @return 以表单项html名称为键的办理信息
     */
    public Map<String, Map<String, Object>> queryWorkMemory(String formCode, Long processinstid)
    {
        // Builds an opinion block per editable form field. Fields come from the form panel when
        // there is no org flow binding, otherwise from the binding's activity settings, ordered by
        // the first activity's display order. For each field, finished non-return work items of
        // its editable activities are fetched in end-time order. The first one, or an empty
        // placeholder, is merged with the field data under the field's html name, keeping
        // insertion order.
        GenForm form = genFormService.findGenFormByCode(formCode);
        GenFormFlow flow = genformflowService.findByFormIdAndApplyOrgs(form.getId(), null,
                SysUtils.getLoginUser().getOrgid().toString());
        Map<String, Map<String, Object>> map = new LinkedHashMap<String, Map<String, Object>>();

        List<Map<String, Object>> items;
        Map<String, Object> params = new HashMap<String, Object>();
        if (flow == null)
        {
            String sql = "select T.EDITABLE_ACT, t.item_htmlname, t.item_label\n" +
                    "  from GEN_PANEL_ITEM t,  gen_form_panel p\n" +
                    " where t.panel_id = p.panel_id\n" +
                    "   and p.form_id = #formId#\n" +
                    "   and t.is_use = 'Y'\n" +
                    "   and t.item_type = 0 order by t.display_no\n";
            params.put("formId", form.getId());
            items = beetls.serachBySql(sql, params);
        }
        else
        {
            String sql = "select group_concat(i.act_id) EDITABLE_ACT,\n" +
                    "       t.item_htmlname,\n" +
                    "       i.item_label\n" +
                    "  from (select i.*,\n" +
                    "               (select m.display_no\n" +
                    "                   from gen_act_item m\n" +
                    "                  where m.setting_id = i.setting_id\n" +
                    "                    and m.act_id = '" + getFirstAct(processinstid) + "'\n" +
                    "                    and m.item_id = i.item_id) ds\n" +
                    "          from gen_act_item i\n" +
                    "         where i.is_show = 'Y'\n" +
                    "           AND i.is_use = 'Y'\n" +
                    "           and i.setting_id = #id#)i,\n" +
                    "       GEN_PANEL_ITEM t\n" +
                    " where i.item_id = t.item_id\n" +
                    "   and i.is_editable = 'Y'\n" +
                    "   AND t.is_use = 'Y'\n" +
                    "   AND t.item_type = 0\n" +
                    " group by t.item_htmlname, i.item_label, ifnull(i.ds, t.display_no)\n" +
                    " order by ifnull(i.ds, t.display_no)";

            params.put("id", flow.getId());
            items = beetls.serachBySql(sql, params);
        }

        if (items == null || items.isEmpty()) return map;

        // 查询本环节的审批办理意见
        String workitemsql = "select getaccountname(t.participant) account_name,\n" +
                " t.participant,\n" +
                " t.workitemname,\n" +
                " t.workmemory,\n" +
                " t.endtime endtimeori,\n" +
                " DATE_FORMAT(t.endtime,'%Y-%m-%d %H:%i:%S') endtime\n" +
                " from WF_WORKITEM t\n" +
                " where  FIND_IN_SET(t.activitydefid,#actids#)>0\n" +
                " and processinstid = #processinstid#\n" +
                " and ifnull(t.bizstate,'TG')<>'TH' and t.currentstate='12' order by t.endtime";
        params.put("processinstid", processinstid);
        for (Map<String, Object> item : items)
        {
            // The field's activity list is matched with FIND_IN_SET, so a missing list matches no
            // work item.
            params.put("actids", Objects.toString(item.get("editableAct"), ""));
            params.put("processinstid", processinstid);
            List<Map<String, Object>> works = beetls.serachBySql(workitemsql, params);

            Map<String, Object> work = new HashMap<String, Object>();
            if (works.isEmpty())
            {
                work.put("accountName", "");
                work.put("participant", "");
                work.put("workmemory", "");
                work.put("endtimeori", "");
                work.put("endtime", "");
                work.put("endtimeymd", "");
                works.add(work);
            }
            else
            {
                for (Map w : works)
                {
                    if (CommonService.showSign)
                    {
                        if (w.get("participant") != null)
                        {
                            BasSignaturePersonal signaturePersonal = bassignaturepersonalService
                                    .findByAccountIdAndDate(Long.parseLong(w.get("participant").toString()), (Date) w.get("endtimeori"));
                            if (signaturePersonal != null)
                            {
                                w.put("sign", signaturePersonal.getSign());
                            }
                        }
                    }
                }
                // The first record becomes the field's main entry, while works keeps the full
                // list.
                work = works.get(0);
            }

            item.put("works", works);
            work.putAll(item);
            map.put(Objects.toString(item.get("itemHtmlname"), ""), work);
        }

        return map;
    }

    /**
     * Entry for one field, or null when that field has no entry.
     */
    public Map<String, Object> queryWorkMemory(String formCode, Long processinstid, String itemHtmlname)
    {
        return queryWorkMemory(formCode, processinstid).get(itemHtmlname);
    }

    /** 根据流程标识内码获取第一条业务活动的actPerm
     * @param flowCode 流程标识内码
     * @return 第一条业务活动的actPerm
     */
    public Long getEdocActByFlowCode(String flowCode)
    {
        // actPerm of the first activity after act_start in the published definition, parsed as a
        // number.
        IProcessDefineRepository pdr = SpringContextHolder.getApplicationContext()
                .getBean(IProcessDefineRepository.class);
        ProcessDefine pd = pdr.findPublishProcessDefine(flowCode);
        List<TransitionElement> afterTrans = pd.getProcessElement().getActivitys().get("act_start").getAfterTrans();
        return Long.parseLong(pd.getProcessElement().getActivitys().get(afterTrans.get(0).getTo()).getActPerm());
    }

    /** 根据流程标识内码获取流程第一条业务活动的actid
     * @param flowCode 流程标识内码
     * @return 第一条业务活动的actid
     */
    public String getFirstAct(String flowCode)
    {
        // Target of the first transition leaving act_start in the published definition. Rollback,
        // the return status and queryWorkMemory all treat it as the first business step.
        IProcessDefineRepository pdr = SpringContextHolder.getApplicationContext()
                .getBean(IProcessDefineRepository.class);
        ProcessDefine pd = pdr.findPublishProcessDefine(flowCode);
        List<TransitionElement> afterTrans = pd.getProcessElement().getActivitys().get("act_start").getAfterTrans();
        return afterTrans.get(0).getTo();
    }

    public String getFirstAct(Long processinstid)
    {
        // The instance name is used as the definition name.
        return getFirstAct(procInstService.findProcessById(processinstid).getProcessInstName());
    }

    public void updateFlows(Long processDefId)
    {
        // Pushes the definition's current content into the instance copies of every running (state
        // 4 or 10) instance of it, so later routing there follows the new content. Participants
        // rewritten into those copies by genNextActParticipants are replaced too.
        String sql = "update wf_processdefine_processinst t\n"
                + "   set t.processdefcontent =\n"
                + "       (select t.processdefcontent\n"
                + "          from WF_PROCESSDEFINE t\n"
                + "         where t.processdefid = '" + processDefId + "'),\n"
                + " t.oriprocessdefcontent =\n"
                + "       (select t.processdefcontent\n"
                + "          from WF_PROCESSDEFINE t\n"
                + "         where t.processdefid = '" + processDefId + "')\n"
                + " where t.processdefid = '" + processDefId + "'\n"
                + " and exists (select 1 from WF_PROCESSINST p where p.currentstate in(4,10) and t.processinstid=p.processinstid)";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("processDefId", processDefId);
        sqlHelper.exeNativeSQL(sql);
    }

    /** 判断是否允许撤回/撤销，并取出对应的活动信息
     * @param view 接收结果的视图
     * @param msgId 消息id
     * @param busiMainId 业务主表主键id
     * @param processinstid 流程实例id
     * @param formCode 表单编码
     */
    public void getRollableAct(ModelAndView view, Long msgId, String busiMainId, Long processinstid, String formCode)
    {
        // Fills the view with curActs, rollAct and rollType when a withdrawal or revoke is
        // possible; otherwise it returns without adding anything. The message path repeats
        // rollbackFlow's checks, and the instance path requires a running instance created by the
        // current user.
        if (msgId != null) // 如果是撤回的数据从消息链接过来
        {
            BasMessage msg = basmessageService.findBasMessage(msgId);
            if (msg == null || "Y".equals(msg.getIsUse()))
            {
                return;
            }

            Map<String, Object> paras = new HashMap<String, Object>(4);
            paras.put("processinstid", msg.getProcessinstid());
            paras.put("msgId", msgId);
            paras.put("accountId", SysUtils.getLoginAccountId()); //登录账号id
            paras.put("isDeal", "Y");//待办标志
            if (beetls.getIntValue("workflow.flow.checkMsgPerm", paras) == 0)
            {
                return;
            }
            IWorkItemRepository workItemRep = processEngine.getApplicationContext()
                    .getBean(IWorkItemRepository.class);
            WorkItem work = workItemRep.findWorkItem(msg.getWorkitemid());
            if (work == null)
            {
                return;
            }
            String processDefContent = sbpservice.queryFlowContent(null, msg.getProcessinstid());
            ProcessElement processElement = ProcessDefineParser.createProcessXml(processDefContent);
            ActivityElement activityXml = processElement.getActivitys().get(work.getActivityDefId());
            if (activityXml == null)
            {
                return;
            }

            List<Long> workItemIds = new ArrayList<Long>();
            if ("multi".equalsIgnoreCase(activityXml.getWiMode()) && "all".equalsIgnoreCase(activityXml.getFinishRule()))
            {
                List<WorkItem> workItems = workItemRep.findActivityWorkItems(work.getActivityInstId());
                for (WorkItem workitem : workItems)
                {
                    workItemIds.add(workitem.getWorkItemId());
                }
            }
            else
            {
                workItemIds.add(work.getWorkItemId());
            }
            paras.put("workItemIds", workItemIds);
            if (beetls.getIntValue("workflow.flow.checkFllowWorkItemDone", paras) > 0)
            {
                return;
            }
            List<WorkItem> workList = workItemService.findUnFinishedWorkItemByProcessInstId(msg.getProcessinstid());
            List<String> curActs = new ArrayList<String>(workList.size());
            if (workList.isEmpty())
            {
                return;
            }
            for (WorkItem workItem : workList)
            {
                if (!curActs.contains(workItem.getWorkItemName()))
                {
                    curActs.add(workItem.getWorkItemName());
                }
            }
            view.addObject("curActs", CollUtil.join(curActs, ","));
            view.addObject("rollAct", activityXml.getName());
            view.addObject("rollType", "撤回");
        }
        else if (processinstid != null) //如果是撤销的数据从流程实例过来
        {
            ProcessInstance process = procInstService.findProcessById(processinstid);
            // States 12 and 7 are not offered for revoke.
            if (process.getCurrentState() == 12 || process.getCurrentState() == 7)
            {
                return;
            }
            if (process.getCreator().equals(SysUtils.getLoginAccountId().toString()))
            {
                String processDefContent = sbpservice.queryFlowContent(null, processinstid);
                ProcessElement processElement = ProcessDefineParser.createProcessXml(processDefContent);
                List<WorkItem> workList = workItemService.findUnFinishedWorkItemByProcessInstId(processinstid);
                List<String> curActs = new ArrayList<String>(workList.size());
                String actId = getFirstAct(process.getProcessInstName());
                for (WorkItem workItem : workList)
                {
                    if (!curActs.contains(workItem.getWorkItemName()))
                    {
                        curActs.add(workItem.getWorkItemName());
                    }
                }
                view.addObject("curActs", CollUtil.join(curActs, ","));
                view.addObject("rollAct", processElement.getActivitys().get(actId).getName());
                view.addObject("rollType", "撤销");
            }
        }
    }


    /**
     * 判断完成当前工作项后，该工作项所在的节点是否完成
     */
    public boolean isStartActivity(Long processinstid, Long workItemId, String toActId) {
        // single mode completes at once, and all needs this to be the last unfinished item.
        // specifyNum needs finished plus one to reach the required number. specifyPercent compares
        // (finished plus one) / total, rounded to four decimals and times 100, with the required
        // percentage. Example: 3 items, 1 finished gives 2/3 = 0.6667, and 66.67 passes a 60 rule.
        // Unknown rules give false. For a target whose join is not XOR, upstream activities must
        // also be done.
        IWorkItemRepository workItemRep = processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
        WorkItem workItem = workItemRep.findWorkItem(workItemId);
        String processDefContent = sbpservice.queryFlowContent(null, processinstid);
        ProcessElement processElement = ProcessDefineParser.createProcessXml(processDefContent);
        ActivityElement activityXml = (ActivityElement) processElement.getActivitys().get(workItem.getActivityDefId());
        String rule = activityXml.getFinishRule();//完成规则
        long activityInstId = workItem.getActivityInstId();
        //规则判断
        boolean isComplete = false;
        if ("single".equalsIgnoreCase(activityXml.getWiMode())) {
            isComplete = true;
        } else {
            if ("all".equalsIgnoreCase(rule)) {//全部人员完成
                int unfinishCount = workItemRep.getUnFinishedWorkItemCount(activityInstId);
                if (unfinishCount == 1) {
                    isComplete = true;
                }
            } else {
                if ("specifyNum".equalsIgnoreCase(rule)) {//指定人数完成
                    int ruleCount = activityXml.getFinishRquiredNum();
                    int finishCount = workItemRep.getFinishedWorkItemCount(activityInstId).intValue() + 1;
                    if (ruleCount <= finishCount) {
                        isComplete = true;
                    }
                } else {//指定百分比
                    if ("specifyPercent".equalsIgnoreCase(rule)) {
                        int total = workItemRep.getWorkItemCount(activityInstId);
                        int finishCount = workItemRep.getFinishedWorkItemCount(activityInstId).intValue() + 1;//+1表示包括当前工作项；
                        double c = Double.parseDouble(String.valueOf(finishCount)) / total;
                        DecimalFormat df1 = new DecimalFormat("##.0000");
                        String d = df1.format(c);
                        double finishPercent = Double.parseDouble(d) * 100;
                        double mustPercent = activityXml.getFinishRequiredPercent();
                        if (finishPercent >= mustPercent) {
                            isComplete = true;
                        }
                    }
                }
            }
        }

        if (StringUtils.isNotBlank(toActId) && processElement.getActivitys().get(toActId) != null) {
            String joinMode = ((ActivityElement) processElement.getActivitys().get(toActId)).getJoinMode();
            if (!"XOR".equalsIgnoreCase(joinMode)) {
                //完成当前工作项后，toAct节点所有的前序节点需要执行完成
                isComplete = (isComplete) && (checkPreActityAllDone(processinstid, processElement, workItem, toActId));
            }
        }
        return isComplete;
    }

    /**
     * Walks transitions backwards from the current item's activity, ignoring those leaving
     * act_start or entering act_finish, and collects every upstream activity. Returns false when
     * any other listed activity instance outside state 7 belongs to one of them. Example: lines
     * act_1→act_2, act_2→act_3 and act_4→act_3, walked from act_3, collect act_2, act_4 and act_1.
     */
    private boolean checkPreActityAllDone(Long processinstid, ProcessElement processElement, WorkItem workItem, String toActId) {
        Map<String, List<String>> lines = new HashMap();
        List<String> preActs = new ArrayList();
        Queue<String> queue = new LinkedList();
        for (TransitionElement line : processElement.getTransitions()) {
            if ("act_start".equals(line.getFrom()) || "act_finish".equals(line.getTo())) continue;
            if (!lines.containsKey(line.getTo())) {
                lines.put(line.getTo(), new ArrayList());
            }
            ((List) lines.get(line.getTo())).add(line.getFrom());
        }
        queue.add(workItem.getActivityDefId());
        while (!queue.isEmpty())
        {
            String headact = queue.poll();
            if (lines.get(headact) != null) {
                for (String actId : lines.get(headact)) {
                    if (!preActs.contains(actId)) {
                        preActs.add(actId);
                        queue.add(actId);
                    }
                }
            }
        }
        List<ActivityInst> activitys = processEngine.getActivityInstService().findWaitingAndTerminateAndRunningActivityInst(processinstid);
        for (ActivityInst activity : activitys) {
            if (activity.getActivityInstId() == workItem.getActivityInstId())
                continue;
            if (!Integer.toString(7).equals(activity.getCurrentState())) {
                if (preActs.contains(activity.getActivityDefId())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * With an instance, returns the actPerm of the user's current activity: null when the user has
     * none, -99999 when actPerm is blank. Otherwise returns the actPerm of the first activity of
     * flowCode[0], or null when no code or no value is given.
     */
    public Long getEdocActByFlow(Long processinstid, String... flowCode) {
        if (processinstid != null) {
            String xml = sbpservice.queryFlowContent(null, processinstid);
            ProcessElement pe = ProcessDefineParser.createProcessXml(xml);
            String curAct = getActivitydefid(processinstid, SysUtils.getLoginAccountId().toString());
            if (StringUtils.isBlank(curAct)) return null;
            ActivityElement ae = (ActivityElement) pe.getActivitys().get(getActivitydefid(processinstid, SysUtils.getLoginAccountId().toString()));
            return StringUtils.isBlank(ae.getActPerm()) ? -99999L : Long.parseLong(ae.getActPerm());
        } else if (flowCode.length == 0) {
            return null;
        }
        IProcessDefineRepository pdr = SpringContextHolder.getApplicationContext().getBean(IProcessDefineRepository.class);
        ProcessDefine pd = pdr.findPublishProcessDefine(flowCode[0]);
        List<TransitionElement> afterTrans = ((ActivityElement) pd.getProcessElement().getActivitys().get("act_start")).getAfterTrans();
        String perm = ((ActivityElement) pd.getProcessElement().getActivitys().get(afterTrans.get(0).getTo())).getActPerm();
        if (StringUtils.isNotBlank(perm)) {
            return Long.parseLong(perm);
        }
        return null;
    }

    /**
     * Opinion, handler and end time per activity id from workflow.flow.getAllWorkItem. When
     * several rows share an activity, the last row returned wins.
     */
    public Map<String, Object> getFlowAdviceByProcessinstid(Long processinstid) {
        Map<String, Object> result = new HashMap<>();
        Map<String, String> advices = new HashMap<>();
        Map<String, String> sender = new HashMap<>();
        Map<String, String> adviceTime = new HashMap<>();
        List<Map<String, Object>> adviceList = beetls.getMapList("workflow.flow.getAllWorkItem", MapUtil.of("processinstid", processinstid));
        adviceList.stream().forEach((map) -> {
            advices.put(Objects.toString(map.get("activitydefid")), Objects.toString(map.get("workmemory"), ""));
            sender.put(Objects.toString(map.get("activitydefid")), Objects.toString(map.get("accountName"), ""));
            adviceTime.put(Objects.toString(map.get("activitydefid")), Objects.toString(map.get("endtime"), ""));
        });
        result.put("advices", advices);
        result.put("sender", sender);
        result.put("adviceTime", adviceTime);
        return result;
    }

    /**
     * Sends a budget instance back to its first step. The oldest work item by start time is cloned
     * twice. One clone is a finished record named 编制汇总退回, BizState TH, with the reason and the
     * current user, inserted with plain SQL. The other is a pending copy, BizState NTH, with no
     * participant, and its participant rows are duplicated under new ids. The activity instance is
     * reopened at state 10, and an instance without work items is left unchanged.
     */
    public void restartProInstForFmBudget(Long processinstid, String thReason) {
        IWorkItemRepository workItemRep = processEngine.getApplicationContext().getBean(IWorkItemRepository.class);

        Long loginAccountId = SysUtils.getLoginAccountId();
        String sql = "SELECT\n" +
                "   t.workitemid, t.STARTTIME \n" +
                "FROM\n" +
                "   wf_workitem t \n" +
                "WHERE\n" +
                "   t.PROCESSINSTID = " + processinstid + " \n" +
                "ORDER BY\n" +
                "   t.STARTTIME ASC";
        List<?> list = sqlHelper.queryByNativeSQL(sql);
        if (list == null || list.isEmpty()) {
            return;
        }
        //获取最初的工作项
        Map<String, Object> map = (Map<String, Object>) list.get(0);
        WorkItem fristItem = workItemRep.findWorkItem(Long.valueOf(map.get("WORKITEMID").toString()));
        List<Participant> participantList = workItemRep.findWorkItemParticipants(fristItem.getWorkItemId());
        //添加一条退回的工作项
        WorkItem thItem = new WorkItem();
        BeanUtils.copyProperties(fristItem, thItem);
        long workItemId = PrimaryKeyUtil.getPrimaryKey("workItemId");
        thItem.setWorkItemId(workItemId);
        thItem.setWorkItemName("编制汇总退回");
        thItem.setBizState("TH");
        thItem.setCurrentState(12);
        thItem.setStartTime(new Date());
        thItem.setEndTime(new Date());
        thItem.setFinalTime(new Date());
        thItem.setWorkMemory(thReason);
        thItem.setParticipant(loginAccountId.toString());
        //添加工作项
        String insertSql = "INSERT INTO WF_WORKITEM\n" +
                "  (workItemId,\n" +
                "   workItemName,\n" +
                "   workItemType,\n" +
                "   currentState,\n" +
                "   participant,\n" +
                "   limitTime,\n" +
                "   activityDefId,\n" +
                "   activityInstId,\n" +
                "   processInstId,\n" +
                "   startTime,\n" +
                "   processDefName,\n" +
                "   bizState,\n" +
                "   isAdd,\n" +
                "   sourceworkItemId,\n" +
                "   backoptions,\n" +
                "   endtime,\n" +
                "   finaltime,\n" +
                "   workmemory)\n" +
                "VALUES\n" +
                "  (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        // Columns and arguments follow the same order: 18 placeholders for 18 values.
        sqlHelper.exeNativeSQL(insertSql, thItem.getWorkItemId(), thItem.getWorkItemName(), thItem.getWorkItemType(), thItem.getCurrentState(), thItem.getParticipant(), thItem.getLimitTime(), thItem.getActivityDefId(), thItem.getActivityInstId(), thItem.getProcessInstId(), thItem.getStartTime(), thItem.getProcessDefName(), thItem.getBizState(), thItem.getIsAdd(), thItem.getSourceworkItemId(), thItem.getBackoptions(), thItem.getEndTime(), thItem.getFinalTime(), thItem.getWorkMemory());
        //添加一条和最初工作项相似的未办理信息
        WorkItem copyFristItem = new WorkItem();
        BeanUtils.copyProperties(fristItem, copyFristItem);
        long fristWorkItemId = PrimaryKeyUtil.getPrimaryKey("workItemId");
        copyFristItem.setWorkItemId(fristWorkItemId);
        copyFristItem.setStartTime(new Date());
        copyFristItem.setEndTime(null);//办结时间
        copyFristItem.setFinalTime(null);//节点最终完成时间
        copyFristItem.setBizState("NTH");
        copyFristItem.setCurrentState(10);
        copyFristItem.setParticipant(null);
        copyFristItem.setWorkMemory(null);
        // The pending copy is inserted through the repository like add-sign items; getAppList
        // leaves NTH items out of its history.
        workItemRep.insertWorkItem(copyFristItem);
        for (Participant person : participantList) {
            Participant copyPerson = new Participant();
            BeanUtils.copyProperties(person, copyPerson);
            long participantid = PrimaryKeyUtil.getPrimaryKey("participantId");
            copyPerson.setParticId(participantid);
            copyPerson.setWorkItemId(fristWorkItemId);
            workItemRep.insertPaericipant(copyPerson);
        }
        //更改节点的办理状态为未办理
        String updateSQL = "update wf_activityinst t set t.CURRENTSTATE = 10, t.ENDTIME = null , t.FINALTIME = null where t.ACTIVITYINSTID = " + copyFristItem.getActivityInstId();
        sqlHelper.exeNativeSQL(updateSQL);
    }

    /**
     * 查询流程实例的创建者
     */
    public String findWfProcessdefineProcessinst(Long processinstid) {
        // Creator recorded on the instance's definition copy; empty text when missing or on error.
        try {
            String sql = "select t.CREATOR from wf_processdefine_processinst t \n" +
                    "where processinstid = ?1 ";
            Object singal = sqlHelper.getSingal(sql,processinstid);
            if(singal == null ){
                return "";
            }
            return singal.toString();
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * 返回一个bolean值，查看该用户在流程中办理的节点是否有属性等于指定值
     * */
    public Boolean  findIsJudge(String paramStr,String paramVal,Long accountid,Long processinstid){
        // True when any activity the account handled in the instance, per a named query, has
        // property paramStr equal to paramVal. Example: paramStr isSign and paramVal Y match an
        // activity whose isSign is Y. Blank entries are skipped, and paramVal must not be null.
        Boolean judge = false;
        Map<String,Object> params = new HashMap<>();
        params.put("processinstid",processinstid);
        params.put("accountid",accountid);
        String acts = bSqlHelper.getStringValue("workflow.flow.findActByProcessinstidAndAccountid",params);
        if(StringUtils.isEmpty(acts))return judge;
        String[] actList = acts.split(",");
        for(String act : actList){
            if(StringUtils.isEmpty(act))continue;
            Map<String,String> actproperties = new HashMap<>();
            //查询流程
            ProcessElement pe = ProcessDefineParser.createProcessXml(sbpservice.queryFlowContent(null, processinstid));
            actproperties = ((ActivityElement) pe.getActivitys().get(act)).getProperties();
            if(paramVal.equals(actproperties.get(paramStr))){
                judge = true;
                return judge;
            }
        }
        return judge;
    }

}
