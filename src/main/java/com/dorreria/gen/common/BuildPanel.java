/*
 * Models one panel of a generated form. Form panels fill groups and showitems, file panels fill
 * files, and custom panels use content. All three lists start empty, and addItem and addFile
 * append in call order.
 */
package com.dorreria.gen.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 表单面板：表单面板含分组和控件，文件面板含文件类型，自定义面板含页面内容。
 */
@Getter
@Setter
public class BuildPanel implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean isdetail;
	/** 编辑时隐藏 */
	private boolean hideWhenEdit;
	private String penelId;
	private String paneltitle;
	private String panelhtmlid;
	private String panelgorupid;
	private String paneltype;
	/** 列数 */
	private Long colsize;
	private String orgItem;
	private String orgText;
	private String labelAlign;
	private String panelurl;
	/** 自定义面板的页面内容 */
	private String content;
	private List<BuildGroup> groups = new ArrayList<BuildGroup>();
	/**
	 * addItem puts a control directly on the panel. Controls that belong to a group go through
	 * BuildGroup.addItem instead.
	 */
	private List<BuildItem> showitems = new ArrayList<BuildItem>();
	private List<BuildFile> files = new ArrayList<BuildFile>();

	public void addItem(BuildItem item) {
		this.showitems.add(item);
	}

	public void addFile(BuildFile file) {
		this.files.add(file);
	}
}
