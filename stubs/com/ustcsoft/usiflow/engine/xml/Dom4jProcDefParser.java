// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.xml;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * 按 dom4j 元素读取流程定义。
 */
public class Dom4jProcDefParser {

	/**
	 * 活动的流出连线（Transition 元素，按定义顺序），返回可修改的列表
	 */
	public static List<Element> parserTransitionInfo(String processDefContent, String activityDefId) {
		List<Element> result = new ArrayList<Element>();
		Element trans = ProcessDefineParser.createDocument(processDefContent).getRootElement().element("Transitions");
		if (trans != null) {
			for (Element t : trans.elements("Transition")) {
				if (activityDefId != null && activityDefId.equals(t.attributeValue("from"))) {
					result.add(t);
				}
			}
		}
		return result;
	}
}
