/*
 * Records, as a JPA entity on BAS_SYS_CODE_SEQ, one serial number issued on a given date, carrying
 * a sysCodeId string as wide as BasSysCode's key. That id is a plain column with no mapped
 * relationship, so JPA neither cascades to nor checks the matching BasSysCode row.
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
@Table(name = "BAS_SYS_CODE_SEQ")
public class BasSysCodeSeq implements Serializable {

	private Long id;

	private String sysCodeId;

	/**
	 * Stored as TIMESTAMP, but Spring binding and fastjson use yyyy-MM-dd, so JSON output omits
	 * the time of day and text input parses to midnight.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date gencodeDate;// 操作日期

	private Long gencodeNo;// 当前操作日期生成的序号

	/**
	 * Ids come from a table generator reserving 20 at a time, so gaps between saved ids are
	 * expected; precision 10 caps them at 9,999,999,999.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_SYS_CODE_SEQ")
	@TableGenerator(name = "BAS_SYS_CODE_SEQ", allocationSize = 20)	
	@Column(name = "ID", nullable = false, precision = 10, scale = 0, length = 22)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "SYS_CODE_ID", nullable = true, length = 64)
	public String getSysCodeId() {
		return sysCodeId;
	}

	public void setSysCodeId(String sysCodeId) {
		this.sysCodeId = sysCodeId;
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
}
