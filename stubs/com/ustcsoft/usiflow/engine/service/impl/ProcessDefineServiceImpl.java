// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.service.impl;

import com.ustcsoft.usiflow.core.util.PrimaryKeyUtil;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.ProcessDefine;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.repository.impl.ProcessDefineRepositoryImpl;
import com.ustcsoft.usiflow.engine.service.IProcessDefineService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ProcessDefineServiceImpl implements IProcessDefineService {

	private final ProcessDefineRepositoryImpl repository;

	public ProcessDefineServiceImpl(ProcessEngine engine) {
		this.repository = engine.getProcessDefineRepository();
	}

	@Override
	public boolean isUniqueProcessDefine(String processDefName, String versionSign) {
		return repository.countProcessDefine(processDefName, versionSign) == 0;
	}

	@Override
	public ProcessDefine findProcessDefine(long processDefId) {
		return repository.findProcessDefine(processDefId);
	}

	/** 未给出的 id、创建时间、状态取默认值（新 id、当前时间、未发布） */
	@Override
	public void insertProcessDefine(ProcessDefine pd) {
		if (pd.getProcessDefId() == 0) {
			pd.setProcessDefId(PrimaryKeyUtil.getPrimaryKey("processDefId"));
		}
		if (pd.getCreateTime() == null) {
			pd.setCreateTime(new Date());
		}
		if (pd.getCurrentState() == 0) {
			pd.setCurrentState(1);
		}
		repository.insertProcessDefine(pd);
	}

	@Override
	public void updateProcessDefine(ProcessDefine pd) {
		if (pd.getUpdateTime() == null) {
			pd.setUpdateTime(new Date());
		}
		repository.updateProcessDefine(pd);
	}

	@Override
	public void deleteProcessDefine(long processDefId) {
		repository.deleteProcessDefine(processDefId);
	}

	/** 以给出的流程编码发布，编码为空时取该版本自己的编码 */
	@Override
	public void publishProcessDefine(String processDefName, long processDefId) {
		ProcessDefine pd = repository.findProcessDefine(processDefId);
		if (pd == null) {
			throw new IllegalArgumentException("流程定义[" + processDefId + "]不存在");
		}
		String name = processDefName == null || processDefName.isEmpty() ? pd.getProcessDefName() : processDefName;
		repository.publishProcessDefine(name, processDefId);
	}

	@Override
	public Map<String, String> getProcessProperties(long processDefId) {
		ProcessDefine pd = repository.findProcessDefine(processDefId);
		return pd == null ? new HashMap<String, String>() : pd.getProcessElement().getProperties();
	}

	@Override
	public Map<String, String> getActivityProperties(long processDefId, String activityDefId) {
		ProcessDefine pd = repository.findProcessDefine(processDefId);
		ActivityElement act = pd == null ? null : pd.getProcessElement().getActivitys().get(activityDefId);
		return act == null ? new HashMap<String, String>() : act.getProperties();
	}
}
