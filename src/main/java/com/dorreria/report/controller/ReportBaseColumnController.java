/*
 * Exposes JSON endpoints under /ReportBaseColumn that list, load, save and delete report column
 * definitions through ReportBaseColumnService. Unlike the chart and data-source controllers,
 * saving records no account or time stamps; it only forces the in-use flag.
 */
package com.dorreria.report.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.report.entity.ReportBaseColumn;
import com.dorreria.report.service.ReportBaseColumnService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/ReportBaseColumn")
public class ReportBaseColumnController extends BaseController {

  @Autowired
  private ReportBaseColumnService reportbasecolumnService;

  /**
   * The list is not paged: the search text (default "") and the id go to queryAll, which returns
   * every match in one response.
   */
  @RequestMapping(value = "/pageReportBaseColumn", method = RequestMethod.POST)
  @ResponseBody
  public Object pageReportBaseColumn(HttpServletRequest request,
      @RequestParam(value = "search", defaultValue = "") String search, Long id) {
    return reportbasecolumnService.queryAll(search, id);
  }

  @RequestMapping("/findReportBaseColumn")
  @ResponseBody
  public Object findReportBaseColumn(Long id) {
    ReportBaseColumn entity = reportbasecolumnService.findReportBaseColumn(id);
    return entity;
  }

  @RequestMapping("/saveReportBaseColumn")
  @ResponseBody
  public Object saveReportBaseColumn(HttpServletRequest request, ReportBaseColumn entity) {
    JsonMsg msg = new JsonMsg();
    // The flag is forced to "Y" whatever the client sent, and the saved entity object is echoed
    // back in the JsonMsg.
    entity.setIsUse("Y");
    reportbasecolumnService.saveReportBaseColumn(entity);

    msg.setO(entity);
    return msg;
  }

  @RequestMapping("/delReportBaseColumn")
  @ResponseBody
  public Object delReportBaseColumn(Long id) {
    reportbasecolumnService.delReportBaseColumn(id);
    return new JsonMsg();
  }


}
