/*
 * Manages groups and their members, which live as BasGroupAccountRelate rows. saveBasGroup saves
 * the group, soft-deletes its current members and inserts one active member per entry of the
 * comma-separated groupComponent text. findBasGroup fills that field and its display names back
 * from a named query. PageAll can restrict results to the logged-in account.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasGroupDao;
import com.dorreria.base.entity.BasGroup;
import com.dorreria.base.entity.BasGroupAccountRelate;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasGroupService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private BasGroupDao basgroupDao;
	@Autowired
	private BasGroupAccountRelateService basGroupAccountRelateService;

	// 根据主键查询对象
	public BasGroup findBasGroup(Long id) {
		BasGroup entity = basgroupDao.findById(id).get();
		Map<String, Object> params = new HashMap<>();
		if (id != null) {
			params.put("groupId", id);
		}
		// The named query supplies userId and userName strings; they fill groupComponent, the
		// field saveBasGroup parses, and its _TEXT_ display field.
		Map<String, Object> mapUseUser = bSqlHelper.getMap("base.BasGroup.getComponentsByGroupId", params);
		entity.setGroupComponent((String) mapUseUser.get("userId"));
		entity.setGroupComponent_TEXT_((String) mapUseUser.get("userName"));
		return entity;
	}

	// 保存、更新
	public void saveBasGroup(BasGroup entity) {
		basgroupDao.save(entity);
		// 删除组 人员关系
		basGroupAccountRelateService.deleteByGroupId(entity.getGroupId());
		// Old members were soft-deleted just before, so this text fully replaces the membership,
		// and blank text leaves the group with none.
		String groupComponent = entity.getGroupComponent();
		if (StringUtils.isNotBlank(groupComponent)) {
			String[] ids = groupComponent.split(",");
			for (String id : ids) {
				BasGroupAccountRelate b = new BasGroupAccountRelate();
				// Each entry must be "type:id": "T:15" gives user type "T" and user id 15. An
				// entry without a colon throws ArrayIndexOutOfBoundsException, and a non-numeric
				// id throws NumberFormatException.
				String[] split = id.split(":");
				b.setGroupId(entity.getGroupId());
				b.setUserType(split[0]);
				b.setUserId(Long.parseLong(split[1]));
				b.setModifyAccount(SysUtils.getLoginUser().getAccountid());
				b.setModifyTime(new Date());
				b.setIsUse("Y");
				b.setCreateAccount(SysUtils.getLoginUser().getAccountid());
				b.setCreateTime(new Date());
				basGroupAccountRelateService.saveBasGroupAccountRelate(b);
			}
		}

	}

	// 逻辑删除（置为不可用）
	public void delBasGroup(Long id) {
		BasGroup entity = basgroupDao.findById(id).get();
		entity.setIsUse("N");
		basgroupDao.save(entity);

	}

	/**
	 * 分页查询
	 * 
	 * @param search    查询关键字
	 * @param page      分页参数 第几页
	 * @param rows      分页参数 每页条数
	 * @param sort      排序字段
	 * @param order     排序顺序 升序 或者降序
	 * @param mgrFilter 非空时按当前登录账户过滤
	 * @return 查询结果，json结构
	 */
	public PageObject PageAll(String search, int page, int rows, String sort, String order, String mgrFilter) {
		Map<String, Object> params = new HashMap<>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		if (!StringUtils.isEmpty(mgrFilter)) {
			// 判断用户权限
			params.put("mgrFilter", mgrFilter);
			// A non-empty mgrFilter also sends the current account id so the named statement can
			// filter by it.
			params.put("accountId", SysUtils.getLoginUser().getAccountid());
		}
		return bSqlHelper.serachPage("base.BasGroup.select", params, PageRequest.of(page, rows));

	}

}
