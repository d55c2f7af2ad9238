/*
 * Manages an employee's family members: lookup, save, a soft delete that records who changed the
 * row and when, and a paged list built as native SQL. The list filters on is_use = 'Y' and the
 * employee id, and may add a LIKE search over the member columns, including COMPANY. It orders by
 * id and passes the rows to the common dictionary formatter with an empty mapping.
 */
package com.dorreria.business.hr.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.service.CommonService;
import com.dorreria.business.hr.dao.HrFamilyMemberDao;
import com.dorreria.business.hr.entity.HrFamilyMember;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
* HrFamilyMember服务类
*/
@Component
@Transactional
public  class HrFamilyMemberService{

	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private CommonService commonService;

	@Autowired
	private HrFamilyMemberDao hrfamilymemberDao;

    
    /**
	 * 根据id查询实体
	 */
	public HrFamilyMember findHrFamilyMember(Long id) {
		// Optional.get throws NoSuchElementException when the id is unknown.
		HrFamilyMember entity =hrfamilymemberDao.findById(id).get();
		return entity;
	}
	/**
	 * 保存实体
	 */
	public void saveHrFamilyMember(HrFamilyMember entity) {
		hrfamilymemberDao.save(entity);
	}

	/**
	 * Soft delete: the flag becomes "N" and userId and the current time are stamped, so the row
	 * stays for the record.
	 */
	public void delHrFamilyMember(Long id ,Long userId) {
		HrFamilyMember entity =hrfamilymemberDao.findById(id).get();
		entity.setIsUse("N");
		entity.setModifyAccount(userId);
		entity.setModifyTime(new Date());
		hrfamilymemberDao.save(entity);
	}
	


	/**
	 * 分页查询所有数据
	 */
	public PageObject PageAll(String search, int page, int rows,Long empId) {
		PageObject pageobject = new PageObject();
		// A null employee id returns an empty PageObject without a query.
		if(empId==null){
			return pageobject;
		}

		/* 创建参数的map */
		Map<String, Object> params = new HashMap<String, Object>();
		/*创建sql,为避免有多处需更改，使用sql 拼接，便于增减列*/
		StringBuilder sql = new StringBuilder();
		// The trailing space lets the next fragment start directly with "and".
		sql.append("select * from HR_FAMILY_MEMBER t where t.is_use=:isUse ");
        params.put("isUse", "Y");
		/* 如果不为空，则增加参数 参数名要与可以参数中的可变部分对应 % 为模糊查询 参数 为大写进行查询 */
		if (!StringUtils.isEmpty(search)) {
			sql.append("and  (");
            // Every condition binds the same :search value, so a match in any single column, such
            // as MEMBER_NAME or TELEPHONE, includes the row.
            sql.append("  upper(t.FAMILY_MEMBER_ID) like :search escape '/' ");
            sql.append(" or upper(t.EMP_ID) like :search escape '/' ");
            sql.append(" or upper(t.MEMBER_CALL) like :search escape '/' ");
            sql.append(" or upper(t.MEMBER_NAME) like :search escape '/' ");
            sql.append(" or upper(t.BIRTHDAY) like :search escape '/' ");
            sql.append(" or upper(t.TELEPHONE) like :search escape '/' ");
            sql.append(" or upper(t.CERTIFICATE) like :search escape '/' ");
            sql.append(" or upper(t.RELATIONSHIP) like :search escape '/' ");
            sql.append(" or upper(t.REMARK) like :search escape '/' ");
            sql.append(" or upper(t.MODIFY_ACCOUNT) like :search escape '/' ");
            sql.append(" or upper(t.MODIFY_TIME) like :search escape '/' ");
            sql.append(" or upper(t.IS_USE) like :search escape '/' ");
            sql.append(" or upper(t.COMPANY) like :search escape '/' ");
            sql.append(")");
			// Each % and / in the input is prefixed with "/", e.g. "a%b" becomes "%A/%B%".
			params.put("search", "%" + search.toUpperCase().replace("/", "//").replace("%", "/%") + "%");
		}
		// This follows either the trailing space or the closing ")", so no leading space is
		// needed.
		sql.append("and t.EMP_ID=:empId");
		params.put("empId", empId);
		// Ordering by id keeps paging stable.
		sql.append(" order by t.FAMILY_MEMBER_ID");
		//获取分页对象
		pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		/*增加枚举值,多个枚举值，复制Map即可，key:为要格式化的数据库字段，value为数据字典的pcode的值*/
		Map<String,String> dicmapper = new HashMap<>();
		// The mapper is empty, so no column is named for dictionary translation.
		commonService.fmtListWithDic(pageobject.getRows(),dicmapper);

		return pageobject;
	}
}
