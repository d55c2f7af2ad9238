/*
 * JPA entity for an employee row in HR_EMP. It holds identity and contact data, job, rank and
 * station values, organisation and department ids, workflow fields, several day-precision dates
 * and audit fields. Persisted fields map one to one onto columns. The transient fields at the end
 * are never stored; they carry display text and a user id that other code sets for views. Ids come
 * from a table generator that reserves 20 values per fetch, and the in-use flag is what each
 * HrEmpDao finder filters on.
 */
package com.dorreria.business.hr.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

import org.springframework.format.annotation.DateTimeFormat;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "HR_EMP")
public class HrEmp implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "EMP_ID")
	private Long empId;

	/**
	 * Name and code are each the key of a single-result HrEmpDao finder, combined with the in-use
	 * flag; if more than one row matches, the finder fails rather than picking one.
	 */
	@Column(name = "EMP_NAME")
	private String empName;

	@Column(name = "EMP_CODE")
	private String empCode;

	@Column(name = "SEX")
	private String sex;

	@Column(name = "NATION")
	private String nation;

	@Column(name = "NATIVE_PLACE")
	private String nativePlace;

	@Column(name = "POLITICAL_STAT")
	private String politicalStat;

	@Column(name = "EMP_PROPERTY")
	private String empProperty;

	@Column(name = "EMP_TYPE")
	private String empType;

	@Column(name = "TOP_EDUCATION")
	private String topEducation;

	@Column(name = "RANK")
	private String rank;

	@Column(name = "TECHNICAL")
	private String technical;

	@Column(name = "PROFESSION")
	private String profession;

	@Column(name = "GRADUATE_COLL")
	private String graduateColl;

	@Column(name = "ID_CARD")
	private String idCard;

	@Column(name = "MOBILEPHONE")
	private String mobilephone;

	@Column(name = "TELEPHONE")
	private String telephone;

	@Column(name = "SPARE_PHONE")
	private String sparePhone;

	@Column(name = "EMAIL")
	private String email;

	@Column(name = "IS_PROTECT")
	private String isProtect;

	@Column(name = "STATION")
	private String station;

	@Column(name = "STATION_LEVEL")
	private String stationLevel;

	@Column(name = "PRESENT_JOB")
	private String presentJob;

	@Column(name = "VICE_STATION")
	private String viceStation;

	@Column(name = "MY_LEADER")
	private String myLeader;

	@Column(name = "STATUS")
	private String status;

	@Column(name = "IS_VISUAL")
	private String isVisual;

	@Column(name = "RECORD_ID")
	private String recordId;

	/**
	 * Field and column keep the spellings BIRTH_PALCE and MARITAL_STATU as they stand, because the
	 * names must match the existing columns.
	 */
	@Column(name = "BIRTH_PALCE")
	private String birthPalce;

	@Column(name = "MARITAL_STATU")
	private String maritalStatu;

	@Column(name = "DOMICILE_PLACE")
	private String domicilePlace;

	@Column(name = "HOME_ADDR")
	private String homeAddr;

	@Column(name = "PRO_TECH_POSITION")
	private String proTechPosition;

	@Column(name = "PRO_SPECIALTY")
	private String proSpecialty;

	@Column(name = "CRASH_CONTACT")
	private String crashContact;

	@Column(name = "CRASH_TEL")
	private String crashTel;

	@Column(name = "REWARD_PUNISH")
	private String rewardPunish;

	@Column(name = "ASSESS_RESULT")
	private String assessResult;

	/**
	 * Organisation id is the filter of HrEmpDao's list query, and displayNo below is its ascending
	 * sort key.
	 */
	@Column(name = "ORG_ID")
	private Long orgId;

	@Column(name = "DEPT_ID")
	private Long deptId;

	@Column(name = "HR_ORG")
	private Long hrOrg;

	/**
	 * Ids of related records are stored as plain Longs rather than entity relations.
	 */
	@Column(name = "PHOTO_VERSION_ID")
	private Long photoVersionId;

	@Column(name = "DISPLAY_NO")
	private Long displayNo;

	@Column(name = "WORKFLOW_STATUS")
	private Long workflowStatus;

	@Column(name = "PROCESSINSTID")
	private Long processinstid;

	/**
	 * The date-only pattern binds these milestone dates from day-precision form text; the audit
	 * times further down use the full date-time pattern.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@Column(name = "BIRTHDAY")
	private Date birthday;

	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@Column(name = "WORK_TIME")
	private Date workTime;

	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@Column(name = "ENTRY_TIME")
	private Date entryTime;

	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@Column(name = "QUIT_TIME")
	private Date quitTime;

	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@Column(name = "JOIN_TIME")
	private Date joinTime;

	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@Column(name = "TECHNICAL_TIME")
	private Date technicalTime;

	@Column(name = "IS_USE")
	private String isUse;

	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;

	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "CREATE_TIME")
	private Date createTime;

	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;

	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime;

	/**
	 * JPA ignores transient fields: they are never read from or written to HR_EMP, so they stay
	 * null after loading until other code sets them. Their names pair each with the id field of
	 * the same stem, for example orgId_TEXT_ with orgId.
	 */
	@Transient
	private String orgId_TEXT_;

	@Transient
	private String deptId_TEXT_;

	@Transient
	private String myLeader_TEXT_;

	@Transient
	private String viceStation_TEXT_;

	@Transient
	private String userId_TEXT_;

	/**
	 * userId is also transient, so it is not saved with the employee.
	 */
	@Transient
	private String userId;

}
