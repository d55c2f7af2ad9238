/*
 * Maps one row of BAS_ORG to a JPA entity that holds an organisation's identity, registration,
 * tax, address, contact, classification and audit columns. @Id sits on the orgId field, so the
 * provider uses field access. It reads and writes the fields directly and takes mapping
 * annotations from them, while the accessors serve application code only. Lombok's class-level
 * annotations build equals, hashCode and toString from every non-static field, so two instances
 * with the same column values compare equal.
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

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * BasOrg entity.
 *
 */
@EqualsAndHashCode
@ToString
@Entity

@Table(name = "BAS_ORG")
public class BasOrg implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	/**
	 * When the entity is persisted, a table-based generator fills orgId. With allocationSize 20
	 * the provider reserves ids in blocks of 20 per visit to the generator table, so one JVM can
	 * number 20 new rows before it returns there. Ids still unused in a block when the JVM stops
	 * leave gaps. No table or pkColumnValue is named, so provider defaults decide where the
	 * counter is kept.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_ORG")
	@TableGenerator(name = "BAS_ORG", allocationSize = 20)

	@Column(name = "ORG_ID", nullable = false, precision = 10, scale = 0, length = 22)
	private Long orgId;

	/**
	 * This is a bare numeric id, not a JPA relation, so nothing loads or checks the referenced
	 * row; porgId, photoVersionId and the account ids below work the same way.
	 */
	@Column(name = "BELONG_DEPT")
	private Long belongDept;
	@Column(name = "ABBR")
	private String abbr;
	@Column(name = "ADDR")
	private String addr;
	/**
	 * Spring parses a bound request value with this day-only pattern, giving midnight in the
	 * server's default time zone, and fastjson writes the value back with no time of day.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	@Column(name = "ESTABLISH_DATE")
	private Date establishDate;
	@Column(name = "LEGAL_PERSON")
	private String legalPerson;
	@Column(name = "ORG_CODE")
	private String orgCode;
	@Column(name = "ORG_NAME")
	private String orgName;
	@Column(name = "PORG_ID")
	private Long porgId;
	@Column(name = "PROP")
	private String prop;
	/**
	 * The value is held as a binary Double, so a decimal amount may not read back exactly (0.1,
	 * for example, has no exact Double form); holdingPct is held the same way.
	 */
	@Column(name = "REG_CAPITAL")
	private Double regCapital;
	@Column(name = "RETRIEVE_CODE")
	private String retrieveCode;
	@Column(name = "SORT")
	private Long sort;
	@Column(name = "STATUS")
	private String status;
	@Column(name = "TAX_REG_NO")
	private String taxRegNo;
	@Column(name = "NATURE")
	private String nature;
	@Column(name = "WEBSITE")
	private String website;
	@Column(name = "TAXPAYER_TYPE")
	private String taxpayerType;
	/**
	 * This is separate from typ further down, which maps a different TYP column as a String.
	 */
	@Column(name = "TYPE")
	private Long type;
	@Column(name = "PHOTO_VERSION_ID")
	private Long photoVersionId;
	@Column(name = "TO_FINANCE_CODE")
	private String toFinanceCode;
	/**
	 * From here, getIsFinanceUnit and setIsFinanceUnit come from Lombok, as do the accessors of
	 * isFinancial and of every field from annulDate to oaId. The remaining fields use the
	 * hand-written accessors below.
	 */
	@Getter
	@Setter
	@Column(name = "IS_FINANCE_UNIT")
	private String isFinanceUnit;
	@Getter
	@Setter
	@Column(name = "IS_FINANCIAL")
	private String isFinancial;
	/**
	 * Because of the day-only JSON pattern, audit times lose their time of day in fastjson output,
	 * so two changes made on the same day serialize identically.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	@Column(name = "modify_Time")
	private Date modifyTime;
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	@Column(name = "CREATE_TIME")
	private Date createTime;
	/**
	 * Nothing in this class fills the audit ids or times, so they stay null unless the caller sets
	 * them before saving.
	 */
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;
	@Column(name = "IS_USE")
	private String isUse;
	// Columns read by BasOrgService's SQL (the list search, finance units).
	@Getter
	@Setter
	@Column(name = "ANNUL_DATE")
	private Date annulDate;
	@Getter
	@Setter
	@Column(name = "CITY")
	private String city;
	@Getter
	@Setter
	@Column(name = "CLSFY")
	private String clsfy;
	@Getter
	@Setter
	@Column(name = "COLLECT_TIME")
	private Date collectTime;
	@Getter
	@Setter
	@Column(name = "CONTACT")
	private String contact;
	@Getter
	@Setter
	@Column(name = "COUNTRY")
	private String country;
	@Getter
	@Setter
	@Column(name = "DATA_SOURCE")
	private String dataSource;
	@Getter
	@Setter
	@Column(name = "DATA_STATUS")
	private String dataStatus;
	@Getter
	@Setter
	@Column(name = "FAX")
	private String fax;
	@Getter
	@Setter
	@Column(name = "FILE_ID")
	private String fileId;
	@Getter
	@Setter
	@Column(name = "FOUND_DATE")
	private Date foundDate;
	@Getter
	@Setter
	@Column(name = "HOLDING_PCT")
	private Double holdingPct;
	@Getter
	@Setter
	@Column(name = "IDNTFR_CODE")
	private String idntfrCode;
	@Getter
	@Setter
	@Column(name = "INDUSTRY")
	private String industry;
	@Getter
	@Setter
	@Column(name = "INDUSTRY_SUB")
	private String industrySub;
	@Getter
	@Setter
	@Column(name = "LV")
	private String lv;
	@Getter
	@Setter
	@Column(name = "MAIL")
	private String mail;
	@Getter
	@Setter
	@Column(name = "MAIN_INDUSTRY")
	private String mainIndustry;
	@Getter
	@Setter
	@Column(name = "ORG_NO")
	private String orgNo;
	@Getter
	@Setter
	@Column(name = "POST_CODE")
	private String postCode;
	@Getter
	@Setter
	@Column(name = "PROVINCE")
	private String province;
	@Getter
	@Setter
	@Column(name = "TEL")
	private String tel;
	@Getter
	@Setter
	@Column(name = "TYP")
	private String typ;
	/**
	 * UPDATE_TIME is a column separate from modifyTime. Like annulDate, collectTime and foundDate,
	 * it has no format annotation, so Spring and fastjson use their default date handling for it.
	 */
	@Getter
	@Setter
	@Column(name = "UPDATE_TIME")
	private Date updateTime;
	@Getter
	@Setter
	@Column(name = "IS_ADMINISTRATE_UNIT")
	private String isAdministrateUnit;
	@Getter
	@Setter
	@Column(name = "IS_COST_CENTER")
	private String isCostCenter;
	@Getter
	@Setter
	@Column(name = "TO_EAS_CODE")
	private String toEasCode;
	@Getter
	@Setter
	@Column(name = "OA_ID")
	private String oaId;

	// Constructors

	/** default constructor */
	public BasOrg() {
	}

	// Property accessors

	public Long getOrgId() {
		// This returns null on a new instance until setOrgId is called or the generator assigns an
		// id at persist time.
		return orgId;
	}

	public Long getBelongDept() {
		return belongDept;
	}

	public String getAbbr() {
		return abbr;
	}

	public String getAddr() {
		return addr;
	}

	public Date getEstablishDate() {
		return establishDate;
	}

	public String getLegalPerson() {
		return legalPerson;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public Long getPorgId() {
		return porgId;
	}

	public String getProp() {
		return prop;
	}

	public Double getRegCapital() {
		return regCapital;
	}

	public String getRetrieveCode() {
		return retrieveCode;
	}

	public Long getSort() {
		return sort;
	}

	public String getStatus() {
		return status;
	}

	public String getTaxRegNo() {
		return taxRegNo;
	}

	public String getNature() {
		return nature;
	}

	public String getWebsite() {
		return website;
	}

	public String getTaxpayerType() {
		return taxpayerType;
	}

	public Long getType() {
		return type;
	}

	public Long getPhotoVersionId() {
		return photoVersionId;
	}

	public String getToFinanceCode() {
		return toFinanceCode;
	}

	public Date getModifyTime() {
		return modifyTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Long getModifyAccount() {
		return modifyAccount;
	}

	public Long getCreateAccount() {
		return createAccount;
	}

	public String getIsUse() {
		return isUse;
	}

	/**
	 * Setters store the argument unchanged with no checks, so null, empty or over-long strings
	 * reach the database as given.
	 */
	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	public void setBelongDept(Long belongDept) {
		this.belongDept = belongDept;
	}

	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setEstablishDate(Date establishDate) {
		this.establishDate = establishDate;
	}

	public void setLegalPerson(String legalPerson) {
		this.legalPerson = legalPerson;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setPorgId(Long porgId) {
		this.porgId = porgId;
	}

	public void setProp(String prop) {
		this.prop = prop;
	}

	public void setRegCapital(Double regCapital) {
		this.regCapital = regCapital;
	}

	public void setRetrieveCode(String retrieveCode) {
		this.retrieveCode = retrieveCode;
	}

	public void setSort(Long sort) {
		this.sort = sort;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTaxRegNo(String taxRegNo) {
		this.taxRegNo = taxRegNo;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setTaxpayerType(String taxpayerType) {
		this.taxpayerType = taxpayerType;
	}

	public void setType(Long type) {
		this.type = type;
	}

	public void setPhotoVersionId(Long photoVersionId) {
		this.photoVersionId = photoVersionId;
	}

	public void setToFinanceCode(String toFinanceCode) {
		this.toFinanceCode = toFinanceCode;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setModifyAccount(Long modifyAccount) {
		this.modifyAccount = modifyAccount;
	}

	public void setCreateAccount(Long createAccount) {
		this.createAccount = createAccount;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

}
