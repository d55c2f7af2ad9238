-- Info content and spaces: two info types, and a second employee with its account in the
-- seeded department (login i8reader, password 123), who reads what is published to it.
-- INSERT IGNORE keeps a second start from changing anything.

INSERT IGNORE INTO GM_INFO_TYPE (TYPE_ID, TYPE_NAME, PARENT_ID, ORG_ID, SORT_NO, IS_USE)
VALUES (80001, '通知公告', 0, NULL, 1, 'Y'), (80002, '新闻动态', 0, NULL, 2, 'Y');

INSERT IGNORE INTO BAS_EMP (EMP_ID, EMP_CODE, EMP_NAME, LOGIN_NAME, LOGIN_PASSWORD, ORG_ID, DEPT_ID, STATUS, LOCK_COUNT, IS_USE, DISPLAY_NO)
VALUES (80001, 'i8reader', '信息阅读人', 'i8reader', MD5(MD5('123')), 10000000, 1, '1', 0, 'Y', 80001);

INSERT IGNORE INTO BAS_EMP_ACCOUNT (ACCOUNT_ID, ACCOUNT_NAME, EMP_ID, ORG_ID, DEPT_ID, IS_DEFAULT, IS_USE, DISPLAY_NO)
VALUES (80001, '信息阅读人', 80001, 10000000, 1, 'Y', 'Y', 80001);
