/*
 * Static helpers around Apache Shiro for the calling thread's subject, plus session and cache
 * cleanup for a given account id. The current-user helpers read straight from SecurityUtils, while
 * the session helpers scan every active session held by the Spring-managed CachingSessionDAO.
 * deleteCache can optionally delete the matched session and then tells the authenticator that the
 * user logged out, so cached authorization data is dropped. The DAO is looked up from the Spring
 * context once, when the class is first loaded.
 */
package com.dorreria.base.common.spring;

import cn.hutool.extra.spring.SpringUtil;

import com.dorreria.base.common.util.LoginUser;

import java.security.Principal;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.Authenticator;
import org.apache.shiro.authc.LogoutAware;
import org.apache.shiro.session.Session;
import org.apache.shiro.session.mgt.eis.CachingSessionDAO;
import org.apache.shiro.subject.SimplePrincipalCollection;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.subject.support.DefaultSubjectContext;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;

public class ShiroUtils {
    /**
     * Fetched from the Spring context during class initialization and shared by every method
     * below, so the context must be running before any method here is first called.
     */
    private static CachingSessionDAO sessionDAO = SpringUtil.getBean(CachingSessionDAO.class);
	/***
	 * 获取当前登录用户subject
	 */
	public static Subject getSubjct(){
		return SecurityUtils.getSubject();
	}
	/***
	 * 获取当前登录用户id
	 */
	public static Long getUserId(){
		Object object = getSubjct().getPrincipal();
		// The cast relies on login storing a Long as the principal: any other type throws
		// ClassCastException, and an unauthenticated subject gives a null principal, so the method
		// returns null.
		return (Long)object;
	}
	/***
	 * 退出登录
	 */
	public static void logout(){
		getSubjct().logout();
	}
	/***
	 * 获取全部登录用户信息
	 */
	public static List<Principal> getPrinciples() {
		List<Principal> principals = null;
		sessionDAO.getActiveSessions();
		return principals;
	}
	
    /**
     * 获取当前Session
     */
    public static Session getSession(){
        return SecurityUtils.getSubject().getSession();
    }
	
    /**
     * 删除用户缓存信息
     * @param accountid		用户id
     * @param isRemoveSession	是否移除Session
     * @Description 该方法会移除指定登录用户的session
     */
    
	public static void deleteCache(Long accountid, boolean isRemoveSession){
        Session session = null;
        Collection<Session> sessions = sessionDAO.getActiveSessions();
        SimplePrincipalCollection principalCollection  = null ;
        SimplePrincipalCollection matchedPrincipals = null;
        // The loop does not stop at a match. If one account has several sessions, each is deleted
        // when isRemoveSession is true, and session and matchedPrincipals end up holding the last
        // match.
        for(Session sessionInfo : sessions){
            //遍历Session,找到该用户id对应的Session
        	principalCollection = (SimplePrincipalCollection) sessionInfo.getAttribute(DefaultSubjectContext.PRINCIPALS_SESSION_KEY);
			if (principalCollection == null) {
				continue;
			}
			// The primary principal is cast to Long, the same principal shape that getUserId
			// expects.
			Long accid = (Long)principalCollection.getPrimaryPrincipal();
			if (accid == null) {
				continue;
			}
            if(Objects.equals(accid, accountid)){
                session=sessionInfo;
                matchedPrincipals = principalCollection;
                if (isRemoveSession) {
					sessionDAO.delete(session);
				}
            }
        }
        // With no session for the account, the method returns without touching the authorization
        // cache.
        if(session==null||matchedPrincipals==null){
            return;
        }
        //删除session
        if (isRemoveSession) {
			sessionDAO.delete(session);
		}
      //删除Cache，再访问受限接口时会重新授权
        DefaultWebSecurityManager securityManager = (DefaultWebSecurityManager) SecurityUtils.getSecurityManager();
        Authenticator authc = securityManager.getAuthenticator();
        ((LogoutAware) authc).onLogout(matchedPrincipals);
    }
   
	/**
	 * This matches on the LoginUser stored under the LOGIN_USER session attribute rather than on
	 * the Shiro principal. It returns the first session whose account id matches, or null.
	 */
	private static Session getSessionByUsername(Long accountId) {
		Collection<Session> sessions = sessionDAO.getActiveSessions();
		for (Session session : sessions) {
			LoginUser attribute = (LoginUser) session.getAttribute("LOGIN_USER");
			if (attribute == null) {
				continue;
			}
			Long accid = attribute.getAccountid();
			if (accid == null) {
				continue;
			}
			if (Objects.equals(accid, accountId)) {
				return session;
			}
		}
		return null;
	}
   
  

}
