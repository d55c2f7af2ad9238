/*
 * Maps a row of BAS_GROUP, a named and ordered group, to a JPA entity with Lombok accessors.
 * Members are not mapped here; BasGroupAccountRelate rows carry a groupId instead. Two transient
 * fields, groupComponent and its _TEXT_ companion, exist only in memory.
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

import lombok.Getter;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * BasGroup entity (table BAS_GROUP): a named group of accounts, departments or organisations.
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_GROUP")
public class BasGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids are reserved 20 at a time from the generator table, so gaps can appear.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_GROUP")
	@TableGenerator(name = "BAS_GROUP", allocationSize = 20)
	@Column(name = "GROUP_ID")
	private Long groupId;
	@Column(name = "GROUP_NAME")
	private String groupName;
	@Column(name = "REMARK")
	private String remark;
	@Column(name = "DISPLAY_NO")
	private Long displayNo;
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;
	/**
	 * TIMESTAMP keeps the time of day. Spring binding and fastjson output share the same
	 * second-precision pattern.
	 */
	@Column(name = "CREATE_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date createTime;
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;
	@Column(name = "MODIFY_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date modifyTime;
	@Column(name = "IS_USE")
	private String isUse;
	/**
	 * This field has no column, so it is null after a load and is never stored by a save; it lasts
	 * only as long as the object.
	 */
	@Transient
	private String groupComponent;
	@Transient
	private String groupComponent_TEXT_;
}
