/*
 * Serves the web endpoints for configured business forms: listing and saving form definitions,
 * rendering a form page from its stored definition plus record data fetched over HTTP, rebuilding
 * single panels and file lists, choosing a workflow for a new record, and redirecting to print
 * pages. Most rendering endpoints follow the same path. They look the form up by code and redirect
 * to its own URL when its type is BuildType.FORM_CUSTOM. Otherwise they copy the request's query
 * string and detail flag onto the GenForm, call getFormData to fetch the record, and hand both to
 * a GenFormService build method whose result goes into the view. The GenForm is changed in place
 * with per-request values (query string, load form id, detail flag, exclusions), so those setters
 * must run before getFormData and the build call. Workflow state comes from the processinstid key
 * in the fetched data and is resolved through FlowUtilService.
 */
package com.dorreria.gen.controller;

import com.alibaba.fastjson.JSONObject;
import com.dorreria.base.common.util.ComboxNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.controller.BaseController;
import com.dorreria.base.entity.BasMessage;
import com.dorreria.base.service.BasMessageService;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.doc.service.DocFormFileService;
import com.dorreria.gen.common.BuildForm;
import com.dorreria.gen.common.BuildPanel;
import com.dorreria.gen.common.BuildType;
import com.dorreria.gen.dao.GenFormPrintDao;
import com.dorreria.gen.entity.GenAppForm;
import com.dorreria.gen.entity.GenForm;
import com.dorreria.gen.entity.GenFormFlow;
import com.dorreria.gen.entity.GenFormPanel;
import com.dorreria.gen.entity.GenFormPrint;
import com.dorreria.gen.service.GenFormFlowService;
import com.dorreria.gen.service.GenFormPanelService;
import com.dorreria.gen.service.GenFormService;
import com.dorreria.gen.service.GeneratorService;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.workflow.service.FlowUtilService;
import com.dorreria.workflow.service.StfBusinessProcessService;
import com.dorreria.workflow.service.WfCommonphraseService;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

@Controller
@RequestMapping("/GenForm")
public class GenFormController extends BaseController {
	/**
	 * Injected collaborators: genformService does most lookups and all form building, while
	 * flowUtilService supplies workflow instance details and work items.
	 */
	@Autowired
	private GenFormService genformService;
	
	@Autowired
	private GenFormFlowService genformflowService;
	
	@Autowired
	private DocFormFileService docFormFileService;
	
	@Autowired
	private FlowUtilService flowUtilService;
	
	@Autowired
	private BasMessageService basmessageService;
	
	@Autowired
	private WfCommonphraseService wfcommonphraseService;
	
	@Autowired
	private StfBusinessProcessService sbpservice;
	
	@Autowired
	private GeneratorService generatorService;
	
	@Autowired
	private GenFormPanelService formPanelService;
	
	/**
	 * Read directly, without a service, by printform to find active print templates for a form
	 * code.
	 */
	@Autowired
	private GenFormPrintDao genFormPrintDao;
	
	
	/**
	 * Returns one page of form definitions matching search; page defaults to 1 and rows to 50,
	 * both passed unchanged to PageAll.
	 */
	@RequestMapping(value = "/pageGenForm", method = RequestMethod.POST)
	@ResponseBody
	public Object pageGenForm(
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows) {		
		return genformService.PageAll(search, page, rows);
	}
	
	/**
	 * Same paging as pageGenForm, plus orgId, which is not required and reaches PageAllFlow as
	 * null when absent.
	 */
	@RequestMapping(value = "/pageGenFlow", method = RequestMethod.POST)
	@ResponseBody
	public Object pageGenFlow(
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,String orgId) {		
		return genformService.PageAllFlow(search, page, rows,orgId);
	}
	
	
	@RequestMapping("/findGenForm")
	@ResponseBody
	public Object findGenForm(String id) {
		GenForm form = genformService.findGenForm(id);	
		return form;
	}
	
	/**
	 * Loads the form by id, overwrites only its style and saves it back; the reply is an empty
	 * JsonMsg.
	 */
	@RequestMapping("/switchFormStyle")
	@ResponseBody
	public Object switchFormStyle(String id,String style) {
		GenForm form = genformService.findGenForm(id);
		form.setFormStyle(style);
		genformService.saveGenForm(form);
		return new JsonMsg();
	}
	
