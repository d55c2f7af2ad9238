package com.dorreria.gen.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * Description: 业务表字段对象
 */
@Getter
@Setter
public class DBColumn {

	private String fieldDbName;//字段名(数据库)
	private String fieldName;//属性名
	private String fieldType;//Java类型
	private String fieldTitle;//标题(注释)
	private String fieldDic;//字典编码
	private String dataLength;//长度
	private String precision;//精度
	private String scale;//小数位
	private String nullable;//可空 Y/N
}
