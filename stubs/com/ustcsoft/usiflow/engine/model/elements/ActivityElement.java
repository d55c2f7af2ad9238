// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.model.elements;

import com.ustcsoft.usiflow.engine.model.Participant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * 活动（流程定义 /ProcessDefine/Activitys/Activity）。各设置为同名子元素，格式见 ProcessDefineParser。
 */
public class ActivityElement {

	private final String id;
	private final String name;
	/** start, finish, man（人工）, toolApp（自动通过的伪节点） */
	private final String type;
	private final String description;
	/** process-starter, act-logic, act-executer, 其他值按 Participants 列表 */
	private final String participantType;
	private final List<Participant> participants;
	/** act-logic 时的参与者 bean 名称（IParticipantService） */
	private final String particiLogic;
	/** act-executer 时取其办理人的活动 */
	private final String particiSpecActID;
	private final String copyparticipantType;
	private final List<Participant> copyparticipants;
	private final String copyparticiLogic;
	private final String copyparticiSpecActID;
	private final Boolean isAllowAppointParticipants;
	private final boolean isAllowAppointcopyParticipants;
	private final boolean isAllowAddParticipants;
	private final boolean isFreeActivity;
	private final boolean isAllowFile;
	private final String autoFinish;
	/** single 一个工作项, multi 每个参与者一个工作项 */
	private final String wiMode;
	/** multi 时: all, specifyNum, specifyPercent */
	private final String finishRule;
	private final int finishRquiredNum;
	private final double finishRequiredPercent;
	/** 分支: XOR 取一条, AND/OR 取全部满足条件的 */
	private final String splitMode;
	/** 汇聚: XOR 直接进入, 其他值等上游活动都结束 */
	private final String joinMode;
	private final String actPerm;
	private final long limitTime;
	private final Map<String, String> properties = new LinkedHashMap<String, String>();
	/** 活动事件 bean 名称（IActivityTriggerEvent） */
	private final List<String> triggerEvents = new ArrayList<String>();
	/** 自由活动可流向的活动 */
	private final List<String> freeActs = new ArrayList<String>();
	private final List<TransitionElement> afterTrans = new ArrayList<TransitionElement>();

	public ActivityElement(Element el) {
		id = el.attributeValue("id");
		name = el.attributeValue("name");
		String t = el.elementTextTrim("type");
		if (t == null || t.isEmpty()) {
			t = "act_start".equals(id) ? "start" : "act_finish".equals(id) ? "finish" : "man";
		}
		type = t;
		description = el.elementTextTrim("description");
		participantType = el.elementTextTrim("participantType");
		participants = participants(el.element("Participants"));
		particiLogic = el.elementTextTrim("particiLogic");
		particiSpecActID = el.elementTextTrim("particiSpecActID");
		copyparticipantType = el.elementTextTrim("copyparticipantType");
		copyparticipants = participants(el.element("CopyParticipants"));
		copyparticiLogic = el.elementTextTrim("copyparticiLogic");
		copyparticiSpecActID = el.elementTextTrim("copyparticiSpecActID");
		String appoint = el.elementTextTrim("isAllowAppointParticipants");
		isAllowAppointParticipants = appoint == null ? null : flag(appoint);
		isAllowAppointcopyParticipants = flag(el.elementTextTrim("isAllowAppointcopyParticipants"));
		isAllowAddParticipants = flag(el.elementTextTrim("isAllowAddParticipants"));
		isFreeActivity = flag(el.elementTextTrim("isFreeActivity"));
		isAllowFile = flag(el.elementTextTrim("isAllowFile"));
		autoFinish = el.elementTextTrim("autoFinish");
		wiMode = text(el, "wiMode", "single");
		finishRule = text(el, "finishRule", "all");
		finishRquiredNum = Integer.parseInt(text(el, "finishRquiredNum", "1"));
		finishRequiredPercent = Double.parseDouble(text(el, "finishRequiredPercent", "100"));
		splitMode = text(el, "splitMode", "XOR");
		joinMode = text(el, "joinMode", "XOR");
		actPerm = el.elementTextTrim("actPerm");
		limitTime = Long.parseLong(text(el, "limitTime", "0"));
		Element props = el.element("Properties");
		if (props != null) {
			for (Element p : props.elements("property")) {
				properties.put(p.attributeValue("name"), p.attributeValue("value"));
			}
		}
		Element events = el.element("TriggerEvents");
		if (events != null) {
			for (Element e : events.elements("event")) {
				triggerEvents.add(e.attributeValue("action"));
			}
		}
		Element acts = el.element("FreeActs");
		if (acts != null) {
			for (Element a : acts.elements("act")) {
				freeActs.add(a.attributeValue("id"));
			}
		}
	}

	private static List<Participant> participants(Element list) {
		List<Participant> result = new ArrayList<Participant>();
		if (list != null) {
			for (Element e : list.elements("participant")) {
				Participant p = new Participant();
				p.setParticipant(e.attributeValue("id"));
				p.setParticipant2(e.attributeValue("name"));
				p.setParticType(e.attributeValue("type"));
				p.setIsdefault(e.attributeValue("isdefault"));
				result.add(p);
			}
		}
		return result;
	}

	private static String text(Element el, String child, String def) {
		String v = el.elementTextTrim(child);
		return v == null || v.isEmpty() ? def : v;
	}

	private static boolean flag(String v) {
		return "true".equalsIgnoreCase(v) || "Y".equalsIgnoreCase(v) || "1".equals(v);
	}

	void addAfterTran(TransitionElement tran) {
		afterTrans.add(tran);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public String getParticipantType() {
		return participantType;
	}

	public List<Participant> getParticipants() {
		return participants;
	}

	public String getParticiLogic() {
		return particiLogic;
	}

	public String getParticiSpecActID() {
		return particiSpecActID;
	}

	public String getCopyparticipantType() {
		return copyparticipantType;
	}

	public List<Participant> getCopyparticipants() {
		return copyparticipants;
	}

	public String getCopyparticiLogic() {
		return copyparticiLogic;
	}

	public String getCopyparticiSpecActID() {
		return copyparticiSpecActID;
	}

	public Boolean getIsAllowAppointParticipants() {
		return isAllowAppointParticipants;
	}

	public boolean getIsAllowAppointcopyParticipants() {
		return isAllowAppointcopyParticipants;
	}

	public boolean getIsAllowAddParticipants() {
		return isAllowAddParticipants;
	}

	public boolean getIsFreeActivity() {
		return isFreeActivity;
	}

	public boolean getIsAllowFile() {
		return isAllowFile;
	}

	public String getAutoFinish() {
		return autoFinish;
	}

	public String getWiMode() {
		return wiMode;
	}

	public String getFinishRule() {
		return finishRule;
	}

	public int getFinishRquiredNum() {
		return finishRquiredNum;
	}

	public double getFinishRequiredPercent() {
		return finishRequiredPercent;
	}

	public String getSplitMode() {
		return splitMode;
	}

	public String getJoinMode() {
		return joinMode;
	}

	public String getActPerm() {
		return actPerm;
	}

	public long getLimitTime() {
		return limitTime;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public List<String> getTriggerEvents() {
		return triggerEvents;
	}

	public List<String> getFreeActs() {
		return freeActs;
	}

	public List<TransitionElement> getAfterTrans() {
		return afterTrans;
	}
}
