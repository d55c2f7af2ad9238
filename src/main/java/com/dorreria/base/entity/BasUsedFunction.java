/*
 * Maps rows of BAS_USED_FUNCTION to a JPA entity whose getters and setters Lombok generates from
 * the field names. A row links a space and a menu entry to a shortcut's name, URL, icon, display
 * order and flags, plus audit columns. The two time fields bind from request parameters and
 * serialize to JSON with the same second-precision pattern.
 */
package com.dorreria.base.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.springframework.format.annotation.DateTimeFormat;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Getter;
import lombok.Setter;

/**
 * BasUsedFunction entity. 空间的常用功能
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_USED_FUNCTION")
public class BasUsedFunction implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from the table generator named BAS_USED_FUNCTION, which reserves 20 values per trip
	 * to its generator table, so saved ids can leave gaps of up to 20.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_USED_FUNCTION")
	@TableGenerator(name = "BAS_USED_FUNCTION", allocationSize = 20)
	@Column(name = "ID", nullable = false)
	private Long id;
	@Column(name = "SPACE_ID")
	private Long spaceId;
	@Column(name = "MENU_ID")
	private Long menuId;
	@Column(name = "FUNCTION_NAME")
	private String functionName;
	/**
	 * Widened to 500 characters because the other String columns here keep the JPA default length
	 * of 255.
	 */
	@Column(name = "FUNCTION_URL", length = 500)
	private String functionUrl;
	@Column(name = "FUNCTION_ICO")
	private String functionIco;
	/**
	 * Lombok turns this name into getIsControle/setIsControle, and fastjson uses those getters, so
	 * renaming the field changes both accessor names and JSON keys.
	 */
	@Column(name = "IS_CONTROLE")
	private String isControle;
	@Column(name = "DISPLAY_NO")
	private Long displayNo;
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
