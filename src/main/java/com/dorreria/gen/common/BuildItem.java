/*
 * Holds what a form template needs to draw one control: html id and name, label, current and
 * default value, type-specific data such as the dictionary code or combo URL, and the display
 * switches. The boolean switches start false and the object fields start null until set. A control
 * can carry its own BuildPanel, so a nested panel can hang under it. Flow-opinion controls also
 * carry their opinion list and the allowFile switch.
 */
package com.dorreria.gen.common;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 表单控件：由 GEN_PANEL_ITEM 与控件类型生成，供表单模板渲染。
 */
@Getter
@Setter
public class BuildItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 控件模板名 */
	private String ftlname;
	private String buttonClickFun;
	/** 只读显示 */
	private boolean isdetail;
	/** html id */
	private String id;
	/** html name */
	private String name;
	private String label;
	private String itemtype;
	private Long length;
	private Long decimal;
	private String dicCode;
	private String comboUrl;
	private boolean hidden;
	/** 独占一行 */
	private boolean singlerow;
	private boolean required;
	private boolean editable;
	private boolean disable;
	private String unit;
	private String dataoptions;
	private String htmlattr;
	private String prompt;
	/** 只读时以链接显示 */
	private boolean detailAsHref;
	private String clickFunc;
	/** 占列数 */
	private Long itemcol;
	private String groupId;
	private String groupName;
	private String defaultvalue;
	/** 下拉等控件的选项数据 */
	private Object itemdata;
	private String value;
	/** 意见是否可附文件 */
	private boolean allowFile;
	private String actDesc;
	/** 流程意见列表 */
	private List<?> opinions;
	/** 依附于本控件的面板 */
	private BuildPanel panel;
}
