/*
 * Spring Data repository for report charts. Its one derived query returns a report's charts with a
 * given IS_USE value, in no declared order.
 */
package com.dorreria.report.dao;

import com.dorreria.report.entity.ReportBaseChart;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ReportBaseChartDao extends JpaRepository<ReportBaseChart, Long> {

	List<ReportBaseChart> findByReportIdAndIsUse(Long reportId, String isUse);
}
