package com.dorreria.workflow.service;
import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.spring.SpringContextHolder;
import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.entity.BasEmpAccount;
import com.dorreria.base.entity.BasMessage;
import com.dorreria.base.service.BasEmpAccountService;
import com.dorreria.base.service.BasMessageService;
import com.dorreria.gen.entity.GenForm;
import com.dorreria.gen.service.GenFormService;
import com.dorreria.workflow.entity.WfProcessinstRoll;
import com.dorreria.workflow.entity.WfWorkitemAdd;
import com.ustcsoft.usiflow.core.util.PrimaryKeyUtil;
import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.ProcessDefine;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.repository.IProcessDefineRepository;
import com.ustcsoft.usiflow.engine.repository.IWorkItemRepository;
import com.ustcsoft.usiflow.engine.service.IProcessInstanceService;
import com.ustcsoft.usiflow.engine.service.IWorkItemService;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.commons.lang.StringUtils;
import org.dom4j.DocumentException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
@DependsOn("SpringContextHolder")
public class FlowUtilService {	
	@Autowired private NativeSqlHelper sqlHelper;
    @Autowired private BeetlSQLHelper beetls;
	private ProcessEngine processEngine;
	private IProcessInstanceService procInstService;
	private IWorkItemService workItemService;

	
	@Autowired private BasMessageService msgService;
	@Autowired private GenFormService genFormService;
	@Autowired private BasEmpAccountService basEmpAccountService;
	@Autowired private BasMessageService basmessageService;	
	@Autowired private WfProcessinstRollService wfprocessinstrollService;
	@Autowired private WfWorkitemAddService wfWorkitemAddService;
	
	@Value("${flow.revokeFlowType:create}")
	private String revokeFlowType;
	
	public void rollbackFlow(Long msgId,String workmemory,String roleType) throws DocumentException, GEPSBisException{		
		IWorkItemRepository workItemRep = (IWorkItemRepository) processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
		
		BasMessage msg=basmessageService.findBasMessage(msgId);
		if(msg==null){
			throw new GEPSBisException("没有找到该事项");
		}
		// Only a message already handled ('N') can be retracted. addSign requires the opposite,
		// 'Y'.
		if(!"N".equals(msg.getIsUse())){
			throw new GEPSBisException("该事项还未处理，不能撤回");
		}
		
		Map<String,Object> paras=new HashMap<>(4);
		paras.put("processinstid", msg.getProcessinstid());
		paras.put("msgId", msgId);
		paras.put("accountId", SysUtils.getLoginAccountId());
		paras.put("isDeal", "Y");
		// The current account must have dealt with this message, otherwise the count is zero.
		if(beetls.getIntValue("workflow.flow.checkMsgPerm", paras)==0){
			throw new GEPSBisException("不是您处理的待办，无法撤回");
		}
		WorkItem work=workItemRep.findWorkItem(msg.getWorkitemid());
		IProcessDefineRepository pdr = (IProcessDefineRepository) SpringContextHolder.getApplicationContext().getBean(IProcessDefineRepository.class);
		ProcessInstance process = procInstService.findProcessById(msg.getProcessinstid());
		ProcessDefine pd = pdr.findPublishProcessDefine(process.getProcessInstName());
    	ActivityElement activityXml=(ActivityElement) pd.getProcessElement().getActivitys().get(work.getActivityDefId()); 
		List<Long> workItemIds=new ArrayList<Long>();
    	// For a multi-item activity that finishes only when all items are done, every work item of
    	// the activity instance is rolled back together. Otherwise only the message's own item is
    	// rolled back.
    	if("multi".equalsIgnoreCase(activityXml.getWiMode())&&"all".equalsIgnoreCase(activityXml.getFinishRule())){
    		List<WorkItem> workItems=workItemRep.findActivityWorkItems(work.getActivityInstId());
    		for(WorkItem workitem:workItems){
    			workItemIds.add(workitem.getWorkItemId());
    		}
    	}else{
    		workItemIds.add(work.getWorkItemId());
    	}		
		paras.put("workItemIds", workItemIds);
		// Rejects the rollback once any work item created from these sources has been submitted.
		// After that the flow has moved on past the next node.
		if(beetls.getIntValue("workflow.flow.checkFllowWorkItemDone",paras)>0){
			throw new GEPSBisException("该事项后续节点有人提交，不能撤回"); 
		}
		List<Long> receiveIds=beetls.getList("workflow.flow.getUndoAcount", paras, Long.class);		
		rollbackFlow(workItemIds,msgId, msg.getBusiMainId(), msg.getProcessinstid(),msg.getFormCode(),work.getActivityDefId(),receiveIds,workmemory,"2",roleType);
	}