	/**
	 * Saves only when checkRepeat reports success, and returns that same JsonMsg either way, so a
	 * repeated entry gets the checker's message and nothing is written. New and edited forms are
	 * both saved with isUse 'Y'.
	 */
	@RequestMapping("/saveGenForm")
	@ResponseBody
	public Object saveGenForm(GenForm entity) {
		JsonMsg msg = genformService.checkRepeat(entity);
		if(msg.isSuccess()){
			entity.setIsUse("Y");
			genformService.saveGenForm(entity);
		}
		
		return msg;
	}
	
	/**
	 * The row is kept and marked isUse 'N' instead of being removed.
	 */
	@RequestMapping("/delGenForm")
	@ResponseBody
	public Object delGenForm(String id) {
		GenForm entity = genformService.findGenForm(id);
		entity.setIsUse("N");
		genformService.saveGenForm(entity);
		return new JsonMsg();
	}
	
	/**
	 * 通过配置的表单自动生成网页
	 * 
	 * @param request
	 * @param response
	 * @param formcode
	 *            业务表code
	 * @param id
	 * @param loadformcode
	 *            要加载的表单code
	 * @param newpage
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/form")
	public ModelAndView form(HttpServletRequest request,
			HttpServletResponse response,
			@RequestParam(value = "formcode", required = true) String formcode,
			String id, String loadformcode, String excludeitems,
			String excludepanels,
			@RequestParam(value = "isdetail", defaultValue = "false") boolean isdetail,
			@RequestParam(value = "isappro", defaultValue = "false") boolean isappro,
			@RequestParam(value = "newpage", defaultValue = "false") boolean newpage,
			@RequestParam(value = "editFile", defaultValue = "false") boolean editFile,
			@RequestParam(value = "checkMsg", defaultValue = "false") boolean checkMsg,
			Long msgId)
			throws Exception {
		// Both values are read raw from the request; isPishiForm equal to 'Y' switches the whole
		// request to the handling-sheet layout: style forced to "2", detail mode forced on and the
		// /gen/FormPishi view.
		String pageType = request.getParameter("pageType");
		String isPishiForm = request.getParameter("isPishiForm");
		
		ModelAndView view = new ModelAndView();
		
		view.addObject("formBorder", genformService.getFormBorder());/* 获取设置的表单边线界限值 */
		// A missing isLayer is passed to the view as an empty string.
		view.addObject("isLayer", StrKit.isBlank(request.getParameter("isLayer")) ? "" : request.getParameter("isLayer"));
		// delFile is added only when present; Boolean.valueOf turns any value other than 'true'
		// (ignoring case) into false.
		if (StrKit.notBlank(request.getParameter("delFile"))) {
			view.addObject("delFile", Boolean.valueOf(request.getParameter("delFile")));// 判断删除文件的类型：软删除/上传删除
		}
		// With checkMsg set, a message for this record, the current account and this form code can
		// take over: when its URL is blank or points back to GenForm/form, the user is sent to the
		// to-do detail page and the form is not rendered.
		if (checkMsg) {
			BasMessage msg = basmessageService.findByformCodeAndbusiMainIdAndAccountId(id, SysUtils.getLoginAccountId(), formcode);
			if (msg != null) {
				// 跳转到我的待办
				if (StringUtils.isBlank(msg.getMsgUrl()) || (msg.getMsgUrl()).contains("GenForm/form")) {
					view.setViewName("redirect:/BasMessage/todoDetail?msgid=" + msg.getMsgId() + "&signlePage=false");
					return view;
				}
			}
		}

		// Here msgId only attaches the message to the view; it is passed to getRollableAct again
		// further down.
		if (msgId != null) {
			BasMessage msg = basmessageService.findBasMessage(msgId);
			view.addObject("msg", msg);
		}

		// An unknown form code ends at the 404 view before any form setting is read.
		GenForm form = genformService.findGenFormByCode(formcode);
		if (form == null) {
			view.setViewName("/errorpage/404");
			return view;
		}
		
		/* 如果是处理单，则直接显示为自定义表单样式 */
		view.addObject("formStyle", "Y".equals(isPishiForm) ? "2" : form.getFormStyle());
		view.addObject("printAddr", form.getPrintAddr());
		view.addObject("flowCode", form.getFlowCode());
		view.addObject("id", id);
		// add is true only when no id was supplied, that is, when a new record is being created.
		view.addObject("add", id == null?true:false);
		// isHaveFlow is 'Y' when the form has a non-blank flow code, 'N' otherwise.
		view.addObject("isHaveFlow", StrKit.notBlank(form.getFlowCode()) ? "Y" : "N");
		
