/*
 * Renders TableData as an .xls workbook (HSSF) and streams it to the response as a download. The
 * sheet is filled top-down: writeTitle writes a title row merged across the table width, and
 * writeTable writes the header rows and data rows and returns the next free row index. write then
 * sets the download headers and sends the workbook bytes. exportToExcelMulti stacks several tables
 * in one sheet under a big title, with an empty row after each table.
 */
package com.dorreria.base.common.util.exceltools;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * 把表格数据写成 Excel(.xls) 并作为附件输出
 */
public class JsGridReportBase {

	private final HttpServletRequest request;
	private final HttpServletResponse response;

	public JsGridReportBase(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	/** 一张表：标题行、表头、数据行 */
	public void exportToExcel(String title, String creator, TableData td) throws IOException {
		Workbook wb = new HSSFWorkbook();
		Sheet sheet = wb.createSheet(sheetName(title));
		// The title is merged over as many columns as the table has leaf columns.
		int r = writeTitle(wb, sheet, 0, title, columns(td));
		writeTable(wb, sheet, r, td);
		write(wb, title);
	}

	/** 多张表写入同一工作表：大标题，其下每张表有自己的标题(titles 以逗号分隔) */
	public void exportToExcelMulti(String bigTitle, String titles, String creator, List<TableData> tdList) throws IOException {
		Workbook wb = new HSSFWorkbook();
		Sheet sheet = wb.createSheet(sheetName(bigTitle));
		// The big title is merged over the widest table; starting at 1 keeps at least one column.
		int width = 1;
		for (TableData td : tdList) {
			width = Math.max(width, columns(td));
		}
		int r = writeTitle(wb, sheet, 0, bigTitle, width);
		// Titles are matched to tables by index. With titles "A,B" and three tables, the third
		// table gets an empty title row.
		String[] names = titles == null ? new String[0] : titles.split(",");
		for (int i = 0; i < tdList.size(); i++) {
			r = writeTitle(wb, sheet, r, i < names.length ? names[i] : "", columns(tdList.get(i)));
			// The +1 leaves one empty row before the next table's title.
			r = writeTable(wb, sheet, r, tdList.get(i)) + 1;
		}
		write(wb, bigTitle);
	}

	private static int columns(TableData td) {
		// Field count is preferred because a two-row header has more leaf columns than heads. For
		// example, heads [Name, Amount] with Amount→[Q1,Q2] gives 3 fields but 2 heads.
		return td.fields != null ? td.fields.length : td.heads.length;
	}

	private static String sheetName(String title) {
		// Strips the characters \ / ? * [ ] : that Excel rejects in sheet names and keeps 31
		// characters at most. A null or blank title becomes "Sheet1".
		String s = title == null || title.trim().isEmpty() ? "Sheet1" : title.replaceAll("[\\\\/?*\\[\\]:]", "");
		return s.length() > 31 ? s.substring(0, 31) : s;
	}

	private int writeTitle(Workbook wb, Sheet sheet, int r, String title, int width) {
		Row row = sheet.createRow(r);
		Cell cell = row.createCell(0);
		cell.setCellValue(title == null ? "" : title);
		cell.setCellStyle(style(wb, true));
		if (width > 1) {
			sheet.addMergedRegion(new CellRangeAddress(r, r, 0, width - 1));
		}
		return r + 1;
	}

	// 表头与数据；返回下一空行
	private int writeTable(Workbook wb, Sheet sheet, int r, TableData td) {
		CellStyle head = style(wb, true);
		// Two header rows exist only when at least one first-level title has children.
		boolean twoRows = !td.children.isEmpty();
		Row top = sheet.createRow(r);
		Row sub = twoRows ? sheet.createRow(r + 1) : null;
		int c = 0;
		for (String h : td.heads) {
			String[] kids = td.children.get(h);
			cell(top, c, h, head);
			// Trace for heads [Name, Amount] with Amount→[Q1,Q2]: Name goes in column 0, merged
			// down rows r..r+1. Amount is merged over columns 1–2, with Q1 and Q2 below it. c ends
			// at 3.
			if (kids != null && kids.length > 0) {
				for (int k = 0; k < kids.length; k++) {
					cell(sub, c + k, kids[k], head);
				}
				if (kids.length > 1) {
					sheet.addMergedRegion(new CellRangeAddress(r, r, c, c + kids.length - 1));
				}
				c += kids.length;
			} else {
				if (twoRows) {
					sheet.addMergedRegion(new CellRangeAddress(r, r + 1, c, c));
				}
				c++;
			}
		}
		r += twoRows ? 2 : 1;
		CellStyle body = style(wb, false);
		String[] fields = td.fields == null ? new String[0] : td.fields;
		// Each row is cast to JSONObject, so any element that is not an object throws
		// ClassCastException.
		for (Object o : td.rows) {
			JSONObject data = (JSONObject) o;
			Row row = sheet.createRow(r++);
			for (int i = 0; i < fields.length; i++) {
				// Field names are trimmed before lookup, so " amount" still reads key "amount". A
				// missing key gives an empty cell.
				Object v = data.get(fields[i].trim());
				Cell cell = row.createCell(i);
				// Numbers become numeric cells so Excel can calculate with them; every other value
				// is written as its toString text.
				if (v instanceof Number) {
					cell.setCellValue(((Number) v).doubleValue());
				} else {
					cell.setCellValue(v == null ? "" : v.toString());
				}
				cell.setCellStyle(body);
			}
		}
		// POI column width is in 1/256 of a character, so this sets 20 characters for every leaf
		// column counted while writing the header.
		for (int i = 0; i < c; i++) {
			sheet.setColumnWidth(i, 20 * 256);
		}
		return r;
	}

	private static void cell(Row row, int c, String value, CellStyle style) {
		Cell cell = row.createCell(c);
		cell.setCellValue(value);
		cell.setCellStyle(style);
	}

	/**
	 * Each call creates a new style, and a bold one also gets a new font; writeTable calls it
	 * twice per table.
	 */
	private static CellStyle style(Workbook wb, boolean bold) {
		CellStyle s = wb.createCellStyle();
		if (bold) {
			Font f = wb.createFont();
			f.setBold(true);
			s.setFont(f);
			s.setAlignment(HorizontalAlignment.CENTER);
		}
		return s;
	}

	private void write(Workbook wb, String title) throws IOException {
		// URLEncoder turns spaces into '+', so these are rewritten as %20. The filename* form
		// marks the name as UTF-8 percent-encoded, which keeps Chinese titles intact.
		String name = URLEncoder.encode((title == null || title.isEmpty() ? "export" : title) + ".xls", "UTF-8").replace("+", "%20");
		response.setContentType("application/vnd.ms-excel");
		response.setHeader("Content-Disposition", "attachment;filename=" + name + ";filename*=UTF-8''" + name);
		OutputStream out = response.getOutputStream();
		wb.write(out);
		out.flush();
		// The workbook is closed after writing; the response stream is flushed but not closed
		// here.
		wb.close();
	}
}