	public void rollbackFlow(String busiMainId,Long processinstid,String formCode,String workmemory,String roleType) throws DocumentException, GEPSBisException{
		ProcessInstance process = procInstService.findProcessById(processinstid);
		// State 12 is the value stopFlow writes when it ends a work item early, and here it blocks
		// revocation.
		if(process.getCurrentState()==12){
			throw new GEPSBisException("流程已结束无法撤销");
		}
		// Only the creator may revoke. The creator is stored as text, so the account id is
		// compared as a string.
		if(!SysUtils.getLoginAccountId().toString().equals(process.getCreator())){
			throw new GEPSBisException("您暂时没有权限撤销");
		}
		Map<String,Object> paras=new HashMap<String,Object>(4);
		paras.put("processinstid", processinstid);
		paras.put("accountId", SysUtils.getLoginAccountId());
		List<Long> receiveIds=beetls.getList("workflow.flow.getAllAcount", paras, Long.class);				
		// Revoking from the start has no source work items or message, which sends the main method
		// into its branch for msgId == null.
		rollbackFlow(null,null,busiMainId,processinstid,formCode,getFirstAct(process.getProcessInstName()),receiveIds,workmemory,"1",roleType);
	}


	public void rollbackFlow(List<Long> workItemIds,Long msgId, String busiMainId,Long processinstid,String formCode,
			String actId,List<Long> receiveIds,String workmemory,String flowStatus,String roleType) throws DocumentException, GEPSBisException{

		LoginUser user=SysUtils.getLoginUser();		
		List<WorkItem> workList = workItemService.findUnFinishedWorkItemByProcessInstId(processinstid);
		// With no unfinished work items the flow is over and nothing can be rolled back. roleType
		// is appended to the message as given, even if empty.
		if(workList.isEmpty()){
			throw new GEPSBisException("流程已结束无法"+roleType);
		}
    	String taskName="";    	
    	// A non-empty roleType overrides the default task name used in the notification title.
    	if(!StringUtils.isEmpty(roleType)){
    		taskName=roleType;
    	}else{
    		if(msgId==null){
    			taskName="撤回";
    		}else{
    			taskName="撤销";
    		}
    	}
    	IProcessDefineRepository pdr = (IProcessDefineRepository) SpringContextHolder.getApplicationContext().getBean(IProcessDefineRepository.class);
		ProcessInstance process = procInstService.findProcessById(processinstid);
		ProcessDefine pd = pdr.findPublishProcessDefine(process.getProcessInstName());
		// A message id means a single step is retracted. Without one, the whole flow is revoked
		// back to its start.
		if(msgId!=null){
			BasMessage msg=basmessageService.findBasMessage(msgId);		
			Map<String, Object> paras=new HashMap<>(10);
			paras.put("workItemIds", workItemIds);
			paras.put("processinstid", msg.getProcessinstid());
			paras.put("workmemory", workmemory);
			// Negating processinstid detaches the downstream rows from this instance without
			// deleting them. Every update filters on the positive id, so rows already negated are
			// never hit again.
			String sql="update wf_activityinst t set t.currentstate=7,t.processinstid=-t.processinstid where  t.processinstid=#processinstid# and t.activityinstid in ( select w.activityinstid from WF_WORKITEM w where  w.sourceworkitemid in(#join(workItemIds)#)) ";
			// This must run before worksql2 below clears endtime on the message's own work item,
			// because rows here are matched on transtime equal to that endtime.
			String trslsql="update wf_transctrl t set t.processinstid=-t.processinstid where exists ( select 1 from WF_WORKITEM w where t.transtime=w.endtime and w.workitemid in(#join(workItemIds)#)) and t.processinstid=#processinstid#";
			String msgsql="update bas_message t set t.is_use='D' where exists ( select 1 from WF_WORKITEM w where t.workitemid=w.workitemid and w.sourceworkitemid in(#join(workItemIds)#)) and t.processinstid=#processinstid#";
			String worksql="update WF_WORKITEM w set w.currentstate=7,w.BizState='roll',w.workmemory=#workmemory#,w.processinstid=-w.processinstid where w.sourceworkitemid in(#join(workItemIds)#) and w.processinstid=#processinstid#";
			beetls.updateBysql(sql,paras);
			beetls.updateBysql(trslsql,paras);
			beetls.updateBysql(msgsql,paras);
			beetls.updateBysql(worksql,paras);
			
			paras.put("workItemId", msg.getWorkitemid());
			paras.put("msgId", msgId);	
			String sql2="update wf_activityinst t set t.currentstate=10   where exists ( select 1 from WF_WORKITEM w where t.activityinstid=w.activityinstid and w.workitemid=#workItemId#) and t.processinstid=#processinstid#";
			String worksql2="update WF_WORKITEM t set t.currentstate=10,t.endtime=null,t.workmemory=null where t.workitemid=#workItemId# and t.processinstid=#processinstid#";
			String msgsql2="update BAS_MESSAGE_RECEIVE t set t.is_deal='N',T.DEAL_TIME=NULL where t.msg_id=#msgId#";
			String msgsql3="update BAS_MESSAGE t set t.is_use='Y' where t.msg_id=#msgId#";
			beetls.updateBysql(sql2,paras);
			beetls.updateBysql(worksql2,paras);
			beetls.updateBysql(msgsql2,paras);
			beetls.updateBysql(msgsql3,paras);
			updateBusinessStatus(formCode,busiMainId,processinstid,flowStatus);
		}else{

			if(processinstid!=null){
				GenForm from=genFormService.findGenFormByCode(formCode);
				List<Long> unworkItemIds=new ArrayList<Long>(workList.size());
				
				for(WorkItem workItem:workList){
					unworkItemIds.add(workItem.getWorkItemId());
				}				
    			Map<String,Object> paras=new HashMap<>(8);
    			paras.put("unworkItemIds", unworkItemIds);
    			paras.put("processinstid", processinstid);
    			String msgsql="update bas_message t set t.is_use='D' where exists ( select 1 from WF_WORKITEM w where t.workitemid=w.workitemid and w.workitemid in(#join(unworkItemIds)#)) and t.processinstid=#processinstid#";
    			beetls.updateBysql(msgsql,paras);				
				// With the default "create", a new instance of the same definition replaces the
				// old one. Any other value restarts the existing instance in place.
				if("create".equals(revokeFlowType)){
					Long processinstidnew=procInstService.createAndStartProcess(pd.getProcessDefName(),user.getAccountid().toString()).getProcessInstId();					
					paras.put("processinstidnew", processinstidnew);
					// The business row is repointed to the new instance before the old one is
					// terminated, so the row never refers to a terminated instance only.
					String updateSql="update "+from.getBusiTable()+" t set t.processinstid=#processinstidnew#,t.workflow_status="+flowStatus+",t.MODIFY_TIME=now() where t.processinstid=#processinstid#";					
					beetls.updateBysql(updateSql,paras);
					procInstService.terminateProcess(processinstid);
				}else{
					String updateSql="update "+from.getBusiTable()+" t set t.workflow_status="+flowStatus+",t.MODIFY_TIME=now() where t.processinstid=#processinstid#";					
					beetls.updateBysql(updateSql,paras);					
					// The in-place restart keeps the same processinstid, so the business row keeps
					// its link. Current items in state 10 or 4 are tagged 'roll' before
					// termination.
					String sql="update WF_WORKITEM w set w.BizState='roll',w.workmemory=?1 where w.CURRENTSTATE in(10,4) and w.processinstid="+processinstid;
					sqlHelper.exeNativeSQL(sql,new Object[]{"发起人撤回,撤回原因:"+workmemory});
					procInstService.terminateProcess(processinstid);
					// Written after terminateProcess so that the state it set is overwritten
					// before the same instance is started again.
					sql="update wf_processinst w set w.CURRENTSTATE='2' where w.processinstid="+processinstid;
					sqlHelper.exeNativeSQL(sql);
					procInstService.startProcess(processinstid);
				}
			}	
		}
		WfProcessinstRoll entity=new WfProcessinstRoll();
		entity.setBusiMainId(busiMainId);
		entity.setProcessinstid(processinstid);
		entity.setMsgId(msgId);
		entity.setFormCode(formCode);
		wfprocessinstrollService.saveWfProcessinstRoll(entity);
		// Notifies only when there are receivers. A null title is rendered as an empty string.
		if(!receiveIds.isEmpty()){
			String title=genFormService.getFlowTitle(formCode, busiMainId);					
			msgService.saveMessage(processinstid,null,"【流程"+taskName+"-"+user.getAccountName()+"】"+pd.getProcessCHName()+Objects.toString(title, "")+",撤回原因:"+workmemory,
				   "{formCode:'"+formCode+"',id:"+busiMainId+"}",
				   user.getAccountid(),receiveIds,"/GenForm/form?newpage=true&formcode="+formCode+"&isdetail=true&id="+busiMainId,"3",formCode,busiMainId,null,null,true);
		}			
	}
	
	
	public void addSign(Long msgId,String accoundIds,String type) throws GEPSBisException{		
		if(msgId==null||StringUtils.isBlank(accoundIds)){
			throw new GEPSBisException("请选择加签的人员");
		}		
		BasMessage msg=basmessageService.findBasMessage(msgId);
		if(msg==null){
			throw new GEPSBisException("没有找到该待办事项");
		}
		if(!"Y".equals(msg.getIsUse())){
			throw new GEPSBisException("该事项已处理，不能加签");
		}
		JsonMsg jsonmsg=wfWorkitemAddService.checkSign(msgId, accoundIds);
		//先判断该人员是否已经处理过这个工作项
		if(!jsonmsg.isSuccess()){
			throw new GEPSBisException((jsonmsg.getMsg()).toString());
		}
		WfWorkitemAdd add=new WfWorkitemAdd();
		// The add record is saved for every type, including type "1", before any work items are
		// generated.
		add.setAddPersons(accoundIds);
		add.setAddType(type);
		add.setIsUse("Y");

		add.setWorkitemid(msg.getWorkitemid());
		add.setProcessinstid(msg.getProcessinstid());
		add.setMsgId(msgId);
		wfWorkitemAddService.saveWfWorkitemAdd(add);
		if("1".equals(type)){//返签则不需生成实际签收的工作项
			return;
		}
		addSign(msgId,accoundIds);
	}
	
