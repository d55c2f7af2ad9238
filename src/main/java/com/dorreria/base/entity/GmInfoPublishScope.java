/*
 * Maps rows of GM_INFO_PUBLISH_SCOPE to a JPA entity; several rows for one info id together list
 * who it is published to. A row holds a user type code and the id of that org, department or
 * account, plus use flag and audit columns. Lombok generates accessors.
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

import lombok.Getter;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * One publish scope entry of an info item: user type (org, dept, account) and id.
 */
@Getter
@Setter
@Entity
@Table(name = "GM_INFO_PUBLISH_SCOPE")
public class GmInfoPublishScope implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids are drawn from the TABLE generator in blocks of 20.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "SCOPE_ID", nullable = false)
	private Long scopeId;

	@Column(name = "INFO_ID")
	private Long infoId;

	/**
	 * The code decides which table userId points into, so userType and userId must be read as a
	 * pair.
	 */
	@Column(name = "USER_TYPE")
	private String userType;

	/**
	 * No foreign key is declared, since the target table depends on userType.
	 */
	@Column(name = "USER_ID")
	private Long userId;

	@Column(name = "IS_USE")
	private String isUse;

	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;

	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "CREATE_TIME")
	private Date createTime;

	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;

	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime;

}
