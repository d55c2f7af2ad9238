package com.dorreria.workflow.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import com.dorreria.base.common.spring.SpringContextHolder;
import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasRolesAccountDao;
import com.dorreria.base.entity.BasDept;
import com.dorreria.base.entity.BasEmpAccount;
import com.dorreria.base.entity.BasMessage;
import com.dorreria.base.entity.BasOrg;
import com.dorreria.base.entity.BasRolesAccount;
import com.dorreria.base.entity.BasSignaturePersonal;
import com.dorreria.base.service.BasDeptService;
import com.dorreria.base.service.BasEmpAccountService;
import com.dorreria.base.service.BasMessageService;
import com.dorreria.base.service.BasOrgService;
import com.dorreria.base.service.BasRolesAccountService;
import com.dorreria.base.service.BasSignaturePersonalService;
import com.dorreria.base.service.CommonService;
import com.dorreria.gen.entity.GenForm;
import com.dorreria.gen.entity.GenFormFlow;
import com.dorreria.gen.service.GenFormFlowService;
import com.dorreria.gen.service.GenFormService;
import com.dorreria.gen.util.FreeMarkerUtil;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessDefine;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.model.elements.TransitionElement;
import com.ustcsoft.usiflow.engine.repository.IProcessDefineRepository;
import com.ustcsoft.usiflow.engine.repository.IWorkItemRepository;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.engine.service.IWorkItemService;
import com.ustcsoft.usiflow.engine.xml.Dom4jProcDefParser;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;
import com.ustcsoft.usiflow.service.spi.IParticipantService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.servlet.ModelAndView;

@Component
@Transactional
@DependsOn("SpringContextHolder")
public class FlowUtilService
{
    Logger         logger = Logger.getLogger(FlowUtilService.class);

    @Autowired
    private NativeSqlHelper     sqlHelper;

    @Autowired
    private BeetlSQLHelper      beetls;

    private ProcessEngine             processEngine;

    private IProcessInstanceService   procInstService;
    private IWorkItemService          workItemService;

    @Autowired
    private StfBusinessProcessService sbpservice;

    @Autowired
    private GenFormService            genFormService;

    @Autowired
    private GenFormFlowService        genformflowService;

    @Autowired
    private BasEmpAccountService      basEmpAccountService;

    @Autowired
    private BasRolesAccountDao        basrolesaccountDao;

    @Autowired
    private BasDeptService            basDeptService;

    @Autowired
    private BasOrgService             basOrgService;

    @Autowired
    private BasRolesAccountService    basrolesaccountService;

    @Autowired
    private BasMessageService         basmessageService;

    @Autowired
    private BasSignaturePersonalService bassignaturepersonalService;

