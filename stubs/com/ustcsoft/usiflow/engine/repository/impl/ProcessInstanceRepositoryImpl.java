// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.repository.impl;

import com.ustcsoft.usiflow.core.util.PrimaryKeyUtil;
import com.ustcsoft.usiflow.engine.model.ActivityInst;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.repository.IProcessInstanceRepository;

import java.util.Date;
import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 流程实例（WF_PROCESSINST）、流程定义副本（WF_PROCESSDEFINE_PROCESSINST）、活动实例（WF_ACTIVITYINST）
 * 和流转记录（WF_TRANSCTRL）的 JDBC 读写。
 */
public class ProcessInstanceRepositoryImpl implements IProcessInstanceRepository {

	private final JdbcTemplate jdbc;
	private final BeanPropertyRowMapper<ProcessInstance> procMapper = WorkItemRepositoryImpl
			.mapper(ProcessInstance.class);
	private final BeanPropertyRowMapper<ActivityInst> actMapper = WorkItemRepositoryImpl.mapper(ActivityInst.class);

	public ProcessInstanceRepositoryImpl(JdbcTemplate jdbc) {
		this.jdbc = jdbc;
	}

	@Override
	public void updateProcessDefineProcessInst(String processDefContent, String updator, long processDefId,
			long processInstId) {
		jdbc.update("update WF_PROCESSDEFINE_PROCESSINST set PROCESSDEFCONTENT = ?, UPDATOR = ?, UPDATETIME = ?"
				+ " where PROCESSINSTID = ? and PROCESSDEFID = ?", processDefContent, updator, new Date(),
				processInstId, processDefId);
	}

	public void insertProcessInst(ProcessInstance pi) {
		jdbc.update("insert into WF_PROCESSINST (PROCESSINSTID, PROCESSDEFID, PROCESSDEFNAME, PROCESSINSTNAME,"
				+ " CREATOR, CURRENTSTATE, CREATETIME, PARENTPROCINSTID, MAINPROCINSTID) values (?, ?, ?, ?, ?, ?, ?, ?, ?)",
				pi.getProcessInstId(), pi.getProcessDefId(), pi.getProcessDefName(), pi.getProcessInstName(),
				pi.getCreator(), pi.getCurrentState(), pi.getCreateTime(), pi.getParentProcInstId(),
				pi.getMainProcInstId());
	}

	public ProcessInstance findProcessInst(long processInstId) {
		List<ProcessInstance> list = jdbc.query("select * from WF_PROCESSINST where PROCESSINSTID = ?", procMapper,
				processInstId);
		return list.isEmpty() ? null : list.get(0);
	}

	/** 启动：运行状态，清掉上次的结束时间 */
	public void startProcessInst(long processInstId, int state, Date time) {
		jdbc.update("update WF_PROCESSINST set CURRENTSTATE = ?, STARTTIME = ?, ENDTIME = null where PROCESSINSTID = ?",
				state, time, processInstId);
	}

	public void endProcessInst(long processInstId, int state, Date time) {
		jdbc.update("update WF_PROCESSINST set CURRENTSTATE = ?, ENDTIME = ? where PROCESSINSTID = ?", state, time,
				processInstId);
	}

	/** 流程实例的流程定义副本，原始内容另存一份 */
	public void insertProcessDefineProcessInst(ProcessInstance pi, String processDefContent) {
		jdbc.update("insert into WF_PROCESSDEFINE_PROCESSINST (PROCESSINSTID, PROCESSDEFID, PROCESSDEFNAME, CREATOR,"
				+ " PROCESSDEFCONTENT, ORIPROCESSDEFCONTENT, CREATETIME) values (?, ?, ?, ?, ?, ?, ?)",
				pi.getProcessInstId(), pi.getProcessDefId(), pi.getProcessDefName(), pi.getCreator(),
				processDefContent, processDefContent, pi.getCreateTime());
	}

	public String findProcessDefineContent(long processInstId) {
		List<String> list = jdbc.queryForList(
				"select PROCESSDEFCONTENT from WF_PROCESSDEFINE_PROCESSINST where PROCESSINSTID = ?", String.class,
				processInstId);
		return list.isEmpty() ? null : list.get(0);
	}

	/** 新建活动实例；状态为完成时开始与结束同时 */
	public void insertActivityInst(ActivityInst ai, Date time) {
		Date end = "12".equals(ai.getCurrentState()) ? time : null;
		jdbc.update("insert into WF_ACTIVITYINST (ACTIVITYINSTID, ACTIVITYINSTNAME, ACTIVITYDEFID, ACTIVITYTYPE,"
				+ " CURRENTSTATE, PROCESSINSTID, CREATETIME, STARTTIME, ENDTIME, FINALTIME)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", ai.getActivityInstId(), ai.getActivityInstName(),
				ai.getActivityDefId(), ai.getActivityType(), Integer.valueOf(ai.getCurrentState()),
				ai.getProcessInstId(), time, time, end, end);
	}

	public ActivityInst findActivityInst(long activityInstId) {
		List<ActivityInst> list = jdbc.query("select * from WF_ACTIVITYINST where ACTIVITYINSTID = ?", actMapper,
				activityInstId);
		return list.isEmpty() ? null : list.get(0);
	}

	public void endActivityInst(long activityInstId, int state, Date time) {
		jdbc.update("update WF_ACTIVITYINST set CURRENTSTATE = ?, ENDTIME = ?, FINALTIME = ? where ACTIVITYINSTID = ?",
				state, time, time, activityInstId);
	}

	/** 结束流程实例中未完成的活动实例 */
	public void endProcessActivityInsts(long processInstId, int state, Date time) {
		jdbc.update("update WF_ACTIVITYINST set CURRENTSTATE = ?, ENDTIME = ?, FINALTIME = ?"
				+ " where PROCESSINSTID = ? and CURRENTSTATE in (4, 10)", state, time, time, processInstId);
	}

	/** 流程实例中指定状态的活动实例 */
	public List<ActivityInst> findActivityInsts(long processInstId, String states) {
		return jdbc.query("select * from WF_ACTIVITYINST where PROCESSINSTID = ? and FIND_IN_SET(CURRENTSTATE, ?) > 0"
				+ " order by ACTIVITYINSTID", actMapper, processInstId, states);
	}

	public void insertTransCtrl(long processInstId, String srcActDefId, String srcActDefName, String destActDefId,
			String destActDefName, Date time, boolean startDestAct) {
		jdbc.update("insert into WF_TRANSCTRL (TRANSCTRLID, PROCESSINSTID, SRCACTDEFID, SRCACTDEFNAME, DESTACTDEFID,"
				+ " DESTACTDEFNAME, TRANSTIME, ISUSE, ISSTARTDESTACT) values (?, ?, ?, ?, ?, ?, ?, 'N', ?)",
				PrimaryKeyUtil.getPrimaryKey("transCtrlId"), processInstId, srcActDefId, srcActDefName, destActDefId,
				destActDefName, time, startDestAct ? "Y" : "N");
	}
}
