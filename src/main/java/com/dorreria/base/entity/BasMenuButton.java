/*
 * Maps one row of BAS_MENU_BUTTON, a button tied to a menu by menuId, with its text, icon, click
 * string, HTML id, flags, ordering and group. Annotations are on the getters, so JPA uses property
 * access and pairs each getter with its setter by name; the order in which accessors appear has no
 * effect. Besides the id, menuId is the only column declared not nullable.
 */
package com.dorreria.base.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

@Entity
@Table(name = "BAS_MENU_BUTTON")
public class BasMenuButton implements Serializable {

	private Long buttonId;
	private Long menuId;
	private String buttonText;
	private String buttonIcon;
	private Long buttonType;
	private String buttonClick;
	private String buttonHtmlid;
	private String memo;
	private String isUse;
	/**
	 * A new instance built in code starts with N here; a loaded row instead gets whatever the
	 * column holds, including null, because the provider calls setIsControl.
	 */
	private String isControl = "N";
	private String customButton;
	private String formCode;
	private Long displayNo;
	private Long groupNo;
	private String type;

	// Property accessors
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_MENU_BUTTON")
	@TableGenerator(name = "BAS_MENU_BUTTON", allocationSize = 20)
	@Column(name = "BUTTON_ID", nullable = false, precision = 10, scale = 0, length = 22)
	public Long getButtonId() {
		// Ids come from the BAS_MENU_BUTTON generator entry, reserved twenty at a time.
		return this.buttonId;
	}

	public void setButtonId(Long buttonId) {
		this.buttonId = buttonId;
	}

	@Column(name = "BUTTON_TEXT", nullable = true, length = 50)
	public String getButtonText() {
		return this.buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	@Column(name = "BUTTON_ICON", nullable = true, length = 50)
	public String getButtonIcon() {
		return this.buttonIcon;
	}

	public void setButtonIcon(String buttonIcon) {
		this.buttonIcon = buttonIcon;
	}

	/**
	 * Precision 1 allows a single digit, so only values from -9 to 9 fit even though the type is
	 * Long.
	 */
	@Column(name = "BUTTON_TYPE", nullable = true, precision = 1, scale = 0, length = 22)
	public Long getButtonType() {
		return this.buttonType;
	}

	public void setButtonType(Long buttonType) {
		this.buttonType = buttonType;
	}

	/**
	 * Stored as text of up to 500 characters; the entity neither parses nor runs it.
	 */
	@Column(name = "BUTTON_CLICK", nullable = true, length = 500)
	public String getButtonClick() {
		return this.buttonClick;
	}

	public void setButtonClick(String buttonClick) {
		this.buttonClick = buttonClick;
	}

	@Column(name = "BUTTON_HTMLID", nullable = true, length = 50)
	public String getButtonHtmlid() {
		return this.buttonHtmlid;
	}

	public void setButtonHtmlid(String buttonHtmlid) {
		this.buttonHtmlid = buttonHtmlid;
	}

	@Column(name = "MEMO", nullable = true, length = 500)
	public String getMemo() {
		return this.memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	@Column(name = "IS_USE", nullable = true, length = 1)
	public String getIsUse() {
		return this.isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	@Column(name = "CUSTOM_BUTTON", nullable = true, length = 500)
	public String getCustomButton() {
		return this.customButton;
	}

	public void setCustomButton(String customButton) {
		this.customButton = customButton;
	}

	/**
	 * The mapping declares this column NOT NULL, so saving a button without a menu id fails at the
	 * database when the schema follows this mapping.
	 */
	@Column(name = "MENU_ID", nullable = false, precision = 10, scale = 0, length = 22)
	public Long getMenuId() {
		return menuId;
	}

	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}

	@Column(name = "IS_CONTROL", nullable = true, length = 1)
	public String getIsControl() {
		return isControl;
	}

	public void setIsControl(String isControl) {
		this.isControl = isControl;
	}

	@Column(name = "DISPLAY_NO", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getDisplayNo() {
		return displayNo;
	}

	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}

	/**
	 * Like buttonType, precision 1 limits group numbers to a single digit.
	 */
	@Column(name = "GROUP_NO", nullable = true, precision = 1, scale = 0, length = 22)
	public Long getGroupNo() {
		return groupNo;
	}

	public void setGroupNo(Long groupNo) {
		this.groupNo = groupNo;
	}

	@Column(name = "FORM_CODE", nullable = true, length = 50)
	public String getFormCode() {
		return formCode;
	}

	/**
	 * setType sits between the form code accessors, but JPA pairs it with getType by name, so TYPE
	 * is mapped as usual.
	 */
	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "TYPE", nullable = true, length = 50)
	public String getType() {
		return this.type;
	}

	public void setFormCode(String formCode) {
		this.formCode = formCode;
	}
}
