/*
 * Maintains the links between a bank account and ledger accounts, one per asset or liability
 * subject type, in BAS_ACCOUNT_BACCOUNT. Rows arrive as a JSON array and are written through the
 * DAO. Deleting only sets IS_USE to N, and queryByBankAccount reads back only rows still marked Y,
 * joined to their subject type and account display name.
 */
package com.dorreria.base.service;

import com.alibaba.fastjson.JSON;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.dao.BasAccountBaccountDao;
import com.dorreria.base.entity.BasAccountBaccount;
import com.dorreria.base.entity.BasBankAccount;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasAccountBaccountService{
	
	@Autowired
	private NativeSqlHelper sqlHelper;
	
	@Autowired
	private CommonService commonService;
	@Autowired
	private BasAccountBaccountDao basaccountbaccountDao;


	/**
	 * Optional.get throws NoSuchElementException when no row has this id.
	 */
	public BasAccountBaccount findBasAccountBaccount(Long id) {
        BasAccountBaccount entity = basaccountbaccountDao.findById(id).get();
        return entity;
    }

	public void saveBasAccountBaccount(BasAccountBaccount entity) {
    	basaccountbaccountDao.save(entity);
    }
	
	/**
	 * A null or empty string saves nothing. Each row becomes a fresh entity marked in use. A row
	 * carrying ACCOUNT_BACCOUNT_ID keeps that id, so save targets the existing record; without it
	 * a new record is created.
	 */
	public void  saveBasAccountBaccount(String updated, BasBankAccount  account) {
		if (!StringUtils.isEmpty(updated)) {
			List<Object> listUpdated = JSON.parseArray(updated);
			for (Object o : listUpdated) {
				Map<String, Object> row = (Map<String, Object>) o;
				
				BasAccountBaccount entity=new BasAccountBaccount();
				// The passed account supplies the default bank account id, and a BANK_ACCOUNT_ID
				// in the row overrides it.
				entity.setBankAccountId(account.getBankAccountId());
				entity.setIsUse("Y");
				entity.setModifyAccount(account.getModifyAccount());
				entity.setModifyTime(new Date());
				if(row.get("ACCOUNT_BACCOUNT_ID") !=null) {
					// Values pass through toString and Long.parseLong, so text such as "12.5"
					// throws NumberFormatException.
					entity.setAccountBaccountId(Long.parseLong(row.get("ACCOUNT_BACCOUNT_ID").toString()));
				}
				if(row.get("BANK_ACCOUNT_ID")!=null) {
					entity.setBankAccountId(Long.parseLong(row.get("BANK_ACCOUNT_ID").toString()));
				}
				if(row.get("ACCOUNT_ID")!=null) {
					entity.setAccountId(Long.parseLong(row.get("ACCOUNT_ID").toString()));
				}
				if(row.get("PK_SUBJTYPE")!=null) {
					entity.setPkSubjtype(row.get("PK_SUBJTYPE").toString());
				}
				if(row.get("REMARK")!=null) {
					entity.setRemark(row.get("REMARK").toString());
				}
				basaccountbaccountDao.save(entity);
			 }
	   	  }
    }
	 
	public void delBasAccountBaccount(Long id, Long userId) {
		BasAccountBaccount entity = basaccountbaccountDao.findById(id).get();
		entity.setIsUse("N");
		entity.setModifyAccount(userId);
		entity.setModifyTime(new Date());
		basaccountbaccountDao.save(entity);
	}
	
	
	
	/**
	 * 指定银行账户查询对应科目设置
	 */
	public List<?> queryByBankAccount(Long bankAccountId){
		// Without a bank account, only the asset and liability subject types are returned, with no
		// binding columns.
		if(bankAccountId==null) {
			String sql="select t.subjtypename,t.PK_SUBJTYPE  from B_FM_ACCOUNT_TYPE t  where t.group_index = 0 and t.subjtypename in ('资产', '负债')";
			return sqlHelper.queryByNativeSQL(sql);
		}
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql=new StringBuilder();
		sql.append("select t.subjtypename,a.Dispname ACCOUNT_ID_TEXT_,t.PK_SUBJTYPE,b.account_baccount_id,b.bank_account_id,b.account_id,b.remark,b.modify_account\n");
		sql.append("  from B_FM_ACCOUNT_TYPE t\n");
		sql.append("  left join BAS_ACCOUNT_BACCOUNT b\n");
		// The in-use and bank-account tests sit in the join, not the WHERE, so every qualifying
		// subject type still appears, with binding columns null when it has no active link.
		sql.append("  on b.pk_subjtype=t.pk_subjtype and b.bank_account_id=:bankAccountId and b.is_use=:isUse\n");
		sql.append("  left join BAS_ACCOUNT a \n");
		sql.append("  on b.account_id=a.account_id\n");
		sql.append(" where t.group_index = 0\n");
		sql.append("   and t.subjtypename in ('资产', '负债')");
		
		params.put("isUse", "Y");
		params.put("bankAccountId", bankAccountId);
		sql.append(" order by t.pk_subjtype");
		List<Object> list =sqlHelper.queryByNativeSQL(sql.toString(),params);
		Map<String, String> dicmapper = new HashMap<String, String>();
		commonService.fmtListWithDic(list,dicmapper);
		return list;
	}
}
