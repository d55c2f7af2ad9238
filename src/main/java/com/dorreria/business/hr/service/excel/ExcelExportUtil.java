/*
 * Builds one workbook from a template and several data maps. For each requested index it fills the
 * template's first sheet with that index's map using the jeecg exporter, then copies the result's
 * rows, values, styles, column widths and merged regions into one shared XSSF workbook. The
 * template path is resolved once, either from disk or by copying a classpath resource to a
 * temporary file that is deleted after the loop. Styles are cloned into the result once and reused
 * across every sheet through a map.
 */
package com.dorreria.business.hr.service.excel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jeecgframework.poi.excel.entity.TemplateExportParams;
import org.springframework.core.io.ClassPathResource;

/**
 * Template export with one data map per sheet: each sheet is filled from the template's first sheet
 * by autopoi and copied into one workbook, named by the params' sheet names.
 */
public final class ExcelExportUtil {

	private ExcelExportUtil() {
	}

	/**
	 * Example: with sheetNum {2, 5}, two sheets are built from sheets.get(2) and sheets.get(5).
	 * Each is named by sheetName[2] or sheetName[5] when set, otherwise "Sheet1" and "Sheet2" by
	 * loop position.
	 */
	public static Workbook exportExcel(Map<Integer, Map<String, Object>> sheets, TemplateExportParams params) {
		Workbook result = new XSSFWorkbook();
		// A POI style belongs to its own workbook, so each source style is cloned into the result
		// once and the clone is reused for every later cell and sheet that has the same source
		// style.
		Map<CellStyle, CellStyle> styles = new HashMap<>();
		String template = templateFile(params.getTemplateUrl());
		Integer[] nums = params.getSheetNum();
		// Without sheetNum, the loop reads map keys 0 to size-1 in order.
		int count = nums == null ? sheets.size() : nums.length;
		try {
			for (int i = 0; i < count; i++) {
				Integer index = nums == null ? i : nums[i];
				// Fresh params per pass carry only the template path and the caller's style, and
				// only sheet 0 of each filled workbook is copied.
				TemplateExportParams one = new TemplateExportParams(template);
				one.setStyle(params.getStyle());
				Workbook filled = org.jeecgframework.poi.excel.ExcelExportUtil.exportExcel(one, sheets.get(index));
				// The name is the caller's sheetName entry at the data index when that entry
				// exists and is non-empty; otherwise it is "Sheet" plus the 1-based loop position.
				// For example, index 5 with a three-entry name array gives "Sheet2" on the second
				// pass.
				String name = params.getSheetName() != null && index < params.getSheetName().length
						&& params.getSheetName()[index] != null && !params.getSheetName()[index].isEmpty()
								? params.getSheetName()[index] : "Sheet" + (i + 1);
				copySheet(filled.getSheetAt(0), result.createSheet(name), result, styles);
			}
		} finally {
			// A path that differs from the caller's means templateFile made a temporary copy; the
			// finally block removes it even when filling throws.
			if (!template.equals(params.getTemplateUrl())) {
				new File(template).delete();
			}
		}
		// An empty request still returns a workbook with one default sheet.
		if (count == 0) {
			result.createSheet();
		}
		return result;
	}

	/** The template as a file path: a file as given, else the classpath resource copied to a temporary file. */
	private static String templateFile(String url) {
		// A path to an existing file is used as is, so no temporary copy is made and none is
		// deleted later.
		if (new File(url).isFile()) {
			return url;
		}
		try (InputStream in = new ClassPathResource(url).getInputStream()) {
			// The temporary file keeps the template's suffix from the last dot, so a .xlsx
			// template stays .xlsx.
			File tmp = File.createTempFile("template", url.substring(url.lastIndexOf('.')));
			Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return tmp.getAbsolutePath();
		} catch (IOException e) {
			// IO failures are rethrown unchecked, so exportExcel needs no throws clause.
			throw new UncheckedIOException(e);
		}
	}

	private static void copySheet(Sheet from, Sheet to, Workbook target, Map<CellStyle, CellStyle> styles) {
		int maxCol = 0;
		// Rows are recreated at their original numbers and heights, and iteration visits only rows
		// and cells that exist, so gaps stay empty.
		for (Row row : from) {
			Row newRow = to.createRow(row.getRowNum());
			newRow.setHeight(row.getHeight());
			for (Cell cell : row) {
				Cell c = newRow.createCell(cell.getColumnIndex());
				maxCol = Math.max(maxCol, cell.getColumnIndex());
				CellStyle style = styles.computeIfAbsent(cell.getCellStyle(), s -> {
					CellStyle n = target.createCellStyle();
					n.cloneStyleFrom(s);
					return n;
				});
				c.setCellStyle(style);
				// Only numeric, boolean, formula and string values are copied; blank and error
				// cells keep just their cloned style. Formulas are copied as text without being
				// evaluated, and date cells come across as numbers that still show as dates
				// through the cloned format.
				switch (cell.getCellType()) {
				case NUMERIC:
					c.setCellValue(cell.getNumericCellValue());
					break;
				case BOOLEAN:
					c.setCellValue(cell.getBooleanCellValue());
					break;
				case FORMULA:
					c.setCellFormula(cell.getCellFormula());
					break;
				case STRING:
					c.setCellValue(cell.getStringCellValue());
					break;
				default:
					break;
				}
			}
		}
		// Widths are copied for every column from 0 up to the highest cell column seen, including
		// columns with no cells.
		for (int col = 0; col <= maxCol; col++) {
			to.setColumnWidth(col, from.getColumnWidth(col));
		}
		// Merged regions are added at the same addresses, which match because rows and cells kept
		// their positions.
		for (CellRangeAddress region : from.getMergedRegions()) {
			to.addMergedRegion(region);
		}
	}
}
