/*
 * Holds one BAS_CONTACT_ORG_ACCOUNT row, a set of account columns recorded against a contact
 * organization that is referenced by the numeric contactOrgId rather than by a JPA association.
 * Mapping annotations sit on the getters, so the provider accesses state through them. The
 * field-level @DateTimeFormat affects only Spring data binding, not the column mapping.
 */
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * BasContactOrgAccount entity.
 */

@Entity
@Table(name = "BAS_CONTACT_ORG_ACCOUNT")
public class BasContactOrgAccount implements Serializable {

	// Fields

	private Long orgAccountId;
	private Long contactOrgId;
	private String orgUsername;
	private String orgBankAccount;
	private String orgOpenBank;
	private String orgUnionpayNo;
	private String status;
	private String memo;
	private Long modifyAccount;
	/**
	 * Spring parses bound request values for this field with the yyyy-MM-dd pattern, so a bound
	 * date carries midnight as its time. The column is still mapped as a full timestamp.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	private Date modifyTime;
	private String isUse;

	// Constructors

	/** default constructor */
	public BasContactOrgAccount() {
	}


	// Property accessors
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_CONTACT_ORG_ACCOUNT")
	@TableGenerator(name = "BAS_CONTACT_ORG_ACCOUNT", allocationSize = 20)
	@Column(name = "ORG_ACCOUNT_ID", nullable = false, precision = 10, scale = 0, length = 22)
	public Long getOrgAccountId() {
		// The key is allocated from a table generator in blocks of 20, so values are unique but
		// may have gaps.
		return orgAccountId;
	}

	public void setOrgAccountId(Long orgAccountId) {
		this.orgAccountId = orgAccountId;
	}

	@Column(name = "CONTACT_ORG_ID", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getContactOrgId() {
		return contactOrgId;
	}

	public void setContactOrgId(Long contactOrgId) {
		this.contactOrgId = contactOrgId;
	}

	@Column(name = "ORG_USERNAME", nullable = true, length = 50)
	public String getOrgUsername() {
		return orgUsername;
	}

	public void setOrgUsername(String orgUsername) {
		this.orgUsername = orgUsername;
	}

	@Column(name = "ORG_BANK_ACCOUNT", nullable = true, length = 100)
	public String getOrgBankAccount() {
		return orgBankAccount;
	}

	public void setOrgBankAccount(String orgBankAccount) {
		this.orgBankAccount = orgBankAccount;
	}

	@Column(name = "ORG_OPEN_BANK", nullable = true, length = 100)
	public String getOrgOpenBank() {
		return orgOpenBank;
	}

	public void setOrgOpenBank(String orgOpenBank) {
		this.orgOpenBank = orgOpenBank;
	}

	@Column(name = "ORG_UNIONPAY_NO", nullable = true, length = 50)
	public String getOrgUnionpayNo() {
		return orgUnionpayNo;
	}

	public void setOrgUnionpayNo(String orgUnionpayNo) {
		this.orgUnionpayNo = orgUnionpayNo;
	}

	/**
	 * STATUS and IS_USE are both single-character columns with no constraint here beyond their
	 * length. The entity does not interpret either value, so any one-character code is accepted.
	 */
	@Column(name = "STATUS", nullable = true, length = 1)
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "MEMO", nullable = true, length = 2000)
	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * modifyAccount and modifyTime are plain values that nothing in this class sets automatically.
	 * They change only when a caller sets them, so they reflect the last write only if every
	 * writer updates both.
	 */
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

}
