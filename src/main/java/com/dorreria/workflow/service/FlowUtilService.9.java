package com.dorreria.workflow.service;
import cn.hutool.core.map.MapUtil;
import com.dorreria.base.common.spring.SpringContextHolder;
import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.SysUtils;
import com.ustcsoft.usiflow.core.util.PrimaryKeyUtil;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.ActivityInst;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessDefine;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.model.elements.TransitionElement;
import com.ustcsoft.usiflow.engine.repository.IProcessDefineRepository;
import com.ustcsoft.usiflow.engine.repository.IWorkItemRepository;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method runs in a transaction, so the inserts and the update in
 * restartProInstForFmBudget commit or roll back together.
 */
@Component
@Transactional
@DependsOn("SpringContextHolder")
public class FlowUtilService {

    @Autowired
    private NativeSqlHelper sqlHelper;

    @Autowired
    private BeetlSQLHelper beetls;

    private ProcessEngine processEngine;


    @Autowired
    private StfBusinessProcessService sbpservice;

    @Autowired
    private BeetlSQLHelper bSqlHelper;


    /**
     * 判断完成当前工作项后，该工作项所在的节点是否完成
     */
    public boolean isStartActivity(Long processinstid, Long workItemId, String toActId) {
        IWorkItemRepository workItemRep = processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
        WorkItem workItem = workItemRep.findWorkItem(workItemId);
        String processDefContent = sbpservice.queryFlowContent(null, processinstid);
        ProcessElement processElement = ProcessDefineParser.createProcessXml(processDefContent);
        ActivityElement activityXml = (ActivityElement) processElement.getActivitys().get(workItem.getActivityDefId());
        String rule = activityXml.getFinishRule();//完成规则
        long activityInstId = workItem.getActivityInstId();
        //规则判断
        boolean isComplete = false;
        // In single mode one work item finishing is enough, whatever the finish rule.
        if ("single".equalsIgnoreCase(activityXml.getWiMode())) {
            isComplete = true;
        } else {
            if ("all".equalsIgnoreCase(rule)) {//全部人员完成
                int unfinishCount = workItemRep.getUnFinishedWorkItemCount(activityInstId);
                // The unfinished count still includes the current item, so 1 means finishing it
                // completes the activity.
                if (unfinishCount == 1) {
                    isComplete = true;
                }
            } else {
                if ("specifyNum".equalsIgnoreCase(rule)) {//指定人数完成
                    int ruleCount = activityXml.getFinishRquiredNum();
                    // The +1 counts the current item. Example: 3 required and 2 finished gives 3,
                    // so the activity completes.
                    int finishCount = workItemRep.getFinishedWorkItemCount(activityInstId).intValue() + 1;
                    if (ruleCount <= finishCount) {
                        isComplete = true;
                    }
                } else {//指定百分比
                    if ("specifyPercent".equalsIgnoreCase(rule)) {
                        int total = workItemRep.getWorkItemCount(activityInstId);
                        int finishCount = workItemRep.getFinishedWorkItemCount(activityInstId).intValue() + 1;//+1表示包括当前工作项；
                        // Ratio of finished items, counting the current one, to all items of this
                        // activity instance. It is rounded to four decimals, then scaled to a
                        // percent. Example: 2 done plus this one out of 3 gives 1.0, which is 100.
                        // 2 out of 3 gives 0.6667, which is 66.67. The work item count is a
                        // divisor, so the instance is assumed to have at least one item.
                        double c = Double.parseDouble(String.valueOf(finishCount)) / total;
                        DecimalFormat df1 = new DecimalFormat("##.0000");
                        String d = df1.format(c);
                        double finishPercent = Double.parseDouble(d) * 100;
                        double mustPercent = activityXml.getFinishRequiredPercent();
                        if (finishPercent >= mustPercent) {
                            isComplete = true;
                        }
                    }
                }
            }
        }

        if (StringUtils.isNotBlank(toActId) && processElement.getActivitys().get(toActId) != null) {
            String joinMode = ((ActivityElement) processElement.getActivitys().get(toActId)).getJoinMode();
            // Only an XOR join goes ahead without the other branches. Any other join mode also
            // needs every upstream activity to be done.
            if (!"XOR".equalsIgnoreCase(joinMode)) {
                //完成当前工作项后，toAct节点所有的前序节点需要执行完成
                isComplete = (isComplete) && (checkPreActityAllDone(processinstid, processElement, workItem, toActId));
            }
        }
        return isComplete;
    }

