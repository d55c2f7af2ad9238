/*
 * Stores BasPushSettings rows. Saving takes a whole list and stamps creator or modifier data from
 * the logged-in user. Deleting sets is_use to "N". Paging runs the BeetlSQL template
 * base.BasPushSettings.select with optional filter keys.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasPushSettingsDao;
import com.dorreria.base.entity.BasPushSettings;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasPushSettingsService{
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasPushSettingsDao baspushsettingsDao;

	public BasPushSettings findBasPushSettings(Long id){
		BasPushSettings entity=baspushsettingsDao.getOne(id);
		return entity;
	}

	public void saveBasPushSettings(List<BasPushSettings> list, LoginUser loginUser){
		for (BasPushSettings entity: list) {
			entity.setIsUse("Y");
			if(entity.getPushSettingsId()==null) {
				entity.setCreateAccount(loginUser.getAccountid());
				entity.setCreateTime(new Date());
				baspushsettingsDao.save(entity);
			}else {
				entity.setModifyAccount(loginUser.getAccountid());
				entity.setModifyTime(new Date());
				baspushsettingsDao.save(entity);
			}
		}
	}

	public void delBasPushSettings(Long id){
		BasPushSettings entity=baspushsettingsDao.getOne(id);
		entity.setIsUse("N");
		baspushsettingsDao.save(entity);
	}

	public PageObject PageAll(String search, String warningId, int page, int rows, String sort, String order){
		Map<String,Object> params = new HashMap<>();
		if(!StringUtils.isEmpty(search)){
			params.put("search", "%"+ search.toUpperCase() +"%");
		}
		// warningId is passed as given, not wrapped in wildcards like search.
		if(!StringUtils.isEmpty(warningId)){
			params.put("warningId", warningId);
		}
		if(!StringUtils.isEmpty(sort)){
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if(!StringUtils.isEmpty(order)){
			params.put("order", order);
		}
		// The page index is zero-based, as PageRequest.of requires.
		return bSqlHelper.searchPage("base.BasPushSettings.select", params, PageRequest.of(page, rows));
	}
}
