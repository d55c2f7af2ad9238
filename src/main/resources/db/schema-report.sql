-- Functions that the report charts' SQL reads (ReportBaseService.genReport). Runs at every start;
-- each statement skips what is there.

-- DECODE_VARCHAR(value, match, then, else): then when value equals match (compared as text), else otherwise.
CREATE FUNCTION IF NOT EXISTS DECODE_VARCHAR(P_VALUE VARCHAR(4000), P_MATCH VARCHAR(4000), P_THEN DOUBLE, P_ELSE DOUBLE) RETURNS DOUBLE
RETURN (CASE WHEN P_VALUE = P_MATCH THEN P_THEN ELSE P_ELSE END);
