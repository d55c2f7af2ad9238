/*
 * Plain serializable model of one app-form control: type, label, name, group, numeric limits and
 * option source. value holds the text shown, and hiddenValue holds the real value. hidden,
 * editable and required are primitives, so they start false.
 */
package com.dorreria.gen.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * APP表单中的控件；默认不可编辑、非必填
 */
@Getter
@Setter
public class GenAppItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String label;
	private String name;
	private String groupId;
	private String unit;
	private Long length;
	private Long decimal;
	private String appOptions;
	/** 选项数据地址 */
	private String url;
	/** 显示值 */
	private String value;
	/** 实际值 */
	private String hiddenValue;
	private boolean hidden;
	private boolean editable;
	private boolean required;
}
