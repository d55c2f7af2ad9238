/*
 * Outermost level of a three-level Excel export tree: TopClass holds an unnamed text column (width
 * 10, row height 20) and a list of SecClass groups under the 支出项目 header at order 1, and each
 * SecClass in turn holds its ExcelEntity detail rows.
 */
package com.dorreria.base.common.util.exceltools.excel;

import java.io.Serializable;
import java.util.List;

import org.jeecgframework.poi.excel.annotation.Excel;
import org.jeecgframework.poi.excel.annotation.ExcelCollection;
import org.jeecgframework.poi.excel.annotation.ExcelTarget;

/**
 * 科目编号
 *
 */
@ExcelTarget("TopClass")
public class TopClass implements Serializable{
	
	/** 科目名称 */
	@Excel(name="",width=10,height=20)
	private String topClass;
	
	/** 支出项目 */
	@ExcelCollection(name="支出项目",orderNum="1")
	private List<SecClass> secClasses;

	public String getTopClass() {
		return topClass;
	}

	public void setTopClass(String topClass) {
		this.topClass = topClass;
	}

	public List<SecClass> getSecClasses() {
		return secClasses;
	}

	public void setSecClasses(List<SecClass> secClasses) {
		this.secClasses = secClasses;
	}

	
}
