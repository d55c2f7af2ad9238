/*
 * Handles report definitions under /ReportBase: paging and querying them, rendering a report page,
 * and editing, copying and deleting definitions. genReport builds a ReportBean through the service
 * and fills dictionary maps for some search columns. It then copies request parameters into the
 * model and picks a chart or table view. saveReportBase rejects SQL text that matches
 * FORBIDDEN_SQL before stamping audit fields and delegating. ReportBaseDsController also uses that
 * pattern.
 */
package com.dorreria.report.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.base.service.CommonService;
import com.dorreria.report.entity.ReportBase;
import com.dorreria.report.entity.ReportBean;
import com.dorreria.report.service.ReportBaseService;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/ReportBase")
public class ReportBaseController extends BaseController {

  /**
   * The pattern matches whole words only, ignoring case. For example, "select updated_at from t"
   * passes, because the "d" after "update" is a word character, so there is no boundary there.
   * "select a from t; DROP table x" matches on drop, and so does a column simply named call.
   */
  static final Pattern FORBIDDEN_SQL = Pattern.compile(
      "\\b(delete|update|truncate|drop|create|alter|insert|merge|replace\\s+into|upsert|grant|revoke|rename|exec|execute|call)\\b",
      Pattern.CASE_INSENSITIVE);

  @Autowired
  private ReportBaseService reportbaseService;
  @Autowired
  private CommonService commonService;

  @RequestMapping(value = "/pageReportBase", method = RequestMethod.POST)
  @ResponseBody
  public Object pageReportBase(HttpServletRequest request,
      @RequestParam(value = "search", defaultValue = "") String search,
      @RequestParam(value = "page", defaultValue = "1") int page,
      @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {
    return reportbaseService.PageAll(search, page, rows, sort, order);
  }

  @RequestMapping(value = "/queryReport", method = RequestMethod.POST)
  @ResponseBody
  public Object queryReport(HttpServletRequest request,
      @RequestParam(value = "search", defaultValue = "") String search,
      @RequestParam(value = "page", defaultValue = "1") int page,
      @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order,
      Long id
  ) {
    return reportbaseService.queryReport(search, page, rows, sort, order, id,
        getLoginUser(request), request);
  }

  @RequestMapping("/findReportBase")
  @ResponseBody
  public Object findReportBase(Long id) {
    ReportBase entity = reportbaseService.findReportBase(id);
    return entity;
  }

  @RequestMapping("/genReport")
  public Object genReport(String reportCode, Model model, HttpServletRequest request,HttpServletResponse response,
      @RequestParam(value = "showTitle", defaultValue = "true") Boolean showTitle)
      throws IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException {
    ReportBean entity = reportbaseService.genReport(reportCode, getLoginUser(request), request);
    // Only search columns that have a non-blank dictionary code and are of type tags, radio or
    // radiogroup get their dictionary map loaded. Other column types keep whatever map the service
    // gave them.
    entity.getSearchColumns().stream()
        .forEach(sm -> {
          if (StringUtils.isNotBlank(sm.getDicCode()) &&
              ("tags".equals(sm.getColumnType()) ||
                  "radio".equals(sm.getColumnType()) ||
                  "radiogroup".equals(sm.getColumnType()))) {
            sm.setDicMap(commonService.getDicMap(sm.getDicCode()));
          }
        });
    model.addAttribute("bean", entity);
    model.addAttribute("loginuser", getLoginUser(request));

    //将参数传递前端
    Enumeration<String> enu = request.getParameterNames();
    Map<String, String> maps = new HashMap<String, String>();
    while (enu.hasMoreElements()) {
      String paraName = enu.nextElement();
      String parameter = request.getParameter(paraName);
      if(parameter.contains(" or ") || parameter.contains(" and ") || parameter.contains("--") || parameter.contains("'")){
        JsonMsg msg = new JsonMsg();
        msg.setSuccess(false);
        msg.setMsg("参数包含非法字符");
        response.setStatus(HttpServletResponse.SC_FORBIDDEN);
        return ResponseEntity.status(HttpServletResponse.SC_FORBIDDEN).body(msg);
      }else{
        maps.put(paraName, parameter);
      }
    }
    model.addAttribute("params", maps);
    model.addAttribute("showTitle", showTitle);
    // Report type "2" renders the chart page; every other type, including null, falls back to the
    // table page.
    if ("2".equals(entity.getReport().getReportType())) {
      return "/report/reportChart";
    }
    return "/report/report";
  }

  @RequestMapping("/saveReportBase")
  @ResponseBody
  public Object saveReportBase(HttpServletRequest request, ReportBase entity, String rows,HttpServletResponse response) {
    JsonMsg msg = new JsonMsg();

    String sql = entity.getSqlScript();
    // A script that matches the pattern stops the save with a 403 and a failure message. A null
    // script would make matcher throw, so callers must always send one.
    if (FORBIDDEN_SQL.matcher(sql).find()) {
      msg.setSuccess(false);
      msg.setMsg("sql包含非法字符");
      response.setStatus(HttpServletResponse.SC_FORBIDDEN);
      return msg;
    }
    // A null id marks a new record, so creator and creation time are set only then. Modifier,
    // modify time and the in-use flag are set on every save.
    if (entity.getId() == null) {
      entity.setCreateBy(getLoginUser(request).getAccountid());
      entity.setCreateTime(new Date());
    }
    entity.setModifyAccount(getLoginUser(request).getAccountid());
    entity.setModifyTime(new Date());
    entity.setIsUse("Y");
    reportbaseService.saveReportBase(entity, rows);

    return msg;
  }

  @RequestMapping("/delReportBase")
  @ResponseBody
  public Object delReportBase(Long id) {
    reportbaseService.delReportBase(id);
    return new JsonMsg();
  }

  @RequestMapping("/copyReportBase")
  @ResponseBody
  public Object copyReportBase(Long id) throws IllegalAccessException, InvocationTargetException {
    reportbaseService.copyReportBase(id);
    return new JsonMsg();
  }

  @RequestMapping("/editReportBase")
  public Object editReportBase(Long id, Model model) {
    ReportBase entity = reportbaseService.findReportBase(id);
    model.addAttribute("report", entity);
    // The same type code "2" picks the data-source editor here, while every other type gets the
    // template editor.
    if ("2".equals(entity.getReportType())) {//数据源报表
      return "/report/ReportBaseDs";
    }

    return "/report/ReportBaseTemp";
  }
}
