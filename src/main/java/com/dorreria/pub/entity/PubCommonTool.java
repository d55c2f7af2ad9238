/*
 * JPA entity for one shortcut tool in PUB_COMMON_TOOL. It holds a name, a URL, an enable flag and
 * the isUse flag, with last-modifier audit columns, and Lombok supplies the accessors.
 */
package com.dorreria.pub.entity;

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
 * PubCommonTool entity. 常用工具
 */
@Getter
@Setter
@Entity
@Table(name = "PUB_COMMON_TOOL")
public class PubCommonTool implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator that reserves 20 values per allocation, so gaps between ids
	 * are expected.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_COMMON_TOOL")
	@TableGenerator(name = "PUB_COMMON_TOOL", allocationSize = 20)
	@Column(name = "COMMON_TOOL_ID", nullable = false)
	private Long commonToolId;
	@Column(name = "TOOL_NAME")
	private String toolName;
	@Column(name = "TOOL_URL")
	private String toolUrl;
	/** 启用状态：2-停用 */
	@Column(name = "IS_ENABLE")
	private String isEnable;
	/**
	 * isUse and isEnable are separate flags. isEnable marks a tool stopped with "2", while isUse
	 * is the row's in-use flag.
	 */
	@Column(name = "IS_USE")
	private String isUse;
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;
	/**
	 * Spring binding and fastjson use the same seconds-precision pattern for this time.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime;
}
