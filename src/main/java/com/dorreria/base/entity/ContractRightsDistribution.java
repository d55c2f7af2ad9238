/*
 * Maps PM_PMCON_TYPE_ROLES as a JPA entity, pairing a role id with a pmcon type id and
 * organisation and department ids. Mapping is on the getters, so JPA reads and writes every column
 * through these accessors.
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
@Table(name = "PM_PMCON_TYPE_ROLES")
public class ContractRightsDistribution implements Serializable {
	// 字段
	private Long pmconTypeRolesId;
	private Long pmconTypeId;
	private Long roleId;
	private Long orgId;
	private Long deptId;

	/**
	 * Ids come from a table generator that reserves 20 values per fetch, so gaps between saved ids
	 * are expected; precision 10 caps them at 9,999,999,999.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PM_PMCON_TYPE_ROLES")
	@TableGenerator(name = "PM_PMCON_TYPE_ROLES", allocationSize = 20)
	@Column(name = "PMCON_TYPE_ROLES_ID", nullable = false, precision = 10, scale = 0, length = 22)
	public Long getPmconTypeRolesId() {
		return pmconTypeRolesId;
	}

	public void setPmconTypeRolesId(Long pmconTyoeRolesId) {
		this.pmconTypeRolesId = pmconTyoeRolesId;
	}

	/**
	 * ROLE_ID is declared NOT NULL, while the other columns without an explicit nullable default
	 * to nullable, so a row needs a roleId before it is saved.
	 */
	@Column(name = "ROLE_ID", nullable = false, precision = 10, scale = 0, length = 22)
	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	@Column(name = "PMCON_TYPE_ID", precision = 10, scale = 0, length = 22)
	public Long getPmconTypeId() {
		return pmconTypeId;
	}

	public void setPmconTypeId(Long pmconTypeId) {
		this.pmconTypeId = pmconTypeId;
	}

	@Column(name = "ORG_ID", precision = 10, scale = 0, length = 22)
	public Long getOrgId() {
		return orgId;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	@Column(name = "DEPT_ID", precision = 10, scale = 0, length = 22)
	public Long getDeptId() {
		return deptId;
	}

	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}
}
