package com.dorreria.config;

import com.dorreria.base.common.filter.MenuConfirmFilter;
import com.dorreria.base.common.filter.XssFilter;
import com.dorreria.base.common.spring.CommonSessionListener;
import com.dorreria.base.common.util.freemarker.BuildLeftMenu;
import com.dorreria.base.common.util.freemarker.FormartMoney;
import com.dorreria.base.common.util.freemarker.FormartNumber;
import com.dorreria.base.common.util.freemarker.FreeMarkerViewCustom;
import com.dorreria.base.common.util.freemarker.TransDicCode;

import java.io.File;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.freemarker.FreeMarkerProperties;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.ServletListenerRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.view.freemarker.FreeMarkerConfigurer;
import org.springframework.web.servlet.view.freemarker.FreeMarkerViewResolver;

/**
 * Web配置：FreeMarker视图与共享变量、过滤器、会话监听、登录页图片目录
 */
@Configuration
public class WebConfig implements WebMvcConfigurer {

	@Autowired
	private FreeMarkerConfigurer freeMarkerConfigurer;

	/**
	 * Runs after injection and before any page is rendered, so every template can call these four
	 * objects by the names given.
	 */
	@PostConstruct
	public void sharedVariables() {
		freemarker.template.Configuration configuration = freeMarkerConfigurer.getConfiguration();
		configuration.setSharedVariable("BuildLeftMenu", new BuildLeftMenu());
		configuration.setSharedVariable("FormartMoney", new FormartMoney());
		configuration.setSharedVariable("FormartNumber", new FormartNumber());
		configuration.setSharedVariable("TransDicCode", new TransDicCode());
	}

	/**
	 * The bean name freeMarkerViewResolver replaces Spring Boot's auto-configured resolver of that
	 * name. The properties still supply prefix, suffix and content type, and only the view class
	 * changes.
	 */
	@Bean(name = "freeMarkerViewResolver")
	public FreeMarkerViewResolver freeMarkerViewResolver(FreeMarkerProperties properties) {
		FreeMarkerViewResolver resolver = new FreeMarkerViewResolver();
		properties.applyToMvcViewResolver(resolver);
		resolver.setViewClass(FreeMarkerViewCustom.class);
		return resolver;
	}

	@Override
	public void addResourceHandlers(ResourceHandlerRegistry registry) {
		registry.addResourceHandler("/loginImg/**")
				.addResourceLocations(new File(LoginConfigProperties.baseDir).toURI().toString());
	}

	@Bean
	public FilterRegistrationBean<XssFilter> xssFilter() {
		FilterRegistrationBean<XssFilter> registration = new FilterRegistrationBean<XssFilter>(new XssFilter());
		// Order 1 makes this the first registered filter on every path, ahead of Shiro.
		registration.setOrder(1);
		registration.addUrlPatterns("/*");
		return registration;
	}

	@Bean
	public FilterRegistrationBean<MenuConfirmFilter> menuConfirmFilter() {
		FilterRegistrationBean<MenuConfirmFilter> registration = new FilterRegistrationBean<MenuConfirmFilter>(new MenuConfirmFilter());
		registration.setOrder(4);
		registration.addUrlPatterns("/view/*");
		return registration;
	}

	@Bean
	public ServletListenerRegistrationBean<CommonSessionListener> commonSessionListener() {
		// Registering the listener makes the container report each session's creation and
		// destruction to it.
		return new ServletListenerRegistrationBean<CommonSessionListener>(new CommonSessionListener());
	}
}
