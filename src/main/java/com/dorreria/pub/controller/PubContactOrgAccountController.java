/*
 * Serves endpoints under /PubContactOrgAccount for the accounts of a contact organisation: two
 * paged listings and a selection listing, lookup, save with workflow start, delete, choosing the
 * default account, stopping an account, toggling the organisation's default-loaded flag, and
 * reading bank details. Most calls go through PubContactOrgAccountService. Default-account
 * switching also queries PubContactOrgAccountDao directly. The default-loaded toggle loads the
 * organisation through PubContactOrgDao and saves it through PubContactOrgService.
 */
package com.dorreria.pub.controller;

import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.controller.BaseController;
import com.dorreria.pub.dao.PubContactOrgAccountDao;
import com.dorreria.pub.dao.PubContactOrgDao;
import com.dorreria.pub.entity.PubContactOrg;
import com.dorreria.pub.entity.PubContactOrgAccount;
import com.dorreria.pub.service.PubContactOrgAccountService;
import com.dorreria.pub.service.PubContactOrgService;
import com.dorreria.workflow.service.FlowUtilService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 联系单位账号Api
 */
@Controller
@RequestMapping(value = "/PubContactOrgAccount")
public class PubContactOrgAccountController extends BaseController {

    @Autowired
    private PubContactOrgAccountService pubcontactorgaccountService;

    @Autowired
    private FlowUtilService flowUtilService;
    
    @Autowired
    private PubContactOrgAccountDao pubContactOrgAccountDao;
    
    @Autowired
    private PubContactOrgDao pubContactOrgDao;
    
    @Autowired
    private PubContactOrgService pubContactOrgService;

    /** 
     * 分页获取PubContactOrgAccount列表
     */
    @RequestMapping(value = "/pagePubContactOrgAccount", method = RequestMethod.POST)
    @ResponseBody
    public Object pagePubContactOrgAccount(HttpServletRequest request, String contactOrgId,
    		@RequestParam(value = "search", defaultValue = "") String search,
    		@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows,
    		String sort, String order) {
        // Lists accounts filtered by contactOrgId, using search "", page 1 and 50 rows when those
        // parameters are absent.
        return pubcontactorgaccountService.PageAll(contactOrgId, search, page, rows, sort, order);
    }

    @RequestMapping(value = "/selectPubContactOrgAccount", method = RequestMethod.POST)
    @ResponseBody
    public Object selectPubContactOrgAccount(HttpServletRequest request, Long id, Long flowDone,
    		@RequestParam(value = "search", defaultValue = "") String search,
    		@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows,
    		String sort, String order) {
        // Unlike the paged listing, this passes an id and flowDone instead of contactOrgId and
        // goes through the service's selectAll.
        return pubcontactorgaccountService.selectAll(id,flowDone,search, page, rows, sort, order);
    }
    @RequestMapping(value = "/pagePubOrgAccountSelect", method = RequestMethod.POST)
    @ResponseBody
    public Object pagePubOrgAccountSelect(HttpServletRequest request, String contactOrgId,
    		@RequestParam(value = "search", defaultValue = "") String search,
    		@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows,
    		String sort, String order) {
        // Takes the same parameters as pagePubContactOrgAccount but goes through the service's
        // PageSelect query.
        return pubcontactorgaccountService.PageSelect(contactOrgId, search, page, rows, sort, order);
    }

    /** 
     * 获取PubContactOrgAccount详情
     */
    @RequestMapping("/findPubContactOrgAccount")
    @ResponseBody
    public Object findPubContactOrgAccount(Long id) {
        PubContactOrgAccount entity = pubcontactorgaccountService.findPubContactOrgAccount(id);
        return entity;
    }