	public void addSign(Long msgId,String accoundIds) throws GEPSBisException{		
		if(msgId==null||StringUtils.isBlank(accoundIds)){
			throw new GEPSBisException("请选择加签的人员");
		}		
		BasMessage msg=basmessageService.findBasMessage(msgId);
		if(msg==null){
			throw new GEPSBisException("没有找到该待办事项");
		}
		// Read before genAddSignWorkItem inserts rows, so the result does not include the added
		// work items.
		Long maxworkitemid=queryCurrentWorkItem(msg.getProcessinstid());
		IWorkItemRepository workItemRep = (IWorkItemRepository) processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
		WorkItem work=workItemRep.findWorkItem(msg.getWorkitemid());
		genAddSignWorkItem(work,accoundIds);	
		sysMsgdeal(maxworkitemid, null, msg.getFormCode(), msg.getBusiMainId(), msg.getProcessinstid(), "add", null, true,null, null, null,null);
	}
	
	//加签时生成工作项
	public void genAddSignWorkItem(WorkItem work,String accoundIds){			
		IWorkItemRepository workItemRep = (IWorkItemRepository) processEngine.getApplicationContext().getBean(IWorkItemRepository.class);
		// Each comma-separated account id becomes its own work item in state 10 under the current
		// activity instance. Duplicate ids produce duplicate items.
		String[] ids=accoundIds.split(",");
		System.out.println("sssssss");
		for(String id:ids){
			WorkItem workItem = new WorkItem();
			workItem.setWorkItemName(work.getWorkItemName());
			workItem.setActivityInstId(work.getActivityInstId());//动态节点直接挂在当前的节点下，不用新生成节点实例			
			workItem.setActivityDefId(work.getActivityDefId());
			workItem.setWorkItemType("man");
			workItem.setProcessInstId(work.getProcessInstId());				
			workItem.setCurrentState(10);	
			workItem.setProcessDefName(work.getProcessDefName());				
			workItem.setLimitTime(work.getLimitTime()); 
			workItem.setStartTime(new Date());
			workItem.setParticipant(id);
			workItem.setIsAdd("Y");
			long workItemId = PrimaryKeyUtil.getPrimaryKey("workItemId");				
			workItem.setWorkItemId(workItemId);		
			Participant p = new Participant();
			p.setParticId(PrimaryKeyUtil.getPrimaryKey("participantId"));
			p.setWorkItemId(workItemId);	
			p.setParticipant(id);
			p.setParticType("person");
			// A non-numeric id, such as an empty segment in "1,,2", throws NumberFormatException
			// after earlier ids were already inserted. The class-level @Transactional rolls those
			// back when called through the Spring proxy.
			BasEmpAccount account=basEmpAccountService.findById(Long.parseLong(id));
			// If no account is found, the participant is still inserted, just without a display
			// name.
			if(account!=null){
				p.setParticipant2(account.getAccountName());
			}
			workItemRep.insertWorkItem(workItem);			
			workItemRep.insertPaericipant(p);
		}		
	}
	
	   
	   
