package com.dorreria.base.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.springframework.format.annotation.DateTimeFormat;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Getter;
import lombok.Setter;

/**
 * BasAppMenu entity. 移动端菜单
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_APP_MENU")
public class BasAppMenu implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_APP_MENU")
	@TableGenerator(name = "BAS_APP_MENU", allocationSize = 20)
	@Column(name = "MENU_ID", nullable = false)
	private Long menuId;
	@Column(name = "PMENU_ID")
	private Long pmenuId;
	@Column(name = "MENU_NAME")
	private String menuName;
	@Column(name = "MENU_ADDR", length = 500)
	private String menuAddr;
	@Column(name = "MENU_ICO")
	private String menuIco;
	@Column(name = "PERMISSION_CONTROL")
	private String permissionControl;
	@Column(name = "MENU_TYPE")
	private String menuType;
	/**
	 * ENABLE and IS_USE are separate String columns; this entity does not tie one to the other.
	 */
	@Column(name = "ENABLE")
	private String enable;
	@Column(name = "DISPLAY_NO")
	private Long displayNo;
	@Column(name = "BACKGROUND_COLOR")
	private String backgroundColor;
	/**
	 * A String of up to 2000 characters, not a number, so it is read and written as text.
	 */
	@Column(name = "TODO_COUNT", length = 2000)
	private String todoCount;
	@Column(name = "REMARKS")
	private String remarks;
	@Column(name = "IS_USE")
	private String isUse;
	@Column(name = "CREATE_BY")
	private Long createBy;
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
