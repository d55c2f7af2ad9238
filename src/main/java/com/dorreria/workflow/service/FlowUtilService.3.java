package com.dorreria.workflow.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.entity.BasDept;
import com.dorreria.base.entity.BasEmpAccount;
import com.dorreria.base.entity.BasOrg;
import com.dorreria.base.service.BasDeptService;
import com.dorreria.base.service.BasEmpAccountService;
import com.dorreria.base.service.BasOrgService;
import com.dorreria.base.service.BasRolesAccountService;
import com.dorreria.gen.entity.GenForm;
import com.dorreria.gen.service.GenFormService;
import com.dorreria.gen.util.FreeMarkerUtil;
import com.dorreria.workflow.entity.WfActivityParams;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.model.elements.TransitionElement;
import com.ustcsoft.usiflow.engine.repository.IProcessInstanceRepository;
import com.ustcsoft.usiflow.engine.repository.IWorkItemRepository;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.engine.xml.Dom4jProcDefParser;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 通用流程引擎
 */
@Component
@Transactional
@DependsOn("SpringContextHolder")
public class FlowUtilService {
	Logger logger = Logger.getLogger(FlowUtilService.class);
	
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BeetlSQLHelper beetls;
	
    private ProcessEngine processEngine;
    
    private IProcessInstanceService procInstService;
    private IProcessInstanceRepository procInstRep;
    @Autowired
    private StfBusinessProcessService sbpservice;
	@Autowired
	private GenFormService genFormService;
	@Autowired
	private BasEmpAccountService basEmpAccountService;
    @Autowired
    private BasDeptService basDeptService;
    @Autowired
    private BasOrgService basOrgService;
	@Autowired
	private BasRolesAccountService basrolesaccountService;

