/*
 * Serves the HTTP endpoints for the contact people of contact organisations: a paged list filtered
 * by organisation and search text, lookup by id, save and logical delete. Both save and delete go
 * through the service's saveBasContactPeople, so a deleted person stays stored with isUse set to
 * "N".
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.entity.BasContactPeople;
import com.dorreria.base.service.BasContactPeopleService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 往来单位联系人
*/
@Controller
@RequestMapping("/BasContactPeople")
public class BasContactPeopleController extends BaseController
{
	@Autowired
	private BasContactPeopleService bascontactpeopleService;

	/**
	 * An omitted contactOrgId or search is passed on as an empty string; page and rows default to
	 * 1 and 50.
	 */
	@RequestMapping(value="/pageBasContactPeople",method=RequestMethod.POST)
	@ResponseBody
	public Object pageBasContactPeople(@RequestParam(value="contactOrgId",defaultValue="") String contactOrgId,
			@RequestParam(value="search",defaultValue="") String search,
			@RequestParam(value="page",defaultValue="1") int page,
			@RequestParam(value="rows",defaultValue="50") int rows)
	{
		return bascontactpeopleService.PageAll(contactOrgId,search,page,rows);
	}
	
	@RequestMapping("/findBasContactPeople")
	@ResponseBody
	public Object findBasContactPeople(Long id){
		
		return bascontactpeopleService.findBasContactPeople(id);
	}
	
	
	@RequestMapping("/saveBasContactPeople")
	@ResponseBody
	public Object saveBasContactPeople(HttpServletRequest request,BasContactPeople entity){
		JsonMsg msg=new JsonMsg();
		// Every save stamps the current user and time and sets isUse to "Y", so saving a
		// previously deleted person through this endpoint makes that person active again.
		LoginUser user=this.getLoginUser(request);
    	entity.setModifyAccount(user.getAccountid());
    	entity.setModifyTime(new Date());
    	entity.setIsUse("Y");
    	bascontactpeopleService.saveBasContactPeople(entity);
    	msg.setO(entity);
		return msg;
	}
	@RequestMapping("/delBasContactPeople")
	@ResponseBody
	public Object delBasContactPeople(Long id,Long userId){
		
		// The person is reloaded by id, flagged isUse = "N" and saved back rather than removed.
		// The logged-in user comes from the thread-bound request because the method receives none
		// as a parameter.
		BasContactPeople entity=bascontactpeopleService.findBasContactPeople(id);
		entity.setIsUse("N");
		HttpServletRequest request=((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
		entity.setModifyAccount(this.getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		bascontactpeopleService.saveBasContactPeople(entity);
		return new JsonMsg();
	}
	
}
