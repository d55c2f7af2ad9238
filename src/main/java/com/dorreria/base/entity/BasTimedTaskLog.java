/*
 * Maps a row of BAS_TIMED_TASK_LOG, which records one run of a task: the task id, the class and
 * method names, start and end times, a result string and a large-object error message, plus
 * creation audit columns. Lombok generates the accessors. No association to BasTimedTask is
 * mapped.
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
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import lombok.Getter;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * BasTimedTaskLog entity. 定时任务执行日志
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_TIMED_TASK_LOG")
public class BasTimedTaskLog implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id draws from the generator named TABLE in blocks of 20, so log ids can skip values.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "TASK_LOG_ID", nullable = false)
	private Long taskLogId;
	/**
	 * taskId is a plain Long with no association, so JPA does not load the task or check that it
	 * still exists.
	 */
	@Column(name = "TASK_ID")
	private Long taskId;
	/**
	 * The class and method names are stored on the log row itself, so reading a log needs no other
	 * entity, even after the task row changes.
	 */
	@Column(name = "CLASS_NAME")
	private String className;
	@Column(name = "METHOD_NAME")
	private String methodName;
	/**
	 * startTime and endTime are kept to the second, so a run of 300 ms can show the same value for
	 * both.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "START_TIME")
	private Date startTime;
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "END_TIME")
	private Date endTime;
	@Column(name = "RESULT")
	private String result;
	@Lob
	@Column(name = "ERROR_MSG")
	private String errorMsg;
	@Column(name = "IS_USE")
	private String isUse;
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "CREATE_TIME")
	private Date createTime;
}
