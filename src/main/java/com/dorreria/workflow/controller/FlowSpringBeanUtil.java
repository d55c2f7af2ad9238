/*
 * Lists the names of Spring beans that implement one of the workflow engine's extension
 * interfaces, chosen by the interface's simple name given as a string. querySpringBean looks up
 * all beans of that type through SpringContextHolder. It hands the resulting name-to-bean map to
 * parseBeanMethodInfo, which keeps only the names.
 */
package com.dorreria.workflow.controller;

import com.dorreria.base.common.spring.SpringContextHolder;
import com.ustcsoft.usiflow.service.spi.IActivateRuleAction;
import com.ustcsoft.usiflow.service.spi.IActivityTriggerEvent;
import com.ustcsoft.usiflow.service.spi.IApplicationExecptionAction;
import com.ustcsoft.usiflow.service.spi.IParticipantService;
import com.ustcsoft.usiflow.service.spi.IProcessTriggerEvent;
import com.ustcsoft.usiflow.service.spi.IToolAppAction;
import com.ustcsoft.usiflow.service.spi.IWorkItemTriggerEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class FlowSpringBeanUtil {

	/**
	 * The type must match one of the seven interface simple names exactly, case included, such as
	 * "IToolAppAction". Any other value, null included, falls through every branch and returns
	 * null rather than an empty list.
	 */
	public static List<String> querySpringBean(String type) {
		List<String> list=null;
		if ("IToolAppAction".equals(type)) {
			Map<String,IToolAppAction> map=SpringContextHolder.getBeansOfType(IToolAppAction.class);
			list=parseBeanMethodInfo(map);
		}else if("IActivateRuleAction".equals(type)) {
			Map<String,IActivateRuleAction> map=SpringContextHolder.getBeansOfType(IActivateRuleAction.class);
			list=parseBeanMethodInfo(map);
		}
		else if("IApplicationExecptionAction".equals(type)) {
			Map<String,IApplicationExecptionAction> map=SpringContextHolder.getBeansOfType(IApplicationExecptionAction.class);
			list=parseBeanMethodInfo(map);
		} else if("IActivityTriggerEvent".equals(type)) {
			Map<String,IActivityTriggerEvent> map=SpringContextHolder.getBeansOfType(IActivityTriggerEvent.class);
			list=parseBeanMethodInfo(map);
		}else if("IParticipantService".equals(type)) {
			Map<String,IParticipantService> map=SpringContextHolder.getBeansOfType(IParticipantService.class);
			list=parseBeanMethodInfo(map);
		}else if("IProcessTriggerEvent".equals(type)) {
			Map<String,IProcessTriggerEvent> map=SpringContextHolder.getBeansOfType(IProcessTriggerEvent.class);
			list=parseBeanMethodInfo(map);
		}else if("IWorkItemTriggerEvent".equals(type)) {
			Map<String,IWorkItemTriggerEvent> map=SpringContextHolder.getBeansOfType(IWorkItemTriggerEvent.class);
			list=parseBeanMethodInfo(map);
		}
		return list;
	}

	/**
	 * Only the map keys are collected, in the map's iteration order, and the bean instances are
	 * ignored; an empty map yields an empty list.
	 */
	private static<T> List<String> parseBeanMethodInfo(Map<String,T> map) {
		List<String> list = new ArrayList<>();
		Set<Entry<String,T>> set=map.entrySet();
		Iterator<Entry<String,T>> it=set.iterator();
		while(it.hasNext()) {
			Entry<String,T> entry=it.next();
			String beanName=entry.getKey();
			list.add(beanName);
		}
		return list;
	}

}
