/*
 * Spring Data repository for report data sources. Its derived finder returns a report's rows with
 * the given IS_USE value, unordered.
 */
package com.dorreria.report.dao;

import com.dorreria.report.entity.ReportBaseDs;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ReportBaseDsDao extends JpaRepository<ReportBaseDs, Long> {

	List<ReportBaseDs> findByReportIdAndIsUse(Long reportId, String isUse);
}
