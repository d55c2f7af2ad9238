// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.model.elements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * 流程（流程定义的根元素 /ProcessDefine）：活动按定义顺序以 id 为键，连线按定义顺序。
 */
public class ProcessElement {

	private final Map<String, ActivityElement> activitys = new LinkedHashMap<String, ActivityElement>();
	private final List<TransitionElement> transitions = new ArrayList<TransitionElement>();
	private final Map<String, String> properties = new LinkedHashMap<String, String>();
	/** 流程事件 bean 名称（IProcessTriggerEvent） */
	private final List<String> triggerEvents = new ArrayList<String>();

	public ProcessElement(Element root) {
		Element acts = root.element("Activitys");
		if (acts != null) {
			for (Element a : acts.elements("Activity")) {
				ActivityElement act = new ActivityElement(a);
				activitys.put(act.getId(), act);
			}
		}
		Element trans = root.element("Transitions");
		if (trans != null) {
			for (Element t : trans.elements("Transition")) {
				TransitionElement tran = new TransitionElement(t);
				transitions.add(tran);
				ActivityElement from = activitys.get(tran.getFrom());
				if (from != null) {
					from.addAfterTran(tran);
				}
			}
		}
		Element props = root.element("Properties");
		if (props != null) {
			for (Element p : props.elements("property")) {
				properties.put(p.attributeValue("name"), p.attributeValue("value"));
			}
		}
		Element events = root.element("TriggerEvents");
		if (events != null) {
			for (Element e : events.elements("event")) {
				triggerEvents.add(e.attributeValue("action"));
			}
		}
	}

	public Map<String, ActivityElement> getActivitys() {
		return activitys;
	}

	public List<TransitionElement> getTransitions() {
		return transitions;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public List<String> getTriggerEvents() {
		return triggerEvents;
	}
}
