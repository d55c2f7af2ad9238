/*
 * Maps a BAS_DEPT row to a JavaBean whose links to a parent department (pdeptId) and to
 * organizations (orgId, masterOrgId) are plain ids rather than associations. Four properties are
 * @Transient and exist only on the object: deptHead_TEXT_, deptLeader_TEXT_, pdeptCode and
 * toFinanceOrgCode. Besides the default constructor, two constructors prefill a subset of fields
 * and leave the rest null.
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
 * BasDept entity.
 */
@Entity
@Table(name = "BAS_DEPT")
public class BasDept implements Serializable {

	/**
	 * Declaring the serial version explicitly keeps serialized instances readable after members
	 * are added, because the runtime no longer computes the value from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	
	private Long deptId;
	private String oaId;
	private String deptCode;
	private String deptName;
	private Long orgId;
	/**
	 * pdeptId and deptLevel are stored independently and neither is derived from the other.
	 * Nothing in this class keeps them consistent when a department is moved.
	 */
	private Long pdeptId;
	private Short deptLevel;
	private Long deptTypeId;
	private String isUse;
	private Long displayNo;
	private String remark;
	private String  abbr;
	private String pdeptCode;
	private String toFinanceCode;
	private String toFinanceOrgCode;
	private Long masterOrgId;
	private String archiveRoom;
	private Long archivesType;
	private String deptHead;
	private String deptLeader;
	/**
	 * String companions of deptHead and deptLeader. They are not persisted and stay null after a
	 * load until calling code sets them.
	 */
	private String deptHead_TEXT_;
	private String deptLeader_TEXT_;
	/**
	 * Spring and fastjson both use yyyy-MM-dd here, so establishDate crosses those boundaries as a
	 * date only, even though ESTABLISH_DATE is mapped as a timestamp.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private  Date establishDate;
	   
   
    @Transient
    public String getDeptHead_TEXT_() {
		return deptHead_TEXT_;
	}
	public void setDeptHead_TEXT_(String deptHead_TEXT_) {
		this.deptHead_TEXT_ = deptHead_TEXT_;
	}
	@Transient
	public String getDeptLeader_TEXT_() {
		return deptLeader_TEXT_;
	}
	public void setDeptLeader_TEXT_(String deptLeader_TEXT_) {
		this.deptLeader_TEXT_ = deptLeader_TEXT_;
	}
	// Constructors
	/** default constructor */
	public BasDept() {
	}

	/** minimal constructor */
	public BasDept(Long deptId, String deptName, Short deptLevel) {
		// Fills only the id, name and level, and leaves every other field null, including orgId
		// and isUse. deptName is the only non-nullable column besides the key, so this is the
		// smallest set of values a storable department needs.
		this.deptId = deptId;
		this.deptName = deptName;
		this.deptLevel = deptLevel;
	}

	/** full constructor */
	public BasDept(Long deptId, String deptCode, String deptName,
			Long orgId, Long pdeptId, Short deptLevel, Long deptTypeId, String isUse,
			Long displayNo, String remark) {
		// Sets ten persisted fields. oaId, abbr, deptHead, deptLeader, masterOrgId, toFinanceCode,
		// archiveRoom, archivesType, establishDate and all transient fields stay null.
		this.deptId = deptId;
		this.deptCode = deptCode;
		this.deptName = deptName;
		this.orgId = orgId;
		this.pdeptId = pdeptId;
		this.deptLevel = deptLevel;
		this.deptTypeId = deptTypeId;
		this.isUse = isUse;
		this.displayNo = displayNo;
		this.remark = remark;
	}

