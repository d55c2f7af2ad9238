/*
 * Serves the form-file (invoice/reimbursement document) endpoints. Paging passes many optional
 * filters and sort settings to DocFormFileService. Save first rejects a record whose bill number
 * and code already exist whenever a bill type is given. It then stamps modifier details from the
 * logged-in user on every save and creator details only on new records, and forces isUse to "Y".
 * Delete passes a string of ids to the service.
 */
package com.dorreria.doc.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.doc.entity.DocFormFile;
import com.dorreria.doc.service.DocFormFileService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/DocFormFile")
public class DocFormFileController extends BaseController {

    @Autowired
    private DocFormFileService docFormFileService;

    @RequestMapping(value = "/pageDocFormFile", method = RequestMethod.POST)
    @ResponseBody
    public Object pageDocFormFile(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
                                  @RequestParam(value = "page", defaultValue = "1") int page,
                                  @RequestParam(value = "rows", defaultValue = "50") int rows, String startDate, String endDate, String applyPerson, String invoceType, String fileNature, String reimbursed, String sort, String order) {
        // The service's parameter order differs from the request's: fileNature and reimbursed go
        // first, then search, the dates, applyPerson and invoceType, then paging and sorting. Any
        // filter not sent arrives as null.
        return docFormFileService.PageAll(fileNature, reimbursed, search, startDate, endDate, applyPerson, invoceType, page, rows, sort, order);
    }

    @RequestMapping("/findDocFormFile")
    @ResponseBody
    public Object findDocFormFile(Long id) {
        DocFormFile entity = docFormFileService.findDocFormFile(id);
        return entity;
    }

    @RequestMapping("/saveDocFormFile")
    @ResponseBody
    public Object saveDocFormFile(HttpServletRequest request, DocFormFile entity) {
        JsonMsg msg = new JsonMsg();
        //有发票类型时，判断发票号、发票代码是否重复
        if (StringUtils.isNotBlank(entity.getBillType())) {
            // The record's own formFileId is passed along with the bill number and code; for a new
            // record that id is null.
            boolean repeat = docFormFileService.checkInvoiceRepeat(entity.getBillNo(), entity.getBillCode(), entity.getFormFileId());
            // A duplicate always blocks the save, whatever isUse value the request carries,
            // since isUse is forced to "Y" below.
            if (repeat) {
                // The reply carries the duplicate number and code, for example "[123, 456]", with
                // success set to false, and nothing is saved.
                msg.setMsg("发票" + "[" + entity.getBillNo() + ", " + entity.getBillCode() + "]已经存在，请检查后重新上传");
                msg.setSuccess(false);
                return msg;
            }
        }

        // getLoginUser is called for each save; the modifier account and time are refreshed even
        // when the record already exists.
        entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        // A null id means a new record, so only then are the creator account and creation time
        // set; existing records keep whatever creator values were bound.
        if (entity.getFormFileId() == null) {
            entity.setCreateAccount(getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }

        docFormFileService.saveDocFormFile(entity);
        msg.setO(entity);
        return msg;
    }

    @RequestMapping("/delDocFormFile")
    @ResponseBody
    public Object delDocFormFile(String ids) {
        // The ids string is passed unparsed; splitting it into individual ids is left to the
        // service.
        docFormFileService.delDocFormFile(ids);
        return new JsonMsg();
    }

}
