/*
 * Builds the person participants of a workflow activity from the field named by the activity's
 * partfield extended property. FlowUtilService turns that field, for the given process instance,
 * into a list of account IDs. Each ID that has an existing employee account becomes a participant
 * holding the ID as text and the account name. IDs with no account are skipped.
 */
package com.dorreria.workflow.service.participant;

import com.dorreria.base.entity.BasEmpAccount;
import com.dorreria.base.service.BasEmpAccountService;
import com.dorreria.workflow.service.FlowUtilService;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.service.spi.IParticipantService;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description 表字段通用参与者
 */
@Service("CommonTableField(表字段通用逻辑，需配置扩展属性partfield-即字段名)")
public class CommonTableField implements IParticipantService {
    public static Logger loger = Logger.getLogger(CommonTableField.class);

    @Autowired
    private BasEmpAccountService basEmpAccountService;
    @Autowired
    private FlowUtilService flowUtilservice;

    @Override
    public List<Participant> createWorkItemParticipants(ProcessInstance processInstance, String activityId) {
        List<Participant> participants = new LinkedList<Participant>();
        Map<String, String> actproperties = flowUtilservice.getProservice().getActivityProperties(processInstance.getProcessDefId(), activityId);
        String partfield = actproperties.get("partfield");
        // Without partfield the method logs an error and returns the empty list, so the activity
        // gets no participants instead of failing.
        if (StringUtils.isBlank(partfield)) {
            loger.error("没有配置扩展属性参与者字段partfield");
            return participants;
        }
        List<Long> ids = flowUtilservice.getParticipantsBypartfield(partfield, processInstance);
        // Participants keep the order of the list from getParticipantsBypartfield, and duplicate
        // IDs are not removed.
        for (Long accountid : ids) {
            BasEmpAccount account = basEmpAccountService.findById(accountid);
            if (account == null) {
                continue;
            }
            Participant participant = new Participant();
            participant.setParticipant(accountid.toString());
            participant.setParticipant2(account.getAccountName());
            // The type "person" matches the participants built by CommonSqlParticipant.
            participant.setParticType("person");
            participants.add(participant);
        }
        return participants;
    }

}
