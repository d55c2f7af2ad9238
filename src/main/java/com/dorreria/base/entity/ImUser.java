package com.dorreria.base.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 即时通讯用户(非实体): BasEmpService.queryAllWebChatUser 由 BeetlSQL 按列别名填充,
 * 列名与属性名不区分大小写匹配(userCode, userName, userDept, userORG).
 */
@Getter
@Setter
public class ImUser implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 人员ID */
	private String userCode;
	/** 人员姓名 */
	private String userName;
	/** 部门简称 */
	private String userDept;
	/** 机构简称 */
	private String userOrg;
}
