/*
 * Wires Shiro: the realm feeds a web security manager, the filter factory uses that manager to
 * guard URLs, and the factory's filter is registered as a servlet filter. Order 2 places Shiro
 * after WebConfig's order-1 XSS filter and before the order-3 CAS user adapter and the order-4
 * menu filter, so those later filters run with the Shiro subject already bound to the request.
 */
package com.dorreria.config;

import com.dorreria.base.common.cas.CasSetUserAdapterFilter;
import com.dorreria.base.common.shiro.ShiroRealm;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;

import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Shiro配置：Realm、安全管理器、过滤链；单点登录用户适配过滤器排在Shiro之后
 */
@Configuration
public class ShiroConfig {

	@Bean
	public ShiroRealm shiroRealm() {
		return new ShiroRealm();
	}

	@Bean
	public DefaultWebSecurityManager securityManager(ShiroRealm shiroRealm) {
		DefaultWebSecurityManager securityManager = new DefaultWebSecurityManager();
		securityManager.setRealm(shiroRealm);
		return securityManager;
	}

	@Bean
	public ShiroFilterFactoryBean shiroFilter(SecurityManager securityManager) {
		ShiroFilterFactoryBean factory = new ShiroFilterFactoryBean();
		factory.setSecurityManager(securityManager);
		// Unauthenticated requests to guarded paths redirect to the root, which is itself
		// anonymous, so the redirect cannot loop.
		factory.setLoginUrl("/");
		factory.setSuccessUrl("/");
		factory.setUnauthorizedUrl("/errorpage/403");
		Map<String, String> chain = new LinkedHashMap<String, String>();
		chain.put("/", "anon");
		chain.put("/login", "anon");
		// The logout filter ends the subject's session on this path and then redirects.
		chain.put("/logout", "logout");
		chain.put("/static/**", "anon");
		chain.put("/loginImgs/**", "anon");
		chain.put("/loginImg/**", "anon");
		chain.put("/favicon.ico", "anon");
		chain.put("/errorpage/**", "anon");
		chain.put("/error", "anon");
		chain.put("/**", "authc");
		factory.setFilterChainDefinitionMap(chain);
		return factory;
	}

	@Bean
	public FilterRegistrationBean<Filter> shiroFilterRegistration(ShiroFilterFactoryBean shiroFilter) throws Exception {
		// getObject builds the Shiro filter from the factory; registering it explicitly here sets
		// its order and dispatcher types.
		FilterRegistrationBean<Filter> registration = new FilterRegistrationBean<Filter>((Filter) shiroFilter.getObject());
		registration.setOrder(2);
		// Running on forward and error dispatches as well lets forwarded views and error pages see
		// the same authenticated subject.
		registration.setDispatcherTypes(DispatcherType.REQUEST, DispatcherType.FORWARD, DispatcherType.ERROR);
		registration.addUrlPatterns("/*");
		return registration;
	}

	@Bean
	public FilterRegistrationBean<CasSetUserAdapterFilter> casSetUserAdapterFilter() {
		FilterRegistrationBean<CasSetUserAdapterFilter> registration = new FilterRegistrationBean<CasSetUserAdapterFilter>(new CasSetUserAdapterFilter());
		registration.setOrder(3);
		registration.addUrlPatterns("/*");
		return registration;
	}
}
