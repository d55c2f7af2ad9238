/*
 * Serves the HTTP endpoints for dictionary types: a paged list filterable by business type,
 * lookup, save and delete. Saving an existing type also calls the dictionary-entry service's
 * updateData, so within one request the two services are called in sequence.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasDicType;
import com.dorreria.base.service.BasDicService;
import com.dorreria.base.service.BasDicTypeService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 字典类型控制层
 */
@Controller
@RequestMapping("/BasDicType")
public class BasDicTypeController extends BaseController {
	@Autowired
	private BasDicTypeService basdictypeService;
	@Autowired
	private BasDicService dicService;

	/**
	 * businessTypeId, sort and order have no defaults and reach the service as null when omitted.
	 */
	@RequestMapping(value = "/pageBasDicType", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasDicType(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order,Long businessTypeId) {
		return basdictypeService.PageAll(search,businessTypeId, page, rows, sort, order);
	}

	@RequestMapping("/findBasDicType")
	@ResponseBody
	public Object findBasDicType(Long id) {
		BasDicType entity = basdictypeService.findBasDicType(id);
		return entity;
	}

	@RequestMapping("/saveBasDicType")
	@ResponseBody
	public Object saveBasDicType(HttpServletRequest request, BasDicType entity) {

		JsonMsg msg = new JsonMsg();
		// A non-null id marks an existing type. Only then are its id and the submitted code and
		// name passed to updateData, and that call happens before the type itself is saved.
		if (entity.getId() != null) {
			String disCode = entity.getDicCode();
			String disName = entity.getDicName();
			dicService.updateData(entity.getId(), disCode, disName);
		}
		// modifyBy holds the account id as text, and every save sets isUse to "Y", including on a
		// new type.
		entity.setModifyBy(this.getLoginUser(request).getAccountid().toString());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		basdictypeService.saveBasDicType(entity);
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delBasDicType")
	@ResponseBody
	public Object delBasDicType(Long id) {
		basdictypeService.delBasDicType(id);
		return new JsonMsg();
	}

}
