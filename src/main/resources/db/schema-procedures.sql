-- Stored procedures that the code calls. A procedure body needs `;` between its statements, so it is
-- created through EXECUTE IMMEDIATE with the body in a string: the script stays one statement.

-- getbusimainid(table, processinstid): the primary key of the business row whose PROCESSINSTID is given
-- (FlowUtilService.getFormParams).
EXECUTE IMMEDIATE 'CREATE PROCEDURE IF NOT EXISTS getbusimainid(p_table VARCHAR(64), p_pid BIGINT)
BEGIN
	DECLARE v_pk VARCHAR(64);
	SELECT k.COLUMN_NAME INTO v_pk FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE k
	WHERE k.TABLE_SCHEMA = schema() AND upper(k.TABLE_NAME) = upper(p_table) AND k.CONSTRAINT_NAME = ''PRIMARY''
	ORDER BY k.ORDINAL_POSITION LIMIT 1;
	SET @getbusimainid_sql = CONCAT(''select '', v_pk, '' from '', p_table, '' where PROCESSINSTID = ?'');
	PREPARE getbusimainid_stmt FROM @getbusimainid_sql;
	EXECUTE getbusimainid_stmt USING p_pid;
	DEALLOCATE PREPARE getbusimainid_stmt;
END';
