/*
 * JPA entity for GEN_FORM_FLOW: a flow setting that ties a form, or a flow code, to the orgs it
 * applies to. Its id is the settingId that groups the GEN_ACT_ITEM and GEN_ACT_FILE rows.
 * GenFormFlowService looks it up by formId or flowCode together with applyOrgs, reading only
 * in-use rows.
 */
package com.dorreria.gen.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.GenericGenerator;

/**
 * GenFormFlow entity. 表单按单位的流程设置，替代表单自身的流程编码；
 * 其ID为环节控件、环节文件设置（GEN_ACT_ITEM/GEN_ACT_FILE.SETTING_ID）所属的设置ID
 */
@Getter
@Setter
@Entity
@Table(name = "GEN_FORM_FLOW")
public class GenFormFlow implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GenericGenerator(name = "GEN_FORM_FLOW", strategy = "uuid")
	@GeneratedValue(generator = "GEN_FORM_FLOW")
	@Column(name = "ID", nullable = false, length = 32)
	private String id;
	@Column(name = "FORM_ID", length = 32)
	private String formId;
	@Column(name = "FLOW_CODE", length = 100)
	private String flowCode;
	/** 适用单位ID */
	@Column(name = "APPLY_ORGS", length = 100)
	private String applyOrgs;
	@Column(name = "IS_USE", length = 1)
	private String isUse;
}
