// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.model.elements;

import org.dom4j.Element;

/**
 * 连线（流程定义 /ProcessDefine/Transitions/Transition）。
 */
public class TransitionElement {

	private final String name;
	private final String from;
	private final String to;
	/** 流转条件（SpEL，变量写作 #name），为空表示无条件 */
	private final String condition;

	public TransitionElement(Element el) {
		name = el.attributeValue("name");
		from = el.attributeValue("from");
		to = el.attributeValue("to");
		condition = el.elementTextTrim("complexExpressionValue");
	}

	public String getName() {
		return name;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getCondition() {
		return condition;
	}
}
