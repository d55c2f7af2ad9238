/*
 * Builds the person participants of a workflow activity by running the SQL held in the activity's
 * partSql extended property, with the process instance id bound as processinstid. Each result row
 * is a comma-separated list of account IDs. Each ID is looked up as an employee account, and when
 * one is found it becomes a participant carrying that ID and the account name.
 */
package com.dorreria.workflow.service.participant;

import cn.hutool.core.map.MapUtil;

import com.dorreria.base.common.util.BeetlSQLHelper;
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
 * @Description SQL通用参与者，查询结果为逗号分隔的账号ID
 */
@Service("CommonSqlParticipant(sql参与者，扩展属性配置partSql，可用参数processinstid)")
public class CommonSqlParticipant implements IParticipantService {
    public static Logger loger = Logger.getLogger(CommonSqlParticipant.class);

    @Autowired
    private BasEmpAccountService basEmpAccountService;
    @Autowired
    private FlowUtilService flowUtilservice;
    @Autowired
    private BeetlSQLHelper beetls;

    @Override
    public List<Participant> createWorkItemParticipants(ProcessInstance processInstance, String activityId) {
        List<Participant> participants = new LinkedList<Participant>();
        Map<String, String> actproperties = flowUtilservice.getProservice().getActivityProperties(processInstance.getProcessDefId(), activityId);
        String partSql = actproperties.get("partSql");
        // A missing or blank partSql yields an empty list rather than an error.
        if (StringUtils.isNoneBlank(partSql)) {
            List<String> ids = beetls.serachBySql(partSql, MapUtil.of("processinstid", processInstance.getProcessInstId()), String.class);
            // Blank rows are skipped outright. A row such as "12,,15" splits into "12", "" and
            // "15", and the inner check skips the empty piece.
            for (String accountids : ids) {
                if (StringUtils.isBlank(accountids)) {
                    continue;
                }
                for (String accountid : accountids.split(",")) {
                    if (!StringUtils.isBlank(accountid)) {
                        // Long.parseLong throws NumberFormatException for any piece that is not
                        // bare digits, such as " 12" with a leading space, so the SQL must return
                        // IDs without padding.
                        BasEmpAccount account = basEmpAccountService.findById(Long.parseLong(accountid));
                        // IDs with no matching account are dropped without logging. The same ID
                        // appearing in several rows is added each time.
                        if (account != null) {
                            Participant participant = new Participant();
                            participant.setParticipant(accountid);
                            participant.setParticipant2(account.getAccountName());
                            participant.setParticType("person");
                            participants.add(participant);
                        }
                    }
                }
            }
        }
        return participants;
    }

}
