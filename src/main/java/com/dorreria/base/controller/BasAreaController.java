/*
 * Serves area records and area trees under /BasArea: paging, lookup, save, soft delete,
 * service-side delete and several tree views for combo-box widgets. The tree endpoints ask
 * BasAreaService for the children of a parent id. When that id is 0, they wrap the children under
 * a synthetic root node with id "0", so the widget shows a single top entry. For any other id the
 * children list is returned bare, so deeper levels can be requested on demand.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasArea;
import com.dorreria.base.service.BasAreaService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasArea")
public class BasAreaController extends BaseController {

	@Autowired
	private BasAreaService basareaService;

	@RequestMapping("/pageBasArea")
	@ResponseBody
	public Object pageBasArea(
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows) {
		return basareaService.PageAll(search, page, rows);
	}

	@RequestMapping("/findBasArea")
	@ResponseBody
	public Object findBasArea(Long id) {
		return basareaService.findBasArea(id);
	}

	@RequestMapping("/saveBasArea")
	@ResponseBody
	public Object saveBasArea(BasArea entity) {
		JsonMsg msg = new JsonMsg();
		//系统必须保存项 
		entity.setIsUse("Y");
		basareaService.saveBasArea(entity);
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delBasArea")
	@ResponseBody
	public Object delBasArea(Long id) {
		// Deletion here is soft: the record is loaded, flagged "N" and written back through the
		// same save call, so it stays in storage.
		BasArea entity = basareaService.findBasArea(id);
		entity.setIsUse("N");
		basareaService.saveBasArea(entity);
		return new JsonMsg();
	}

	@RequestMapping("/treeBasAreaWithRoot")
	@ResponseBody
	public Object treeBasAreaWithRoot(@RequestParam(value = "id", defaultValue = "0") Long id){
		List<ComBoxTreeNode> treelist = basareaService.treeBasArea(id);
		// The child list is fetched before this check in both cases. For id 7, treeBasArea(7) is
		// returned as is; only the default 0 gets the root wrapper.
		if(id.intValue()!=0){
			return treelist;
		}
		ComBoxTreeNode root=new ComBoxTreeNode();
		root.setId("0");
		root.setText("根节点");
		root.setChecked(false);
		root.setChildren(treelist);
		List<ComBoxTreeNode> list=new ArrayList<ComBoxTreeNode>();
		list.add(root);
		return list;
	}
	@RequestMapping("/treeBasArea")
	@ResponseBody
	public Object treeBasArea(@RequestParam(value = "pid", defaultValue = "0") Long pid){
		return basareaService.treeBasArea(pid);
	}
	
	@RequestMapping("/treeBasAreaAnsy")
	@ResponseBody
	public Object listBasArea(@RequestParam(value = "id", defaultValue = "0") Long id){
		// The Long id is unboxed for the comparison, so an explicit 0 and an omitted id both take
		// the root branch. The root is set to "open" so the widget shows the first level straight
		// away.
		if(id==0){
			List<ComBoxTreeNode> treelist = basareaService.treeBasAreaAnsy(id);
			ComBoxTreeNode root=new ComBoxTreeNode();
			root.setId("0");
			root.setText("根节点");
			root.setChecked(false);
			root.setChildren(treelist);
			root.setState("open");
			List<ComBoxTreeNode> list=new ArrayList<ComBoxTreeNode>();
			list.add(root);
			return list;
		}else{
			// A non-zero id returns only that node's direct children, for lazy loading of one
			// level at a time.
			return basareaService.treeBasAreaAnsy(id);
		}
	}

	@RequestMapping("/delBasAreaAndChild")
	@ResponseBody
	public Object delBasAreaAndChild(Long id) {
		// Unlike delBasArea, this handler flags nothing itself; all removal is done by the
		// service.
		basareaService.delBasAreaAndChild(id);
		return new JsonMsg();
	}
	
	@RequestMapping("/queryTreeByProvince")
	@ResponseBody
	public Object queryTreeByProvince(@RequestParam(value = "id", defaultValue = "0") Long id){
		if(id==0){
			// Only the first level below the root comes from queryTreeByProvince. Deeper levels
			// use the same treeBasAreaAnsy lookup as the /treeBasAreaAnsy endpoint.
			List<ComBoxTreeNode> treelist = basareaService.queryTreeByProvince(id);
			ComBoxTreeNode root=new ComBoxTreeNode();
			root.setId("0");
			root.setText("根节点");
			root.setChecked(false);
			root.setChildren(treelist);
			root.setState("open");
			List<ComBoxTreeNode> list=new ArrayList<ComBoxTreeNode>();
			list.add(root);
			return list;
		}else{
			return basareaService.treeBasAreaAnsy(id);
		}
	}

	@RequestMapping(value="/getCityByProvince",method= RequestMethod.POST)
	@ResponseBody
	public Object getCityByProvince(HttpServletRequest request,
                                    @RequestParam(value="search",defaultValue="")String search,
                                    @RequestParam(value = "page", defaultValue = "1") int page,
                                    @RequestParam(value = "rows", defaultValue = "50") int rows,String sort,String order,String pid){

		// pid is forwarded as raw text without parsing, so its format is up to the service.
		return basareaService.getCityByProvince(search, page, rows,sort,order,pid);
	}


}