	// Property accessors
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_ORG")
	@TableGenerator(name = "BAS_ORG", allocationSize = 20, pkColumnValue = "BAS_ORG")
	@Column(name = "DEPT_ID", unique = true, nullable = false, precision = 10, scale = 0)
	public Long getDeptId() {
		// Department ids come from the generator row keyed BAS_ORG in blocks of 20, not from a row
		// named after this table. Any other entity configured with the same pkColumnValue draws
		// from the same counter.
		return this.deptId;
	}

	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}

	@Column(name = "DEPT_CODE", length = 30)
	public String getDeptCode() {
		return this.deptCode;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	@Column(name = "DEPT_NAME", nullable = false, length = 100)
	public String getDeptName() {
		return this.deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	@Column(name = "DEPT_HEAD", length = 255)
	public String getDeptHead() {
		return deptHead;
	}
	public void setDeptHead(String deptHead) {
		this.deptHead = deptHead;
	}
	@Column(name = "DEPT_LEADER", length = 255)
	public String getDeptLeader() {
		return deptLeader;
	}
	public void setDeptLeader(String deptLeader) {
		this.deptLeader = deptLeader;
	}
	@Column(name = "ORG_ID", precision = 10, scale = 0)
	public Long getOrgId() {
		return this.orgId;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	@Column(name = "PDEPT_ID", precision = 10, scale = 0)
	public Long getPdeptId() {
		return this.pdeptId;
	}

	public void setPdeptId(Long pdeptId) {
		this.pdeptId = pdeptId;
	}

	@Column(name = "DEPT_LEVEL", precision = 4, scale = 0)
	public Short getDeptLevel() {
		return this.deptLevel;
	}

	public void setDeptLevel(Short deptLevel) {
		this.deptLevel = deptLevel;
	}

	@Column(name = "DEPT_TYPE_ID", precision = 10, scale = 0)
	public Long getDeptTypeId() {
		return this.deptTypeId;
	}

	public void setDeptTypeId(Long deptTypeId) {
		this.deptTypeId = deptTypeId;
	}

	@Column(name = "IS_USE", length = 1)
	public String getIsUse() {
		return this.isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	@Column(name = "DISPLAY_NO", precision = 10, scale = 0)
	public Long getDisplayNo() {
		return this.displayNo;
	}

	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}

	/**
	 * REMARK declares no length, so the JPA default of 255 characters applies when a schema is
	 * generated from this mapping.
	 */
	@Column(name = "REMARK")
	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Column(name = "ABBR", length = 50)
	public String getAbbr() {
		return abbr;
	}

	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}
	
	@Column(name = "MASTER_ORG_ID", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getMasterOrgId() {
		return masterOrgId;
	}

	public void setMasterOrgId(Long masterOrgId) {
		this.masterOrgId = masterOrgId;
	}
	@Column(name = "TO_FINANCE_CODE", nullable = true, length = 64)
	public String getToFinanceCode() {
		return toFinanceCode;
	}

	public void setToFinanceCode(String toFinanceCode) {
		this.toFinanceCode = toFinanceCode;
	}
	/**
	 * pdeptCode and toFinanceOrgCode are not columns and live only on the in-memory object, unlike
	 * toFinanceCode above, which is stored.
	 */
	@Transient
	public String getPdeptCode() {
		return pdeptCode;
	}
	public void setPdeptCode(String pdeptCode) {
		this.pdeptCode = pdeptCode;
	}
	@Transient
	public String getToFinanceOrgCode() {
		return toFinanceOrgCode;
	}
	public void setToFinanceOrgCode(String toFinanceOrgCode) {
		this.toFinanceOrgCode = toFinanceOrgCode;
	}
	@Column(name = "ARCHIVE_ROOM", nullable = true, length = 50)
	public String getArchiveRoom() {
		return archiveRoom;
	}

	public void setArchiveRoom(String archiveRoom) {
		this.archiveRoom = archiveRoom;
	}
	@Column(name = "ARCHIVES_TYPE", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getArchivesType() {
		return archivesType;
	}

	public void setArchivesType(Long archivesType) {
		this.archivesType = archivesType;
	}
	@Column(name = "OA_ID", nullable = true, length = 20)
	public String getOaId() {
		return oaId;
	}

	public void setOaId(String oaId) {
		this.oaId = oaId;
	}
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "ESTABLISH_DATE", nullable = true, length = 7)
	public Date getEstablishDate() {
		return establishDate;
	}
	public void setEstablishDate(Date establishDate) {
		this.establishDate = establishDate;
	}
	

}
