/*
 * Handles BasQrcode records: lookup by id or by form code, saves, soft deletes that set is_use to
 * "N", and paged searches through the BeetlSQL template base.BasQrcode.select.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasQrcodeDao;
import com.dorreria.base.entity.BasQrcode;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasQrcodeService{
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasQrcodeDao basQrcodeDao;

	public BasQrcode findBasQrcode(Long id){
		// Optional.get() throws NoSuchElementException if the id is unknown, and delBasQrcode
		// loads the row the same way.
		BasQrcode entity=basQrcodeDao.findById(id).get();
		return entity;
	}

	public void saveBasQrcode(BasQrcode entity){
		basQrcodeDao.save(entity);
	}

	public void delBasQrcode(Long id){
		BasQrcode entity=basQrcodeDao.findById(id).get();
		entity.setIsUse("N");
		basQrcodeDao.save(entity);
	}

	public PageObject PageAll(String search, String startDate, String endDate, String applyPerson, String applyDept, int page, int rows, String sort, String order){
		Map<String,Object> params = new HashMap<>();
		if(!StringUtils.isEmpty(search)){
			params.put("search", "%"+ search.toUpperCase() +"%");
		}
		if(!StringUtils.isEmpty(sort)){
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if(!StringUtils.isEmpty(order)){
			params.put("order", order);
		}
		// startDate and endDate are passed as raw strings, and the template decides how they are
		// compared.
		if(!StringUtils.isEmpty(startDate)){
			params.put("startDate", startDate);
		}
		if(!StringUtils.isEmpty(endDate)){
			params.put("endDate",endDate);
		}
		if(!StringUtils.isEmpty(applyPerson)){
			// Each % the user types gets a / in front of it before the wildcards are added, so
			// "a%b" becomes "%A/%B%".
			params.put("applyPerson", "%"+ applyPerson.toUpperCase().replace("%", "/%") +"%");
		}
		// This is checked only for null, so an empty applyDept is still passed to the template.
		if(applyDept!=null){
			params.put("applyDept", applyDept);
		}
		return bSqlHelper.serachPage("base.BasQrcode.select",params, PageRequest.of(page, rows));
	}

	public BasQrcode findByFormCode(String typeCode) {
		return basQrcodeDao.findByFormCodeAndIsUse(typeCode, "Y");
	}
}
