/*
 * Spring MVC controller under /GmSpaceDefine that saves and deletes space definitions, renders a
 * space page from its component list, and serves the widget fragments and dashboards shown inside
 * spaces. Saving writes the space first and then rebuilds its use and management rows from packed
 * type:id strings, keyed by the space id read after the save. Rendering picks the user's custom
 * component list or the space's default list and gives each component a link into
 * GmSpaceComponentDefinition. Most widget handlers share one pattern: read contentHeight (default
 * 300px), divide it by a fixed row height to get a row limit, and cut the service list to that
 * limit. The only fields are injected services, so handlers share no mutable state between
 * requests.
 */
package com.dorreria.base.controller;

import com.ibm.icu.math.BigDecimal;
import com.ibm.icu.text.DateFormat;
import com.dorreria.base.common.util.ComboxNode;
import com.dorreria.base.common.util.DateUtils;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.entity.BasDic;
import com.dorreria.base.entity.BasMessage;
import com.dorreria.base.entity.GmSpaceComponentAssociated;
import com.dorreria.base.entity.GmSpaceDefine;
import com.dorreria.base.entity.GmSpaceManagement;
import com.dorreria.base.entity.GmSpaceUse;
import com.dorreria.base.service.BasDicService;
import com.dorreria.base.service.BasMessageService;
import com.dorreria.base.service.CommonService;
import com.dorreria.base.service.FirstPageService;
import com.dorreria.base.service.GmSpaceComponentAssociatedService;
import com.dorreria.base.service.GmSpaceComponentCustomService;
import com.dorreria.base.service.GmSpaceComponentDefinitionService;
import com.dorreria.base.service.GmSpaceDefineService;
import com.dorreria.base.service.GmSpaceManagementService;
import com.dorreria.base.service.GmSpaceUseService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.ocpsoft.prettytime.PrettyTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/GmSpaceDefine")
public class GmSpaceDefineController extends BaseController {

	/**
	 * Injected services; the controller keeps no other fields, so each handler works only through
	 * these, the request and the model.
	 */
	@Autowired
	private GmSpaceDefineService gmspacedefineService;
	@Autowired
	private GmSpaceUseService gmspaceuseService;
	@Autowired
	private GmSpaceManagementService gmSpaceManagementService;
	@Autowired
	private GmSpaceComponentAssociatedService gmSpaceComponentAssociatedService;
	@Autowired
	private GmSpaceComponentDefinitionService gmSpaceComponentDefinitionService;

	@Autowired
	private BasMessageService basMessageService;
	@Autowired
	private FirstPageService firstPageService;
	@Autowired
	private CommonService comService;
	@Autowired
	private BasDicService basDicService;
	
	@Autowired
	private GmSpaceComponentCustomService gmSpaceComponentCustomService;
	
	/**
	 * Grid paging endpoint: page defaults to 1 and rows to 50 when absent, while search defaults
	 * to empty and sort, order and spaceTypeText go to PageAll exactly as received; the service's
	 * result object is returned as the JSON body.
	 */
	@RequestMapping(value = "/pageGmSpaceDefine", method = RequestMethod.POST)
	@ResponseBody
	public Object pageGmSpaceDefine(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order, String spaceTypeText) {
		return gmspacedefineService.PageAll(search, page, rows, sort, order, spaceTypeText);
	}

	/**
	 * Returns the service's entity as JSON; a missing id reaches the service as null.
	 */
	@RequestMapping("/findGmSpaceDefine")
	@ResponseBody
	public Object findGmSpaceDefine(Long id) {
		GmSpaceDefine entity = gmspacedefineService.findGmSpaceDefine(id);
		return entity;
	}

