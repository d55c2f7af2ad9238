/*
 * Servlet filter that keeps the session's LOGIN_USER in step with the account id held by the
 * authenticated Shiro subject. When the session has no user, or holds a different account, it
 * loads the account and employee through beans fetched from the web application context. If an old
 * user is present, it is logged out and removed from the online list. A new LoginUser is then
 * built by CommonService and registered as online. Every request, authenticated or not, then gets
 * a P3P header and continues down the chain.
 */
package com.dorreria.base.common.cas;

import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.controller.BaseController;
import com.dorreria.base.entity.BasEmp;
import com.dorreria.base.entity.BasEmpAccount;
import com.dorreria.base.service.BasEmpAccountService;
import com.dorreria.base.service.BasEmpService;
import com.dorreria.base.service.CommonService;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.springframework.util.StringUtils;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 改造单点登录功能，建立根据中心服务LOGIN_USER属性变更本系统LOGIN_USER方法
 */
public class CasSetUserAdapterFilter extends BaseController implements Filter {
    private static final Logger LOG = Logger.getLogger(CasSetUserAdapterFilter.class.getName());

    public void destroy() {

    }
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        Subject currentUser = SecurityUtils.getSubject();
        HttpServletRequest httpRequest= (HttpServletRequest) request;

        // 过滤请求
        if (currentUser.isAuthenticated()) {
            // Passing false means no new session is created here; the existing one is read for the
            // current user.
            HttpSession session = httpRequest.getSession(false);
            LoginUser loginUser = (LoginUser) session.getAttribute("LOGIN_USER");
            //获取登录人的accountId
            String accountId = (String) currentUser.getPrincipal();
            //判断是否读取到用户并且用户是否同cas一致，不一致进行用户信息转换
            if (!StringUtils.isEmpty(accountId) && (loginUser == null || ! String.valueOf(loginUser.getAccountid()).equals(accountId))) {
            //初始化信息转换
                WebApplicationContext wct = WebApplicationContextUtils.getWebApplicationContext(session.getServletContext());
                // The services are looked up by bean name from the web application context, not
                // injected, so these names must match the registered bean names.
                BasEmpAccountService basEmpAccountService = (BasEmpAccountService) wct.getBean("BasEmpAccountService");
                // The principal is parsed as a long, so it must be a numeric string; a non-numeric
                // id makes Long.parseLong throw NumberFormatException.
                BasEmpAccount account=basEmpAccountService.findById(Long.parseLong(accountId));         //获取人员账号信息
                CommonService commonService = (CommonService) wct.getBean("CommonService");
                BasEmpService basEmpService = (BasEmpService) wct.getBean("BasEmpService");
                BasEmp emp = basEmpService.findEmpByempId(account.getEmpId());   //获取用户信息
                if (emp != null) {
                    //根据登陆人session信息 获取返回LoginUser对象
                    if (loginUser != null) {
                        //销毁原session账号信息
                        session.removeAttribute("LOGIN_USER");
                        // The old user is dropped from the session and the online list, and a
                        // logout log is written for it, before the new login, so the session never
                        // holds two users.
                        CommonService.delOnlineUser(loginUser);
                        //写入退出日志记录
                        commonService.setLogOutLog(session.getId(), loginUser.getAccountid());
                    }
                    // The returned LoginUser replaces the local variable and is the object
                    // registered as online on the next line.
                    loginUser = commonService.setSessionAndLogInLog(session, emp, Long.parseLong(accountId), SysUtils.getIpAddr(httpRequest));
                    CommonService.addOnlineUser(loginUser);
                } else {

                    // With no matching employee, the session is left as it was and the request
                    // still goes on through the chain.
                    LOG.error( "系统登陆用户无法找对对应帐套" );
                }
            }
        }

        HttpServletResponse resp = (HttpServletResponse) response;
        // The P3P compact policy header is added to every response that passes through, whatever
        // the login state.
        resp.addHeader("P3P", "CP=CAO PSA OUR");
        chain.doFilter(request, response);

    }


    public void init(FilterConfig fConfig) throws ServletException {

    }

}
