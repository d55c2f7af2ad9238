/*
 * Holds everything a report page needs, and collects header columns into per-row lists that grow
 * on demand as columns are added.
 */
package com.dorreria.report.entity;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** 报表页面所需: 报表、查询列、各行表头列(冻结与非冻结)、图表 */
@Getter
@Setter
public class ReportBean {

	private ReportBase report;
	private List<ReportBaseColumn> searchColumns = new ArrayList<ReportBaseColumn>();
	private List<List<ReportBaseColumn>> columns = new ArrayList<List<ReportBaseColumn>>();
	private List<List<ReportBaseColumn>> frozenColumns = new ArrayList<List<ReportBaseColumn>>();
	private List<ReportBaseChart> charts = new ArrayList<ReportBaseChart>();

	public void addSearchColumns(ReportBaseColumn column) {
		searchColumns.add(column);
	}

	public void addColumns(ReportBaseColumn column, int rowNum) {
		row(columns, rowNum).add(column);
	}

	public void addFrozenColumns(ReportBaseColumn column, int rowNum) {
		row(frozenColumns, rowNum).add(column);
	}

	/**
	 * Pads rows with empty lists until index rowNum exists. On an empty list, rowNum 2 adds three
	 * rows and the column lands in the third, with rows 0 and 1 left empty. A negative rowNum
	 * throws IndexOutOfBoundsException.
	 */
	private static List<ReportBaseColumn> row(List<List<ReportBaseColumn>> rows, int rowNum) {
		while (rows.size() <= rowNum) {
			rows.add(new ArrayList<ReportBaseColumn>());
		}
		return rows.get(rowNum);
	}
}
