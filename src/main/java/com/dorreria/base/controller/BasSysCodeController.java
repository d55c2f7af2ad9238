/*
 * Exposes HTTP endpoints under /BasSysCode for managing code-generation schemes (BasSysCode) and
 * producing codes from them. Saving keeps each scheme's generation date and counter under server
 * control: new schemes start at counter 0, and existing ones keep their stored values. gencode
 * forwards the scheme code and the raw query string to BasSysCodeService. allrule lists the
 * dictionary entries of type SYS_CODE through CommonService.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.ComboxNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasSysCode;
import com.dorreria.base.service.BasSysCodeService;
import com.dorreria.base.service.CommonService;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 
 * @ClassName: BasSysCodeController
 * @Description
 * 
 */
@Controller
@RequestMapping("/BasSysCode")
public class BasSysCodeController extends BaseController {
	@Autowired
	private BasSysCodeService basSysCodeService;
	@Autowired
	private CommonService commonService;
	
	/**
	 * 
	 * @Description 分页查询
	 * 
	 */
	@RequestMapping(value = "/pageBasSysCode", method = RequestMethod.POST)
	@ResponseBody
    public Object pageBasSysCode(
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows) {
		// Unlike the sibling controllers, this paging endpoint takes no sort or order.
		return basSysCodeService.PageAll(search, page, rows);
    }

	/**
	 * 
	 * @Description 根据id查询实体
	 * 
	 */
	@RequestMapping(value = "/findBasSysCode")
    @ResponseBody
    public Object findBasSysCode(String id) {
		return basSysCodeService.findBasSysCode(id);
	}

	/**
	 * 
	 * @Description 增加或修改
	 * 
	 */
	@RequestMapping(value = "/saveBasSysCode")
    @ResponseBody
    public Object saveBasSysCode(HttpServletRequest request, BasSysCode entity) {
		JsonMsg msg = new JsonMsg();
		// A blank id, whether null, empty or whitespace, is treated as a new scheme, which gets
		// today's date and counter 0. For an existing id, the stored date and counter replace
		// whatever the form posted, so editing a scheme cannot reset its numbering. The id must
		// match a stored scheme, since oldentity is dereferenced.
		if(StringUtils.isBlank(entity.getSysCodeId())){
			entity.setGencodeDate(new Date());
			entity.setGencodeNo(0l);
		}else{
			BasSysCode oldentity = basSysCodeService.findBasSysCode(entity.getSysCodeId());
			entity.setGencodeDate(oldentity.getGencodeDate());
			entity.setGencodeNo(oldentity.getGencodeNo());
		}
		 basSysCodeService.saveBasSysCode(entity);
		msg.setO(entity);
		return msg;
	}

	/**
	 * 
	 * @Description 删除
	 * 
	 */
	@RequestMapping(value = "/delBasSysCode")
    @ResponseBody
    public Object delBasSysCode(String id) {
		basSysCodeService.delBasSysCode(id);
		return new JsonMsg();
	}
	
	/**
	 * 获取所有编码方案
	 * @return
	 */
	@RequestMapping(value = "/allcode")
    @ResponseBody
	public Object allcode(){
		return basSysCodeService.allcode();
	}
	
	/**
	 * 生成编码
	 * @return
	 */
	@RequestMapping(value = "/gencode")
    @ResponseBody
	public Object gencode(HttpServletRequest request,String code){
		// The whole query string, including the code parameter itself, is passed undecoded, so any
		// extra parameters reach the service; it is null when the URL has no query part.
		String queryString = request.getQueryString();
		return basSysCodeService.genCode(code,queryString);
	}
	
	/**
	 * 获取所有编码方案
	 */
	@RequestMapping(value = "/allrule")
    @ResponseBody
	public List<ComboxNode> allrule(){
		return  commonService.getDicCombo("SYS_CODE");
	}
	
	
}
