/*
 * Maps a row of BAS_MENU_LINK, which ties an account to a menu entry with its own name, icon and
 * display order, plus audit columns for who created and changed the row and when. Lombok supplies
 * the accessors, and the provider reads and writes every column. Timestamps carry one pattern for
 * both request binding and JSON output.
 */
package com.dorreria.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import lombok.Getter;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * BasMenuLink entity. 常用功能(账号收藏的菜单)
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_MENU_LINK")
public class BasMenuLink implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator in blocks of 20, so consecutive inserts can still produce
	 * non-adjacent values.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_MENU_LINK")
	@TableGenerator(name = "BAS_MENU_LINK", allocationSize = 20)
	@Column(name = "ID", nullable = false)
	private Long id;
	/**
	 * accountId and menuId are plain Long columns, so JPA loads no account or menu with this row
	 * and does nothing to keep these ids matching existing rows.
	 */
	@Column(name = "ACCOUNT_ID")
	private Long accountId;
	@Column(name = "MENU_ID")
	private Long menuId;
	@Column(name = "MENU_NAME")
	private String menuName;
	@Column(name = "MENU_ICO")
	private String menuIco;
	@Column(name = "DISPLAY_NO")
	private Long displayNo;
	@Column(name = "ENABLE")
	private String enable;
	@Column(name = "IS_USE")
	private String isUse;
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "CREATE_TIME")
	private Date createTime;
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime;
}
