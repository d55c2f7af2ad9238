/*
 * Serves the HTTP endpoints for device users: a sortable paged list, lookup by id, two ways of
 * saving, and delete by id. The saveBasDeviceUser endpoint stores an entity bound from the
 * request, whereas save passes only a clientId and returns whatever entity the service gives back.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasDeviceUser;
import com.dorreria.base.service.BasDeviceUserService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 设备用户
*/
@Controller
@RequestMapping("/BasDeviceUser")
public class BasDeviceUserController extends BaseController
{
	@Autowired
	private BasDeviceUserService basdeviceuserService;

	@RequestMapping(value="/pageBasDeviceUser",method=RequestMethod.POST)
	@ResponseBody
	public Object pageBasDeviceUser(HttpServletRequest request,
			@RequestParam(value="search",defaultValue="") String search,
			@RequestParam(value="page",defaultValue="1") int page,
			@RequestParam(value="rows",defaultValue="50") int rows,String sort,String order)
	{
		return basdeviceuserService.PageAll(search,page,rows,sort,order);
	}
	
	@RequestMapping("/findBasDeviceUser")
	@ResponseBody
	public Object findBasDeviceUser(Long id){
		BasDeviceUser entity = basdeviceuserService.findBasDeviceUser(id);	
		return entity;
	}
	
	
	@RequestMapping("/saveBasDeviceUser")
	@ResponseBody
	public Object saveBasDeviceUser(HttpServletRequest request,BasDeviceUser entity){
		JsonMsg msg=new JsonMsg();
    	// No modifier or timestamps are set before saving; the entity goes to the service exactly
    	// as Spring bound it from the request parameters.
    	basdeviceuserService.saveBasDeviceUser(entity);
    	msg.setO(entity);
		return msg;
	}

	@RequestMapping("/save")
	@ResponseBody
	public Object save(HttpServletRequest request,String clientId){
		JsonMsg msg=new JsonMsg();
		// The reply wraps the entity the service returns for the given clientId; a missing
		// clientId parameter is passed as null.
		BasDeviceUser entity=this.basdeviceuserService.save(clientId);
		msg.setO(entity);
		return msg;		
	}
	@RequestMapping("/delBasDeviceUser")
	@ResponseBody
	public Object delBasDeviceUser(Long id){
			basdeviceuserService.delBasDeviceUser(id);
			return new JsonMsg();	
	}
}
