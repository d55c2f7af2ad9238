-- Views and functions that the code's SQL reads but no entity maps. Runs at every start: each
-- statement replaces or skips what is there, so a second start changes nothing.

-- GETACCOUNTNAME: the name of an account id; text columns such as WRITER_BY may hold '', which gives no name.
CREATE OR REPLACE FUNCTION GETACCOUNTNAME(P_ACCOUNT_ID VARCHAR(200)) RETURNS VARCHAR(200)
RETURN (SELECT a.ACCOUNT_NAME FROM BAS_EMP_ACCOUNT a WHERE a.ACCOUNT_ID = NULLIF(P_ACCOUNT_ID, ''));

-- GETORGNAME, GETDEPTNAME: the names of a comma list of ids (one id gives its one name), in list order.
CREATE OR REPLACE FUNCTION GETORGNAME(P_ORG_ID VARCHAR(4000)) RETURNS VARCHAR(4000)
RETURN (SELECT GROUP_CONCAT(o.ORG_NAME ORDER BY FIND_IN_SET(o.ORG_ID, P_ORG_ID)) FROM BAS_ORG o
WHERE FIND_IN_SET(o.ORG_ID, P_ORG_ID));
