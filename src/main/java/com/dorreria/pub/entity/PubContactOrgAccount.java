/*
 * Maps one row of PUB_CONTACT_ORG_ACCOUNT, a bank account held for a business partner, onto a JPA
 * entity that is also Serializable and can be written to JSON by fastjson. The mapping annotations
 * sit on the getters, so the persistence provider reads and writes state through each getter and
 * setter pair rather than through the fields directly. Every getter and setter passes its value
 * through without checks, so flag values, status codes and text lengths are left to callers and to
 * the database. The list of contract relations travels with the object in memory but is kept out
 * of persistence.
 */
package com.dorreria.pub.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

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
 * 业务伙伴账户表ENTITY
 */
@Entity
@Table(name = "PUB_CONTACT_ORG_ACCOUNT")
public class PubContactOrgAccount implements Serializable{
	/**
	 * Primary key; stays null on a new instance until the table generator fills it when the entity
	 * is persisted.
	 */
	private Long orgAccountId;//业务伙伴账号ID
	private Long contactOrgId;//业务伙伴ID
	private String memo;//描述
	private String orgBankAccount;//账户
	private String payeeName;//收款人
	private String orgOpenBank;//开户行
	private String orgUnionpayNo;//联行号
	private String orgUsername;//户 名
	private String status;//状态
	private String isUse;//是否启用
	/**
	 * Stored in a one-character column, so callers compare it against the text "1" or "0" rather
	 * than a boolean.
	 */
	private String isDefaultAccount;//是否为主账户:1是,0否
	private Long createAccount;//添加人
	/**
	 * The day-only pattern governs Spring form binding and fastjson output only, while the column
	 * is mapped as a TIMESTAMP; a date bound from a form therefore arrives at midnight, and any
	 * stored time of day is dropped when the object is written to JSON.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date createTime;//添加时间
	private Long modifyAccount;//修改人ID
	/**
	 * Same day-only formatting over a TIMESTAMP column as createTime.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date modifyTime;//修改时间
	private Long processinstid;//审核工作流
	/**
	 * Kept as a plain Long; nothing in this class limits it to the listed states.
	 */
	private Long workflowStatus;//审核状态：0新建  1处理中   2已被驳回   3已审核
	/**
	 * Same day-only formatting over a TIMESTAMP column as createTime.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date effectiveDate;//生效时间
	private String interBnakNum;//国际银行代码
	private String province;//省份
	private String prefectureCity;//地市
	private String isCancellationAccount;//是否注销账户1是,0否
	private String isAllCon;//是否全集团共享此账户
	
	/**
	 * Has no column, so it is never loaded or saved with the account; after a fetch it is null
	 * unless a caller sets it.
	 */
	private List<PubOrgConAccountRelation> dataList;//账户与合同对应表集合
	
