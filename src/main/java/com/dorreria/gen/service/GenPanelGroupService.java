/*
 * Transactional Spring service that lists a panel's in-use groups (isUse "Y") in display order by
 * delegating to one derived repository query.
 */
package com.dorreria.gen.service;

import com.dorreria.gen.dao.GenPanelGroupDao;
import com.dorreria.gen.entity.GenPanelGroup;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 面板控件分组
 */
@Component
@Transactional
public class GenPanelGroupService {
	@Autowired
	private GenPanelGroupDao genpanelgroupDao;

	/**
	 * 面板的在用分组，按显示顺序
	 */
	public List<GenPanelGroup> findByPanelId(String panelId) {
		// An unknown panel id yields an empty list, not null.
		return genpanelgroupDao.findByPanelIdAndIsUseOrderByDisplayNo(panelId, "Y");
	}
}
