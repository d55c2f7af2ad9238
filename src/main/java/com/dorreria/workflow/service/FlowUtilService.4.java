package com.dorreria.workflow.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSONArray;
import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.entity.BasEmpAccount;
import com.dorreria.base.entity.BasMenu;
import com.dorreria.base.entity.BasMessage;
import com.dorreria.base.service.BasEmpAccountService;
import com.dorreria.base.service.BasMenuService;
import com.dorreria.base.service.BasMessageService;
import com.dorreria.gen.entity.GenForm;
import com.dorreria.gen.service.GenFormService;
import com.dorreria.workflow.entity.WfActivityParams;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.repository.IWorkItemRepository;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.engine.service.IWorkItemService;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;
import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 工作流工具类
 *
 */
@Component
@Transactional
@DependsOn("SpringContextHolder")
public class FlowUtilService {

    Logger logger = Logger.getLogger(FlowUtilService.class);

    @Autowired
    private BeetlSQLHelper beetls;
    private ProcessEngine processEngine;
    private IProcessInstanceService procInstService;
    private IWorkItemService workItemService;
    @Autowired
    private BasMessageService msgService;
    @Autowired
    private StfBusinessProcessService sbpservice;
    @Autowired
    private BasMenuService menuservice;
    @Autowired
    private GenFormService genFormService;
    @Autowired
    private BasEmpAccountService basEmpAccountService;
    @Autowired
    private BeetlSQLHelper bSqlHelper;


    /**
     * 流程流转,使用当前登录人与组织,按第一条连线执行
     *
     * @param processInstId 流程实例id
     * @param formCode 表单编号
     * @param businessMainId 业务id
     * @param title 表单标题
     * @param condtion 附加参数
     */
    public WfActivityParams excuteFlowDefaultV(Long processInstId, String formCode, Long businessMainId, String title,
                                        Map<String, Object> condtion) throws GEPSBisException, DocumentException {
        LoginUser user = SysUtils.getLoginUser();
        // These keys are written into the caller's map, which must not be null.
        // getWfActivityParams reads businessMainId and formCode back from it.
        condtion.put("businessMainId", businessMainId);
        condtion.put("formCode", formCode);
        condtion.put("msgtitle", title);
        WfActivityParams params = getLineCondition(processInstId, user.getAccountid(), condtion, formCode);
        // Only the first line is executed. With no lines, nothing runs and the params are still
        // returned.
        if (params.getLines() != null && !params.getLines().isEmpty()) {
            String cond1 = ((Object[]) params.getLines().get(0))[1].toString();
            // businessMainId must not be null here. Line index 1 is passed as the condition and
            // index 2 as the next argument.
            excuteFlow(processInstId, user.getAccountid(), user.getOrgid(), formCode, businessMainId.toString(),
                    cond1, ((Object[]) params.getLines().get(0))[2].toString(), "TG", "上报", title, 1l, "", "", null, null, null, null, null, null);
        }
        return params;
    }



