/*
 * Serializable bean describing one file type within a catalog, with its editing, required,
 * ordering and nature settings and the GenAppFile records that belong to it. The three show flags
 * default to 1 on every new instance, and the files list starts empty, so files can be added right
 * after construction.
 */
package com.dorreria.gen.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GenAppFileType implements Serializable {
	private String fileTypeId;
	private String fileTypeName;
	private String catalogId;
	private String nullable;
	private String editableAct;
	private Long editable;
	private Long required;
	private String remark;
	private Long displayNo;
	private String isUse;
	private Long fileNature;
	/**
	 * A freshly built instance reports 1 for showLocal, showVisual and showScan. A value stays
	 * null only if a caller explicitly sets null.
	 */
	private Long showLocal=1L;
	private Long showVisual=1L;
	private Long showScan=1L;
	
	/**
	 * Initialized here so that addFiles works without calling setFiles first.
	 */
	private List<GenAppFile> files=new ArrayList<GenAppFile>();
	
	public  GenAppFileType() {
		
	}
	public String getFileTypeId() {
		return fileTypeId;
	}
	public void setFileTypeId(String fileTypeId) {
		this.fileTypeId = fileTypeId;
	}
	public String getFileTypeName() {
		return fileTypeName;
	}
	public void setFileTypeName(String fileTypeName) {
		this.fileTypeName = fileTypeName;
	}
	public String getCatalogId() {
		return catalogId;
	}
	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}
	public String getNullable() {
		return nullable;
	}
	public void setNullable(String nullable) {
		this.nullable = nullable;
	}
	
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public Long getDisplayNo() {
		return displayNo;
	}
	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
	public Long getFileNature() {
		return fileNature;
	}
	public void setFileNature(Long fileNature) {
		this.fileNature = fileNature;
	}
	public String getEditableAct() {
		return editableAct;
	}
	public void setEditableAct(String editableAct) {
		this.editableAct = editableAct;
	}
	
	public Long getRequired() {
		return required;
	}
	public void setRequired(Long required) {
		this.required = required;
	}
	public List<GenAppFile> getFiles() {
		return files;
	}
	/**
	 * Stores the caller's list reference directly, so later addFiles calls modify that same list.
	 * Passing null makes the next addFiles throw NullPointerException.
	 */
	public void setFiles(List<GenAppFile> files) {
		this.files = files;
	}
	
	
	/**
	 * Appends to whichever list is currently held, keeping insertion order and allowing
	 * duplicates.
	 */
	public void addFiles(GenAppFile file) {
		this.files.add(file);
	}
	public Long getEditable() {
		return editable;
	}
	public void setEditable(Long editable) {
		this.editable = editable;
	}
	public Long getShowLocal() {
		return showLocal;
	}
	public void setShowLocal(Long showLocal) {
		this.showLocal = showLocal;
	}
	public Long getShowVisual() {
		return showVisual;
	}
	public void setShowVisual(Long showVisual) {
		this.showVisual = showVisual;
	}
	public Long getShowScan() {
		return showScan;
	}
	public void setShowScan(Long showScan) {
		this.showScan = showScan;
	}
	
	
}
