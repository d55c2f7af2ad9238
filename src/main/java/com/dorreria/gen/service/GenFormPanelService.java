/*
 * Spring transactional service over form panels. It reads a form's in-use panels in display order,
 * saves a panel and then clears the whole FormCache, and resolves a panel id to its owning form
 * through two lookups, panel first and then form.
 */
package com.dorreria.gen.service;

import com.dorreria.gen.dao.GenFormDao;
import com.dorreria.gen.dao.GenFormPanelDao;
import com.dorreria.gen.entity.GenForm;
import com.dorreria.gen.entity.GenFormPanel;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 表单面板
 */
@Component
@Transactional
public class GenFormPanelService {
	@Autowired
	private GenFormPanelDao genformpanelDao;
	@Autowired
	private GenFormDao genformDao;

	/**
	 * 表单的在用面板，按显示顺序
	 */
	public List<GenFormPanel> findByFormID(String formId) {
		// Only panels whose isUse equals "Y" come back. The derived method name fixes both that
		// filter and the sort by display number.
		return genformpanelDao.findByFormIdAndIsUseOrderByDisplayNo(formId, "Y");
	}

	/**
	 * 保存或更新；面板列表有缓存，保存后清除
	 */
	@CacheEvict(cacheNames = "FormCache", allEntries = true)
	public void saveGenFormPanel(GenFormPanel entity) {
		// @CacheEvict with allEntries drops every FormCache entry once the save returns normally,
		// not only entries for this panel. If the save throws, nothing is evicted.
		genformpanelDao.save(entity);
	}

	/**
	 * 面板所属的表单，面板或表单不存在时为 null
	 */
	public GenForm findGenFormByPanelId(String panelId) {
		if (panelId == null) {
			return null;
		}
		// Each broken link ends in null rather than an exception: a null id, a missing panel or a
		// panel without a form id. orElse(null) unwraps the Optional.
		GenFormPanel panel = genformpanelDao.findById(panelId).orElse(null);
		if (panel == null || panel.getFormId() == null) {
			return null;
		}
		return genformDao.findById(panel.getFormId()).orElse(null);
	}
}
