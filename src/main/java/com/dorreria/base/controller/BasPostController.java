/*
 * Manages post (职务) records through BasPostService: paged search, combo lists, fetch, save and
 * delete. Saving always marks a post active. Deleting loads the post, marks it "N" and saves it
 * again, so rows are never removed here.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasPost;
import com.dorreria.base.service.BasPostService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasPost")
public class BasPostController extends BaseController{
	@Autowired
	private BasPostService baspostService;
	
	/**
	 * 分页查询职务
	 * @return
	 */
	@RequestMapping(value="/pageBasPost",method=RequestMethod.POST)
	@ResponseBody
	public Object pageBasPost(@RequestParam(value = "search",defaultValue = "") String search,@RequestParam(value = "page",defaultValue = "1") int page,@RequestParam(value = "rows",defaultValue = "50") int rows){
		// search defaults to "", page to 1 and rows to 50. This list takes no sort parameters.
		return baspostService.PageAll(search,page,rows);
	}
	/**
	 * 快速查询职务
	 * @return
	 */
	@RequestMapping(value="/combo")
	@ResponseBody
	public Object combo(){
		return baspostService.combo();
	}
	/**
	 * 查询职务
	 * @return
	 */
	@RequestMapping(value="/findBasPost")
	@ResponseBody
	public Object findBasPost(Long id){
		return baspostService.findBasPost(id);
	}
	/**
	 * 保存职务
	 * @return
	 */
	@RequestMapping(value="/saveBasPost")
	@ResponseBody
    public Object saveBasPost(HttpServletRequest request,BasPost entity) {
    	JsonMsg msg=new JsonMsg();
    	// Every save forces isUse to "Y", including saves of a post that was marked "N".
    	entity.setIsUse("Y");
        this.baspostService.saveBasPost(entity);
    	msg.setO(entity);
    	return msg;
    }
	/**
	 * 删除职务
	 * @return
	 */
	@RequestMapping(value="/delBasPost")
	@ResponseBody
    public Object delBasPost(Long id) {
		// Soft delete: the post is re-saved with isUse "N" through the same save path rather than
		// removed.
		BasPost entity = this.baspostService.findBasPost(id);
		entity.setIsUse("N");
        this.baspostService.saveBasPost(entity);
    	return new JsonMsg();
    }
	/**
	 * 职务下拉框
	 * @return
	 */
	@RequestMapping(value = "/getComBoxBasPost",method = RequestMethod.POST)
    @ResponseBody
    public Object getComBoxBasPost(){
		return baspostService.getComBoxBasPost();
	}

}