    /**
     * Walks the transitions backwards from the current work item's activity and collects every
     * upstream activity id. Returns false while any of them still has a live instance other than
     * the current one.
     */
    private boolean checkPreActityAllDone(Long processinstid, ProcessElement processElement, WorkItem workItem, String toActId) {
        Map<String, List<String>> lines = new HashMap();
        List<String> preActs = new ArrayList();
        Queue<String> queue = new LinkedList();
        for (TransitionElement line : processElement.getTransitions()) {
            // Edges leaving act_start or entering act_finish are left out, so neither end node
            // ever counts as an upstream activity.
            if ("act_start".equals(line.getFrom()) || "act_finish".equals(line.getTo())) continue;
            if (!lines.containsKey(line.getTo())) {
                lines.put(line.getTo(), new ArrayList());
            }
            ((List) lines.get(line.getTo())).add(line.getFrom());
        }
        queue.add(workItem.getActivityDefId());
        while (!queue.isEmpty())
        {
            String headact = (String) queue.poll();
            if (lines.get(headact) != null) {
                for (String actId : (List<String>) lines.get(headact)) {
                    // preActs also serves as the visited set, so loops in the process graph still
                    // end the walk.
                    if (!preActs.contains(actId)) {
                        preActs.add(actId);
                        queue.add(actId);
                    }
                }
            }
        }
        List<ActivityInst> activitys = processEngine.getActivityInstService().findWaitingAndTerminateAndRunningActivityInst(processinstid);
        for (ActivityInst activity : activitys) {
            // The current activity instance is about to finish, so it never blocks itself.
            if (activity.getActivityInstId() == workItem.getActivityInstId())
                continue;
            // Instances whose state equals the string "7" are ignored. Any other state of an
            // upstream activity blocks completion.
            if (!Integer.toString(7).equals(activity.getCurrentState())) {
                if (preActs.contains(activity.getActivityDefId())) {
                    return false;
                }
            }
        }
        return true;
    }

    public Long getEdocActByFlow(Long processinstid, String... flowCode) {
        if (processinstid != null) {
            String xml = sbpservice.queryFlowContent(null, processinstid);
            ProcessElement pe = ProcessDefineParser.createProcessXml(xml);
            String curAct = getActivitydefid(processinstid, SysUtils.getLoginAccountId().toString());
            if (StringUtils.isBlank(curAct)) return null;
            ActivityElement ae = (ActivityElement) pe.getActivitys().get(getActivitydefid(processinstid, SysUtils.getLoginAccountId().toString()));
            // A blank actPerm gives -99999L, and no current activity gives null. A non-numeric
            // actPerm throws NumberFormatException.
            return StringUtils.isBlank(ae.getActPerm()) ? -99999L : Long.parseLong(ae.getActPerm());
        } else if (flowCode.length == 0) {
            return null;
        }
        IProcessDefineRepository pdr = (IProcessDefineRepository) SpringContextHolder.getApplicationContext().getBean(IProcessDefineRepository.class);
        ProcessDefine pd = pdr.findPublishProcessDefine(flowCode[0]);
        // Without an instance, the first published definition of flowCode[0] is used. Only the
        // first transition out of act_start is followed.
        List<TransitionElement> afterTrans = ((ActivityElement) pd.getProcessElement().getActivitys().get("act_start")).getAfterTrans();
        String perm = ((ActivityElement) pd.getProcessElement().getActivitys().get(afterTrans.get(0).getTo())).getActPerm();
        if (StringUtils.isNotBlank(perm)) {
            return Long.parseLong(perm);
        }
        return null;
    }

    public Map<String, Object> getFlowAdviceByProcessinstid(Long processinstid) {
        Map<String, Object> result = new HashMap<>();
        Map<String, String> advices = new HashMap<>();
        Map<String, String> sender = new HashMap<>();
        Map<String, String> adviceTime = new HashMap<>();
        List<Map<String, Object>> adviceList = beetls.getMapList("workflow.flow.getAllWorkItem", MapUtil.of("processinstid", processinstid));
        adviceList.stream().forEach((map) -> {
            // Keys are activity ids, so when one activity has several work items, the last row in
            // query order wins. Null values become "".
            advices.put(Objects.toString(map.get("activitydefid")), Objects.toString(map.get("workmemory"), ""));
            sender.put(Objects.toString(map.get("activitydefid")), Objects.toString(map.get("accountName"), ""));
            adviceTime.put(Objects.toString(map.get("activitydefid")), Objects.toString(map.get("endtime"), ""));
        });
        result.put("advices", advices);
        result.put("sender", sender);
        result.put("adviceTime", adviceTime);
        return result;
    }

