/*
 * Holds the string codes the form generator compares with stored columns: one form type, eleven
 * panel types and twenty-eight control types. The groups reuse the same strings: "2" is both
 * FORM_CUSTOM and PANEL_CUSTOM, and "10" is both PANEL_FORM_PS and ITEM_MONEYBOX. A code therefore
 * has meaning only together with the column it came from.
 */
package com.dorreria.gen.common;

/**
 * 表单生成器的类型常量：表单类型、面板类型（GEN_FORM_PANEL.PANEL_TYPE）、
 * 控件类型（GEN_PANEL_ITEM.ITEM_TYPE，即 GEN_PANLE_ITEM_TYPE.ID）。
 */
public class BuildType {

	/** 表单类型/表单样式：自定义 */
	public static final String FORM_CUSTOM = "2";

	/** 面板类型 */
	public static final String PANEL_FORM = "0";
	public static final String PANEL_FILE = "1";
	public static final String PANEL_CUSTOM = "2";
	public static final String PANEL_BILL = "3";
	public static final String PANEL_STAGE_FILE = "4";
	/**
	 * Each tab variant is its plain panel type plus 5: form 0 becomes 5, file 1 becomes 6, custom
	 * 2 becomes 7, bill 3 becomes 8, and stage file 4 becomes 9.
	 */
	public static final String PANEL_TAB_FORM = "5";
	public static final String PANEL_TAB_FILE = "6";
	public static final String PANEL_TAB_CUSTOM = "7";
	public static final String PANEL_TAB_BILL = "8";
	public static final String PANEL_TAB_STAGE_FILE = "9";
	/** 处理单（批示）面板，环节设置中 PANEL_TYPE 为 10 */
	public static final String PANEL_FORM_PS = "10";

	/** 控件类型 */
	public static final String ITEM_FLOWOPINIONBOX = "0";
	/**
	 * Control codes run without gaps from "0" to "27", and each is used by exactly one
	 * BuildItemEnum constant.
	 */
	public static final String ITEM_TEXTBOX = "1";
	public static final String ITEM_COMBOBOX = "2";
	public static final String ITEM_NUMBERBOX = "3";
	public static final String ITEM_DATEBOX = "4";
	public static final String ITEM_DATETIMEBOX = "5";
	public static final String ITEM_DICBOX = "6";
	public static final String ITEM_COMBOTREE = "7";
	public static final String ITEM_CHOOSEBOX = "8";
	public static final String ITEM_TEXTAREA = "9";
	public static final String ITEM_MONEYBOX = "10";
	public static final String ITEM_DEPTCHOOSEBOX = "11";
	public static final String ITEM_EMPCHOOSEBOX = "12";
	public static final String ITEM_DICRADIOBOX = "13";
	public static final String ITEM_DICCHECKBOX = "14";
	public static final String ITEM_YEARBOX = "15";
	public static final String ITEM_MONTHBOX = "16";
	public static final String ITEM_CHOOSEFILEBOX = "17";
	public static final String ITEM_PROCHOOSEBOX = "18";
	public static final String ITEM_CONORGCHOOSEBOX = "19";
	public static final String ITEM_EMPORGCHOOSEBOX = "20";
	public static final String ITEM_GRADEBOX = "21";
	public static final String ITEM_SELECTCHOOSEBOX = "22";
	public static final String ITEM_CASCADECOMBOBOX = "23";
	public static final String ITEM_OTHERRADIOBOX = "24";
	public static final String ITEM_OTHERCHECKBOX = "25";
	public static final String ITEM_HREMPCHOOSEBOX = "26";
	public static final String ITEM_DEPT_TEXTBOX = "27";

	/**
	 * The private constructor blocks instances. These are compile-time String constants that get
	 * inlined into the classes using them, so a changed value takes effect there only after those
	 * classes are recompiled.
	 */
	private BuildType() {
	}
}
