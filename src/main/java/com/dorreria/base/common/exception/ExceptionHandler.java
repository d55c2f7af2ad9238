/*
 * Global Spring MVC exception resolver at order 0. It first logs the exception along with the URL,
 * HTTP method, request parameters as JSON and the session user. Next it builds a title and detail
 * for the client: a generic message by default, a refresh hint for optimistic-lock failures, and
 * the exception's own message for InvoiceDuplicatedException and GEPSBisException. A
 * FileStoreException goes to the filenotfound view. AJAX, form-encoded and multipart requests get
 * a JsonMsg(false, …) written straight into the response. All other requests get the 404 view.
 */
package com.dorreria.base.common.exception;

import com.alibaba.fastjson.JSON;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.doc.common.util.FileStoreException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.core.annotation.Order;
import org.springframework.orm.ObjectOptimisticLockingFailureException;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

@Component
@Order(0)
public class ExceptionHandler implements HandlerExceptionResolver {

    public static Logger loger = Logger.getLogger(ExceptionHandler.class);

    public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        // The resolver is created only so that isMultipart can be called on the request further
        // down.
        CommonsMultipartResolver multipartResolver = new CommonsMultipartResolver(request.getSession().getServletContext());

        String errorUrl = request.getRequestURI();
        String method = request.getMethod();
        LoginUser loginuser = (LoginUser) request.getSession().getAttribute("LOGIN_USER");
        // For example, a user in org A, dept B, named C, with account 7 gives
        // "A-B-C[accountid:7]"; with no user it is empty.
        String userinfor = (loginuser == null) ? "" : loginuser.getOrgName() + "-"
                + loginuser.getDeptName() + "-" + loginuser.getAccountName() + "[accountid:"
                + loginuser.getAccountid() + "]";
        String errorParams = JSON.toJSONString(request.getParameterMap());
        String errorMsg = "请求:[URL:" + errorUrl + " method:" + method + "]," + "参数:["
                + errorParams + "],用户信息:[" + userinfor + "]";

        Map<String, Object> model = new HashMap<String, Object>();
        // 获取异常信息
        String exceptionMsgTitle = (ex.getMessage() == null) ? "服务器异常，请联系系统管理员" : ex.getMessage();
        String exceptionMsgDetail = errorMsg + "\n" + exceptionMsgTitle;
        // The logged detail has three lines: the request summary, then the exception message, then
        // the cause's message. When the message or the cause is null, the generic text takes its
        // place.
        exceptionMsgDetail += "\n" + ((ex.getCause() == null) ? "服务器异常，请联系系统管理员" : ex.getCause().getMessage());
        loger.error(exceptionMsgDetail,ex);

        // 异常对象
        model.put("ex", ex);
        // 异常信息
        model.put("errorMsg", "服务器异常，请联系系统管理员");

        Map<String,Object> msgobject=new HashMap<String,Object>();
        msgobject.put("title", "系统开个小差,请联系系统管理员");
        msgobject.put("detail", "服务器异常，请联系系统管理员");
        // The checks run in order and only one branch runs. For the two business exceptions, the
        // client sees exactly the exception message in both fields.
        if(ex instanceof ObjectOptimisticLockingFailureException)
        {
            msgobject.put("title", "数据已经被修改，请刷新后重试");
            msgobject.put("detail","数据已经变更，请刷新后重试");
        }else if(ex instanceof InvoiceDuplicatedException)
        {
            msgobject.put("title", ex.getMessage());
            msgobject.put("detail",ex.getMessage());
        }
        else if(ex instanceof GEPSBisException)
        {
            msgobject.put("title", ex.getMessage());
            msgobject.put("detail",ex.getMessage());
        }

        // The test uses exact class equality, so a subclass of FileStoreException does not take
        // this path and falls through to the JSON or 404 handling.
        if (ex.getClass().equals(FileStoreException.class)) {
            return new ModelAndView("/errorpage/filenotfound", model);
        } else {
            response.setHeader("Content-Type", "text/html;charset=UTF-8");
            PrintWriter out = null;
            String xRequestedWith = request.getHeader("X-Requested-With");
            String contenttype = request.getContentType();
            // Any one of these three is enough for a JSON reply: a non-empty X-Requested-With
            // header, a form-urlencoded content type, or a multipart request.
            if (!StringUtils.isEmpty(xRequestedWith)
                    || "application/x-www-form-urlencoded".equals(contenttype)
                    || multipartResolver.isMultipart(request)) {
                try {
                    out = response.getWriter();
                    out.write(JSON.toJSONString(new JsonMsg(false,msgobject)).toString());
                    out.flush();
                } catch (IOException e) {
                    loger.error("GEPSExceptionHandler捕获到异常。",e);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                            loger.error("GEPSExceptionHandler捕获到异常。",e);
                        }
                    }
                }
                // An empty ModelAndView tells Spring that the exception is handled and that the
                // response has already been written, so no view is rendered.
                return new ModelAndView();
            } else {
                // 返回视图
                return new ModelAndView("/errorpage/404", model);
            }
        }
    }

    /**
     * 跨站点脚本处理
     */
    private String cleanXSS(String value) {
        // Applies a fixed series of replacements in order: first angle brackets, then parentheses,
        // then single quotes; after that it strips eval(...) patterns, quoted javascript: strings
        // and the literal word script.
        value = value.replaceAll("<", "& lt;").replaceAll(">", "& gt;");
        value = value.replaceAll("\\(", "& #40;").replaceAll("\\)", "& #41;");
        value = value.replaceAll("'", "& #39;");
        value = value.replaceAll("eval\\((.*)\\)", "");
        value = value.replaceAll("[\\\"\\'][\\s]*javascript:(.*)[\\\"\\']", "\"\"");
        value = value.replaceAll("script", "");
        return value;
    }
}
