/*
 * Stores one rename record for a contact organization in BAS_CONTACT_ORG_RENAME. Each record holds
 * two names (contactOrgRenameName and contactOrgName), a numeric alterMan, an alterDate, and
 * modification fields. Persistent state is mapped through getter annotations. alterMan_TEXT_ is
 * marked @Transient, so it travels with the object, for example into JSON, but it is never read
 * from or written to the table.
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * BasContactOrgRename entity.
 */

@Entity
@Table(name = "BAS_CONTACT_ORG_RENAME")
public class BasContactOrgRename implements Serializable {

	// Fields

	private Long contactOrgRenameId;
	private String contactOrgRenameName;
	private String contactOrgName;
	private Long alterMan;
	/**
	 * Spring binding and fastjson both use the yyyy-MM-dd pattern for this date. Any time of day
	 * stored in the TIMESTAMP column is therefore dropped when the entity is written as JSON, and
	 * bound input arrives at midnight.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date alterDate;
	private Long contactOrgId;
	private Long modifyAccount;
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date modifyTime;
	private String isUse;
	/**
	 * Not a column: the provider leaves this null on every instance it loads, and it holds a value
	 * only if calling code sets it.
	 */
	private String alterMan_TEXT_;
	// Constructors

	/** default constructor */
	public BasContactOrgRename() {
	}

	// Property accessors
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_CONTACT_ORG_RENAME")
	@TableGenerator(name = "BAS_CONTACT_ORG_RENAME", allocationSize = 20)
	@Column(name = "CONTACT_ORG_RENAME_ID", nullable = false, precision = 10, scale = 0, length = 22)
	public Long getContactOrgRenameId() {
		return contactOrgRenameId;
	}

	public void setContactOrgRenameId(Long contactOrgRenameId) {
		this.contactOrgRenameId = contactOrgRenameId;
	}

	@Column(name = "CONTACT_ORG_RENAME_NAME", nullable = true, length = 200)
	public String getContactOrgRenameName() {
		return contactOrgRenameName;
	}

	public void setContactOrgRenameName(String contactOrgRenameName) {
		this.contactOrgRenameName = contactOrgRenameName;
	}

	@Column(name = "CONTACT_ORG_NAME", nullable = true, length = 200)
	public String getContactOrgName() {
		return contactOrgName;
	}

	public void setContactOrgName(String contactOrgName) {
		this.contactOrgName = contactOrgName;
	}

	/**
	 * ALTER_MAN holds a Long. The String companion alterMan_TEXT_ is separate, and this class
	 * never keeps the two in step.
	 */
	@Column(name = "ALTER_MAN", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getAlterMan() {
		return alterMan;
	}

	public void setAlterMan(Long alterMan) {
		this.alterMan = alterMan;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "ALTER_DATE", nullable = true, length = 7)
	public Date getAlterDate() {
		return alterDate;
	}

	public void setAlterDate(Date alterDate) {
		this.alterDate = alterDate;
	}

	@Column(name = "CONTACT_ORG_ID", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getContactOrgId() {
		return contactOrgId;
	}

	public void setContactOrgId(Long contactOrgId) {
		this.contactOrgId = contactOrgId;
	}

	@Column(name = "MODIFY_ACCOUNT", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getModifyAccount() {
		return modifyAccount;
	}

	public void setModifyAccount(Long modifyAccount) {
		this.modifyAccount = modifyAccount;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "MODIFY_TIME", nullable = true, length = 7)
	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	@Column(name = "IS_USE", nullable = true, length = 1)
	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
	@Transient
	public String getAlterMan_TEXT_() {
		return alterMan_TEXT_;
	}
	public void setAlterMan_TEXT_(String alterMan_TEXT_) {
		this.alterMan_TEXT_ = alterMan_TEXT_;
	}

}