    /** 查询下一步活动的参与人id集合
     * @param toActId 下一步活动
     * @param processinstid 流程实例id
     * @param isCopy 是否复制
     * @param formCode 表单编码
     * @param params 附加到参与人表达式模板的参数
     * @return 参与人账号id集合
     */
    public List<Long> getNextWFParticipantIds(Long processinstid, String toActId, String isCopy, String formCode,
            Map<String, Object> params)
    {
        // 获取流程实例信息
        ProcessInstance processInstance = this.procInstService.findProcessById(processinstid);
        String processDefContent = sbpservice.queryFlowContent(null, processinstid);
        ProcessElement process = ProcessDefineParser.createProcessXml(processDefContent);
        ActivityElement actEle = process.getActivitys().get(toActId);
        // 如果不是复制，判断下一步是否是toolapp，并取出toolapp之后的一步
        if (!"Y".equals(isCopy))
        {
            // This runs only when not copying. Each toolApp activity is replaced by the next
            // target from getNextActId. When that returns "", the loop stops and actEle stays on
            // the last toolApp activity, so its participant settings are used.
            while ("toolApp".equals(actEle.getType()))
            {
                toActId = getNextActId(processinstid, toActId);
                if (!StringUtils.isEmpty(toActId))
                {
                    actEle = process.getActivitys().get(toActId);
                }
                else
                {
                    break;
                }
            }
        }
        List<Participant> partlist = null;
        List<Long> accountlist = new ArrayList<Long>();
        // Copy mode reads the copy* fields instead. Only the last branch sets partlist, so the
        // participant loop below runs only for explicitly listed participants. The starter and
        // act-logic branches fill accountlist directly.
        String participantType = "Y".equals(isCopy) ? actEle.getCopyparticipantType() : actEle.getParticipantType();
        if ("process-starter".equals(participantType)) // 办理（复制）人类型为创建者
        {
            // The creator is stored as a string account id and must parse as a Long.
            accountlist.add(Long.parseLong(processInstance.getCreator()));
        }
        else if ("act-logic".equals(participantType)) // 办理（复制）人类型为外部实现类
        {
            String beanName = "Y".equals(isCopy) ? actEle.getCopyparticiLogic() : actEle.getParticiLogic();
            // The bean is looked up by name in the engine's context and must implement
            // IParticipantService. Each returned participant id must parse as a Long.
            IParticipantService action = processEngine.getApplicationContext().getBean(beanName, IParticipantService.class);
            IProcessInstanceService procInstService = processEngine.getProcessInstanceService();
            List<Participant> parts = action.createWorkItemParticipants(procInstService.findProcessById(processinstid), toActId);
            for (Participant part : parts)
            {
                accountlist.add(Long.parseLong(part.getParticipant()));
            }
        }
        else
        {
            partlist = "Y".equals(isCopy) ? actEle.getCopyparticipants() : actEle.getParticipants(); // 获取办理（复制）人
        }
        // Participant strings that contain ">" are first rendered as FreeMarker templates against
        // map and then split on ">". For example, "12>34" calls getRoleSelectAcount(12, null, 34),
        // and "12>5>34" passes all three ids.
        String split = ">";
        BasEmpAccount creater = basEmpAccountService.findById(Long.parseLong(processInstance.getCreator()));// 流程的创建人
        Map<String, Object> map = new HashMap<String, Object>();
        Map<String, Object> creatermap = BeanUtil.beanToMap(creater);
        BasOrg org = basOrgService.findByOrgId(creater.getOrgId());
        // If the creator's org belongs to a department, the business unit is that department and
        // its org. Otherwise it is the creator's own department and org. If the belonging
        // department is not found, businessUnitOrgId is left unset.
        if (org.getBelongDept() != null)
        {
            creatermap.put("businessUnitId", org.getBelongDept());
            BasDept belongedept = basDeptService.findByDeptId(org.getBelongDept());
            if (belongedept != null)
            {
                creatermap.put("businessUnitOrgId", belongedept.getOrgId());
            }
        }
        else
        {
            creatermap.put("businessUnitId", creater.getDeptId());
            creatermap.put("businessUnitOrgId", creater.getOrgId());
        }
        map.put("creater", creatermap);
        map.put("loginuser", SysUtils.getLoginUser());
        // Caller params are added last, so a caller key named creater or loginuser replaces the
        // values set above.
        map.putAll(params);
        if (partlist != null && !partlist.isEmpty())
        {
            for (Participant participant : partlist)
            {
                if ("role".equals(participant.getParticType())) // 角色
                {
                    if (participant.getParticipant().contains(split))
                    {
                        List<String> ids = Arrays.asList(FreeMarkerUtil.instance()
                                .genString(participant.getParticipant(), map).split(split));
                        List accounts = null;
                        if (ids.size() == 2)
                        {
                            // A blank segment after rendering yields an empty list, so the role
                            // contributes no accounts instead of failing on Long.parseLong.
                            if (StringUtils.isNotBlank(ids.get(0)) && StringUtils.isNotBlank(ids.get(1)))
                            {
                                accounts = basrolesaccountService.getRoleSelectAcount(Long.parseLong(ids.get(0)),
                                        null, Long.parseLong(ids.get(1)));
                            }
                            else
                            {
                                accounts = new ArrayList<>();
                            }
                        }
                        else if (ids.size() == 3)
                        {
                            if (StringUtils.isNotBlank(ids.get(0)) && StringUtils.isNotBlank(ids.get(1))
                                    && StringUtils.isNotBlank(ids.get(2)))
                            {
                                accounts = basrolesaccountService.getRoleSelectAcount(Long.parseLong(ids.get(0)),
                                        Long.parseLong(ids.get(1)), Long.parseLong(ids.get(2)));
                            }
                            else
                            {
                                accounts = new ArrayList<>();
                            }
                        }
                        for (Object account : accounts)
                        {
                            Map accountMap = (Map) account;
                            // Rows without ACCOUNT_ID are skipped.
                            if (accountMap.get("ACCOUNT_ID") != null)
                            {
                                accountlist.add(Long.parseLong(
                                        Objects.toString(accountMap.get("ACCOUNT_ID"), "-999999")));
                            }
                        }
                    }
                    else
                    {
                        // Without ">", the participant string is the role id itself, and every
                        // account bound to that role is added.
                        List<BasRolesAccount> roleaccounts = basrolesaccountDao.findByRoleId(Long.parseLong(participant.getParticipant()));
                        for (BasRolesAccount roleaccount : roleaccounts)
                        {
                            accountlist.add(roleaccount.getAccountId());
                        }
                    }
                }
                else if ("organization".equals(participant.getParticType())) // 机构
                {
                    List<BasEmpAccount> accounts;
                    // With ">", only the second rendered segment is used as the org or business
                    // id. For example, "3>17" looks up 17.
                    if (participant.getParticipant().contains(split))
                    {
                        accounts = basEmpAccountService.findByOrgOrBizId(Long
                                .parseLong(FreeMarkerUtil.instance().genString(participant.getParticipant(), map)
                                        .split(split)[1]));
                    }
                    else
                    {
                        accounts = basEmpAccountService.findByOrgOrBizId(Long.parseLong(
                                FreeMarkerUtil.instance().genString(participant.getParticipant(), map)));
                    }
                    for (BasEmpAccount account : accounts)
                    {
                        accountlist.add(account.getAccountId());
                    }
                }
                else
                {
                    // Any other participant type is taken as a literal account id.
                    accountlist.add(Long.parseLong(participant.getParticipant()));
                }
            }
        }
        // Duplicates are not removed. An account reached through several roles or orgs appears
        // once per route.
        return accountlist;
    }

