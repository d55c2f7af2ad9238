/*
 * Maps a row of BAS_POST with a code, a name, an oaId string and a display order. The entity is a
 * plain data holder with Lombok accessors and ids from a table generator. There is no logic or
 * mapped relation here.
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
 * BasPost entity (table BAS_POST): posts offered in the post combo boxes.
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_POST")
public class BasPost implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The table generator reserves ids in blocks of 20, so ids are unique but not consecutive.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_POST")
	@TableGenerator(name = "BAS_POST", allocationSize = 20)
	@Column(name = "POST_ID")
	private Long postId;
	@Column(name = "POST_CODE")
	private String postCode;
	@Column(name = "POST_NAME")
	private String postName;
	/**
	 * oaId is stored as a String, unlike the Long ids used elsewhere in this entity.
	 */
	@Column(name = "OA_ID")
	private String oaId;
	@Column(name = "DISPLAY_NO")
	private Long displayNo;
	@Column(name = "IS_USE")
	private String isUse;
}
