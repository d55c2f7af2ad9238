package com.dorreria.workflow.entity;

import com.ustcsoft.usiflow.engine.model.WorkItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * 当前工作项的流转参数（不是实体）：可走的连线、活动的设置和表单传入的条件。
 * 节点参数类（IWfActivityParamsService，按活动属性 paramsClass 取 bean）可以改写它。
 */
@Getter
@Setter
public class WfActivityParams {

	private Long processInstId;
	private Long businessMainId;
	private String formCode;
	/** 待办标题 */
	private String title;
	/** 当前活动定义id */
	private String actId;
	/** 当前工作项，没有待办工作项时为空 */
	private WorkItem workItem;
	/** 条件参数与活动的自定义属性 */
	private Map<String, Object> params;
	/**
	 * 可走的连线，每条为 Object[13]：0 名称, 1 条件, 2 目标活动, 3 动作, 4 当前活动, 5 是否可指定参与者,
	 * 6 目标活动名称, 7 工作项模式, 8 参与者类型, 9 参与者, 10 经过的自动活动, 11 经过的条件, 12 审批意见。
	 * 没有可处理的工作项时为空列表。
	 */
	private List<Object[]> lines = new ArrayList<>();
	/** 完成本工作项后当前活动是否完成 */
	private boolean allWorkDone;
	/** 是否可以执行（如加签人员未反馈时为 false，原因见 unvalidateMsg） */
	private boolean validate = true;
	private String unvalidateMsg;
	/** 是否需要填写其他信息后才能执行（不能批量执行） */
	private boolean needConfirm;
	/** 是否抄送 */
	private Boolean canCopy = false;
	/** 是否可选择抄送人 */
	private Boolean chooseCopy = false;
	private String splitMode;
	/** 是否自由活动 */
	private Boolean isFreeActivity;
	/** 是否允许上传附件 */
	private Boolean allowFile;
	/** 活动属性（actClass） */
	private String actClass;
	/** 自由活动可以流向的活动 */
	private List<?> freeacts;
	private String actAttitude;
	private String disagreeChoose;
	private String chooseOptions;
}
