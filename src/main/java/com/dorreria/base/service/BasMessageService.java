/*
 * Stores in-app messages (BAS_MESSAGE) and the per-account receipts that track read and dealt
 * state (BAS_MESSAGE_RECEIVE), and answers the queries behind to-do, done, alert, warning and
 * pop-up lists. Writes go through the DAOs. Reads use native SQL through two helpers:
 * NativeSqlHelper takes :name or ?n placeholders, and BeetlSQLHelper takes #name# placeholders or
 * named statement ids. saveMessage stores a message, then saveMsgDetail adds one unread, undealt
 * receipt per receiver and pushes a notice to each receiver's newest registered device. Finishing
 * work marks receipts dealt and sets messages to is_use 'N', which every list query filters out.
 * pushMsgReminde either pushes a reminder at once or schedules it through CronTaskRegistrar.
 */
package com.dorreria.base.service;

import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.app.common.AppPush;
import com.dorreria.base.common.CronTask.CronTaskRegistrar;
import com.dorreria.base.common.CronTask.SchedulingRunnable;
import com.dorreria.base.common.exception.ExceptionHandler;
import com.dorreria.base.common.spring.SpringContextHolder;
import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.DateUtils;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasDeviceUserDao;
import com.dorreria.base.dao.BasMessageDao;
import com.dorreria.base.dao.BasMessageReceiveDao;
import com.dorreria.base.entity.BasDeviceUser;
import com.dorreria.base.entity.BasMessage;
import com.dorreria.base.entity.BasMessageReceive;
import com.dorreria.base.extend.IBasMessageAdditional;
import com.dorreria.base.extend.IBasMessageWarnAdditional;
import com.dorreria.util.StringUtil;
import com.dorreria.webservice.sms.ISmsManagerService;
import com.dorreria.workflow.service.FlowUtilService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasMessageService {

	/**
	 * Static logger shared by all instances. It is registered under ExceptionHandler's category,
	 * so the log settings for that class decide what is written from here.
	 */
	public static Logger loger = Logger.getLogger(ExceptionHandler.class);

	@Autowired
	private NativeSqlHelper sqlHelper;

	@Autowired
	private CommonService commonService;

	@Autowired
	private BasMessageDao basmessageDao;

	@Autowired
	private BasMessageReceiveDao basMessageReceiveDao;

	@Autowired
	private BasEmpAccountService basEmpAccountService;

	@Autowired
	private FlowUtilService flowUtilService;

	/**
	 * Runs SQL text with #name# parameters, or named statements such as base.BasMessage.getMyFlow,
	 * and returns maps, typed lists or scalar values.
	 */
	@Autowired
	private BeetlSQLHelper bSqlHelper;

	/**
	 * The field has the same name as its type. Lookups use findByAccountIdOrderByIdDesc, so
	 * element 0 is the account's device row with the highest id.
	 */
	@Autowired
	private BasDeviceUserDao BasDeviceUserDao;

	/**
	 * The field is optional (required = false), so it stays null when no SMS bean exists. sendurge
	 * checks for null before it sends.
	 */
	@Autowired(required = false)
	private ISmsManagerService smsManagerService;
	
	@Autowired
	private AppPush appPush; 

	/**
	 * Holds one-off reminder tasks keyed "msgUrge" plus the message id, registered by
	 * pushMsgReminde for levels other than '2'.
	 */
	@Autowired
	private CronTaskRegistrar cronTaskRegistrar;
	

	public BasMessage findBasMessage(Long id) {
		// Optional.get() throws NoSuchElementException when no row has this id, so this method
		// never returns null.
		BasMessage entity = basmessageDao.findById(id).get();
		return entity;
	}

	public void saveBasMessage(BasMessage entity) {
		basmessageDao.save(entity);
	}

	public void delBasMessage(Long id) {
		// Deletes only the message row. Receipts that point at this msg_id are left in
		// BAS_MESSAGE_RECEIVE.
		basmessageDao.deleteById(id);
	}
	
	

	// 根据id查找人员的待办
	public BasMessage findBasMessageByAccountId(Long id, Long accountId) {
		// Either id being null returns null without a query.
		if (id == null || accountId == null) {
			return null;
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("accountid", accountId);
			params.put("msgId", id);
			// A message matches when the account has its own undealt receipt for it, or when the
			// account is an agent. In the agent case a WF_AGENT row names the account as
			// agent_account and the receipt holder as agent_to_account. The row must also have
			// agent_type '2', or have the form's flow_cat_id inside its comma list agent_content
			// while the agency is neither ended nor cancelled. Wrapping both sides in commas
			// matches whole items only: agent_content '3,12' gives the text '%,3,12,%'. That text
			// matches the pattern '%,12,%', but not '%,2,%'.
			String sql = "select t.*\n" + 
					"  from Bas_Message t, BAS_MESSAGE_RECEIVE r\n" + 
					" where r.msg_id = t.msg_id\n" + 
					"   and (r.ACCOUNT_ID =:accountid or exists (select 1\n" + 
					"  from WF_AGENT a, gen_form f,  bas_message_receive e\n" + 
					" where   f.form_code =t.form_code\n" +
					"   and e.account_id = a.agent_to_account\n" + 
					"   and e.msg_id=t.msg_id\n" + 
					"   and a.agent_to_account=r.account_id\n" + 
					"   and a.agent_account = :accountid\n" + 
					"   and( (concat('%,' , a.agent_content , ',%') like concat('%,' , f.flow_cat_id , ',%')\n" + 
					"   and a.end_date > now()\n" +
					"   and (a.cancel_date is null or a.cancel_date > now())) or a.agent_type='2')) ) \n" +
					"   and r.IS_DEAL = 'N'\n" + 
					"   and t.is_use = 'Y'\n" + 
					"   and t.msg_id = :msgId";
			// Several receipts or agency rows can repeat the same message row, so only the first
			// row is returned.
			List<BasMessage> list = sqlHelper.queryByNativeSQL(sql, params, BasMessage.class);
			if (list == null || list.isEmpty()) {
				return null;
			} else {
				// 返回一条记录
				return list.get(0);
			}
		}
	}

	/**
	 * Same lookup by business id and form code, but only through the account's own undealt
	 * receipt; agency is not considered. Any null argument returns null.
	 */
	public BasMessage findByformCodeAndbusiMainIdAndAccountId(String busiMainId, Long accountId, String formCode) {
		if (busiMainId == null || accountId == null || formCode == null) {
			return null;
		} else {
			Map<String, Object> params = new HashMap<>();
			params.put("accountid", accountId);
			params.put("busiMainId", busiMainId);
			params.put("formCode", formCode);
			String sql = "select t.* from Bas_Message t,BAS_MESSAGE_RECEIVE r where r.msg_id=t.msg_id and " +
					"r.ACCOUNT_ID=:accountid and r.IS_DEAL='N' and " +
					"t.is_use='Y' and t.BUSI_MAIN_ID=:busiMainId and t.FORM_CODE=:formCode ";
			List<BasMessage> list = sqlHelper.queryByNativeSQL(sql, params, BasMessage.class);
			if (list == null || list.isEmpty()) {
				return null;
			} else {
				// 返回一条记录
				return list.get(0);
			}
		}

	}

	public List<BasMessage> findByProcessinstid(Long processinstid) {
		return basmessageDao.findByProcessinstid(processinstid);
	}

	/**
	 * Lists in-use messages of msg_type 2, newest first. The same :search value is bound to every
	 * OR clause. BUSI_TYPE codes are then rewritten through the BUSINESS_TYPE dictionary and
	 * MSG_TYPE codes through the MSG_TYPE dictionary by fmtListWithDic.
	 */
	public PageObject PageSysMessageAll(String search, int page, int rows) {
		PageObject pageobject = new PageObject();
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql  = new StringBuilder();
		sql.append("select t.msg_id,t.msg_title,DATE_FORMAT(t.sendtime,'%Y-%m-%d %H:%i:%s') as sendtime from BAS_MESSAGE t where t.is_use=:isUse and t.MSG_TYPE=2");
		params.put("isUse","Y") ;
		if (!StringUtils.isEmpty(search)) {
			sql.append(" and  (");
			sql.append("  upper(t.MSG_ID) like :search ");
			sql.append(" or upper(t.MSG_TITLE) like :search ");
			sql.append(" or upper(t.MSG_URL) like :search ");
			sql.append(" or upper(t.MSG_TYPE) like :search ");
			sql.append(" or upper(t.BUSI_TYPE) like :search ");
			sql.append(" or upper(t.SENDER) like :search ");
			sql.append(" or upper(t.SENDTIME) like :search ");
			sql.append(" or upper(t.IS_PUBLIC) like :search ");
			sql.append(" or upper(t.IS_USE) like :search ");
			sql.append(")");
			// The search is uppercased and wrapped in percent signs, so "abc" becomes "%ABC%" and
			// matches any column whose uppercased text contains ABC.
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by t.SENDTIME desc");
		pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		Map<String, String> dicmapper = new HashMap<String, String>();
		dicmapper.put("MSG_TYPE", "MSG_TYPE");
		dicmapper.put("BUSI_TYPE", "BUSINESS_TYPE");
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}
	
	/**
	 * Lists all messages whatever their is_use, ordered by id. One positional ?1 value serves
	 * every OR clause, and an empty search uses the pager overload that takes no parameters.
	 */
	public PageObject PageAll(String search, int page, int rows) {
		PageObject pageobject = new PageObject();
		String sql = "select * from BAS_MESSAGE t  order by t.MSG_ID";
		if (!StringUtils.isEmpty(search)) {
			sql = "select * from BAS_MESSAGE t where " + "  upper(t.MSG_ID) like ?1 " + " or upper(t.MSG_TITLE) like ?1 "
					+ " or upper(t.MSG_URL) like ?1 " + " or upper(t.MSG_TYPE) like ?1 " + " or upper(t.BUSI_TYPE) like ?1 "
					+ " or upper(t.SENDER) like ?1 " + " or upper(t.SENDTIME) like ?1 " + " or upper(t.IS_PUBLIC) like ?1 "
					+ " or upper(t.IS_USE) like ?1 " + " order by t.MSG_ID";
			pageobject = sqlHelper.pagerNativeSQL(sql, new Object[] { "%" + search.toUpperCase() + "%" }, page, rows);
		} else {
			pageobject = sqlHelper.pagerNativeSQL(sql, page, rows);
		}
		Map<String, String> dicmapper = new HashMap<String, String>();
		dicmapper.put("MSG_TYPE", "MSG_TYPE");
		dicmapper.put("BUSI_TYPE", "BUSINESS_TYPE");
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}

	/**
	 * 方法作用： 对内待办不包含邮件提醒
	 * 
	 * @param accountid
	 * @param search
	 * @return
	 */
	public List<Map<String,Object>> PageToDoList(Long accountid, String search) {
		StringBuffer sql = new StringBuffer();
		// The derived table r joins two sets with UNION. The first is the undealt receipts of each
		// account. The second is the undealt receipts of each account an agent stands in for, with
		// agent_account put in the account_id column. Filtering r.account_id to one account then
		// returns both its own to-dos and its delegated ones. The overtime column is 0 when the
		// work item's limittime is 0.
		sql.append("SELECT case i.limittime when 0 then 0 else floor((now()-i.starttime)*24*60-i.limittime) end overtime,t.*,\n" +
				"       b.account_name  AS account_Name,getdeptname(b.dept_id) dept_name,\n" +
				"       b2.account_name AS creator,\n" +
				"       r.is_read       AS is_read\n" +
				"  FROM BAS_MESSAGE t\n" +
				" left join wf_workitem i on t.workitemid=i.workitemid" +
				"    left join (SELECT r.msg_id, r.account_id, r.is_read\n" +
				"               FROM BAS_MESSAGE_RECEIVE r\n" +
				"              where r.is_deal = 'N'\n" +
				"             UNION\n" +
				"             SELECT s.msg_id, a.agent_account, e.is_read\n" +
				"               FROM WF_AGENT            a,\n" +
				"                    gen_form            f,\n" +
				"                    bas_message         s,\n" +
				"                    bas_message_receive e\n" +
				"              WHERE s.form_code = f.form_code\n" +
				"                AND s.msg_id = e.msg_id\n" +
				"                AND e.account_id = a.agent_to_account\n" +
				"                AND s.is_use = 'Y'\n" +
				"                AND e.is_deal = 'N'\n" +
				"                AND a.is_use = 'Y'\n" +
				"                AND ((concat('%,' , a.agent_content , ',%')) LIKE\n" +
				"                    (concat('%,' , f.flow_cat_id , ',%')) AND\n" +
				"                    a.end_date > now() AND\n" +
				"                    (a.cancel_date IS NULL OR a.cancel_date > now()) OR\n" +
				"                    a.agent_type = '2')) r\n" +
				"    on r.msg_id = t.msg_id\n" +
				"  LEFT JOIN bas_emp_account b\n" +
				"    ON t.sender = b.account_id\n" +
				"  LEFT JOIN WF_PROCESSDEFINE_PROCESSINST w\n" +
				"    ON t.processinstid = w.processinstid\n" +
				"  LEFT JOIN bas_emp_account b2\n" +
				"    ON w.creator = b2.account_id\n" +
				" WHERE t.is_use = 'Y'\n");

		 
		// The role check reads Shiro's subject for the calling thread, not the accountid argument.
		// A user with role ORG_KJ does not see messages of the three listed form codes.
		Subject currentUser = SecurityUtils.getSubject();		
		if(currentUser.hasRole("ORG_KJ")) {
			sql.append("   and t.form_code not in('FmPayTotal','FmReceiveTotal','FmInvoiceOutApply')\n");
		}
		
		// This overload keeps msg_type 1 only, while the five-argument overload drops types 3, 4
		// and 5 instead.
		sql.append("   and r.account_id = #accountid#\n" +
				"   AND t.msg_type = 1 \n");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("accountid", accountid);
		// The search is matched case-insensitively against the message title or the sender's
		// account name.
		if(StrKit.notBlank(search)) {
			sql.append("  and (    upper(t.MSG_TITLE) like #search#  or upper(b.account_name) like #search# ) ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by t.SENDTIME desc ");
		
		List<Map<String,Object>> list=bSqlHelper.serachBySql(sql.toString(), params);
		
		// Each IBasMessageAdditional bean adds items. Each item becomes a property map through
		// PropertyUtils.describe, and an item that cannot be described becomes an empty map that
		// the msgTitle filter drops. The rest are inserted at index 0, ahead of the SQL rows. A
		// bean iterated later lands before earlier ones. The list from serachBySql must accept
		// addAll at an index.
		Map<String,	IBasMessageAdditional> map=SpringContextHolder.getBeansOfType(IBasMessageAdditional.class);
		for(String key:map.keySet()) {
			IBasMessageAdditional  bma=map.get(key);
			list.addAll(0, bma.getMsgList().stream().map(t->{try{
					return PropertyUtils.describe(t);
				}catch (Exception e) {
					return new HashMap<String, Object>();
				}
				}).filter(a->{return a.get("msgTitle")!=null;}).collect(Collectors.toList()));
		}
		
		return list;
	}

	/**
	 * 方法作用：待办事宜列表
	 * 
	 * @param accountid
	 * @param search
	 * @param subject
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	@SuppressWarnings("unused")
	public List<Map<String, Object>> PageToDoList(Long accountid, String search, String subject, String startDate, String endDate) {
		// The same to-do query as the two-argument overload, without the work-item join and
		// overtime column, but with optional send-date and subject filters.
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT t.*,\n" +
				"       b.account_name  AS account_Name,getdeptname(b.dept_id) dept_name,\n" +
				"       b2.account_name AS creator,\n" +
				"       r.is_read       AS is_read\n" +
				"  FROM BAS_MESSAGE t\n" +
				"  left join (SELECT r.msg_id, r.account_id, r.is_read\n" +
				"               FROM BAS_MESSAGE_RECEIVE r\n" +
				"              where r.is_deal = 'N'\n" +
				"             UNION\n" +
				"             SELECT s.msg_id, a.agent_account, e.is_read\n" +
				"               FROM WF_AGENT            a,\n" +
				"                    gen_form            f,\n" +
				"                    bas_message         s,\n" +
				"                    bas_message_receive e\n" +
				"              WHERE s.form_code = f.form_code\n" +
				"                AND s.msg_id = e.msg_id\n" +
				"                AND e.account_id = a.agent_to_account\n" +
				"                AND s.is_use = 'Y'\n" +
				"                AND e.is_deal = 'N'\n" +
				"                AND a.is_use = 'Y'\n" +
				"                AND ((concat('%,' , a.agent_content , ',%')) LIKE\n" +
				"                    (concat('%,' , f.flow_cat_id , ',%')) AND\n" +
				"                    a.end_date > now() AND\n" +
				"                    (a.cancel_date IS NULL OR a.cancel_date > now()) OR\n" +
				"                    a.agent_type = '2')) r\n" +
				"    on r.msg_id = t.msg_id\n" +
				"  LEFT JOIN bas_emp_account b\n" +
				"    ON t.sender = b.account_id\n" +
				"  LEFT JOIN WF_PROCESSDEFINE_PROCESSINST w\n" +
				"    ON t.processinstid = w.processinstid\n" +
				"  LEFT JOIN bas_emp_account b2\n" +
				"    ON w.creator = b2.account_id\n" +
				" WHERE t.is_use = 'Y'\n");

		 
		Subject currentUser = SecurityUtils.getSubject();		
		if(currentUser.hasRole("ORG_KJ")) {
			sql.append("   and t.form_code not in('FmPayTotal','FmReceiveTotal','FmInvoiceOutApply')\n");
		}

		Map<String, Object> params = new HashMap<String, Object>();
		// The date filter applies only when both bounds are given. It compares SENDTIME formatted
		// as year-month-day text, so the bounds must use the same zero-padded text form; BETWEEN
		// includes both ends.
		if (!StringUtil.isEmpty(startDate) && !StringUtil.isEmpty(endDate)) {
			sql.append("   and  DATE_FORMAT(SENDTIME,'%Y-%m-%d') BETWEEN  #startDate# and #endDate# \n");
			params.put("startDate", startDate);
			params.put("endDate", endDate);
		}
		// The subject is neither uppercased nor trimmed, unlike search, so its case sensitivity
		// follows the column's collation.
		if (StringUtil.isNotEmpty(subject)) {
			sql.append("   and  MSG_TITLE like  #subject# \n");
			params.put("subject", "%" + subject + "%");

		}
		// Unlike the two-argument overload, every message type other than 3, 4 and 5 is kept.
		sql.append("   and r.account_id = #accountid#\n" +
				"   AND t.msg_type NOT IN (3, 4, 5) \n");

		params.put("accountid", accountid);
		if(StrKit.notBlank(search)) {
			sql.append("  and (    upper(t.MSG_TITLE) like #search#  or upper(b.account_name) like #search# ) ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by t.SENDTIME desc ");
		
		List<Map<String,Object>> list=bSqlHelper.serachBySql(sql.toString(), params);
		
		// Additional-bean items are merged and put first, as in the two-argument overload.
		Map<String,	IBasMessageAdditional> map=SpringContextHolder.getBeansOfType(IBasMessageAdditional.class);
		for(String key:map.keySet()) {
			IBasMessageAdditional  bma=map.get(key);
			list.addAll(0, bma.getMsgList().stream().map(t->{try{
					return PropertyUtils.describe(t);
				}catch (Exception e) {
					return new HashMap<String, Object>();
				}
				}).filter(a->{return a.get("msgTitle")!=null;}).collect(Collectors.toList()));
		}
		
		return list;
	}


	/**
	 * 方法作用： 对内待办不包含邮件提醒
	 * 
	 * @param accountid
	 * @param itemTypeId 
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	public PageObject PageToDoListApp(Long accountid, String itemTypeId, String search, Integer page, Integer rows) {
		PageObject pageobject = new PageObject();
		StringBuffer sql = new StringBuffer();
		// Paged to-do list for the mobile app. MSG_FLAG is 1 when the form has is_app 'Y' and an
		// app_url. It is 2 for is_app 'Y' with no app_url, and 3 otherwise, including when no
		// in-use form matches. item_type climbs stf_business_type from the process's business type
		// through parent links and returns the name of the row with PARENT_ID 0. The inner join on
		// wf_processdefine_processinst drops messages without a process row.
		sql.append("select c.app_url,\n" +
				"       t.*,\n" +
				"       b1.account_name accountName,\n" +
				"       w.PROCESSDEFNAME,\n" +
				"       case c.is_app when 'Y' then  nvl2(c.app_url, 1, 2) else  3 end MSG_FLAG,\n" +
				"       r.is_read,\n" +
				"       (\twith recursive temp as(\n" +
				"\t\t select a.* from STF_BUSINESS_TYPE a where  a.res_id = s.business_type_id\n" +
				"\t\t union all\n" +
				"\t\t select a.* from STF_BUSINESS_TYPE a,temp t where t.PARENT_ID=a.RES_ID  ) \n" +
				"\t\t select name from temp where PARENT_ID=0) item_type\n" +
				"  from BAS_MESSAGE t\n" +
				"  left join (SELECT r.msg_id, r.account_id, r.is_read\n" +
				"               FROM BAS_MESSAGE_RECEIVE r\n" +
				"              where r.is_deal = 'N'\n" +
				"             UNION\n" +
				"             SELECT s.msg_id, a.agent_account, e.is_read\n" +
				"               FROM WF_AGENT            a,\n" +
				"                    gen_form            f,\n" +
				"                    bas_message         s,\n" +
				"                    bas_message_receive e\n" +
				"              WHERE s.form_code = f.form_code\n" +
				"                AND s.msg_id = e.msg_id\n" +
				"                AND e.account_id = a.agent_to_account\n" +
				"                AND s.is_use = 'Y'\n" +
				"                AND e.is_deal = 'N'\n" +
				"                AND a.is_use = 'Y'\n" +
				"                AND (concat('%,',a.agent_content ,',%') LIKE\n" +
				"                   concat('%,' ,f.flow_cat_id,',%') AND\n" +
				"                    a.end_date > now() AND\n" +
				"                    (a.cancel_date IS NULL OR a.cancel_date > now()) OR\n" +
				"                    a.agent_type = '2')) r\n" +
				"    on r.msg_id = t.msg_id\n" +
				"  left join bas_emp_account b1\n" +
				"    on t.sender = b1.account_id\n" +
				"  left join wf_processinst p\n" +
				"    on p.processinstid = t.processinstid\n" +
				"  left join stf_business_process s\n" +
				"    on s.design_name = p.processinstname\n" +
				"  left join GEN_FORM c\n" +
				"    on t.form_code = c.form_code\n" +
				"   and c.is_use = 'Y'\n" +
				" inner join wf_processdefine_processinst w\n" +
				"    on t.processinstid = w.processinstid\n" +
				" where t.is_use = 'Y'\n" +
				"   and t.msg_type not in (3, 4, 5)\n" +
				"   and r.account_id = :accountid \n");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("accountid", accountid);		
		// When itemTypeId is given, a row is kept only if the top-level business type reached from
		// s.business_type_id by following parent links has that res_id.
		if(StrKit.notBlank(itemTypeId)) {
			params.put("itemTypeId", itemTypeId);		
			sql.append(" and (select y.res_id from stf_business_type y where y.parent_id = 0 start with y.res_id = s.business_type_id connect by y.res_id = prior y.parent_id)=:itemTypeId \n");
		}
		
		if(StrKit.notBlank(search)) {
			sql.append("  and (    upper(t.MSG_TITLE) like :search  or upper(b1.account_name) like :search ) \n");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by t.SENDTIME desc ");
		// pagerNativeSQL applies page and rows to the finished SQL, including its ORDER BY.
		pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		return pageobject;
	}
	
	
	public PageObject pageHaveDoneList(String isBusiness, Long accountid, String startDate, String endDate, String search,
			int page, int rows, String subject, String flowType) {
		PageObject pageobject = new PageObject<Map<String,Object>>();
		StringBuffer sql = new StringBuffer();
		// The temp CTE keeps, for each process instance, only the message with the highest msg_id
		// that this account has dealt with. For example, dealt messages 10, 15 and 20 of one
		// process leave only 20, so each process shows once. The person CTE joins, per process,
		// the participants and distinct names of work items in currentstate 4 or 10, covering both
		// role and person participants. receive_By turns those participants into names.
		sql.append("with temp as\n" +
				" (select z.*\n" + 
				"    from (select q1.msg_id,\n" + 
				"                 ROW_NUMBER() over(PARTITION by q1.processinstid ORDER BY q1.msg_id DESC) as ro\n" + 
				"            from BAS_MESSAGE q1, BAS_MESSAGE_RECEIVE q2\n" + 
				"           where q1.msg_id = q2.msg_id\n" + 
				"             and q2.account_id = :accountid\n" + 
				"             and q2.is_deal = 'Y') z\n" + 
				"   where z.ro = 1),\n" + 
				"person as\n" + 
				" (select group_concat(s.participant) participant,\n" + 
				"         group_concat(distinct s.workitemname) workitemname,\n" + 
				"         s.processinstid\n" + 
				"    from (select p.participant, tt.workitemname, tt.processinstid\n" + 
				"            from WF_WORKITEM tt, WF_PARTICIPANT p\n" + 
				"           where tt.currentstate in (4, 10)\n" + 
				"             and p.partictype = 'role'\n" + 
				"             and tt.workitemid = p.workitemid\n" + 
				"          union all\n" + 
				"          select p.participant, workitemname, tt.processinstid\n" + 
				"            from WF_WORKITEM tt, WF_PARTICIPANT p\n" + 
				"           where tt.currentstate in (4, 10)\n" + 
				"             and p.partictype = 'person'\n" + 
				"             and tt.workitemid = p.workitemid) s\n" + 
				"   group by s.processinstid)\n" + 
				"select a.MSG_ID,\n" + 
				"       a.processinstid,\n" + 
				"       a.MSG_TITLE,\n" +
				"\t\ta.msg_url,\n" +
				"       a.msg_type,\n" + 
				"       a.form_code,\n" + 
				"       a.busi_main_id,\n" + 
				"       DATE_FORMAT(a.sendtime,'%Y-%m-%d %H:%i:%s') AS SENDTIME,\n" + 
				"       DATE_FORMAT(t.deal_time,'%Y-%m-%d %H:%i:%s') as deal_time,\n" + 
				"       b.account_name,\n" + 
				"       getaccountname(p.participant) AS receive_By,\n" + 
				"       p.workitemname workitemname\n" + 
				"  from temp, BAS_MESSAGE_RECEIVE t\n" + 
				"  left join BAS_MESSAGE a\n" + 
				"    on t.msg_id = a.msg_id\n" + 
				" LEFT JOIN WF_PROCESSDEFINE_PROCESSINST w ON a.processinstid = w.processinstid \n" + 
				" LEFT JOIN STF_BUSINESS_PROCESS e ON e.design_name = w.processdefname \n" + 
				" LEFT JOIN stf_business_type y ON y.res_id = e.business_type_id \n" + 
				"  left join bas_emp_account b\n" + 
				"    on a.sender = b.account_id\n" + 
				"  left join person p\n" + 
				"    on p.processinstid = a.processinstid\n" + 
				" where t.account_id = :accountid\n" + 
				"   and t.is_deal = 'Y'\n" + 
				"   and temp.msg_id = t.msg_id\n");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("accountid", accountid);
		// The subject is tested as a literal substring with locate, so % or _ in it are ordinary
		// characters, unlike the search filter.
		if(StrKit.notBlank(subject)) {
			sql.append("\tand locate( :subject , MSG_TITLE ) > 0  \n");
			params.put("subject", subject);
		}
		// Each date bound is optional on its own and compares deal_time formatted as
		// year-month-day text, including both ends.
		if(StrKit.notBlank(startDate)) {
			sql.append("\tand DATE_FORMAT(t.deal_time,'%Y-%m-%d') >= :startDate \n");
			params.put("startDate",startDate);
		}
		if(StrKit.notBlank(endDate)) {
			sql.append("\tand DATE_FORMAT(t.deal_time,'%Y-%m-%d') <= :endDate \n");
			params.put("endDate", endDate);
		}
		if(StrKit.notBlank(search)) {
			sql.append("  and (    upper(a.MSG_TITLE) like :search  or upper(b.account_name) like :search ) ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		// The recursive CTE collects flowType's own res_id and every descendant found by following
		// PARENT_ID downward. A row is kept when its business type y.res_id lies in that subtree.
		// This temp is local to the subquery and is separate from the outer temp.
		if (StrKit.notBlank(flowType)) {
			sql.append(" \tAND y.res_id IN\n" + 
					"\t(\n" + 
					"\twith recursive temp as(\n" + 
					"\t select a.* from stf_business_type a where  a.RES_ID = :flowType\n" + 
					"\t union all\n" + 
					"\t select a.* from stf_business_type a,temp t where a.PARENT_ID=t.RES_ID  )\n" + 
					"SELECT\n" + 
					"\tt.RES_ID id\n" + 
					"FROM \n" +
				    "        temp t\n" +
				    "ORDER BY \n" +
					"        t.RES_ID\n" +
					"\t) ");
			params.put("flowType", flowType);
		}
		// Rows with no deal_time sort as if dealt now, so they come first.
		sql.append(" order by ifnull(t.DEAL_TIME,now()) desc ");
		pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		Map<String, String> dicmapper = new HashMap<String, String>();
		dicmapper.put("MSG_TYPE", "MSG_TYPE");
		dicmapper.put("BUSI_TYPE", "BUSINESS_TYPE");
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}
	
	/**
	 * Entity version of the done list. It also dedups to the latest dealt message per process, but
	 * drops processes whose wf_processinst currentstate is 7. workitemname becomes the literal
	 * '结束' when the process has no current work item name.
	 */
	public List<BasMessage> queryHaveDoneList(Long accountid,String search, int page, int rows){
		StringBuffer sql = new StringBuffer();
		sql.append("with temp\n" +
				"as\n" +
				"(\n" +
				"  select z.* from\n" +
				"     (select q1.msg_id,ROW_NUMBER() over(PARTITION by q1.processinstid ORDER BY q1.msg_id DESC) as ro\n" +
				"     from BAS_MESSAGE q1,BAS_MESSAGE_RECEIVE q2, wf_processinst wp where q1.msg_id = q2.msg_id and q1.processinstid = wp.processinstid and wp.currentstate <> 7 and q2.account_id = #accountid# and q2.is_deal = 'Y'\n" +
				"     ) z\n" +
				"  where z.ro = 1),\n" +
				"person as\n" +
				" (select group_concat(s.participant) participant,\n" +
				"         group_concat(distinct s.workitemname) workitemname,\n" +
				"         s.processinstid\n" +
				"    from (select p.participant, tt.workitemname, tt.processinstid\n" +
				"            from WF_WORKITEM tt, WF_PARTICIPANT p\n" +
				"           where tt.currentstate in (4, 10)\n" +
				"             and p.partictype = 'role'\n" +
				"             and tt.workitemid = p.workitemid\n" +
				"          union all\n" +
				"          select p.participant, workitemname, tt.processinstid\n" +
				"            from WF_WORKITEM tt, WF_PARTICIPANT p\n" +
				"           where tt.currentstate in (4, 10)\n" +
				"             and p.partictype = 'person'\n" +
				"             and tt.workitemid = p.workitemid) s\n" +
				"   group by s.processinstid)\n" +
				" select * from( select a.*,case when p.workitemname='' then '结束' when p.workitemname is null then '结束' else p.workitemname end as workitemname,DATE_FORMAT(t.deal_time,'%Y-%m-%d %H:%i:%s') as dealtime   from temp,BAS_MESSAGE_RECEIVE t\n" +
				"  left join BAS_MESSAGE a\n" +
				"    on t.msg_id = a.msg_id\n" +
				"  left join bas_emp_account b\n" +
				"    on a.sender = b.account_id\n" +
				"  left join person p\n" +
				"    on p.processinstid = a.processinstid\n" +
				"   where  t.account_id=#accountid# and t.is_deal='Y' and temp.msg_id = t.msg_id\n");
		Map<String, Object> params = new HashMap<>();
		params.put("accountid", accountid);
		if(StrKit.notBlank(search)) {
			sql.append("  and (    upper(a.MSG_TITLE) like #search#  or upper(b.account_name) like #search# ) ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by ifnull(t.DEAL_TIME,now()) desc ");
		sql.append(" )t   limit #largenum#,#bignum# ");//mysql 分页，oracle需转换下
		// page is 1-based and must be at least 1. Page 3 with 20 rows gives offset 40 and count
		// 20.
		params.put("largenum", (page-1)*rows);
		params.put("bignum", rows);
		List<BasMessage> list = bSqlHelper.serachBySql(sql.toString(), params,BasMessage.class);
		return list;
	}
	
	/**
	 * Done list for the app without per-process dedup. Only messages whose form has is_app 'Y' and
	 * that have a process row are kept, through the two inner joins.
	 */
	public PageObject pageHaveDoneListApp(Long accountid,String search, int page, int rows){
		PageObject pageobject = new PageObject<Map<String,Object>>();
		StringBuffer sql = new StringBuffer();
		sql.append("select c.app_url,a.MSG_ID,a.processinstid,a.MSG_TITLE,a.msg_type,a.form_code,a.busi_main_id,DATE_FORMAT(a.sendtime,'%Y-%m-%d %H:%i:%s') AS SENDTIME,DATE_FORMAT(t.deal_time,'%Y-%m-%d %H:%i:%s') as deal_time,b.account_name\n" +
				"  from BAS_MESSAGE_RECEIVE t\n" +
				"  left join BAS_MESSAGE a\n" +
				"    on t.msg_id = a.msg_id\n" +
				"  left join bas_emp_account b\n" +
				"    on a.sender = b.account_id\n" +
				" inner join GEN_FORM c on a.FORM_code = c.FORM_code and c.is_app = 'Y' \n" +
				" inner join wf_processdefine_processinst  w  on a.PROCESSINSTID = w.PROCESSINSTID \n" +
				"   where  t.account_id=:accountid and t.is_deal='Y' \n");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("accountid", accountid);
		if(StrKit.notBlank(search)) {
			sql.append("  and (    upper(a.MSG_TITLE) like :search  or upper(b.account_name) like :search ) ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by t.DEAL_TIME desc nulls last ");
		pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		return pageobject;
	}

	public PageObject pageAccountMessageList(Long accountid, String msgType, String isRead , String search, int page, int rows){
		PageObject pageobject = new PageObject<Map<String,Object>>();
		StringBuffer sql = new StringBuffer();
		sql.append("select a.MSG_ID,a.processinstid,a.MSG_TITLE,a.msg_type,a.form_code,a.busi_main_id,a.msg_url msg_url,t.is_read,DATE_FORMAT(a.sendtime,'%Y-%m-%d %H:%i:%s') as send_time,b.account_name\n" +
				"  from BAS_MESSAGE_RECEIVE t\n" +
				"  left join BAS_MESSAGE a\n" +
				"    on t.msg_id = a.msg_id\n" +
				"  left join bas_emp_account b\n" +
				"    on a.sender = b.account_id\n" +
				"   where  t.account_id=:accountid  and a.is_use = 'Y'");
		Map<String, Object> params = new HashMap<String, Object>();
		// is_read is filtered only when isRead is given. Any non-empty text is compared as is.
		if (StringUtils.isNotEmpty(isRead)){
			sql.append("and t.IS_READ=:isRead ");
			params.put("isRead", isRead);
		}
		// Both branches add the same clause, so :msgType is always bound. An empty msgType means
		// SysContent.MSG_ALERT.
		if (StringUtils.isNotEmpty(msgType)){
			sql.append("and a.msg_type=:msgType ");
			params.put("msgType", msgType);
		}else{
			sql.append("and a.msg_type=:msgType ");
			params.put("msgType", SysContent.MSG_ALERT);
		}
		params.put("accountid", accountid);
		if (StrKit.notBlank(search)){
			sql.append("  and upper(a.MSG_TITLE) like :search ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		// Sorting on is_read puts 'N' before 'Y', so unread messages come first, newest first
		// within each group.
		sql.append(" order by t.is_read, a.sendtime desc");
		pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		Map<String, String> dicmapper = new HashMap<String, String>();
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}

	public List<BasMessage> getMessageWarnAlert(Long accountid, String search){
		List<BasMessage> messageList = new ArrayList<>();
		StringBuffer sql = new StringBuffer();
		// The account's in-use messages of type SysContent.MSG_WARN, unread first. That constant
		// is put into the SQL text, not bound as a parameter.
		sql.append("select a.*\n" +
				"  from BAS_MESSAGE_RECEIVE t\n" +
				"  left join BAS_MESSAGE a\n" +
				"    on t.msg_id = a.msg_id\n" +
				"  left join bas_emp_account b\n" +
				"    on a.sender = b.account_id\n" +
				"   where  t.account_id=:accountid and a.msg_type = "+SysContent.MSG_WARN+" and a.is_use = 'Y'");
		Map<String, Object> params = new HashMap<>();
		params.put("accountid", accountid);
		if (StrKit.notBlank(search)){
			sql.append("  and upper(a.MSG_TITLE) like :search ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by t.is_read, a.sendtime desc");
		messageList = sqlHelper.queryByNativeSQL(sql.toString(), params, BasMessage.class);
		return messageList;
	}

	public List<BasMessage> findAccountWarningList(Long accountid, String search){
		List<BasMessage> msglist = new ArrayList<>();
		// Database warnings come first and items from every IBasMessageWarnAdditional bean follow.
		// Collections.sort then reorders the combined list by BasMessage's own compareTo, so the
		// entity must implement Comparable.
		List<BasMessage> messagelist = getMessageWarnAlert(accountid, search);
		msglist.addAll(messagelist);
		Map<String, IBasMessageWarnAdditional> map=SpringContextHolder.getBeansOfType(IBasMessageWarnAdditional.class);
		for(String key:map.keySet()) {
			IBasMessageWarnAdditional  bma=map.get(key);
			msglist.addAll(bma.getWarnList());
		}
		Collections.sort(msglist);
		return msglist;
	}

	/*
	 * 推送消息
	 */
	public void saveMessage(Long processInstId, String msgTitle, String params, List<Long> reciveIds, String msgUrl,
			String msgytype, String formCode, String businessMainId) {
		// Sender is the logged-in account. Work item, level and list url are null and the push
		// flag is true. This goes to the thirteen-argument overload, which stores busi_type "0".
		saveMessage(processInstId, null, msgTitle,params, SysUtils.getLoginAccountId(), reciveIds, msgUrl, msgytype, formCode,
				businessMainId, null, null, true);
	}
	
	/*
	 * 推送消息
	 */
	public void saveMessage(Long processInstId, String msgTitle, JSONObject params, List<Long> reciveIds, String msgUrl,
			String msgytype,  String businessType, String formCode, String businessMainId) {
		// params.toString() needs a non-null JSONObject. This path reaches the fourteen-argument
		// overload, which stores the given businessType.
		saveMessage(processInstId, null, msgTitle,params.toString(), SysUtils.getLoginAccountId(), reciveIds, msgUrl, msgytype, businessType, formCode,
				businessMainId, null, null, true);
	}



	/*
	 * isSendDD:是否向钉钉发消息
	 */
	public void saveMessage(Long processInstId, Long workitemid, String msgTitle,String params, Long accountid, List<Long> reciveIds,
			String msgUrl, String msgytype, String formCode, String businessMainId, Long msglevel, String listUrl, boolean isSendDD) {
		if (msgTitle != null) { // 去除标题中的制表符和换行
			msgTitle = msgTitle.replaceAll("\t|\r|\n", "");
		}
		BasMessage basMessage = new BasMessage();
		basMessage.setProcessinstid(processInstId);
		basMessage.setWorkitemid(workitemid);
		basMessage.setMsgTitle(msgTitle); // 标题
		basMessage.setMsgUrl(msgUrl); // 访问地址
		basMessage.setBusiMainId(businessMainId); // 业务主键
		// formCode.toString() throws NullPointerException when formCode is null, before anything
		// is saved.
		basMessage.setFormCode(formCode.toString()); // 单据编码
		basMessage.setSender(accountid); // 发送人
		basMessage.setSendtime(new Date()); // 发送时间
		// msgytype must be numeric text. Null or non-numeric text throws NumberFormatException
		// before the save.
		basMessage.setMsgType(Long.parseLong(msgytype)); // 消息类型
		basMessage.setBusiType("0");
		basMessage.setIsPublic("Y"); // 是否发布
		basMessage.setIsUse("Y"); // 是否有效
		basMessage.setMsgLevel(msglevel == null ? SysContent.MSG_LEVEL_0 : msglevel); // 默认普通级别
		basMessage.setMsgParams(params);
		// The saved entity's msgId is copied into every receipt by saveMsgDetail, so the message
		// must be saved first.
		BasMessage message = basmessageDao.save(basMessage);
		String sendername = "";
		// Without a sender account the sender name stays empty.
		if (accountid != null) {
			sendername = basEmpAccountService.findById(accountid).getAccountName();
		}
		// isSendDD ends up true only when the caller passed true and the message has a process
		// instance. It is passed on as saveMsgDetail's isFlow argument.
		if (processInstId == null || !isSendDD) {
			isSendDD = false;
		} else {
			isSendDD = true;
		}
		// Every call logs the saved message as JSON at error level.
		loger.error("执行流程生成消息的相关信息:" + JSON.toJSONString(message));
		saveMsgDetail(message, reciveIds, msgTitle, listUrl, sendername, isSendDD, processInstId, formCode,
				businessMainId);
	}
	
	/*
	 * isSendDD:是否向钉钉发消息
	 */
	public void saveMessage(Long processInstId, Long workitemid, String msgTitle,String params, Long accountid, List<Long> reciveIds,
			String msgUrl, String msgytype,  String businessType, String formCode, String businessMainId, Long msglevel, String listUrl, boolean isSendDD) {
		if (msgTitle != null) { // 去除标题中的制表符和换行
			msgTitle = msgTitle.replaceAll("\t|\r|\n", "");
		}
		BasMessage basMessage = new BasMessage();
		basMessage.setProcessinstid(processInstId);
		basMessage.setWorkitemid(workitemid);
		basMessage.setMsgTitle(msgTitle); // 标题
		basMessage.setMsgUrl(msgUrl); // 访问地址
		basMessage.setBusiMainId(businessMainId); // 业务主键
		basMessage.setFormCode(formCode.toString()); // 单据编码
		basMessage.setSender(accountid); // 发送人
		basMessage.setSendtime(new Date()); // 发送时间
		basMessage.setMsgType(Long.parseLong(msgytype)); // 消息类型
		// Unlike the thirteen-argument overload, which always stores "0", this stores the caller's
		// businessType.
		basMessage.setBusiType(businessType);
		basMessage.setIsPublic("Y"); // 是否发布
		basMessage.setIsUse("Y"); // 是否有效
		basMessage.setMsgLevel(msglevel == null ? SysContent.MSG_LEVEL_0 : msglevel); // 默认普通级别
		basMessage.setMsgParams(params);
		BasMessage message = basmessageDao.save(basMessage);
		String sendername = "";
		if (accountid != null) {
			sendername = basEmpAccountService.findById(accountid).getAccountName();
		}
		// As in the other overload, the flag survives only with a process instance.
		if (processInstId == null || !isSendDD) {
			isSendDD = false;
		} else {
			isSendDD = true;
		}
		loger.error("执行流程生成消息的相关信息:" + JSON.toJSONString(message));
		saveMsgDetail(message, reciveIds, msgTitle, listUrl, sendername, isSendDD, processInstId, formCode,
				businessMainId);
	}

	public void saveMsgDetail(BasMessage message, List<Long> reciveIds, String msgTitle, String listUrl, String sendername, boolean isFlow, 
			Long processInstId, String formCode, String businessMainId) {
		// reciveIds must not be null. An empty list saves no receipts and pushes to an empty
		// client list.
		List<String> clientIds=new ArrayList<String>(reciveIds.size());
		// Each receiver gets one receipt with is_deal and is_read both 'N'. A repeated id gets a
		// second receipt and a second client id.
		for (Long reciveId : reciveIds) {
			BasMessageReceive basMessageDetail = new BasMessageReceive();
			basMessageDetail.setMsgId(message.getMsgId());
			basMessageDetail.setAccountId(reciveId);
			basMessageDetail.setIsDeal("N");
			basMessageDetail.setIsRead("N");
			basMessageReceiveDao.save(basMessageDetail);
			basEmpAccountService.findById(reciveId);
			// Only the newest device of each account is pushed to. An account with no device still
			// gets its receipt but no client id.
			List<BasDeviceUser> devs = BasDeviceUserDao.findByAccountIdOrderByIdDesc(reciveId);
			if(!devs.isEmpty()){
				clientIds.add(devs.get(0).getClientId());
			}
		}
		// The push payload carries businessMainId, msgId, formCode and processid. pushMsgReminde
		// builds the same keys, so the app reads both kinds of push alike.
		JSONObject json=new JSONObject();
		json.put("businessMainId", businessMainId);
		json.put("msgId", message.getMsgId());
		json.put("formCode", message.getFormCode());
		json.put("processid", message.getProcessinstid());
		// A push failure is logged with its payload and swallowed, so the saved receipts are kept.
		try {
			appPush.pushToList("您有一条新的消息", msgTitle,json.toJSONString(), clientIds);
		} catch (Exception e) {
			loger.error("app推送异常:"+json.toJSONString(), e);
		}
	}

	public void sendMsg(String userIds, String title, String listUrl, String sendername, boolean isFlow, long msgId,
			long processInstId, String formCode, String businessMainId) {
	}

	public void delMydealByWorkitemid(Long workitemid, Long accountid, String follows) {
		String sql = "SELECT d.*\n" + "  FROM bas_message t,\n" + "       bas_message_receive d\n"
				+ " WHERE  d.account_id=?2\n" + "   and d.is_deal='N'\n" + "\tand t.msg_id=d.msg_id\n"
				+ "\tand t.workitemid=?1\n";
		// The bound values follow ?1 and ?2 by position: workitemid fills ?1 and accountid fills
		// ?2.
		List<BasMessageReceive> list = sqlHelper.queryByNativeSQL(sql, new Object[] { workitemid, accountid },
				BasMessageReceive.class);
		Map<Long, Long> ids = new HashMap<Long, Long>();
		// Only the first undealt receipt is closed. When none exists, nothing changes.
		if (!list.isEmpty()) {
			BasMessageReceive detail = list.get(0);
			ids.put(detail.getMsgId(), accountid);
			detail.setIsDeal("Y");
			detail.setIsRead("Y");
			detail.setDealTime(new Date());
			basMessageReceiveDao.save(detail);
			// The message must still exist, because Optional.get() throws otherwise.
			BasMessage msg = basmessageDao.findById(detail.getMsgId()).get();
			// The first "待处理" in the title text is replaced by "已处理", so "X待处理" becomes "X已处理".
			// The message is then set inactive and drops out of every is_use 'Y' query.
			msg.setMsgTitle(msg.getMsgTitle().replace("待处理", "已处理"));
			msg.setIsUse("N");
			msg.setFollowType(follows);
			basmessageDao.save(msg);
		}
	}

	public void delMydealByProcessinstid(Long processinstid, String businessMainId) {
		// Only in-use messages with this process and business id are set inactive, with one
		// saveAll call. Their receipts are left unchanged.
		List<BasMessage> list = basmessageDao.findByProcessinstidAndBusiMainIdAndIsUse(processinstid, businessMainId,
				"Y");
		for (BasMessage msg : list) {
			msg.setIsUse("N");
		}
		basmessageDao.saveAll(list);
	}

	public void delMydealByProcessinstid(Long processinstid) {
		// Sets every message of the process inactive, whatever its business id or current state.
		List<BasMessage> list = basmessageDao.findByProcessinstid(processinstid);
		for (BasMessage msg : list) {
			msg.setIsUse("N");
		}
		basmessageDao.saveAll(list);
	}

	public List<Map<String, Object>> findAccountToDoList(Long accountid) {
		// Delegates to the two-argument to-do list without a search, so the role filter and
		// additional-bean items still apply.
		return PageToDoList(accountid, null);
	}

	/**
	 * 方法作用：查询待办列表
	 * 
	 * @param accountid
	 * @return
	 */
	public List<Map<String, Object>> findToDoListForAdm(Long accountid) {
		// Same result as findAccountToDoList.
		return PageToDoList(accountid, null);
	}

	
	/**
	 * 处理待办，根据流程id获取到当前有效的msg
	 */
	public BasMessage findMsgByProcessinstid(Long accountid, Long processinstid) {
		// A null argument returns null. When the process has no current work item, an empty
		// BasMessage is returned instead, so callers must tell the two apart.
		if (processinstid == null || accountid == null) {
			return null;
		}
		Long workitemid=flowUtilService.getWorkItemId(processinstid);
		if(workitemid==null){
			return new BasMessage();
		}
		// The DAO may return null when no in-use message matches this work item and process.
		BasMessage message = basmessageDao.findByWorkitemidAndProcessinstidAndIsUse(workitemid,processinstid,"Y");
		return message;

	}

	public HashMap<String, List<BasMessage>> findMsgs() throws ParseException {
		HashMap<String, List<BasMessage>> hashMap = new HashMap<String, List<BasMessage>>();
		StringBuilder sqlMsg = new StringBuilder();
		sqlMsg.append("SELECT t.msg_id,\n" + "       t.msg_title,\n" + "       t.sender senderid,\n"
				+ "       t.msg_url,\n" + "       t.busi_type,\n" + "       p.ACCOUNT_ID reciveid,\n"
				+ "       DATE_FORMAT(t.sendtime,'%Y-%m-%d %H:%i:%s') sendtime\n" + "  FROM bas_message        t,\n"
				+ "       BAS_MESSAGE_RECEIVE p\n" + " WHERE t.msg_id = p.msg_id\n"
				+ "      -- AND t.busi_type IN (0, 1)\n" + "\tand t.is_use='Y' \n" + "   AND p.is_read = 'N'\n"
				+ " ORDER BY t.sendtime DESC");
		// Each unread receipt of an in-use message is one row, so a message with three unread
		// receivers is built three times, once per receiver list.
		List list = sqlHelper.queryByNativeSQL(sqlMsg.toString());
		for (Object o : list) {
			Map row = (Map) o;
			BasMessage basMessage = new BasMessage();
			basMessage.setMsgId(Long.parseLong(row.get("MSG_ID").toString()));
			String titleStr = SysUtils.removeHtmlTag(row.get("MSG_TITLE").toString());
			// A title that is empty after removing HTML and &nbsp; becomes "未读消息". A title over 40
			// characters keeps its first 39 plus six middle dots, so 50 characters become 45.
			if (StringUtils.isEmpty(titleStr.trim().replaceAll("&nbsp;", ""))) {
				basMessage.setMsgTitle("未读消息");
			} else {
				if (titleStr.length() > 40) {
					basMessage.setMsgTitle(titleStr.substring(0, 39) + "\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
				} else {
					basMessage.setMsgTitle(titleStr);
				}
			}
			if (row.get("MSG_URL") != null) {
				basMessage.setMsgUrl(row.get("MSG_URL").toString());
			}
			// SENDERID, BUSI_TYPE and RECIVEID must be non-null, because toString and parseLong
			// are called on them.
			basMessage.setSender(Long.parseLong(row.get("SENDERID").toString()));
			basMessage.setBusiType(row.get("BUSI_TYPE").toString());
			// The text formatted by the SQL is parsed back into a Date. A parse failure escapes as
			// the declared ParseException.
			basMessage.setSendtime(DateUtils.strToTime(row.get("SENDTIME").toString()));
			basMessage.setReciveId(Long.parseLong(row.get("RECIVEID").toString()));
			// The map key is the receiver id as a string. Its list is created on first sight and
			// keeps the SQL's newest-first order.
			if (!hashMap.keySet().contains(row.get("RECIVEID").toString())) {
				hashMap.put(row.get("RECIVEID").toString(), new ArrayList<BasMessage>());
			}
			hashMap.get(row.get("RECIVEID").toString()).add(basMessage);
		}
		return hashMap;
	}

	public BasMessage maintain() {
		StringBuilder sql = new StringBuilder();
		// Looks for in-use messages of type 2 whose sendtime is still in the future, latest first.
		sql.append(
				"select *  from BAS_MESSAGE t where t.is_use='Y' and t.msg_type = 2 and t.sendtime > now() order by t.sendtime desc ");
		// The helper is given null parameters. When nothing matches it yields null, which this
		// method passes on.
		Object o = sqlHelper.getSingal(sql.toString(), null, BasMessage.class);
		if (o != null) {
			return (BasMessage) o;
		} else {
			return null;
		}
	}

	public void setMsgIsRead(Long accountid, Long msgid) {
		// 将某个消息对该用户置为已读
		List<BasMessageReceive> receivelist = basMessageReceiveDao.findByAccountIdAndMsgId(accountid, msgid);
		for (BasMessageReceive basMessageReceive : receivelist) {
			// The read time is set only on the first read, so reading again keeps the earlier
			// time.
			if(basMessageReceive.getReadTime() == null) basMessageReceive.setReadTime(new Date());
			basMessageReceive.setIsRead("Y");
			basMessageReceiveDao.save(basMessageReceive);
		}
	}

	/**
	 * Marks every receipt of the account read, whatever the message type or is_use. Unlike the
	 * two-argument version, this overwrites any earlier read time with now.
	 */
	public void setMsgIsRead(Long accountid) {
		// 将该用户的所有消息置为已读
		List<BasMessageReceive> receivelist = basMessageReceiveDao.findByAccountId(accountid);
		for (BasMessageReceive basMessageReceive : receivelist) {
			basMessageReceive.setIsRead("Y");
			basMessageReceive.setReadTime(new Date());
			basMessageReceiveDao.save(basMessageReceive);
		}
	}

	public BasMessage findMsgByBizTypeAndBizMainId(Long bizType, String bizMainId) {
		return basmessageDao.findByBusiTypeAndBusiMainId(bizType, bizMainId);
	}

	public List<BasMessage> getAccountMessageList(Long accountid, Long type) {
		String sql = "select b.*\n" +
				"  from bas_message_receive a, bas_message b\n" +
				" where a.msg_id = b.msg_id\n" +
				"   and b.msg_type = ?2\n" +
				"   and a.account_id = ?1\n" +
				"   and a.is_read = 'N'\n" +
				"   and b.is_use = 'Y'\n" +
				"   order by b.sendtime desc";
		// The array order gives accountid to ?1 and type to ?2, although ?2 comes first in the SQL
		// text.
		return sqlHelper.queryByNativeSQL(sql, new Object[] { accountid, type },
				BasMessage.class);
	}
	
	public List<Map<String, Object>> findAccountMakeCopyList(Long accountid){
		Map<String, Object> params = new HashMap<String, Object>(4);
		params.put("accountid", accountid);
		
		// Lists the account's unread receipts of in-use type-5 messages, newest first.
		// workitemname comes from the same person CTE as the done lists, or the literal '结束' when
		// empty or null. The WHERE condition on a.account_id keeps only rows that matched a
		// receipt.
		String sql = " WITH person AS (\n" + 
				"\tSELECT\n" + 
				"\t\tgroup_concat(s.participant) participant,\n" + 
				"\t\tgroup_concat(DISTINCT s.workitemname) workitemname,\n" + 
				"\t\ts.processinstid\n" + 
				"\tFROM\n" + 
				"\t\t(\n" + 
				"\t\t\tSELECT\n" + 
				"\t\t\t\tp.participant,\n" + 
				"\t\t\t\ttt.workitemname,\n" + 
				"\t\t\t\ttt.processinstid\n" + 
				"\t\t\tFROM\n" + 
				"\t\t\t\tWF_WORKITEM tt,\n" + 
				"\t\t\t\tWF_PARTICIPANT p\n" + 
				"\t\t\tWHERE\n" + 
				"\t\t\t\ttt.currentstate IN (4, 10)\n" + 
				"\t\t\tAND p.partictype = 'role'\n" + 
				"\t\t\tAND tt.workitemid = p.workitemid\n" + 
				"\t\t\tUNION ALL\n" + 
				"\t\t\t\tSELECT\n" + 
				"\t\t\t\t\tp.participant,\n" + 
				"\t\t\t\t\tworkitemname,\n" + 
				"\t\t\t\t\ttt.processinstid\n" + 
				"\t\t\t\tFROM\n" + 
				"\t\t\t\t\tWF_WORKITEM tt,\n" + 
				"\t\t\t\t\tWF_PARTICIPANT p\n" + 
				"\t\t\t\tWHERE\n" + 
				"\t\t\t\t\ttt.currentstate IN (4, 10)\n" + 
				"\t\t\t\tAND p.partictype = 'person'\n" + 
				"\t\t\t\tAND tt.workitemid = p.workitemid\n" + 
				"\t\t) s\n" + 
				"\tGROUP BY\n" + 
				"\t\ts.processinstid\n" + 
				")\n" + 
				"SELECT\n" + 
				"\tb.*,\n" + 
				"  CASE\n" + 
				"\t\tWHEN p.workitemname = '' THEN\n" + 
				"\t\t\t'结束'\n" + 
				"\t\tWHEN p.workitemname IS NULL THEN\n" + 
				"\t\t\t'结束'\n" + 
				"\t\tELSE\n" + 
				"\t\t\tp.workitemname\n" + 
				"\t\tEND AS workitemname\n" + 
				"FROM\n" + 
				"\t\n" + 
				" bas_message b  \n" + 
				"LEFT JOIN bas_message_receive a ON a.msg_id = b.msg_id\n" + 
				"LEFT JOIN person p ON p.processinstid = b.processinstid\n" + 
				"WHERE\n" + 
				" b.msg_type = 5\n" + 
				"AND a.account_id = #accountid#\n" + 
				"AND a.is_read = 'N'\n" + 
				"AND b.is_use = 'Y'\n" + 
				"ORDER BY\n" + 
				"\tb.sendtime DESC";
		
		return bSqlHelper.serachBySql(sql, params);
	}

	public List<Map<String, Object>> getAccountMessageMapList(Long accountid, String type) {
		Map<String, Object> params = new HashMap<String, Object>(4);
		params.put("accountid", accountid);
		params.put("type", type);
		// A type of "A" adds no is_read filter. Any other value must equal is_read, so "N" lists
		// unread only. A null type throws at equals. The inner joins through BAS_EMP_ACCOUNT,
		// bas_emp and hr_emp drop messages whose sender lacks those rows.
		String sql = "select b.*,a.is_read,to_char(b.sendtime,'yyyy-mm-dd hh24:mi:ss') sendtime_All,k.PHOTO_VERSION_ID,getaccountname(b.sender) sender_name\n" +
				"  from bas_message_receive a, bas_message b ,BAS_EMP_ACCOUNT c,hr_emp k,bas_emp h    \n" +
				" where a.msg_id = b.msg_id\n" +
				"   and b.msg_type = 3\n" +
				"   and a.account_id = #accountid#\n"+
				(type.equals("A")?"\n":"and a.is_read = #type#  \n")+
				"   and b.is_use = 'Y' and  c.EMP_ID=h.EMP_ID AND b.sender=c.ACCOUNT_ID and h.hr_emp_id=k.emp_id \n" +
				"   order by b.sendtime desc";
		return bSqlHelper.serachBySql(sql, params);
	}
	
	public List<Map<String,Object>> getMsgInfoByCodeAndType(Long accountid, String formCode,String type) {
		Map<String, Object> params = new HashMap<String, Object>(4);
		params.put("accountid", accountid);
		params.put("formCode", formCode);
		params.put("type", type);
		// Like the two-argument list, but limited to one form's messages without a process
		// instance. It also hides receipts whose IS_SHOW is 'N'; a null IS_SHOW counts as shown.
		String sql="select b.*,a.is_read,to_char(b.sendtime,'yyyy-mm-dd hh24:mi:ss') sendtime_All,k.PHOTO_VERSION_ID,getaccountname(b.sender) sender_name\n"+ 
				"  from bas_message_receive a, bas_message b ,BAS_EMP_ACCOUNT c,hr_emp k,bas_emp h    \n"+ 
				" where a.msg_id = b.msg_id\n"+ 
				"   and b.msg_type = 3  and ifnull(a.IS_SHOW, 'Y') !='N' \n"+ 
				"   and a.account_id = #accountid#\n"+
				(type.equals("A")?"\n":"and a.is_read = #type# \n")+
				"   and b.is_use = 'Y' and b.FORM_CODE=#formCode# and b.PROCESSINSTID is null and  c.EMP_ID=h.EMP_ID AND b.sender=c.ACCOUNT_ID and h.hr_emp_id=k.emp_id\n" +
				"   order by b.sendtime desc";
		return bSqlHelper.serachBySql(sql, params);
	}

	/**
	 * 获取某个人全部悬浮窗
	 * @param accountid
	 * @param type
	 * @return
	 */
	public List<Map<String, Object>> getMsgInfoAll(Long accountid, String type) {
		Map<String, Object> params = new HashMap<String, Object>(4);
		params.put("accountid", accountid);
		params.put("type", type);
		// Lists shown type-3 receipts across all forms. The inner join on GEN_FORM supplies
		// MSG_TYPE_NAME. ICON is 'liucheng' for messages with a process instance and the form's
		// icon otherwise. Rows are oldest first, unlike the other lists.
		String sql="select b.*,a.is_read,date_format(b.sendtime,'%Y-%m-%d %H:%i:%s') sendtime_All,d.FORM_NAME AS MSG_TYPE_NAME,k.PHOTO_VERSION_ID,getaccountname(b.sender) sender_name,NVL2(b.PROCESSINSTID, 'liucheng',d.icon ) ICON\r\n"+ 
				"  from bas_message_receive a, bas_message b ,BAS_EMP_ACCOUNT c,hr_emp k,bas_emp h,GEN_FORM d    \n"+ 
				" where a.msg_id = b.msg_id\n"+ 
				"   and b.msg_type = 3 and ifnull(a.IS_SHOW, 'Y') !='N' and b.FORM_CODE=d.FORM_CODE \n"+ 
				"   and a.account_id = #accountid#\n"+
				(type.equals("A")?"\n":"and a.is_read = #type# \n")+	
				"   and b.is_use = 'Y'   and  c.EMP_ID=h.EMP_ID AND b.sender=c.ACCOUNT_ID and h.hr_emp_id=k.emp_id\n" +
				"   order by b.sendtime asc";
		return bSqlHelper.serachBySql(sql, params);
	}
	
	/**
	 * 移出全部悬浮窗
	 * @param accountid
	 */
	public void clearMessageList(Long accountid) {
		Map<String, Object> params = new HashMap<String, Object>(4);
		params.put("accountid", accountid);
		// Hiding only sets IS_SHOW to 'N' on the account's receipts of in-use type-3 messages. The
		// rows and their read state stay, and the pop-up queries that test IS_SHOW skip them.
		String sql="UPDATE bas_message_receive a\r\n" + 
				"\t\t\t\tSET a.IS_SHOW = 'N' \r\n" + 
				"\t\t\t\tWHERE\r\n" + 
				"\t\t\t\t\ta.account_id =#accountid# and  a.MSG_ID IN (SELECT MSG_ID FROM BAS_MESSAGE WHERE MSG_TYPE=3 AND IS_USE='Y') \r\n";
		bSqlHelper.updateBysql(sql, params);
	}

	public List<Map<String, Object>> getAccountMessageMapInfo(Long accountid) {
		Map<String, Object> params = new HashMap<String, Object>(4);
		params.put("accountid", accountid);
		// Returns one row with the numbers of read and unread shown type-3 receipts. For example,
		// two read and five unread give read 2 and not_read 5. ifnull turns the sums into 0 when
		// there are no rows.
		String sql="SELECT\r\n" + 
				"\tifnull( sum( case  a.is_read when 'Y' then 1 else  0 end), 0 ) 'read',\r\n" + 
				"\tifnull( sum( case  a.is_read when 'N' then  1 else  0 end), 0 ) not_read \r\n" + 
				"FROM\r\n" + 
				"\tBAS_MESSAGE t,\r\n" + 
				"\tBAS_MESSAGE_RECEIVE a \r\n" + 
				"WHERE\r\n" + 
				"\tt.MSG_TYPE = 3 \r\n" + 
				"\tAND t.MSG_ID = a.msg_id \r\n" + 
				"\tAND ifnull( a.IS_SHOW, 'Y' ) != 'N' \r\n" + 
				"\tAND a.ACCOUNT_ID =#accountid# \r\n" + 
				"\tAND t.IS_USE = 'Y'";
		return bSqlHelper.serachBySql(sql, params);
	}

	public List<Map<String, Object>> getAccountMessageMapInfoToWork(Long accountid) {
		Map<String, Object> params = new HashMap<String, Object>(4);
		params.put("accountid", accountid);
		// Same counts limited to messages with a process instance. Without ifnull, both sums are
		// null when nothing matches.
		String sql="SELECT\r\n" + 
				"\t\t\t\tsum(case is_read when 'Y' then 1 else 0 end) 'read',sum(case is_read when 'N' then 1 else 0 end) not_read\r\n" + 
				"\t\t\t\tFROM\r\n" + 
				"\t\t\t\t\tBAS_MESSAGE t,\r\n" + 
				"\t\t\t\t\tBAS_MESSAGE_RECEIVE a \r\n" + 
				"\t\t\t\tWHERE\r\n" + 
				"\t\t\t\t\tMSG_TYPE = 3  \r\n" + 
				"\t\t\t\t\tAND t.MSG_ID = a.msg_id \r\n" + 
				"\t\t\t\t\tand t.PROCESSINSTID is NOT NULL\r\n" + //流程下的悬浮窗
				"\t\t\t\t\tAND a.ACCOUNT_ID =#accountid#\r\n" + 
				"\t\t\t\t\tAND t.IS_USE='Y' and ifnull(a.IS_SHOW, 'Y')!='N' ";
		return bSqlHelper.serachBySql(sql, params);
	}

	public List<Map<String, Object>> findByformCode(Long accountid) {
		Map<String, Object> params = new HashMap<String, Object>(4);
		params.put("accountid", accountid);
		// Returns the account's in-use type-3 messages whose sendtime equals the latest sendtime
		// among them. A tie returns several rows, and the inner join on GEN_FORM drops messages
		// without a form. IS_SHOW is not checked here.
		String sql="SELECT\r\n" + 
				"t.*,C.FORM_NAME AS MSG_TYPE_NAME,getaccountname(t.sender) sender_name,DATE_FORMAT(t.sendtime,'%Y-%m-%d %H:%i:%s') sendTime_all\r\n" + 
				"FROM\r\n" + 
				"\tBAS_MESSAGE t,\r\n" + 
				"\tBAS_MESSAGE_RECEIVE a ,GEN_FORM C \r\n" + 
				"WHERE\r\n" + 
				"\tMSG_TYPE = 3 \r\n" + 
				"\tAND t.MSG_ID = a.msg_id and t.FORM_CODE=C.FORM_CODE  \r\n" + 
				"\tAND a.ACCOUNT_ID =#accountid# \r\n" + 
				"\tAND t.IS_USE = 'Y'  AND t.SENDTIME=(SELECT\r\n" + 
				"MAX(t.SENDTIME) \r\n" + 
				"FROM\r\n" + 
				"\tBAS_MESSAGE t,\r\n" + 
				"\tBAS_MESSAGE_RECEIVE a \r\n" + 
				"WHERE\r\n" + 
				"\tMSG_TYPE = 3 \r\n" + 
				"\tAND t.MSG_ID = a.msg_id \r\n" + 
				"\tAND a.ACCOUNT_ID =#accountid# \r\n" + 
				"\tAND t.IS_USE = 'Y'  )";
		return bSqlHelper.serachBySql(sql, params);
	}

	public List<Map<String, Object>> findByMaxMsg(Long accountId){
		Map<String, Object> params = new HashMap<String, Object>(4);
		params.put("accountId", accountId);
		// The subquery finds the latest sendtime among the account's in-use, process-linked type-3
		// messages. The outer query returns messages with exactly that sendtime that join to a
		// GEN_FORM row.
		String sql="SELECT\r\n" + 
				"t.*,C.FORM_NAME AS MSG_TYPE_NAME,getaccountname(t.sender) sender_name,to_char(t.sendtime,'yyyy-mm-dd hh24:mi:ss') sendTime_all\r\n" + 
				"FROM\r\n" + 
				"\tBAS_MESSAGE t,\r\n" + 
				"\tGEN_FORM C \r\n" + 
				"WHERE\r\n" + 
				" t.SENDTIME = (\r\n" + 
				"\tSELECT\r\n" + 
				"\t\tmax( t.SENDTIME ) \r\n" + 
				"\tFROM\r\n" + 
				"\t\tBAS_MESSAGE t,\r\n" + 
				"\t\tBAS_MESSAGE_RECEIVE a \r\n" + 
				"\tWHERE\r\n" + 
				"\t\tMSG_TYPE = 3 \r\n" + 
				"\t\tAND t.MSG_ID = a.msg_id \r\n" + 
				"\t\tAND t.PROCESSINSTID IS NOT NULL \r\n" + 
				"\t\tAND a.ACCOUNT_ID =#accountId# \r\n" + 
				"\tAND t.IS_USE = 'Y' \r\n" + 
				"\t)\t\r\n" + 
				" and t.FORM_CODE=C.FORM_CODE  ";
		return bSqlHelper.serachBySql(sql, params);
	}

	public void setAccountMessageAllReaded(Long accountid,String msgId) {
		Map<String, Object> params = new HashMap<>(4);
		params.put("accountid", accountid);
		params.put("msgId", msgId);
		// A null msgId widens the update to all the account's receipts of in-use type-3 messages.
		// Otherwise only that message's receipt is updated.
		String sqlWhere = "a.msg_id = #msgId#\n";
		if(msgId == null){
			sqlWhere = "a.msg_id in (select msg_id from bas_message b where b.msg_type = 3 and b.is_use = 'Y')\n";
		}
		// Only rows still 'N' change, so an earlier read_time is never overwritten.
		String sql="update bas_message_receive a\n" +
				"   set a.is_read = 'Y', a.read_time = now()\n" +
				"   where\n " +
				sqlWhere +
				"   and a.account_id = #accountid#\n" +
				"   and a.is_read = 'N'";
		bSqlHelper.updateBysql(sql, params);
	}
	
	public void setAccountMessageFormReaded(Long accountid,String formCode){
		Map<String, Object> params = new HashMap<String, Object>(4);
		params.put("accountid", accountid);
		params.put("formCode", formCode);
		// Marks read only the form's type-3 messages without a process instance, the same set
		// getMsgInfoByCodeAndType lists.
		String sql="update bas_message_receive a\n" +
				"   set a.is_read = 'Y', a.read_time = now()\n" +
				"   where\n" +
				"    a.account_id = #accountid# and a.msg_id in (select b.msg_id from bas_message b where b.msg_type=3 and b.is_use='Y' and b.FORM_CODE=#formCode# and b.PROCESSINSTID is null)\n" +
				"   and a.is_read = 'N'";
		bSqlHelper.updateBysql(sql, params);
	}

	public void setAccountMessageWorkReaded(Long accountid){
		Map<String, Object> params = new HashMap<String, Object>(4);
		params.put("accountid", accountid);
		//任务列表下的一键已读
		String sql="update bas_message_receive a\n" +
				"   set a.is_read = 'Y', a.read_time = now()\n" +
				"   where\n" +
				"     a.account_id = #accountid# and a.msg_id in (select b.msg_id from bas_message b where b.msg_type=3 and b.is_use='Y' and b.PROCESSINSTID is not null) \n" +
				"   and a.is_read = 'N'";
		bSqlHelper.updateBysql(sql, params);
	}


	/**
	 *
	 * @param accountid
	 * @param type
	 * @param queryFormCode （按单据搜索）
	 * @param search（按标题模糊搜索）
	 * @return
	 */
	public List<Map<String, Object>> getAccountMessageMapList(Long accountid, String type
			, String queryFormCode, String search) {
		Map<String, Object> params = new HashMap<String, Object>(4);
		params.put("accountid", accountid);
		params.put("type", type);
		// The helper adds its parameters to params and returns SQL conditions, which are placed
		// among the other WHERE conditions.
		String tempSql = formCodeAndTitleFilter(params, queryFormCode, search);
		String sql="select b.*,a.is_read,GETACCOUNTNAME(a.account_id) account_name\n" +
				"  from bas_message_receive a, bas_message b\n" +
				" where a.msg_id = b.msg_id\n" +
				"   and b.msg_type =3\n"+
				tempSql +
				"   and a.account_id = #accountid#\n"+
				(type.equals("A")?"\n":"and a.is_read = #type# \n")+
				"   and b.is_use = 'Y'\n" +
				"   order by b.sendtime desc";
		return bSqlHelper.serachBySql(sql, params);
	}

	/** Puts queryFormCode and search into params when present and returns the SQL conditions that read them. */
	private String formCodeAndTitleFilter(Map<String, Object> params, String queryFormCode, String search) {
		// Each added condition begins with and, so the text can follow any earlier condition. With
		// neither value, the result is empty and params gets no extra keys.
		String tempSql = "";
		if (StrKit.notNull(queryFormCode)){
			params.put("queryFormCode", queryFormCode);
			tempSql += " and b.form_code = #queryFormCode# \n";
		}
		if (StrKit.notNull(search)){
			// The search is wrapped in percent signs but not uppercased, so matching follows the
			// column's collation.
			params.put("search", "%"+search+"%");
			tempSql += "   and b.msg_title like #search#\n";
		}
		return tempSql;
	}

	public List<BasMessage> getAccountMessageAndWarnMapList(Long accountid, String type, String queryFormCode
			, String search, String msgType) {
		Map<String, Object> params = new HashMap<String, Object>(4);
		params.put("accountid", accountid);
		params.put("type", type);
		String tempSql = formCodeAndTitleFilter(params, queryFormCode, search);
		// A non-blank msgType replaces the fixed type 3 in the type condition.
		if (StrKit.notBlank(msgType)){
			params.put("msgType", msgType);
		}
		// is_read_text labels 'Y' and 'N' receipts. Any other value gets null.
		String sql="select b.*,a.is_read,GETACCOUNTNAME(a.account_id) account_name\n" +
				" ,case when a.is_read = 'Y' then '已读' when a.is_read = 'N'  then '未读' end as is_read_text\n" +
				"  from bas_message_receive a, bas_message b\n" +
				" where a.msg_id = b.msg_id\n" +
				(StrKit.notBlank(msgType)?"   and b.msg_type = #msgType#\n":"   and b.msg_type =3\n")+
				tempSql +
				"   and a.account_id = #accountid#\n"+
				(type.equals("A")?"\n":"and a.is_read = #type# \n")+
				"   and b.is_use = 'Y'\n" +
				"   order by b.sendtime desc";
		return bSqlHelper.serachBySql(sql, params, BasMessage.class);
	}

	public void saveMessageList(String formCode,String title, String msgUrl,Long sender, Long receiveId,String busiMainId){
		// Saves one alert message and a single unread, undealt receipt. No sendtime, level or push
		// is set here, unlike saveMessage.
		BasMessage message = new BasMessage();
		message.setMsgTitle(title); // 标题
		message.setMsgType(SysContent.MSG_ALERT);
		message.setMsgUrl(msgUrl); // 访问地址
		message.setSender(sender);
		message.setBusiType(String.valueOf(SysContent.APP_TYPE_IOP));
		message.setIsPublic("Y"); // 是否发布
		message.setBusiMainId(busiMainId);
		message.setFormCode(formCode);
		message.setIsUse("Y"); // 是否有效
		saveBasMessage(message);
		BasMessageReceive receive = new BasMessageReceive();
		receive.setAccountId(receiveId);
		receive.setIsRead("N");
		receive.setIsDeal("N");
		// msgId is read from the same object passed to saveBasMessage, not from a returned copy,
		// so the save must fill the id on that object.
		receive.setMsgId(message.getMsgId());
		basMessageReceiveDao.save(receive);
	}

	public List<BasMessage> findHYRentContractList(Long accountid){
        List<BasMessage> msglist = new ArrayList<>();
        Collections.sort(msglist);
        return msglist;
    }

	public Object isHaveTodo(Long accountId1) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (accountId1 != null)
			params.put("accountId1", accountId1);
		// accountId1 is bound only when present. A null id leaves the key out of the named
		// statement's parameters.
		return bSqlHelper.getLongValue("business.hr.HrEmp.isHaveTodo", params);
	}

	/**
	 * 方法作用：流程待办
	 * 
	 * @param search
	 * @param page
	 * @param rows
	 * @param status
	 * @return
	 */
	public PageObject pageBaseFlowSendInfo(String search, int page, int rows, String status) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search + "%");
		}
		if (!StringUtils.isEmpty(status)) {
			params.put("status", status);
		}
		params.put("admin", SysContent.ADMIN_ACCOUNT_ID);
		// PageRequest.of takes a zero-based page and needs a size of at least 1. A negative page
		// or a size below 1 throws IllegalArgumentException. The search is wrapped in percent
		// signs but not uppercased.
		return bSqlHelper.serachPage("base.BasMessage.BaseFlowSendInfo", params, PageRequest.of(page, rows));
	}


	public List<BasMessage> findByformCodeAndbusiMainId(Long id, String formCode) {
		// id must not be null, because toString is called on it.
		return basmessageDao.findByBusiMainIdAndFormCodeAndIsUse(id.toString(), formCode, "Y");
	}
	
	public Object getMyFlow(Long accountId, String myFLow){
		Map<String, Object> params = new HashMap<>();
		if (accountId == null) {
			// With no accountId given, the logged-in account is used.
			accountId = SysUtils.getLoginAccountId();
		}
		params.put("accountId", accountId);
		if (StrKit.notBlank(myFLow)) {
			params.put("myFLow", myFLow);
		}
		return bSqlHelper.getStringValue("base.BasMessage.getMyFlow", params);
	}
	
	//发送手机短信
	public JsonMsg sendurge(String actId, Long processInstId,String ids,String msgContent) {
		Map<String, Object> params = new HashMap<>();
		params.put("processInstId", processInstId);
		params.put("actId", actId);
		// Loads the pending participants of the activity in this process by named statement. An
		// empty result returns a message without sending anything.
		List<Map<String, Object>> list=bSqlHelper.getMapList("business.hr.HrEmp.getUndoEmpMobileByProcessinstId", params);
		if(list.isEmpty()) return new JsonMsg("没有找到可以发送短信的联系人");
		List<String> mobiles=new ArrayList<>(list.size()+1);
		// The title of the first row is used for the default SMS text.
		String msgTitle=Objects.toString(list.get(0).get("msgTitle"),"");
		list.stream().forEach(p->{
			// ids is a comma list, and both sides are wrapped in commas so only whole ids match.
			// ids "12,7" becomes ",12,7,", which contains ",7," but not ",2,". A missing
			// mobilephone adds an empty string.
			if(("," +ids +",").contains("," +Objects.toString(p.get("accountId"), "") +",")) {
				mobiles.add(Objects.toString(p.get("mobilephone"), ""));
			}
		});
		// The null check comes after the numbers are collected, so an absent SMS bean still costs
		// the query.
		if(smsManagerService==null) return new JsonMsg(false, "短信服务不可用");
		// A blank msgContent gets the default text: the logged-in user's name, a fixed text and
		// the title.
		return	smsManagerService.sendSms(mobiles,StringUtils.isNotBlank(msgContent)?msgContent:SysUtils.getLoginUser().getAccountName()+"向您发送了一条智管平台待办催办："+msgTitle+"。请您尽快处理！");
	}
	
	public List<Map<String, Object>> getUrgePersons(String actId, Long processInstId) {
		Map<String, Object> params = new HashMap<>();
		params.put("processInstId", processInstId);
		params.put("actId", actId);
		// Same named statement as sendurge, returned unfiltered so callers can show the
		// candidates.
		List<Map<String, Object>> list=bSqlHelper.getMapList("business.hr.HrEmp.getUndoEmpMobileByProcessinstId", params);
		return list;
	}
	public List<Map<String, Object>> getUndoAccounts(Long processinstid) {
		// Lists every receipt of the process's in-use type-1 messages with work item and process
		// names. It does not filter on is_deal, so dealt receipts are included.
		String sql="select t.msg_title,\n" + 
				"t.msg_id,\n" + 
				"       getaccountname(r.account_id) account_name,p.processinstname,\n" + 
				"       r.account_id,\n" + 
				"       t.workitemid,\n" + 
				"      w.workitemname\n" + 
				"  from BAS_MESSAGE t, bas_message_receive r,wf_workitem w,Wf_Processinst p\n" + 
				" where t.msg_id = r.msg_id\n" + 
				"   and w.workitemid=t.workitemid\n" + 
				"   and t.is_use = 'Y'\n" + 
				"   and t.msg_type = 1\n" + 
				"   AND w.processinstid =p.processinstid    AND t.processinstid =#processinstid# ";
		return bSqlHelper.serachBySql(sql, MapUtil.of("processinstid", processinstid));
	}
	
	public void updateMsgAccount(Long workitemid,Long accountId,Long msgId,Long newaccountId,String newActId,String newActName) {
		Map<String, Object> params = new HashMap<>();
		params.put("workitemid", workitemid);
		params.put("accountId", accountId);
		// The message must exist, because Optional.get() throws otherwise. Its process id is bound
		// for the activity updates below.
		BasMessage msg=basmessageDao.findById(msgId).get();
		params.put("msgId", msgId);
		params.put("processinstid", msg.getProcessinstid());
		// Reassigns the receipt from accountId to the new account. It then makes the new account
		// the participant of the work item and of its wf_participant rows, with the new name.
		if(newaccountId!=null) {
			params.put("newaccountId", newaccountId);
			params.put("newaccountName", basEmpAccountService.findById(newaccountId).getAccountName());
			String sql="update bas_message_receive t set t.account_id=#newaccountId# where t.msg_id=#msgId# and t.account_id=#accountId#";
			bSqlHelper.updateBysql(sql, params);
			
			sql="update WF_WORKITEM t set t.participant=#newaccountId# where t.workitemid=#workitemid#";
			bSqlHelper.updateBysql(sql, params);
			
			sql="update wf_participant t set t.participant=#newaccountId#,participant2=#newaccountName# where t.workitemid=#workitemid#";
			bSqlHelper.updateBysql(sql, params);
		}
		// Runs only when both the new activity id and name are non-blank.
		if(org.apache.commons.lang3.StringUtils.isNoneBlank(newActId,newActName)) {//修改流程环节
			params.put("newActId", newActId);
			params.put("newActName", newActName);
			
			// Repoints the newest transition whose target is the work item's current activity. It
			// has to run before WF_WORKITEM's activitydefid changes, because it finds that
			// activity through the work item. The select is wrapped in derived table x because
			// MySQL rejects a subquery that reads the table being updated directly.
			String sql="update wf_transctrl r set r.destactdefid=#newActId#,r.destactdefname=#newActName#  where r.transctrlid in( select x.transctrlid from (select max(t.transctrlid) transctrlid"
					+ " from  wf_transctrl t where t.processinstid=#processinstid# and t.destactdefid=(select w.activitydefid from wf_workitem w where w.workitemid=#workitemid#))x)";
			bSqlHelper.updateBysql(sql, params);
			
			sql="update WF_WORKITEM t set t.activitydefid=#newActId#,t.workitemname=#newActName# where t.workitemid=#workitemid#";
			bSqlHelper.updateBysql(sql, params);
			
			// Renames the activity instance the work item belongs to, found through wf_workitem.
			sql="update wf_activityinst t set  t.activitydefid=#newActId#,t.activityinstname=#newActName#  where t.activityinstid in(select x.activityinstid from (select w.activityinstid from wf_workitem w where w.workitemid=#workitemid#)x)";
			bSqlHelper.updateBysql(sql, params);
		}
	}
	
	public void updateMsgDeal(Long processinstid,Long day) {
		Map<String, Object> params = new HashMap<>();
		params.put("processinstid", processinstid);
		// With no day given, times move back 2 days.
		if(day==null) day=2L;
		params.put("day", day);
		// Every time of the process moves back by day days: work items, transitions, activity
		// instances, message send times and receipt read and deal times. With day 2, a sendtime
		// moves 48 hours earlier. Null times stay null.
		String sql="update WF_WORKITEM t set t.endtime=date_sub(t.endtime, interval #day# day),t.starttime=date_sub(t.starttime, interval #day# day) where t.processinstid=#processinstid#\n";
		bSqlHelper.updateBysql(sql, params);
		
		sql="update wf_transctrl t set t.transtime=date_sub(t.transtime, interval #day# day) where t.processinstid=#processinstid#\n";
		bSqlHelper.updateBysql(sql, params);
		
		sql="update wf_activityinst t set t.endtime=date_sub(t.endtime, interval #day# day),t.starttime=date_sub(t.starttime, interval #day# day),t.createtime=date_sub(t.createtime, interval #day# day) where t.processinstid=#processinstid#";
		bSqlHelper.updateBysql(sql, params);
		
		
		sql="update bas_message t set t.sendtime=date_sub(t.sendtime, interval #day# day) where t.processinstid=#processinstid#";
		bSqlHelper.updateBysql(sql, params);
		
		sql="update bas_message_receive t set t.read_time=date_sub(t.read_time, interval #day# day),t.deal_time=date_sub(t.deal_time, interval #day# day)  where t.msg_id in( select t.msg_id from bas_message t where t.processinstid=#processinstid#)";
		bSqlHelper.updateBysql(sql, params);
	}

	/**
	 * Picks active messages at level '0' or '1' that are still within that level's window, and
	 * never selects level '2' messages. Each message is returned once, whatever its receivers.
	 */
	public void msgUrgeAuto() {
		String sql = "select distinct t.*\n" +
				"  from bas_message t, bas_message_receive r\n" +
				" where t.msg_id = r.msg_id\n" +
				"   and ((t.msg_level = '0' and (now() - t.sendtime) * 24 <= 23) or\n" +
				"       (t.msg_level = '1' and (now() - t.sendtime) * 24 <= 2.5 ))\n" +
				"   and t.is_use = 'Y'\n";
		List<BasMessage> msgs = bSqlHelper.serachBySql(sql, new HashMap(), BasMessage.class);
		// Each selected message goes to pushMsgReminde. For levels '0' and '1' that call registers
		// a scheduled push rather than pushing now.
		for (BasMessage msg : msgs){
			pushMsgReminde(msg);
		}
	}

	/**
	 * Any failure, including a null business id, is logged and not rethrown. Level '2' pushes at
	 * once, while other levels go through SchedulingRunnable, run once at the computed sendTime.
	 */
	public void pushMsgReminde(BasMessage msg){
		try{
			String msgTitle = "";
			Date sendTime = msg.getSendtime();
			// Level '0' fires 23 hours after sendtime, so a message sent at 09:00 is reminded at
			// 08:00 the next day. Level '1' fires 150 seconds after sendtime, and level '2' fires
			// now. A null level becomes the text "null" and matches no branch, so it keeps
			// sendtime and an empty title.
			if ("0".equals(String.valueOf(msg.getMsgLevel()))){
				sendTime = DateUtils.addHours(sendTime, 23);
				msgTitle = "您有一条待办1小时后即将到期";
			}else if ("1".equals(String.valueOf(msg.getMsgLevel()))){
				sendTime = DateUtils.addSecond(sendTime, 150);
				msgTitle = "您有一条加急待办半小时后即将到期";
			}else if ("2".equals(String.valueOf(msg.getMsgLevel()))){
				sendTime = new Date();
				msgTitle = "您有一条特急待办急需处理";
			}
			JSONObject json=new JSONObject();
			// A null business id throws here. The catch below handles it, so nothing is pushed or
			// scheduled.
			json.put("businessMainId", msg.getBusiMainId().toString());
			json.put("msgId", msg.getMsgId());
			json.put("formCode", msg.getFormCode());
			json.put("processid", msg.getProcessinstid());

			// Every receipt of the message counts, read or not. Each account contributes its
			// newest device's client id, as in saveMsgDetail.
			List<BasMessageReceive> receives =  basMessageReceiveDao.findByMsgId(msg.getMsgId());
			ArrayList<String> clientIds=new ArrayList<String>();
			for (BasMessageReceive receive : receives){
				List<BasDeviceUser> devs = BasDeviceUserDao.findByAccountIdOrderByIdDesc(receive.getAccountId());
				if(!devs.isEmpty()){
					clientIds.add(devs.get(0).getClientId());
				}
			}

			if ("2".equals(String.valueOf(msg.getMsgLevel()))){
				pushMsgReminde(msgTitle, msg.getMsgTitle(),json, clientIds);
			}else {
				// The task names this bean by its default component name basMessageService,
				// together with the four-argument pushMsgReminde and its arguments. Renaming the
				// bean or changing that overload's parameters breaks the scheduled call.
				cronTaskRegistrar.addCronTask("msgUrge" + msg.getMsgId(), new SchedulingRunnable("basMessageService","pushMsgReminde",msgTitle, msg.getMsgTitle(),json, clientIds), sendTime);
			}
		}catch (Exception e){
			loger.error("手机端推送失败:", e);
		}
	}

	/**
	 * Pushes without catching, so a push failure reaches the caller, which for level '2' is the
	 * catch in the one-argument overload.
	 */
	public void pushMsgReminde(String title, String msgTitle, JSONObject json, ArrayList<String> clientIds){
		loger.info("title:" + title + ",clientIds" + msgTitle + ",clientIds" + json.toJSONString() + ",clientIds" + clientIds);
		appPush.pushToList(title, msgTitle, json.toJSONString(), clientIds);
	}

	public List<String> getApproActs(String busiMainId, String formCode) {
		Map<String,Object> params = new HashMap<>();
		// Looks up activities for the logged-in account, not for an account passed in.
		params.put("accountId", SysUtils.getLoginAccountId());
		params.put("busiMainId", busiMainId);
		params.put("formCode", formCode);
		return bSqlHelper.getList("workflow.flow.getApproActsByBizId", params, String.class);
	}

	public List<BasMessage> findByMsgTypeAndProcessinstid(Long msgType,Long processinstid) {
		return basmessageDao.findByMsgTypeAndProcessinstidAndIsUse(msgType, processinstid,"Y");
	}

	public int getAccountUndoMsgCount(Long accountId) {
		// The named statement's count is returned as an int for this account.
		return bSqlHelper.getIntValue("base.BasMessage.getAccountUndoMsgCount",MapUtil.of("accountId",accountId));
	}
}
