/*
 * Stores, lists and sends SMS records held in BAS_SEND_SMS. Listing builds a native SQL query
 * whose filters depend on the caller's account and form code, pages it through NativeSqlHelper,
 * then hands the rows to CommonService formatting. The two send methods split comma-separated
 * phone numbers into a list and pass it with the message text to ISmsManagerService, returning
 * that JsonMsg, or return their own failed JsonMsg when input is missing.
 */
package com.dorreria.base.service;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.dao.BasSendSmsDao;
import com.dorreria.base.entity.BasSendSms;
import com.dorreria.webservice.sms.ISmsManagerService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasSendSmsService {

	Logger loger = Logger.getLogger(BasSendSmsService.class);
	
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private CommonService commonService;
	//数据访问对象需要引入
	@Autowired
	private BasSendSmsDao bassendsmsDao;
	@Autowired
	private BasRolesAccountService basRolesAccountService;
	/**
	 * Injected only if such a bean exists in the context; otherwise the field stays null.
	 */
	@Autowired(required=false)
	private ISmsManagerService smsManagerService;
	
	

	/**
	 * Optional.get throws NoSuchElementException when no row has this id.
	 */
	public BasSendSms findBasSendSms(Long id){
		BasSendSms entity = bassendsmsDao.findById(id).get();
		return entity;
	}
	public void saveBasSendSms(BasSendSms entity) {
		bassendsmsDao.save(entity);
	}
	public void delBasSendSms(Long id) {
		// Soft delete: the row stays and is_use becomes N, which PageAll filters out.
		BasSendSms entity = bassendsmsDao.findById(id).get();
		entity.setIsUse("N");
		bassendsmsDao.save(entity);
	}
	

	public PageObject PageAll(String formcode,Long accountId,String search, int page,int rows) {
		PageObject pageobject = new PageObject();
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select t.*,a.account_name,date_format(t.SENDERTIME,'%Y-%m-%d %T') as sendtime_text_ from BAS_SEND_SMS t \n");
		sql.append(" left join bas_emp_account  a on t.sender=a.account_id \n");
		sql.append(" where t.is_use=:isUse \n");
		params.put("isUse", "Y");
		// Only the admin account sees every sender's messages; any other account is limited to
		// what it sent itself.
		if (!SysContent.ADMIN_ACCOUNT_ID.equals(accountId)) {
			sql.append(" and t.sender = :accountId \n");
			params.put("accountId", accountId);
		}
		// Without a form code only messages not tied to any form are listed, so the two sets never
		// mix in one page.
		if(StrKit.notBlank(formcode)) {
			sql.append(" and t.form_code = :formcode \n");
			params.put("formcode", formcode);
		}else {
			sql.append(" and t.form_code is null \n");
		}
		// The term is upper-cased and wrapped in %, so "ab" becomes "%AB%" and matches
		// case-insensitively against each listed column.
		if (!StrUtil.isEmpty(search)) {
			sql.append(" and  (");
			sql.append("  upper(t.SMS_ID) like :search ");
			sql.append(" or upper(t.SMS_CONTENT) like :search ");
			sql.append(" or upper(t.RECEIVER) like :search ");
			sql.append(" or upper(a.account_name) like :search ");
			sql.append(" or upper(t.SENDERTIME) like :search ");
			sql.append(" or upper(t.RESULT_CODE) like :search ");
			sql.append(" or upper(t.RESULT_MSG) like :search ");
			sql.append(" or upper(t.RECEIVER_NUMBER) like :search ");
			sql.append(" or upper(t.FORM_CODE) like :search ");
			sql.append(") ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by t.SENDERTIME desc");
		pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		//这块是格式代码
		Map<String, String> dicmapper = new HashMap<>();
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}
	public JsonMsg sendSMS(BasSendSms sms) {
			// The record is saved before any check below, so it persists even when sending is
			// refused.
			this.bassendsmsDao.save(sms);
			JsonMsg jsonMsg = new JsonMsg();
			if (sms !=null) {
				 // 内部通信录用户编码
				List<String> numbers = StrUtil.split(sms.getReceiverNumber(), ",", -1, true, true);
				// 外部通信录用户编码
				List<String> extnumbers = StrUtil.split(sms.getExtReceiverNumber(), ",", -1, true, true);
				// 合并
				CollUtil.addAllIfNotContains(numbers, extnumbers);
				// Both lists were split on commas with trimming and empty entries dropped, and
				// external numbers absent from the internal list were appended, so "a, b" and
				// "b,,c" give [a, b, c]; an empty merged list is rejected here.
				if(numbers.size()>0){
					if (StrUtil.isNotEmpty(sms.getSmsContent())) {
						// The gateway's JsonMsg is returned as is, so its success flag and message
						// reach the caller unchanged.
						JsonMsg msg = smsManagerService.sendSms(numbers, sms.getSmsContent());
						return msg;
					}else{
						jsonMsg.setSuccess(false);
						jsonMsg.setMsg("短信内容不能为空");
						return jsonMsg;
					}
				}else{
					jsonMsg.setSuccess(false);
					jsonMsg.setMsg("选中的人员中没有手机号码");
					return jsonMsg;
				}
			} else {
				jsonMsg.setSuccess(false);
				jsonMsg.setMsg("消息对象为空");
				return jsonMsg;
			}
	}
	
	/**
	 * 
	 * @param telephoneNums	手机号码
	 * @param msgTitleType	短信内容
	 * @return	JsonMsg
	 */
	public JsonMsg SendSmsMsg(String telephoneNums,String checkMonth,String msgTitleType,String ids,String formCode) {
		JsonMsg jsonMsg = new JsonMsg();
		String SmsContent = "";
		if (telephoneNums != null) {
			List<String> numbers = StrUtil.split(telephoneNums, ",", -1, true, true);
			if (numbers.size() > 0) {
				// The two assessment types get a reminder built from checkMonth and the type, e.g.
				// month 3 yields a line saying that month's item is unfinished; any other value is
				// sent verbatim as the message text.
				if ("考核指标".equals(msgTitleType) || "考核自评".equals(msgTitleType)) {
					SmsContent = "您"+checkMonth+"月的" + msgTitleType + "未完成,请尽快完成";
				}else{
					SmsContent = msgTitleType;
				}
				
				JsonMsg msg = smsManagerService.sendSms(numbers, SmsContent);
				return msg;
			}else {
				jsonMsg.setSuccess(false);
				jsonMsg.setMsg("选中的人员中没有手机号码");
				return jsonMsg;
			}
		}else {
			jsonMsg.setSuccess(false);
			jsonMsg.setMsg("请选择要发送短信的用户!");
			return jsonMsg;
		}
	}
}