	/**
	 * Saves a space and its dependent rows, returning a JsonMsg with the entity, or a failed
	 * JsonMsg if the duplicate check rejects it. Use and management rows are deleted and rebuilt,
	 * but component rows in dataList are only saved one by one and nothing removes the ones left
	 * out.
	 */
	@RequestMapping("/saveGmSpaceDefine")
	@ResponseBody
	public Object saveGmSpaceDefine(HttpServletRequest request, GmSpaceDefine entity) {
		JsonMsg msg = new JsonMsg();
		// Modify stamps are set on every save and isUse is forced to Y, so saving a record also
		// switches it back to in use.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		
		// A null spaceId marks a new space, so only then are the create account and time filled
		// in.
		if (entity.getSpaceId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		// 检查是否有重复
		if("2".equals(entity.getSpaceType()) || "3".equals(entity.getSpaceType()) || "4".equals(entity.getSpaceType())) {
			// Only space types 2, 3 and 4 are checked, and a false result returns before anything
			// is written, so the old use, management and component rows stay untouched.
			Boolean flag = gmspacedefineService.checkGmSpaceDefine(entity);
			if(!flag) {
				msg.setSuccess(false);
				msg.setMsg("保存失败，该单位或部门已存在菜单对应的空间");
				return msg;
			}
		}
		// Has to run before the dependent rows are rebuilt, because each of them takes
		// entity.getSpaceId() as read after this call; for a new space that is whatever id the
		// save leaves on the entity.
		gmspacedefineService.saveGmSpaceDefine(entity);
		
		// 更新空间权限信息
		gmspaceuseService.deleteBySpaceId(entity.getSpaceId());
		// useUserId packs comma-separated type:id pairs; for example "a:5,b:12" gives two rows,
		// with userType a and userId 5, then b and 12. A lone ":" is skipped because splitting it
		// on ":" yields an empty array. A pair with no numeric second part throws from parseLong
		// or the array index after the old rows are already deleted.
		if(StringUtils.isNotBlank(entity.getUseUserId()) && !":".equals(entity.getUseUserId())) {
			for(String id : entity.getUseUserId().split(",")) {
				String[] idArray = id.split(":");
				GmSpaceUse gmSpaceUse = new GmSpaceUse();
				gmSpaceUse.setSpaceId(entity.getSpaceId());
				gmSpaceUse.setUserType(idArray[0]);
				gmSpaceUse.setUserId(Long.parseLong(idArray[1]));
				gmSpaceUse.setModifyAccount(getLoginUser(request).getAccountid());
				gmSpaceUse.setModifyTime(new Date());
				gmSpaceUse.setIsUse("Y");
				if (gmSpaceUse.getSpaceUseId() == null) {
					gmSpaceUse.setCreateAccount(getLoginUser(request).getAccountid());
					gmSpaceUse.setCreateTime(new Date());
				}
				gmspaceuseService.saveGmSpaceUse(gmSpaceUse);
			}
		}
		
		gmSpaceManagementService.deleteBySpaceId(entity.getSpaceId());
		// Same type:id format as useUserId, but here only a blank value skips the loop.
		if(StringUtils.isNotBlank(entity.getManageUserId())) {
			for(String id : entity.getManageUserId().split(",")) {
				String[] idArray = id.split(":");
				GmSpaceManagement gmSpaceManagement = new GmSpaceManagement();
				gmSpaceManagement.setSpaceId(entity.getSpaceId());
				gmSpaceManagement.setUserType(idArray[0]);
				gmSpaceManagement.setUserId(Long.parseLong(idArray[1]));
				gmSpaceManagement.setModifyAccount(getLoginUser(request).getAccountid());
				gmSpaceManagement.setModifyTime(new Date());
				gmSpaceManagement.setIsUse("Y");
				if (gmSpaceManagement.getSpaceManagementId() == null) {
					gmSpaceManagement.setCreateAccount(getLoginUser(request).getAccountid());
					gmSpaceManagement.setCreateTime(new Date());
				}
				gmSpaceManagementService.saveGmSpaceManagement(gmSpaceManagement);
			}
		}
		
		// A component row without a createAccount counts as new and gets create stamps. Every row
		// gets this space's id and fresh modify stamps, and a blank isUse becomes Y while an
		// explicit value is kept.
		if(entity.getDataList() != null) {
			for(GmSpaceComponentAssociated gmSpaceComponentAssociated : entity.getDataList()) {
				gmSpaceComponentAssociated.setSpaceId(entity.getSpaceId());
				if(gmSpaceComponentAssociated.getCreateAccount() == null) {
					gmSpaceComponentAssociated.setCreateAccount(getLoginUser(request).getAccountid());
					gmSpaceComponentAssociated.setCreateTime(new Date());
				}
				gmSpaceComponentAssociated.setModifyAccount(getLoginUser(request).getAccountid());
				gmSpaceComponentAssociated.setModifyTime(new Date());
				if(StringUtils.isBlank(gmSpaceComponentAssociated.getIsUse())) {
					gmSpaceComponentAssociated.setIsUse("Y");
				}
				gmSpaceComponentAssociatedService.saveGmSpaceComponentAssociated(gmSpaceComponentAssociated);
			}
		}
		msg.setO(entity);
		return msg;
	}

	/**
	 * Removes the space and then its use, management and component rows by the same id. An empty
	 * JsonMsg is returned once all four deletes have finished.
	 */
	@RequestMapping("/delGmSpaceDefine")
	@ResponseBody
	public Object delGmSpaceDefine(Long id) {
		gmspacedefineService.delGmSpaceDefine(id);
		// 删除空间权限
		gmspaceuseService.deleteBySpaceId(id);
		// 删除空间管理人员
		gmSpaceManagementService.deleteBySpaceId(id);
		// 删除空间分配到的组件
		gmSpaceComponentAssociatedService.deleteBySpaceId(id);
		return new JsonMsg();
	}

	/**
	 * Renders a space page: the user's custom component list if one exists for this space,
	 * otherwise the space's default list, with each entry given the URL its content loads from. A
	 * space with a link and no components redirects to that link. A null spaceId goes to the 463
	 * error view.
	 */
	@RequestMapping("/priewSpace")
	public Object priewSpace(Model model, HttpServletRequest request, Long spaceId) throws UnsupportedEncodingException {
		boolean flag = false;
		if (spaceId != null && !flag) {

			GmSpaceDefine space = gmspacedefineService.findGmSpaceDefineById(spaceId);
			
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			// A count above zero means this account has its own arrangement for the space, which
			// then replaces the default list entirely rather than being merged with it.
			if(gmSpaceComponentCustomService.findCountByUserAndSpace(getLoginUser(request).getAccountid(), spaceId) > 0) {
				list = gmSpaceComponentCustomService.findByUserAndSpace(getLoginUser(request).getAccountid(), spaceId);
			}else {
				list = gmSpaceComponentAssociatedService.findBySpaceId(spaceId);
			}
			
			// The redirect: prefix makes Spring send a redirect to spaceLink instead of resolving
			// a view name.
			if(StringUtils.isNotBlank(space.getSpaceLink()) && list.isEmpty()) {
				return "redirect:" + space.getSpaceLink();
			}
			
			for (Map<String, Object> map : list) {
				// componentHeight is held like "400px": the suffix is stripped, 108 is subtracted
				// and px is added back, so "400px" gives "292px". A missing key turns into the
				// text "null" through Objects.toString, which parseLong rejects with
				// NumberFormatException.
				String contentHeight = Long.parseLong(Objects.toString(map.get("componentHeight")).replace("px", "")) - 108
						+ "px";
				// The link carries the computed height, the component id and the component type. A
				// null componentType is written as the text null, while a null componentId throws
				// on toString.
				map.put("linkAddress",
						"/GmSpaceComponentDefinition/viewContentListByIds?contentHeight=" + contentHeight
								+ "&componentIds=" + map.get("componentId").toString() + "&type="
								+ Objects.toString(map.get("componentType")));
				// displayName is URL-encoded as UTF-8 so spaces and non-ASCII titles survive as a
				// query parameter; with no display name the title parameter is left off.
				if (map.get("displayName") != null)
					map.put("linkAddress", map.get("linkAddress").toString() + "&title="
							+ URLEncoder.encode(map.get("displayName").toString(), "utf-8"));
				map.put("contentHeight", contentHeight);
			}
			// spaceMain receives the adjusted list, whether the space may be modified, the login
			// user and the id, so the page can act on this same space.
			model.addAttribute("itemList", list);
			model.addAttribute("isModify", space.getIsModify());
			model.addAttribute("loginuser", getLoginUser(request));
			model.addAttribute("spaceId", spaceId);
			return "/space/spaceMain";
		} else {
			return "/errorpage/463";
		}
	}

	// 预览空间
	@RequestMapping("/previewSpaceDrag")
	public Object previewSpaceDrag(Model model, HttpServletRequest request, Long spaceId)
			throws UnsupportedEncodingException {

		// Preview always uses the space's default component list, never a user's custom one, and
		// subtracts 55 instead of 108, so "400px" becomes "345px".
		if (spaceId == null)
			return "/errorpage/463";

		List<Map<String, Object>> list = gmSpaceComponentAssociatedService.findBySpaceId(spaceId);
		for (Map<String, Object> map : list) {
			String contentHeight = Long.parseLong(Objects.toString(map.get("componentHeight")).replace("px", "")) - 55
					+ "px";
			map.put("linkAddress",
					"/GmSpaceComponentDefinition/viewContentListByIds?contentHeight=" + contentHeight
							+ "&componentIds=" + map.get("componentId").toString() + "&type="
							+ Objects.toString(map.get("componentType")));
			if (map.get("displayName") != null)
				map.put("linkAddress", map.get("linkAddress").toString() + "&title="
						+ URLEncoder.encode(map.get("displayName").toString(), "utf-8"));
			// Each component's content is fetched during this request through
			// SysUtils.GetHttpContent on the link just built and stored under content. This means
			// one fetch per component before the view renders.
			map.put("content", SysUtils.GetHttpContent(request, map.get("linkAddress").toString()));
			map.put("contentHeight", contentHeight);
		}
		model.addAttribute("itemList", list);
		// Options from the COMPONENT_WIDTH dictionary, for the width choice on the drag preview.
		List<ComboxNode> comboxNodeList = comService.getDicComboWithDefault("COMPONENT_WIDTH");
		model.addAttribute("comboxNodeList", comboxNodeList);
		return "business/gm/PreviewSpaceDrag";
	}

	/**
	 * To-do widget: rows here are 40 pixels, so the default 300px allows 300 / 40 = 7 entries.
	 * Integer division drops the remainder, and a height under 40px yields zero entries.
	 */
	@RequestMapping("/todo")
	@ResponseBody
	public ModelAndView todo(HttpServletRequest request) throws ParseException {
		ModelAndView view = new ModelAndView();

		LoginUser loginUser = getLoginUser(request);
		List<Map<String, Object>> msglist = firstPageService.findAccountTodoList(loginUser.getAccountid());
		int msgsize = msglist.size();
		// contentHeight must be digits with an optional px suffix, otherwise Integer.parseInt
		// throws NumberFormatException.
		String contentHeight = request.getParameter("contentHeight");
		if (StringUtils.isBlank(contentHeight)) {
			contentHeight = "300px";
		}
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", "")) / 40;

		view.addObject("todosize", msglist.size());
		view.addObject("todotimestamp", System.currentTimeMillis());
		if (msglist.size() > maxsize) {
			msglist = msglist.subList(0, maxsize);
		}

		for (Map<String, Object> basMessage : msglist) {

			// PrettyTime turns sendtime into a Chinese phrase relative to now, and spaces are
			// removed from it. The value under sendtime must be a Date or the cast throws
			// ClassCastException.
			PrettyTime p = new PrettyTime(Locale.CHINESE);
			basMessage.put("prettysendtime", p.format((Date) basMessage.get("sendtime")).replaceAll(" ", ""));
		}

		view.setViewName("/space/model/todo");
		view.addObject("msglist", msglist);
		view.addObject("msgsize", msgsize);
		view.addObject("msgurl", "msgurl");

		return view;
	}

	@RequestMapping("/makeCopy")
	@ResponseBody
	public ModelAndView makeCopy(HttpServletRequest request) throws ParseException {
		ModelAndView view = new ModelAndView();

		LoginUser loginUser = getLoginUser(request);
		List<Map<String, Object>> msglist = basMessageService.findAccountMakeCopyList(loginUser.getAccountid());
		int msgsize = msglist.size();

		String contentHeight = request.getParameter("contentHeight");
		if (StringUtils.isBlank(contentHeight)) {
			contentHeight = "300px";
		}
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", "")) / 40;

		view.addObject("todosize", msglist.size());
		view.addObject("todotimestamp", System.currentTimeMillis());
		if (msglist.size() > maxsize) {
			msglist = msglist.subList(0, maxsize);
		}

		for (Map<String, Object> basMessage : msglist) {

			PrettyTime p = new PrettyTime(Locale.CHINESE);
			basMessage.put("prettysendtime", p.format((Date) basMessage.get("sendtime")).replaceAll(" ", ""));
		}

		view.setViewName("/space/model/makeCopy");
		view.addObject("msglist", msglist);
		view.addObject("msgsize", msgsize);
		view.addObject("msgurl", "msgurl");

		return view;

	}

	/**
	 * Rows are 46 pixels here, so 300px allows 6. No cut happens in this method: maxsize goes
	 * straight to queryHaveDoneList, and havesize counts only what comes back.
	 */
	@RequestMapping("/done")
	@ResponseBody
	public ModelAndView done(HttpServletRequest request) throws ParseException {
		ModelAndView view = new ModelAndView();
		LoginUser loginUser = getLoginUser(request);

		String contentHeight = request.getParameter("contentHeight");
		if (StringUtils.isBlank(contentHeight)) {
			contentHeight = "300px";
		}
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", "")) / 46;

		List<BasMessage> msgHaveDoneList = basMessageService.queryHaveDoneList(loginUser.getAccountid(), "", 1,
				maxsize);
		for (BasMessage basMessage : msgHaveDoneList) {
			PrettyTime p = new PrettyTime(Locale.CHINESE);
			// dealtime goes through DateUtils.parseDate before PrettyTime formats it, unlike
			// sendtime in the other widgets, which is passed in directly.
			basMessage.setPrettysendtime(p.format(DateUtils.parseDate(basMessage.getDealtime())));
		}
		view.setViewName("/space/model/done");
		view.addObject("havelist", msgHaveDoneList);
		view.addObject("havesize", msgHaveDoneList.size());
		view.addObject("haveurl", "haveurl");
		return view;
	}

	/**
	 * Alert messages for the account, cut to 46-pixel rows; messagesize keeps the count from
	 * before the cut.
	 */
	@RequestMapping("/message")
	@ResponseBody
	public ModelAndView message(HttpServletRequest request) {
		ModelAndView view = new ModelAndView();
		LoginUser loginUser = getLoginUser(request);
		List<BasMessage> messagelist = firstPageService.getAccountMessageList(loginUser.getAccountid(),
				SysContent.MSG_ALERT);

		int messagesize = messagelist.size();

		String contentHeight = request.getParameter("contentHeight");
		if (StringUtils.isBlank(contentHeight)) {
			contentHeight = "300px";
		}
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", "")) / 46;

		if (messagelist.size() > maxsize) {
			messagelist = messagelist.subList(0, maxsize);
		}

		for (BasMessage basMessage : messagelist) {
			PrettyTime p = new PrettyTime(Locale.CHINESE);
			basMessage.setPrettysendtime(p.format(basMessage.getSendtime()));
		}

		view.setViewName("/space/model/message");
		view.addObject("messagelist", messagelist);
		view.addObject("messagesize", messagesize);
		view.addObject("messageurl", "messageurl");

		return view;
	}

	/**
	 * Merges warnings and alert messages into one list: warnings are sorted newest first and
	 * placed ahead of the messages, which keep the service's order. The merged list is then cut to
	 * 46-pixel rows, so messages appear only after all warnings that fit.
	 */
	@RequestMapping("/messageAndWarning")
	@ResponseBody
	public ModelAndView messageAndWarning(HttpServletRequest request) {
		ModelAndView view = new ModelAndView();

		LoginUser loginUser = getLoginUser(request);
		List<BasMessage> messageAndWarns = new ArrayList<>();
		List<BasMessage> messagelist = firstPageService.getAccountMessageList(loginUser.getAccountid(),
				SysContent.MSG_ALERT);
		List<BasMessage> warninglist = basMessageService.findAccountWarningList(loginUser.getAccountid(), null);
		// 排序
		Comparator<BasMessage> comparator = new Comparator<BasMessage>() {

			// Orders by sendtime descending with nulls last: two dates compare in reverse, two
			// nulls tie, and otherwise the entry without a date sorts after the one with a date.
			@Override
			public int compare(BasMessage o1, BasMessage o2) {
				if (o1.getSendtime() != null && o2.getSendtime() != null)
					return o2.getSendtime().compareTo(o1.getSendtime());
				if (o1.getSendtime() == null && o2.getSendtime() == null)
					return 0;
				return o1.getSendtime() == null ? 1 : -1;
			}

		};
		// Collections.sort changes the service's list in place; its order is stable, so warnings
		// with equal times keep their relative order.
		Collections.sort(warninglist, comparator);
		messageAndWarns.addAll(warninglist);
		messageAndWarns.addAll(messagelist);
		int objSize = messageAndWarns.size();

		// 制定个数
		String contentHeight = request.getParameter("contentHeight");
		if (StringUtils.isBlank(contentHeight)) {
			contentHeight = "300px";
		}
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", "")) / 46;
		if (messageAndWarns.size() > maxsize) {
			messageAndWarns = messageAndWarns.subList(0, maxsize);
		}

		// One dictionary query per shown entry, keyed by MSG_TYPE and the type's text. Only the
		// first match is used, and entries with no type or no match keep their msgTypeText as it
		// was.
		for (BasMessage messageAndWarn : messageAndWarns) {
			if (messageAndWarn.getMsgType() != null) {
				// 查询类型描述
				List<BasDic> basDics = basDicService.findByDicCodeAndValue("MSG_TYPE",
						messageAndWarn.getMsgType().toString());
				if (basDics != null && basDics.size() > 0) {
					BasDic basDic = basDics.get(0);
					messageAndWarn.setMsgTypeText(basDic.getDicText());
				}
			}
			PrettyTime p = new PrettyTime(Locale.CHINESE);
			// Here prettysendtime holds a plain MM-dd date rather than a relative phrase.
			messageAndWarn.setPrettysendtime(DateUtils.dateToStr(messageAndWarn.getSendtime(), "MM-dd"));
		}

		view.setViewName("/space/model/messageAndWarning");
		view.addObject("messageAndWarns", messageAndWarns);
		return view;
	}

	/**
	 * Warnings only, sorted newest first with the same null-last comparator and cut to 46-pixel
	 * rows. warnsize and warningsize both keep the count from before the cut.
	 */
	@RequestMapping("/warning")
	@ResponseBody
	public ModelAndView warning(HttpServletRequest request) {
		ModelAndView view = new ModelAndView();

		LoginUser loginUser = getLoginUser(request);
		List<BasMessage> warninglist = basMessageService.findAccountWarningList(loginUser.getAccountid(), null);
		// 排序
		Comparator<BasMessage> comparator = new Comparator<BasMessage>() {

			@Override
			public int compare(BasMessage o1, BasMessage o2) {
				if (o1.getSendtime() != null && o2.getSendtime() != null)
					return o2.getSendtime().compareTo(o1.getSendtime());
				if (o1.getSendtime() == null && o2.getSendtime() == null)
					return 0;
				return o1.getSendtime() == null ? 1 : -1;
			}

		};
		Collections.sort(warninglist, comparator);
		int warningsize = warninglist.size();

		String contentHeight = request.getParameter("contentHeight");
		if (StringUtils.isBlank(contentHeight)) {
			contentHeight = "300px";
		}

		view.addObject("warnsize", warninglist.size());
		view.addObject("warntimestamp", System.currentTimeMillis());
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", "")) / 46;
		if (warninglist.size() > maxsize) {
			warninglist = warninglist.subList(0, maxsize);
		}

		for (BasMessage basMessage : warninglist) {
			// The ICU DateFormat default date instance formats each send time in the default
			// locale's medium date style.
			DateFormat dateFormat = DateFormat.getDateInstance();
			basMessage.setPrettysendtime(dateFormat.format(basMessage.getSendtime()));
		}

		view.setViewName("/space/model/warning");
		view.addObject("warningurl", "warningurl");
		view.addObject("warninglist", warninglist);
		view.addObject("warningsize", warningsize);
		return view;
	}

	/**
	 * Serves the calendar view with an empty model.
	 */
	@RequestMapping("/calander")
	@ResponseBody
	public Object ModelAndView(HttpServletRequest request) {
		ModelAndView view = new ModelAndView();
		view.setViewName("/space/model/calendar");
		return view;
	}
	
	// 我的申请
	@RequestMapping("/myApply")
	public Object myApply(Model model, String contentHeight, String search) {

		// contentHeight and search are bound from request parameters here rather than read through
		// request.getParameter.
		if (StringUtils.isBlank(contentHeight)) {
			contentHeight = "300px";
		}
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", "")) / 46;

		// The row limit goes to getMyApply and the result is also cut to it, so at most maxsize
		// rows reach the view whatever the service returns.
		List<Map<String, Object>> list = gmspacedefineService.getMyApply(search, maxsize);
		if (list.size() > maxsize) {
			list = list.subList(0, maxsize);
		}
		model.addAttribute("applyList", list);
		return "/space/model/myApply";
	}

	// 我的工作
	@RequestMapping("/myWork")
	public Object myWork(Model model, String contentHeight, String search) {

		if (StringUtils.isBlank(contentHeight)) {
			contentHeight = "300px";
		}
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", "")) / 46;

		// Unlike myApply, getMyWork receives no limit, so the cut below is the only bound on the
		// list.
		List<Map<String, Object>> list = gmspacedefineService.getMyWork(search);
		if (list.size() > maxsize) {
			list = list.subList(0, maxsize);
		}
		model.addAttribute("workList", list);
		return "/space/model/myWork";
	}
	
	// 资金管理图形化信息
	@RequestMapping("/findImgForFundManage")
	public Object findImgForFundManage(Model model, String typeIds, String componentId, String contentHeight) {
		// Only componentId and contentHeight, defaulting to 300px, reach the chart view's model.
		if (StringUtils.isBlank(contentHeight)) {
			contentHeight = "300px";
		}
		model.addAttribute("componentId", componentId);
		model.addAttribute("contentHeight", contentHeight);
		return "/space/model/ImgForFundManage";
	}
	// 我的报销情况
	@RequestMapping("/findMyReimburseData")
	public Object findMyReimburseData(Model model, String typeIds, String componentId, String contentHeight) {
		if (StringUtils.isBlank(contentHeight)) {
			contentHeight = "300px";
		}
		// Rows from findMyReimburseData for typeIds, cut to 46-pixel rows; componentId and
		// contentHeight are passed on as in findImgForFundManage.
		List<Map<String, Object>> list = gmspacedefineService.findMyReimburseData(typeIds);
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", "")) / 46;
		if (list.size() > maxsize) {
			list = list.subList(0, maxsize);
		}
		model.addAttribute("applyList", list);

		model.addAttribute("componentId", componentId);
		model.addAttribute("contentHeight", contentHeight);
		return "/space/model/MyReimburseData";
	}

	// 报销提醒
	@RequestMapping("/getReimburseReminder")
	public Object getReimburseReminder(Model model) {
		// This handler and findReimburseLevel load the same getFinanceMoneyInfo map and differ
		// only in the view they render.
		Map<String, Object> financeMoneyInfo = gmspacedefineService.getFinanceMoneyInfo();
		model.addAttribute("financeMoneyInfo", financeMoneyInfo);
		return "/space/model/ReimburseReminder";
	}

	// 报销等级排行
	@RequestMapping("/findReimburseLevel")
	public Object findReimburseLevel(Model model) {
		Map<String, Object> financeMoneyInfo = gmspacedefineService.getFinanceMoneyInfo();
		model.addAttribute("financeMoneyInfo", financeMoneyInfo);
		return "/space/model/ReimburseLevel";
	}
	
	// 报销房屋等级排行
	@RequestMapping("/findReimburseHouseLevel")
	public Object findReimburseHouseLevel(Model model) {
		// Renders the view with nothing added to the model.
		return "/space/model/ReimburseHouseLevel";
	}

	// 我的知识文档
	@RequestMapping("/myKnowledgeDocument")
	public Object myKnowledgeDocument(Model model, String contentHeight, String search) {

		if (StringUtils.isBlank(contentHeight)) {
			contentHeight = "300px";
		}
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", "")) / 46;

		// Same sizing as myWork: the full list comes from the service and is cut here to 46-pixel
		// rows.
		List<Map<String, Object>> list = gmspacedefineService.getMyKnowledgeDocument(search);
		if (list.size() > maxsize) {
			list = list.subList(0, maxsize);
		}
		model.addAttribute("documentList", list);
		return "/space/model/knowledgeDocument";
	}

	// 我的申请列表
	@RequestMapping("/getMyApplyList")
	@ResponseBody
	public Object getMyApplyList(HttpServletRequest request, String startDate, String endDate, Long flowDone, String subject, String flowType) {
		// page and rows are read as raw strings and passed to getMyApplyNew unparsed, together
		// with search and the bound filters; an absent parameter arrives as null.
		String page = request.getParameter("page");
		String rows = request.getParameter("rows");
		String msgType = request.getParameter("msgType");// 大的类型（已发，已办，已结，待办）
		String search = request.getParameter("search");
		Object obj = gmspacedefineService.getMyApplyNew(page, rows, search, startDate, endDate, flowDone, subject, flowType);
		return obj;
	}

	/**
	 * Same as getMyApplyList, but filtered by flowCode and accountType through getMyApplyNew1.
	 */
	@RequestMapping("/getMyApplyList1")
	@ResponseBody
	public Object getMyApplyList1(HttpServletRequest request, String flowCode, String accountType) {
		String page = request.getParameter("page");
		String rows = request.getParameter("rows");
		String msgType = request.getParameter("msgType");// 大的类型（已发，已办，已结，待办）
		String search = request.getParameter("search");
		Object obj = gmspacedefineService.getMyApplyNew1(page, rows, search, flowCode, accountType);
		return obj;
	}

	/**
	 * Same raw page, rows and search handling, filtered by formCode and accountType.
	 */
	@RequestMapping("/getMyApplyListByFormCode")
	@ResponseBody
	public Object getMyApplyListByFormCode(HttpServletRequest request, String formCode, String accountType) {
		String page = request.getParameter("page");
		String rows = request.getParameter("rows");
		String search = request.getParameter("search");
		Object obj = gmspacedefineService.getMyApplyListByFormCode(page, rows, search, formCode, accountType);
		return obj;
	}

	/*
	 * 根据菜单，获取登录人所在站点对应的空间
	 */
	@RequestMapping("/findFirstMenuSpace")
	@ResponseBody
	public Object findFirstMenuSpace(HttpServletRequest request, Long menuId) {
		// The login user is read before the menuId check, and a null menuId returns null, which
		// the JSON body renders as empty.
		LoginUser loginUser = getLoginUser(request);
		String station = loginUser.getStation();
		if (menuId == null)
			return null;
		// A blank station falls back to 3 before the lookup.
		if (StringUtils.isBlank(station))
			station = "3";

		Long orgId = loginUser.getOrgid();
		Long deptId = loginUser.getDeptid();
		List<Map<String, Object>> list = gmspacedefineService.findFirstMenuSpace(menuId, station, orgId, deptId);
		// Only the first matching row's spaceId is returned; null when nothing matches.
		if (list != null && list.size() > 0) {
			Map<String, Object> map = list.get(0);
			return map.get("spaceId");
		}
		return null;
	}

	/**
	 * Calls getMyFlow four times for the accountId from the request, not the login user, with the
	 * codes 1, 2, 3 and 0, and puts each result under its own count key.
	 */
	@RequestMapping("/myFlowXL")
	@ResponseBody
	public Object myFlowXL(HttpServletRequest request, Long accountId) {
		ModelAndView view = new ModelAndView();
		Object fq = basMessageService.getMyFlow(accountId, "1");
		Object yb = basMessageService.getMyFlow(accountId, "2");
		Object wb = basMessageService.getMyFlow(accountId, "3");
		Object cq = basMessageService.getMyFlow(accountId, "0");

		view.addObject("fqCount", fq);
		view.addObject("ybCount", yb);
		view.addObject("wbCount", wb);
		view.addObject("cqCount", cq);
		view.setViewName("/space/model/myFlowXL");
		return view;
	}

	/**
	 * Renders the view with an empty model.
	 */
	@RequestMapping("/myFlowDB")
	@ResponseBody
	public Object myFlowDB(HttpServletRequest request) {
		ModelAndView view = new ModelAndView();
		view.setViewName("/space/model/myFlowDB");
		return view;
	}

	/**
	 * Renders the view with an empty model.
	 */
	@RequestMapping("/myFlowQX")
	@ResponseBody
	public Object myFlowQX(HttpServletRequest request) {
		ModelAndView view = new ModelAndView();
		view.setViewName("/space/model/myFlowQX");
		return view;
	}

	/**
	 * Only counts reach the model: copycou is the size of the account's copy messages, and msgcou
	 * is the size of whatever the one-argument getAccountMessageList returns.
	 */
	@RequestMapping("/task")
	public Object task(HttpServletRequest request, Model model) {
		LoginUser loginuser = getLoginUser(request);
		model.addAttribute("copycou", firstPageService.getAccountMessageList(loginuser.getAccountid(), SysContent.MSG_COPY).size());
		model.addAttribute("msgcou", firstPageService.getAccountMessageList(loginuser.getAccountid()).size());
		return "/space/model/task";
	}

	// 我的常用流程
	@RequestMapping("/myCommonProcesses")
	public Object myCommonProcesses(Model model, String contentHeight, String search) {
		// Same sizing and cut as myWork, over getMyCommonProcesses.
		if (StringUtils.isBlank(contentHeight)) {
			contentHeight = "300px";
		}
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", "")) / 46;

		List<Map<String, Object>> list = gmspacedefineService.getMyCommonProcesses(search);
		if (list.size() > maxsize) {
			list = list.subList(0, maxsize);
		}
		model.addAttribute("processesList", list);
		return "/space/model/myCommonProcesses";
	}

	// 运营总览
	@RequestMapping("/getBaCockpit")
	public Object getBaCockpit(Model model) {
		// 租金经营收入概览
		List<Map<String, Object>> income = gmspacedefineService.getIncomeList("income");
		// The income and cost lists come from one service method, chosen by the income or cost
		// argument.
		model.addAttribute("income", income);

		// 租金经营费用概览
		List<Map<String, Object>> cost = gmspacedefineService.getIncomeList("cost");
		model.addAttribute("cost", cost);

		// 年度经营收费概览
		List<Map<String, Object>> yearList = gmspacedefineService.getIncomeListByYear();
		model.addAttribute("yearList", yearList);

		// Totals use ICU BigDecimal built from each value's text, so sums stay exact. Null values
		// are skipped: rows with incomeValue 100.5 and null add up to 100.5, while a non-numeric
		// value throws NumberFormatException.
		BigDecimal incomeValueTotal = new BigDecimal("0");
		BigDecimal costValueTotal = new BigDecimal("0");

		for (Map<String, Object> map : yearList) {
			if (map.get("incomeValue") != null) {
				incomeValueTotal = incomeValueTotal.add(new BigDecimal(map.get("incomeValue").toString()));
			}
			if (map.get("costValue") != null) {
				costValueTotal = costValueTotal.add(new BigDecimal(map.get("costValue").toString()));
			}
		}
		// 经营数据占比（总和）
		model.addAttribute("incomeValueTotal", incomeValueTotal);
		model.addAttribute("costValueTotal", costValueTotal);

		List<Map<String, Object>> assetsList = gmspacedefineService.getGmAssetsInventory();
		model.addAttribute("assetsList", assetsList);
		Map<String, Object> wgmap = gmspacedefineService.getGmAssetsInventoryWG();
		model.addAttribute("wgmap", wgmap);
		// 收入情况
		Map<String, Object> coninfo = gmspacedefineService.getConIncomeInfo();
		model.addAttribute("coninfo", coninfo);
		return "/space/ba/baCockpit";
	}

	// 资产概览
	@RequestMapping("/getZcCockpit")
	public Object getZcCockpit(Model model) {
		// 房屋概览
		Map<String, Object> houseInfo = gmspacedefineService.getHouseInfo();
		// Asset dashboard built from four independent service maps, each stored under its own key;
		// none of them depends on another.
		model.addAttribute("houseInfo", houseInfo);

		// 资金概览
		Map<String, Object> moneyInfo = gmspacedefineService.getMoneyInfo();
		model.addAttribute("moneyInfo", moneyInfo);

		// 合同概览
		Map<String, Object> conInfo = gmspacedefineService.getConInfo();
		model.addAttribute("conInfo", conInfo);

		// 报销概览
		Map<String, Object> financeMoneyInfo = gmspacedefineService.getFinanceMoneyInfo();
		model.addAttribute("financeMoneyInfo", financeMoneyInfo);
		return "/space/zc/zcCockpit";
	}
	
	// 资金概览
	@RequestMapping("/getFundCockpit")
	public Object getFundCockpit(Model model) {
		// 资金概览
		model.addAttribute("fund", gmspacedefineService.getFundMoney());
		// One service map supplies the whole fund view.
		return "/space/fund/index";
	}
	
	// 资金余额明细
	@RequestMapping("/getFundBalanceDetail")
	public Object getFundBalanceDetail(Model model) {
		// Renders the view with nothing added to the model.
		return "/space/fund/FundBalanceDetail";
	}
	
	// 合同概览
	@RequestMapping("/getConCockpit")
	public Object getConCockpit(Model model) {
		// 合同概览
		model.addAttribute("conInfo", gmspacedefineService.getConCockpit());
		// Renders a view under /query/contract, not under /space, with the getConCockpit map as
		// conInfo.
		return "/query/contract/pubConQuery";
	}
	
	/*
	 * 抄送
	 */

	@RequestMapping("/copyList")
	@ResponseBody
	public ModelAndView copyList(HttpServletRequest request) {
		// Copy messages cut to 46-pixel rows with relative send times; messagesize is the count
		// before the cut, and copytimestamp records when the list was built.
		ModelAndView view = new ModelAndView();

		LoginUser loginUser = getLoginUser(request);
		List<BasMessage> copylist = firstPageService.getAccountMessageList(loginUser.getAccountid(),
				SysContent.MSG_COPY);

		int messagesize = copylist.size();

		String contentHeight = request.getParameter("contentHeight");
		if (StringUtils.isBlank(contentHeight)) {
			contentHeight = "300px";
		}
		int maxsize = Integer.parseInt(contentHeight.replaceAll("px", "")) / 46;

		if (copylist.size() > maxsize) {
			copylist = copylist.subList(0, maxsize);
		}

		for (BasMessage basMessage : copylist) {
			PrettyTime p = new PrettyTime(Locale.CHINESE);
			basMessage.setPrettysendtime(p.format(basMessage.getSendtime()));
		}

		view.setViewName("/space/model/copyList");
		view.addObject("copylist", copylist);
		view.addObject("copytimestamp", System.currentTimeMillis());
		view.addObject("messagesize", messagesize);
		view.addObject("messageurl", "messageurl");

		return view;
	}

}