    /** 
     * 保存PubContactOrgAccount
     */
    @RequestMapping("/savePubContactOrgAccount")
    @ResponseBody
    public Object savePubContactOrgAccount(HttpServletRequest request, PubContactOrgAccount entity, String formcode) throws GEPSBisException {
        JsonMsg msg = new JsonMsg();
        LoginUser user =  getLoginUser(request);
        
        // Only the modify fields and isUse are stamped; this save sets no creation account or
        // time, whether or not the record is new.
        entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime(new java.util.Date());
        entity.setIsUse("Y");
        pubcontactorgaccountService.savePubContactOrgAccount(entity);
        // The process start follows the save and uses orgAccountId as read after it. The resulting
        // process id is placed on the returned entity without another save.
        if (entity.getProcessinstid() == null) {
            //如果流程实例不存在，则创建
            Long processinstid = flowUtilService.createAndStartProcess(user.getAccountid(), formcode, entity.getOrgAccountId());
            entity.setProcessinstid(processinstid);
        }
        msg.setO(entity);
        return msg;
    }
    @RequestMapping("/delPubContactOrgAccount")
    @ResponseBody
    public Object delPubContactOrgAccount(Long id) {
        pubcontactorgaccountService.delPubContactOrgAccount(id);
        return new JsonMsg();
    }
    
    @RequestMapping("/setContactAccount")
    @ResponseBody
    public Object setContactAccount(Long id,Long contactOrgId) {
    	
    	PubContactOrgAccount entity = pubcontactorgaccountService.findPubContactOrgAccount(id);
    	// Every active ("Y") account of the organisation is first set to "N" and saved one by one,
    	// and this may include the chosen account. The chosen account is set to "Y" and saved
    	// last, so it ends up as the default. With three active accounts, this makes four save
    	// calls.
    	List<PubContactOrgAccount> accounts=pubContactOrgAccountDao.findByContactOrgIdAndIsUse(contactOrgId, "Y");
    	if(accounts!=null&&accounts.size()>0) {
    		 for(PubContactOrgAccount account: accounts) {
    			 account.setIsDefaultAccount("N");
    			 pubcontactorgaccountService.savePubContactOrgAccount(account);
    		 }
    	}
    	entity.setIsDefaultAccount("Y");
    	pubcontactorgaccountService.savePubContactOrgAccount(entity);
    	return new JsonMsg();
    }
    
    @RequestMapping("/stopContactAccount")
    @ResponseBody
    public Object stopContactAccount(Long id) {
    	PubContactOrgAccount entity = pubcontactorgaccountService.findPubContactOrgAccount(id);
    	// Stopping sets status to "0" and saves; isUse and the default flag are left unchanged.
    	entity.setStatus("0");
    	pubcontactorgaccountService.savePubContactOrgAccount(entity);
    	return new JsonMsg();
    }
    
    /**
     * 
     * 改变单位默认加载数据的选项
     * 
     */
    @RequestMapping("/changeOrgDefaultLoaded")
    @ResponseBody
    public Object changeOrgDefaultLoaded(Long id,String isDefaultLoaded) {
    	// Optional.get() throws NoSuchElementException when no organisation has this id.
    	PubContactOrg org= pubContactOrgDao.findById(id).get();
    	// A null or empty isDefaultLoaded skips the save. Any other string, even a blank one such
    	// as " ", is stored as given.
    	if(StringUtils.isNotEmpty(isDefaultLoaded)) {
    		org.setIsDefaultLoaded(isDefaultLoaded);
    		pubContactOrgService.savePubContactOrg(org);
    	}
    	
    	return new JsonMsg();
    }
    @RequestMapping("/findHiddenPanel")
    @ResponseBody
    public String findHiddenPanel(Long id,Boolean isdetail) {
    	 // The service's string is written straight into the response body, not wrapped in a
    	 // JsonMsg.
    	 return pubcontactorgaccountService.findHiddenPanel(id, isdetail);
    }
    
    @RequestMapping("/getBanksByContactOrgId")
    @ResponseBody
    public JsonMsg getBanksByContactOrgId(Long contactOrgId) {
        JsonMsg msg = new JsonMsg();
        List<Map<String, Object>> banks = pubcontactorgaccountService.findBanksByContactOrgId(contactOrgId);
        // A null result returns success false, with a message saying the organisation has no
        // account-opening or bank account information.
        if(banks == null) {
        	msg.setMsg("该单位目前没有开户及行账号信息");
        	msg.setSuccess(false);
        	return msg;
        }
        // When rows exist, only the first one is returned. An empty list falls through to a
        // JsonMsg that this method has not set at all.
        if(banks.size() > 0) {
        	msg.setO(banks.get(0));
        	msg.setSuccess(true);
        	return msg;
        }
        return msg;
    }
}