    /**
     * 数据发生变化后 重新查询需要执行的xml
     *
     * @param processInstId 流程实例id
     * @param userId 执行人accountid
     * @param condtion 附加参数
     * @return
     */
    @SuppressWarnings("unchecked")
    public WfActivityParams getWfActivityParams(Long processInstId, Long userId, Map<String, Object> condtion) {
        WfActivityParams params = new WfActivityParams();
        // With no current work item, an empty WfActivityParams is returned.
        Long workitemid = getWorkItemId(processInstId);
        if (workitemid != null) {
            Map<String, Object> sqlparams = new HashMap<String, Object>();
            sqlparams.put("workitemid", workitemid);
            sqlparams.put("processinstId", processInstId);
            // 验证是否加签，且需要验证时
            String undoAccount = beetls.getStringValue("workflow.flow.checkAddWorkitem", sqlparams);
            if(StringUtils.isNotBlank(undoAccount)) {
                params.setValidate(false);
                params.setUnvalidateMsg("加签人员["+undoAccount+"]暂未反馈，请确认后重试");
                return params;
            }
            IWorkItemRepository workItemRep = (IWorkItemRepository) processEngine.getApplicationContext()
                    .getBean(IWorkItemRepository.class);
            WorkItem workItem = workItemRep.findWorkItem(workitemid);
            params.setWorkItem(workItem);
            // condtion must hold businessMainId (parseable as a Long) and formCode, or this
            // throws.
            params.setBusinessMainId(Long.parseLong(condtion.get("businessMainId").toString()));
            params.setProcessInstId(processInstId);
            params.setFormCode(condtion.get("formCode").toString());
            if(condtion.get("msgtitle")!=null) {
                params.setTitle(String.valueOf(condtion.get("msgtitle")));
            }
            params.setParams(condtion);
            params.setActId(workItem.getActivityDefId());
            String processDefContent = sbpservice.queryFlowContent(null, processInstId);
            ActivityElement actEle = (ActivityElement) ProcessDefineParser.createProcessXml(processDefContent).getActivitys()
                    .get(workItem.getActivityDefId());

            // For an activity id missing from the definition, only the base fields above are
            // filled.
            if (actEle != null) {
                // 抄送人
                boolean isStart = this.isStartActivity(processInstId, workitemid, "");
                params.setCanCopy(isStart && StringUtils.isNotBlank(actEle.getCopyparticipantType()));
                params.setChooseCopy(isStart && actEle.getIsAllowAppointcopyParticipants());
                params.setSplitMode(actEle.getSplitMode());
                // 是否自由活动
                params.setIsFreeActivity(actEle.getIsFreeActivity());
                // 是否允许用户手工添加附件 isAllowFile
                params.setAllowFile(actEle.getIsAllowFile());
                // 活动属性
                Element actClass = (Element) ProcessDefineParser.createDocument(processDefContent)
                        .selectSingleNode("/ProcessDefine/Activitys/Activity[@id='" + actEle.getId() + "']/actClass");
                if (actClass != null) {
                    params.setActClass(actClass.getStringValue());
                }
                // 自由流转活动
                ProcessInstance instance = procInstService.findProcessById(processInstId);
                params.setFreeacts(processEngine.getFreeFlowService()
                        .queryCustomPossibleNextActsOfFreeActivity(processInstId, instance.getProcessDefId(),
                                actEle.getId()));

                if(StringUtils.isNotBlank(actEle.getActPerm())) {
                    // actPerm must be a numeric id.
                    Map<String, Object> edocAct = bSqlHelper.getMap("workflow.flow.getEdocAct", MapUtil.of("id", Long.parseLong(actEle.getActPerm())));
                    if (edocAct != null) {
                        params.setActAttitude(Objects.toString(edocAct.get("actAttitude"), ""));
                        params.setDisagreeChoose(Objects.toString(edocAct.get("disagreeChoose"), ""));
                        params.setChooseOptions(Objects.toString(edocAct.get("chooseOptions"), ""));
                    }
                }
                // 添加activity自定义属性到参数里
                Map<String, String> properties = (Map<String, String>) actEle.getProperties();
                Set<String> set = properties.keySet();
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {
                    Object obj = iterator.next();
                    if (StringUtils.isBlank((String) obj))
                        iterator.remove();
                }
                params.getParams().putAll(properties);

                // paramsClass is a bean name. The result replaces params completely, so that bean
                // decides what is returned.
                if (properties.get("paramsClass") != null) {
                    String className = properties.get("paramsClass").toString();
                    IWfActivityParamsService paramsClass = (IWfActivityParamsService) processEngine.getApplicationContext().getBean(className);
                    params = paramsClass.genActivityParams(params);
                }
            }
        }
        return params;
    }