    /**
     * 生成下一节点的参与者
     *
     * @param processInstId 流程实例ID，必填
     * @param userId        操作者ID, 必填
     * @param toActIds      要流转的目标活动环节ID，多个以@#@分隔
     * @param nextPersons   要流转的目标活动环节的指定参与者的JSON形式。
     * @see Participant
     */
    private void genNextActParticipants(Long processInstId, Long userId, String toActIds,String formCode,   String nextPersons) {
        ProcessInstance processInstance = procInstService.findProcessById(processInstId);
        Document processDefContentDOC = ProcessDefineParser.createDocument(sbpservice.queryFlowContent(null, processInstId));


        ProcessElement processXml = ProcessDefineParser.createProcessXml(processDefContentDOC.asXML());
        //处理工具应用(后附加应用)伪节点
        int length = toActIds.split("@#@").length;

        for (int i = 0; i < length; i++) {
            if ("toolApp".equals(processXml.getActivitys().get(toActIds.split("@#@")[i]).getType())) {
                List<TransitionElement> list = processXml.getActivitys().get(toActIds.split("@#@")[i]).getAfterTrans();
                for (TransitionElement tran : list) {
                    toActIds += "@#@" + tran.getTo();
                    nextPersons += "@#@";
                }
            }
        }

        for (int i = 0; i < toActIds.split("@#@").length; i++) {
            //处理工具应用(后附加应用)伪节点
            if ("toolApp".equals(processXml.getActivitys().get(toActIds.split("@#@")[i]).getType())) {
                continue;
            }
            Map<String, String> userids = new HashMap<>();
            Element Participants = (Element) processDefContentDOC.selectSingleNode("/ProcessDefine/Activitys/Activity[@id='" + toActIds.split("@#@")[i] + "']/Participants");
            Element participantType = (Element) processDefContentDOC.selectSingleNode("/ProcessDefine/Activitys/Activity[@id='" + toActIds.split("@#@")[i] + "']/participantType");
            List<Element> participantEleList = processDefContentDOC.selectNodes("/ProcessDefine/Activitys/Activity[@id='" + toActIds.split("@#@")[i] + "']/Participants/participant");
            List<Participant> participantList;
            // 保留末尾的空段，使参与者与目标环节按位置对应
            if (StringUtils.isNotBlank(nextPersons) && StringUtils.isNotBlank(nextPersons.replaceAll("@#@", "")) && StringUtils.isNotBlank(nextPersons.split("@#@", -1)[i])) {
                participantType.setText("org-role");
                participantList = JSONArray.parseArray(nextPersons.split("@#@", -1)[i], Participant.class);
                if (participantList.size() > 0) {
                    for (Element  element : participantEleList) {
                        Participants.remove(element);
                    }
                    for (Participant participant : participantList) {
                        if (userids.containsKey(participant.getParticipant())) {
                            continue;
                        } else {
                            userids.put(participant.getParticipant(), null);
                        }
                        Element tmpparticipant = Participants.addElement("participant");
                        tmpparticipant.addAttribute("id", participant.getParticipant());
                        tmpparticipant.addAttribute("name", participant.getParticipant2());
                        tmpparticipant.addAttribute("type", participant.getParticType());
                    }

                }
            }
            else {  //处理模版中参与者变量解析
                String split= ">";
                BasEmpAccount creater = basEmpAccountService.findById(Long.parseLong(processInstance.getCreator()));
                Map<String, Object>  map =new HashMap<>();
                Map<String, Object> creatermap = BeanUtil.beanToMap(creater);
                    BasOrg org = basOrgService.findByOrgId(creater.getOrgId());
                    if (org.getBelongDept() != null) {
                        creatermap.put("businessUnitId", org.getBelongDept());
                        BasDept belongedept = basDeptService.findByDeptId(org.getBelongDept());
                        if (belongedept != null)
                            creatermap.put("businessUnitOrgId", belongedept.getOrgId());
                    } else {
                        creatermap.put("businessUnitId", creater.getDeptId());
                        creatermap.put("businessUnitOrgId", creater.getOrgId());
                    }
                    map.put("creater", creatermap);
                    map.put("loginuser",SysUtils.getLoginUser());

                //解析流程表单
                try {
                    //获取流程业务参数
                    Map<String, Object> formparam = getFormParams(processInstId, formCode);
                    map.putAll(formparam);
                }catch (Exception e){

                }
                for (Element element : participantEleList) {
                    if ("organization".equals(element.attributeValue("type"))) {

                        List<BasEmpAccount> accounts;
                        if(element.attributeValue("id").contains(">")){
                        //类型为人员变量特殊处理
                          accounts = basEmpAccountService.findByOrgOrBizId(Long.parseLong(FreeMarkerUtil.instance().genString(element.attributeValue("id"), map).split(">")[1]));
                        }else {
                            accounts = basEmpAccountService.findByOrgOrBizId(Long.parseLong(FreeMarkerUtil.instance().genString(element.attributeValue("id"), map)));
                        }
                        Participants.remove(element);
                        for (BasEmpAccount account : accounts) {
                            if (userids.containsKey(account.getAccountId().toString())) {
                                continue;
                            } else {
                                userids.put(account.getAccountId().toString(), null);
                            }
                            Element tmpparticipant = Participants.addElement("participant");
                            tmpparticipant.addAttribute("id", account.getAccountId().toString());
                            tmpparticipant.addAttribute("name", account.getAccountName());
                            tmpparticipant.addAttribute("type", "person");
                        }

                    } else {
                        if(element.attributeValue("id").contains(">")){
                            Participants.remove(element);
                            List<String> ids = Arrays.asList(FreeMarkerUtil.instance().genString(element.attributeValue("id"), map).split(">"));
                            List accounts = null;
                            if(ids.size()==2){
                                //角色人员变量通过角色和机构ID获取
                                accounts =basrolesaccountService.getRoleSelectAcount(Long.parseLong(ids.get(0)),null,Long.parseLong(ids.get(1)));
                            }else if(ids.size()==3){
                                //角色人员变量通过角色和机构ID,业务ID[businessUnitId]获取
                                accounts =basrolesaccountService.getRoleSelectAcount(Long.parseLong(ids.get(0)),Long.parseLong(ids.get(1)),Long.parseLong(ids.get(2)));
                            }

                            for (Object o2 : accounts) {
                                Map m=(Map)o2;
                                if (userids.containsKey(Objects.toString(m.get("ACCOUNT_ID"), ""))) {
                                    continue;
                                } else {
                                    userids.put(Objects.toString(m.get("ACCOUNT_ID"), ""), null);
                                }
                                Element tmpparticipant = Participants.addElement("participant");
                                tmpparticipant.addAttribute("id", Objects.toString(m.get("ACCOUNT_ID"), ""));
                                tmpparticipant.addAttribute("name", Objects.toString(m.get("ACCOUNT_NAME"), ""));
                                tmpparticipant.addAttribute("type", "person");
                            }
                        }
                    }

                }
            }
        }

        procInstRep.updateProcessDefineProcessInst(processDefContentDOC.asXML(), userId.toString(), processInstance.getProcessDefId(), processInstId);

    }

