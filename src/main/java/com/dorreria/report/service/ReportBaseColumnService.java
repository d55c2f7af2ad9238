/*
 * Service for report columns, backed only by ReportBaseColumnDao. It covers id reads, saves, soft
 * deletes, and an in-memory text filter over a report's in-use columns. Each public method runs in
 * the class-level transaction.
 */
package com.dorreria.report.service;

import com.dorreria.report.dao.ReportBaseColumnDao;
import com.dorreria.report.entity.ReportBaseColumn;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/** 报表列service */
@Component
@Transactional
public class ReportBaseColumnService {

	@Autowired
	private ReportBaseColumnDao reportbasecolumnDao;

	public ReportBaseColumn findReportBaseColumn(Long id) {
		return reportbasecolumnDao.findById(id).get();
	}

	public void saveReportBaseColumn(ReportBaseColumn entity) {
		reportbasecolumnDao.save(entity);
	}

	public void delReportBaseColumn(Long id) {
		ReportBaseColumn entity = reportbasecolumnDao.findById(id).get();
		entity.setIsUse("N");
		reportbasecolumnDao.save(entity);
	}

	/** 报表的在用列(按排序号)，search 按列编码或列名称过滤 */
	public List<ReportBaseColumn> queryAll(String search, Long reportId) {
		// Filtering happens in Java after all in-use columns are loaded, so the result keeps the
		// repository's ascending orderBy order.
		List<ReportBaseColumn> list = reportbasecolumnDao.findByReportIdAndIsUseOrderByOrderBy(reportId, "Y");
		if (StringUtils.isEmpty(search)) {
			return list;
		}
		// Both sides are upper-cased, so search "amt" matches the code total_amt. A null column
		// name counts as an empty string and never matches a non-empty search.
		String s = search.toUpperCase();
		return list.stream().filter(c -> StringUtils.upperCase(c.getColumnCode()).contains(s)
				|| StringUtils.defaultString(c.getColumnName()).toUpperCase().contains(s)).collect(Collectors.toList());
	}
}
