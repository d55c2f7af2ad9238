/*
 * Maps one row of BAS_PUSH_SETTINGS to a JPA entity that ties a warning level id and a warning id
 * to a push channel, a frequency and its unit, a user group and remarks, plus audit columns. @Id
 * is on getPushSettingsId, so the provider uses property access: it goes through the getter/setter
 * pairs and takes mapping annotations from the getters. The date annotations on the fields belong
 * to Spring and fastjson and only shape binding and JSON output.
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

import org.springframework.format.annotation.DateTimeFormat;

/**
 * BasPushSettings entity.
 */
@Entity
@Table(name = "BAS_PUSH_SETTINGS")
public class BasPushSettings implements Serializable {

	private Long pushSettingsId;

	private Long warningLevelId;
	private Long warningId;
	private String pushChannel;
	/**
	 * Frequency and unit are separate free strings of up to 50 characters each; nothing here
	 * parses the frequency as a number or limits which units are allowed.
	 */
	private String pushFrequency;
	private String pushFrequencyUnit;
	private String pushUserGroup;
	private String remarks;
	private Long createAccount;
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date createTime;
	private Long modifyAccount;
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date modifyTime;
	private String isUse;

	public BasPushSettings() {
	}

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_PUSH_SETTINGS")
	@TableGenerator(name = "BAS_PUSH_SETTINGS", allocationSize = 20)
	@Column(name = "PUSH_SETTINGS_ID", nullable = false, precision = 10, scale = 0, length = 22)
	public Long getPushSettingsId() {
		return this.pushSettingsId;
	}

	public void setPushSettingsId(Long pushSettingsId) {
		this.pushSettingsId = pushSettingsId;
	}

	@Column(name = "WARNING_LEVEL_ID", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getWarningLevelId() {
		return this.warningLevelId;
	}

	public void setWarningLevelId(Long warningLevelId) {
		this.warningLevelId = warningLevelId;
	}

	@Column(name = "WARNING_ID", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getWarningId() {
		return this.warningId;
	}

	public void setWarningId(Long warningId) {
		this.warningId = warningId;
	}

	@Column(name = "PUSH_CHANNEL", nullable = true, length = 50)
	public String getPushChannel() {
		return this.pushChannel;
	}

	public void setPushChannel(String pushChannel) {
		this.pushChannel = pushChannel;
	}

	@Column(name = "PUSH_FREQUENCY", nullable = true, length = 50)
	public String getPushFrequency() {
		return this.pushFrequency;
	}

	public void setPushFrequency(String pushFrequency) {
		this.pushFrequency = pushFrequency;
	}

	@Column(name = "PUSH_FREQUENCY_UNIT", nullable = true, length = 50)
	public String getPushFrequencyUnit() {
		return this.pushFrequencyUnit;
	}

	public void setPushFrequencyUnit(String pushFrequencyUnit) {
		this.pushFrequencyUnit = pushFrequencyUnit;
	}

	@Column(name = "PUSH_USER_GROUP", nullable = true, length = 255)
	public String getPushUserGroup() {
		return this.pushUserGroup;
	}

	public void setPushUserGroup(String pushUserGroup) {
		this.pushUserGroup = pushUserGroup;
	}

	@Column(name = "REMARKS", nullable = true, length = 4000)
	public String getRemarks() {
		return this.remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	@Column(name = "CREATE_ACCOUNT", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getCreateAccount() {
		return this.createAccount;
	}

	public void setCreateAccount(Long createAccount) {
		this.createAccount = createAccount;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "CREATE_TIME", nullable = true, length = 7)
	public Date getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	@Column(name = "MODIFY_ACCOUNT", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getModifyAccount() {
		return this.modifyAccount;
	}

	public void setModifyAccount(Long modifyAccount) {
		this.modifyAccount = modifyAccount;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "MODIFY_TIME", nullable = true, length = 7)
	public Date getModifyTime() {
		return this.modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	/**
	 * The one-character length only shapes a schema generated from these annotations; on an
	 * existing table, only the database itself can reject a longer value.
	 */
	@Column(name = "IS_USE", nullable = true, length = 1)
	public String getIsUse() {
		return this.isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

}
