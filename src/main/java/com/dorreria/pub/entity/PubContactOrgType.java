/*
 * Maps one row of PUB_CONTACT_ORG_TYPE, a business partner qualification type, onto a JPA entity
 * whose annotations sit on the getters, so state is accessed through each getter and setter pair.
 * Rows can form a tree, with each row able to point at a parent row's key, and displayNo gives the
 * number used to order them. Getters and setters pass values through unchanged, leaving codes,
 * flags and ordering to callers and queries.
 */
package com.dorreria.pub.entity;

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
 * 业务伙伴资质类型ENTITY
 */
@Entity
@Table(name = "PUB_CONTACT_ORG_TYPE")
public class PubContactOrgType implements Serializable {

	/**
	 * Filled on persist from the PUB_CONTACT_ORG_TYPE generator table, which hands out blocks of
	 * 20, so ids can skip values after a restart.
	 */
	private Long contactOrgTypeId;       //自增主键
	/**
	 * Stored as a number, so a code with leading zeros such as 007 comes back as 7.
	 */
	private Long contactOrgTypeCode;     //业务伙伴资质类型代码
	private String contactOrgTypeName;   //业务伙伴资质类型名称
	private String contactOrgTypeAbbr;   //业务伙伴简称缩写
	/**
	 * Nullable, so a type may have no parent; it is a bare id with no association mapping, so the
	 * parent is neither loaded nor checked here.
	 */
	private Long contactOrgTypePid;      //上级类型自增主键
	private String orgType;              //业务伙伴类型
	/**
	 * Only stored here; ordering takes effect only where callers or queries sort on DISPLAY_NO.
	 */
	private Long displayNo;              //显示顺序号
	private Long modifyAccount;          //修改用户自增主键
	/**
	 * Day-only pattern for form binding and fastjson output, while the column keeps a full
	 * TIMESTAMP.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date modifyTime;             //修改时间
	private String isUse;                //是否启用
	/**
	 * A single-character column kept apart from orgType; which values it takes is not decided in
	 * this class.
	 */
	private String type;                 //是否是类型
	
	@Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_CONTACT_ORG_TYPE")
    @TableGenerator(name = "PUB_CONTACT_ORG_TYPE", allocationSize = 20)
    @Column(name = "CONTACT_ORG_TYPE_ID", unique = false, nullable = false, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getContactOrgTypeId() {
		return contactOrgTypeId;
	}
	public void setContactOrgTypeId(Long contactOrgTypeId) {
		this.contactOrgTypeId = contactOrgTypeId;
	}
	
	@Column(name = "CONTACT_ORG_TYPE_CODE", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getContactOrgTypeCode() {
		return contactOrgTypeCode;
	}
	public void setContactOrgTypeCode(Long contactOrgTypeCode) {
		this.contactOrgTypeCode = contactOrgTypeCode;
	}
	
	@Column(name = "CONTACT_ORG_TYPE_NAME", unique = false, nullable = true, insertable = true, updatable = true, length = 200)
	public String getContactOrgTypeName() {
		return contactOrgTypeName;
	}
	public void setContactOrgTypeName(String contactOrgTypeName) {
		this.contactOrgTypeName = contactOrgTypeName;
	}
	
	@Column(name = "CONTACT_ORG_TYPE_ABBR", unique = false, nullable = true, insertable = true, updatable = true, length = 50)
	public String getContactOrgTypeAbbr() {
		return contactOrgTypeAbbr;
	}
	public void setContactOrgTypeAbbr(String contactOrgTypeAbbr) {
		this.contactOrgTypeAbbr = contactOrgTypeAbbr;
	}
	
	@Column(name = "CONTACT_ORG_TYPE_PID", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getContactOrgTypePid() {
		return contactOrgTypePid;
	}
	public void setContactOrgTypePid(Long contactOrgTypePid) {
		this.contactOrgTypePid = contactOrgTypePid;
	}
	
	@Column(name = "ORG_TYPE", unique = false, nullable = true, insertable = true, updatable = true, length = 30)
	public String getOrgType() {
		return orgType;
	}
	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}
	
	@Column(name = "DISPLAY_NO", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getDisplayNo() {
		return displayNo;
	}
	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}
	
	@Column(name = "MODIFY_ACCOUNT", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getModifyAccount() {
		return modifyAccount;
	}
	public void setModifyAccount(Long modifyAccount) {
		this.modifyAccount = modifyAccount;
	}
	
	@Temporal(TemporalType.TIMESTAMP)
    @Column(name = "MODIFY_TIME", unique = false, nullable = true, insertable = true, updatable = true, length = 7)
	public Date getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}
	
	@Column(name = "IS_USE", unique = false, nullable = true, insertable = true, updatable = true, length = 1)
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
	
	@Column(name = "TYPE", unique = false, nullable = true, insertable = true, updatable = true, length = 1)
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
