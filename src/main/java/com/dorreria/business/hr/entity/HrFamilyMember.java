/*
 * JPA entity for a family member of an employee, stored in HR_FAMILY_MEMBER and linked only by
 * EMP_ID. It holds the form of address, name, birthday, relationship, company, telephone,
 * certificate, a remark, an in-use flag and audit fields. Ids come from a table generator that
 * reserves 20 values per fetch.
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
@Table(name = "HR_FAMILY_MEMBER")
public class HrFamilyMember implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "FAMILY_MEMBER_ID")
	private Long familyMemberId;

	/**
	 * Plain employee id with no mapped relation, so the employee is loaded separately and nothing
	 * cascades.
	 */
	@Column(name = "EMP_ID")
	private Long empId;

	@Column(name = "MEMBER_CALL")
	private String memberCall;

	@Column(name = "MEMBER_NAME")
	private String memberName;

	/**
	 * The birthday binds from day-precision text, while the create and modify times use the full
	 * date-time pattern.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@Column(name = "BIRTHDAY")
	private Date birthday;

	@Column(name = "RELATIONSHIP")
	private String relationship;

	@Column(name = "COMPANY")
	private String company;

	@Column(name = "TELEPHONE")
	private String telephone;

	@Column(name = "CERTIFICATE")
	private String certificate;

	@Column(name = "REMARK")
	private String remark;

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

}