    public void restartProInstForFmBudget(Long processinstid, String thReason) {
        IWorkItemRepository workItemRep = processEngine.getApplicationContext().getBean(IWorkItemRepository.class);

        Long loginAccountId = SysUtils.getLoginAccountId();
        String sql = "SELECT\n" +
                "   t.workitemid, t.STARTTIME \n" +
                "FROM\n" +
                "   wf_workitem t \n" +
                "WHERE\n" +
                "   t.PROCESSINSTID = " + processinstid + " \n" +
                "ORDER BY\n" +
                "   t.STARTTIME ASC";
        List<?> list = sqlHelper.queryByNativeSQL(sql);
        // With no work items nothing is changed.
        if (list == null || list.isEmpty()) {
            return;
        }
        //获取最初的工作项
        Map<String, Object> map = (Map<String, Object>) list.get(0);
        WorkItem fristItem = workItemRep.findWorkItem(Long.valueOf(map.get("WORKITEMID").toString()));
        List<Participant> participantList = workItemRep.findWorkItemParticipants(fristItem.getWorkItemId());
        //添加一条退回的工作项
        WorkItem thItem = new WorkItem();
        BeanUtils.copyProperties(fristItem, thItem);
        long workItemId = PrimaryKeyUtil.getPrimaryKey("workItemId");
        thItem.setWorkItemId(workItemId);
        thItem.setWorkItemName("编制汇总退回");
        thItem.setBizState("TH");
        thItem.setCurrentState(12);
        thItem.setStartTime(new Date());
        thItem.setEndTime(new Date());
        thItem.setFinalTime(new Date());
        thItem.setWorkMemory(thReason);
        thItem.setParticipant(loginAccountId.toString());
        //添加工作项
        String insertSql = "INSERT INTO WF_WORKITEM\n" +
                "  (workItemId,\n" +
                "   workItemName,\n" +
                "   workItemType,\n" +
                "   currentState,\n" +
                "   participant,\n" +
                "   limitTime,\n" +
                "   activityDefId,\n" +
                "   activityInstId,\n" +
                "   processInstId,\n" +
                "   startTime,\n" +
                "   processDefName,\n" +
                "   bizState,\n" +
                "   isAdd,\n" +
                "   sourceworkItemId,\n" +
                "   backoptions,\n" +
                "   endtime,\n" +
                "   finaltime,\n" +
                "   workmemory)\n" +
                "VALUES\n" +
                "  (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        // The arguments follow the column order of insertSql. All 18 must stay aligned.
        sqlHelper.exeNativeSQL(insertSql, thItem.getWorkItemId(), thItem.getWorkItemName(), thItem.getWorkItemType(), thItem.getCurrentState(), thItem.getParticipant(), thItem.getLimitTime(), thItem.getActivityDefId(), thItem.getActivityInstId(), thItem.getProcessInstId(), thItem.getStartTime(), thItem.getProcessDefName(), thItem.getBizState(), thItem.getIsAdd(), thItem.getSourceworkItemId(), thItem.getBackoptions(), thItem.getEndTime(), thItem.getFinalTime(), thItem.getWorkMemory());
        //添加一条和最初工作项相似的未办理信息
        WorkItem copyFristItem = new WorkItem();
        BeanUtils.copyProperties(fristItem, copyFristItem);
        long fristWorkItemId = PrimaryKeyUtil.getPrimaryKey("workItemId");
        copyFristItem.setWorkItemId(fristWorkItemId);
        copyFristItem.setStartTime(new Date());
        copyFristItem.setEndTime(null);//办结时间
        copyFristItem.setFinalTime(null);//节点最终完成时间
        copyFristItem.setBizState("NTH");
        copyFristItem.setCurrentState(10);
        copyFristItem.setParticipant(null);
        copyFristItem.setWorkMemory(null);
        workItemRep.insertWorkItem(copyFristItem);
        // The copied participants point at the new item, so they are inserted after it.
        for (Participant person : participantList) {
            Participant copyPerson = new Participant();
            BeanUtils.copyProperties(person, copyPerson);
            long participantid = PrimaryKeyUtil.getPrimaryKey("participantId");
            copyPerson.setParticId(participantid);
            copyPerson.setWorkItemId(fristWorkItemId);
            workItemRep.insertPaericipant(copyPerson);
        }
        //更改节点的办理状态为未办理
        String updateSQL = "update wf_activityinst t set t.CURRENTSTATE = 10, t.ENDTIME = null , t.FINALTIME = null where t.ACTIVITYINSTID = " + copyFristItem.getActivityInstId();
        sqlHelper.exeNativeSQL(updateSQL);
    }

    /**
     * 查询流程实例的创建者
     */
    public String findWfProcessdefineProcessinst(Long processinstid) {
        // "" is returned both when there is no row and on any exception.
        try {
            String sql = "select t.CREATOR from wf_processdefine_processinst t \n" +
                    "where processinstid = ?1 ";
            Object singal = sqlHelper.getSingal(sql,processinstid);
            if(singal == null ){
                return "";
            }
            return singal.toString();
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * 返回一个bolean值，查看该用户在流程中办理的节点是否有属性等于指定值
     * */
    public Boolean  findIsJudge(String paramStr,String paramVal,Long accountid,Long processinstid){
        Boolean judge = false;
        Map<String,Object> params = new HashMap<>();
        params.put("processinstid",processinstid);
        params.put("accountid",accountid);
        // The result is a comma-separated list of activity ids that the account handled in this
        // instance.
        String acts = bSqlHelper.getStringValue("workflow.flow.findActByProcessinstidAndAccountid",params);
        if(StringUtils.isEmpty(acts))return judge;
        String[] actList = acts.split(",");
        for(String act : actList){
            if(StringUtils.isEmpty(act))continue;
            Map<String,String> actproperties = new HashMap<>();
            //查询流程
            ProcessElement pe = ProcessDefineParser.createProcessXml(sbpservice.queryFlowContent(null, processinstid));
            actproperties = ((ActivityElement) pe.getActivitys().get(act)).getProperties();
            // Stops at the first activity whose property paramStr equals paramVal.
            if(paramVal.equals(actproperties.get(paramStr))){
                judge = true;
                return judge;
            }
        }
        return judge;
    }
}
