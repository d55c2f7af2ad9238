/*
 * Excel mapping bean for the jeecg POI annotations: one 支出项目 text column (width 30, row height 20)
 * plus a nested list of ExcelEntity rows exported under the 详细信息 header at order 6, which makes it
 * the middle level between TopClass and ExcelEntity.
 */
package com.dorreria.base.common.util.exceltools.excel;

import java.io.Serializable;
import java.util.List;

import org.jeecgframework.poi.excel.annotation.Excel;
import org.jeecgframework.poi.excel.annotation.ExcelCollection;
import org.jeecgframework.poi.excel.annotation.ExcelTarget;

/**
 * 二级科目
 *
 */
@ExcelTarget("SecClass")
public class SecClass implements Serializable{
	
	/** 支出项目 */
	@Excel(name="支出项目",width=30,height=20)
	private String secClass;

	/** 详细信息 */
	@ExcelCollection(name="详细信息",orderNum="6")
	private List<ExcelEntity> entities;

	public String getSecClass() {
		return secClass;
	}

	public void setSecClass(String secClass) {
		this.secClass = secClass;
	}

	public List<ExcelEntity> getEntities() {
		return entities;
	}

	/**
	 * Accepts null or an empty list, so a group can export its label cell with no detail rows
	 * beneath it.
	 */
	public void setEntities(List<ExcelEntity> entities) {
		this.entities = entities;
	}
	
}
