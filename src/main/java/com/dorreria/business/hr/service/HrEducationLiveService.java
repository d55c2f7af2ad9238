/*
 * Serves an employee's education history: lookup, save, a soft delete that stamps the modifying
 * user and time, and a paged list built as native SQL. The list always filters on is_use = 'Y' and
 * the given employee, may add a LIKE search across the columns, and orders by id. The page's rows
 * then go to the common dictionary formatter, which is told to translate ACADEMIC_DEGREE through
 * the ACADEMIC_DEGREE dictionary.
 */
package com.dorreria.business.hr.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.service.CommonService;
import com.dorreria.business.hr.dao.HrEducationLiveDao;
import com.dorreria.business.hr.entity.HrEducationLive;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
* 教育经历Service服务类
*/
@Component
@Transactional
public  class HrEducationLiveService{

	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private CommonService commonService;

	@Autowired
	private HrEducationLiveDao hreducationliveDao;

    
    /**
	 * 根据id查询实体
	 */
	public HrEducationLive findHrEducationLive(Long id) {
		// Optional.get throws NoSuchElementException when the id is unknown.
		HrEducationLive entity =hreducationliveDao.findById(id).get();
		return entity;
	}
	/**
	 * 保存实体
	 */
	public void saveHrEducationLive(HrEducationLive entity) {
		hreducationliveDao.save(entity);
	}

	/**
	 * The row is kept: the use flag becomes "N", and userId and the current time are recorded as
	 * the modifier.
	 */
	public void delHrEducationLive(Long id,Long userId) {
		HrEducationLive entity =hreducationliveDao.findById(id).get();
		entity.setIsUse("N");
		entity.setModifyAccount(userId);
		entity.setModifyTime(new Date());
		hreducationliveDao.save(entity);
	}
	


	/**
	 * 分页查询所有数据
	 */
	public PageObject PageAll(String search, int page, int rows,Long empId) {
		PageObject pageobject = new PageObject();
		// With no employee, an empty PageObject comes back and no SQL is run.
		if(empId==null){
			return pageobject;
		}

		/* 创建参数的map */
		Map<String, Object> params = new HashMap<String, Object>();
		/*创建sql,为避免有多处需更改，使用sql 拼接，便于增减列*/
		StringBuilder sql = new StringBuilder();
		// The trailing newline separates this fragment from the next one appended.
		sql.append("select * from HR_EDUCATION_LIVE t where t.is_use=:isUse\n");
        params.put("isUse", "Y");
		/* 如果不为空，则增加参数 参数名要与可以参数中的可变部分对应 % 为模糊查询 参数 为大写进行查询 */
		if (!StringUtils.isEmpty(search)) {
			sql.append(" and  (");
            // Every column shares the one :search parameter, so a row matches when any listed
            // column contains the term.
            sql.append("  upper(t.EDUCATION_LIVE_ID) like :search escape '/' ");
            sql.append(" or upper(t.EMP_ID) like :search escape '/' ");
            sql.append(" or upper(t.START_TIME) like :search escape '/' ");
            sql.append(" or upper(t.END_TIME) like :search escape '/' ");
            sql.append(" or upper(t.GRADUATE_COLLEGE) like :search escape '/' ");
            sql.append(" or upper(t.PROFESSION) like :search escape '/' ");
            sql.append(" or upper(t.EDUCATION) like :search escape '/' ");
            sql.append(" or upper(t.ACADEMIC_DEGREE) like :search escape '/' ");
            sql.append(" or upper(t.CERTIFICATE_NO) like :search escape '/' ");
            sql.append(" or upper(t.REMARK) like :search escape '/' ");
            sql.append(" or upper(t.MODIFY_ACCOUNT) like :search escape '/' ");
            sql.append(" or upper(t.MODIFY_TIME) like :search escape '/' ");
            sql.append(" or upper(t.IS_USE) like :search escape '/' ");
            sql.append(")");
			// / is doubled first and % is prefixed afterwards; in the other order, the slashes
			// added before % would be doubled too. Example: "a/b%" becomes "%A//B/%%".
			params.put("search", "%" + search.toUpperCase().replace("/", "//").replace("%", "/%") + "%");
		}
		// There is no leading space; the fragment before it ends in a newline or ")", and both are
		// valid before "and".
		sql.append("and t.EMP_ID=:empId");
		params.put("empId", empId);
		// A fixed order by id keeps page boundaries stable between requests.
		sql.append(" order by t.EDUCATION_LIVE_ID");
		//获取分页对象
		pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		/*增加枚举值,多个枚举值，复制Map即可，key:为要格式化的数据库字段，value为数据字典的pcode的值*/
		Map<String,String> dicmapper = new HashMap<>();
		// The key is the result column to format, and the value is the dictionary code.
		dicmapper.put("ACADEMIC_DEGREE","ACADEMIC_DEGREE");
		commonService.fmtListWithDic(pageobject.getRows(),dicmapper);

		return pageobject;
	}
}
