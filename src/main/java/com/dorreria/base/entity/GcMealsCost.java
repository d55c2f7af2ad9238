/*
 * Maps rows of GC_MEALS_COST to a JPA entity recording an amount, participants text, a direction
 * code, a business date and a remark. Lombok generates accessors; the date binds and serializes
 * with one pattern.
 */
package com.dorreria.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.math.BigDecimal;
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
 * GcMealsCost entity. 餐费
 */
@Getter
@Setter
@Entity
@Table(name = "GC_MEALS_COST")
public class GcMealsCost implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from the generator named TABLE, 20 at a time.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "ID", nullable = false)
	private Long id;
	/**
	 * BigDecimal keeps exact decimal amounts; no precision or scale is given, so schema generation
	 * uses the provider's defaults.
	 */
	@Column(name = "MONEY")
	private BigDecimal money;
	@Column(name = "PARTICIPANTS")
	private String participants;
	@Column(name = "DIRECTION")
	private Long direction;
	/**
	 * Holds date and time to the second when bound or written as JSON.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "BIZ_DATE")
	private Date bizDate;
	@Column(name = "REMARK")
	private String remark;
	@Column(name = "IS_USE")
	private String isUse;
}
