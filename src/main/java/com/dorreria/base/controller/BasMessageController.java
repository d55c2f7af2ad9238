/*
 * Serves the message centre's HTTP endpoints: to-do, done and requested workflow lists, account
 * notices and warnings, system announcements, read flags and reassignment. Most endpoints resolve
 * the current account and delegate to BasMessageService. Some lists are paged here in memory: they
 * return the bare list when it fits in one page, and otherwise a PageObject built from a hutool
 * start/end range. The detail endpoints load a message for the account and either render an in-app
 * view or redirect to the message's own URL. For workflow to-dos, the in-app view is enriched from
 * the form definition, the process definition XML and the work item from the engine repository.
 */
package com.dorreria.base.controller;

import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.PageUtil;

import com.alibaba.fastjson.JSONObject;
import com.dorreria.base.common.spring.SpringContextHolder;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasEmpAccountDao;
import com.dorreria.base.dao.BasEmpDao;
import com.dorreria.base.entity.BasEmp;
import com.dorreria.base.entity.BasMessage;
import com.dorreria.base.service.BasMessageService;
import com.dorreria.gen.common.BuildType;
import com.dorreria.gen.entity.GenForm;
import com.dorreria.gen.entity.GenFormPanel;
import com.dorreria.gen.service.GenFormFlowService;
import com.dorreria.gen.service.GenFormPanelService;
import com.dorreria.gen.service.GenFormService;
import com.dorreria.workflow.service.FlowUtilService;
import com.dorreria.workflow.service.StfBusinessProcessService;
import com.ustcsoft.usiflow.engine.model.WorkItem;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.repository.IWorkItemRepository;
import com.ustcsoft.usiflow.engine.xml.ProcessDefineParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

/**
 * Every endpoint is mapped under /BasMessage. Most read the account through getLoginUser(request)
 * from the base class, while the app-facing ones use SysUtils.getLoginAccountId() instead.
 */
@Controller
@RequestMapping(value = "/BasMessage")
public class BasMessageController extends BaseController {
	/**
	 * Backs nearly every endpoint. The other collaborators are used only by isHaveTodo and by the
	 * to-do detail views.
	 */
	@Autowired
	private BasMessageService basmessageService;
	@Autowired
	private BasEmpDao basEmpDao;
	@Autowired
	private BasEmpAccountDao basEmpAccountDao;

	@Autowired
	private FlowUtilService flowUtilService;
	@Autowired
	private GenFormService genformService;
	@Autowired
	private GenFormFlowService genFormFlowService;
	@Autowired
	private StfBusinessProcessService sbpservice;
	@Autowired
	private GenFormPanelService formPanelService;

