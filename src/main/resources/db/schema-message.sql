-- Functions the message lists read. Each statement skips what is there, so a second start
-- changes nothing.

CREATE FUNCTION IF NOT EXISTS GETDEPTNAME(P_DEPT_ID BIGINT) RETURNS VARCHAR(200)
RETURN (SELECT d.DEPT_NAME FROM BAS_DEPT d WHERE d.DEPT_ID = P_DEPT_ID);
