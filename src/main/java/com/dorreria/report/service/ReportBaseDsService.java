/*
 * Service for report data sources through ReportBaseDsDao. It covers id reads, saves, soft
 * deletes, and a one-root tree for a combo box listing a report's in-use sources. Each public
 * method runs in the class-level transaction.
 */
package com.dorreria.report.service;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.report.dao.ReportBaseDsDao;
import com.dorreria.report.entity.ReportBaseDs;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/** 报表数据源service */
@Component
@Transactional
public class ReportBaseDsService {

	@Autowired
	private ReportBaseDsDao reportbasedsDao;

	public ReportBaseDs findReportBaseDs(Long id) {
		return reportbasedsDao.findById(id).get();
	}

	public void saveReportBaseDs(ReportBaseDs entity) {
		reportbasedsDao.save(entity);
	}

	public void delReportBaseDs(Long id) {
		ReportBaseDs entity = reportbasedsDao.findById(id).get();
		entity.setIsUse("N");
		reportbasedsDao.save(entity);
	}

	/** 报表的数据源树: 根节点"数据源"，下挂报表的各在用数据源 */
	public List<ComBoxTreeNode> treeReportBaseDs(Long reportId) {
		// The root always exists with id 0, even when the report has no sources. For sources 5 and
		// 8 it gets children with ids "5" and "8", in repository order.
		ComBoxTreeNode root = new ComBoxTreeNode();
		root.setId("0");
		root.setText("数据源");
		for (ReportBaseDs ds : reportbasedsDao.findByReportIdAndIsUse(reportId, "Y")) {
			ComBoxTreeNode node = new ComBoxTreeNode();
			node.setId(ds.getId().toString());
			node.setText(ds.getDsName());
			root.getChildren().add(node);
		}
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		list.add(root);
		return list;
	}
}
