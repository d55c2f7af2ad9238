package com.dorreria.workflow.service;

import cn.hutool.core.bean.BeanUtil;
import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.entity.BasDept;
import com.dorreria.base.entity.BasEmpAccount;
import com.dorreria.base.entity.BasOrg;
import com.dorreria.base.service.BasDeptService;
import com.dorreria.base.service.BasEmpAccountService;
import com.dorreria.base.service.BasOrgService;
import com.dorreria.base.service.BasRolesAccountService;
import com.dorreria.gen.entity.GenForm;
import com.dorreria.gen.entity.GenFormFlow;
import com.dorreria.gen.service.GenFormFlowService;
import com.dorreria.gen.service.GenFormService;
import com.dorreria.gen.util.FreeMarkerUtil;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.service.IProcessDefineService;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.engine.service.IWorkItemService;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;
import com.ustcsoft.usiflow.service.spi.IParticipantService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
@DependsOn("SpringContextHolder")
public class FlowUtilService {
	Logger logger = Logger.getLogger(FlowUtilService.class);
	@Autowired
	private NativeSqlHelper sqlHelper;

	@Autowired
	private BeetlSQLHelper beetls;
    private ProcessEngine processEngine;
    private IProcessInstanceService procInstService;
    private IWorkItemService workItemService;
	private IProcessDefineService proservice;
	@Autowired
	 private StfBusinessProcessService sbpservice;
	@Autowired
	private GenFormService genFormService ;
	@Autowired
	private GenFormFlowService genformflowService ;
	@Autowired
	private BasEmpAccountService basEmpAccountService;
	@Autowired
	private BasDeptService  basDeptService;
	@Autowired
	private BasOrgService  basOrgService;
	@Autowired
	private BasRolesAccountService  basrolesaccountService;

	public List<Map<String,Object>> queryFlowAdvice(Long processInstId,String actID){
		// The rank() over (processinstid, activitydefid) ordered by activityinstid desc keeps only
		// ver=1. That is the newest instance of each activity, so a step entered again after a
		// return lists only its latest advice. For work items in state 12 the participant comes
		// from bas_emp_account by b.participant; for all other states it comes from
		// wf_participant.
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
		// A null processInstId leaves the query across all process instances.
		if(processInstId != null) {
			sql.append("   and a.processinstid = "+processInstId+"\n");
		}
		// A null or empty actID means no activity filter. The parameter array is passed only when
		// ?1 is present in the SQL.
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
		// On a return, open work items (state 4 or 10) other than the current one move to state 7
		// and record userId as participant. The current item stays open.
		String workitemsql = "update wf_workitem t\n"
				+ "set t.currentstate=7,t.participant=?1\n"
				+ " WHERE t.processinstid = ?2\n"
				+ "   AND t.workitemid <> ?3\n"
				+ "   AND t.currentstate IN (4, 10)";
		sqlHelper.exeNativeSQL(workitemsql, new Object[] { userId, processinstid, workItemId });

		// The subquery finds the activity instance of the current work item so that this activity
		// is the one left open.
		String activitysql = "update WF_ACTIVITYINST t\n"
				+ "set t.currentstate='7',t.endtime=now()\n"
				+ " where t.processinstid=?1\n"
				+ " and t.activityinstid <>"
				+ "       (select t.activityinstid\n" + "          from wf_workitem t\n"
				+ "         WHERE t.processinstid = ?1\n" + "           AND t.workitemid = ?2)"
				+ " and  t.currentstate IN (4, 10)";
		sqlHelper.exeNativeSQL(activitysql, new Object[] { processinstid, workItemId });

		// Every start-destination transition of the instance is marked used.
		String transctrlsql = "update WF_TRANSCTRL t\n"
				+ "set t.isuse='Y'\n"
				+ " where t.processinstid = ?1\n"
				+ "           AND t.isstartdestact = 'Y'";
		sqlHelper.exeNativeSQL(transctrlsql, new Object[] { processinstid });
	}

