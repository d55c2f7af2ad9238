/*
 * Holds one row of BAS_LOGIN_PAGE_CONFIG with colors, margins, picture settings, theme number,
 * type and title, mapped by annotations on the fields, so the provider reads and writes the fields
 * directly. Only loginFormBg is not stored; its getter builds a value from the form color and
 * transparency columns.
 */
package com.dorreria.base.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

/**
 * Entity class for Entity: BAS_LOGIN_PAGE_CONFIG
 * 
 */

@Entity
@Table(name = "BAS_LOGIN_PAGE_CONFIG")
public class BasLoginPageConfig {
	/**
	 * allocationSize 1 makes the generator take a fresh value from its table for every insert, so
	 * no block of ids is reserved ahead.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_LOGIN_PAGE_CONFIG")
	@TableGenerator(name = "BAS_LOGIN_PAGE_CONFIG", allocationSize = 1)
	@Column(name = "ID")
	private Long id;

	@Column(name = "LOGIN_BG_COLOR")
	private String loginBgColor;

	@Column(name = "BG_PIC_ALIGN")
	private Integer bgPicAlign;

	@Column(name = "PIC_SWITCH_SPEED")
	private Integer picSwitchSpeed;

	@Column(name = "LOGIN_FORM_COLOR")
	private String loginFormColor;

	@Column(name = "LOGIN_FORM_TRANSPARENCY")
	private String loginFormTransparency;

	@Column(name = "LOGIN_FORM_LEFT_MARGIN")
	private Integer loginFormLeftMargin;

	@Column(name = "LOGIN_FORM_TOP_MARGIN")
	private Integer loginFormTopMargin;

	@Column(name = "THEME_NO")
	private Integer themeNo;

	@Column(name = "TYPE")
	private String type;

	@Column(name = "TITLE")
	private String title;

	@Transient
	private String loginFormBg;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLoginBgColor() {
		return loginBgColor;
	}

	public void setLoginBgColor(String loginBgColor) {
		this.loginBgColor = loginBgColor;
	}

	public Integer getBgPicAlign() {
		return bgPicAlign;
	}

	public void setBgPicAlign(Integer bgPicAlign) {
		this.bgPicAlign = bgPicAlign;
	}

	public Integer getPicSwitchSpeed() {
		return picSwitchSpeed;
	}

	public void setPicSwitchSpeed(Integer picSwitchSpeed) {
		this.picSwitchSpeed = picSwitchSpeed;
	}

	public String getLoginFormColor() {
		return loginFormColor;
	}

	public void setLoginFormColor(String loginFormColor) {
		this.loginFormColor = loginFormColor;
	}

	public String getLoginFormTransparency() {
		return loginFormTransparency;
	}

	public void setLoginFormTransparency(String loginFormTransparency) {
		this.loginFormTransparency = loginFormTransparency;
	}

	public Integer getLoginFormLeftMargin() {
		return loginFormLeftMargin;
	}

	public void setLoginFormLeftMargin(Integer loginFormLeftMargin) {
		this.loginFormLeftMargin = loginFormLeftMargin;
	}

	public Integer getLoginFormTopMargin() {
		return loginFormTopMargin;
	}

	public void setLoginFormTopMargin(Integer loginFormTopMargin) {
		this.loginFormTopMargin = loginFormTopMargin;
	}

	public Integer getThemeNo() {
		return themeNo;
	}

	public void setThemeNo(Integer themeNo) {
		this.themeNo = themeNo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Builds a color with an extra component by dropping the last character of loginFormColor,
	 * expected to be a closing parenthesis, and appending the transparency; for example rgb(10,
	 * 20, 30) with 0.5 gives rgb(10, 20, 30, 0.5).
	 */
	public String getLoginFormBg() {
		// No base color means no background value at all, whatever the transparency is.
		if (loginFormColor == null)
			return null;

		// Without a transparency the base color is returned unchanged.
		if (loginFormTransparency == null)
			return loginFormColor;

		// An empty loginFormColor makes substring throw here, since length() - 1 is then -1.
		return loginFormColor.substring(0, loginFormColor.length() - 1) + ", " + loginFormTransparency + ")";
	}

	public void setLoginFormBg(String loginFormBg) {
		this.loginFormBg = loginFormBg;
	}
}
