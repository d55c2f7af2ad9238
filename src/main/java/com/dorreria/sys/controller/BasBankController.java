/*
 * Bank records under /BasBank: paging, lookup, save with a derived full name and duplicate check,
 * soft delete, delete with children, and two tree endpoints. When detailId names a bank, both tree
 * endpoints return a single checked node for that bank instead of the tree.
 */
package com.dorreria.sys.controller;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.sys.entity.BasBank;
import com.dorreria.sys.service.BasBankService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 开户行表
 *
 */
@Controller
@RequestMapping("/BasBank")
public class BasBankController extends BaseController{


	@Autowired
	private BasBankService basBankService;
	
	@RequestMapping("/pageBasBank")

	@ResponseBody
	public Object pageBasBank(@RequestParam(value="search",defaultValue="")String search,
		@RequestParam(value="page",defaultValue="1")int page,
		@RequestParam(value="rows",defaultValue="50")int rows,String sort,String order){
		return basBankService.PageAll(search,page,rows,sort,order);
	}
	
	@RequestMapping("/findBasBank")
	@ResponseBody
	public Object findBasBank(Long id ){
		return basBankService.findBasBank(id);
	}
	
	/*
	 * 保存
	 */
	@RequestMapping("/saveBasBank")
	@ResponseBody
	public Object saveBasBank(HttpServletRequest request,BasBank entity){
		// Every save marks the bank active, whatever the client sent.
		entity.setIsUse("Y");
		// The full name is the parent's name followed by the abbreviation, so parent "P" with
		// abbreviation "A" gives "PA"; it is set before checkRepeat, so the check sees the derived
		// name.
		entity.setBankName(basBankService.BasBankParentName(entity.getBankPid())+entity.getBankAbbr());
		JsonMsg msg = basBankService.checkRepeat(entity);
		// The entity is saved only when the check passes; otherwise the failing message is
		// returned.
		if(msg.isSuccess()){
			basBankService.saveBasBank(entity);
			msg.setO(entity);
		}
		return msg;
	}
	
	@RequestMapping("/delBasBank")
	@ResponseBody
	public Object delBasBank(Long id  ){
		BasBank entity = basBankService.findBasBank(id);
		// Soft delete: only this row is flagged 'N', and child banks are left as they are, unlike
		// delBasBankAndChild.
		entity.setIsUse("N");
		basBankService.saveBasBank(entity);
		return new JsonMsg();
	}
	
	@RequestMapping("/treeBasBankWithRoot")
	@ResponseBody
	public Object treeBasBankWithRoot(@RequestParam(value="pid",defaultValue="0")Long pid,String detailId,String bankType){
		List<ComBoxTreeNode> treelist = basBankService.treeBasBank(pid,bankType);
		ComBoxTreeNode root = new ComBoxTreeNode();
		// Both an empty value and the literal text "null" fall through to the full tree; a
		// non-numeric detailId makes Long.parseLong throw NumberFormatException.
		if(StringUtils.isNotEmpty(detailId)&&!detailId.equals("null")){
			List<ComBoxTreeNode> list = new ArrayList<>();
 		    root.setId(detailId.toString());
 		    BasBank entity = basBankService.findBasBank(Long.parseLong(detailId));
		    root.setText(entity.getBankName());
		    root.setChecked(true);
		    list.add(root);
			return list;
		}
		// Without a detailId, the service tree is wrapped under an unchecked root with id "0".
		root.setId("0");
		root.setText("根节点");
		root.setChecked(false);
		root.setChildren(treelist);
		List<ComBoxTreeNode> list = new ArrayList<>();
		list.add(root);
        return list;
	}
	
	
	@RequestMapping("/treeBasBank")
    @ResponseBody
    public Object treeBasBank(@RequestParam(value="pid",defaultValue="0")Long pid,String bankType,String detailId){
           List<ComBoxTreeNode> list = new ArrayList<>(); 
           if(StringUtils.isNotEmpty(detailId)&&!detailId.equals("null")){
        	   ComBoxTreeNode root = new ComBoxTreeNode();
        	   BasBank b = basBankService.findBasBank(Long.parseLong(detailId));
        	   // Here the node id comes from the loaded bank rather than from the request string.
        	   root.setId(b.getBankId() + "");
    		   root.setText(b.getBankName());
    		   root.setChecked(true);
    		   list.add(root);
    		   return list;
           }
           // Unlike treeBasBankWithRoot, the nodes come back with no synthetic root.
           return basBankService.treeBasBank(pid, bankType);
          
    }
	
	@RequestMapping("/delBasBankAndChild")
 	@ResponseBody
 	public Object delBasBankAndChild(Long id){
 		basBankService.delBasBankAndChild(id);
 		return new JsonMsg();
 	}
}
