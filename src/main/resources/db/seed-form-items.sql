-- The form generator's item types (GEN_PANLE_ITEM_TYPE.ID is BuildType.ITEM_*), each with the
-- template under templates/gen/FormItems/ that renders it (FTL_NAME). INSERT IGNORE keeps a second start
-- from changing anything.

INSERT IGNORE INTO GEN_PANLE_ITEM_TYPE (ID, ITEM_CODE, ITEM_NAME, FTL_NAME, IS_USE) VALUES
	(0, 'flowopinionbox', '流程意见', 'opinion', 'Y'),
	(1, 'textbox', '文本框', 'textbox', 'Y'),
	(2, 'combobox', '下拉框', 'combobox', 'Y'),
	(3, 'numberbox', '数字框', 'textbox', 'Y'),
	(4, 'datebox', '日期框', 'datebox', 'Y'),
	(5, 'datetimebox', '日期时间框', 'datebox', 'Y'),
	(6, 'dicbox', '字典下拉框', 'combobox', 'Y'),
	(7, 'combotree', '下拉树', 'combobox', 'Y'),
	(8, 'choosebox', '选择框', 'choosebox', 'Y'),
	(9, 'textarea', '多行文本', 'textarea', 'Y'),
	(10, 'moneybox', '金额框', 'textbox', 'Y'),
	(11, 'deptchoosebox', '部门选择', 'choosebox', 'Y'),
	(12, 'empchoosebox', '人员选择', 'choosebox', 'Y'),
	(13, 'dicradiobox', '字典单选', 'radiobox', 'Y'),
	(14, 'diccheckbox', '字典多选', 'checkbox', 'Y'),
	(15, 'yearbox', '年份框', 'textbox', 'Y'),
	(16, 'monthbox', '月份框', 'textbox', 'Y'),
	(17, 'choosefilebox', '文件选择', 'choosebox', 'Y'),
	(18, 'prochoosebox', '项目选择', 'choosebox', 'Y'),
	(19, 'conorgchoosebox', '往来单位选择', 'choosebox', 'Y'),
	(20, 'emporgchoosebox', '人员单位选择', 'choosebox', 'Y'),
	(21, 'gradebox', '评分框', 'textbox', 'Y'),
	(22, 'selectchoosebox', '选择下拉框', 'combobox', 'Y'),
	(23, 'cascadecombobox', '级联下拉框', 'combobox', 'Y'),
	(24, 'otherradiobox', '单选框', 'radiobox', 'Y'),
	(25, 'othercheckbox', '多选框', 'checkbox', 'Y'),
	(26, 'hrempchoosebox', '人事人员选择', 'choosebox', 'Y'),
	(27, 'depttextbox', '部门文本框', 'choosebox', 'Y');

-- Generated ids start above the seeded ones.
INSERT IGNORE INTO hibernate_sequences (sequence_name, next_val) VALUES ('GEN_PANLE_ITEM_TYPE', 100);
UPDATE hibernate_sequences SET next_val = 100 WHERE next_val < 100 AND sequence_name = 'GEN_PANLE_ITEM_TYPE';
