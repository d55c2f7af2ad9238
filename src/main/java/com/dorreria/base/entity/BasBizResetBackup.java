/*
 * Maps a row of BAS_BIZ_RESET_BACKUP to a JPA entity with Lombok accessors. Each row ties a form
 * code, an account, a busiMainId and a process instance id together under a remark.
 */
package com.dorreria.base.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.springframework.format.annotation.DateTimeFormat;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "BAS_BIZ_RESET_BACKUP")
public class BasBizResetBackup implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator that reserves them 20 at a time, so gaps can appear between
	 * saved rows.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "ID")
	private Long id;

	@Column(name = "FORM_CODE")
	private String formCode;

	@Column(name = "ACCOUNT_ID")
	private Long accountId;

	@Column(name = "BUSI_MAIN_ID")
	private Long busiMainId;

	@Column(name = "PROCESSINSTID")
	private Long processinstid;

	@Column(name = "REMARK")
	private String remark;

	/** 在用标志；备份行一经写入即在用（分页只列 Y）。 */
	@Column(name = "IS_USE")
	private String isUse = "Y";

	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;

	/**
	 * Spring applies this pattern when binding a submitted time string, so the input needs seconds
	 * as well as the date.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime;
}
