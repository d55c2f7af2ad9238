/*
 * Builds the workflow process engine from the Spring application context and keeps it for callers
 * of getInstance. Destroying the bean does no shutdown work.
 */
package com.dorreria.workflow.controller;

import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.ProcessEngineBuilder;
import com.ustcsoft.usiflow.service.filter.LoggerProcessFilter;
import com.ustcsoft.usiflow.service.filter.TransCtrlFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ProcessEnginerHolder implements ApplicationContextAware, DisposableBean {

	private static Logger logger = LoggerFactory.getLogger(ProcessEnginerHolder.class);

	private ProcessEngine processEngine;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Spring calls this once the context is available, so getInstance returns null before
		// then. The logging filter is added before the transition control filter.
		processEngine = new ProcessEngineBuilder(applicationContext).buildProcessEngine();
		processEngine.addFilter(new LoggerProcessFilter());// 添加日志监控
		processEngine.addFilter(new TransCtrlFilter());//流转监控
		logger.info("UsiFlow 流程引擎启动成功");
	}

	public ProcessEngine getInstance() {
		return processEngine;
	}

	@Override
	public void destroy() throws Exception {

	}
}