    /**
     * 批量处理待办
     *
     * @param msgIds 待办的Id
     * @param flowline 流程线
     * @param advice 审核意见
     * @param accountId 当前账号
     * @return msg 信息 success
     */
    public JsonMsg excuteFlowWithMsgIds(Long[] msgIds, String flowline, String advice, Long accountId) {
        JsonMsg msg = new JsonMsg();
        StringBuffer sb = new StringBuffer();
        // Each message is handled on its own. A skip or failure is recorded in sb and the loop
        // moves on to the next message.
        for (Long msgId : msgIds) {
            BasMessage basMessage = msgService.findBasMessage(msgId);
            try {
                if (basMessage != null) {
                    Map<String, Object> cond = new HashMap<String, Object>();
                    cond.put("businessMainId", basMessage.getBusiMainId());
                    cond.put("formCode", basMessage.getFormCode());
                    cond.put("msgtitle", basMessage.getMsgTitle());
                    WfActivityParams params = getLineCondition(basMessage.getProcessinstid(), accountId, cond,
                            basMessage.getFormCode());
                    if (params.getLines() == null) { // 当前节点无连线，不能执行
                        logger.error("流程:" + basMessage.getProcessinstid() + "没有找到可操作的选项");
                        sb.append("待办:" + splitMsgTitle(basMessage.getMsgTitle()) + "-没有对应的工作项,请核实<br>");
                        continue;
                    }
                    Object[] chooseline = null;
                    // 需要选择抄送人、需要填写其他信息或不满足执行条件时不进行批量执行
                    if (!params.getChooseCopy() && !params.isNeedConfirm() && params.isValidate()) {
                        // With several lines, the first whose index 3 equals flowline is taken. A
                        // single line is taken without comparing flowline. In both cases, a line
                        // whose index 5 is "true" is never chosen.
                        if (params.getLines().size() != 1) {
                            for (Object item : params.getLines()) {
                                Object[] line = (Object[]) item;
                                if (flowline.equals(line[3].toString()) && !"true".equals(line[5].toString())) {
                                    chooseline = line;
                                    break;
                                }
                            }
                        } else {
                            if (!"true".equals(((Object[]) params.getLines().get(0))[5].toString())) { // 如果流程线固定人是可以执行的
                                chooseline = (Object[]) params.getLines().get(0);
                            }
                        }
                    }
                    // An empty line list ends up here as well, because the loop finds nothing.
                    if(chooseline == null) {
                        logger.error("流程:" + basMessage.getProcessinstid() + "没有找到符合条件的连线");
                        sb.append("待办:" + splitMsgTitle(basMessage.getMsgTitle()) + "-不符合批量执行条件,请单独审批<br>");
                        continue;
                    }
                    BasEmpAccount account = basEmpAccountService.findById(accountId);
                    // 流转条件
                    String condition = chooseline[1].toString();
                    this.excuteFlow(basMessage.getProcessinstid(), accountId, account.getOrgId(), basMessage.getFormCode(),
                            basMessage.getBusiMainId(), condition, chooseline[2].toString(), flowline, advice,
                            basMessage.getMsgParams(), SysContent.MSG_LEVEL_0, "", null, null, null, null, null,
                            null, null);
                }
            } catch (Exception e) {
                logger.error("流程:" + basMessage.getProcessinstid() + "执行出错!", e);
                sb.append("待办:" + splitMsgTitle(basMessage.getMsgTitle()) + "不符合批量执行条件,请单独审批\n");
            }
        }
        // Any recorded problem turns the whole result into success=false, with the problem list
        // placed after a header line.
        if (StrKit.notBlank(sb.toString())) {
            sb.insert(0, "除以下待办存在问题,其他待办均处理完成<br>");
            msg.setSuccess(false);
        }
        msg.setMsg(sb.toString());
        return msg;
    }


