package com.dorreria.base.common.util;

/**
 * 系统常量。
 */
public class SysContent {

	/** 超级管理员账户 id */
	public static final Long ADMIN_ACCOUNT_ID = 1L;

	/** 超级管理员员工 id */
	public static final Long EMP_ID_SUPER_ADMIN = 1L;

	/** 超级管理员角色 id */
	public static final Long ROLE_ID_SUPER_ADMIN = 1L;

	/** 财务会计角色 id */
	public static final Long ROLE_ID_TAKG_KJ = 2L;

	/** 财务出纳角色 id */
	public static final Long ROLE_ID_TAKG_CN = 3L;

	/** 集团单位 id */
	public static final Long ORG_ID_TFJT = 10000000L;

	/** 集团单位 id（机构部门树以它为上级） */
	public static final Long GROUP_ORG = 10000000L;

	/** 顶级单位的上级 id */
	public static final Long P_ORG = 0L;

	/** 文件来源应用类型 */
	public static final Long APP_TYPE_IOP = 1L;

	public static final Long APP_TYPE_TIMS = 2L;

	public static final Long APP_TYPE_OA = 3L;

	/** 流程状态：未提交 */
	public static final Long DEFAULT_STATUS = 1L;

	/** 流程状态：已通过 */
	public static final Long PASS_STATUS = 3L;

	/** 流程状态：退回发起人 */
	public static final Long BACK_STATUS = 21L;

	/** 消息类型：待办 */
	public static final Long MSG_BASE = 1L;

	/** 消息类型：通知 */
	public static final Long MSG_ALERT = 3L;

	/** 消息类型：预警 */
	public static final Long MSG_WARN = 4L;

	/** 消息类型：抄送 */
	public static final Long MSG_COPY = 5L;

	/** 消息级别：普通 */
	public static final Long MSG_LEVEL_0 = 0L;

	/** 开关：否 */
	public static final String SWITCH_N = "N";
}
