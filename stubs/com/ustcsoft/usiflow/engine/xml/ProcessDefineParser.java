// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves.
package com.ustcsoft.usiflow.engine.xml;

import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;

/*
 * 流程定义 XML 的解析（dom4j）。格式:
 *
 * <ProcessDefine>
 *   <Properties><property name="" value=""/></Properties>   流程属性
 *   <TriggerEvents><event action="bean名称"/></TriggerEvents>   IProcessTriggerEvent
 *   <Activitys>
 *     <Activity id="act_start" name="开始"><type>start</type></Activity>
 *     <Activity id="act_1" name="申请">
 *       <type>man</type>   man, toolApp, start, finish
 *       <participantType>process-starter</participantType>   process-starter, act-logic, act-executer, org-role
 *       <Participants><participant id="" name="" type="person|role|organization" isdefault=""/></Participants>
 *       <particiLogic/> <particiSpecActID/>
 *       <copyparticipantType/> <CopyParticipants/> <copyparticiLogic/> <copyparticiSpecActID/>
 *       <wiMode>single</wiMode> <finishRule>all</finishRule> <finishRquiredNum/> <finishRequiredPercent/>
 *       <splitMode>XOR</splitMode> <joinMode>XOR</joinMode>
 *       <isAllowAppointParticipants/> <isAllowAppointcopyParticipants/> <isAllowAddParticipants/>
 *       <isFreeActivity/> <FreeActs><act id=""/></FreeActs> <isAllowFile/> <autoFinish/>
 *       <actClass/> <actPerm/> <limitTime/> <description/>
 *       <Properties><property name="" value=""/></Properties>
 *       <TriggerEvents><event action="bean名称"/></TriggerEvents>  IActivityTriggerEvent
 *     </Activity>
 *     <Activity id="act_finish" name="结束"><type>finish</type></Activity>
 *   </Activitys>
 *   <Transitions>
 *     <Transition id="line_1" name="发送" from="act_start" to="act_1">
 *       <complexExpressionValue>#money &gt; 1000</complexExpressionValue>
 *       <description>TG</description> <advice>同意</advice>
 *     </Transition>
 *   </Transitions>
 * </ProcessDefine>
 *
 * 条件为 SpEL，变量写作 #name（&& || 可用），每条连线都写 complexExpressionValue（无条件时留空）。
 * 布尔设置取 true/Y/1。人工活动应写出 participantType 和 Participants 元素（业务代码会改写它们）。
 */
public class ProcessDefineParser {

	public static Document createDocument(String processDefContent) {
		if (processDefContent == null || processDefContent.trim().isEmpty()) {
			throw new IllegalArgumentException("流程定义内容为空");
		}
		try {
			return DocumentHelper.parseText(processDefContent);
		} catch (DocumentException e) {
			throw new IllegalArgumentException("流程定义 XML 解析失败: " + e.getMessage(), e);
		}
	}

	public static ProcessElement createProcessXml(String processDefContent) {
		return new ProcessElement(createDocument(processDefContent).getRootElement());
	}
}
