/*
 * JPA entity for a named button with an in-use flag, stored in EDOC_BUTTONS. Its id is drawn from
 * a table generator that reserves 20 values at a time.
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

/** 公文按钮 */
@Getter
@Setter
@Entity
@Table(name = "EDOC_BUTTONS")
public class EdocButtons implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "ID")
	private Long id;

	/**
	 * Length 50 caps the button name column.
	 */
	@Column(name = "BUTTON_NAME", length = 50)
	private String buttonName; // 按钮名称

	@Column(name = "IS_USE", length = 1)
	private String isUse;
}
