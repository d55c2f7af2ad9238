/*
 * Manages an employee's work history rows: lookup and save go directly to the repository, deletion
 * is soft (is_use set to 'N' plus modifier and time), and paging builds native SQL over active
 * rows of one employee. The paged rows are passed through CommonService.fmtListWithDic before
 * being returned.
 */
package com.dorreria.business.hr.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.service.CommonService;
import com.dorreria.business.hr.dao.HrWorkLiveDao;
import com.dorreria.business.hr.entity.HrWorkLive;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class HrWorkLiveService {

	
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private CommonService commonService;
	@Autowired
	private HrWorkLiveDao hrworkliveDao;
	
	public HrWorkLive findHrWorkLive(Long id) {
		// get() throws NoSuchElementException for an unknown id instead of returning null.
		HrWorkLive entity = hrworkliveDao.findById(id).get();
		return entity;
	}
	
	public void saveHrWorkLive(HrWorkLive entity) {
		hrworkliveDao.save(entity);
	}
	
	public void delHrWorkLive(Long id,Long userId) {
		HrWorkLive entity =  hrworkliveDao.findById(id).get();
		// The row is kept; because PageAll only selects is_use 'Y', it drops out of listings once
		// this flag is saved.
		entity.setIsUse("N");
		entity.setModifyAccount(userId);
		entity.setModifyTime(new Date());
		hrworkliveDao.save(entity);
	}
	public PageObject PageAll(String search,int page,int rows,Long empId ){
		PageObject pageobject= new PageObject();
		// Without an employee id nothing is queried and an empty page comes back, so rows of all
		// employees are never listed together.
		if(empId==null){
			return pageobject;
		}
		Map<String,Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		// The trailing space matters because the next fragments are appended with no separator.
		sql.append("select * from HR_WORK_LIVE t where t.is_use=:isUse ");
		params.put("isUse", "Y");
		if (!StringUtils.isEmpty(search)) {
			// Every column is upper-cased and matched against the same :search value, with '/'
			// declared as the LIKE escape character.
			sql.append("and  (");
			sql.append("  upper(t.WORK_LIVE_ID) like :search escape '/' ");
			sql.append(" or upper(t.EMP_ID) like :search escape '/' ");
			sql.append(" or upper(t.START_TIME) like :search escape '/' ");
			sql.append(" or upper(t.END_TIME) like :search escape '/' ");
			sql.append(" or upper(t.WORK_UNIT) like :search escape '/' ");
			sql.append(" or upper(t.DEPT_NAME) like :search escape '/' ");
			sql.append(" or upper(t.CERTIFICATE) like :search escape '/' ");
			sql.append(" or upper(t.REMARK) like :search escape '/' ");
			sql.append(" or upper(t.MODIFY_ACCOUNT) like :search escape '/' ");
			sql.append(" or upper(t.MODIFY_TIME) like :search escape '/' ");
			sql.append(" or upper(t.IS_USE) like :search escape '/' ");
			sql.append(" or upper(t.CERTIFIER) like :search escape '/' ");
			sql.append(" or upper(t.TELEPHONE) like :search escape '/' ");
			sql.append(")");

			
			// '/' must be doubled before '%' is escaped, or the slashes added for '%' would be
			// doubled too; for example "10%/a" becomes "10%/A", then "10%//A", then "10/%//A", and
			// finally "%10/%//A%".
			params.put("search", "%" + search.toUpperCase().replace("/", "//").replace("%", "/%") + "%");
		}
		// This follows either the closing parenthesis or the trailing space after :isUse, so the
		// SQL stays valid in both cases.
		sql.append("and t.EMP_ID=:empId");
		params.put("empId", empId);
		// A fixed order on WORK_LIVE_ID keeps rows from shifting between pages.
		sql.append(" order by t.WORK_LIVE_ID");
		pageobject= sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		
		Map<String,String> dicmapper = new HashMap<String, String>();
		
		// The rows go to fmtListWithDic with the empty map built above, and the same page object
		// is then returned.
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}
}
