/*
 * Spring Data repository for report columns, with two derived queries: one by report and column
 * code, and one by report and IS_USE sorted ascending on orderBy. In that second name the first
 * OrderBy is the keyword and the second is the field.
 */
package com.dorreria.report.dao;

import com.dorreria.report.entity.ReportBaseColumn;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ReportBaseColumnDao extends JpaRepository<ReportBaseColumn, Long> {

	List<ReportBaseColumn> findByReportIdAndColumnCode(Long reportId, String columnCode);

	List<ReportBaseColumn> findByReportIdAndIsUseOrderByOrderBy(Long reportId, String isUse);
}
