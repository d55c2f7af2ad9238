/*
 * Maps rows of GM_SPACE_COMPONENT_DEFINITION to a JPA entity describing a component: name,
 * category, link and more addresses, height, open type, icon, color, show style, use flag and
 * audit columns. Placements in a space refer to it through their own componentId. Lombok generates
 * accessors.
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
 * Space component definition.
 */
@Getter
@Setter
@Entity
@Table(name = "GM_SPACE_COMPONENT_DEFINITION")
public class GmSpaceComponentDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A Long key, while placement rows hold componentId as a String, so lookups convert between
	 * them.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "COMPONENT_ID", nullable = false)
	private Long componentId;

	@Column(name = "COMPONENT_NAME")
	private String componentName;

	@Column(name = "CATEGORY")
	private String category;

	/**
	 * Default 255-character column, unlike the 500 given to BasUsedFunction.functionUrl.
	 */
	@Column(name = "LINK_ADDRESS")
	private String linkAddress;

	@Column(name = "MORE_ADDRESS")
	private String moreAddress;

	/**
	 * Height is numeric here and in the placement tables, which have a COMPONENT_HEIGHT column of
	 * their own.
	 */
	@Column(name = "COMPONENT_HEIGHT")
	private Long componentHeight;

	@Column(name = "OPEN_TYPE")
	private String openType;

	@Column(name = "ICON")
	private String icon;

	@Column(name = "COLOR")
	private String color;

	@Column(name = "SHOW_STYLE")
	private String showStyle;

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
