/*
 * Exposes JSON endpoints under /ReportBaseChart for paging, loading, saving and deleting chart
 * definitions that belong to a report, and hands each call to ReportBaseChartService. Only the
 * save endpoint changes the bound entity before passing it on, and it returns that entity inside a
 * JsonMsg. The other endpoints pass their arguments straight through.
 */
package com.dorreria.report.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.report.entity.ReportBaseChart;
import com.dorreria.report.service.ReportBaseChartService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/ReportBaseChart")
public class ReportBaseChartController extends BaseController {

  @Autowired
  private ReportBaseChartService reportbasechartService;

  /**
   * This endpoint accepts POST only, and results are scoped to one report by reportId. When the
   * client omits them, search defaults to "", page to 1 and rows to 50, while sort and order pass
   * through as given, possibly null.
   */
  @RequestMapping(value = "/pageReportBaseChart", method = RequestMethod.POST)
  @ResponseBody
  public Object pageReportBaseChart(HttpServletRequest request, Long reportId,
      @RequestParam(value = "search", defaultValue = "") String search,
      @RequestParam(value = "page", defaultValue = "1") int page,
      @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {
    return reportbasechartService.PageAll(reportId, search, page, rows, sort, order);
  }

  @RequestMapping("/findReportBaseChart")
  @ResponseBody
  public Object findReportBaseChart(Long id) {
    ReportBaseChart entity = reportbasechartService.findReportBaseChart(id);
    return entity;
  }

  @RequestMapping("/saveReportBaseChart")
  @ResponseBody
  public Object saveReportBaseChart(HttpServletRequest request, ReportBaseChart entity) {
    JsonMsg msg = new JsonMsg();
    // The audit fields and the "Y" flag are set here on every save, new or existing, so any values
    // the client submits for them are overwritten. The same object is then returned, so anything
    // the service sets on it reaches the caller.
    entity.setModifyAccount(getLoginUser(request).getAccountid());
    entity.setModifyTime(new Date());
    entity.setIsUse("Y");
    reportbasechartService.saveReportBaseChart(entity);

    msg.setO(entity);
    return msg;
  }

  @RequestMapping("/delReportBaseChart")
  @ResponseBody
  public Object delReportBaseChart(Long id) {
    reportbasechartService.delReportBaseChart(id);
    return new JsonMsg();
  }


}
