/*
 * Maps a row of BAS_MODEL with a title, type, URL, width and memo, all as Strings. The class is a
 * plain data holder with Lombok accessors and table-generated ids. The URL column is widened to
 * 500 characters.
 */
package com.dorreria.base.entity;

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

/**
 * BasModel entity. 模块(首页/空间的功能模块)
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_MODEL")
public class BasModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids are reserved in blocks of 20 from a generator table, so they can skip values.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_MODEL")
	@TableGenerator(name = "BAS_MODEL", allocationSize = 20)
	@Column(name = "MODEL_ID", nullable = false)
	private Long modelId;
	@Column(name = "MODEL_TITLE")
	private String modelTitle;
	@Column(name = "MODEL_TYPE")
	private String modelType;
	/**
	 * Length 500 applies to generated schema; the other String columns keep JPA's default of 255.
	 */
	@Column(name = "MODEL_URL", length = 500)
	private String modelUrl;
	@Column(name = "MODEL_WIDTH")
	private String modelWidth;
	@Column(name = "MEMO")
	private String memo;
	@Column(name = "IS_USE")
	private String isUse;
}
