/*
 * Serves an employee's training history: lookup, save, a soft delete that stamps the modifier, and
 * a paged list built as native SQL. The list adds a computed TIME column and filters on is_use =
 * 'Y' and the employee. It may add a LIKE search over the training columns, orders by id, and
 * passes the rows to the dictionary formatter with an empty mapping.
 */
package com.dorreria.business.hr.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.service.CommonService;
import com.dorreria.business.hr.dao.HrTrainingLiveDao;
import com.dorreria.business.hr.entity.HrTrainingLive;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
* 培训经历Service服务类
*/
@Component
@Transactional
public  class HrTrainingLiveService{

	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private CommonService commonService;

	@Autowired
	private HrTrainingLiveDao hrtrainingliveDao;

    
    /**
	 * 根据id查询实体
	 */
	public HrTrainingLive findHrTrainingLive(Long id) {
		// Optional.get throws NoSuchElementException when the id is unknown.
		HrTrainingLive entity =hrtrainingliveDao.findById(id).get();
		return entity;
	}
	/**
	 * 保存实体
	 */
	public void saveHrTrainingLive(HrTrainingLive entity) {
		hrtrainingliveDao.save(entity);
	}

	/**
	 * Soft delete: the flag becomes "N", and userId and the current time are recorded as the
	 * modifier.
	 */
	public void delHrTrainingLive(Long id,Long userId) {
		HrTrainingLive entity =hrtrainingliveDao.findById(id).get();
		entity.setIsUse("N");
		entity.setModifyAccount(userId);
		entity.setModifyTime(new Date());
		hrtrainingliveDao.save(entity);
	}
	


	/**
	 * 分页查询所有数据
	 */
	public PageObject PageAll(String search, int page, int rows,Long empId) {
		PageObject pageobject = new PageObject();
		// A null employee id returns an empty PageObject and runs no SQL.
		if(empId==null){
			return pageobject;
		}
		/* 创建参数的map */
		Map<String, Object> params = new HashMap<String, Object>();
		/*创建sql,为避免有多处需更改，使用sql 拼接，便于增减列*/
		StringBuilder sql = new StringBuilder();
		sql.append("select DISTINCT t.*,\n");
		// Each row gets an extra TIME column, END_TIME minus START_TIME.
		sql.append(" t.END_TIME-t.START_TIME as TIME \n");
		sql.append("from HR_TRAINING_LIVE t \n");
		// The trailing space lets the next fragment begin with "and".
		sql.append("    WHERE t.is_use = :isUse ");
		params.put("isUse", "Y");
		/* 如果不为空，则增加参数 参数名要与可以参数中的可变部分对应 % 为模糊查询 参数 为大写进行查询 */
		if (!StringUtils.isEmpty(search)) {
			sql.append("and  (");
            // All conditions bind the same :search value, so a hit in any one column, such as
            // TRAINING_CONTENT, includes the row.
            sql.append("  upper(t.TRAINING_LIVE_ID) like :search escape '/' ");
            sql.append(" or upper(t.EMP_ID) like :search escape '/' ");
            sql.append(" or upper(t.START_TIME) like :search escape '/' ");
            sql.append(" or upper(t.END_TIME) like :search escape '/' ");
		    sql.append(" or upper(t.TRAINING_CONTENT) like :search escape '/' ");
		    sql.append(" or upper(t.TRAINING_ORG) like :search escape '/' ");
		    sql.append(" or upper(t.TRAINING_CERTIFICATE) like :search escape '/' ");
		    sql.append(" or upper(t.RETERENCE) like :search escape '/' ");
            sql.append(" or upper(t.REMARK) like :search escape '/' ");
            sql.append(" or upper(t.MODIFY_ACCOUNT) like :search escape '/' ");
            sql.append(" or upper(t.MODIFY_TIME) like :search escape '/' ");
            sql.append(" or upper(t.IS_USE) like :search escape '/' ");
            sql.append(")");
			// Each % or / in the input is prefixed with "/", e.g. "10%" becomes "%10/%%".
			params.put("search", "%" + search.toUpperCase().replace("/", "//").replace("%", "/%") + "%");
		}
		// This follows the trailing space or ")", so no leading space is needed.
		sql.append("and t.EMP_ID=:empId");
		params.put("empId", empId);
		// Ordering by id keeps pages stable between requests.
		sql.append(" order by t.TRAINING_LIVE_ID");
		//获取分页对象
		pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		/*增加枚举值,多个枚举值，复制Map即可，key:为要格式化的数据库字段，value为数据字典的pcode的值*/
		Map<String,String> dicmapper = new HashMap<>();
		// The mapper is empty, so no column is named for dictionary translation.
		commonService.fmtListWithDic(pageobject.getRows(),dicmapper);

		return pageobject;
	}
}
