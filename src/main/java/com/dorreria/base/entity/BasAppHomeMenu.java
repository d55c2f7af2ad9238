/*
 * JPA entity whose rows pair an ACCOUNT_ID with a MENU_ID and add IS_HOME, DISPLAY_NO and IS_USE.
 * All links are plain Long columns; ids come from the BAS_APP_HOME_MENU table generator in blocks
 * of 20.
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
 * BasAppHomeMenu entity. 账号的移动端首页菜单
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_APP_HOME_MENU")
public class BasAppHomeMenu implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_APP_HOME_MENU")
	@TableGenerator(name = "BAS_APP_HOME_MENU", allocationSize = 20)
	@Column(name = "ID", nullable = false)
	private Long id;
	@Column(name = "ACCOUNT_ID")
	private Long accountId;
	@Column(name = "MENU_ID")
	private Long menuId;
	@Column(name = "IS_HOME")
	private String isHome;
	@Column(name = "DISPLAY_NO")
	private Long displayNo;
	/**
	 * A new instance starts as "Y", so a row saved without calling setIsUse is stored as "Y";
	 * loaded rows take the column value.
	 */
	@Column(name = "IS_USE")
	private String isUse = "Y";
}
