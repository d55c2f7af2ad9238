/*
 * Maps one row of GEN_FORM_PANEL to a panel on a form. A panel is tied to its form only by the
 * FORM_ID string, with no mapped relationship, so loading a form does not load its panels. Layout,
 * grouping, organisation-combo settings and the act values for editing and hiding are kept as
 * plain columns. Like GenForm, the mapping sits on the getters, so state moves through the
 * accessors.
 */
package com.dorreria.gen.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * GenFormPanel entity. 表单面板实体
 * 
 */
@Entity
@Table(name = "GEN_FORM_PANEL")
public class GenFormPanel implements Serializable {

	private Long displayNo;
	private String panelId;
	private String formId;
	private String panelTitle;
	private String panelType;
	private String panelHtmlid;
	private String panelUrl;
	private Long formColnum;
	private String isUse;

	/**
	 * New panels start at 0, so a panel created without setting this value saves as 0. A NULL read
	 * from the database replaces that value through the setter.
	 */
	private Long hideWhenEdit = 0L;
	private String panelGorupid;
	private String panelGoruptitle;
	private String labelAlign;
	private String orgItem;
	private String orgCombourl;

	private String editableAct;
	private String hiddenAct;

	// Property accessors
	@Column(name = "DISPLAY_NO", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getDisplayNo() {
		return this.displayNo;
	}

	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}

	/**
	 * The uuid generator assigns the 32-character key at first save, so panelId is null on a new
	 * panel until it has been persisted.
	 */
	@Id
	@GenericGenerator(name = "GEN_FORM_PANEL", strategy = "uuid")
	@GeneratedValue(generator = "GEN_FORM_PANEL")
	@Column(name = "PANEL_ID", nullable = false, length = 32)
	public String getPanelId() {
		return this.panelId;
	}

	public void setPanelId(String panelId) {
		this.panelId = panelId;
	}

	/**
	 * This must hold the id of the owning GEN_FORM row, which has the same 32-character length.
	 * The column is NOT NULL, so a panel cannot be saved before its form id is known.
	 */
	@Column(name = "FORM_ID", nullable = false, length = 32)
	public String getFormId() {
		return this.formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	@Column(name = "PANEL_TITLE", nullable = true, length = 100)
	public String getPanelTitle() {
		return this.panelTitle;
	}

	public void setPanelTitle(String panelTitle) {
		this.panelTitle = panelTitle;
	}

	@Column(name = "PANEL_TYPE", nullable = true, length = 10)
	public String getPanelType() {
		return this.panelType;
	}

	public void setPanelType(String panelType) {
		this.panelType = panelType;
	}

	@Column(name = "PANEL_URL", nullable = true, length = 200)
	public String getPanelUrl() {
		return this.panelUrl;
	}

	public void setPanelUrl(String panelUrl) {
		this.panelUrl = panelUrl;
	}

	@Column(name = "FORM_COLNUM", nullable = true, precision = 1, scale = 0, length = 22)
	public Long getFormColnum() {
		return this.formColnum;
	}

	public void setFormColnum(Long formColnum) {
		this.formColnum = formColnum;
	}

	@Column(name = "IS_USE", nullable = false, length = 1)
	public String getIsUse() {
		return this.isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	@Column(name = "PANEL_HTMLID", nullable = true, length = 30)
	public String getPanelHtmlid() {
		return this.panelHtmlid;
	}

	public void setPanelHtmlid(String panelHtmlid) {
		this.panelHtmlid = panelHtmlid;
	}

	@Column(name = "HIDE_WHEN_EDIT", nullable = true, precision = 1, scale = 0, length = 1)
	public Long getHideWhenEdit() {
		return this.hideWhenEdit;
	}

	public void setHideWhenEdit(Long hideWhenEdit) {
		this.hideWhenEdit = hideWhenEdit;
	}

	/**
	 * The property name panelGorupid, not the column name, is what HQL or criteria queries must
	 * use. Renaming the getter or setter changes that name.
	 */
	@Column(name = "PANEL_GROUPID", nullable = true, length = 30)
	public String getPanelGorupid() {
		return panelGorupid;
	}

	public void setPanelGorupid(String panelGorupid) {
		this.panelGorupid = panelGorupid;
	}

	/**
	 * Title of the tab group that the panel belongs to.
	 */
	@Column(name = "PANEL_GROUPTITLE", nullable = true, length = 100)
	public String getPanelGoruptitle() {
		return panelGoruptitle;
	}

	public void setPanelGoruptitle(String panelGoruptitle) {
		this.panelGoruptitle = panelGoruptitle;
	}

	@Column(name = "LABEL_ALIGN", nullable = true, length = 32)
	public String getLabelAlign() {
		return labelAlign;
	}

	public void setLabelAlign(String labelAlign) {
		this.labelAlign = labelAlign;
	}

	@Column(name = "ORG_ITEM", nullable = true, length = 50)
	public String getOrgItem() {
		return orgItem;
	}

	public void setOrgItem(String orgItem) {
		this.orgItem = orgItem;
	}

	@Column(name = "ORG_COMBOURL", nullable = true, length = 256)
	public String getOrgCombourl() {
		return orgCombourl;
	}

	public void setOrgCombourl(String orgCombourl) {
		this.orgCombourl = orgCombourl;
	}

	/**
	 * The SQL default in columnDefinition only applies when the table is created from this mapping
	 * and an insert leaves the column out. A new object still has editableAct as null in memory.
	 */
	@Column(name = "EDITABLE_ACT", nullable = true, length = 200, columnDefinition = "varchar(200) default 'Act_1'")
	public String getEditableAct() {
		return editableAct;
	}

	public void setEditableAct(String editableAct) {
		this.editableAct = editableAct;
	}

	@Column(name = "HIDDEN_ACT", nullable = true, precision = 1, scale = 0, length = 22)
	public String getHiddenAct() {
		return hiddenAct;
	}

	public void setHiddenAct(String hiddenAct) {
		this.hiddenAct = hiddenAct;
	}

}