	/**
	 * Keeps the text from the first '-' (the dash included) up to the last ',' (the comma
	 * excluded); "xx-title,tail" gives "-title". A '-' at index 0 counts as absent. If the last
	 * ',' comes before the first '-', substring throws.
	 */
	private String splitMsgTitle(String fullMsgTitle) {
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


	/**
	 * Makes userId the creator and resets the create time to the database's current time.
	 */
	public void updateWfProcessinst(Long processInstId, Long userId) {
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
					// An empty activitydefid means the login account has no current activity here,
					// and actproperties stays empty.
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

	/**
	 * ExtractValue returns every matching id or name in one space-separated string. Each sys_ROW
	 * row with ID below the token count picks one token with SUBSTRING_INDEX. This needs sys_ROW
	 * IDs to start at 0 and to cover the largest activity count. Names must have no inner
	 * whitespace, or ids and names fall out of step.
	 */
	public List<Map<String, Object>> getFlowActList(String flowName) {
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
	@SuppressWarnings({"unchecked"})
	public List<Map<String,String>> getNextWFParticipant(Long processinstid,String toActId,String isCopy,String formCode){
		ProcessInstance processInstance = this.procInstService.findProcessById(processinstid);
		String processDefContent=sbpservice.queryFlowContent(null, processinstid);
		ProcessElement process = ProcessDefineParser.createProcessXml(processDefContent);

		ActivityElement actEle = process.getActivitys().get(toActId);
		if (!"Y".equals(isCopy)){
			// Outside copy mode, toolApp activities are passed over through getNextActId until a
			// non-toolApp activity is reached.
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
			IParticipantService action = (IParticipantService) processEngine.getApplicationContext().getBean(
					beanName, IParticipantService.class);
			IProcessInstanceService procInstService = this.processEngine.getProcessInstanceService();
			partlist = action.createWorkItemParticipants(procInstService.findProcessById(processinstid),toActId);
		} else if ("act-executer".equals(participantType)) {
			// act-executer takes the executors of the activity named by copyparticiSpecActID, in
			// copy mode and outside it alike.
			partlist = this.workItemService.queryActivityExecutors(processinstid, actEle.getCopyparticiSpecActID());
		} else {
			partlist = "Y".equals(isCopy) ? actEle.getCopyparticipants():actEle.getParticipants();
		}
		List<BasDept> depts = basDeptService.getDept();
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
		// The businessUnitId and businessUnitOrgId keys are what templates read as
		// creater.businessUnitId and creater.businessUnitOrgId.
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
		// If form parameters fail, the templates resolve against creater and loginuser only.
		try {
			map.putAll(getFormParams(processinstid,formCode));
		}catch (Exception e) {
			// 表单参数获取失败时仅使用已有参数解析
		}
		List<Map<String,String>> nextParticipants=new ArrayList<Map<String,String>>(); 
		// Removes duplicate accounts across all entries, so the first entry that names an account
		// decides its isdefault.
		Map<Long,String> userids=new HashMap<Long,String>();
		if (partlist != null && !partlist.isEmpty())
			for (Participant participant : partlist) {
				if ("role".equals(participant.getParticType())) {
					// A role entry containing '>' is a FreeMarker template over creater, loginuser
					// and the form parameters. It is split after rendering: "5>30" calls
					// getRoleSelectAcount(5, null, 30), and three parts fill all three arguments.
					// Only two or three parts are handled.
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
							// A missing DEPT_ID looks up department 0.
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
					// With '>', only the second rendered part is used as the org or business-unit
					// id, so "a>42" gives 42.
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
						// For organization participants deptname is the business-unit name, while
						// the role and person branches use the plain department name.
						nextParticipant.put("deptname",bizdeptMaps.get(account.getDeptId()));
						nextParticipant.put("orideptname",deptMaps.get(account.getDeptId()));
						nextParticipant.put("orgName",orgMaps.get(account.getOrgId()));
						nextParticipant.put("isdefault",participant.getIsdefault());
						nextParticipants.add(nextParticipant);
					}
				} else {
					// A plain entry is an account id. An id already listed is skipped, and one
					// with no account is dropped.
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

}
