/*
 * JPA entity that links an activity id to a field id with a one-character editable flag, stored in
 * EDOC_ACT_FIELD. Its id comes from a table generator that reserves 20 values per fetch.
 */
package com.dorreria.business.edoc.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import lombok.Getter;
import lombok.Setter;

/** 公文活动的字段权限 */
@Getter
@Setter
@Entity
@Table(name = "EDOC_ACT_FIELD")
public class EdocActField implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "ID")
	private Long id;

	@Column(name = "ACT_ID")
	private Long actId; // 活动ID

	@Column(name = "FIELD_ID")
	private Long fieldId; // 字段ID

	/**
	 * Length 1 limits the editable flag to a single character.
	 */
	@Column(name = "IS_EDITABLE", length = 1)
	private String isEditable; // 是否可编辑
}
