/*
 * Carries one file type of a file panel to the form template: its id, name and catalog, the filter
 * function, the required, editable and button switches, and the DocFormFile records already
 * attached. BuildPanel keeps these in its files list.
 */
package com.dorreria.gen.common;

import com.dorreria.doc.entity.DocFormFile;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 文件面板中的一个文件类型及其已挂文件
 */
@Getter
@Setter
public class BuildFile implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileTypeId;
	private String fileTypeName;
	private String catalogid;
	/** 文件性质（DOC_FILE_TYPE.FILE_NATURE） */
	private Long fileNature;
	private String filterFunction;
	private boolean required;
	private boolean editable;
	/** 本地上传、可视化、扫描按钮是否显示 */
	private boolean showLocal;
	private boolean showVisual;
	private boolean showScan;
	private List<DocFormFile> formfilelist;
}
