-- Organisation and department tree. Runs at every start; each statement replaces or
-- skips what is there.
-- VIEW_BAS_ORG_DEPT: one row per organisation (DTYPE 0, DEPT_ID null, PID = parent organisation)
-- and per department (DTYPE 1, PID = parent department, or its organisation for a top department),
-- both in use. Organisation and department ids share one counter, so ID is unique.

CREATE OR REPLACE VIEW VIEW_BAS_ORG_DEPT AS
SELECT o.ORG_ID AS ID, o.PORG_ID AS PID, o.ABBR AS TEXT, 0 AS DTYPE, o.SORT AS DISPLAY_NO,
	o.ORG_ID AS ORG_ID, CAST(NULL AS DECIMAL(19, 0)) AS DEPT_ID, o.ORG_NAME AS ORG_NAME, o.ORG_CODE AS CODE
FROM BAS_ORG o
WHERE o.IS_USE = 'Y'
UNION ALL
SELECT d.DEPT_ID AS ID, CASE WHEN d.PDEPT_ID IS NULL OR d.PDEPT_ID = 0 THEN d.ORG_ID ELSE d.PDEPT_ID END AS PID,
	IFNULL(d.ABBR, d.DEPT_NAME) AS TEXT, 1 AS DTYPE, d.DISPLAY_NO AS DISPLAY_NO,
	d.ORG_ID AS ORG_ID, d.DEPT_ID AS DEPT_ID, o.ORG_NAME AS ORG_NAME, d.DEPT_CODE AS CODE
FROM BAS_DEPT d
LEFT JOIN BAS_ORG o ON o.ORG_ID = d.ORG_ID
WHERE d.IS_USE = 'Y';

CREATE OR REPLACE FUNCTION GETDEPTNAME(P_ID VARCHAR(4000)) RETURNS VARCHAR(4000)
RETURN (SELECT GROUP_CONCAT(v.TEXT ORDER BY FIND_IN_SET(v.ID, P_ID)) FROM VIEW_BAS_ORG_DEPT v
WHERE FIND_IN_SET(v.ID, P_ID));

-- VIEW_BAS_ORG_EMP: the organisation and department tree (TYPE 0 organisation, 1 department) with the
-- accounts in use under their department, or their organisation when they have none (TYPE 3). Account
-- ids come from another counter than organisation and department ids, so they carry the prefix 'A'.
CREATE OR REPLACE VIEW VIEW_BAS_ORG_EMP AS
SELECT CAST(v.ID AS CHAR) AS ID, CAST(v.PID AS CHAR) AS PID, v.TEXT AS TEXT, v.DTYPE AS TYPE, v.DISPLAY_NO AS DISPLAY_NO
FROM VIEW_BAS_ORG_DEPT v
UNION ALL
SELECT CONCAT('A', a.ACCOUNT_ID), CAST(IFNULL(a.DEPT_ID, a.ORG_ID) AS CHAR), a.ACCOUNT_NAME, 3, a.DISPLAY_NO
FROM BAS_EMP_ACCOUNT a
WHERE a.IS_USE = 'Y';
