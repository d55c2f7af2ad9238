-- UNDERLINETOCAMEL turns a table name such as BAS_EMP_ACCOUNT into basEmpAccount
-- (GeneratorService.allTable).

CREATE FUNCTION IF NOT EXISTS UNDERLINETOCAMEL(name VARCHAR(200)) RETURNS VARCHAR(200) DETERMINISTIC
RETURN REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(name), '_a', 'A'), '_b', 'B'), '_c', 'C'), '_d', 'D'), '_e', 'E'), '_f', 'F'), '_g', 'G'), '_h', 'H'), '_i', 'I'), '_j', 'J'), '_k', 'K'), '_l', 'L'), '_m', 'M'), '_n', 'N'), '_o', 'O'), '_p', 'P'), '_q', 'Q'), '_r', 'R'), '_s', 'S'), '_t', 'T'), '_u', 'U'), '_v', 'V'), '_w', 'W'), '_x', 'X'), '_y', 'Y'), '_z', 'Z');

-- Hibernate's update does not widen columns: a database made while a panel's tab-group title
-- (GenFormPanel.panelGoruptitle) held one character gets the entity's width here.
ALTER TABLE GEN_FORM_PANEL MODIFY PANEL_GROUPTITLE VARCHAR(100);
