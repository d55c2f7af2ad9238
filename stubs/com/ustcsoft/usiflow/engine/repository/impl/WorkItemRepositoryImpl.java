// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.repository.impl;

import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.repository.IWorkItemRepository;

import java.util.Date;
import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 工作项与参与者的 JDBC 读写。待办为状态 4、10，完成为 12，终止为 7。
 */
public class WorkItemRepositoryImpl implements IWorkItemRepository {

	private final JdbcTemplate jdbc;
	private final BeanPropertyRowMapper<WorkItem> itemMapper = mapper(WorkItem.class);
	private final BeanPropertyRowMapper<Participant> partMapper = mapper(Participant.class);

	public WorkItemRepositoryImpl(JdbcTemplate jdbc) {
		this.jdbc = jdbc;
	}

	static <T> BeanPropertyRowMapper<T> mapper(Class<T> type) {
		BeanPropertyRowMapper<T> m = new BeanPropertyRowMapper<T>(type);
		m.setPrimitivesDefaultedForNullValue(true);
		return m;
	}

	@Override
	public WorkItem findWorkItem(long workItemId) {
		List<WorkItem> list = jdbc.query("select * from WF_WORKITEM where WORKITEMID = ?", itemMapper, workItemId);
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public List<WorkItem> findActivityWorkItems(long activityInstId) {
		return jdbc.query("select * from WF_WORKITEM where ACTIVITYINSTID = ? order by WORKITEMID", itemMapper,
				activityInstId);
	}

	@Override
	public List<Participant> findWorkItemParticipants(long workItemId) {
		return jdbc.query("select * from WF_PARTICIPANT where WORKITEMID = ? order by PARTICID", partMapper,
				workItemId);
	}

	@Override
	public Long getFinishedWorkItemCount(long activityInstId) {
		return jdbc.queryForObject("select count(*) from WF_WORKITEM where ACTIVITYINSTID = ? and CURRENTSTATE = 12",
				Long.class, activityInstId);
	}

	@Override
	public int getUnFinishedWorkItemCount(long activityInstId) {
		return jdbc.queryForObject(
				"select count(*) from WF_WORKITEM where ACTIVITYINSTID = ? and CURRENTSTATE in (4, 10)",
				Integer.class, activityInstId);
	}

	@Override
	public int getWorkItemCount(long activityInstId) {
		return jdbc.queryForObject("select count(*) from WF_WORKITEM where ACTIVITYINSTID = ?", Integer.class,
				activityInstId);
	}

	@Override
	public void insertWorkItem(WorkItem w) {
		jdbc.update("insert into WF_WORKITEM (WORKITEMID, WORKITEMNAME, WORKITEMTYPE, CURRENTSTATE, PARTICIPANT,"
				+ " LIMITTIME, ACTIVITYDEFID, ACTIVITYINSTID, PROCESSINSTID, PROCESSDEFNAME, STARTTIME, ENDTIME,"
				+ " FINALTIME, WORKMEMORY, BIZSTATE, ISADD, SOURCEWORKITEMID, BACKOPTIONS)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", w.getWorkItemId(),
				w.getWorkItemName(), w.getWorkItemType(), w.getCurrentState(), w.getParticipant(), w.getLimitTime(),
				w.getActivityDefId(), w.getActivityInstId(), w.getProcessInstId(), w.getProcessDefName(),
				w.getStartTime(), w.getEndTime(), w.getFinalTime(), w.getWorkMemory(), w.getBizState(), w.getIsAdd(),
				w.getSourceworkItemId(), w.getBackoptions());
	}

	@Override
	public void insertPaericipant(Participant p) {
		jdbc.update("insert into WF_PARTICIPANT (PARTICID, PARTICIPANT, PARTICIPANT2, PARTICTYPE, WORKITEMID)"
				+ " values (?, ?, ?, ?, ?)", p.getParticId(), p.getParticipant(), p.getParticipant2(),
				p.getParticType(), p.getWorkItemId());
	}

	/** 完成工作项：记下实际办理人、意见和业务动作 */
	public void finishWorkItem(long workItemId, String participant, String workMemory, String bizState, Date time) {
		jdbc.update("update WF_WORKITEM set CURRENTSTATE = 12, PARTICIPANT = coalesce(?, PARTICIPANT),"
				+ " WORKMEMORY = ?, BIZSTATE = ?, ENDTIME = ?, FINALTIME = ? where WORKITEMID = ?", participant,
				workMemory, bizState, time, time, workItemId);
	}

	/** 结束活动实例中未完成的工作项 */
	public void endActivityWorkItems(long activityInstId, int state, Date time) {
		jdbc.update("update WF_WORKITEM set CURRENTSTATE = ?, ENDTIME = ?, FINALTIME = ?"
				+ " where ACTIVITYINSTID = ? and CURRENTSTATE in (4, 10)", state, time, time, activityInstId);
	}

	/** 结束流程实例中未完成的工作项 */
	public void endProcessWorkItems(long processInstId, int state, Date time) {
		jdbc.update("update WF_WORKITEM set CURRENTSTATE = ?, ENDTIME = ?, FINALTIME = ?"
				+ " where PROCESSINSTID = ? and CURRENTSTATE in (4, 10)", state, time, time, processInstId);
	}

	public List<WorkItem> findUnFinishedWorkItems(long processInstId) {
		return jdbc.query("select * from WF_WORKITEM where PROCESSINSTID = ? and CURRENTSTATE in (4, 10)"
				+ " order by WORKITEMID", itemMapper, processInstId);
	}

	public List<WorkItem> findFinishedWorkItems(String participant) {
		return jdbc.query("select * from WF_WORKITEM where PARTICIPANT = ? and CURRENTSTATE = 12"
				+ " order by ENDTIME desc, WORKITEMID desc", itemMapper, participant);
	}

	/** 活动已完成工作项的办理人（人员） */
	public List<Participant> findActivityExecutors(long processInstId, String activityDefId) {
		return jdbc.query("select w.PARTICIPANT, 'person' PARTICTYPE, max(p.PARTICIPANT2) PARTICIPANT2"
				+ " from WF_WORKITEM w left join WF_PARTICIPANT p on p.WORKITEMID = w.WORKITEMID"
				+ " and p.PARTICIPANT = w.PARTICIPANT where w.PROCESSINSTID = ? and w.ACTIVITYDEFID = ?"
				+ " and w.CURRENTSTATE = 12 and w.PARTICIPANT is not null group by w.PARTICIPANT",
				partMapper, processInstId, activityDefId);
	}
}
