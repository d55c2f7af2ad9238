/*
 * Maintains which fund sources are allotted to an organization and pages allotment records. Saving
 * replaces an organization's whole allotment set: existing rows are deleted, then a new row is
 * built for each fund source id found through BasFundSourceDao. Paging passes checked parameters
 * to a named BeetlSQL statement.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.dao.BasFundSourceDao;
import com.dorreria.base.dao.BasSouceAllotDao;
import com.dorreria.base.entity.BasFundSource;
import com.dorreria.base.entity.BasSouceAllot;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.ArrayList;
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
public class BasSouceAllotService {

	//sql帮助类
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	//数据访问对象需要引入
	private BasSouceAllotDao basSouceAllotDao;
	@Autowired
	private BasFundSourceDao basFundSourceDao;

	public BasSouceAllot findBasSouceAllot(Long id){
		BasSouceAllot entity = this.basSouceAllotDao.findById(id).get();
		return entity;
	}
	public void saveBasSouceAllot(Long orgid,String fundSourceIds) {
		// 分配编码用到，如果是ORG_ID_TFJT对应的机构，则加上一级编码前缀
		if(orgid == null) {
			return;
		}
		// Deleting first makes the call a full replacement; a blank id list therefore just clears
		// the organization's allotments.
		this.basSouceAllotDao.deleteByOrgId(orgid);
		String prefix = "";
		if (orgid.equals(SysContent.ORG_ID_TFJT)) {
			prefix = "1-";
		}
		List<BasSouceAllot> entities = new ArrayList<>();
		if(StrKit.notBlank(fundSourceIds)) {
			String[] ids = fundSourceIds.split(",");
			for (String fundSourceId : ids) {
				// Each entry must be a plain number: Long.parseLong throws NumberFormatException
				// on text or padded values such as " 7", and under @Transactional that runtime
				// exception rolls back the earlier delete. Ids with no fund source are skipped.
				BasFundSource entity = basFundSourceDao.findById(Long.parseLong(fundSourceId)).orElse(null);
				if (entity != null) {
					BasSouceAllot newentity = new BasSouceAllot();
					newentity.setIsUse("Y");
					newentity.setFundSourceId(entity.getFundSourceId());
					newentity.setOrgId(orgid);
					// For example fund source code A01 becomes 1-A01 for the ORG_ID_TFJT
					// organization and stays A01 for any other.
					newentity.setAllotCode(prefix + entity.getFundSourceCode());
					entities.add(newentity);
				}
			}
		}
		this.basSouceAllotDao.saveAll(entities);
	}
	
	
	public void delBasSouceAllot(Long id) {
		BasSouceAllot entity = this.basSouceAllotDao.findById(id).get();
		entity.setIsUse("N");
		this.basSouceAllotDao.save(entity);
	}
	public PageObject PageAll(String search, int page,int rows, String sort,String order) {
		//所有查询参数已map的形式传递
		Map<String,Object> params = new HashMap<String,Object>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		// Sort is forwarded only as a bare identifier after DBPropertyUtil.underscoreName, order
		// only as asc or desc.
		if (!StringUtils.isEmpty(sort) && isColumnName(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order) && isSortOrder(order)) {
			params.put("order", order);
		}
		return bSqlHelper.serachPage("base.BasSouceAllot.select",params,PageRequest.of(page,rows));
	}

	private static boolean isColumnName(String name) {
		return name != null && name.matches("[A-Za-z_][A-Za-z0-9_]*");
	}

	private static boolean isSortOrder(String order) {
		return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
	}
}
