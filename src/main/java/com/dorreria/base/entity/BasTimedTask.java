/*
 * Maps a row of BAS_TIMED_TASK, which stores a task name, a class name, a method name, a timing
 * expression, an able flag and a remark, plus audit columns. All of these are plain strings or
 * ids, with Lombok-generated accessors. Each run of a task is recorded in the BasTimedTaskLog
 * entity under its task id.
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
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import lombok.Getter;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * BasTimedTask entity. 定时任务
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_TIMED_TASK")
public class BasTimedTask implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from the generator named TABLE, as on several other entities here, reserved 20 at a
	 * time.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "TASK_ID", nullable = false)
	private Long taskId;
	@Column(name = "TASK_NAME")
	private String taskName;
	/**
	 * className and methodName are plain strings; nothing in this entity checks that they name a
	 * real class or method.
	 */
	@Column(name = "CLASS_NAME")
	private String className;
	@Column(name = "METHOD_NAME")
	private String methodName;
	/**
	 * The timing expression is stored exactly as given, and this entity never parses or validates
	 * it.
	 */
	@Column(name = "TIMING_EXPRESSION")
	private String timingExpression;
	@Column(name = "TASK_ABLE")
	private String taskAble;
	@Column(name = "REMARK")
	private String remark;
	@Column(name = "IS_USE")
	private String isUse;
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;
	/**
	 * Both audit times share a second-precision pattern for Spring request binding and fastjson
	 * output.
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
