/*
 * Spring Data repository for report definitions. Its derived finder returns null when nothing
 * matches and throws when more than one row matches the code and flag.
 */
package com.dorreria.report.dao;

import com.dorreria.report.entity.ReportBase;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ReportBaseDao extends JpaRepository<ReportBase, Long> {

	ReportBase findByReportCodeAndIsUse(String reportCode, String isUse);
}
