package com.dorreria.workflow.service;
import com.dorreria.base.common.util.DateUtils;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.entity.BasSignaturePersonal;
import com.dorreria.base.service.BasRolesAccountService;
import com.dorreria.base.service.BasSignaturePersonalService;
import com.dorreria.doc.entity.DocFormFile;
import com.dorreria.doc.service.DocFormFileService;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.service.IProcessDefineService;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.engine.service.IWorkItemService;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.dom4j.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * DependsOn makes the bean named SpringContextHolder initialise first. Every public method runs in
 * a transaction.
 */
@Component
@Transactional
@DependsOn("SpringContextHolder")
public class FlowUtilService {
	@Autowired
    private BasSignaturePersonalService bassignaturepersonalService;
    @Autowired
    private BasRolesAccountService basRolesAccountService;
    @Autowired
    private DocFormFileService docFormFileService;

    /**
	 * 获取已办查询字符串
	 *
	 * @param formCode        列表代码，参考数据库表stf_business_process
	 * @param done
	 *                        <li>{@literal 0为状态4、10的工作项；1为状态12的工作项；2为所有状态全查}</li>
	 */
    public String queryDealedProcess(String formCode, Long... done) {
		long accountId = SysUtils.getLoginAccountId();
		long deptId = SysUtils.getLoginUser().getDeptid();
		long orgId = SysUtils.getLoginUser().getOrgid();
		// For done = 2, an account with admin roles sees every process instance. This check runs
		// before the permission checks below.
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
		// The state filter attaches to the outer select over w. With no done argument, or a value
		// other than 0, 1 or 2, no state filter is added and every matching work item counts.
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
		
		// The department, leader and unit unions are added only for done = 2, the all-states
		// query. For 0 and 1, only the user's own role or person work items are returned.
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

		// Formatting runs last, after every clause has been appended, so any literal percent sign
		// added to sql above must be written as %%. Both placeholders get the same quoted account
		// id, for example 1001 becomes '1001' in the role branch and the person branch.
		return String.format(sql, "'" + accountId + "'", "'" + accountId + "'");
	}
    
    public Object queryFlowStatusByInstid(Long processinstid) {
    	// Any exception is swallowed and gives null, so callers cannot tell a missing instance
    	// from a failed query.
    	String sql = "select t.currentstate from WF_PROCESSINST t where t.processinstid="+processinstid;
    	try {
    		return sqlHelper.getSingal(sql);
    	} catch (Exception e) {
    		return null;
    	}
    }

    @Autowired
    private NativeSqlHelper sqlHelper;