	/**
	 * allocationSize 20 makes the provider reserve identifiers in blocks of 20 from the generator
	 * table, so ids stay unique but can jump by up to 20 between inserts made after a restart.
	 */
	@Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_CONTACT_ORG_ACCOUNT")
    @TableGenerator(name = "PUB_CONTACT_ORG_ACCOUNT", allocationSize = 20)
    @Column(name = "ORG_ACCOUNT_ID", unique = false, nullable = false, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getOrgAccountId() {
		return this.orgAccountId;
	}
	public void setOrgAccountId(Long orgAccountId) {
		this.orgAccountId = orgAccountId;
	}
	/**
	 * Holds the partner's id as a bare number with no association mapping, so this mapping neither
	 * loads the partner nor checks that it exists.
	 */
	@Column(name = "CONTACT_ORG_ID", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getContactOrgId() {
		return this.contactOrgId;
	}
	public void setContactOrgId(Long contactOrgId) {
		this.contactOrgId = contactOrgId;
	}
	@Column(name = "MEMO", unique = false, nullable = true, insertable = true, updatable = true, length = 2000)
	public String getMemo() {
		return this.memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	/**
	 * Column length 100 bounds the account text; the setter accepts longer values, so any
	 * rejection happens only when the row is written.
	 */
	@Column(name = "ORG_BANK_ACCOUNT", unique = false, nullable = true, insertable = true, updatable = true, length = 100)
	public String getOrgBankAccount() {
		return this.orgBankAccount;
	}
	public void setOrgBankAccount(String orgBankAccount) {
		this.orgBankAccount = orgBankAccount;
	}
	@Column(name = "PAYEE_NAME", unique = false, nullable = true, insertable = true, updatable = true, length = 100)
	public String getPayeeName() {
		return payeeName;
	}
	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}
	@Column(name = "ORG_OPEN_BANK", unique = false, nullable = true, insertable = true, updatable = true, length = 100)
	public String getOrgOpenBank() {
		return this.orgOpenBank;
	}
	public void setOrgOpenBank(String orgOpenBank) {
		this.orgOpenBank = orgOpenBank;
	}
	@Column(name = "ORG_UNIONPAY_NO", unique = false, nullable = true, insertable = true, updatable = true, length = 50)
	public String getOrgUnionpayNo() {
		return this.orgUnionpayNo;
	}
	public void setOrgUnionpayNo(String orgUnionpayNo) {
		this.orgUnionpayNo = orgUnionpayNo;
	}
	@Column(name = "ORG_USERNAME", unique = false, nullable = true, insertable = true, updatable = true, length = 50)
	public String getOrgUsername() {
		return this.orgUsername;
	}
	public void setOrgUsername(String orgUsername) {
		this.orgUsername = orgUsername;
	}
	@Column(name = "STATUS", unique = false, nullable = true, insertable = true, updatable = true, length = 1)
	public String getStatus() {
		return this.status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	@Column(name = "IS_USE", unique = false, nullable = true, insertable = true, updatable = true, length = 1)
	public String getIsUse() {
		return this.isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
	/**
	 * Only the creating user's id is stored; nothing in this class fills it or createTime, so both
	 * are set by whoever saves a new account.
	 */
	@Column(name = "CREATE_ACCOUNT", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getCreateAccount() {
		return this.createAccount;
	}
	public void setCreateAccount(Long createAccount) {
		this.createAccount = createAccount;
	}	
	@Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATE_TIME", unique = false, nullable = true, insertable = true, updatable = true, length = 7)
	public Date getCreateTime() {
		return this.createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	@Column(name = "MODIFY_ACCOUNT", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getModifyAccount() {
		return this.modifyAccount;
	}
	public void setModifyAccount(Long modifyAccount) {
		this.modifyAccount = modifyAccount;
	}	
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "MODIFY_TIME", unique = false, nullable = true, insertable = true, updatable = true, length = 7)
	public Date getModifyTime() {
		return this.modifyTime;
	}
	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}
    @Column(name = "PROCESSINSTID", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getProcessinstid() {
		return this.processinstid;
	}
	public void setProcessinstid(Long processinstid) {
		this.processinstid = processinstid;
	}
    /**
     * Numeric column for the workflow state code, independent of the text status column above.
     */
    @Column(name = "WORKFLOW_STATUS", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, length = 22)
	public Long getWorkflowStatus() {
		return this.workflowStatus;
	}
	public void setWorkflowStatus(Long workflowStatus) {
		this.workflowStatus = workflowStatus;
	}	
	/**
	 * One-character column; this class does not stop more than one account of the same partner
	 * from holding "1".
	 */
	@Column(name = "IS_DEFAULT_ACCOUNT", unique = false, nullable = true, insertable = true, updatable = true, length = 1)
	public String getIsDefaultAccount() {
		return isDefaultAccount;
	}
	public void setIsDefaultAccount(String isDefaultAccount) {
		this.isDefaultAccount = isDefaultAccount;
	}
	@Temporal(TemporalType.TIMESTAMP)
    @Column(name = "EFFECTIVE_DATE", unique = false, nullable = true, insertable = true, updatable = true, length = 7)
	public Date getEffectiveDate() {
		return effectiveDate;
	}
	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	@Column(name = "INTER_BNAK_NUM", unique = false, nullable = true, insertable = true, updatable = true, length = 64)
	public String getInterBnakNum() {
		return interBnakNum;
	}
	public void setInterBnakNum(String interBnakNum) {
		this.interBnakNum = interBnakNum;
	}
	@Column(name = "PROVINCE", unique = false, nullable = true, insertable = true, updatable = true, length = 64)	
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	@Column(name = "PREFECTURE_CITY", unique = false, nullable = true, insertable = true, updatable = true, length = 64)
	public String getPrefectureCity() {
		return prefectureCity;
	}
	public void setPrefectureCity(String prefectureCity) {
		this.prefectureCity = prefectureCity;
	}
	@Column(name = "IS_CANCELLATION_ACCOUNT", unique = false, nullable = true, insertable = true, updatable = true, length = 1)
	public String getIsCancellationAccount() {
		return isCancellationAccount;
	}
	public void setIsCancellationAccount(String isCancellationAccount) {
		this.isCancellationAccount = isCancellationAccount;
	}
	@Column(name = "IS_ALL_CON", unique = false, nullable = true, insertable = true, updatable = true, length = 1)
	public String getIsAllCon() {
		return isAllCon;
	}
	public void setIsAllCon(String isAllCon) {
		this.isAllCon = isAllCon;
	}
	@Transient
	public List<PubOrgConAccountRelation> getDataList() {
		return dataList;
	}
	public void setDataList(List<PubOrgConAccountRelation> dataList) {
		this.dataList = dataList;
	}
}
