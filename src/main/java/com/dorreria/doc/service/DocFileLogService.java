/*
 * Spring service for file operation logs. It wraps DocFileLogDao for lookup, save and delete,
 * pages log rows through the BeetlSQL statement doc.DocFileLog.select, and records a log entry for
 * a file version with the caller's account, the current time and the request IP.
 */
package com.dorreria.doc.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.doc.dao.DocFileLogDao;
import com.dorreria.doc.entity.DocFileLog;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class DocFileLogService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private DocFileLogDao docfilelogDao;
	
	// 查询
	public DocFileLog findDocFileLog(Long id) {
		//使用JPA的方式获取
		DocFileLog entity = docfilelogDao.findById(id).get();
		return entity;
	}
	// 添加和修改
	public void saveDocFileLog(DocFileLog entity) {
		docfilelogDao.save(entity);
	}
	// 删除
	public void delDocFileLog(Long id) {
		// The lookup runs first, so a missing id throws before any delete is attempted.
		DocFileLog entity = docfilelogDao.findById(id).get();
		docfilelogDao.delete(entity);
	}
	//所有记录
	public PageObject PageAll(String versionId,String search, int page, int rows,String sort,String order) {
		Map<String, Object> params = new HashMap<>();
		if (!StringUtils.isEmpty(search)) {
			// Search text is upper-cased and wrapped in % signs, so "ab" is passed as "%AB%".
			params.put("search", "%" + search.toUpperCase() + "%");
			
		}
		if (!StringUtils.isEmpty(sort)) {
			// The sort field name is converted by DBPropertyUtil.underscoreName before reaching
			// the SQL template.
			params.put("sort", DBPropertyUtil.underscoreName(sort));
			
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
			
		}
		if (!StringUtils.isEmpty(versionId)) {
			params.put("versionId", versionId);
			
		}
		// PageRequest.of takes a zero-based page index, so page is passed through as that index.
		return bSqlHelper.serachPage("doc.DocFileLog.select", params, PageRequest.of(page, rows));
	}
	// 记录日志
	public void saveFileLog(LoginUser loginUser, Long versionid, HttpServletRequest request, String operationType){
		// Builds and saves one log row for each call. With a null loginUser, createAccount stays
		// unset, while the time, IP, operation type and version id are still recorded.
		DocFileLog log = new DocFileLog();
		if (loginUser != null) {
			log.setCreateAccount(loginUser.getAccountid());
		}
		log.setCreateTime(new Date());
		log.setIp(SysUtils.getIpAddr(request));
		log.setOperationType(operationType);
		log.setVersionId(versionid);
		docfilelogDao.save(log);
		
	}

}
