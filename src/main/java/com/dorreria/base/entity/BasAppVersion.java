/*
 * JPA entity for BAS_APP_VERSION with Lombok accessors. It stores a version's name and code, two
 * Long version ids (APK_VERSION_ID, WGT_VERSION_ID), update text of up to 2000 characters, and
 * String flags IS_FORCE and IS_USE. APP_ID is a String, unlike the Long ids elsewhere. Ids come
 * from the BAS_APP_VERSION generator in blocks of 20.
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
 * BasAppVersion entity. 移动端版本
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_APP_VERSION")
public class BasAppVersion implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_APP_VERSION")
	@TableGenerator(name = "BAS_APP_VERSION", allocationSize = 20)
	@Column(name = "APP_VERSION_ID", nullable = false)
	private Long appVersionId;
	@Column(name = "APP_ID")
	private String appId;
	@Column(name = "VERSION_NAME")
	private String versionName;
	/**
	 * A Long, so codes compare numerically: 10 sorts after 9, whereas the text VERSION_NAME "10"
	 * would sort before "9".
	 */
	@Column(name = "VERSION_CODE")
	private Long versionCode;
	@Column(name = "APK_VERSION_ID")
	private Long apkVersionId;
	@Column(name = "WGT_VERSION_ID")
	private Long wgtVersionId;
	@Column(name = "UPDATE_CONTENT", length = 2000)
	private String updateContent;
	@Column(name = "IS_FORCE")
	private String isForce;
	@Column(name = "IS_USE")
	private String isUse;
	@Column(name = "CREATE_BY")
	private Long createBy;
	/**
	 * No default and no callback fill this value; the saving code must set it.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "CREATE_TIME")
	private Date createTime;
}
