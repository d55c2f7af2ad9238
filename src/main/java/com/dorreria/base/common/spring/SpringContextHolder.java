/*
 * Keeps the ApplicationContext in a static field once Spring sets it on this bean. Code outside
 * Spring's management can then fetch beans and properties through static methods. Each accessor
 * first checks that the context has been set. Before that it throws IllegalStateException rather
 * than returning null.
 */
package com.dorreria.base.common.spring;

import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 持有Spring ApplicationContext，供非Spring管理的类静态获取bean和配置
 */
@Component("SpringContextHolder")
public class SpringContextHolder implements ApplicationContextAware {

	/**
	 * Static and shared by all callers; written only by setApplicationContext.
	 */
	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		SpringContextHolder.applicationContext = context;
	}

	/**
	 * 取得ApplicationContext
	 */
	public static ApplicationContext getApplicationContext() {
		checkApplicationContext();
		return applicationContext;
	}

	/**
	 * 按类型取bean
	 */
	public static <T> T getBean(Class<T> clazz) {
		checkApplicationContext();
		return applicationContext.getBean(clazz);
	}

	/**
	 * 取某类型的全部bean，key为bean名称
	 */
	public static <T> Map<String, T> getBeansOfType(Class<T> clazz) {
		checkApplicationContext();
		return applicationContext.getBeansOfType(clazz);
	}

	/**
	 * 从Environment中读取配置项，不存在时返回null
	 */
	public static String getProperty(String key) {
		checkApplicationContext();
		return applicationContext.getEnvironment().getProperty(key);
	}

	private static void checkApplicationContext() {
		if (applicationContext == null) {
			// A call made before Spring has created this bean, e.g. from a static initializer,
			// ends here.
			throw new IllegalStateException("applicationContext未注入,请确认SpringContextHolder已被Spring加载");
		}
	}
}
