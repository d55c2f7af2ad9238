/*
 * Pairs each form control type with a display label and its stored string code, taken from the
 * BuildType ITEM_ constants so the two stay in step. Declaration order follows the codes, from "0"
 * for FLOWOPINIONBOX up to "27" for DEPT_TEXTBOX.
 */
package com.dorreria.gen.common;

/**
 * 表单控件类型（名称、取值），取值同 BuildType 的 ITEM_ 常量。
 */
public enum BuildItemEnum {
	FLOWOPINIONBOX("流程意见", BuildType.ITEM_FLOWOPINIONBOX),
	TEXTBOX("文本框", BuildType.ITEM_TEXTBOX),
	COMBOBOX("下拉框", BuildType.ITEM_COMBOBOX),
	NUMBERBOX("数字框", BuildType.ITEM_NUMBERBOX),
	DATEBOX("日期框", BuildType.ITEM_DATEBOX),
	DATETIMEBOX("日期时间框", BuildType.ITEM_DATETIMEBOX),
	DICBOX("字典下拉框", BuildType.ITEM_DICBOX),
	COMBOTREE("下拉树", BuildType.ITEM_COMBOTREE),
	CHOOSEBOX("选择框", BuildType.ITEM_CHOOSEBOX),
	TEXTAREA("多行文本", BuildType.ITEM_TEXTAREA),
	MONEYBOX("金额框", BuildType.ITEM_MONEYBOX),
	DEPTCHOOSEBOX("部门选择", BuildType.ITEM_DEPTCHOOSEBOX),
	EMPCHOOSEBOX("人员选择", BuildType.ITEM_EMPCHOOSEBOX),
	DICRADIOBOX("单选框", BuildType.ITEM_DICRADIOBOX),
	DICCHECKBOX("复选框", BuildType.ITEM_DICCHECKBOX),
	YEARBOX("年份框", BuildType.ITEM_YEARBOX),
	MONTHBOX("月份框", BuildType.ITEM_MONTHBOX),
	CHOOSEFILEBOX("文件选择", BuildType.ITEM_CHOOSEFILEBOX),
	PROCHOOSEBOX("项目选择", BuildType.ITEM_PROCHOOSEBOX),
	CONORGCHOOSEBOX("往来单位选择", BuildType.ITEM_CONORGCHOOSEBOX),
	EMPORGCHOOSEBOX("人员单位选择", BuildType.ITEM_EMPORGCHOOSEBOX),
	GRADEBOX("评分框", BuildType.ITEM_GRADEBOX),
	SELECTCHOOSEBOX("下拉选择框", BuildType.ITEM_SELECTCHOOSEBOX),
	CASCADECOMBOBOX("级联下拉框", BuildType.ITEM_CASCADECOMBOBOX),
	OTHERRADIOBOX("单选框(含其他)", BuildType.ITEM_OTHERRADIOBOX),
	OTHERCHECKBOX("复选框(含其他)", BuildType.ITEM_OTHERCHECKBOX),
	HREMPCHOOSEBOX("人事人员选择", BuildType.ITEM_HREMPCHOOSEBOX),
	DEPT_TEXTBOX("部门文本", BuildType.ITEM_DEPT_TEXTBOX);

	/**
	 * getName returns this label, for example "文本框" for TEXTBOX. Enum.name() still returns the
	 * constant name "TEXTBOX".
	 */
	private final String name;
	/**
	 * Each of the 28 values is distinct, so a stored code maps back to exactly one constant when
	 * matched with getValue.
	 */
	private final String value;

	BuildItemEnum(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
