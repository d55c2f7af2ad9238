/*
 * Maps a row of BAS_ROLES with a code, a name, a type, an origin, a numeric level, a display order
 * and a remark. The class is a plain Lombok-backed entity with table-generated ids. Links from
 * roles to accounts and to menus are kept in separate entities.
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
 * BasRoles entity. 角色: 类型 common/sys/org/dept
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_ROLES")
public class BasRoles implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids are reserved 20 at a time from a generator table, so gaps between roles are normal.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_ROLES")
	@TableGenerator(name = "BAS_ROLES", allocationSize = 20)
	@Column(name = "ROLE_ID", nullable = false)
	private Long roleId;
	@Column(name = "ROLE_CODE")
	private String roleCode;
	@Column(name = "ROLE_NAME")
	private String roleName;
	@Column(name = "ROLE_TYPE")
	private String roleType;
	@Column(name = "ROLE_ORIGIN")
	private String roleOrigin;
	/**
	 * roleLevel and displayNo are Longs and may be null, since their columns carry no nullable
	 * constraint.
	 */
	@Column(name = "ROLE_LEVEL")
	private Long roleLevel;
	@Column(name = "DISPLAY_NO")
	private Long displayNo;
	@Column(name = "REMARK")
	private String remark;
	@Column(name = "IS_USE")
	private String isUse;
}