    /**
     * Returns the target of the first outgoing transition of actId whose id differs from
     * getCurrentActId's result. That result is a comma-joined list when several activities are
     * open, so the comparison is against the whole string. Returns "" when every target matches or
     * when parsing fails.
     */
    public String getNextActId(Long processinstid, String actId)
    {
        try
        {
            String processDefContent = sbpservice.queryFlowContent(null, processinstid);
            List<Element> list = Dom4jProcDefParser.parserTransitionInfo(processDefContent, actId);

            String currentActid = getCurrentActId(processinstid);
            for (Element lineEl : list)
            {
                if (!currentActid.equals(lineEl.attribute("to").getValue()))
                {
                    return lineEl.attribute("to").getValue();
                }
            }
        }
        catch (Exception e)
        {
            logger.error("解析xml失败！");
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the distinct activity ids of work items in states 4 and 10, joined by commas. When
     * no row matches, group_concat yields NULL. The resulting exception is caught, so callers get
     * "".
     */
    public String getCurrentActId(Long processinstid)
    {
        try
        {
            String sql = "select group_concat(distinct t.activitydefid) actIds from WF_workitem t\n"
                    + "where processinstid = ?1 and t.currentstate in('4','10')";
            Object ob = sqlHelper.getSingal(sql, new Object[] { processinstid });
            return ob.toString();

        }
        catch (Exception e)
        {
            return "";
        }
    }

    /** 根据edocAct获取对应的actId，多ID以逗号分隔
     * @param edocAct 流程中要同步到综合平台的活动定义id
     * @param processinstid 流程实例id
     * @return 以逗号分隔的活动id，参数为空时返回null
     */
    public String getFlowActsByEdcoAct(Long edocAct, Long processinstid)
    {
        // Null arguments give null. When no activity matches, joining an empty array gives "".
        if (edocAct == null || processinstid == null)
        {
            return null;
        }
        List<String> flowacts = new ArrayList<String>();
        ProcessElement pe = ProcessDefineParser.createProcessXml(sbpservice.queryFlowContent(null, processinstid));
        for (ActivityElement ae : pe.getActivitys().values())
        {
            // actPerm is compared as a string with the decimal form of edocAct.
            if (edocAct.toString().equals(ae.getActPerm()))
            {
                flowacts.add(ae.getId());
            }
        }
        return StringUtils.join(flowacts.toArray(), ",");
    }

    /** 结束流程实例 */
    public void stopFlow(Long processinstid)
    {
        // The instance is terminated before its pending messages are deleted, and both steps share
        // the class-level transaction.
        procInstService.terminateProcess(processinstid);
        basmessageService.delMydealByProcessinstid(processinstid);
    }

    public List<Map<String, Object>> getProcessApp(Long processInstId)
    {
        String sql = "select (select count(1)\n"
                + "          from WF_WORKITEM t\n"
                + "          left join bas_message m\n"
                + "            on m.workitemid = t.workitemid\n"
                + "          left join bas_message_receive r\n"
                + "            on r.msg_id = m.msg_id\n"
                + "         where t.processinstid = p.processinstid\n"
                + "           and t.currentstate in ('4', '10') and ifnull(t.bizstate,'TG')<>'roll') todo,\n"
                + "       (select count(1)\n"
                + "          from WF_WORKITEM t\n"
                + "         where t.processinstid = p.processinstid\n"
                + "           and t.currentstate in ('7', '12')  and ifnull(t.bizstate,'TG')<>'roll') done,\n"
                + "       (select count(1)\n"
                + "          from WF_WORKITEM t\n"
                + "          left join bas_message m\n"
                + "            on m.workitemid = t.workitemid\n"
                + "          left join bas_message_receive r\n"
                + "            on r.msg_id = m.msg_id\n"
                + "         where t.processinstid = p.processinstid\n"
                + "           and t.currentstate in ('4', '10')\n"
                + "           and r.is_read = 'N'  and ifnull(t.bizstate,'TG')<>'roll') toview\n"
                + "  from wf_processinst p\n"
                + " where p.processinstid = #processinstid# ";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("processinstid", processInstId);
        return beetls.serachBySql(sql, params);
    }

    /** 查询工作记忆
     * @param formCode 表单编码
     * @param processinstid 流程实例id
     * @return 以表单项html名称为键的办理信息
     */
    public Map<String, Map<String, Object>> queryWorkMemory(String formCode, Long processinstid)
    {
        // The form code must exist. The flow setting is chosen for the login user's org.
        GenForm form = genFormService.findGenFormByCode(formCode);
        GenFormFlow flow = genformflowService.findByFormIdAndApplyOrgs(form.getId(), null,
                SysUtils.getLoginUser().getOrgid().toString());
        Map<String, Map<String, Object>> map = new LinkedHashMap<String, Map<String, Object>>();

        List<Map<String, Object>> items;
        Map<String, Object> params = new HashMap<String, Object>();
        // Without a flow setting, editable activities come from the panel items. With one, act ids
        // are concatenated per item from the setting. Items follow the first activity's display
        // order and fall back to the panel order.
        if (flow == null)
        {
            String sql = "select T.EDITABLE_ACT, t.item_htmlname, t.item_label\n" +
                    "  from GEN_PANEL_ITEM t,  gen_form_panel p\n" +
                    " where t.panel_id = p.panel_id\n" +
                    "   and p.form_id = #formId#\n" +
                    "   and t.is_use = 'Y'\n" +
                    "   and t.item_type = 0 order by t.display_no\n";
            params.put("formId", form.getId());
            items = beetls.serachBySql(sql, params);
        }
        else
        {
            String sql = "select group_concat(i.act_id) EDITABLE_ACT,\n" +
                    "       t.item_htmlname,\n" +
                    "       i.item_label\n" +
                    "  from (select i.*,\n" +
                    "               (select m.display_no\n" +
                    "                   from gen_act_item m\n" +
                    "                  where m.setting_id = i.setting_id\n" +
                    "                    and m.act_id = '" + getFirstAct(processinstid) + "'\n" +
                    "                    and m.item_id = i.item_id) ds\n" +
                    "          from gen_act_item i\n" +
                    "         where i.is_show = 'Y'\n" +
                    "           AND i.is_use = 'Y'\n" +
                    "           and i.setting_id = #id#)i,\n" +
                    "       GEN_PANEL_ITEM t\n" +
                    " where i.item_id = t.item_id\n" +
                    "   and i.is_editable = 'Y'\n" +
                    "   AND t.is_use = 'Y'\n" +
                    "   AND t.item_type = 0\n" +
                    " group by t.item_htmlname, i.item_label, ifnull(i.ds, t.display_no)\n" +
                    " order by ifnull(i.ds, t.display_no)";

            params.put("id", flow.getId());
            items = beetls.serachBySql(sql, params);
        }

        // If no editable items are found, an empty map is returned.
        if (items == null || items.isEmpty()) return map;

        // 查询本环节的审批办理意见
        String workitemsql = "select getaccountname(t.participant) account_name,\n" +
                " t.participant,\n" +
                " t.workitemname,\n" +
                " t.workmemory,\n" +
                " t.endtime endtimeori,\n" +
                " DATE_FORMAT(t.endtime,'%Y-%m-%d %H:%i:%S') endtime\n" +
                " from WF_WORKITEM t\n" +
                " where  FIND_IN_SET(t.activitydefid,#actids#)>0\n" +
                " and processinstid = #processinstid#\n" +
                " and ifnull(t.bizstate,'TG')<>'TH' and t.currentstate='12' order by t.endtime";
        params.put("processinstid", processinstid);
        for (Map<String, Object> item : items)
        {
            // A missing act list becomes "". FIND_IN_SET then matches nothing, and that item gets
            // the placeholder row below.
            params.put("actids", Objects.toString(item.get("editableAct"), ""));
            params.put("processinstid", processinstid);
            List<Map<String, Object>> works = beetls.serachBySql(workitemsql, params);

            Map<String, Object> work = new HashMap<String, Object>();
            // The placeholder with empty strings means every item has at least one entry in works,
            // along with the top-level fields callers read.
            if (works.isEmpty())
            {
                work.put("accountName", "");
                work.put("participant", "");
                work.put("workmemory", "");
                work.put("endtimeori", "");
                work.put("endtime", "");
                work.put("endtimeymd", "");
                works.add(work);
            }
            else
            {
                for (Map w : works)
                {
                    // Signatures are added only when CommonService.showSign is set. The signature
                    // is chosen by participant and by the work item's end time.
                    if (CommonService.showSign)
                    {
                        if (w.get("participant") != null)
                        {
                            BasSignaturePersonal signaturePersonal = bassignaturepersonalService
                                    .findByAccountIdAndDate(Long.parseLong(w.get("participant").toString()), (Date) w.get("endtimeori"));
                            if (signaturePersonal != null)
                            {
                                w.put("sign", signaturePersonal.getSign());
                            }
                        }
                    }
                }
                // The top-level fields come from the earliest finished work item, because the
                // query orders by endtime.
                work = works.get(0);
            }

            item.put("works", works);
            // Item fields are copied over the work fields, so matching keys from the item win. The
            // full list stays under "works".
            work.putAll(item);
            // The map is keyed by item html name, and LinkedHashMap keeps the query order. A
            // repeated html name overwrites the earlier entry.
            map.put(Objects.toString(item.get("itemHtmlname"), ""), work);
        }

        return map;
    }

    public Map<String, Object> queryWorkMemory(String formCode, Long processinstid, String itemHtmlname)
    {
        // This runs the full query and picks one item. It returns null when the name is absent.
        return queryWorkMemory(formCode, processinstid).get(itemHtmlname);
    }

    /** 根据流程标识内码获取第一条业务活动的actPerm
     * @param flowCode 流程标识内码
     * @return 第一条业务活动的actPerm
     */
    public Long getEdocActByFlowCode(String flowCode)
    {
        IProcessDefineRepository pdr = SpringContextHolder.getApplicationContext()
                .getBean(IProcessDefineRepository.class);
        ProcessDefine pd = pdr.findPublishProcessDefine(flowCode);
        // The first business activity is the target of the first transition out of "act_start".
        // Its actPerm must parse as a Long.
        List<TransitionElement> afterTrans = pd.getProcessElement().getActivitys().get("act_start").getAfterTrans();
        return Long.parseLong(pd.getProcessElement().getActivitys().get(afterTrans.get(0).getTo()).getActPerm());
    }

    /** 根据流程标识内码获取流程第一条业务活动的actid
     * @param flowCode 流程标识内码
     * @return 第一条业务活动的actid
     */
    public String getFirstAct(String flowCode)
    {
        IProcessDefineRepository pdr = SpringContextHolder.getApplicationContext()
                .getBean(IProcessDefineRepository.class);
        ProcessDefine pd = pdr.findPublishProcessDefine(flowCode);
        List<TransitionElement> afterTrans = pd.getProcessElement().getActivitys().get("act_start").getAfterTrans();
        return afterTrans.get(0).getTo();
    }

    public String getFirstAct(Long processinstid)
    {
        // The instance name is used as the flow code for the published definition.
        return getFirstAct(procInstService.findProcessById(processinstid).getProcessInstName());
    }

    public void updateFlows(Long processDefId)
    {
        // Copies the definition's current content into both content columns of each instance copy
        // whose instance is in state 4 or 10. Other instances keep their copy.
        String sql = "update wf_processdefine_processinst t\n"
                + "   set t.processdefcontent =\n"
                + "       (select t.processdefcontent\n"
                + "          from WF_PROCESSDEFINE t\n"
                + "         where t.processdefid = '" + processDefId + "'),\n"
                + " t.oriprocessdefcontent =\n"
                + "       (select t.processdefcontent\n"
                + "          from WF_PROCESSDEFINE t\n"
                + "         where t.processdefid = '" + processDefId + "')\n"
                + " where t.processdefid = '" + processDefId + "'\n"
                + " and exists (select 1 from WF_PROCESSINST p where p.currentstate in(4,10) and t.processinstid=p.processinstid)";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("processDefId", processDefId);
        sqlHelper.exeNativeSQL(sql);
    }

    /** 判断是否允许撤回/撤销，并取出对应的活动信息
     * @param view 接收结果的视图
     * @param msgId 消息id
     * @param busiMainId 业务主表主键id
     * @param processinstid 流程实例id
     * @param formCode 表单编码
     */
    public void getRollableAct(ModelAndView view, Long msgId, String busiMainId, Long processinstid, String formCode)
    {
        // The message path takes priority over processinstid. When both are null, nothing is added
        // to the view.
        if (msgId != null) // 如果是撤回的数据从消息链接过来
        {
            BasMessage msg = basmessageService.findBasMessage(msgId);
            // A missing message, or one with isUse "Y", leaves the view unchanged.
            if (msg == null || "Y".equals(msg.getIsUse()))
            {
                return;
            }

            Map<String, Object> paras = new HashMap<String, Object>(4);
            paras.put("processinstid", msg.getProcessinstid());
            paras.put("msgId", msgId);
            paras.put("accountId", SysUtils.getLoginAccountId()); //登录账号id
            paras.put("isDeal", "Y");//待办标志
            // The named query checks that the login account may act on this message. A count of 0
            // ends without view data.
            if (beetls.getIntValue("workflow.flow.checkMsgPerm", paras) == 0)
            {
                return;
            }
            IWorkItemRepository workItemRep = (IWorkItemRepository) processEngine.getApplicationContext()
                    .getBean(IWorkItemRepository.class);
            WorkItem work = workItemRep.findWorkItem(msg.getWorkitemid());
            if (work == null)
            {
                return;
            }
            String processDefContent = sbpservice.queryFlowContent(null, msg.getProcessinstid());
            ProcessElement processElement = ProcessDefineParser.createProcessXml(processDefContent);
            ActivityElement activityXml = processElement.getActivitys().get(work.getActivityDefId());
            if (activityXml == null)
            {
                return;
            }

            List<Long> workItemIds = new ArrayList<Long>();
            // For a multi activity that finishes only when all work items finish, every work item
            // of that activity instance is checked. Otherwise only this one is checked.
            if ("multi".equalsIgnoreCase(activityXml.getWiMode()) && "all".equalsIgnoreCase(activityXml.getFinishRule()))
            {
                List<WorkItem> workItems = workItemRep.findActivityWorkItems(work.getActivityInstId());
                for (WorkItem workitem : workItems)
                {
                    workItemIds.add(workitem.getWorkItemId());
                }
            }
            else
            {
                workItemIds.add(work.getWorkItemId());
            }
            paras.put("workItemIds", workItemIds);
            // If any follow-up work item is already done, rollback info is not offered.
            if (beetls.getIntValue("workflow.flow.checkFllowWorkItemDone", paras) > 0)
            {
                return;
            }
            List<WorkItem> workList = workItemService.findUnFinishedWorkItemByProcessInstId(msg.getProcessinstid());
            List<String> curActs = new ArrayList<String>(workList.size());
            if (workList.isEmpty())
            {
                return;
            }
            for (WorkItem workItem : workList)
            {
                // Work item names are deduplicated in first-seen order, then joined with commas.
                if (!curActs.contains(workItem.getWorkItemName()))
                {
                    curActs.add(workItem.getWorkItemName());
                }
            }
            view.addObject("curActs", CollUtil.join(curActs, ","));
            view.addObject("rollAct", activityXml.getName());
            view.addObject("rollType", "撤回");
        }
        else if (processinstid != null) //如果是撤销的数据从流程实例过来
        {
            ProcessInstance process = procInstService.findProcessById(processinstid);
            // Instances in state 12 or 7 get no revoke info. Otherwise only the creator gets it,
            // compared as a string with the login account id.
            if (process.getCurrentState() == 12 || process.getCurrentState() == 7)
            {
                return;
            }
            if (process.getCreator().equals(SysUtils.getLoginAccountId().toString()))
            {
                String processDefContent = sbpservice.queryFlowContent(null, processinstid);
                ProcessElement processElement = ProcessDefineParser.createProcessXml(processDefContent);
                List<WorkItem> workList = workItemService.findUnFinishedWorkItemByProcessInstId(processinstid);
                List<String> curActs = new ArrayList<String>(workList.size());
                String actId = getFirstAct(process.getProcessInstName());
                for (WorkItem workItem : workList)
                {
                    if (!curActs.contains(workItem.getWorkItemName()))
                    {
                        curActs.add(workItem.getWorkItemName());
                    }
                }
                view.addObject("curActs", CollUtil.join(curActs, ","));
                // rollAct is the name of the flow's first business activity.
                view.addObject("rollAct", processElement.getActivitys().get(actId).getName());
                view.addObject("rollType", "撤销");
            }
        }
    }
}