    private ProcessEngine processEngine;
    private IProcessInstanceService procInstService;//流程实例管理接口
    private IWorkItemService workItemService;
    private IProcessDefineService proservice;
    @Autowired
    private StfBusinessProcessService sbpservice;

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
    	// userId must not be null, because toString is called on it.
    	ProcessInstance processinst = procInstService.createAndStartProcess(liuchengId, userId.toString());
    	return processinst.getParentProcInstId();
    }
    
	public List<Map> getFlowApproList(Long processinstid) throws ParseException {
    	String processDefContent = sbpservice.queryFlowContent(null, processinstid);
    	ProcessElement pe = ProcessDefineParser.createProcessXml(processDefContent);
    	List<String> actIds = new ArrayList(pe.getActivitys().size());
    	for (String key : pe.getActivitys().keySet()) {
    		// The definition XML is parsed again for each activity key. Only activities whose
    		// actClass text is exactly "2" are kept for the approval list.
    		Element actClass = (Element)ProcessDefineParser.createDocument(processDefContent).selectSingleNode("/ProcessDefine/Activitys/Activity[@id='" + key + "']/actClass");
    		if (actClass != null && "2".equals(actClass.getStringValue()))
    			actIds.add(key);
    	}
    	// row_number keeps one row per activity and participant, the one with the highest
    	// WORKITEMID. Only finished items in state 12 are kept, so a repeated approval shows only
    	// its latest entry.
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
				// The signature is matched by account and by the raw end time ENDTIMEORI, not by
				// the formatted ENDTIME string. ACCOUNT_ID must parse as a long.
				BasSignaturePersonal b = bassignaturepersonalService.findByAccountIdAndDate(Long.parseLong(m.get("ACCOUNT_ID").toString()), (Date) m.get("ENDTIMEORI"));
				if(b!=null) {
					m.put("sign", b.getSign());
				}
			}
		}
    	return list;
    }

    public List<Map> getAppList(Long processinstid) throws ParseException{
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
			// USETIME, files and backPersons are filled only for finished rows with both times
			// set, and never for the act_start or act_finish activities.
			if(map.get("ENDTIME") != null && map.get("STARTTIME") != null && !"act_start".equals(map.get("ACTIVITYDEFID").toString())  && !"act_finish".equals(map.get("ACTIVITYDEFID").toString())) {
				// This pattern has to match the DATE_FORMAT mask '%Y-%m-%d %H:%i:%s' used in the
				// query, or parse throws ParseException out of the method.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date endtime = sdf.parse(map.get("ENDTIME").toString());
				Date starttime = sdf.parse(map.get("STARTTIME").toString());
				map.put("USETIME", DateUtils.getDatePoor(endtime,starttime));
				List<String> types = Arrays.asList("about","add","del","del1","add1","password","xls","file","yonghutouxiang","gerenxinxi","7z","flv","ppt","txt","jpg","set","gif","doc","bmp","avi","mov","mp4","pdf","pr","psd","rar","mp3","tif","cdr","svg","zip","Addprofile");
				List<DocFormFile> files = docFormFileService.listFormFileByPK("workitem", "888888", map.get("WORKITEMID").toString());
				// An extension is kept only when it appears exactly in types, otherwise the type
				// becomes "file". The match is case-sensitive, so "a.pdf" gives "pdf" but "a.PDF"
				// gives "file".
				files.forEach(file -> file.setFileType(types.indexOf(FilenameUtils.getExtension(file.getOriginalName())) != -1 ? FilenameUtils.getExtension(file.getOriginalName()) : "file")
				);
				map.put("files", files);
				//被驳回人员列表
				List<Participant> lastlist = getLastDealPerson(processinstid, map.get("ACTIVITYDEFID").toString());
				// Rejected persons are attached only when exactly one is found. For zero or
				// several, the key is left absent.
				if(lastlist.size() == 1) {//被驳回人员仅一人时返回该人员
					map.put("backPersons", lastlist);

				}
			}
		}
    	return list;
    }
	public List<Map> getAppListNew(Long processinstid) throws ParseException{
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
		// The inner join drops activity instances that have no work item, and activities named
		// '开始' are excluded.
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
		// Pending add-sign rows are appended after the main query result, so they always come last
		// rather than in createtime order.
		list.addAll(list2);
		List<String> types = Arrays.asList("about","add","del","del1","add1","password","xls","file","yonghutouxiang","gerenxinxi","7z","flv","ppt","txt","jpg","set","gif","doc","bmp","avi","mov","mp4","pdf","pr","psd","rar","mp3","tif","cdr","svg","zip","Addprofile");

		for (Map<String, Object> map : list) {
			// Rows from list2 carry no ENDTIME or STARTTIME, so the two null checks short-circuit
			// before ACTIVITYDEFID.toString() is reached on rows that lack that key.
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
    	String sql = "select t.creator from wf_processinst t where t.processinstid= ?1 \n";
    	Object ob = sqlHelper.getSingal(sql,new Object[] {processinstid});
    	// Throws if the instance has no row, because ob is dereferenced without a null check.
    	return Long.parseLong(ob.toString());
    }

    /**
     * 根据流程实例id获取 对应定义的id
     *
     * @param processinstid 流程实例id
     */
    public String getProcessdefidByProcessinstid(Long processinstid) {
        String sql = "SELECT S.PROCESSDEFID FROM WF_PROCESSINST S WHERE S.PROCESSINSTID=?1";
        Object processdefidObj = sqlHelper.getSingal(sql, new Object[]{processinstid});
        // A missing instance gives an empty string, not null.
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
        String sql = "select count(*) from wf_workitem t\n" +
                " WHERE t.processinstid = ?1\n" +
                "   AND t.workitemid <> ?2\n" +
                "   AND t.currentstate IN (4, 10)\n" +
                "\tand exists  (select 1 from wf_workitem a where a.processinstid= ?1 and a.workitemid = ?2 and a.activitydefid=t.activitydefid)";
        // Counts items of the same activity as workItemId that are still in state 4 or 10,
        // excluding workItemId itself. For example, the current item plus one sibling in state 10
        // gives 1, which returns false. A null result is treated as 0.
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
        String sql = "SELECT t.flow_name\n" +
                "  FROM stf_business_process t,\n" +
                "       wf_processinst       p,\n" +
                "       wf_processdefine     d\n" +
                " WHERE p.processinstid =?1\n" +
                "   AND d.processdefid = p.processdefid\n" +
                "   AND d.processdefname = t.design_name";
        // Links the instance to its business process through processdefname = design_name. Returns
        // null when nothing matches.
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
        String sql = "SELECT t.design_name\n" +
                "  FROM stf_business_process t,\n" +
                "       wf_processinst       p,\n" +
                "       wf_processdefine     d\n" +
                " WHERE p.processinstid =?1\n" +
                "   AND d.processdefid = p.processdefid\n" +
                "   AND d.processdefname = t.design_name";
        // Uses the same join as getFlowNameByProcessInstId but returns design_name. Returns null
        // when nothing matches.
        Object ob = sqlHelper.getSingal(sql, new Object[]{processInstId});
        if (ob != null) return ob.toString();
        else return null;
    }

	//删除流程实例指定环节的流转条件相关数据
	private void cleanRelvant_data(Long processinstId, String activitydefId) {
		//删除相关数据
		String delsql = "delete from wf_relevant_data where PROCESSINSTID = ?1 and ACTIVITYDEFID = ?2 and NAME = ?3";
		// Only rows named transitionExpressCondition for this instance and activity are deleted.
		// Other relevant data is kept.
		sqlHelper.exeNativeSQL(delsql, new Object[]{processinstId, activitydefId, "transitionExpressCondition"});
	}
}