    // 解析拼接条件
    private Map<String, Object> buildCondition(String condition) {
        Map<String, Object> conditions = new HashMap<String, Object>();
        if (StrKit.notBlank(condition)) {
            Pattern pattern = Pattern.compile("&&|\\|\\|");
            Pattern pattern2 = Pattern.compile("==|>=|<=|>|<|!=");
            String[] acons = pattern.split(condition.replaceAll("\\(|\\)", ""));
            for (String acon : acons) {
                try {
                    String[] con = pattern2.split(acon);
                    con[0] = con[0].replaceAll("#", "");
                    String value = con[1].trim();
                    if ("status".equals(con[0])) {
                    }
                    // A quoted right side stays a String, even if it is numeric. An unquoted value
                    // with a dot becomes a Double, one without a dot becomes a Long, and anything
                    // that fails to parse is kept as the raw text.
                    if (value.contains("'")) {
                        value = value.replaceAll("'", "");
                        conditions.put(con[0].trim(), value);
                    } else {
                        try {
                            if (value.indexOf(".") != -1) {
                                conditions.put(con[0].trim(), Double.parseDouble(value));
                            } else {
                                conditions.put(con[0].trim(), Long.parseLong(value));
                            }
                        } catch (NumberFormatException e) {
                            conditions.put(con[0].trim(), value);
                        }
                    }
                } catch (Exception e) {
                    logger.error("表达式解析异常" + acon);
                }
            }
        }
        return conditions;
    }

    /**
     * Returns the expression with all whitespace removed when it evaluates to true, and null when
     * it is false or cannot be parsed. An empty expression always counts as a match and returns
     * "". Whitespace inside quoted literals is removed too.
     */
    private String isConform(String expression, Map<String, Object> condition, Long processInstId, String formCode) {
        ScriptEngine engine = new ScriptEngineManager().getEngineByName("SpringExpression");
        Bindings variables = engine.createBindings();
        expression = expression.replaceAll("\\s*|\t|\r|\n", "");
        String expBak = expression;
        variables.putAll(condition);
        // && and || are rewritten to and/or so the "SpringExpression" script engine can evaluate
        // them. The condition map supplies the variables.
        expBak = expBak.replaceAll("&&", "and");
        expBak = expBak.replaceAll("\\|\\|", "or");
        try {
            if ("".equals(expBak.trim()) || (Boolean) engine.eval(expBak, variables))
                return expression;
        } catch (ScriptException e) {
            logger.error("解析表达式失败：" + expBak);
            return null;
        }
        return null;
    }

    /**
     * 按照场景添加条件参数
     */
    public Map<String, Object> addCondition(Map<String, Object> condition) {
        if (condition == null)
            condition = new HashMap<String, Object>();
        // The login user is copied into a new object so that clearing scriptSession and
        // accountList does not change the session user. It also keeps those two fields out of the
        // map.
        LoginUser user = new LoginUser();
        LoginUser loginuser = SysUtils.getLoginUser();
        BeanUtil.copyProperties(loginuser, user);
        user.setScriptSession(null);
        user.setAccountList(null);
        condition.putAll(BeanUtil.beanToMap(user));
        // The login user's orgid must not be null. An orgid of 10000000 gives isGroup "Y", and
        // every other value gives "N".
        condition.put("isGroup", user.getOrgid().intValue() == 10000000 ? "Y" : "N");
        // isBiz is "N" when the user's org is the business unit org itself.
        condition.put("isBiz", user.getOrgid().equals(user.getBusinessUnitOrgId()) ? "N" : "Y");
        return condition;
    }

