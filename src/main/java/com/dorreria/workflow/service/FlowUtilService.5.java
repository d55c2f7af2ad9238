package com.dorreria.workflow.service;
import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.DateUtils;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.entity.BasSignaturePersonal;
import com.dorreria.base.service.BasRolesAccountService;
import com.dorreria.base.service.BasSignaturePersonalService;
import com.dorreria.base.service.CommonService;
import com.dorreria.doc.entity.DocFormFile;
import com.dorreria.doc.service.DocFormFileService;
import com.dorreria.gen.entity.GenForm;
import com.dorreria.gen.service.GenFormService;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.repository.IWorkItemRepository;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * The DependsOn annotation makes Spring initialise the SpringContextHolder bean before this one.
 */
@Component
@Transactional
@DependsOn("SpringContextHolder")
public class FlowUtilService {
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BeetlSQLHelper beetls;
	private ProcessEngine processEngine;// 工作流引擎
	@Autowired
	private GenFormService genFormService;
	@Autowired
	private CommonService commonService;
	@Autowired
	private BasSignaturePersonalService bassignaturepersonalService;
	@Autowired
	private BasRolesAccountService basRolesAccountService;
	@Autowired
	private DocFormFileService docFormFileService;
	/**
	 * 查询下一环节处理人员
	 * 
	 * @param work
	 * @param orgId
	 * @return
	 * @throws GEPSBisException
	 */
	public List<Long> getNextPersion(WorkItem work,Long orgId) throws GEPSBisException {
		List<Long> receiveIds = new ArrayList<Long>();
		StringBuilder role=new StringBuilder();
		IWorkItemRepository workItemRep = (IWorkItemRepository) processEngine
				.getApplicationContext().getBean(IWorkItemRepository.class);// 获取流程引擎工作项的查询操作方法
		List<Participant> partlist = workItemRep.findWorkItemParticipants(work
				.getWorkItemId());
		for (Participant p : partlist) {
			if ("person".equals(p.getParticType())) {
				// A person participant whose id is not numeric throws NumberFormatException here.
				Long uId=Long.valueOf(p.getParticipant());
				receiveIds.add(uId);
			} else if ("role".equals(p.getParticType())) {
				// Role ids are quoted and comma-joined for the SQL IN list, e.g. roles 3 and 7
				// give "'3','7',". Line 80 then drops the trailing comma.
				role.append("'"+p.getParticipant()+"',");
			}
		}
		// The role lookup runs only when at least one role participant exists, so an empty IN ()
		// list is never sent.
		if(role.length()>0){
			role.deleteCharAt(role.length()-1);
			List<Long> ids = getNextStepPerson(orgId,role.toString());
			receiveIds.addAll(ids);
		}
		// A user who is both a named person and a role member would appear twice; distinct keeps
		// the first occurrence.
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
		// The returned value is used as the key column name in the WHERE clause.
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
		GenForm from = genFormService.findGenFormByCode(formCode);
		String tableName = from.getBusiTable();
		if (StringUtils.isBlank(status)) {
			// The default carries its own quotes because status is spliced into the SQL as a
			// literal, so callers passing a string value must quote it too.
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
		Map<String, Object> map = new HashMap<String, Object>(4);
		map.put("processinstId", processinstId);
		map.put("toActId", toActId);
		return beetls.getList("workflow.flow.getActLastedDealPerson", map,
				Participant.class);
	}

	public List<Map<String, Object>> getLastDealPersonMap(
			final Long processinstId, String toActId) {
		Map<String, Object> map = new HashMap<String, Object>(4);
		map.put("processinstId", processinstId);
		map.put("toActId", toActId);
		// The subquery takes the newest finished (state 12) activity instance of the given
		// activity; the result has one row per work item participant of that instance.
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

	public String getLastItemPerson(Long processInstId, String toActId) {
		Map<String, Object> params = new HashMap<String, Object>(4);
		params.put("processInstId", processInstId);
		params.put("toActId", toActId);
		// Ordering by workitemid descending and keeping rownum 1 yields the newest item's
		// participant; with no match an empty string is returned, not null.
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
					// Result keys are read as upper-case ACCOUNT_ID; any failure here or in the
					// query is rethrown as GEPSBisException.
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
		// A null workItemId means any pending item of the instance.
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
		Long userId = SysUtils.getLoginAccountId();
		String roleSql = "SELECT er.role_id\n"
				+ "  FROM bas_emp_account  c,\n"
				+ "       bas_roles_account er,\n" + "       bas_roles    r\n"
				+ " WHERE c.account_id = er.account_id\n"
				+ " and er.role_id=r.role_id\n" + " and c.account_id="
				+ userId + "\n" + " and c.is_use='Y'\n" + " AND r.is_use='Y'";
		// Only items in state 4 or 10 count as pending. A match is by person id, by any active
		// role of the user, or by organization equal to the user id.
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
		Long userId = SysUtils.getLoginAccountId();
		// A delegation matches when the form's flow_cat_id appears in the comma-separated
		// agent_content. Both sides are wrapped in commas so ids match whole: content "3,12"
		// becomes "%,3,12,%", which matches the pattern "%,12,%" but not "%,2,%". Rows with
		// agent_type '2' match through the outer OR, with no check on agent account or dates.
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
		// A direct assignment (person, role or organization) takes precedence; the delegation
		// lookup runs only when it finds nothing.
		workItemId = getWorkItemIdNoAgent(processInstId, workItemId);
		if (workItemId == null) {
			Map m = getWorkItemIdAgent(processInstId, workItemId);
			if (m != null) {
				workItemId = Long.valueOf(m.get("WORKITEMID").toString());
			}
		}
		return workItemId;
	}

	/**
	 * Returns the activity definition id of the user's pending item, falling back to a delegated
	 * one. It is null if neither exists.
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
			// When no row matches, firstValue returns null and toString throws; the exception is
			// caught, so the method returns null.
			particid = firstValue(sql, params, "particid").toString();
		} catch (Exception e) {
		}
		return particid;
	}

	/**
	 * 执行带参数的查询，返回首行指定列的值
	 */
	private Object firstValue(String sql, Map<String, Object> params, String column) {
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
		if (value == null) {
			return null;
		}
		// Backslashes are doubled and single quotes doubled for use inside a single-quoted
		// literal, e.g. O'B\x becomes O''B\\x.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * 查询环节
	 * 
	 * @param processinstid
	 * @return
	 */
	public List<?> queryActivityinst(Long processinstid) {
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
		// The highest work item id of the instance is taken as the current one; null when the
		// instance has no items.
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
		String queryString = "select act.activitydefid"
				+ " from WF_PROCESSINST inst,wf_activityinst act "
				+ "where inst.activityinstid=act.activityinstid "
				+ "and inst.processinstid=" + processinstid;
		String result = "";
		try {
			// When no row exists, toString throws and the exception is swallowed, leaving the
			// empty string.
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
		if (processinstid == null) {
			return null;
		}
		Map<String, Object> params = new HashMap<String, Object>(4);
		params.put("processinstid", processinstid);
		if (activitydefid != null) {
			// Comma-separated ids become a list bound to the IN clause, e.g. "a,b" gives
			// ["a","b"]. When the argument is null, the activity filter is left out and all
			// activities of the instance are returned.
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
		// Signatures and attached files are added only when signature display is switched on.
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
					// Extensions are matched case-sensitively against the list, so "a.PDF" gets
					// type "file" while "a.pdf" gets "pdf". Any extension not in the list also
					// maps to "file".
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
		// A blank activitydefid returns null instead of querying every activity.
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
		// Returns SQL text rather than results, for use as a subquery. Only role participants are
		// considered.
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
		long accountId = SysUtils.getLoginAccountId();
		// Mode 2 for an admin account returns every process instance without any participant
		// filter.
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

		// Mode 0 is pending (4, 10), 1 is finished (12) and 2 is both; any other value adds no
		// state filter. Both %s receive the quoted login account id.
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

}
