/*
 * Maps each row of the BAS_MENU table to a JPA entity whose getters and setters Lombok generates.
 * The class holds no logic: the persistence provider fills the fields on load and writes them back
 * on flush. Every reference to other rows, such as pmenuId, is a plain Long column rather than a
 * mapped association.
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

import lombok.Getter;
import lombok.Setter;

/**
 * BasMenu entity. 系统菜单
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_MENU")
public class BasMenu implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The provider takes ids from a generator table in blocks of 20 and hands them out in memory,
	 * so ids are unique but need not be consecutive; an unused part of a block leaves a gap.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_MENU")
	@TableGenerator(name = "BAS_MENU", allocationSize = 20)
	@Column(name = "MENU_ID", nullable = false)
	private Long menuId;
	@Column(name = "PMENU_ID")
	private Long pmenuId;
	@Column(name = "MENU_NAME")
	private String menuName;
	/**
	 * The length of 500 only shapes generated schema; the other String columns here fall back to
	 * JPA's default of 255.
	 */
	@Column(name = "MENU_ADDR", length = 500)
	private String menuAddr;
	@Column(name = "MENU_ICO")
	private String menuIco;
	@Column(name = "MENU_TYPE")
	private String menuType;
	@Column(name = "BUSINESS_TYPE")
	private String businessType;
	@Column(name = "APP_CODE")
	private String appCode;
	@Column(name = "BACKGROUND_COLOR")
	private String backgroundColor;
	@Column(name = "PERMISSION_CONTROL")
	private String permissionControl;
	@Column(name = "ENABLE")
	private String enable;
	@Column(name = "DISPLAY_NO")
	private Long displayNo;
	@Column(name = "IS_USE")
	private String isUse;
}