    public Map<String, Object> addCondition(Map<String, Object> condition, Long processInstId, String formCode) {
        if (condition == null)
            condition = new HashMap<String, Object>();
        addCondition(condition);
        // A failure to load the form parameters is only logged, so the user fields are still
        // returned.
        try {
            condition.putAll(getFormParams(processInstId, formCode));
        }catch (Exception e) {
            logger.error("添加表单参数失败", e);
        }
        return condition;
    }
    /**
     * 任务处理 发送抄送消息
     *
     * @throws GEPSBisException
     */
    private void sendCopyMsg(Long workitemid, Long processInstId, String formCode, String businessMainId,
                            String copyPersons, String title, String actId, Long msglevel) throws GEPSBisException {
        // With blank copyPersons, no copy message is sent.
        if (StringUtils.isBlank(copyPersons)) {
            return;
        }
        procInstService.findProcessById(processInstId);
        ActivityElement actEle = (ActivityElement) ProcessDefineParser.createProcessXml(
                sbpservice.queryFlowContent(null, processInstId)).getActivitys().get(actId);
        Map<String, String> properties = (Map<String, String>) actEle
                .getProperties();
        String menuId = properties.get("menuId");
        String msgUrl = properties.get("url");
        // A configured menuId overrides the url property. menuId is then appended with "&" or "?",
        // depending on whether the menu address already has a query.
        if (menuId != null) {
            BasMenu basmenu = this.menuservice.findBasMenu(Long.parseLong(menuId));
            if (basmenu == null) {
                throw new GEPSBisException("menuid为" + menuId + "的菜单未找到!");
            }
            String menuurl = basmenu.getMenuAddr();
            msgUrl = menuurl.indexOf("?") > 0 ? menuurl + "&menuId=" + menuId : menuurl + "?menuId=" + menuId;
        }
        // 兼容没有配置的地方
        if("EdocApply".equals(formCode) && StringUtils.isBlank(msgUrl)) {
            msgUrl = "/EdocApply/edocForm?edocId="+businessMainId;
        }
        String flowName = getFlowNameByProcessInstId(processInstId);
        String msgtitle = flowName;
        if (StringUtils.isBlank(title) || "undefined".equals(title)) {
            title = genFormService.getFlowTitle(formCode, businessMainId);
        }
        if (StringUtils.isNotBlank(title))
            msgtitle += "-" + title;
        List<Long> receiveIds = new ArrayList<Long>();
        // copyPersons is a JSON array of Participant. Each participant value must parse as a Long
        // account id.
        List<Participant> participantList = JSONArray.parseArray(copyPersons, Participant.class);
        for (Participant part : participantList) {
            receiveIds.add(Long.parseLong(part.getParticipant()));
        }
        GenForm form = genFormService.findGenFormByCode(formCode);
        msgService.saveMessage(processInstId, workitemid, msgtitle, title, SysUtils.getLoginAccountId(), receiveIds, msgUrl, SysContent.MSG_COPY.toString(),
                formCode, businessMainId, msglevel, "",StrKit.toBoolean(form.getIsApp()));
    }