    //无条件执行流程
    public void excuteFlowDefault(Long processInstId,
                                  String formCode,
                                  Long businessMainId,
                                  String title) throws GEPSBisException, DocumentException {
        this.excuteFlowDefault(processInstId,formCode,businessMainId,title,new HashMap<>());
    }

    public WfActivityParams excuteFlowDefaultV(Long processInstId,
                                               String formCode,
                                               Long businessMainId,
                                               String title) throws GEPSBisException, DocumentException {
        return this.excuteFlowDefaultV(processInstId,formCode,businessMainId,title,new HashMap<>());
    }
    public void excuteFlowDefault(Long processInstId,
                                  String formCode,
                                  Long businessMainId,
                                  String title, Map<String, Object> condtion) throws GEPSBisException, DocumentException {
        LoginUser user=SysUtils.getLoginUser();
        if(condtion==null){
            condtion = new HashMap<>();
        }
        condtion.put("businessMainId",businessMainId);
        condtion.put("formCode",formCode);
        condtion.put("msgtitle",title);
        //获取流程信息
        WfActivityParams params=this.getLineCondition(processInstId,user.getAccountid(),condtion,formCode);
        if(!params.getLines().isEmpty()){
            String cond = params.getLines().get(0)[1].toString();
            String action = "TG";
            String comment="上报";
            this.excuteFlow(processInstId,
                    user.getAccountid(),
                    user.getOrgid(),
                    formCode,
                    businessMainId.toString(),
                    cond,
                    params.getLines().get(0)[2].toString(),
                    action,
                    comment,
                    title,
                    1L
                    ,"",""
                    ,null,null,null,null,null,null);
        }
    }
    public void excuteFlowDefault(Long userId,Long processInstId,
                                  String formCode,
                                  Long businessMainId,
                                  String title, Map<String, Object> condtion,String advice,String parts) throws GEPSBisException, DocumentException {
        if(condtion==null){
            condtion = new HashMap<>();
        }
        condtion.put("businessMainId",businessMainId);
        condtion.put("formCode",formCode);
        condtion.put("msgtitle",title);
        //获取流程信息
        WfActivityParams params=this.getLineCondition(processInstId,userId,condtion,formCode);
        if(!params.getLines().isEmpty()){
            String cond = params.getLines().get(0)[1].toString();
            String action = "TG";
            String comment="上报";
            this.excuteFlow(processInstId,
                    userId,
                    basEmpAccountService.findById(userId).getOrgId(),
                    formCode,
                    businessMainId.toString(),
                    cond,
                    params.getLines().get(0)[2].toString(),
                    action,
                    comment,
                    title,
                    1L
                    ,"",parts
                    ,null,null,null,null,null,null);
        }
    }

    public Map<String, Object> getFormParams(Long processInstId, String formCode) throws Exception {
        if(StringUtils.isBlank(formCode)){
            return new HashMap<>();
        }
        GenForm form = genFormService.findGenFormByCode(formCode);
        String sql="call getbusimainid('"+form.getBusiTable()+"',"+processInstId+") ";
        Object ob = sqlHelper.getSingal(sql);
        logger.info("请求业务参数：formCode:"+formCode+",业务表："+form.getBusiTable()+"，流程实例id："+processInstId+",主键:"+Objects.toString(ob,"")+",请求地址："+(form.getLoaddataUrl().indexOf("?")>0?form.getLoaddataUrl()+"&id="+ob:form.getLoaddataUrl()+"?id="+Objects.toString(ob,"")));
        if(ob==null){
            return new HashMap<>();
        }
        String loadurl=form.getLoaddataUrl().indexOf("?")>0?form.getLoaddataUrl()+"&id="+ob:form.getLoaddataUrl()+"?id="+ob;
        JSONObject objectdata  =(JSONObject) SysUtils.sendHttp(loadurl);
        if(processInstId!=null){
            ProcessInstance instance = procInstService.findProcessById(processInstId);
            BasEmpAccount account = basEmpAccountService.findById(Long.parseLong(instance.getCreator()));
            if(account!=null){
                objectdata.put("isCreatorGroup",account.getOrgId().intValue()==10000000?"Y":"N"); //发起人是否会所班子成员
                objectdata.put("creatorOrgId",account.getOrgId()); //发起人机构ID
                objectdata.put("creatorDeptId",account.getDeptId()); //发起人部门ID
                objectdata.put("creatorJobLevel",beetls.getStringValue("business.hr.HrEmp.getMaxJobLevel", MapUtil.of("accountId", account.getAccountId()))
                        ); //发起人最高职级
            }

        }
        Map<String, Object> map = JSONObject.parseObject(objectdata.toJSONString(),new TypeReference<Map<String, Object>>() {});
        if("EdocApply".equals(formCode) && map.get("param")!=null ){
            map.putAll((Map<String,Object>)map.get("param"));
        }
        return map;
    }

