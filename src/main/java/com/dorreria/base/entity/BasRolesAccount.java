/*
 * Maps a row of BAS_ROLES_ACCOUNT, which links a role id to an account id, with an optional
 * organisation id and department id. All links are plain Long columns, and the class holds no
 * logic.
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
 * BasRolesAccount entity. 角色与账号关联
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_ROLES_ACCOUNT")
public class BasRolesAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator in blocks of 20.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_ROLES_ACCOUNT")
	@TableGenerator(name = "BAS_ROLES_ACCOUNT", allocationSize = 20)
	@Column(name = "ROLEACCOUNT_ID", nullable = false)
	private Long roleaccountId;
	/**
	 * No association is mapped, so JPA neither checks these ids against other tables nor cascades
	 * deletes to them.
	 */
	@Column(name = "ROLE_ID")
	private Long roleId;
	@Column(name = "ACCOUNT_ID")
	private Long accountId;
	@Column(name = "ORG_ID")
	private Long orgId;
	@Column(name = "DEPT_ID")
	private Long deptId;
}