	   private void setWorkmemoryPic(Long workItemId,String signpic,String follows,String actAttitude,String attitudeOptions) 
			   {
			   // The placeholders are numbered, not positional: ?2 is the work item id, the second
			   // array element. Null follows, attitude and options are stored as empty strings,
			   // but signpic is passed as given.
			   String updateSql="update wf_workitem w  set w.WORKMEMORY_PIC=?1,w.FOLLOW_TYPE=?3,w.ATTITUDE=?4,w.ATTITUDE_OPTIONS=?5 where w.WORKITEMID=?2";
			   sqlHelper.exeNativeSQL(updateSql,new Object[]{signpic,workItemId,(follows==null?"":follows),(actAttitude==null?"":actAttitude),(attitudeOptions==null?"":attitudeOptions)});
		   }
	   //流程提前终止
	   public void stopFlow(Long processInstId,String businessMainId,Long workItemId,String signpic,String follows,String actAttitude,String attitudeOptions){
	    	// Same update as setWorkmemoryPic, but it also ends the item with state 12 and the
	    	// current time.
	    	String updateSql="update wf_workitem w  set w.WORKMEMORY_PIC=?1,w.FOLLOW_TYPE=?3,w.ATTITUDE=?4,w.ATTITUDE_OPTIONS=?5,w.ENDTIME=now(),w.CURRENTSTATE=12 where w.WORKITEMID=?2";
			   sqlHelper.exeNativeSQL(updateSql,new Object[]{signpic,workItemId,(follows==null?"":follows),(actAttitude==null?"":actAttitude),(attitudeOptions==null?"":attitudeOptions)});
			   // Removes the current user's entry for this work item first, then every entry of
			   // the instance, and only then terminates the instance.
			   msgService.delMydealByWorkitemid(workItemId,SysUtils.getLoginAccountId(),null);
	    	//逻辑删除所有代办、签收、办理人员信息
	    	msgService.delMydealByProcessinstid(processInstId,businessMainId);
	       procInstService.terminateProcess(processInstId);
	    }

}
