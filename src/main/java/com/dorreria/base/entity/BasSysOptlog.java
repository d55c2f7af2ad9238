/*
 * Maps a row of BAS_SYS_OPTLOG, which records an operation name, account, IP address, method,
 * time, result and a large-object detail. Lombok supplies the accessors, and the class holds no
 * logic. operateTime binds and serializes with a second-precision pattern.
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
 * BasSysOptlog entity. 系统操作日志
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_SYS_OPTLOG")
public class BasSysOptlog implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The generator reserves ids in blocks of 20, so they are unique but not gap-free.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_SYS_OPTLOG")
	@TableGenerator(name = "BAS_SYS_OPTLOG", allocationSize = 20)
	@Column(name = "ID", nullable = false)
	private Long id;
	@Column(name = "OPERATE_NAME")
	private String operateName;
	/**
	 * operateAccount is a String, unlike the Long account ids in other entities here, so code that
	 * joins it to those ids has to convert the type.
	 */
	@Column(name = "OPERATE_ACCOUNT")
	private String operateAccount;
	@Column(name = "OPERATE_IP")
	private String operateIp;
	/**
	 * OPERATE_METHOD allows 500 characters in generated schema instead of the default 255.
	 */
	@Column(name = "OPERATE_METHOD", length = 500)
	private String operateMethod;
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "OPERATE_TIME")
	private Date operateTime;
	@Column(name = "OPERATE_RESULT")
	private String operateResult;
	@Lob
	@Column(name = "OPERATE_DETAIL")
	private String operateDetail;
}