    //获取线路、条件和参与者信息
    public WfActivityParams getLineCondition(Long processInstId, Long userId, Map<String,Object> condtion,String formCode) {
        //获取线路、条件和参与者信息(自动结束取多条线)
        WfActivityParams params=this.getWfActivityParams(processInstId,userId,condtion);

        if(params.getWorkItem()==null){
            return params;
        }

        IWorkItemRepository workItemRep=(IWorkItemRepository)processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
        String processDefContent = sbpservice.queryFlowContent(null, processInstId);
        ProcessElement processXml = ProcessDefineParser.createProcessXml(processDefContent);
        List<Element> list =  Dom4jProcDefParser.parserTransitionInfo(processDefContent, params.getWorkItem().getActivityDefId() );
        List<Object[]> obl=new ArrayList<>(list.size());
        boolean allWorkDone=this.isAllWorkItemIsDoneWhenPass(processInstId,params.getWorkItem().getWorkItemId());
        params.setAllWorkDone(allWorkDone);
        //处理条件表达式
        this.addCondition(condtion,processInstId,formCode);

        Object estimatedExpenditure=condtion.get("estimatedExpenditure");

        if("1".equals(params.getWorkItem().getBackoptions()) && params.getWorkItem().getSourceworkItemId()!=0){
            WorkItem sourceworkItem=workItemRep.findWorkItem(params.getWorkItem().getSourceworkItemId());
            Object[] ob=new Object[13];
            ob[0]="重新提交";// 返回来源信息
            //合并条件
            ob[1]="";
            ob[2] = sourceworkItem.getActivityDefId();
            ob[3] = "TG";
            ob[4]= params.getWorkItem().getActivityDefId();
            ActivityElement actEle = processXml.getActivitys().get(ob[2]);
            ob[5] = false;
            ob[6] = actEle.getName();
            ob[7] = actEle.getWiMode();
            ob[8] = "person";
            BasEmpAccount account = basEmpAccountService.findById(Long.parseLong(sourceworkItem.getParticipant()));
            if(account!=null){
                ob[9] = account.getAccountName();
            }
            ob[10]="";
            ob[11]="";
            ob[12]="";
            obl.add(ob);
        }else{
            List<Element> els=new ArrayList<>();
            Map<String,String> preActs=new HashMap<>();
            Map<String,String> conds=new HashMap<>();
            Map<String,Object> acts=new HashMap<>();
            if(this.isAllWorkItemIsDoneWhenPass(processInstId,params.getWorkItem().getWorkItemId())){
                for (Iterator<Element> iterator1 = list.iterator(); iterator1.hasNext();) {
                    Element el=iterator1.next();
                    for (Iterator<Element> iterator=el.elementIterator("complexExpressionValue");iterator.hasNext();) {
                        Element childel=iterator.next();
                        String exp=isConform(childel.getData().toString(),condtion,processInstId,formCode);
                        if(exp==null){
                            iterator1.remove();
                            continue;
                        }else{
                            conds.put(el.attributeValue("to"),exp);
                        }
                    }

                }
                while (!list.isEmpty()) {
                    Element el=list.get(0);
                    List<Long> nextpersons;
                    try {
                        nextpersons = this.getNextWFParticipantIds(processInstId, el.attributeValue("to"),"N",formCode,condtion);
                    }catch (Exception e){
                        nextpersons=new ArrayList<>();
                    }
                    catch (Throwable t){
                        nextpersons=new ArrayList<>();
                    }
                    ActivityElement nextact=processXml.getActivitys().get(el.attributeValue("to"));      //获取节点环节信息
                    if(nextact != null && "Y".equals(nextact.getAutoFinish()) && nextpersons.size()==1 && nextpersons.get(0).equals(SysUtils.getLoginAccountId())){
                        List<Element> nextlist =  Dom4jProcDefParser.parserTransitionInfo(processDefContent, el.attributeValue("to"));
                        nextTransitions:
                        for (Element  ne: nextlist) {
                            String preact="";
                            if(preActs.get(el.attributeValue("to"))!=null) {
                                preact = preActs.get(el.attributeValue("to"));
                            }
                            if(StringUtils.isNotBlank(preact)){
                                preact=preact+",";
                            }

                            preActs.put(ne.attributeValue("to"),preact+el.attributeValue("to"));
                            for (Iterator<Element> iterator=ne.elementIterator("complexExpressionValue");iterator.hasNext();) {
                                Element childel=iterator.next();
                                String exp=isConform(childel.getData().toString(),condtion,processInstId,formCode);
                                if(exp==null){
                                    continue nextTransitions;
                                }else {
                                    String prcond="";
                                    if(conds.get(el.attributeValue("to"))!=null){
                                        prcond=conds.get(el.attributeValue("to"));
                                    }
                                    if(StringUtils.isNotBlank(prcond)){
                                        prcond=prcond+",";
                                    }
                                    conds.put(ne.attributeValue("to"),prcond+exp);
                                }

                            }
                            list.add(ne);
                        }
                    } else{
                        els.add(el);
                    }
                    list.remove(0);
                }
            }else{
                els=list;
            }

            lines:
            for (Element el : els) {
                if(acts.containsKey(el.attributeValue("to"))){ continue;}
                Object[] ob=new Object[13];
                //条件处理
                for (Iterator<Element> iterator=el.elementIterator("complexExpressionValue");iterator.hasNext();) {
                    Element childel=iterator.next();
                    String exp=this.isConform(childel.getData().toString(),condtion,processInstId,formCode);
                    if(exp==null){continue lines; }
                    acts.put(el.attributeValue("to"),null);
                    ob[1]=exp;
                }
                ob[0]=el.attributeValue("name");
                if(ob[0]==null  || StringUtils.isEmpty(ob[0].toString())){ob[0]="发送";}
                // 目标环节
                ob[2] = el.attributeValue("to");
                //  根据流程ID和动作Id获取具体的Tansistion的description信息
                for (Iterator<Element> iterator1 = el.elementIterator("description"); iterator1.hasNext();) {
                    Element childel = iterator1.next();
                    ob[3] = childel.getData().toString();
                }
                ob[4]= params.getWorkItem().getActivityDefId();
                // 结束环节不允许指定参与者
                ActivityElement actEle = processXml.getActivitys().get(ob[2]);
                List<Long> nextpersons = this.getNextWFParticipantIds(processInstId,el.attributeValue("to"),"N",formCode,condtion);
                if("act_finish".equals(el.attributeValue("to")))
                {
                    ob[5] = false;
                }
                else if(nextpersons!=null && !nextpersons.isEmpty() || "toolApp".equals(processXml.getActivitys().get(el.attributeValue("to")).getType()) ){

                    ob[5] = actEle.getIsAllowAppointParticipants()==null?false:(actEle.getIsAllowAppointParticipants() && this.isStartActivity(processInstId,params.getWorkItem().getWorkItemId(), Objects.toString( ob[2],"")));
                }
                else
                {
                    // 没有参与者时由是否开始环节决定
                    ob[5] = this.isStartActivity(processInstId,params.getWorkItem().getWorkItemId(), Objects.toString( ob[2],""));
                }
                ob[6] = actEle.getName();
                ob[7] = actEle.getWiMode();
                ob[8] = "role";
                ob[9] = "";
                ob[10]=preActs.get(el.attributeValue("to"))==null?"":preActs.get(el.attributeValue("to"));
                ob[11]=conds.get(el.attributeValue("to"))==null?"":conds.get(el.attributeValue("to"));
                // 审恢复信息设置
                for (Iterator<Element> iterator2 = el.elementIterator("advice");iterator2.hasNext();) {
                    Element childel=iterator2.next();
                    ob[12]=childel.getData().toString();
                }
                if( ob[12]==null || "".equals(ob[12])){
                    ob[12]=ob[0];
                }
                //当前线路参与者是否已经指定
                if((nextpersons==null || nextpersons.isEmpty()) && Objects.toString( ob[5]) == "true")
                {
                    ob[8] = "org";
                }
                else{
                    if(actEle.getParticipants()!=null){
                        for (Participant p : actEle.getParticipants()) {
                            if("organization".equals(p.getParticType()) && !p.getParticipant().contains(">") ){
                                ob[8] = "org";
                            }
                        }
                    }
                }
                obl.add(ob);
            }

        }
        params.setLines(obl);
        return params;
    }

}
