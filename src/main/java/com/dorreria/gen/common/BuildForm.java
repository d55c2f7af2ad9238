/*
 * Top-level model a form template renders: the form's identity and display switches, the business
 * key PK, and the list of BuildPanel objects. groupIds is a LinkedHashMap, so tab groups keep the
 * order in which they were first put. Both collections start empty, so callers can add to them
 * without a null check unless a setter has replaced them.
 */
package com.dorreria.gen.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * 生成的表单：表单信息和面板，供表单模板渲染。
 */
@Getter
@Setter
public class BuildForm implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 业务数据主键 */
	private String PK;
	private boolean isdetail;
	private String formid;
	private String formcode;
	private String formname;
	private String formtype;
	private Long themeId;
	private String queryString;
	private String excludeitems;
	private String excludepanels;
	private String extraJsUrl;
	private boolean showLogo;
	private boolean showTitle;
	private boolean showCode;
	private String bizCode;
	private String bizCodeText;
	private String loadformid;
	private String submiturl;
	/** 页签分组：分组ID -> 分组标题，按出现顺序 */
	private Map<String, String> groupIds = new LinkedHashMap<String, String>();
	private List<BuildPanel> panels = new ArrayList<BuildPanel>();
}
