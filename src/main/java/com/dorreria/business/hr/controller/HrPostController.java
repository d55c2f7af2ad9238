/*
 * Exposes HTTP endpoints under /HrPost for paging, listing, reading, saving and deleting job-post
 * records, and for building a post combo tree. Organisation scoping comes from the logged-in user:
 * the list endpoint looks up the user's active employee account to find the organisation, and the
 * combo endpoint falls back to the session organisation. Saves fill the modify fields every time,
 * and fill the create fields only when the post has no id yet.
 */
package com.dorreria.business.hr.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.base.dao.BasEmpAccountDao;
import com.dorreria.base.entity.BasEmpAccount;
import com.dorreria.business.hr.entity.HrPost;
import com.dorreria.business.hr.service.HrPostService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * cerp HrPostController .
 */
@Controller
@RequestMapping("/HrPost")
public class HrPostController extends BaseController {

    /**
     * Service that holds all post queries and persistence.
     */
    @Autowired
    private HrPostService hrpostService;

    /**
     * DAO used only to turn the login account into its employee account and organisation.
     */
    @Autowired
    private BasEmpAccountDao basEmpAccountDao;

    /**
     * 分页查询.
     * @param request HttpServletRequest.
     * @param search 关键字.
     * @param page 页码.
     * @param rows 分页查询数据条数.
     * @param orgId String.
     * @param deptId String.
     */

    @RequestMapping(value = "/pageHrPost", method = RequestMethod.POST)
    @ResponseBody
    public Object pageHrPost(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page,
                             @RequestParam(value = "rows", defaultValue = "50") int rows, String orgId, String deptId, String sort, String order) {
        // Sorting and organisation or department filtering are passed through unchanged; page and
        // rows default to 1 and 50.
        return hrpostService.PageAll(search, page, rows, orgId, deptId, sort, order);
    }

    /**
     * hr查询所有的岗位和岗位组.
     * @param request HttpServletRequest.
     */

    @RequestMapping(value = "/queryHrPost")
    @ResponseBody
    public Object queryHrPost(HttpServletRequest request) {
        Long login = getLoginUser(request).getAccountid();
        // Only an account record marked "Y" is matched, so an inactive account yields null here.
        BasEmpAccount basEmpAccount = basEmpAccountDao.findByAccountIdAndIsUse(login, "Y");
        Long orgId = null;
        // With no active account, orgId stays null and the service is asked for posts without an
        // organisation.
        if (basEmpAccount != null) {
            orgId = basEmpAccount.getOrgId();
        }
        // The result is whatever the service builds for that organisation, posts and post groups
        // as the method's description states.
        return hrpostService.queryHrPostList(orgId);
    }

    /**
     * 读取一个实体.
     * @param id 主键.
     */
    @RequestMapping(value = "/findHrPost")
    @ResponseBody
    public Object findHrPost(Long id) {
        HrPost entity = hrpostService.findHrPost(id);
        return entity;
    }

    /**
     * 保存一个实体.
     * @param entity HrPost.
     * @param request HttpServletRequest.
     */
    @RequestMapping("/saveHrPost")
    @ResponseBody
    public Object saveHrPost(HttpServletRequest request, HrPost entity) {
        JsonMsg msg = new JsonMsg();
        entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        // A null postId marks a new post, so creator and creation time are set once and are not
        // overwritten on later edits.
        if (entity.getPostId() == null) {
            entity.setCreateAccount(getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }
        hrpostService.saveHrPost(entity);
        msg.setO(entity);
        return msg;
    }

    /**
     * 删除.
     * @param id Long id.
     */

    @RequestMapping("/delHrPost")
    @ResponseBody
    public Object delHrPost(Long id) {
        // No account is passed here, unlike the family-member delete, so the service gets only the
        // id.
        hrpostService.delHrPost(id);
        return new JsonMsg();
    }
    /**
     * 岗位combotree.
     * @param request HttpServletRequest.
     * @param orgId Long.
     * @param deptId Long.
     */

    @RequestMapping("/combo")
    @ResponseBody
    public Object combo(HttpServletRequest request, Long orgId, Long deptId) {
        // An explicit orgId parameter wins, and the session organisation is used only when none is
        // sent; deptId is never defaulted.
        if (orgId == null) {
            orgId = getLoginUser(request).getOrgid();
        }
        return hrpostService.combo(orgId, deptId);
    }

}
