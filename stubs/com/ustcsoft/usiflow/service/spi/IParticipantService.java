// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.service.spi;

import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;

import java.util.List;

/**
 * 参与者逻辑：活动的 participantType 为 act-logic 时，引擎按 particiLogic 取这个 bean 生成工作项的参与者。
 */
public interface IParticipantService {

	List<Participant> createWorkItemParticipants(ProcessInstance processInstance, String activityId);
}
