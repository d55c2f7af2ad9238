/*
 * Serves organisation (unit) and department lookups under /basorg as JSON, mostly by handing
 * request values straight to BasOrgService and returning its result. Many tree endpoints share one
 * shape: a non-empty detailId that is not the literal text "null" returns a single checked node
 * carrying that id and its resolved name, so a picker can show an existing selection; otherwise
 * the children of the given parent are returned. Several endpoints replace or default the org id
 * with the logged-in user's org. Deleting an org is a soft delete that sets isUse to "N" and saves
 * the record again.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.ComboxNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.entity.BasOrg;
import com.dorreria.base.service.BasOrgService;
import com.dorreria.base.service.ViewBasOrgDeptService;
import com.dorreria.doc.common.util.FileStoreException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/basorg")
public class BasOrgController extends BaseController {
	
	/**
	 * Handles nearly every query, save and delete in this controller.
	 */
	@Autowired
	private BasOrgService basOrgService;
	
	/**
	 * Used only to resolve the display text of a detailId in queryOrgAndDeptTreeWithoutRoot.
	 */
	@Autowired
	private ViewBasOrgDeptService viewbasorgdeptService;

	/**
	 * 未指定 id 但指定 orgId 时只返回该单位节点，否则返回 id 下级单位菜单
	 */
	@RequestMapping(value = "/queryOrgTreeReal", method = RequestMethod.POST)
	@ResponseBody
	public Object queryOrgMenu(Long id,Long orgId) {
		// With only orgId given, the reply is a one-element list holding that org alone. Its text
		// is the abbreviation, its orgCode is an extra attribute, and its state is "closed".
		if(id==null&&orgId!=null){
		  List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>(1);
		  BasOrg org = basOrgService.findByOrgId(orgId);
		  // An unknown orgId yields an empty list rather than null.
		  if (org == null)
			  return list;
		  ComBoxTreeNode node = new ComBoxTreeNode();
		  node.setId(org.getOrgId().toString());
		  node.setText(org.getAbbr());
	      node.addAttributes("orgCode",org.getOrgCode());
	      node.setState("closed");
	      list.add(node);
		  return list;
		}
		// If neither id nor orgId is given, the menu starts from parent id 0.
		if (id == null)
			id = 0L;
		return basOrgService.getOrgMenu(id);
	}

	/**
	 * pid:上级节点id detailId：指定返回树节点id，多个以逗号分隔
	 */
	@RequestMapping(value = "/queryOrgTreeRealNew")
	@ResponseBody
	public Object queryOrgTreeRealNew( @RequestParam(value = "pid",defaultValue = "0") Long pid ,String detailId) {
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		ComBoxTreeNode root = new ComBoxTreeNode();
		// detailId may hold several comma-separated org ids. Each part goes through
		// Long.parseLong, so a non-numeric part, including one with a space such as "5, 7", throws
		// NumberFormatException.
		if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
			String[] ids = detailId.split(",");
			String orgName = "";
			for (String id : ids) {
				BasOrg org1 = basOrgService.findByOrgId(Long.parseLong(id));
				// Ids with no matching org are skipped in the text, but the node id keeps the full
				// detailId. For example, "5,9" where only 5 exists gives id "5,9" and text equal
				// to org 5's abbreviation.
				if (org1 != null) {
					orgName += "," + org1.getAbbr();
				}
			}
			// Removes the leading comma that the loop adds before each name. If no id matched, the
			// text stays empty.
			if (StringUtils.isNotBlank(orgName))
				orgName = orgName.substring(1);
			root.setId(detailId.toString());
			root.setText(orgName);
			root.setChecked(true);
			list.add(root);
			return list;
		}
		// pid defaults to 0 when the request omits it.
		List<ComBoxTreeNode> treelist =  basOrgService.treeBasOrg(pid);
	return treelist;
	}
	
	@RequestMapping(value = "/queryOrgTreeRealNewForJt")
	@ResponseBody
	public Object queryOrgTreeRealNewForJt() {
		Long jtLong = 10000600L;
		// Always builds the tree from this fixed org id, whatever the request holds.
		List<ComBoxTreeNode> treelist =  basOrgService.findBasOrgByOne(jtLong);
	return treelist;
	}

	@RequestMapping(value = "/queryOrgTreeRealNewForTf")
	@ResponseBody
	public Object queryOrgTreeRealNewForTf() {
		// Same as the endpoint above, but rooted at the SysContent.ORG_ID_TFJT constant.
		List<ComBoxTreeNode> treelist =  basOrgService.findBasOrgByOne(SysContent.ORG_ID_TFJT);
	return treelist;
	}
	/**
	 * 建立（单位+部门）树
	 * @return
	 */
	@RequestMapping(value = "/constructOrgAndFirstDept")
	@ResponseBody
	public List<Map<String,Object>> constructOrgAndFirstDept(){
		return basOrgService.constructOrgAndFirstDept();
	}
	
	@RequestMapping(value = "/findAssessmentOrg")
	@ResponseBody
	public List<ComboxNode> findAssessmentOrg(){
		return basOrgService.findAssessmentOrg();
	}
	
	@RequestMapping(value = "/queryOrgmenu", method = RequestMethod.POST)
	@ResponseBody
	public Object queryOrgmenu(String detailId) {
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		ComBoxTreeNode root = new ComBoxTreeNode();
		if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
			root.setId(detailId.toString());
			// The whole detailId string is passed to getOrgName. Unlike queryOrgTreeRealNew, it is
			// not split here.
			root.setText(basOrgService.getOrgName(detailId));
			root.setChecked(true);
			list.add(root);
			return list;
		}
		return basOrgService.getOrgTree();
	}
	/**
	 * 获取单位部门树，传 excludeExternal 时不显示外部单位
	 * id 上级id
	 */
	@RequestMapping(value = "/queryOrgAndDeptTree")
	@ResponseBody
	public Object queryOrgAndDeptTree(String id,HttpServletRequest request,String detailId ,String orgId) {
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		ComBoxTreeNode root = new ComBoxTreeNode();
		if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
			root.setId(detailId.toString());
			root.setText(basOrgService.getOrgDeptName(detailId));
			root.setChecked(true);
			list.add(root);
			return list;
		}
		// Both values are read straight from the request. Any non-blank excludeExternal switches
		// to the variant that hides external units, and that branch ignores id.
		String parameter = request.getParameter("excludeExternal");
		String deptId = request.getParameter("deptId");
		if(StringUtils.isNotBlank(parameter)){
			// A blank orgId becomes "0" for this variant only. The plain queryOrgAndDeptTree call
			// below receives orgId as sent.
			return basOrgService.queryOrgAndDeptTreeExcludeExternal(StringUtils.isNotBlank(orgId) ? orgId : "0",deptId );
		}
		return basOrgService.queryOrgAndDeptTree(id,orgId);
	}
	
	@RequestMapping(value = "/queryOrgAndDeptTreeQx")
	@ResponseBody
	public Object queryOrgAndDeptTreeQx(String id,HttpServletRequest request,String detailId ,String orgId) {
		LoginUser loginUser = this.getLoginUser(request);
		// The orgId sent by the client is always overwritten with the logged-in user's org before
		// any use.
		orgId = String.valueOf(loginUser.getOrgid());
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		ComBoxTreeNode root = new ComBoxTreeNode();
		if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
			root.setId(detailId.toString());
			root.setText(basOrgService.getOrgDeptName(detailId));
			root.setChecked(true);
			list.add(root);
			return list;
		}
		return basOrgService.queryOrgAndDeptTreeQx(id,orgId);
	}
	/**
	 * 获取单位部门树，不包括部门为根节点的情况
	 * id 上级id
	 */
	@RequestMapping(value = "/queryOrgAndDeptTreeWithoutRoot")
	@ResponseBody
	public Object queryOrgAndDeptTreeWithoutRoot(String id,HttpServletRequest request,String detailId) {
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		ComBoxTreeNode root = new ComBoxTreeNode();
		if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
			root.setId(detailId.toString());
			// Resolves the name through the view service by numeric id. A non-numeric detailId
			// throws NumberFormatException.
			root.setText( viewbasorgdeptService.findById(Long.parseLong(detailId)).getText());
			root.setChecked(true);
			list.add(root);
			return list;
		}
		return basOrgService.queryOrgAndDeptTreeWithoutRoot(id);
	}
	/**
	 * id上级id，orgId 取当前登录单位
	 */
	@RequestMapping(value = "/queryOrgAndDeptTreeNew")
	@ResponseBody
	public Object queryOrgAndDeptTreeNew(String id,HttpServletRequest request,String infoType) {
		Long orgId = this.getLoginUser(request).getOrgid();
		// A non-blank infoType selects the variant that takes the parent id. Otherwise id is
		// ignored and only the login org is passed, converted to a string.
		if (StringUtils.isNotBlank(infoType)) {
			return basOrgService.queryOrgAndDeptTreeNew1(id,orgId);
		}else{
			return basOrgService.queryOrgAndDeptTreeNew(String.valueOf(orgId));
		}
		
		
	}

	@RequestMapping(value = "/queryOrgAndDeptTreeByOrg")
	@ResponseBody
	public Object queryOrgAndDeptTreeByOrg(String id,HttpServletRequest request) {
		Long orgId = this.getLoginUser(request).getOrgid();
		return basOrgService.queryOrgAndDeptTreeByOrg(id,orgId);
	}
	
	@RequestMapping(value = "/pageBasOrg", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasOrg(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,String sort,String order) {
		// With no parameters given, search is "", page is 1 and rows is 50. sort and order may be
		// null.
		return basOrgService.PageAll(search, page, rows,sort,order);
	}
	
	
	@RequestMapping(value = "/pageBasOrgSelect", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasOrgSelect() {
		return basOrgService.allEasOrg();
	}
	
	/**
	 * 根据单位ID获取单位信息对象
	 */
	@RequestMapping(value = "/queryOrgInfo")
	@ResponseBody
	public Object queryOrgInfo(String orgId) throws FileStoreException {
		// Long.parseLong throws NumberFormatException when orgId is missing or not numeric.
		return basOrgService.findByOrgId(Long.parseLong(orgId));
	}
	
	
	/**
	 * 获取当前登陆单位部门树
	 */
	
	@RequestMapping(value = "/longUserOrgAndDeptTree")
	@ResponseBody
	public Object longUserOrgAndDeptTree(HttpServletRequest request,String detailId) {
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		ComBoxTreeNode root = new ComBoxTreeNode();
		if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
			root.setId(detailId.toString());
			root.setText(basOrgService.getOrgDeptName(detailId));
			root.setChecked(true);
			list.add(root);
			return list;
		}
		// The logged-in user's org id becomes the parent id, with no separate org filter.
		return basOrgService.queryOrgAndDeptTree(getLoginUser(request).getOrgid().toString(),null);
	}
	@RequestMapping(value = "/longUserOrgAndDeptTreeForContact")
	@ResponseBody
	public Object longUserOrgAndDeptTreeForContact(HttpServletRequest request,String detailId,String id) {
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		ComBoxTreeNode root = new ComBoxTreeNode();
		if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
			root.setId(detailId.toString());
			root.setText(basOrgService.getOrgDeptName(detailId));
			root.setChecked(true);
			list.add(root);
			return list;
		}
		// Unlike the endpoint above, the parent id comes from the request, not from the login
		// user.
		return basOrgService.queryOrgAndDeptTreeForContact(id);
	}
	/**
	 * 获取人员单位树，id 为空时取当前登录单位。
	 */
	
	@RequestMapping(value = "/queryEmpOrgTree")
	@ResponseBody
	public Object queryEmpOrgTree(Long id,HttpServletRequest request) {
		// The fallback reads the login user from SysUtils rather than from the request object.
		if(id==null)	id = SysUtils.getLoginUser().getOrgid();
		return basOrgService.queryEmpOrgTree(id);
	}
	/**
	 * 根据orgId建立单位树Map
	 */
	
	@RequestMapping(value = "/queryOrgTreeMap")
	@ResponseBody
	public Object queryOrgTreeMap(Long id,HttpServletRequest request) {
		if(id==null)	id = SysUtils.getLoginUser().getOrgid();
		return basOrgService.queryOrgTreeMap(id);
	}
	/**
	 * 院内单位部门树，表格
	 */
	@RequestMapping(value = "/queryOrgAndDeptList")
	@ResponseBody
	public Object queryOrgAndDeptList(String id, HttpServletRequest request) {
		// Each row is a Map with a "PID" key. The rows are reshaped for a tree grid by adding
		// "_parentId".
		List list = basOrgService.queryOrgAndDeptList(id);
		for (Object ob : list) {
		Map mm	=(Map) ob;
		// PID "0" marks a top-level row, so _parentId becomes null. Any other PID, for example 15,
		// is copied, so the row nests under row 15. A null PID throws NullPointerException on
		// toString.
		if("0".equals(mm.get("PID").toString()))
		   mm.put("_parentId",null);
		else
		  mm.put("_parentId",mm.get("PID"));
		}
		// The total equals the list size, so the whole tree is returned as one page.
		return new PageObject(list, new Long(list.size()));
	}
	
	@RequestMapping(value = "/saveOrg")
	@ResponseBody
	public Object saveOrg(BasOrg basOrg){
		return basOrgService.saveOrg(basOrg);
	}
	
	
	/**
	 * 组织树中删除组织
	 * @param orgId
	 * @return
	 */
	@RequestMapping(value = "/deleOrg", method = RequestMethod.POST)
	@ResponseBody
	public Object deleOrg(String orgId) {
		BasOrg basOrg = basOrgService.findByOrgId(Long.parseLong(orgId));
		// An unknown orgId returns a failure message without saving anything.
		if (basOrg == null)
			return new JsonMsg(false,"操作失败");
		// Soft delete: the row stays and is marked unused.
		basOrg.setIsUse("N");
		return basOrgService.saveOrg(basOrg);
	}
	/**
	 * 组织树中删除组织
	 * @param orgId
	 * @return
	 */
	@RequestMapping(value = "/deleOrgs", method = RequestMethod.POST)
	@ResponseBody
	public Object deleOrgs(String orgId) {
		Long searchId = Long.parseLong(orgId);
		BasOrg  basOrg = basOrgService.findByOrgId(searchId);
		if (basOrg == null)
			return new JsonMsg(false,"操作失败");
		basOrg.setIsUse("N");
		// saveOrg runs only when delOrgs reports true. On false the failure message is returned
		// and the "N" flag set above is never saved.
		if(basOrgService.delOrgs(searchId)){
			return basOrgService.saveOrg(basOrg);
		}else{
			return new JsonMsg(false,"操作失败");
		}
		
	}
	@RequestMapping(value = "/allFinanceOrg")
	@ResponseBody
	public Object allFinanceOrg(){
		return basOrgService.allFinanceOrg();
	}

	
	@RequestMapping(value = "/getComboOrg")
	@ResponseBody
	public Object getComboOrg(){
		return basOrgService.getComboOrg();
	}
	
	@RequestMapping(value = "/getComboOrgByType")
	@ResponseBody
	public Object getComboOrgByType(String type){
		return basOrgService.getComboOrgByType(type);
	}
	
	
	@RequestMapping(value = "/getComboDeptForGroup")
	@ResponseBody
	public Object getComboDeptForGroup(){
		return basOrgService.getComboDeptForGroup();
	}
	
	@RequestMapping(value = "/getComboDeptForLogin")
	@ResponseBody
	public Object getComboDeptForLogin(HttpServletRequest request){
		// Restricts the department list to the logged-in user's org.
		Long orgId = this.getLoginUser(request).getOrgid();
		return basOrgService.getComboDeptForLogin(orgId);
	}
	/**
	 * 页面 加载单位后各下属部门列表
	 */
	@RequestMapping(value = "/getNextDept")
	@ResponseBody
	public Object getNextDept( ){
		// Uses the logged-in user's department id, not an org id.
		Long deptid = SysUtils.getLoginUser().getDeptid();
		return basOrgService.getNextDept(deptid);
	}
	
	
	@RequestMapping(value = "/getComboOrgNew")
	@ResponseBody
	public Object getComboOrgNew(){
		return basOrgService.getComboOrgNew();
	}
	
	/**
	 * 获取单位目录
	 */
	@RequestMapping(value = "/getComboOrgTop")
	@ResponseBody
	public Object getComboOrgTop(HttpServletRequest request, Long orgId) {
		// Without an orgId parameter, the logged-in user's org is used.
		if(orgId == null)
			orgId = this.getLoginUser(request).getOrgid();
		return basOrgService.getComboOrgTop(orgId);
		
	}
	
	/**
	 * 只返回空的 JsonMsg，orgId 未使用
	 * @param orgId
	 * @return
	 */
	@RequestMapping(value = "/getRetrieveCodeById")
	@ResponseBody
	public Object getRetrieveCodeById(Long orgId){
		
		JsonMsg msg=new JsonMsg();
		return msg;
	}
	/**
	 * 根据 orgId 查询单位，结果放在 JsonMsg 中返回
	 */
	@RequestMapping(value = "/findTaxTypeByOrgId")
	@ResponseBody
	public Object findTaxTypeByOrgId(Long orgId){
		JsonMsg msg=new JsonMsg();
		// The service result is placed in the message's O field and returned as is.
		BasOrg entity =  basOrgService.findTaxTypeByOrgId(orgId);
		msg.setO(entity);
		return msg;
	}
	/**
	 * 
	 * @param orgId 单位id
	 * @param level 级别
	 */
	@RequestMapping(value = "/getComboxListForApplyOrg")
	@ResponseBody
	public List<ComboxNode> getComboxListForApplyOrg(Long orgId, String level){
		JsonMsg msg=new JsonMsg();
		return basOrgService.getComboxListForApplyOrg(orgId,level);
		
		
	}
	/**
	 * 下属单位树
	 */
	@RequestMapping(value = "/querySubUnit")
	@ResponseBody
	public Object querySubUnit(Long id,String excludeids,HttpServletRequest request,String detailId) {
		ComBoxTreeNode root = new ComBoxTreeNode();
		if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
			List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
			root.setId(detailId.toString());
			root.setText(basOrgService.getOrgDeptName(detailId));
			root.setChecked(true);
			list.add(root);
			return list;
		}
		// excludeids is passed to the service as the raw request string.
		return basOrgService.querySubUnit(id,excludeids);
	}
	/**
	 * Java overload of getComboxListForApplyOrg, but mapped to its own URL.
	 */
	@RequestMapping(value = "/getSubUnitAndSeptByOrg")
	@ResponseBody
	public List<ComboxNode> getComboxListForApplyOrg(Long orgId,Boolean isdetail,String detailId){
		// A missing isdetail parameter is treated as false before the service call.
		if ("null".equals(isdetail)||isdetail==null) isdetail=false;
		JsonMsg msg=new JsonMsg();
		return basOrgService.getSubUnitAndSeptByOrg(orgId,isdetail);
	}
	
	@RequestMapping(value = "/getComboOrgSimple")
	@ResponseBody
	public Object getComboOrgSimple(){
		return basOrgService.getComboOrgSimple();
	}

	@RequestMapping(value = "/queryOrgAndDeptTreeWb")
	@ResponseBody
	public Object queryOrgAndDeptTreeWb(String id,HttpServletRequest request,String detailId ,String orgId) {
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		ComBoxTreeNode root = new ComBoxTreeNode();
		if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
			root.setId(detailId.toString());
			root.setText(basOrgService.getOrgDeptName(detailId));
			root.setChecked(true);
			list.add(root);
			return list;
		}
		return basOrgService.queryOrgAndDeptTreeWb(id,orgId);
	}
	
	@RequestMapping(value = "/queryOrgAndDeptTreeByOwn")
	@ResponseBody
	public Object queryOrgAndDeptTreeByOwn(String id,HttpServletRequest request,String detailId) {
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		ComBoxTreeNode root = new ComBoxTreeNode();
		if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
			root.setId(detailId.toString());
			root.setText(basOrgService.getOrgDeptName(detailId));
			root.setChecked(true);
			list.add(root);
			return list;
		}
		// The login org id is turned into a string by concatenation with "".
		return basOrgService.queryOrgAndDeptTree(id,this.getLoginUser(request).getOrgid()+"");
	}
	
}
