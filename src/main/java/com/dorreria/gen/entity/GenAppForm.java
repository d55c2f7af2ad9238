/*
 * Holds one app form in memory as plain data, not as a persistence entity: identifiers and URLs, a
 * flowInfo map, and lists of items, files, panels and groups. Every collection starts out empty,
 * so the Add methods work on a new object right away. Getters hand back the live collections, so a
 * caller who changes a returned list changes the form. Setters replace the reference, and passing
 * null to one leaves its matching Add method throwing NullPointerException.
 */
package com.dorreria.gen.entity;

import com.dorreria.gen.common.BuildGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * APP表单	
 * 
 */
public class GenAppForm implements Serializable {

	private String formId;
	private String formName;
	private String catalogid;
	private String fileTypeId;
	private String appDetailUrl;
	private String actionUrl;
	/**
	 * The values are untyped Object, so readers must cast each entry to whatever type its writer
	 * stored.
	 */
	private Map<String,Object> flowInfo = new HashMap<String,Object>();
	
	
	
	private List<GenAppItem> items = new ArrayList<GenAppItem>();
	
	
	
	private List<GenAppFile> files = new ArrayList<GenAppFile>();

	/**
	 * Panel List
	 */
	private List<GenFormPanel> panels =  new ArrayList<GenFormPanel>();

	public Map<String, Object> getFlowInfo() {
		return flowInfo;
	}


	public void setFlowInfo(Map<String, Object> flowInfo) {
		this.flowInfo = flowInfo;
	}


	public List<GenAppItem> getItems() {
		return items;
	}


	public void setItems(List<GenAppItem> items) {
		this.items = items;
	}
	
	/**
	 * Appends to whichever list is current, so after setItems the item goes into the caller's
	 * list, and that list must accept additions.
	 */
	public void AddItem(GenAppItem item){
		this.items.add(item);
	}


	public List<GenAppFile> getFiles() {
		return files;
	}


	public void setFiles(List<GenAppFile> files) {
		this.files = files;
	}
	
	public void AddFiles(GenAppFile file){
		this.files.add(file);
	}


	public String getFormId() {
		return formId;
	}


	public void setFormId(String formId) {
		this.formId = formId;
	}


	public String getCatalogid() {
		return catalogid;
	}


	public void setCatalogid(String catalogid) {
		this.catalogid = catalogid;
	}


	public String getFileTypeId() {
		return fileTypeId;
	}


	public void setFileTypeId(String fileTypeId) {
		this.fileTypeId = fileTypeId;
	}


	public String getAppDetailUrl() {
		return appDetailUrl;
	}


	public void setAppDetailUrl(String appDetailUrl) {
		this.appDetailUrl = appDetailUrl;
	}


	public String getActionUrl() {
		return actionUrl;
	}


	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}


	public List<GenFormPanel> getPanels() {
		return panels;
	}


	public void setPanels(List<GenFormPanel> panels) {
		this.panels = panels;
	}
	
	public void AddPanels(GenFormPanel file){
		this.panels.add(file);
	}


	public String getFormName() {
		return formName;
	}


	public void setFormName(String formName) {
		this.formName = formName;
	}

    private ArrayList<BuildGroup> groups = new ArrayList<BuildGroup>();

    public ArrayList<BuildGroup> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<BuildGroup> groups) {
        this.groups = groups;
    }
}
