/*
 * Maps one row of BAS_ROLES_MODEL as a JPA entity, linking a role id to a model id with a display
 * number and organisation and department ids. Because @Id sits on a getter, JPA uses property
 * access, so mapping annotations belong on the getters and the provider loads and stores values
 * through these getters and setters. Only the key column is required; the other columns are
 * nullable Longs, so unset values persist as NULL.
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
@Table(name = "BAS_ROLES_MODEL")
public class BasRolesModel implements Serializable {
	// 字段
	private Long rolemodelId;
	private Long roleId;
	private Long modelId;
	private Long displayNo;
	private Long orgId;
	private Long deptId;
	
	/**
	 * The key comes from a table generator that reserves 20 values per round trip, so ids can skip
	 * numbers when reserved values go unused; precision 10 caps them at 9,999,999,999.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_ROLES_MODEL")
	@TableGenerator(name = "BAS_ROLES_MODEL", allocationSize = 20)
	@Column(name = "ROLEMODEL_ID", nullable = false, precision = 10, scale = 0, length = 22)
	public Long getRolemodelId() {
		return rolemodelId;
	}
	
	public void setRolemodelId(Long rolemodelId) {
		this.rolemodelId = rolemodelId;
	}
	
	@Column(name = "ROLE_ID", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getRoleId() {
		return roleId;
	}
	
	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}
	
	@Column(name = "MODEL_ID", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getModelId() {
		return modelId;
	}
	
	public void setModelId(Long modelId) {
		this.modelId = modelId;
	}
	
	@Column(name = "DISPLAY_NO", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getDisplayNo() {
		return displayNo;
	}
	
	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}
	
	@Column(name = "ORG_ID", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getOrgId() {
		return orgId;
	}
	
	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}
	
	@Column(name = "DEPT_ID", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getDeptId() {
		return deptId;
	}
	
	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}

}
