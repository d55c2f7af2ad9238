/*
 * Maps one row of GM_INFO_READ: an info item id, the account that read it, that account's
 * department in orgId, a read time and a source string. The @Id on the getter makes JPA use
 * property access. No unique constraint covers infoId and accountId, so the mapping itself allows
 * several read rows for the same account and item.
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
@Table(name="GM_INFO_READ")
public class GmInfoRead implements Serializable {
	private java.lang.Long readId;
	private java.lang.Long infoId;
	private java.lang.Long accountId;
	/**
	 * Date-only pattern over a TIMESTAMP column: JSON output shows just the day of the read, and
	 * form-bound values arrive at midnight.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")//前台转化到后台
	@JSONField(format = "yyyy-MM-dd") //后台转化到前台
	private Date readDate;
	private String infoSource;
	private Long orgId;// 阅读部门字段
    /**
     * Ids come from a table generator that reserves blocks of twenty, so they increase but may
     * skip values.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "GM_INFO_READ")
    @TableGenerator(name = "GM_INFO_READ", allocationSize = 20)
    @Column(name="READ_ID",unique=false,nullable=false,insertable=true,updatable=true,precision=10,length=22)
	public java.lang.Long getReadId() {
		return readId;
	}
	public void setReadId(java.lang.Long readId) {
		this.readId = readId;
	}

    @Column(name="INFO_ID",unique=false,nullable=true,insertable=true,updatable=true,precision=10,length=22)
	public java.lang.Long getInfoId() {
		return infoId;
	}
	public void setInfoId(java.lang.Long infoId) {
		this.infoId = infoId;
	}

    @Column(name="ACCOUNT_ID",unique=false,nullable=true,insertable=true,updatable=true,precision=10,length=22)
	public java.lang.Long getAccountId() {
		return accountId;
	}
	public void setAccountId(java.lang.Long accountId) {
		this.accountId = accountId;
	}

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name="READ_DATE",unique=false,nullable=true,insertable=true,updatable=true,length=7)
	public Date getReadDate() {
		return readDate;
	}
	public void setReadDate(java.util.Date readDate) {
		this.readDate = readDate;
	}

    /**
     * Free text limited to 32 characters by the column; the class does not check which sources are
     * valid.
     */
    @Column(name="INFO_SOURCE",unique=false,nullable=true,insertable=true,updatable=true,length=32)
	public String getInfoSource() {
		return infoSource;
	}
	public void setInfoSource(String infoSource) {
		this.infoSource = infoSource;
	}
	// 阅读部门字段
	@Column(name="ORG_ID",unique=false,nullable=true,insertable=true,updatable=true,precision=10,length=22)
	public Long getOrgId() {
		return orgId;
	}
	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}
	   
}
