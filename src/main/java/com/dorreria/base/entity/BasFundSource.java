/*
 * Persists one row of BAS_FUND_SOURCE as a JPA entity whose mapping annotations sit on the
 * getters, so the provider reads and writes the columns through the accessor pairs rather than the
 * fields. Three values, modifyAccountName, underDept_TEXT_ and pathName, are marked @Transient on
 * their getters and are never stored; they hold only what a caller sets on the object. The
 * identifier comes from a table-based generator, and every other column is declared nullable.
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
import javax.persistence.Transient;

import org.springframework.format.annotation.DateTimeFormat;

@Entity
@Table(name = "BAS_FUND_SOURCE")
public class BasFundSource implements Serializable {
	private Long fundSourceId;
	private String fundSourceCode;
	private String fundSource;
	private Long fundSourcePid;
	private String fundSourceType;
	private Long displayNo;
	private Long modifyAccount;
	/**
	 * Spring applies this pattern when binding text into modifyTime, so a bound value carries no
	 * time of day, while the getter still maps the column as a full TIMESTAMP.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	private Date modifyTime;
	/**
	 * Held in a one-character column; the entity does not check which character is stored, and the
	 * same holds for isRepay.
	 */
	private String isUse;
	private Long underDept;
	private String isRepay;
	private String remark;
	private String fundPriorities;
	private String systemType;
	private Long orgId;

	private String modifyAccountName;
	@Transient
	private String underDept_TEXT_;
	private String pathName;

	// Property accessors
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_FUND_SOURCE")
	@TableGenerator(name = "BAS_FUND_SOURCE", allocationSize = 20)
	@Column(name = "FUND_SOURCE_ID", nullable = false, precision = 10, scale = 0, length = 22)
	public Long getFundSourceId() {
		// Ids come from the generator table entry named BAS_FUND_SOURCE, which reserves twenty
		// values at a time, so one reserved block is used up before the table is read again and an
		// unused remainder leaves gaps.
		return this.fundSourceId;
	}

	public void setFundSourceId(Long fundSourceId) {
		this.fundSourceId = fundSourceId;
	}

	@Column(name = "FUND_SOURCE_CODE", nullable = true, length = 32)
	public String getFundSourceCode() {
		return this.fundSourceCode;
	}

	public void setFundSourceCode(String fundSourceCode) {
		this.fundSourceCode = fundSourceCode;
	}

	@Column(name = "FUND_SOURCE", nullable = true, length = 64)
	public String getFundSource() {
		return this.fundSource;
	}

	public void setFundSource(String fundSource) {
		this.fundSource = fundSource;
	}

	@Column(name = "FUND_SOURCE_PID", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getFundSourcePid() {
		return this.fundSourcePid;
	}

	public void setFundSourcePid(Long fundSourcePid) {
		this.fundSourcePid = fundSourcePid;
	}

	@Column(name = "FUND_SOURCE_TYPE", nullable = true, length = 32)
	public String getFundSourceType() {
		return this.fundSourceType;
	}

	public void setFundSourceType(String fundSourceType) {
		this.fundSourceType = fundSourceType;
	}

	/**
	 * Precision 5 limits the column to five digits, so display order values up to 99999 fit
	 * although the Java type is Long.
	 */
	@Column(name = "DISPLAY_NO", nullable = true, precision = 5, scale = 0, length = 22)
	public Long getDisplayNo() {
		return this.displayNo;
	}

	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}

	@Column(name = "MODIFY_ACCOUNT", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getModifyAccount() {
		return this.modifyAccount;
	}

	public void setModifyAccount(Long modifyAccount) {
		this.modifyAccount = modifyAccount;
	}

	/**
	 * TIMESTAMP keeps both date and time in the column, unlike the date-only pattern used when
	 * binding.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "MODIFY_TIME", nullable = true, length = 7)
	public Date getModifyTime() {
		return this.modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	@Column(name = "IS_USE", nullable = true, length = 1)
	public String getIsUse() {
		return this.isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	@Column(name = "UNDER_DEPT", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getUnderDept() {
		return this.underDept;
	}

	public void setUnderDept(Long underDept) {
		this.underDept = underDept;
	}

	@Column(name = "IS_REPAY", nullable = true, length = 1)
	public String getIsRepay() {
		return this.isRepay;
	}

	public void setIsRepay(String isRepay) {
		this.isRepay = isRepay;
	}

	/**
	 * Not mapped, so a name set here is not saved and is absent when the entity is loaded again.
	 */
	@Transient
	public String getModifyAccountName() {
		return modifyAccountName;
	}

	public void setModifyAccountName(String modifyAccountName) {
		this.modifyAccountName = modifyAccountName;
	}

	@Transient
	public String getUnderDept_TEXT_() {
		return underDept_TEXT_;
	}

	public void setUnderDept_TEXT_(String underDept_TEXT_) {
		this.underDept_TEXT_ = underDept_TEXT_;
	}

	@Column(name = "REMARK", nullable = true, length = 1024)
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Column(name = "FUND_PRIORITIES", nullable = true, length = 32)
	public String getFundPriorities() {
		return fundPriorities;
	}

	public void setFundPriorities(String fundPriorities) {
		this.fundPriorities = fundPriorities;
	}

	@Column(name = "SYSTEM_TYPE", nullable = true, length = 32)
	public String getSystemType() {
		return systemType;
	}

	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}

	@Column(name = "ORG_ID", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getOrgId() {
		return orgId;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	/**
	 * Like modifyAccountName, this path text lives only on the object in memory and is never
	 * written to BAS_FUND_SOURCE.
	 */
	@Transient
	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

}
