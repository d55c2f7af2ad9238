/*
 * Maps a row of BAS_PISH_CONTENT holding a title, a large-object body and audit columns for
 * creation and modification. Lombok generates the accessors, and the persistence provider handles
 * every read and write. Timestamps share one second-precision pattern for request binding and JSON
 * output.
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
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import lombok.Getter;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * BasPishContent entity. 推送内容
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_PISH_CONTENT")
public class BasPishContent implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The generator is declared under the name TABLE, as on several other entities here; ids are
	 * reserved 20 at a time, so they can have gaps.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "PUSH_CONTENT_ID", nullable = false)
	private Long pushContentId;
	@Column(name = "PUSH_TITLE")
	private String pushTitle;
	@Lob
	@Column(name = "PUSH_CONTENT")
	private String pushContent;
	@Column(name = "IS_USE")
	private String isUse;
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;
	/**
	 * One pattern serves both Spring binding and fastjson output, so values round-trip to the
	 * second.
	 */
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
