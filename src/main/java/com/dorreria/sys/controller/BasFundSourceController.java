/*
 * Fund source endpoints under /BasFundSource: paging, lookup, save and soft delete that stamp the
 * logged-in account and time, several tree views, a combo list, and monthly allocation query and
 * count. The root-wrapped trees put service nodes under a synthetic node with id "0", while
 * treeBasFundSource returns one checked node when detailId is given.
 */
package com.dorreria.sys.controller;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.controller.BaseController;
import com.dorreria.sys.entity.BasFundSource;
import com.dorreria.sys.service.BasFundSourceService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
 * 资金来源管理
 *
 */
@Controller
@RequestMapping("/BasFundSource")
public class BasFundSourceController extends BaseController{


	@Autowired
	private BasFundSourceService basfundsourceService;
	
	@RequestMapping("/pageBasFundSource")

	@ResponseBody
	public Object pageBasFundSource(@RequestParam(value="search",defaultValue="")String search,
		@RequestParam(value="page",defaultValue="1")int page,
		@RequestParam(value="rows",defaultValue="50")int rows){
		// This listing takes no sort or order arguments.
		return basfundsourceService.PageAll(search,page,rows);
	}
	
	@RequestMapping("/findBasFundSource")
	@ResponseBody
	public Object findBasFundSource(Long id ){
		return basfundsourceService.findBasFundSource(id);
	}
	
	/*
	 * 保存
	 */
	@RequestMapping("/saveBasFundSource")
	@ResponseBody
	public Object saveBasFundSource(HttpServletRequest request,BasFundSource entity){
	 	// The modifier comes from the session user, and isUse is forced to 'Y' on every save.
	 	LoginUser user =getLoginUser(request);
		JsonMsg msg = new JsonMsg();
		entity.setModifyAccount(user.getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		
		// Nothing is duplicate-checked here, and the message always carries the entity.
		basfundsourceService.saveBasFundSource(entity);
		msg.setO(entity);
		return msg;
	}
	
	@RequestMapping("/delBasFundSource")
	@ResponseBody
	public Object delBasFundSource(Long id ,Long userId){
		// The handler has no request parameter, so the current request is fetched through
		// RequestContextHolder, and the audit account comes from its logged-in user.
		HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
		LoginUser user = getLoginUser(request);
		BasFundSource entity = basfundsourceService.findBasFundSource(id);
		// Soft delete: the row stays and is only flagged 'N' with modifier and time.
		entity.setIsUse("N");
		entity.setModifyAccount(user.getAccountid());
		entity.setModifyTime(new Date());
		basfundsourceService.saveBasFundSource(entity);
		return new JsonMsg();
	}
	
	@RequestMapping("/treeBasFundSourceWithRoot")
	@ResponseBody
	public Object treeBasFundSourceWithRoot(@RequestParam(value="pid",defaultValue="0")Long pid,String isRepay){
		// null is passed for the pids argument, so this tree is selected by pid and isRepay only.
		List<ComBoxTreeNode> treelist = basfundsourceService.treeBasFundSource(pid, isRepay,null);
		ComBoxTreeNode root = new ComBoxTreeNode();
		root.setId("0");
		root.setText("根节点");
		root.setChecked(false);
		root.setChildren(treelist);
		List<ComBoxTreeNode> list = new ArrayList<>();
		list.add(root);
        return list;
	}
	
	@RequestMapping("/treeBasFundSourceWithRootPart")
	@ResponseBody
	public Object treeBasFundSourceWithRootPart(@RequestParam(value="pid",defaultValue="0")Long pid,String pids){
		// The partial tree is built from the pids string alone.
		List<ComBoxTreeNode> treelist = basfundsourceService.treeBasFundSourcePart(pids);
		ComBoxTreeNode root = new ComBoxTreeNode();
		root.setId("0");
		root.setText("根节点");
		root.setChecked(false);
		root.setChildren(treelist);
		List<ComBoxTreeNode> list = new ArrayList<>();
		list.add(root);
        return list;
	}
	
	@RequestMapping("/treeBasFundSource")
    @ResponseBody
    public Object treeBasFundSource(@RequestParam(value="pid",defaultValue="0")Long pid,String isRepay,String pids,Long detailId){
           List<ComBoxTreeNode> list = new ArrayList<>();    
           ComBoxTreeNode root = new ComBoxTreeNode();
           // With a detailId, one checked node labelled with that fund source's name is returned;
           // otherwise the service supplies the nodes under pid, filtered by isRepay and pids.
           if(null!=detailId) {
        	   BasFundSource fundSource = basfundsourceService.findBasFundSource(detailId);
        	   root.setId(detailId.toString());
       		   root.setText(fundSource.getFundSource());
       		   root.setChecked(true);
       		   list.add(root);
       		   return list;
           }
           return basfundsourceService.treeBasFundSource(pid, isRepay,pids);
          
    }
	
	@RequestMapping("/getBasFundSourceComb")
	@ResponseBody
	public Object getBasFundSourceComb(String isRepay,String fundSourceType,String isdetail){
		// All three filters are passed through as strings, and any of them may be null.
		return basfundsourceService.getBasFundSourceComb(isRepay,fundSourceType,isdetail);
	}
	
	@RequestMapping("/delBasFundSourceAndChild")
 	@ResponseBody
 	public Object delBasFundSourceAndChild(Long id){
 		// Removing the record together with its descendants is left entirely to the service.
 		basfundsourceService.delBasFundSourceAndChild(id);
 		return new JsonMsg();
 	}
	
	/*
	 * 资金来源
	 */
	
	@RequestMapping("/treeBasFundSourceAllot")
    @ResponseBody
	public Object treeBasFundSourceAllot(@RequestParam(value="orgid",defaultValue="0")Long orgid){
		// orgid defaults to 0 when the request omits it.
		return basfundsourceService.treeBasFundSourceAllot(orgid);
	}
	
	
	/*****查询资金来源月分配数*****/
	
	@RequestMapping(value="/queryFundSourceMonth",method= RequestMethod.POST)
	@ResponseBody
	public Object queryFundSourceMonth(HttpServletRequest request,
			@RequestParam(value="search",defaultValue="")String search,
			@RequestParam(value="page",defaultValue="1")int page,
			@RequestParam(value="rows",defaultValue="50")int rows,Long orgId,String month){
		// orgId and month have no defaults and reach the service as null when omitted.
		return basfundsourceService.queryFundSourceMonth(orgId,month,search,page,rows);
		
	 }
	@RequestMapping(value="/countFundSourceMonth",method= RequestMethod.POST)
	@ResponseBody
	public Object countFundSourceMonth(HttpServletRequest request,
			@RequestParam(value="search",defaultValue="")String search,
			@RequestParam(value="page",defaultValue="1")int page,
			@RequestParam(value="rows",defaultValue="50")int rows,Long orgId,String month){
		// Takes exactly the same inputs as queryFundSourceMonth but calls the service's count
		// method.
		return basfundsourceService.countFundSourceMonth(orgId,month,search,page,rows);
		
	 }
}
