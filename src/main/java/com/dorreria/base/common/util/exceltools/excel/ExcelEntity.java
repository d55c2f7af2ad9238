/*
 * Serializable class with no fields; it only fixes serialVersionUID at 1.
 */
package com.dorreria.base.common.util.exceltools.excel;

import java.io.Serializable;

/**
 * 二级科目下的明细行（SecClass 的“详细信息”集合元素）。
 */
public class ExcelEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}
