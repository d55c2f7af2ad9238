/*
 * Serves the HTTP endpoints for common phrases: paging, lookup, saving, deleting, listing and
 * reordering, with every response written as JSON through @ResponseBody. Each method hands its
 * work to WfCommonphraseService. The login account, read from the request through getLoginUser,
 * limits the paged and listed phrases to that user and is stamped onto saved records. Saving fills
 * in default values before it persists, and reordering loads and saves each phrase one at a time.
 */
package com.dorreria.workflow.controller;

import com.alibaba.fastjson.JSON;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.workflow.entity.WfCommonphrase;
import com.dorreria.workflow.service.WfCommonphraseService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/WfCommonphrase")
public class WfCommonphraseController extends BaseController{

	@Autowired
	private WfCommonphraseService wfcommonphraseService;
	
	/** 常用语分页查询 */
    @RequestMapping(value="/pageWfCommonphrase", method = RequestMethod.POST)
    @ResponseBody
    public Object pageWfCommonphrase(HttpServletRequest request,
            @RequestParam(value="search", defaultValue="") String search, 
            @RequestParam(value="page", defaultValue="1") int page, 
            @RequestParam(value="rows", defaultValue="50") int rows,
            String sort, String order,String phraseType,String commonPhrase) {
    	// The account id is passed ahead of the search and paging arguments, so the service can
    	// limit results to the logged-in user.
    	Long accountid=getLoginUser(request).getAccountid();
        return wfcommonphraseService.PageAll( accountid,search, page, rows, sort, order, phraseType, commonPhrase);
    }
	
	@RequestMapping("/findWfCommonphrase")
    @ResponseBody
    public Object findWfCommonphrase(Long id) {
        WfCommonphrase entity = wfcommonphraseService.findWfCommonphrase(id);
        return entity;
    }

    @RequestMapping("/saveWfCommonphrase")
    @ResponseBody
    public Object saveWfCommonphrase(HttpServletRequest request,WfCommonphrase entity) {
        JsonMsg msg = new JsonMsg();
            entity.setModifyAccount(getLoginUser(request).getAccountid());
            entity.setModifyTime(new Date());
            // An account id sent by the client is kept, and only a missing one falls back to the
            // login account.
            if(entity.getAccountId()==null)entity.setAccountId(getLoginUser(request).getAccountid());
            // Every save sets isUse to "Y", so saving a phrase also marks it in use again.
            entity.setIsUse("Y");
            // A null phraseId is taken to mean a new phrase, and only then are the create account
            // and create time stamped.
            if(entity.getPhraseId()==null){
            	entity.setCreateAccount(getLoginUser(request).getAccountid());
            	entity.setCreateTime(new Date());
            }
            // A blank or missing type becomes "2".
            if(StringUtils.isBlank(entity.getPhraseType()))entity.setPhraseType("2");
            // This must run after the create stamps above, because the display number is looked up
            // by createAccount. For a new phrase that is the login account that was just set.
            if(entity.getDisplayNo()==null)entity.setDisplayNo(wfcommonphraseService.getMaxDisplayNo(entity.getCreateAccount()));
            wfcommonphraseService.saveWfCommonphrase(entity);
            msg.setO(entity);
        return msg;
    }

    @RequestMapping("/delWfCommonphrase")
    @ResponseBody
    public Object delWfCommonphrase(Long id) {
        wfcommonphraseService.delWfCommonphrase(id);
        return new JsonMsg();
    }
    //根据当前登录用户的id获取个人常用语和公共常用语
    @RequestMapping("/findByAccountOrCommon")
    @ResponseBody
    public List<WfCommonphrase> findByAccountOrCommon(HttpServletRequest request) {
    	Long accountid=getLoginUser(request).getAccountid();
    	return wfcommonphraseService.findByAccountOrCommon(accountid);
    	
    } 
    //用于修改sortable后的页面顺序
    @RequestMapping("/saveWfCommonphraseDisplayNo")
    @ResponseBody
    public Object saveWfCommonphraseDisplayNo(HttpServletRequest request) {
    	String data=request.getParameter("data");
    	// The data parameter is parsed with fastjson as a JSON array of objects, and the array
    	// order is the new display order.
    	List listData=JSON.parseArray(data);
    	for(int i=0;i<listData.size();i++){
    		Map m=(Map)listData.get(i);
    		// An entry without phraseId makes get return null, and toString then throws a
    		// NullPointerException.
    		String id=m.get("phraseId").toString();
    		WfCommonphrase phrase=wfcommonphraseService.findWfCommonphrase(Long.parseLong(id));
    		// The position sets the number, starting at one. For [{"phraseId":7},{"phraseId":3}],
    		// phrase 7 gets 1 and phrase 3 gets 2. Each phrase is saved separately.
    		phrase.setDisplayNo(i+1L);
    		wfcommonphraseService.saveWfCommonphrase(phrase);
    	}
    	return new JsonMsg();
    } 
  //获取用户下最大的排序号
    @RequestMapping("/getMaxDisplayNo")
    @ResponseBody
    public Object getMaxDisplayNo(HttpServletRequest request) {
    	Long accountid=getLoginUser(request).getAccountid();
    	
    	// The service's value is wrapped in JsonMsg.o so the client reads it from the standard
    	// message shape.
    	Long dispalyNo=wfcommonphraseService.getMaxDisplayNo(accountid);
    	JsonMsg msg = new JsonMsg();
        
        msg.setO(dispalyNo);
        return msg;
    } 
    
}
