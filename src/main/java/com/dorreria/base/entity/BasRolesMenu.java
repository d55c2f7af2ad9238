/*
 * Maps a row of BAS_ROLES_MENU, which links a role id to a menu id and a button id, with optional
 * organisation and department ids. Every link is a plain Long column, and no entity is loaded
 * through them.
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
 * BasRolesMenu entity. 角色与菜单、页面按钮关联
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_ROLES_MENU")
public class BasRolesMenu implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The generator reserves ids 20 at a time, so they can skip values.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_ROLES_MENU")
	@TableGenerator(name = "BAS_ROLES_MENU", allocationSize = 20)
	@Column(name = "ROLEMENU_ID", nullable = false)
	private Long rolemenuId;
	@Column(name = "ROLE_ID")
	private Long roleId;
	/**
	 * menuId and buttonId are separate nullable columns; nothing in this entity requires either of
	 * them to be set.
	 */
	@Column(name = "MENU_ID")
	private Long menuId;
	@Column(name = "BUTTON_ID")
	private Long buttonId;
	@Column(name = "ORG_ID")
	private Long orgId;
	@Column(name = "DEPT_ID")
	private Long deptId;
}
