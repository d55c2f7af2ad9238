// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.repository.impl;

import com.ustcsoft.usiflow.engine.model.ProcessDefine;
import com.ustcsoft.usiflow.engine.repository.IProcessDefineRepository;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 流程定义的 JDBC 读写。CURRENTSTATE: 1 未发布, 3 已发布（同一流程编码只有一个已发布版本）。
 */
public class ProcessDefineRepositoryImpl implements IProcessDefineRepository {

	private final JdbcTemplate jdbc;
	private final BeanPropertyRowMapper<ProcessDefine> mapper = WorkItemRepositoryImpl.mapper(ProcessDefine.class);

	public ProcessDefineRepositoryImpl(JdbcTemplate jdbc) {
		this.jdbc = jdbc;
	}

	@Override
	public ProcessDefine findPublishProcessDefine(String processDefName) {
		List<ProcessDefine> list = jdbc.query("select * from WF_PROCESSDEFINE where PROCESSDEFNAME = ?"
				+ " and CURRENTSTATE = 3 order by UPDATETIME desc, PROCESSDEFID desc limit 1", mapper, processDefName);
		return list.isEmpty() ? null : list.get(0);
	}

	public ProcessDefine findProcessDefine(long processDefId) {
		List<ProcessDefine> list = jdbc.query("select * from WF_PROCESSDEFINE where PROCESSDEFID = ?", mapper,
				processDefId);
		return list.isEmpty() ? null : list.get(0);
	}

	public int countProcessDefine(String processDefName, String versionSign) {
		return jdbc.queryForObject("select count(*) from WF_PROCESSDEFINE where PROCESSDEFNAME = ?"
				+ " and VERSIONSIGN <=> ?", Integer.class, processDefName, versionSign);
	}

	public void insertProcessDefine(ProcessDefine pd) {
		jdbc.update("insert into WF_PROCESSDEFINE (PROCESSDEFID, PROCESSDEFNAME, PROCESSCHNAME, PROCESSDEFCONTENT,"
				+ " VERSIONSIGN, CURRENTSTATE, DESCRIPTION, LIMITTIME, CREATOR, CREATETIME, UPDATOR, UPDATETIME)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", pd.getProcessDefId(), pd.getProcessDefName(),
				pd.getProcessCHName(), pd.getProcessDefContent(), pd.getVersionSign(), pd.getCurrentState(),
				pd.getDescription(), pd.getLimitTime(), pd.getCreator(), pd.getCreateTime(), pd.getUpdator(),
				pd.getUpdateTime());
	}

	/** 改写内容与说明，未给出的名称、更新人保持原值 */
	public void updateProcessDefine(ProcessDefine pd) {
		jdbc.update("update WF_PROCESSDEFINE set PROCESSDEFCONTENT = ?, DESCRIPTION = ?, LIMITTIME = ?,"
				+ " PROCESSCHNAME = coalesce(?, PROCESSCHNAME), UPDATOR = coalesce(?, UPDATOR), UPDATETIME = ?"
				+ " where PROCESSDEFID = ?", pd.getProcessDefContent(), pd.getDescription(), pd.getLimitTime(),
				pd.getProcessCHName(), pd.getUpdator(), pd.getUpdateTime(), pd.getProcessDefId());
	}

	public void deleteProcessDefine(long processDefId) {
		jdbc.update("delete from WF_PROCESSDEFINE where PROCESSDEFID = ?", processDefId);
	}

	/** 以流程编码发布一个版本，同编码的其他已发布版本改为未发布 */
	public void publishProcessDefine(String processDefName, long processDefId) {
		jdbc.update("update WF_PROCESSDEFINE set CURRENTSTATE = 1 where PROCESSDEFNAME = ? and CURRENTSTATE = 3"
				+ " and PROCESSDEFID <> ?", processDefName, processDefId);
		jdbc.update("update WF_PROCESSDEFINE set PROCESSDEFNAME = ?, CURRENTSTATE = 3, UPDATETIME = now()"
				+ " where PROCESSDEFID = ?", processDefName, processDefId);
	}
}
