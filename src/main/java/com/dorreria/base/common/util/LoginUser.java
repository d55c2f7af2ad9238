package com.dorreria.base.common.util;

import java.util.List;
import java.util.Map;

import com.dorreria.base.entity.BasEmp;
import com.dorreria.base.entity.BasEmpAccount;

import lombok.Getter;
import lombok.Setter;

/**
 * 登录用户，登录时由 CommonService.setSessionAndLogInLog 建立并放在 session 的 LOGIN_USER 中。
 * 账户 id、员工 id、单位、部门、账户名取自登录的员工和账户。
 */
@Getter
@Setter
public class LoginUser {

	/** 登录的员工 */
	private BasEmp emp;

	/** 登录的账户 */
	private BasEmpAccount empAccount;

	/** 该员工的全部账户 */
	private List<BasEmpAccount> accountList;

	/** 员工档案信息 */
	private Map<String, Object> hrEmp;

	/** 岗位 */
	private String station;

	/** 职级 */
	private String jobLevel;

	/** 集团的上级单位 id */
	private Long pOrgid;

	/** 登录端：pc / mobile */
	private String platform;

	/** 样式 */
	private String themes;

	/** 菜单样式 */
	private String menuStyle;

	/** 字体大小 */
	private Long fontSize;

	/** 签名 */
	private String sign;

	/** 账户所在单位简称 */
	private String orgName;

	/** 账户所在单位全称 */
	private String orgFullName;

	private String orgCode;

	private String orgRetrieveCode;

	/** 账户所在部门名称 */
	private String deptName;

	/** 员工账户所在部门 */
	private Long empDeptId;

	private String empDeptName;

	/** 员工账户所在单位 */
	private Long empOrgId;

	private String empOrgName;

	/** 业务单元（部门）id */
	private Long businessUnitId;

	/** 业务单元所在单位 id */
	private Long businessUnitOrgId;

	/** 即时通讯服务地址 */
	private String webIMServer;

	/** 账户 id 的 Base64 编码，供 erp 使用 */
	private String erpUser;

	/** 推送会话 */
	private Object scriptSession;

	/** 账户 id */
	public Long getAccountid() {
		return empAccount == null ? null : empAccount.getAccountId();
	}

	/** 账户名 */
	public String getAccountName() {
		return empAccount == null ? null : empAccount.getAccountName();
	}

	/** 账户所在单位 id */
	public Long getOrgid() {
		return empAccount == null ? null : empAccount.getOrgId();
	}

	/** 账户所在部门 id */
	public Long getDeptid() {
		return empAccount == null ? null : empAccount.getDeptId();
	}

	/** 员工 id */
	public Long getEmpid() {
		return emp == null ? null : emp.getEmpId();
	}

	public Long getpOrgid() {
		return pOrgid;
	}

	public void setpOrgid(Long pOrgid) {
		this.pOrgid = pOrgid;
	}
}
