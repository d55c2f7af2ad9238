/*
 * Service for report charts. Id reads, saves and soft deletes use ReportBaseChartDao, and the
 * paged list hands a parameter map to bSqlHelper under report.ReportBaseChart.select. Each public
 * method runs in the class-level transaction.
 */
package com.dorreria.report.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.report.dao.ReportBaseChartDao;
import com.dorreria.report.entity.ReportBaseChart;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/** 报表图表service */
@Component
@Transactional
public class ReportBaseChartService {

	@Autowired
	private ReportBaseChartDao reportbasechartDao;

	@Autowired
	private BeetlSQLHelper bSqlHelper;

	public ReportBaseChart findReportBaseChart(Long id) {
		return reportbasechartDao.findById(id).get();
	}

	public void saveReportBaseChart(ReportBaseChart entity) {
		reportbasechartDao.save(entity);
	}

	/**
	 * Soft delete: only IS_USE becomes N. A missing id throws NoSuchElementException from
	 * Optional.get.
	 */
	public void delReportBaseChart(Long id) {
		ReportBaseChart entity = reportbasechartDao.findById(id).get();
		entity.setIsUse("N");
		reportbasechartDao.save(entity);
	}

	public PageObject PageAll(Long reportId, String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		// reportId is put even when null.
		params.put("reportId", reportId);
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		// Any non-empty sort goes through DBPropertyUtil.underscoreName, and any non-empty order
		// is passed unchanged; search "ab" becomes "%AB%".
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		return bSqlHelper.serachPage("report.ReportBaseChart.select", params, PageRequest.of(page, rows));
	}
}
