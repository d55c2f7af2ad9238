/*
 * Exposes endpoints under /ReportBaseDs for a report's data sources: a tree listing, loading by
 * id, saving and deleting, all through ReportBaseDsService. Before saving, the SQL script is
 * checked against ReportBaseController.FORBIDDEN_SQL, so both controllers reject the same
 * keywords. Audit stamping follows the same rules as report saves.
 */
package com.dorreria.report.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.report.entity.ReportBaseDs;
import com.dorreria.report.service.ReportBaseDsService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/ReportBaseDs")
public class ReportBaseDsController extends BaseController {

  @Autowired
  private ReportBaseDsService reportbasedsService;

  /**
   * This endpoint is POST-only and returns the data sources of the given report, shaped as a tree
   * by the service.
   */
  @RequestMapping(value = "/treeReportBaseDs", method = RequestMethod.POST)
  @ResponseBody
  public Object treeReportBaseDs(Long reportId) {
    return reportbasedsService.treeReportBaseDs(reportId);
  }

  @RequestMapping("/findReportBaseDs")
  @ResponseBody
  public Object findReportBaseDs(Long id) {
    ReportBaseDs entity = reportbasedsService.findReportBaseDs(id);
    return entity;
  }

  @RequestMapping("/saveReportBaseDs")
  @ResponseBody
  public Object saveReportBaseDs(HttpServletRequest request, ReportBaseDs entity, HttpServletResponse response) {
    JsonMsg msg = new JsonMsg();

    String sql = entity.getSqlScript();
    // Uses the same whole-word, case-insensitive keyword check as report saves; a match returns a
    // 403 and skips the service call.
    if (ReportBaseController.FORBIDDEN_SQL.matcher(sql).find()) {
      msg.setSuccess(false);
      msg.setMsg("sql包含非法字符");
      response.setStatus(HttpServletResponse.SC_FORBIDDEN);
      return msg;
    }
    // Only new records, those with no id yet, get creator and creation time. The saved entity is
    // returned in the JsonMsg, unlike report saves.
    if (entity.getId() == null) {
      entity.setCreateBy(getLoginUser(request).getAccountid());
      entity.setCreateTime(new Date());
    }
    entity.setModifyAccount(getLoginUser(request).getAccountid());
    entity.setModifyTime(new Date());
    entity.setIsUse("Y");
    reportbasedsService.saveReportBaseDs(entity);

    msg.setO(entity);
    return msg;
  }

  @RequestMapping("/delReportBaseDs")
  @ResponseBody
  public Object delReportBaseDs(Long id) {
    reportbasedsService.delReportBaseDs(id);
    return new JsonMsg();
  }


}