		// The raw query string is kept so getFormData can forward every incoming parameter to the
		// data URL.
		String queryString = request.getQueryString();
		// A loadformcode makes the record data come from another form: getFormData checks
		// loadformid before the form's own load URL.
		if (StrKit.notBlank(loadformcode)) {
			GenForm loadform = genformService.findGenFormByCode(loadformcode);
			form.setLoadformid(loadform.getId());
		}
		
		if (form != null) {
			// Custom forms are not built here. The new ModelAndView replaces everything added so
			// far and redirects, context-relative, to the form's own URL, with the request
			// parameters as model attributes that RedirectView appends to the query.
			if (form.getFormType().equals(BuildType.FORM_CUSTOM)) {
				RedirectView redirectView = new RedirectView(form.getFormUrl(), true);
				view = new ModelAndView(redirectView, request.getParameterMap());
			} else {
				view.addObject("newpage", newpage);
				form.setQueryString(queryString);
				// A handling-sheet request is always read-only; otherwise the isdetail parameter
				// decides.
				form.setIsdetail("Y".equals(isPishiForm) ? true : isdetail);
				
				// The fetch must follow setQueryString, because getFormData appends the query
				// string to the load URL. With no id the data is an empty JSONObject.
				Object data = getFormData(request, response, form, id);
				view.addObject("data", data);
				// newpage renders the /common/openFormDetail shell with the raw GenForm instead of
				// a BuildForm, and returns before the hidden-item lookups and buildForm.
				if (newpage) {
					view.addObject("form", form);
					
					// extraJsUrl holds script URLs separated by semicolons; for example
					// 'a.js;b.js' becomes a two-element urlList.
					if (StrKit.notBlank(form.getExtraJsUrl())) {
						view.addObject("urlList",form.getExtraJsUrl().split(";"));
					}
					// Workflow details are added only for an existing record whose data carries
					// processinstid; getRollableAct receives the view itself and adds to it.
					if (id!= null && data != null) {
						JSONObject json = (JSONObject)data;
						if (json.containsKey("processinstid")) {
							flowUtilService.getRollableAct(view, msgId, id.toString(),
									json.getLong("processinstid"), formcode);
							Long processinstid = json.getLong("processinstid");
							// containsKey does not rule out a null value, so the id is checked
							// again before querying work items.
							if (processinstid != null) {
								view.addObject("workitems", flowUtilService.queryWorkItemByDefid(processinstid, null));
								view.addObject("processinstid",processinstid);
							}
						}
					}
					// isHavePishi is set to 'Y' when any panel of the form has type PANEL_FORM_PS
					// and is left unset otherwise.
					List<GenFormPanel> panellist = formPanelService.findByFormID(form.getId());
					for (GenFormPanel p : panellist) {
						if (BuildType.PANEL_FORM_PS.equals(p.getPanelType())) {
							view.addObject("isHavePishi", "Y");
						}
					}
					view.setViewName("/common/openFormDetail");
					
					/* 把前台传递过来的参数带到页面去 */
					Map<String, String[]> map = request.getParameterMap();
					// Every request parameter is copied into the view under its own name, with
					// repeated values joined by commas, e.g. a=1&a=2 gives '1,2'. These entries
					// can replace keys set earlier, such as id or newpage.
					for(String key:map.keySet()){
						view.addObject(key, map.get(key) == null ? "" : StringUtils.join(map.get(key),','));
					}
					
					return view;
				}
				
				/* 判断是否是处理单页面 */
				if("Y".equals(isPishiForm)) {
					view.addObject("pishi", "_pishi");
					view.setViewName("/gen/FormPishi");
				}
				else {
					view.addObject("pishi", "");
					// A form whose style equals FORM_CUSTOM uses /gen/Form_new; any other style
					// uses /gen/Form.
					view.setViewName(BuildType.FORM_CUSTOM.equals(form.getFormStyle()) ? "/gen/Form_new":"/gen/Form");
				}
				form.setIsappro(isappro);
				// For an existing record, configured hidden-item and hidden-panel URLs are called
				// with id and isdetail appended, e.g. id 7 adds '?id=7&isdetail=false', and their
				// responses replace the excludeitems and excludepanels request values.
				if(id != null){
					if (StrKit.notBlank(form.getItemHiddenUrl())) {
						excludeitems = SysUtils.sendHttp(request, response, form.getItemHiddenUrl()+ "?id="+id+"&isdetail="+isdetail).toString();
					}
					if (StrKit.notBlank(form.getPanelHiddenUrl())) {
						excludepanels = SysUtils.sendHttp(request, response, form.getPanelHiddenUrl()+ "?id="+id+"&isdetail="+isdetail).toString();
					}
				}
				// The exclusions, whether from the request or from the hidden URLs, are stored on
				// the form before buildForm receives it.
				form.setExcludeitems(excludeitems);
				form.setExcludepanels(excludepanels);
				if (data != null) {
					JSONObject json = (JSONObject) data;
					// Flow info is looked up only when the data belongs to this form; when another
					// form's data is loaded, its processinstid is cleared so the new record does
					// not carry that process instance.
					if(StrKit.isBlank(loadformcode)){
						Map<String, Object> flowInfo = flowUtilService.getFlowInfo(json.getLong("processinstid"));
						// actDesc is removed before the map is exposed to the page as the flowInfo
						// request attribute.
						flowInfo.remove("actDesc");
						request.setAttribute("flowInfo", flowInfo);
					}else{
						//添加办理要去除流程实例id
						json.put("processinstid", null);
					}
					// For these layouts the view gets the built BuildForm under form, not the
					// GenForm.
					BuildForm buildform = genformService.buildForm(form, id, request, response, data, editFile, pageType, isPishiForm);
					view.addObject("data", data);
					view.addObject("form", buildform);
				} else {
					view.setViewName("/errorpage/404");
				}
			}
			// Common phrases for the logged-in account are added on every path that reaches this
			// line, including the custom-form redirect.
			view.addObject("usuallyLang", wfcommonphraseService.findByAccountOrCommon(getLoginUser(request).getAccountid()));
			return view;
		} else {
			view.setViewName("/errorpage/404");
			return view;
		}
	}
	
	/**
	 * 通过配置的表单自动生成app网页
	 * 
	 * @param request
	 * @param response
	 * @param formcode
	 *            业务表code
	 * @param id
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/appform")
	@ResponseBody
	public Object appform(HttpServletRequest request,
			HttpServletResponse response,
			@RequestParam(value = "formcode", required = true) String formcode,
			String id)
			throws Exception {
		// The app variant hands all lookup and building to buildAppForm and returns its result as
		// the JSON body.
		GenAppForm appfrom= genformService.buildAppForm(formcode, id, request, response);
		return appfrom;
	}

	/**
	 * Re-renders the file list of one panel: the same lookup and data fetch as form, then
	 * buildFilePanel for panelHtmlID into /gen/FormItems/filelist. Unlike form, flow info is
	 * fetched whether or not loadformcode is given.
	 */
	@RequestMapping("/reloadFileList")
	public ModelAndView reloadFileList(
			HttpServletRequest request,
			HttpServletResponse response,
			@RequestParam(value = "formcode", required = true) String formcode,
			String loadformcode,
			String panelHtmlID, 
			String id,
			@RequestParam(value = "isdetail", defaultValue = "false") boolean isdetail, 
			@RequestParam(value = "editFile", defaultValue = "false") boolean editFile)
			throws Exception {
		GenForm form = genformService.findGenFormByCode(formcode);
		String queryString = request.getQueryString();
		// The load form is resolved only when the form exists, since a missing form falls through
		// to the 404 branch below.
		if (form != null && StrKit.notBlank(loadformcode)) {
			GenForm loadform = genformService.findGenFormByCode(loadformcode);
			form.setLoadformid(loadform.getId());
		}
		ModelAndView view = new ModelAndView();
		view.addObject("id", id);
		if (form != null) {
			if (form.getFormType().equals(BuildType.FORM_CUSTOM)) {
				RedirectView redirectView = new RedirectView(form.getFormUrl(),
						true);
				view = new ModelAndView(redirectView, request.getParameterMap());
			} else {

				form.setQueryString(queryString);
				form.setIsdetail(isdetail);
				Object data = getFormData(request, response, form, id);

				if (data != null) {
					JSONObject json = (JSONObject)data;
					Map<String, Object> flowInfo = flowUtilService.getFlowInfo(json.getLong("processinstid"));
					flowInfo.remove("actDesc");
					request.setAttribute("flowInfo", flowInfo);
					BuildForm buildform = genformService.buildFilePanel(form, panelHtmlID, id, null, data, editFile);
					buildform.setIsdetail(isdetail);
					view.setViewName("/gen/FormItems/filelist");
					view.addObject("form", buildform);
					view.addObject("filelistindex", 0);
					// The template gets the first built panel, or an empty BuildPanel when none
					// was built, so it always receives a panel object.
					view.addObject("panel", buildform.getPanels().size() > 0 ? buildform.getPanels().get(0) : new BuildPanel());
				} else {
					view.setViewName("/errorpage/404");
				}
			}
			return view;
		} else {
			view.setViewName("/errorpage/404");
			return view;
		}
	}
	
	/**
	 * 文件模板上传附件
	 * @param request
	 * @param response
	 * @param formcode
	 * @param id
	 * @param isdetail
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/editBizFiles")
	public ModelAndView bizAddFiles(
			HttpServletRequest request,
			HttpServletResponse response,
			@RequestParam(value = "formcode", required = true) String formcode,
			String id, 
			@RequestParam(value = "isdetail", defaultValue = "false") boolean isdetail)
			throws Exception {
		// Builds the template-file editing page from the form and id alone; unlike the other
		// builders, no record data is fetched.
		GenForm form = genformService.findGenFormByCode(formcode);
		String queryString = request.getQueryString();

		ModelAndView view = new ModelAndView();

		if (form != null) {
			if (form.getFormType().equals(BuildType.FORM_CUSTOM)) {
				RedirectView redirectView = new RedirectView(form.getFormUrl(),
						true);
				view = new ModelAndView(redirectView, request.getParameterMap());
			} else {

				form.setQueryString(queryString);
				form.setIsdetail(isdetail);
				BuildForm buildform = genformService.buildBizEditFilePanel(form, id, false);
				buildform.setIsdetail(isdetail);
				view.setViewName("/gen/editBizFiles");
				view.addObject("form", buildform);
				view.addObject("filelistindex", 0);
			}
			return view;
		} else {
			view.setViewName("/errorpage/404");
			return view;
		}
	}

	/**
	 * Same flow as reloadFileList, but panelHtmlID is required and the /gen/FormItems/singlepanel
	 * fragment is rendered.
	 */
	@RequestMapping("/buildSinglePanel")
	public ModelAndView buildSinglePanel(HttpServletRequest request,
			HttpServletResponse response,
			@RequestParam(value = "formcode", required = true) String formcode,
			String loadformcode,
			@RequestParam(value = "panelHtmlID", required = true) String panelHtmlID, String id, String filepkids,
			@RequestParam(value = "isdetail", defaultValue = "false") boolean isdetail, 
			@RequestParam(value = "editFile", defaultValue = "false") boolean editFile)
			throws Exception {
		GenForm form = genformService.findGenFormByCode(formcode);
		String queryString = request.getQueryString();

		if (form != null && StrKit.notBlank(loadformcode)) {
			GenForm loadform = genformService.findGenFormByCode(loadformcode);
			form.setLoadformid(loadform.getId());
		}

		ModelAndView view = new ModelAndView();

		if (form != null) {
			if (form.getFormType().equals(BuildType.FORM_CUSTOM)) {
				RedirectView redirectView = new RedirectView(form.getFormUrl(),
						true);
				view = new ModelAndView(redirectView, request.getParameterMap());
			} else {

				form.setQueryString(queryString);
				form.setIsdetail(isdetail);
				Object data = getFormData(request, response, form, id);

				if (data != null) {
					JSONObject json = (JSONObject)data;
					Map<String, Object> flowInfo = flowUtilService.getFlowInfo(json.getLong("processinstid"));
					flowInfo.remove("actDesc");
					request.setAttribute("flowInfo", flowInfo);
					BuildForm buildform = genformService.buildFilePanel(form, panelHtmlID, id, null, data, editFile);
					buildform.setIsdetail(isdetail);
					view.setViewName("/gen/FormItems/singlepanel");
					view.addObject("form", buildform);
					view.addObject("filelistindex", 0);
					view.addObject("panel", buildform.getPanels().size() > 0 ? buildform
							.getPanels().get(0) : new BuildPanel());
				} else {
					view.setViewName("/errorpage/404");
				}
			}
			return view;
		} else {
			view.setViewName("/errorpage/404");
			return view;
		}
	}

	/**
	 * Fetches the record data for form, reloadFileList, buildSinglePanel and addFormFlow by
	 * calling a configured load URL over HTTP with the form's query string appended. Without an
	 * id, or with an id but no load URL configured, the result is an empty JSONObject. When
	 * loadformid is set, that form's loaddataUrl is used and this form's own is ignored.
	 */
	public Object getFormData(HttpServletRequest request,HttpServletResponse response, GenForm form, String id) throws Exception {
		Object data = new JSONObject();
		if (id != null) {
			String loadurl = "";
			if (form.getLoadformid() != null) {
				GenForm loadform = genformService.findGenForm(form.getLoadformid());
				if (StrKit.notBlank(loadform.getLoaddataUrl())) {
					// The separator depends on whether '?' appears after the first character:
					// '/d/load?t=1' with query 'id=5' gives '/d/load?t=1&id=5', while '/d/load'
					// gives '/d/load?id=5'.
					loadurl = loadform.getLoaddataUrl().indexOf("?") > 0 ? loadform.getLoaddataUrl()+ "&" + form.getQueryString() : loadform.getLoaddataUrl()+ "?" + form.getQueryString();
				}
			} else {
				if (StrKit.notBlank(form.getLoaddataUrl())) {
					loadurl = form.getLoaddataUrl().indexOf("?") > 0 ? form.getLoaddataUrl()+ "&" + form.getQueryString() : form.getLoaddataUrl()+ "?" + form.getQueryString();
				}
			}
			if (StrKit.notBlank(loadurl)) {
				data = SysUtils.sendHttp(request, response, loadurl);
			}
		}
		return data;
	}

	
	
	@RequestMapping("/save")
	@ResponseBody
	public Object save(HttpServletRequest request, FormFileBean formfile){
		System.out.println(request);
		System.out.println(formfile);
		formfile.setPrimaryKey(1l);
		formfile.setProjectId(1l);
		// The account id comes from the logged-in session, not from the bound bean.
		formfile.setAccountid(SysUtils.getLoginAccountId());
		docFormFileService.SaveFormFileBean(formfile);
		
		return new JsonMsg();
	}
	
	@RequestMapping("/testredirect")
	@ResponseBody
	public Object testredirect(HttpServletRequest request){
		
		System.out.println(request.getQueryString());
		return new JsonMsg();
	}
	
	@RequestMapping("/allflow")
	@ResponseBody
	public ModelAndView allFlow(String type,String orgId){
		// The flows found for type and orgId are shown in the /gen/allflow view under the name
		// tables.
		List list = genformService.allFlow(type,orgId);
		ModelAndView view = new ModelAndView();
		view.setViewName("/gen/allflow");
		view.addObject("tables", list);
		return view;
	}
	
	/**
	 * 获取流程和按扭的组合
	 * @param panelId 面板id,不传(null,"")则获取所有组合
	 * @return
	 */
	@RequestMapping("/flowActComb")
	@ResponseBody
	public Object flowActComb(String panelId){
		return genformService.flowActComb(panelId);
	}
	
	/**
	 * 获取当前表单流程和按钮的组合
	 */
	@RequestMapping("/queryFlowActComb")
	@ResponseBody
	public Object queryFlowActComb(String formId){
		// A missing formId returns null instead of reaching the service; an empty string is still
		// passed through.
		if(formId==null)
				return null;
		return genformService.queryFlowActComb(formId);
				
	}
	
	@RequestMapping(value = "/getFormList")
	@ResponseBody
	public List<ComboxNode> getFormList(String q){
		return genformService.getFormList(q);
	}	
	
	@RequestMapping(value = "/getPanelItem")
	@ResponseBody
	public List<ComboxNode> getPanelItem(String formCode,String q){
		return genformService.getPanelItem(formCode,q);
	}	
	
	/**
	 * 进入新建流程界面(选填送办信息)
	 * @param formCode 表单编码
	 * @param request 请求
	 * @param response 
	 * @param model 模型
	 * @return 视图名
	 * @throws Exception 
	 */
	@RequestMapping("/addFormFlow")
	public Object addFormFlow(String formCode, HttpServletRequest request, HttpServletResponse response, Model model) throws Exception {
		//根据表单编码获取表单设置
		GenForm form = (GenForm) BeanUtils.cloneBean(genformService.findGenFormByCode(formCode));
		// The form was cloned above, so setLoadScript, setIsdetail and setQueryString below change
		// only this request's copy.
		model.addAttribute("isLayer", request.getParameter("isLayer"));
		//业务表主键名称
		String pkCol = generatorService.getPK(form.getBusiTable());
		model.addAttribute("pkField", DBPropertyUtil.columnToProperty2(pkCol));
		//业务表单
		model.addAttribute("form", form);
		//保存后是否弹出送办窗口
		model.addAttribute("advices", request.getParameter("advices"));
		//保存后是否提交
		model.addAttribute("submit", request.getParameter("submit"));
		//业务数据id
		model.addAttribute("id", request.getParameter("id"));
		//表单数据加载js函数名
		String loadScript = request.getParameter("loadScript");
		if(StrKit.notNull(loadScript)){
			form.setLoadScript(loadScript);
		}
		// urlParams starts from the incoming query string, or empty when there is none, and gets
		// defaults appended: formcode when absent, isdetail=false when absent. E.g. 'id=9' with
		// formCode F1 becomes 'id=9&formcode=F1&isdetail=false'; with no query string it starts
		// with '&'.
		StringBuffer urlParams = new StringBuffer(StringUtils.defaultString(request.getQueryString()));
		if (StrKit.isBlank(request.getParameter("formcode"))) {
			urlParams.append("&formcode=" + formCode);
		}
		//是否只读
		if (StrKit.isBlank(request.getParameter("isdetail"))) {
			urlParams.append("&isdetail=false");
		} else {
			// An explicit isdetail goes through Boolean.parseBoolean, so anything but 'true' in
			// any case counts as false.
			form.setIsdetail(Boolean.parseBoolean(request.getParameter("isdetail")));
		}
		//额外加载的js地址
		if (StrKit.notBlank(form.getExtraJsUrl())) {
			model.addAttribute("urlList",form.getExtraJsUrl().split(";"));
		}
		//拼接参数
		model.addAttribute("urlParams", urlParams.toString());
		//如果id不为空 那么为修改 业务表单数据加载
		if (StrKit.notNull(request.getParameter("id"))) {
			// This query string, defaults included, is what getFormData forwards to the load URL.
			form.setQueryString(urlParams.toString());
			Object data = getFormData(request, response, form, String.valueOf(request.getParameter("id")));
			JSONObject json = (JSONObject)data;
			// For an existing record with a process, the flow code is the process instance name,
			// and its latest public version is shown; without a process no flow is added.
			Long processinstid = json.getLong("processinstid");
			//如果流程存在  根据流程id获取流程版本和待办信息
			if (processinstid != null) {
				model.addAttribute("workitems", flowUtilService.queryWorkItemByDefid(processinstid, null));
				model.addAttribute("processinstid",processinstid);
				String flowCode = flowUtilService.getProcInstService().findProcessById(processinstid).getProcessInstName();
				model.addAttribute("flow", sbpservice.queryWorkFlowPublicVersion(flowCode));
			}
		}
		//否则为增加数据
		else{
			//获取表单的流程code 默认走表单设置流程 
			GenFormFlow flow=genformflowService.findByFormIdAndApplyOrgs(form.getId(), null, getLoginUser(request).getOrgid().toString());
			// For a new record the form's own flow code is the default, replaced by the
			// org-specific GenFormFlow when one exists for the user's org.
			String flowCode=form.getFlowCode();
			//如发现有表单流程设置走新设置流程
			if(flow!=null){
				flowCode =flow.getFlowCode();
			}
			//查询最新流程版本的信息
			model.addAttribute("flow", sbpservice.queryWorkFlowPublicVersion(flowCode));
		}
		return "/common/addFormFlow";
	}
	/**
	 * 检查组织有流程可选
	 * @param formCode 表单编码
	 * @param request 请求
	 * @return 检测结果
	 */
	@RequestMapping("/checkFormFlow")
	@ResponseBody
	public Object checkFormFlow(String formCode,HttpServletRequest request) {
		//默认走表单设置流程
		GenForm form = genformService.findGenFormByCode(formCode);
		// Same org-specific flow choice as addFormFlow; success is true exactly when the resulting
		// flow code is non-blank, so false means the org has no flow to start.
		GenFormFlow flow=genformflowService.findByFormIdAndApplyOrgs(form.getId(), null, getLoginUser(request).getOrgid().toString());
		String flowCode=form.getFlowCode();
		//有该组织的表单流程设置则走该设置的流程
		if(flow!=null){
			flowCode =flow.getFlowCode();
		}
		JsonMsg msg = new JsonMsg();
		msg.setSuccess(StringUtils.isNotBlank(flowCode)?true:false);
		return msg;
	}
	
	@RequestMapping("/queryMyFlowDrafts")
	@ResponseBody
	public Object queryMyFlowDrafts(int page, int limit, String createDate,
			String flowname) {
		return genformService.queryMyFlowDrafts(page, limit, createDate,
				flowname);
	}
	
	/**
	 * 打印表单
	 */
	@RequestMapping(value="/printform")
	public ModelAndView printform(Long id,String formCode,HttpServletRequest request) {
		ModelAndView view = new ModelAndView();
		
		GenFormPrint genFormPrint = null;/* 打印模板 */
		String printUrl = ""; /* 存放 表单界面地址 或者 打印模板地址 的变量缓存 */
		// 校验有没有id值或表单编码
		if (id==null || StringUtils.isBlank(formCode)) {
			view.setViewName("/errorpage/404");
			return view;
		}
		
		// 判断打印的表单配置是否存在
		GenForm form = genformService.findGenFormByCode(formCode);
		if(form == null){
			view.setViewName("/errorpage/404");
			return view;
		}
		
		// When several active print templates exist for the code, only the first one returned is
		// used.
		List<GenFormPrint> genFormPrintList  =  genFormPrintDao.findByPrintFormCodeAndIsUse(formCode,"Y");
		if(genFormPrintList!=null && genFormPrintList.size()>0){//判断是否有有效的打印配置
			genFormPrint  = genFormPrintList.get(0);
		}
		
		
		if (genFormPrint != null)/* 有，优先 转向 打印模板 */{
			// printUrl is still empty here, so id 5 and code F1 give
			// /GenFormPrint/getPrintPage?id=5&formCode=F1&formcode=F1; the code is sent under both
			// spellings.
			String printAddr = "/GenFormPrint/getPrintPage" + printUrl
					+ (printUrl.indexOf("?") != -1 ? "&" : "?") + "id=" + id
					+ "&formCode=" + formCode+"&formcode="+formCode;
			
			view.setViewName("redirect:" + printAddr);
			return view;
		}
		
		// 如果找不到对应的打印模板，再使用表单配置表里的打印地址
		if (StringUtils.isBlank(form.getPrintAddr())) {//没设置打印地址，默认为本表单
			// 默认为 /GenForm/form
			printUrl = "/GenForm/form?hideCloseBtn=1&newpage=true";
		} else {
			printUrl = form.getPrintAddr();
		}
		// The separator follows whether printUrl already contains '?': the default
		// '/GenForm/form?hideCloseBtn=1&newpage=true' gets '&id=5&formCode=F1&formcode=F1', so the
		// form itself opens as a new page.
		String printAddr = printUrl + (printUrl.indexOf("?") != -1 ? "&" : "?") + "id=" + id + "&formCode=" + formCode
				+"&formcode="+formCode;
		// 转向指定的打印地址
		view.setViewName("redirect:" + printAddr);
		return view;
	}
	
	
	/**
	 * 拷贝表单
	 * @param id
	 * @return
	 * @throws InvocationTargetException 
	 * @throws NoSuchMethodException 
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 */
	@RequestMapping("/copyGenForm")
	@ResponseBody
	public Object copyGenForm(String id) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		// The copy is made by the service; the reply is an empty JsonMsg.
		GenForm entity = genformService.copyGenForm(id);
		entity.setIsUse("N");
		return new JsonMsg();
	}
	
	@RequestMapping(value = "/getPanelItemCom")
	@ResponseBody
	public List<ComboxNode> getPanelItemCom(String formCode,String q){
		return genformService.getPanelItemCom(formCode, q);
	}	
	/**
	 * 关联单据 重定向到相应单据去
	 */
	@RequestMapping("/loadForm")
	public Object loadForm(String loadFormCode,String loadId){
		// Redirects to the read-only form page, passing the code as both formCode and formcode.
		return "redirect:/GenForm/form?formCode="+loadFormCode+"&formcode="+loadFormCode+"&id="+loadId+"&isdetail=true";
	}
	
	@RequestMapping("/selectDate2")
	public Object selectDate2(String fromCode,Model model,String flowCode){
		
		// fromCode is the form code; its business table, primary key property, fields and the
		// given flowCode go to the /common/selectData2 view, and title is added only when
		// non-empty.
		GenForm genfrom = genformService.findGenFormByCode(fromCode);
		
		String pkCol = generatorService.getPK(genfrom.getBusiTable());
		model.addAttribute("pkField", DBPropertyUtil.columnToProperty2(pkCol));
		model.addAttribute("formCode", fromCode);
		model.addAttribute("table", genfrom.getBusiTable());
		model.addAttribute("field", genformService.getFields(fromCode));		
		model.addAttribute("flowCode", flowCode);
		String title  = genformService.getTitle(fromCode);
		if(!StringUtils.isEmpty(title)){
			model.addAttribute("title", title);
		}
		
		return "/common/selectData2";
	}
	

	
}
