/*
 * Describes one warning rule as a JPA entity on BAS_WARNING_CONFIGURATION: a code, name and
 * category, a SQL statement to execute and a write-back statement, target and write-back object
 * names, a run frequency with its unit, remarks, status and in-use flags, and who created or last
 * changed it and when. Because @Id is on a getter, JPA maps and accesses every column through the
 * getters and setters, while the annotations on the date fields only shape their text form for
 * Spring binding and fastjson. Every column except the key is nullable.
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

@Entity
@Table(name = "BAS_WARNING_CONFIGURATION")
public class BasWarningConfiguration implements Serializable {
	// 字段
	
	/**
	 * 预警ID
	 */
	private Long warningId;
	/**
	 * 信息编码
	 */
	private String informationEncoding;
	/**
	 * 信息名称
	 */
	private String informationName;
	/**
	 * 信息类别
	 */
	private String informationCategory;
	/**
	 * 执行SQL语句
	 */
	private String executeSql;
	/**
	 * 信息回写语句
	 */
	private String writeBackSql;
	/**
	 * 目标对象
	 */
	private String targetObject;
	/**
	 * 回写对象
	 */
	private String writeBackObject;
	/**
	 * 执行频率
	 */
	private String executionFrequency;
	/**
	 * 频率单位
	 */
	private String frequencyUnit;
	/**
	 * 备注
	 */
	private String remarks;
	/**
	 * 信息状态
	 */
	private String informationStatus;
	/**
	 * 创建用户
	 */
	private Long createAccount;
	/**
	 * 创建时间
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date createTime;
	/**
	 * 修改用户
	 */
	private Long modifyAccount;
	/**
	 * 修改时间
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date modifyTime;
	/**
	 * 是否使用
	 */
	private String isUse;
	
	/**
	 * The key is drawn from a table generator named after the table, which reserves 20 values at a
	 * time; precision 10 allows up to 9,999,999,999.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_WARNING_CONFIGURATION")
	@TableGenerator(name = "BAS_WARNING_CONFIGURATION", allocationSize = 20)
	@Column(name = "WARNING_ID", nullable = false, precision = 10, scale = 0, length = 22)
	public Long getWarningId() {
		return warningId;
	}
	
	/**
	 * Setters are plain assignments because the provider calls them when loading rows under
	 * property access; any logic added here would also run on every load.
	 */
	public void setWarningId(Long warningId) {
		this.warningId = warningId;
	}
	
	@Column(name = "INFORMATION_ENCODING", nullable = true, length = 255)
	public String getInformationEncoding() {
		return informationEncoding;
	}
	
	public void setInformationEncoding(String informationEncoding) {
		this.informationEncoding = informationEncoding;
	}
	
	@Column(name = "INFORMATION_NAME", nullable = true, length = 500)
	public String getInformationName() {
		return informationName;
	}
	
	public void setInformationName(String informationName) {
		this.informationName = informationName;
	}
	
	@Column(name = "INFORMATION_CATEGORY", nullable = true, length = 50)
	public String getInformationCategory() {
		return informationCategory;
	}
	
	public void setInformationCategory(String informationCategory) {
		this.informationCategory = informationCategory;
	}
	
	/**
	 * The SQL text is kept as a string of up to 4000 characters; this class neither checks nor
	 * runs it.
	 */
	@Column(name = "EXECUTE_SQL", nullable = true, length = 4000)
	public String getExecuteSql() {
		return executeSql;
	}
	
	public void setExecuteSql(String executeSql) {
		this.executeSql = executeSql;
	}
	
	/**
	 * Same 4000-character limit as EXECUTE_SQL, so a longer statement will not fit the column.
	 */
	@Column(name = "WRITE_BACK_SQL", nullable = true, length = 4000)
	public String getWriteBackSql() {
		return writeBackSql;
	}
	
	public void setWriteBackSql(String writeBackSql) {
		this.writeBackSql = writeBackSql;
	}
	
	/**
	 * TARGET_OBJECT and WRITE_BACK_OBJECT each hold up to 100 characters of text.
	 */
	@Column(name = "TARGET_OBJECT", nullable = true, length = 100)
	public String getTargetObject() {
		return targetObject;
	}
	
	public void setTargetObject(String targetObject) {
		this.targetObject = targetObject;
	}
	
	@Column(name = "WRITE_BACK_OBJECT", nullable = true, length = 100)
	public String getWriteBackObject() {
		return writeBackObject;
	}
	
	public void setWriteBackObject(String writeBackObject) {
		this.writeBackObject = writeBackObject;
	}
	
	/**
	 * The frequency is stored as text, not a number, with its unit in a separate 50-character
	 * column, so any interval arithmetic must parse it first.
	 */
	@Column(name = "EXECUTION_FREQUENCY", nullable = true, length = 100)
	public String getExecutionFrequency() {
		return executionFrequency;
	}
	
	public void setExecutionFrequency(String executionFrequency) {
		this.executionFrequency = executionFrequency;
	}
	
	@Column(name = "FREQUENCY_UNIT", nullable = true, length = 50)
	public String getFrequencyUnit() {
		return frequencyUnit;
	}
	
	public void setFrequencyUnit(String frequencyUnit) {
		this.frequencyUnit = frequencyUnit;
	}
	
	@Column(name = "REMARKS", nullable = true, length = 4000)
	public String getRemarks() {
		return remarks;
	}
	
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	
	@Column(name = "INFORMATION_STATUS", nullable = true, length = 50)
	public String getInformationStatus() {
		return informationStatus;
	}
	
	public void setInformationStatus(String informationStatus) {
		this.informationStatus = informationStatus;
	}
	
	/**
	 * Creator and modifier are stored as numeric account ids of up to 10 digits, not as names.
	 */
	@Column(name = "CREATE_ACCOUNT", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getCreateAccount() {
		return createAccount;
	}
	
	public void setCreateAccount(Long createAccount) {
		this.createAccount = createAccount;
	}
	
	/**
	 * Create and modify times are stored as TIMESTAMP, but Spring binding and fastjson use
	 * yyyy-MM-dd, so JSON shows only the date and a value parsed from a form field lands at
	 * midnight.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "CREATE_TIME", nullable = true, length = 7)
	public Date getCreateTime() {
		return createTime;
	}
	
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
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
	
	/**
	 * IS_USE holds a single character; this class fixes no allowed values, so any string is
	 * accepted until the database rejects one longer than 1.
	 */
	@Column(name = "IS_USE", nullable = true, length = 1)
	public String getIsUse() {
		return isUse;
	}
	
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

}
