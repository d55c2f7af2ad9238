/*
 * Manages the bank table BAS_BANK, where banks form a tree through BANK_PID. It reads and saves
 * banks, checks name uniqueness among active banks, and pages them through a named query. It
 * deletes a single bank outright, or flags a bank and all its descendants as unused. It also
 * builds combo-box tree nodes under a parent id and returns a bank's abbreviation by id.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasBankDao;
import com.dorreria.base.entity.BasBank;
import com.dorreria.gen.util.DBPropertyUtil;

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
public class BasBankService {

	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BasBankDao basbankDao;

	@Autowired
	private  BeetlSQLHelper   bSqlHelper;
	public BasBank findBasBank(Long id) {
		// Optional.get throws NoSuchElementException when the id is missing.
		BasBank entity = basbankDao.findById(id).get();
		return entity;
	}

	public JsonMsg checkRepeat(BasBank entity) {
		JsonMsg msg = new JsonMsg();
		// Same rule as the account check, applied to bank names: more than one active bank with
		// the name fails, and exactly one fails unless it has this entity's id.
		List<BasBank> list = basbankDao.findByBankNameAndIsUse(entity.getBankName(), "Y");
		if (list.size() > 1) {
			msg.setSuccess(false);
			msg.setMsg("银行名称重复,请核对后重新保存");
		} else if (list.size() == 1&&!list.get(0).getBankId().equals(entity.getBankId())) {
			msg.setSuccess(false);
			msg.setMsg("银行名称重复,请核对后重新保存");
		}
		return msg;
	}

	public void saveBasBank(BasBank entity) {
		basbankDao.save(entity);
	}

	public void delBasBank(Long id) {
		// Hard delete of this row only; delBasBankAndChild flags a whole subtree instead.
		basbankDao.deleteById(id);
	}

	public PageObject PageAll(String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		
		
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}

		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}

		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		return bSqlHelper.serachPage("base.BasBank.select", params, PageRequest.of(page,rows));

	}
	
	
	/***
	 * 根据银行Id删除  银行
	 * @param id
	 */
	public void delBasBankAndChild(Long id) {
		
		// The recursive CTE collects the given bank, then every bank whose BANK_PID is already
		// collected, at any depth. The update then sets IS_USE to N on all of them, so rows stay
		// in place.
		StringBuilder  sql = new StringBuilder();
    	sql.append("\tUPDATE \tBAS_BANK T ").append("\n");
    	sql.append("\tSET\t\tT.IS_USE='N' ").append("\n");
    	sql.append("\tWHERE \tT.BANK_ID in ( WITH recursive temp AS (\r\n" + 
    			"\tSELECT\r\n" + 
    			"\tA.BANK_ID \r\n" + 
    			"FROM\r\n" + 
    			"\tBAS_BANK A WHERE A.BANK_ID = ?1\r\n" + 
    			"\tUNION ALL\r\n" + 
    			"SELECT\r\n" + 
    			"\tA.BANK_ID \r\n" + 
    			"FROM\r\n" + 
    			"\tBAS_BANK A,temp WHERE temp.BANK_ID = A.BANK_PID\r\n" + 
    			")select * from temp ) ").append("\n");
    	
    	sqlHelper.exeNativeSQL(sql.toString(),new Object[]{id});
	}
	
	/**
	 * 构建银行树结构
	 * @return
	 */
	public List<ComBoxTreeNode> treeBasBank(Long pid,String bankType){
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("pid", pid);
		// bankType narrows the tree only when non-empty; pid is always passed.
		if (!StringUtils.isEmpty(bankType)) {
			params.put("bankType", bankType);
		}
		List list = bSqlHelper.getMapList("base.BasBank.selectTree", params);
		return CommTreeUtils.buildTreeNode(list);
	}
	
	public String BasBankParentName(Long bankid){
		// bankid is unboxed, so null throws; 0 stands for no parent and gives an empty string.
		if(bankid==0){
			return "";
		}
		BasBank bankEntity = basbankDao.findById(bankid).get();
		if(bankEntity==null){
			return "";
		}else{
			// Returns the abbreviation of the bank with this id.
			return bankEntity.getBankAbbr();
		}
	}
}
