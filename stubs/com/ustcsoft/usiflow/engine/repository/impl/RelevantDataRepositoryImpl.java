// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.repository.impl;

import com.ustcsoft.usiflow.core.util.PrimaryKeyUtil;
import com.ustcsoft.usiflow.engine.repository.IRelevantDataRepository;

import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 相关数据的 JDBC 读写，值为 JSON 文本。ACTIVITYDEFID 为空的是流程级数据。
 */
public class RelevantDataRepositoryImpl implements IRelevantDataRepository {

	private final JdbcTemplate jdbc;

	public RelevantDataRepositoryImpl(JdbcTemplate jdbc) {
		this.jdbc = jdbc;
	}

	@Override
	public void deleteRelevantData(long processInstId) {
		jdbc.update("delete from WF_RELEVANT_DATA where PROCESSINSTID = ?", processInstId);
	}

	@Override
	public void deleteRelevantData(long processInstId, String activityDefId, String name) {
		if (activityDefId == null) {
			jdbc.update("delete from WF_RELEVANT_DATA where PROCESSINSTID = ? and ACTIVITYDEFID is null and NAME = ?",
					processInstId, name);
		} else {
			jdbc.update("delete from WF_RELEVANT_DATA where PROCESSINSTID = ? and ACTIVITYDEFID = ? and NAME = ?",
					processInstId, activityDefId, name);
		}
	}

	public void insertRelevantData(long processInstId, String activityDefId, String name, String value) {
		jdbc.update("insert into WF_RELEVANT_DATA (RELEVANTDATAID, PROCESSINSTID, ACTIVITYDEFID, NAME, DATAVALUE)"
				+ " values (?, ?, ?, ?, ?)", PrimaryKeyUtil.getPrimaryKey("relevantDataId"), processInstId,
				activityDefId, name, value);
	}

	/** 流程级和该活动的数据，流程级在前 */
	public List<Map<String, Object>> findRelevantData(long processInstId, String activityDefId) {
		return jdbc.queryForList("select ACTIVITYDEFID, NAME, DATAVALUE from WF_RELEVANT_DATA"
				+ " where PROCESSINSTID = ? and (ACTIVITYDEFID is null or ACTIVITYDEFID = ?)"
				+ " order by ACTIVITYDEFID is not null, RELEVANTDATAID", processInstId, activityDefId);
	}
}
