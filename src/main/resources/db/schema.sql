-- Views and functions that the code's SQL reads but no entity maps. Runs at every start: each
-- statement replaces or skips what is there, so a second start changes nothing.

CREATE FUNCTION IF NOT EXISTS GETACCOUNTNAME(P_ACCOUNT_ID BIGINT) RETURNS VARCHAR(200)
RETURN (SELECT a.ACCOUNT_NAME FROM BAS_EMP_ACCOUNT a WHERE a.ACCOUNT_ID = P_ACCOUNT_ID);

CREATE FUNCTION IF NOT EXISTS GETORGNAME(P_ORG_ID BIGINT) RETURNS VARCHAR(200)
RETURN (SELECT o.ORG_NAME FROM BAS_ORG o WHERE o.ORG_ID = P_ORG_ID);
