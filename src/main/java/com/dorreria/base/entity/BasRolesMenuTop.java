/*
 * Maps one BAS_ROLES_MENU_TOP row to a JPA entity that links a model id, an account id and a menu
 * id, with a memo and a one-character use flag. The three link columns are plain nullable Longs,
 * not relations, so no referenced row is loaded or checked. @Id on the getter makes the provider
 * use property access through the getters.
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
@Table(name = "BAS_ROLES_MENU_TOP")
public class BasRolesMenuTop implements Serializable {
	private Long menuTopId;
	private Long modelId;
	private Long accountId;
	private Long menuId;
	private String memo;
	private String isUse;

	public BasRolesMenuTop() {
	}

	/**
	 * Ids come from a table generator in blocks of 20, the same scheme BasOrg and BasPushSettings
	 * use.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_ROLES_MENU_TOP")
	@TableGenerator(name = "BAS_ROLES_MENU_TOP", allocationSize = 20)
	@Column(name = "MENU_TOP_ID", nullable = false, precision = 10, scale = 0, length = 22)
	public Long getMenuTopId() {
		return this.menuTopId;
	}

	public void setMenuTopId(Long menuTopId) {
		this.menuTopId = menuTopId;
	}

	@Column(name = "MODEL_ID", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getModelId() {
		return this.modelId;
	}

	public void setModelId(Long modelId) {
		this.modelId = modelId;
	}

	@Column(name = "ACCOUNT_ID", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getAccountId() {
		return this.accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	@Column(name = "MENU_ID", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getMenuId() {
		return this.menuId;
	}

	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}

	@Column(name = "MEMO", length = 500)
	public String getMemo() {
		return this.memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * The value is stored exactly as set; nothing here restricts which characters mark a row as in
	 * use.
	 */
	@Column(name = "IS_USE", length = 1)
	public String getIsUse() {
		return this.isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

}
