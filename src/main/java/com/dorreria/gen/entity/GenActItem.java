/*
 * JPA entity for GEN_ACT_ITEM. Under one flow setting and one activity, it overrides a panel
 * control's label, visibility, editability, required flag, disable, single-row layout and order.
 * GenFormFlowService.getFormItem selects the rows of one setting and activity, splits them by
 * panelType and sorts them by displayNo.
 */
package com.dorreria.gen.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.GenericGenerator;

/**
 * GenActItem entity. 流程设置中某环节对控件的设置；Y/N 开关，disable、singlerow 为 1/0，空时沿用控件配置
 */
@Getter
@Setter
@Entity
@Table(name = "GEN_ACT_ITEM")
public class GenActItem implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GenericGenerator(name = "GEN_ACT_ITEM", strategy = "uuid")
	@GeneratedValue(generator = "GEN_ACT_ITEM")
	@Column(name = "ID", nullable = false, length = 32)
	private String id;
	/** 流程设置ID（GEN_FORM_FLOW.ID） */
	@Column(name = "SETTING_ID", length = 32)
	private String settingId;
	@Column(name = "ACT_ID", length = 50)
	private String actId;
	@Column(name = "ITEM_ID", length = 32)
	private String itemId;
	/** 面板类型：0或空-表单面板，10-处理单面板 */
	@Column(name = "PANEL_TYPE", length = 10)
	private String panelType;
	/**
	 * Returned by getFormItem as itemLabel, a label for the control that applies only in this
	 * activity.
	 */
	@Column(name = "ITEM_LABEL", length = 100)
	private String itemLabel;
	@Column(name = "IS_SHOW", length = 1)
	private String isShow;
	@Column(name = "IS_EDITABLE", length = 1)
	private String isEditable;
	@Column(name = "IS_REQUIRED", length = 1)
	private String isRequired;
	@Column(name = "DISABLE", length = 1)
	private String disable;
	@Column(name = "SINGLEROW", length = 1)
	private String singlerow;
	/**
	 * displayNo sets the order of getFormItem's result. Ties have no defined order among
	 * themselves.
	 */
	@Column(name = "DISPLAY_NO")
	private Long displayNo;
	/**
	 * getFormItem reads only rows where this is 'Y'.
	 */
	@Column(name = "IS_USE", length = 1)
	private String isUse;
}
