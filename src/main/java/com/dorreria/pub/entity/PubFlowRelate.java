/*
 * JPA entity linking a business record, given as bizId with its formCode, to a related workflow
 * process instance in PUB_FLOW_RELATE. It stores that instance's id and name next to isUse and
 * audit columns, and Lombok generates the accessors.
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
 * PubFlowRelate entity. 关联流程
 */
@Getter
@Setter
@Entity
@Table(name = "PUB_FLOW_RELATE")
public class PubFlowRelate implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator that reserves 20 values per allocation, so ids may have
	 * gaps.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_FLOW_RELATE")
	@TableGenerator(name = "PUB_FLOW_RELATE", allocationSize = 20)
	@Column(name = "FLOW_RELATE_ID", nullable = false)
	private Long flowRelateId;
	/** Id of the business record the process is related to. */
	@Column(name = "BIZ_ID")
	private Long bizId;

	/** Form code of that business record. */
	@Column(name = "FORM_CODE")
	private String formCode;

	/** Related process instance (WF_PROCESSINST.PROCESSINSTID) and its name. */
	@Column(name = "RELATE_PROCESSINSTID")
	private Long relateProcessinstid;
	/**
	 * The instance name is kept in its own column, so it stays as saved unless this row is
	 * updated.
	 */
	@Column(name = "RELATE_PROCESSINSTNAME")
	private String relateProcessinstname;

	/**
	 * isUse is kept as a String flag and compared by exact value wherever it is filtered.
	 */
	@Column(name = "IS_USE")
	private String isUse;
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;
	/**
	 * Spring binding and fastjson share one seconds-precision pattern for the creation time.
	 */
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
