/*
 * JPA entity whose rows tie a ROLES_ID to a MENU_ID and also carry ORG_ID and DEPT_ID, all as
 * plain Long columns with no mapped relations. Ids come from the BAS_APP_ROLES_MENU table
 * generator in blocks of 20.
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
 * BasAppRolesMenu entity. 角色与移动端菜单关联
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_APP_ROLES_MENU")
public class BasAppRolesMenu implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_APP_ROLES_MENU")
	@TableGenerator(name = "BAS_APP_ROLES_MENU", allocationSize = 20)
	@Column(name = "ID", nullable = false)
	private Long id;
	@Column(name = "ROLES_ID")
	private Long rolesId;
	@Column(name = "MENU_ID")
	private Long menuId;
	@Column(name = "ORG_ID")
	private Long orgId;
	@Column(name = "DEPT_ID")
	private Long deptId;
}
