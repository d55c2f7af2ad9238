/*
 * Holds the settings and running state of one code generator as a JPA entity on BAS_SYS_CODE: a
 * prefix and suffix, a maximum digit count, the date of the last issue with its serial number, and
 * two flags that default to 0. The key is a UUID string that Hibernate generates on persist, so
 * callers leave it null for new rows. Mapping is on the getters (property access); the field
 * annotations only shape the date's text form for Spring binding and fastjson output.
 */
package com.dorreria.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;
import org.springframework.format.annotation.DateTimeFormat;

@Entity
@Table(name = "BAS_SYS_CODE")
public class BasSysCode implements Serializable {

	private String gencode;// 编码
	private String gencodePrefix;// 编码前缀
	private String gencodeSuffix;// 编码后缀
	private String memo;
	private String sysCodeId;
	private Long gencodeRule;// 编码生成序列最大位数
	/**
	 * The date is stored with its time (TIMESTAMP) but bound from text and written to JSON as
	 * yyyy-MM-dd, so a value parsed from text lands at midnight and JSON output drops the time of
	 * day.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date gencodeDate;
	private Long gencodeNo;// 当天最新应生成序号
	/**
	 * Both flags start at 0L, so a new entity persists 0 rather than NULL unless a caller sets
	 * them; each column is declared with precision 1, one decimal digit.
	 */
	private Long yearclear = 0L;
	private Long monthclear = 0L;

	@Column(name = "GENCODE", nullable = true, length = 50)
	public String getGencode() {
		return gencode;
	}

	public void setGencode(String gencode) {
		this.gencode = gencode;
	}

	@Column(name = "GENCODE_PREFIX", nullable = true, length = 50)
	public String getGencodePrefix() {
		return gencodePrefix;
	}

	public void setGencodePrefix(String gencodePrefix) {
		this.gencodePrefix = gencodePrefix;
	}

	@Column(name = "GENCODE_SUFFIX", nullable = true, length = 50)
	public String getGencodeSuffix() {
		return gencodeSuffix;
	}

	public void setGencodeSuffix(String gencodeSuffix) {
		this.gencodeSuffix = gencodeSuffix;
	}

	@Column(name = "MEMO", nullable = true, length = 200)
	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * The uuid2 strategy yields a 36-character UUID string, which fits the 64-character column.
	 */
	@Id
	@GenericGenerator(name = "system-uuid", strategy = "uuid2")
	@GeneratedValue(generator = "system-uuid")
	@Column(name = "SYS_CODE_ID", nullable = false, length = 64)
	public String getSysCodeId() {
		return sysCodeId;
	}

	public void setSysCodeId(String sysCodeId) {
		this.sysCodeId = sysCodeId;
	}

	@Column(name = "GENCODE_RULE", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getGencodeRule() {
		return gencodeRule;
	}

	public void setGencodeRule(Long gencodeRule) {
		this.gencodeRule = gencodeRule;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "GENCODE_DATE", nullable = true, length = 7)
	public Date getGencodeDate() {
		return gencodeDate;
	}

	public void setGencodeDate(Date gencodeDate) {
		this.gencodeDate = gencodeDate;
	}

	@Column(name = "GENCODE_NO", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getGencodeNo() {
		return gencodeNo;
	}

	public void setGencodeNo(Long gencodeNo) {
		this.gencodeNo = gencodeNo;
	}

	@Column(name = "YEARCLEAR", nullable = true, precision = 1, scale = 0, length = 22)
	public Long getYearclear() {
		return yearclear;
	}

	public void setYearclear(Long yearclear) {
		this.yearclear = yearclear;
	}

	@Column(name = "MONTHCLEAR", nullable = true, precision = 1, scale = 0, length = 22)
	public Long getMonthclear() {
		return monthclear;
	}

	public void setMonthclear(Long monthclear) {
		this.monthclear = monthclear;
	}

}