	/**
	 * 分页查询信息列表
	 * 
	 * @return
	 */
	@RequestMapping(value = "/pageBasMessage", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasMessage(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows) {
		return this.basmessageService.PageAll(search, page, rows);
	}

	/**
	 * 分页查询我的待办列表
	 * 
	 * @return
	 */
	@RequestMapping(value = "/pageToDoList", method = RequestMethod.POST)
	@ResponseBody
	public Object pageToDoList(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, String msgType) {
		// These filters come straight from the raw request rather than bound parameters. The
		// service returns the whole filtered list, and paging happens below.
		String subject = request.getParameter("subject");
		String startDate = request.getParameter("startDate");
		String endDate = request.getParameter("endDate");
		List<Map<String, Object>> msglist = this.basmessageService.PageToDoList(this.getLoginUser(request).getAccountid(), search, subject, startDate,
				endDate);
		int resultSize = msglist.size();
		// When every result fits in one page, the plain list is returned and the page number is
		// ignored. Callers therefore receive either a List or a PageObject.
		if (resultSize <= rows) {
			return msglist;
		}
		// With a first page number of 1, transToStartEnd yields start=(page-1)*rows and
		// end=start+rows.
		PageUtil.setFirstPageNo(1);
		int[] startEnd = PageUtil.transToStartEnd(page, rows);
		// Clamps the end index to the list size so subList cannot overrun. Example: 120 items,
		// rows=50, page=3 gives 100..150, clamped to 100..120.
		if (startEnd[1] > resultSize) {
			startEnd[1] = resultSize;
		}
		// Pulls the start back to the end for pages past the last, which yields an empty sublist
		// instead of an exception. Example: 120 items, rows=50, page=5 gives 200..250, which
		// becomes 120..120.
		startEnd[0] = Math.min(startEnd[0], startEnd[1]);
		List<Map<String, Object>> rowslist = msglist.subList(startEnd[0], startEnd[1]);
		PageObject pageobject = new PageObject();
		// Ceiling division: 120 items at 50 per page gives 3 pages.
		int totalPage = msglist.size() % rows == 0 ? msglist.size() / rows : msglist.size() / rows + 1;
		pageobject.setTotal(msglist.size());
		pageobject.setPageNumber(totalPage);
		pageobject.setCurrpage(page);
		pageobject.setRows(rowslist);
		return pageobject;
	}

	/**
	 * 分页查询已办列表
	 * 
	 * @return
	 */
	@RequestMapping(value = "/pageHaveDoneList", method = RequestMethod.POST)
	@ResponseBody
	public Object pageHaveDoneList(HttpServletRequest request, String startDate, String endDate,
			@RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String subject, String flowType) {
		// The service flag "true" selects the handled list. pageBusHaveDoneList calls the same
		// method with "false".
		return this.basmessageService.pageHaveDoneList("true", this.getLoginUser(request).getAccountid(), startDate, endDate, search, page, rows, subject, flowType);
	}

	/**
	 * 分页我的请求列表
	 * 
	 * @return
	 */
	@RequestMapping(value = "/pageBusHaveDoneList", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBusHaveDoneList(HttpServletRequest request, String startDate, String endDate,
			@RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String subject, String flowType) {
		return this.basmessageService.pageHaveDoneList("false", this.getLoginUser(request).getAccountid(), startDate, endDate, search, page, rows, subject, flowType);
	}

	/**
	 * 分页查询我的消息列表
	 * 
	 * @return
	 */
	@RequestMapping(value = "/pageAccountMessageList", method = RequestMethod.POST)
	@ResponseBody
	public Object pageAccountMessageList(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search, String msgType, String isRead,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows) {
		return this.basmessageService.pageAccountMessageList(this.getLoginUser(request).getAccountid(), msgType,isRead,search, page, rows);
	}

	/**
	 * 分页查询我的预警信息列表
	 * 
	 * @return
	 */
	@RequestMapping(value = "/pageAccountWarningList", method = RequestMethod.POST)
	@ResponseBody
	public Object pageAccountWarningList(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows) {

		List<BasMessage> list = this.basmessageService.findAccountWarningList(this.getLoginUser(request).getAccountid(), search);
		// A page below 1 is treated as page 1, and start is capped at the size. Example: 30
		// warnings, rows=50, page=2 gives start=min(50,30)=30, end=30, an empty page.
		int start = Math.min((Math.max(page, 1) - 1) * rows, list.size());
		int end = Math.min(start + rows, list.size());
		PageObject pageobject = new PageObject();
		pageobject.setCurrpage(page);
		pageobject.setPageNumber(list.size() % rows == 0 ? list.size() / rows : list.size() / rows + 1);
		pageobject.setRows(list.subList(start, end));
		pageobject.setTotal(list.size());

		return pageobject;
	}

	/**
	 * 分页查询系统公告
	 * 
	 * @return
	 */
	@RequestMapping(value = "/pageBasSysMessage", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasSysMessage(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows) {
		return this.basmessageService.PageSysMessageAll(search, page, rows);
	}

	/**
	 * id获得信息
	 * 
	 * @return
	 */
	@RequestMapping("/findBasMessage")
	@ResponseBody
	public Object findBasMessage(Long id) {
		return this.basmessageService.findBasMessage(id);
	}

	/**
	 * 新增&修改保存信息
	 * 
	 * @return
	 */
	@RequestMapping("/saveBasMessage")
	@ResponseBody
	public Object saveBasMessage(BasMessage entity) {
		JsonMsg msg = new JsonMsg();
		this.basmessageService.saveBasMessage(entity);
		msg.setO(entity);
		return msg;
	}

	/**
	 * 保存系统公告
	 * 
	 * @return
	 */
	@RequestMapping("/saveBasSysMessage")
	@ResponseBody
	public Object saveBasSysMessage(HttpServletRequest request, BasMessage entity) {
		JsonMsg msg = new JsonMsg();
		// A system announcement always gets message type 2, business type "0", active and public
		// flags "Y", placeholder form and business ids, and the logged-in account as sender,
		// whatever the client posted.
		entity.setMsgType(2L);
		entity.setBusiType("0");
		entity.setIsUse("Y");
		entity.setSender(this.getLoginUser(request).getAccountid());
		entity.setBusiMainId("0");
		entity.setFormCode("0");
		entity.setIsPublic("Y");
		this.basmessageService.saveBasMessage(entity);
		msg.setO(entity);
		return msg;
	}

	/**
	 * 删除信息
	 * 
	 * @return
	 */
	@RequestMapping("/delBasMessage")
	@ResponseBody
	public Object delBasMessage(Long id) {
		this.basmessageService.delBasMessage(id);
		return new JsonMsg();
	}

	/**
	 * 是否有待办任务
	 * 
	 * @return
	 */
	@RequestMapping(value = "/isHaveTodo", method = RequestMethod.POST)
	@ResponseBody
	public Object pageHaveDoneList(HttpServletRequest request, Long accountId) {
		// The accountId argument is looked up as an HR employee id among active ("Y") employees.
		// The matching employee's account id is what is checked for to-dos.
		BasEmp basEmp = basEmpDao.findByHrEmpIdAndIsUse(accountId, "Y");
		if (basEmp != null) {
			Long accountId1 = basEmpAccountDao.findByEmpId(basEmp.getEmpId()).getAccountId();
			return this.basmessageService.isHaveTodo(accountId1);
		}
		// Returns 0 when no active employee matches.
		return 0;
	}

	// 待办详情
	@RequestMapping("/todoDetail")
	@ResponseBody
	public ModelAndView todoDetail(HttpServletRequest request, Long msgid, @RequestParam(value = "signlePage", defaultValue = "true") boolean signlePage) {
		ModelAndView view = new ModelAndView();
		String isLayer = request.getParameter("isLayer");
		view.addObject("isLayer", isLayer);
		Long accountId = this.getLoginUser(request).getAccountid();
		// The lookup is scoped to the logged-in account, so a message id belonging to someone else
		// yields null and the 404 view.
		BasMessage message = this.basmessageService.findBasMessageByAccountId(msgid, accountId);
		view.addObject("isdetail", "true");
		if (message != null) {
			// The message is rendered in-app when it has no own URL, and always for form code
			// "HrEmp". Any other message is redirected to its msgUrl below.
			if (StrKit.isBlank(message.getMsgUrl()) || "HrEmp".equals(message.getFormCode())) {
				// The workflow extras below are only added when the message belongs to a process
				// instance.
				if (message.getProcessinstid() != null) {
					GenForm form = this.genformService.findGenFormByCode(message.getFormCode());
					// The form's extra script URLs are semicolon-separated and handed to the view
					// as an array.
					view.addObject("urlList", form.getExtraJsUrl().split(";"));
					view.addObject("form", form);
					List<GenFormPanel> panellist = this.formPanelService.findByFormID(form.getId());
					for (GenFormPanel p : panellist) {
						// Flags the view as having a comment panel as soon as the first panel of
						// that type is found.
						if (BuildType.PANEL_FORM_PS.equals(p.getPanelType())) {
							view.addObject("isHavePishi", "Y");
							break;
						}
					}
					// Fetches the process definition XML for this instance. It is parsed twice:
					// into the engine's model for activity properties, and into a dom4j document
					// further down for the raw actClass node.
					String processDefContent = this.sbpservice.queryFlowContent(null, message.getProcessinstid());
					ProcessElement pe = ProcessDefineParser.createProcessXml(processDefContent);
					// The work item repository is taken from the Spring context on demand rather
					// than injected.
					IWorkItemRepository workitemrep = SpringContextHolder.getApplicationContext().getBean(IWorkItemRepository.class);
					WorkItem workItem = workitemrep.findWorkItem(message.getWorkitemid());
					// When the work item was sent back (backoptions "1") and records a non-zero
					// source work item, the view is told so and shows the name of the step that
					// returned it.
					if ("1".equals(workItem.getBackoptions()) && workItem.getSourceworkItemId() != 0L) {
						view.addObject("isback", "Y");
						WorkItem backworkItem = workitemrep.findWorkItem(workItem.getSourceworkItemId());
						view.addObject("backActName", backworkItem.getWorkItemName());
					}
					String actId = workItem.getActivityDefId();
					ActivityElement ae = (ActivityElement)pe.getActivitys().get(actId);
					Element actClass = (Element)ProcessDefineParser.createDocument(processDefContent).selectSingleNode("/ProcessDefine/Activitys/Activity[@id='" + actId + "']/actClass");
					// The button label is decided in order of precedence. The default is the
					// submit label. An actClass of "2" switches it to the approve label. A btnName
					// property on the activity overrides both.
					view.addObject("btnName", "提交");
				     if (actClass != null && "2".equals(actClass.getStringValue()))
				            view.addObject("btnName", "审批");
					if (ae != null) {
						if ( ae.getProperties().get("btnName") != null)
				            view.addObject("btnName", ae.getProperties().get("btnName"));
				        view.addObject("actDesc", ae.getDescription());
		                view.addObject("isAllowAddParticipants", ae.getIsAllowAddParticipants());
		                view.addObject("freeact", ae.getIsFreeActivity());
					}
					// isdetail becomes "false" only when the current work item sits on the
					// process's first activity. Every later step is shown in detail mode.
					view.addObject("isdetail", !actId.equals(this.flowUtilService.getFirstAct(message.getProcessinstid())) + "");
					if (StringUtils.isNotEmpty(form.getSubmitUrl())) {
						// The delete URL is derived from the form's submit URL by replacing "save"
						// with "del".
						view.addObject("delurl", form != null ? form.getSubmitUrl().replace("save", "del") : null);
					}

					//获取当前表单的业务流程图
					Map<String, Object> cond = new HashMap();
			        cond.put("formCode", message.getFormCode());
			        cond.put("businessMainId", message.getBusiMainId());
			        cond.put("msgtitle", message.getMsgTitle());
			        // Resolves the flow code from the form code and passes the published version
			        // of that flow to the view for the process diagram.
			        String flowCode = this.genformService.getFlowCodeByFormCode(message.getFormCode());
			        view.addObject("flow", this.sbpservice.queryWorkFlowPublicVersion(flowCode));
				}

				if (!StrKit.isBlank(message.getMsgUrl())) {
					view.addObject("msgUrl", (message.getMsgUrl().indexOf("?") > 0 ? (message.getMsgUrl() + "&" + request.getQueryString()) : (message.getMsgUrl() + "?" + request.getQueryString())) + "&todo=true");
				}
				view.addObject("signlePage", signlePage);
				view.setViewName("/common/todoDetail");
				view.addObject("msg", message);
			} else {
				// A context-relative redirect to the message's own URL. The incoming request
				// parameters become the model and are carried onto the redirect.
				RedirectView redirectView = new RedirectView(message.getMsgUrl(), true);
				view = new ModelAndView(redirectView, request.getParameterMap());
				view.addObject("msg", message);
			}

		} else {
			view.setViewName("404");
		}
		return view;
	}

	// 消息详情
	@RequestMapping("/messageDetail")
	@ResponseBody
	public ModelAndView messageDetail(HttpServletRequest request, Long msgid) {
		Long accountId = this.getLoginUser(request).getAccountid();
		BasMessage message = this.basmessageService.findBasMessageByAccountId(msgid, accountId);
		ModelAndView view = new ModelAndView();
		if (message != null) {
			if (StrKit.isBlank(message.getMsgUrl())) {
				view.setViewName("/common/messageDetail");
				view.addObject("msg", message);
				String excludeitems = "";
				// The form definition is attached only when the message names a form code.
				if (StringUtils.isNotBlank(message.getFormCode())) {
					view.addObject("form", this.genformService.findGenFormByCode(message.getFormCode()));
				}
				view.addObject("excludeitems", excludeitems);
			} else {
				RedirectView redirectView = new RedirectView(message.getMsgUrl(), true);
				view = new ModelAndView(redirectView, request.getParameterMap());
				view.addObject("msg", message);
			}
		} else {
			view.setViewName("404");
		}
		return view;
	}

	// 已办详情
	@RequestMapping("/haveDoneDetail")
	@ResponseBody
	public ModelAndView haveDoneDetail(HttpServletRequest request, Long msgid) {
		BasMessage message = this.basmessageService.findBasMessage(msgid);
		ModelAndView view = new ModelAndView();
		view.addObject("isLayer", request.getParameter("isLayer"));

		if (message != null) {

			view.setViewName("/common/havedoDetail");
			view.addObject("msg", message);
			String excludeitems = "";
			view.addObject("excludeitems", excludeitems);
		} else {
			view.setViewName("404");
		}
		return view;
	}

	@RequestMapping("/todoEditableCheck")
	@ResponseBody
	public ModelAndView todoEditableCheck(HttpServletRequest request, BasMessage message, Long msgid) {
		ModelAndView view = new ModelAndView();
		String isLayer = request.getParameter("isLayer");
		view.addObject("isLayer", isLayer);
		// When msgid is given, the stored message replaces the one bound from request fields.
		// Otherwise the bound object is used as is.
		if (msgid != null) {
			message = this.basmessageService.findBasMessage(msgid);
		}
		if (message != null) {
			String activitydefid = "";
			// activitydefid stays empty for messages outside a process. Otherwise it is the
			// activity of the message's work item.
			if (message.getProcessinstid() != null) {
				ProcessDefineParser.createProcessXml(this.sbpservice.queryFlowContent(null, message.getProcessinstid()));
				IWorkItemRepository workitemrep = SpringContextHolder.getApplicationContext().getBean(IWorkItemRepository.class);
				WorkItem workItem = workitemrep.findWorkItem(message.getWorkitemid());
				activitydefid = workItem.getActivityDefId();
			}
			String excludepanels = "";
			String excludeitems = "";
			view.setViewName("/common/todoEditableCheck");
			view.addObject("excludepanels", excludepanels);
			view.addObject("excludeitems", excludeitems);
			view.addObject("activitydefid", activitydefid);
			view.addObject("msg", message);
		} else {
			view.setViewName("404");
		}
		return view;
	}

	@RequestMapping("/todoArchives")
	@ResponseBody
	public ModelAndView todoArchives(HttpServletRequest request, Long msgid, @RequestParam(value = "isArchive", defaultValue = "true") Boolean isArchive) {
		BasMessage message = this.basmessageService.findBasMessage(msgid);
		ModelAndView view = new ModelAndView();
		if (message != null) {

			view.setViewName("/common/todoArchives");
			view.addObject("msg", message);
			view.addObject("isArchive", isArchive);
		} else {
			view.setViewName("404");
		}
		return view;
	}

	@RequestMapping("/viewDetail")
	@ResponseBody
	public ModelAndView viewDetail(HttpServletRequest request, String formcode, String id, Long processinstid) {
		// Builds a transient message from the scanned form code, business id and process instance;
		// nothing is saved. hidedoflow tells the shared to-do view to hide the flow actions.
		BasMessage message = new BasMessage();
		message.setBusiMainId(id);
		message.setFormCode(formcode);
		message.setProcessinstid(processinstid);
		message.setMsgTitle("扫描信息");
		ModelAndView view = new ModelAndView();
		view.setViewName("/common/todoDetail");
		view.addObject("msg", message);
		view.addObject("hidedoflow", true);
		return view;
	}

	@RequestMapping("/setMsgIsRead")
	@ResponseBody
	public Object setMsgIsRead(HttpServletRequest request, String msgIds) {
		Long accountid = this.getLoginUser(request).getAccountid();
		// msgIds is a comma-separated id list marked read one by one. A blank value marks every
		// message of the account read instead. A non-numeric id throws partway through, leaving
		// the earlier ids already marked.
		if (StrKit.notBlank(msgIds)) {
			String[] msgs = msgIds.split(",");
			for (String msgid : msgs) {
				this.basmessageService.setMsgIsRead(accountid, Long.valueOf(Long.parseLong(msgid)));
			}
		} else {
			this.basmessageService.setMsgIsRead(accountid);
		}
		return new JsonMsg();
	}

	@RequestMapping("/delMydeal")
	@ResponseBody
	public Object delMydeal(HttpServletRequest request, Long processinstid, String businessMainId) {
		this.basmessageService.delMydealByProcessinstid(processinstid, businessMainId);
		return new JsonMsg();
	}

	@RequestMapping("/todoOutDetail")
	public ModelAndView todoOutDetail(HttpServletRequest request, BasMessage msg) {
		ModelAndView view = new ModelAndView();
		// Redirects only when the message's business type is the OA application type and its URL
		// passes isLocalUrl. Everything else gets the 404 view.
		if (SysContent.APP_TYPE_OA.toString().equals(msg.getBusiType()) && isLocalUrl(msg.getMsgUrl())) {
			RedirectView redirectView = new RedirectView(msg.getMsgUrl(), true);
			view = new ModelAndView(redirectView, request.getParameterMap());
		} else {
			view.setViewName("404");
		}
		return view;
	}

	private boolean isLocalUrl(String url) {
		if (url == null) {
			return true;
		}
		String u = url.trim();
		if (u.startsWith("//") || u.startsWith("\\") || u.startsWith("/\\")) {
			return false;
		}
		int colon = u.indexOf(':');
		if (colon < 0) {
			return true;
		}
		for (char c : new char[] { '/', '?', '#' }) {
			int idx = u.indexOf(c);
			if (idx >= 0 && idx < colon) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取账户或用户消息列表
	 * 
	 * @return
	 */
	@RequestMapping("/getAccountMessageList")
	@ResponseBody
	public Object getAccountMessageList(HttpServletRequest request) {
		LoginUser loginUser = super.getLoginUser(request);
		List<BasMessage> msglist = this.basmessageService.getAccountMessageList(loginUser.getAccountid(), SysContent.MSG_ALERT);
		for (BasMessage msg : msglist) {
			// Messages without their own URL get a link to the to-do detail page for that message
			// id.
			if (StringUtils.isBlank(msg.getMsgUrl())) {
				msg.setMsgUrl("/BasMessage/todoDetail?msgid=" + msg.getMsgId());
			}
		}
		return msglist;
	}

	/**
	 * 获取账户或用户消息列表
	 * 
	 * @return
	 */
	@RequestMapping("/getAccountMessageMapList")
	@ResponseBody
	public Object getAccountMessageMapList(HttpServletRequest request, String type, String queryFormCode, String search) {
		LoginUser loginUser = super.getLoginUser(request);
		// The read filter is normalised: "Y" or "N" pass through, and anything else, including
		// null, becomes "A".
		List<Map<String, Object>> msglist = this.basmessageService.getAccountMessageMapList(loginUser.getAccountid(), (("Y".equals(type) || ("N".equals(type))) ? type : "A"), queryFormCode, search);
		for (Map<String, Object> msg : msglist) {
			// Only a missing (null) URL is replaced here. The list method above also replaces
			// empty or blank ones.
			if (msg.get("msgUrl") == null) {
				msg.put("msgUrl", "/BasMessage/todoDetail?msgid=" + msg.get("msgId"));
			}
		}
		return msglist;
	}
	
	/**
	 * 获取消息的信息
	 * 
	 * @return
	 */
	@RequestMapping("/getAccountMessageMapInfo")
	@ResponseBody
	public Object getAccountMessageMapInfo(HttpServletRequest request) {

		LoginUser loginUser = super.getLoginUser(request);
		List<Map<String, Object>> msglist = this.basmessageService.getAccountMessageMapInfo(loginUser.getAccountid());
		for (Map<String, Object> msg : msglist) {

			// Each summary row carries "read" and "notRead" counts, and both keys must be present
			// and numeric.
			Long msgsize = Long.parseLong(msg.get("read").toString());
			Long amsgsize = Long.parseLong(msg.get("notRead").toString());
			
			// As soon as a row has both counts at zero, an empty list is returned for the whole
			// call.
			if(msgsize== 0 && amsgsize ==  0){
				return new ArrayList<Map<String, Object>>();
			}else{
				// Every row from findByformCode is merged into the summary row, so a key present
				// in several rows keeps the value of the last one.
				List<Map<String, Object>> list = this.basmessageService.findByformCode(loginUser.getAccountid());
				for (Map<String, Object> msg1 : list) {
					msg.putAll(msg1);
				}
			}
		}
		return msglist;
	}

	/**
	 * 消息列表
	 * 
	 * @return
	 */
	@RequestMapping("/getMsgInfoAll")
	@ResponseBody
	public Object getMsgInfoAll(HttpServletRequest request, String type) {
		LoginUser loginUser = super.getLoginUser(request);
		List<Map<String, Object>> msglist = this.basmessageService.getMsgInfoAll(loginUser.getAccountid(),
				("Y".equals(type) || ("N".equals(type))) ? type : "A");

		for (Map<String, Object> msg : msglist) {
			if (msg.get("msgUrl") == null) {
				msg.put("msgUrl", "/BasMessage/todoDetail?msgid=" + msg.get("msgId"));
			}
		}
		return msglist;
	}

	/**
	 * 删除所有通知消息
	 * 
	 * @return
	 */
	@RequestMapping("/clearMessageList")
	@ResponseBody
	public Object clearMessageList(HttpServletRequest request) {
		LoginUser loginUser = super.getLoginUser(request);
		this.basmessageService.clearMessageList(loginUser.getAccountid());
		return new JsonMsg();
	}

	/**
	 * 设置预警信息次数提示已读
	 * 
	 * @return
	 */
	@RequestMapping("/setAccountMessageFormReaded")
	@ResponseBody
	public Object setAccountMessageFormReaded(HttpServletRequest request, String formCode) {
		LoginUser loginUser = super.getLoginUser(request);
		this.basmessageService.setAccountMessageFormReaded(loginUser.getAccountid(), formCode);
		return new JsonMsg();
	}

	/**
	 * 设置预警信息及时间提示已读
	 * 
	 * @return
	 */
	@RequestMapping("/setAccountMessageWorkReaded")
	@ResponseBody
	public Object setAccountMessageWorkReaded(HttpServletRequest request) {
		LoginUser loginUser = super.getLoginUser(request);
		this.basmessageService.setAccountMessageWorkReaded(loginUser.getAccountid());
		return new JsonMsg();
	}

	/**
	 * getAccountMessageAndWarnMapList type为待办类型代码 queryFormCode为待办真实表单代码 search为搜索关键字
	 * 
	 * @return
	 */
	@RequestMapping("/getAccountMessageAndWarnMapList")
	@ResponseBody
	public Object getAccountMessageAndWarnMapList(HttpServletRequest request, String type, String queryFormCode, @RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, String msgType) {
		LoginUser loginUser = super.getLoginUser(request);
		List<BasMessage> messageAndWarns = new ArrayList();
		List<BasMessage> msglist = this.basmessageService.getAccountMessageAndWarnMapList(loginUser.getAccountid(), (("Y".equals(type) || (("N").equals(type))) ? type : "A"), queryFormCode, search,
				msgType);
		// Warnings are added before messages, and because Collections.sort is stable, entries with
		// equal send times keep that order.
		List<BasMessage> warninglist = this.basmessageService.findAccountWarningList(loginUser.getAccountid(), null);
		messageAndWarns.addAll(warninglist);
		messageAndWarns.addAll(msglist);
		for (BasMessage msg : messageAndWarns) {
			if (msg.getMsgUrl() == null) {
				msg.setMsgUrl("/BasMessage/todoDetail?msgid=" + msg.getMsgId());
			}
		}
		// Sorts newest send time first, with null send times last. Example: o1 null and o2 set
		// returns 1, moving o1 after o2, while both null returns 0.
		Comparator<BasMessage> comparator = new Comparator<BasMessage>() {
			@Override
			public int compare(BasMessage o1, BasMessage o2) {

				if (o1.getSendtime() != null && o2.getSendtime() != null) {
					return o2.getSendtime().compareTo(o1.getSendtime());

				} else
					return o1.getSendtime() == null ? (o2.getSendtime() == null ? 0 : 1) : -1;

			}
		};
		Collections.sort(messageAndWarns, comparator);

		int resultSize = messageAndWarns.size();
		// As with pageToDoList, a result that fits in one page comes back as a plain list, and
		// larger results go through the same clamped start/end paging.
		if (resultSize <= rows) {
			return messageAndWarns;
		}
		PageUtil.setFirstPageNo(1);
		int[] startEnd = PageUtil.transToStartEnd(page, rows);
		if (startEnd[1] > resultSize) {
			startEnd[1] = resultSize;
		}
		startEnd[0] = Math.min(startEnd[0], startEnd[1]);
		List<BasMessage> subList = messageAndWarns.subList(startEnd[0], startEnd[1]);
		PageObject pageobject = new PageObject();
		int totalPage = messageAndWarns.size() % rows == 0 ? messageAndWarns.size() / rows : messageAndWarns.size() / rows + 1;
		pageobject.setTotal(messageAndWarns.size());
		pageobject.setPageNumber(totalPage);
		pageobject.setCurrpage(page);
		pageobject.setRows(subList);
		return pageobject;
	}

	/**
	 * 关闭更新消息状态
	 * 
	 * @return
	 */
	@RequestMapping("/setAccountMessageAllReaded")
	@ResponseBody
	public Object setAccountMessageAllReaded(HttpServletRequest request, String msgId) {
		LoginUser loginUser = super.getLoginUser(request);
		this.basmessageService.setAccountMessageAllReaded(loginUser.getAccountid(), msgId);
		return new JsonMsg();
	}

	/**
	 * 获取预警
	 * 
	 * @return
	 */
	@RequestMapping("/getAccountWarningList")
	@ResponseBody
	public Object getAccountWarningList(HttpServletRequest request) {
		LoginUser loginUser = super.getLoginUser(request);
		List<BasMessage> msglist = this.basmessageService.findAccountWarningList(loginUser.getAccountid(), null);
		return msglist;
	}

	/**
	 * 获取账号所拥有的项目列表
	 * 
	 * @return
	 */
	@RequestMapping("/getAccountgetProjectList")
	@ResponseBody
	public Object getAccountgetProjectList(HttpServletRequest request) {
		// Returns the "projectList" session attribute as stored, or null when the session has
		// none.
		Object list = request.getSession().getAttribute("projectList");
		return list;
	}

	/**
	 * 返回全部待办信息app
	 * 
	 * @return
	 */
	@RequestMapping("/getMsgInfo")
	@ResponseBody
	public Object getMsgInfo(HttpServletRequest request, String itemTypeId) {
		JsonMsg msg = new JsonMsg();
		PageObject pageobject = new PageObject();
		// Only the total of the app to-do page is used, as the to-do count. The notice and warning
		// counts are the sizes of the full lists.
		pageobject = this.basmessageService.PageToDoListApp(SysUtils.getLoginAccountId(), itemTypeId, null, null, null);
		List<BasMessage> ammsglist = this.basmessageService.getAccountMessageList(SysUtils.getLoginAccountId(), SysContent.MSG_ALERT);

		List<BasMessage> awmmsglist = this.basmessageService.findAccountWarningList(SysUtils.getLoginAccountId(), null);

		JSONObject msgjson = new JSONObject();
		msgjson.put("msgsize", Long.valueOf(pageobject.getTotal()));
		msgjson.put("ammsgsize", Integer.valueOf(ammsglist.size()));
		msgjson.put("awmmsgsize", Integer.valueOf(awmmsglist.size()));

		msg.setO(msgjson);
		return msg;
	}

	/**
	 * 分页查询信息列表
	 * 
	 * @return
	 */
	@RequestMapping(value = "/pageBaseFlowSendInfo", method = RequestMethod.POST)
	@ResponseBody
	public PageObject pageBaseFlowSendInfo(@RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String status) {
		return this.basmessageService.pageBaseFlowSendInfo(search, page, rows, status);
	}

	/**
	 * 获取可提醒的人员
	 * 
	 * @return
	 */
	@RequestMapping(value = "/getUrgePersons")
	@ResponseBody
	public Object getUrgePersons(String actId, Long processInstId) {
		// Wraps the service result under a "rows" key for grid clients.
		return MapUtil.of("rows", this.basmessageService.getUrgePersons(actId, processInstId));
	}

	/**
	 * 提醒
	 * 
	 * @return
	 */
	@RequestMapping(value = "/urge")
	@ResponseBody
	public Object urge(HttpServletRequest request, String actId, Long processInstId, String ids, String msgContent) {
		return this.basmessageService.sendurge(actId, processInstId, ids, msgContent);
	}

	/**
	 * 返回代理信息app
	 * 
	 * @return
	 */
	@RequestMapping("/getMyAgentInfo")
	@ResponseBody
	public Object getMyAgentInfo(HttpServletRequest request, String itemTypeId) {
		JsonMsg msg = new JsonMsg();
		PageObject pageobject = new PageObject();
		pageobject = this.basmessageService.PageToDoListApp(SysUtils.getLoginAccountId(), itemTypeId, null, null, null);
		List<Map<String, Object>> msgList = pageobject.getRows();

		List<BasMessage> amsglist = this.basmessageService.getAccountMessageList(SysUtils.getLoginAccountId(), SysContent.MSG_ALERT);

		JSONObject msgjson = new JSONObject();
		// lastmsg is the first row of the app to-do page, or null when there are no to-dos.
		msgjson.put("lastmsg", msgList.isEmpty() ? null : msgList.get(0));
		msgjson.put("msgsize", Long.valueOf(pageobject.getTotal()));
		msgjson.put("amsgsize", Integer.valueOf(amsglist.size()));

		msg.setO(msgjson);
		return msg;
	}

	/**
	 * 未办的下一步账号
	 */
	@RequestMapping(value = "/getUndoAccounts")
	@ResponseBody
	public Object getUndoAccounts(HttpServletRequest request, Long processinstid) {
		return this.basmessageService.getUndoAccounts(processinstid);
	}

	/**
	 * 改派
	 */
	@RequestMapping(value = "/updateMsgAccount")
	@ResponseBody
	public Object updateMsgAccount(HttpServletRequest request, Long workitemid, Long accountId, Long msgId, Long newaccountId, String newActId, String newActName) {
		this.basmessageService.updateMsgAccount(workitemid, accountId, msgId, newaccountId, newActId, newActName);
		return new JsonMsg();
	}

	/**
	 * 按流程实例更新消息处理
	 */
	@RequestMapping(value = "/updateMsgDeal")
	@ResponseBody
	public Object updateMsgDeal(HttpServletRequest request, Long processinstid, Long day) {
		this.basmessageService.updateMsgDeal(processinstid, day);
		return new JsonMsg();
	}

	@RequestMapping(value = "/SendMessageToHr")
	@ResponseBody
	public Object SendMessageToHr(HttpServletRequest request, String accountIds, String checkMonth, String msgTitleType) {
		BasMessage message = new BasMessage();
		JsonMsg msg = new JsonMsg();
		if (!StringUtils.isEmpty(accountIds)) {
			String url = "";
			// The target page depends on the title type. Any other type leaves the URL empty.
			if ( "考核指标".equals(msgTitleType)) {
				url = "/view/business/hr/HrPerformanceCheckMan";
			} else if ( "绩效自评".equals(msgTitleType)) {
				url = "/view/business/hr/HrPerformanceSelfMain";
			}
			// Ids that fail to parse are dropped by StringArray2LongArray. Example: "12,a,7" gives
			// [12, 7].
			List<Long> reciveIds = Arrays.asList(this.StringArray2LongArray(accountIds.split(",")));
			basmessageService.saveMessage(null, null, "您" + checkMonth + "的" + msgTitleType + "未完成," + "请您尽快完成!", "", SysUtils.getLoginAccountId(), reciveIds, url, "3", "ffff", "-99999", 0l,
					"", false);
			msg.setMsg("消息提醒成功!");
		} else {
			msg.setMsg("发送消息失败!");
			msg.setSuccess(false);
		}
		return msg;
	}

	/**
	 * @描述：string转reciveIds
	 * @param stringArray
	 * @return
	 */
	public Long[] StringArray2LongArray(String[] stringArray) {
		List<Long> list = new ArrayList<Long>();
		for (String item : stringArray) {
			try {
				list.add(Long.parseLong(item));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		Long[] longArray = list.toArray(new Long[list.size()]);
		return longArray;
	}

	/**
	 * 按流程实例获取当前账号的信息
	 * 
	 * @return
	 */
	@RequestMapping("/findMsgByProcessinstid")
	@ResponseBody
	public Object findMsgByProcessinstid(Long processinstid) {
		// The lookup is scoped to the logged-in account taken from SysUtils, not from the request.
		return this.basmessageService.findMsgByProcessinstid(SysUtils.getLoginAccountId(), processinstid);
	}

	/**
	 * 按消息类型和流程实例获得信息
	 * 
	 * @return
	 */
	@RequestMapping("/getMsgByProcessinstid")
	@ResponseBody
	public Object getMsgByProcessinstid(Long msgType, Long processinstid) {
		return this.basmessageService.findByMsgTypeAndProcessinstid(msgType, processinstid);
	}

	/**
	 * 按流程实例获得信息
	 * 
	 * @return
	 */
	@RequestMapping("/findByProcessinstid")
	@ResponseBody
	public List<BasMessage> findByProcessinstid(Long processinstid) {
		return this.basmessageService.findByProcessinstid(processinstid);
	}
	
}