    /**
     * 通知消息处理
     *
     * @param maxworkitemid 引擎中最大的工作项id
     * @param workitemid    当前工作id
     * @param formCode      表单编号
     * @param businessMainId 业务id
     * @param processInstId 流程实例id
     * @param TH            是否退回的
     * @param title         表单标题
     * @param isAllWorkDoned         当前活动的工作项是否全部完成
     */
    private void sysMsgdeal(Long maxworkitemid, Long workitemid, String formCode, String businessMainId,
                            Long processInstId, String TH, String title, boolean isAllWorkDoned, Long msglevel, String listUrl, Long userId, String follows) throws GEPSBisException {
        if(userId==null) {
            userId = SysUtils.getLoginAccountId();
        }
        // The organisation always comes from the logged-in user, even when a different userId is
        // passed in. It is used to resolve the next receivers.
        Long orgId = (Long)SysUtils.getLoginUser().getOrgid(); // 当前人的主组织
        if(workitemid!=null) {
            msgService.delMydealByWorkitemid(workitemid, userId, follows);
        }
        if ("TH".equals(TH) || "ROLL".equals(TH)) {
            msgService.delMydealByProcessinstid(processInstId, businessMainId);
        }
        ProcessInstance instance = procInstService.findProcessById(processInstId);
        List<WorkItem> workList = workItemService.findUnFinishedWorkItemByProcessInstId(processInstId);
        // 获取表单标题
        String bizTile = genFormService.getFlowTitle(formCode, businessMainId);
        List<BasMessage> msgs = msgService.findByProcessinstid(processInstId);
        // The keys are the work item ids that already have messages for this instance. The values
        // are unused.
        Map<Long, Object> works = new HashMap<Long, Object>();
        msgs.forEach(msg->{ works.put(msg.getWorkitemid(), null); });
        for (WorkItem work : workList) {
            // Only work items created by this step get a message: their id must be greater than
            // maxworkitemid, and they must have no message yet for this instance. maxworkitemid
            // must not be null.
            if (maxworkitemid.compareTo(work.getWorkItemId()) < 0 &&
                    !works.containsKey(work.getWorkItemId())) {  //取出新生成的工作项
                ActivityElement actEle = (ActivityElement) ProcessDefineParser.createProcessXml(
                        sbpservice.queryFlowContent(null, processInstId)).getActivitys().get(work.getActivityDefId());
                // 节点不存在时或者是finish时不发送消息
                if (actEle == null || "act_finish".equals(work.getActivityDefId())) {
                    continue;
                }
                Map<String, String> properties = (Map<String, String>) actEle.getProperties();
                try {
                    String menuId = properties.get("menuId");
                    String msgUrl = properties.get("url");
                    if (menuId != null) {
                        BasMenu basmenu = this.menuservice.findBasMenu(Long.parseLong(menuId));
                        if (basmenu == null) {
                            throw new GEPSBisException("menuid为" + menuId + "的菜单未找到!");
                        }
                        String menuurl = basmenu.getMenuAddr();
                        msgUrl = menuurl.indexOf("?") > 0 ? menuurl + "&menuId=" + menuId : menuurl + "?menuId=" + menuId;
                    }
                    // 兼容没有配置的地方
                    if("EdocApply".equals(formCode) && StringUtils.isBlank(msgUrl)) {
                        msgUrl = "/EdocApply/edocForm?edocId="+businessMainId;
                    }
                    String flowName = getFlowNameByProcessInstId(processInstId);
                    String msgtitle = flowName;
                    // Once a blank or "undefined" title is replaced by the form title, the new
                    // value is reused for every later work item in the loop.
                    if (StringUtils.isBlank(title) || "undefined".equals(title)) {
                        title = bizTile;
                    }
                    if (StringUtils.isNotBlank(title))
                        msgtitle += "-" + title;

                    GenForm form = genFormService.findGenFormByCode(formCode);
                    List<Long> receiveIds = getNextPersion(work, orgId);
                    msgService.saveMessage(processInstId, work.getWorkItemId(),
                            msgtitle, title, userId, receiveIds , msgUrl, SysContent.MSG_BASE.toString(), formCode, businessMainId, msglevel, listUrl, StrKit.toBoolean(form.getIsApp()));
                } catch (Exception e) {
                    logger.error("发送消息时解析接收人失败！", e);
                    throw new GEPSBisException("流程XML文件解析接收人失败!");
                }
            }
        }

        // 流程结束发送消息给发起人
        if ("12".equals(String.valueOf(instance.getCurrentState()))) {
            List<Long> list = new ArrayList<Long>();
            list.add(Long.parseLong(instance.getCreator()));
            try {
                String flowName = getFlowNameByProcessInstId(processInstId) + "-" + bizTile;
                if(!userId.equals(Long.parseLong(instance.getCreator()))){
                    msgService.saveMessage(processInstId, null, "您发起的" + flowName + "已结束，请知悉！", null,
                            userId, list,"" , "3", formCode, businessMainId, SysContent.MSG_LEVEL_0, "", false);
                }
            } catch (Exception e) {
                logger.error("流程结束通知发起人失败", e);
            }

        }
    }
}
