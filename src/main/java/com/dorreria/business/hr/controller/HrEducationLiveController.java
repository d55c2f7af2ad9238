/*
 * Spring MVC controller under /HrEducationLive for an employee's education history, with paging,
 * lookup, single-record save, delete and a batch save, all backed by the injected service. The
 * batch endpoint takes a JSON array of rows keyed by upper-case column names, copies each non-null
 * value onto a new entity, ties it to the given employee, stamps the modifier and saves the rows
 * one at a time in array order.
 */
package com.dorreria.business.hr.controller;

import com.alibaba.fastjson.JSON;
import com.dorreria.base.common.util.DateUtils;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.controller.BaseController;
import com.dorreria.business.hr.entity.HrEducationLive;
import com.dorreria.business.hr.service.HrEducationLiveService;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/HrEducationLive")
public class HrEducationLiveController extends BaseController {
		
	@Autowired
	private HrEducationLiveService hreducationliveService;
		
	/**
	 * 分页查询
	 * @param page 当前页
	 * @param rows 每页多少条
	 */
	@RequestMapping(value="/pageHrEducationLive",method=RequestMethod.POST)
	@ResponseBody
	public Object pageHrEducationLive(
			@RequestParam(value="empId",defaultValue="")Long empId,
			@RequestParam(value="search",defaultValue="")String search,
			@RequestParam(value="page",defaultValue="1")int page,
			@RequestParam(value="rows",defaultValue="50")int rows
			) {
		// The service takes search and paging first and the employee id last, unlike the order of
		// the request parameters.
		return hreducationliveService.PageAll(search, page, rows,empId);
	}
	
	@RequestMapping("/findHrEducationLive")
	@ResponseBody
	public Object findHrEducationLive(Long id){
		return hreducationliveService.findHrEducationLive(id);
	}
	
	@RequestMapping("/saveHrEducationLive")
	@ResponseBody
	public Object saveHrEducationLive(HttpServletRequest request,HrEducationLive entity){
		JsonMsg msg = new JsonMsg();
		
			// Every save stamps the modifier and forces the record active; no creator fields are
			// set here.
			entity.setModifyAccount(this.getLoginUser(request).getAccountid());
			entity.setModifyTime(new Date());
			entity.setIsUse("Y");
			
			hreducationliveService.saveHrEducationLive(entity);
			msg.setO(entity);
		return msg;
	}
	
	@RequestMapping("/delHrEducationLive")
	@ResponseBody
	public Object delHrEducationLive(HttpServletRequest request,  Long id){
		// Delete also hands over the current account id, unlike the department-post delete, which
		// passes only the id.
		hreducationliveService.delHrEducationLive(id,this.getLoginUser(request).getAccountid());
		return new JsonMsg();
	}
	
	@RequestMapping("/saveedu")
	@ResponseBody
	public Object save(HttpServletRequest request, Long empId) throws ParseException {
		JsonMsg msg = new JsonMsg();
		
		String rowlist = request.getParameter("rowlist");
		// 保存数据
		if(StrKit.notBlank(rowlist)){
			List<?> rows = JSON.parseArray(rowlist);
			for(Object o : rows){
				@SuppressWarnings("unchecked")
				Map<Object,Object> row = (Map<Object, Object>)o;
				HrEducationLive record = new HrEducationLive();
				if(StrKit.notNull(row.get("RETERENCE"))){
					record.setReterence(row.get("RETERENCE").toString());
				}
				if(StrKit.notNull(row.get("EDUCATION_LIVE_ID"))){
					// A row without EDUCATION_LIVE_ID leaves the id null; a non-numeric value
					// throws NumberFormatException.
					record.setEducationLiveId(Long.parseLong(row.get("EDUCATION_LIVE_ID").toString()));
				}
				if(StrKit.notNull(row.get("START_TIME"))){
					// Any exception raised here propagates out of the method, so later rows in the
					// array are not reached.
					record.setStartTime(DateUtils.strToDate(row.get("START_TIME").toString()));
				}
				if(StrKit.notNull(row.get("END_TIME"))){
					record.setEndTime(DateUtils.strToDate(row.get("END_TIME").toString()));
				}
				if(StrKit.notNull(row.get("GRADUATE_COLLEGE"))){
					record.setGraduateCollege(row.get("GRADUATE_COLLEGE").toString());
				}
				if(StrKit.notNull(row.get("PROFESSION"))){
					record.setProfession(row.get("PROFESSION").toString());
				}
				if(StrKit.notNull(row.get("EDUCATION"))){
					record.setEducation(row.get("EDUCATION").toString());
				}
				if(StrKit.notNull(row.get("ACADEMIC_DEGREE"))){
					record.setAcademicDegree(row.get("ACADEMIC_DEGREE").toString());
				}
				if(StrKit.notNull(row.get("CERTIFICATE_NO"))){
					record.setCertificateNo(row.get("CERTIFICATE_NO").toString());
				}
				if(StrKit.notNull(row.get("REMARK"))){
					record.setRemark(row.get("REMARK").toString());
				}
				
				
				
				// Every row is attached to the request's empId; the row map is never read for an
				// employee field.
				record.setEmpId(empId);
				record.setIsUse("Y");
				 record.setModifyAccount(this.getLoginUser(request).getAccountid());
				 record.setModifyTime(new Date());
				
				hreducationliveService.saveHrEducationLive(record);
			}
		}
		// The reply carries the employee id rather than the saved records.
		msg.setO(empId);
		return msg;
	}
}
