/*
 * Looks up, saves and soft-deletes user feedback rows, and lists them with hand-built native SQL
 * using named parameters. Both listings join the employee account table twice, to get the
 * submitter's name and the processor's name. Both then pass the page rows to
 * commonService.fmtListWithDic. PageAllByAccountId limits results to one submitter, newest first.
 * PageAll shows every active row ordered by feedback id.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasUserFeedbackDao;
import com.dorreria.base.entity.BasUserFeedback;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasUserFeedbackService
{
	
	 @Autowired
	 private NativeSqlHelper sqlHelper;
	 
	 @Autowired
	 private CommonService commonService;
	 
    @Autowired
    private BasUserFeedbackDao basuserfeedbackDao;

    public BasUserFeedback findBasUserFeedback(Long id)
    {
    	// Optional.get() throws NoSuchElementException when the id is unknown.
    	BasUserFeedback entity = basuserfeedbackDao.findById(id).get();
        return entity;
    }

    public void saveBasUserFeedback(BasUserFeedback entity)
    {
        basuserfeedbackDao.save(entity);
    }

    public void delBasUserFeedback(Long id)
    {
        // Soft delete: the row is kept with isUse "N", and both listings filter it out through
        // is_use.
        BasUserFeedback entity = basuserfeedbackDao.findById(id).get();
        entity.setIsUse("N");
        basuserfeedbackDao.save(entity);
    }

    public PageObject PageAllByAccountId(Long accountid,String search,int page, int rows)
    {
        PageObject pageobject = new  PageObject();
        Map<String,Object> params = new HashMap<String,Object>();
        StringBuilder sql = new StringBuilder();
        // Alias a joins on login_account_id for the submitter and alias b on PROCESS_MAN for the
        // processor. Left joins keep feedback rows whose accounts are missing, with null names.
        // DATE_FORMAT returns both dates as "yyyy-mm-dd hh:mm:ss" strings. The trailing space in
        // each fragment matters because the fragments are concatenated.
        sql.append("select t.USER_FEEDBACK_ID,t.TOPIC_NAME,t.BROWSER_VERSION,t.CONTACTS_WAY,"
        		+ "t.FEEDBACK_OPINION,t.CONTACT_WAY,t.PROCESS_STATUS,t.PROCESS_RESULT,"
        		+ "DATE_FORMAT(t.FEEDBACK_DATE,'%Y-%m-%d %H:%i:%s') as FEEDBACK_DATE,"
        		+ "DATE_FORMAT(t.PROCESS_DATE,'%Y-%m-%d %H:%i:%s') as PROCESS_DATE,"
        		+ "a.account_name,b.account_name PROCESS_MAN_NAME from "
        		+ "BAS_USER_FEEDBACK t left join bas_emp_account a on t.login_account_id=a.account_id "
        		+ "left join bas_emp_account b on t.PROCESS_MAN=b.account_id "
        		+ "where t.is_use=:isUse and t.LOGIN_ACCOUNT_ID=:accountid ");
        // Values are bound as named parameters, not pasted into the SQL text.
        params.put("isUse", "Y");
        params.put("accountid", accountid);
        // The optional search adds one OR chain of 14 LIKE tests sharing the single :search
        // parameter. The parentheses keep the ORs from escaping the is_use and account conditions.
        if(!StringUtils.isEmpty(search)){
        	sql.append("and  (");
        	sql.append("  upper(t.USER_FEEDBACK_ID) like :search ");
        	sql.append(" or upper(t.LOGIN_ACCOUNT_ID) like :search ");
        	sql.append(" or upper(t.TOPIC_NAME) like :search ");
        	sql.append(" or upper(t.BROWSER_VERSION) like :search ");
        	// t.FEEDBACK_DATE here is the raw column, not the formatted alias from the select
        	// list.
        	sql.append(" or upper(t.FEEDBACK_DATE) like :search ");
        	sql.append(" or upper(t.FEEDBACK_OPINION) like :search ");
        	sql.append(" or upper(t.CONTACT_WAY) like :search ");
        	sql.append(" or upper(t.PROCESS_MAN) like :search ");
        	sql.append(" or upper(t.PROCESS_DATE) like :search ");
        	sql.append(" or upper(t.PROCESS_RESULT) like :search ");
        	sql.append(" or upper(t.PROCESS_STATUS) like :search ");
        	sql.append(" or upper(t.VIEW_STATE) like :search ");
        	sql.append(" or upper(t.IS_USE) like :search ");
        	sql.append(" or upper(t.CONTACTS_WAY) like :search ");
        	sql.append(")");
        	// Upper-cased to match the upper() applied to each column, e.g. "bug" becomes "%BUG%".
        	params.put("search","%"+search.toUpperCase()+"%");
        }
        // Appended after the optional search block, so ORDER BY always ends the statement.
        sql.append(" order by t.FEEDBACK_DATE desc");
        pageobject = sqlHelper.pagerNativeSQL(sql.toString(),params, page, rows);
        // The mapper is empty, so fmtListWithDic receives no entries.
        Map<String,String>  dicmapper = new  HashMap<String,String>();
        commonService.fmtListWithDic(pageobject.getRows(),dicmapper);
        return pageobject;
    }
    
    /**
     * Same query as PageAllByAccountId without the login account condition, so it covers every
     * user's active feedback.
     */
    public PageObject PageAll(String search,int page, int rows)
    {
        PageObject pageobject = new  PageObject();
        Map<String,Object> params = new HashMap<String,Object>();
        StringBuilder sql = new StringBuilder();
        sql.append("select t.USER_FEEDBACK_ID,t.TOPIC_NAME,t.BROWSER_VERSION,t.CONTACTS_WAY,"
        		+ "t.FEEDBACK_OPINION,t.CONTACT_WAY,t.PROCESS_STATUS,t.PROCESS_RESULT,"
        		+ "DATE_FORMAT(t.FEEDBACK_DATE,'%Y-%m-%d %H:%i:%s') as FEEDBACK_DATE,"
        		+ "DATE_FORMAT(t.PROCESS_DATE,'%Y-%m-%d %H:%i:%s') as PROCESS_DATE,"
        		+ "a.account_name,b.account_name PROCESS_MAN_NAME from "
        		+ "BAS_USER_FEEDBACK t left join bas_emp_account a on t.login_account_id=a.account_id "
        		+ "left join bas_emp_account b on t.PROCESS_MAN=b.account_id "
        		+ "where t.is_use=:isUse ");
        params.put("isUse", "Y");
        if(!StringUtils.isEmpty(search)){
        	sql.append("and  (");
        	sql.append("  upper(t.USER_FEEDBACK_ID) like :search ");
        	sql.append(" or upper(t.LOGIN_ACCOUNT_ID) like :search ");
        	sql.append(" or upper(t.TOPIC_NAME) like :search ");
        	sql.append(" or upper(t.BROWSER_VERSION) like :search ");
        	sql.append(" or upper(t.FEEDBACK_DATE) like :search ");
        	sql.append(" or upper(t.FEEDBACK_OPINION) like :search ");
        	sql.append(" or upper(t.CONTACT_WAY) like :search ");
        	sql.append(" or upper(t.PROCESS_MAN) like :search ");
        	sql.append(" or upper(t.PROCESS_DATE) like :search ");
        	sql.append(" or upper(t.PROCESS_RESULT) like :search ");
        	sql.append(" or upper(t.PROCESS_STATUS) like :search ");
        	sql.append(" or upper(t.VIEW_STATE) like :search ");
        	sql.append(" or upper(t.IS_USE) like :search ");
        	sql.append(" or upper(t.CONTACTS_WAY) like :search ");
        	sql.append(")");
        	params.put("search","%"+search.toUpperCase()+"%");
        }
        // Ascending by feedback id, unlike the per-account listing, which shows the newest date
        // first.
        sql.append(" order by t.USER_FEEDBACK_ID");
        pageobject = sqlHelper.pagerNativeSQL(sql.toString(),params, page, rows);
        Map<String,String>  dicmapper = new  HashMap<String,String>();
        commonService.fmtListWithDic(pageobject.getRows(),dicmapper);
        return pageobject;
    }



}
