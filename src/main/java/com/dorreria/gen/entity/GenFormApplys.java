/*
 * JPA entity for GEN_FORM_APPLYS. Each row is one application filed from a review panel, tied to
 * its business record through mainId and ordered by displayNo. It is saved through
 * GenFormApplysService.
 */
package com.dorreria.gen.entity;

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
 * GenFormApplys entity. 评审面板提交的申请，按表单主键（MAIN_ID）挂在业务数据下
 */
@Getter
@Setter
@Entity
@Table(name = "GEN_FORM_APPLYS")
public class GenFormApplys implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a JPA table generator that reserves 20 at a time, so saved ids can leave gaps
	 * when a reserved block is not used up.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "GEN_FORM_APPLYS")
	@TableGenerator(name = "GEN_FORM_APPLYS", allocationSize = 20)
	@Column(name = "ID", nullable = false)
	private Long id;
	@Column(name = "MAIN_ID")
	private Long mainId;
	@Column(name = "DISPLAY_NO")
	private Long displayNo;
}
