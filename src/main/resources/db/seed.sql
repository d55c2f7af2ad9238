-- Rows a fresh install needs to log in: the group organisation (ORG_ID 10000000 under P_ORG 0, which
-- CommonService.setSessionAndLogInLog looks up), one department, the employee "admin" (password 123,
-- stored as md5(md5())), its account, the super-admin role (SysContent ROLE_ID_SUPER_ADMIN = 1) and a
-- few menus. INSERT IGNORE keeps a second start from changing anything.

INSERT IGNORE INTO BAS_ORG (ORG_ID, PORG_ID, ORG_NAME, ABBR, ORG_CODE, SORT, STATUS, IS_USE)
VALUES (10000000, 0, '集团公司', '集团', '0001', 1, '1', 'Y');

INSERT IGNORE INTO BAS_DEPT (DEPT_ID, ORG_ID, PDEPT_ID, DEPT_NAME, DEPT_CODE, ABBR, DEPT_LEVEL, IS_USE, DISPLAY_NO)
VALUES (1, 10000000, 0, '综合办公室', '000101', '办公室', 1, 'Y', 1);

INSERT IGNORE INTO BAS_EMP (EMP_ID, EMP_CODE, EMP_NAME, LOGIN_NAME, LOGIN_PASSWORD, ORG_ID, DEPT_ID, STATUS, LOCK_COUNT, IS_USE, DISPLAY_NO)
VALUES (1, 'admin', '系统管理员', 'admin', MD5(MD5('123')), 10000000, 1, '1', 0, 'Y', 1);

INSERT IGNORE INTO BAS_EMP_ACCOUNT (ACCOUNT_ID, ACCOUNT_NAME, EMP_ID, ORG_ID, DEPT_ID, IS_DEFAULT, IS_USE, DISPLAY_NO)
VALUES (1, '系统管理员', 1, 10000000, 1, 'Y', 'Y', 1);

INSERT IGNORE INTO BAS_ROLES (ROLE_ID, ROLE_CODE, ROLE_NAME, ROLE_TYPE, DISPLAY_NO, IS_USE)
VALUES (1, 'SUPER_ADMIN', '超级管理员', 'sys', 1, 'Y');

INSERT IGNORE INTO BAS_ROLES_ACCOUNT (ROLEACCOUNT_ID, ROLE_ID, ACCOUNT_ID, ORG_ID, DEPT_ID)
VALUES (1, 1, 1, 10000000, 1);

INSERT IGNORE INTO BAS_MENU (MENU_ID, PMENU_ID, MENU_NAME, MENU_ADDR, MENU_ICO, MENU_TYPE, BUSINESS_TYPE, PERMISSION_CONTROL, ENABLE, DISPLAY_NO, IS_USE)
VALUES (1, 0, '系统管理', NULL, 'icon-setting', '1', '', 'Y', 'Y', 1, 'Y'),
	(2, 1, '组织机构', '/view/base/BasOrg', 'icon-org', '2', '', 'Y', 'Y', 1, 'Y'),
	(3, 1, '人员管理', '/view/base/BasEmp', 'icon-user', '2', '', 'Y', 'Y', 2, 'Y'),
	(4, 1, '角色管理', '/view/base/BasRoles', 'icon-role', '2', '', 'Y', 'Y', 3, 'Y'),
	(5, 1, '菜单管理', '/view/base/BasMenu', 'icon-menu', '2', '', 'Y', 'Y', 4, 'Y'),
	(6, 1, '数据字典', '/view/base/BasDic', 'icon-dic', '2', '', 'Y', 'Y', 5, 'Y');

-- Generated ids start above the seeded ones.
INSERT IGNORE INTO hibernate_sequences (sequence_name, next_val)
VALUES ('BAS_ORG', 100), ('BAS_EMP', 100), ('BAS_EMP_ACCOUNT', 100), ('BAS_ROLES', 100), ('BAS_ROLES_ACCOUNT', 100), ('BAS_MENU', 100);
UPDATE hibernate_sequences SET next_val = 100
WHERE next_val < 100 AND sequence_name IN ('BAS_ORG', 'BAS_EMP', 'BAS_EMP_ACCOUNT', 'BAS_ROLES', 'BAS_ROLES_ACCOUNT', 'BAS_MENU');
