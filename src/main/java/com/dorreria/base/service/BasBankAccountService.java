/*
 * Manages bank accounts in BAS_BANK_ACCOUNT and their link to banks in BAS_BANK. Accounts can be
 * found by id or by account number among active rows (IS_USE = 'Y'). The service checks
 * account-number uniqueness as a separate step from saving, and soft-deletes accounts while
 * recording audit fields. Listings come either from named BeetlSQL queries or from a native query
 * built by hand, whose rows get dictionary labels from CommonService. Bank lookups follow an
 * account's bankId, and getTopBank climbs the bank hierarchy up to its root.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasBankAccountDao;
import com.dorreria.base.dao.BasBankDao;
import com.dorreria.base.dao.BasOrgDao;
import com.dorreria.base.entity.BasBank;
import com.dorreria.base.entity.BasBankAccount;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.sys.util.ListUtils;

import java.util.Date;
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
public class BasBankAccountService {

	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private CommonService commonService;
	@Autowired
	private BasBankAccountDao basbankaccountDao;
	@Autowired
	private BasBankDao basbankDao;
	@Autowired
	private  BeetlSQLHelper   bSqlHelper;
	@Autowired
	private BasOrgDao basorgDao;
	
	public BasBankAccount findBasBankAccount(Long id) {
		// Optional.get throws when the id is missing. When bankId is set, the bank name is copied
		// onto the account for display; when it is null the name is left unset.
		BasBankAccount entity = basbankaccountDao.findById(id).get();
		if(null!=entity&&null!=entity.getBankId()){
			BasBank bank= basbankDao.findById(entity.getBankId()).get();
			entity.setBankName(bank==null?"":bank.getBankName());
		}
		return entity;
	}

	/**
	 * 根据银行账户id获取对应的银行信息
	 * @param id 银行账户id
	 * @return
	 */
	public BasBank findBasBank(Long id) {
		// Here a missing account or a missing bank throws from Optional.get, unlike the
		// account-number overload below.
		BasBankAccount bankAccount = basbankaccountDao.findById(id).get();
		if(null==bankAccount){
			return null;
		}
		BasBank entity = basbankDao.findById(bankAccount.getBankId()).get();
		return entity;
	}

	/**
	 * 通过银行账号获取银行信息
	 * 
	 * @param accountNo
	 * @return
	 */
	public BasBank findBasBank(String accountNo) {
		// A missing account or a null bankId gives an empty BasBank instead of null, so callers
		// can read fields without a null check.
		BasBankAccount bankAccount = findBasBankAccount(accountNo);
		if (bankAccount != null && bankAccount.getBankId() != null) {
			return basbankDao.findById(bankAccount.getBankId()).get();
		}
		return new BasBank();
	}

	public BasBankAccount findBasBankAccount(String accountNo) {
		// Only active accounts are matched. With several matches the first row returned wins, and
		// with none a new empty BasBankAccount is returned instead of null.
		List<BasBankAccount> accountList = basbankaccountDao.findByAccountNoAndIsUse(accountNo, "Y");
		if (accountList.size() > 0) {
			return accountList.get(0);
		}

		return new BasBankAccount();
	}

	/**
	 * More than one active account with this number always fails. Exactly one fails unless it is
	 * the account being saved.
	 */
	public JsonMsg checkRepeat(BasBankAccount entity) {
		// When no conflict is found, the message is returned untouched from its constructor; only
		// a conflict sets success to false and fills in the text.
		JsonMsg msg = new JsonMsg();
		List<BasBankAccount> list = basbankaccountDao.findByAccountNoAndIsUse(entity.getAccountNo(), "Y");
		if (list.size() > 1) {
			msg.setSuccess(false);
			msg.setMsg("银行账号重复,请核对后重新保存");
		} else if (list.size() == 1&&!list.get(0).getBankAccountId().equals(entity.getBankAccountId())) {
			msg.setSuccess(false);
			msg.setMsg("银行账号重复,请核对后重新保存");
		}
		return msg;
	}

	public JsonMsg saveBasBankAccount(BasBankAccount entity,String updated) {

		JsonMsg msg = new JsonMsg();

		// The save itself does no duplicate check; checkRepeat is a separate call.
		basbankaccountDao.save(entity);
		return msg;

	}

	public void delBasBankAccount(Long id,Long userId) {
		// Soft delete that records who changed the row and when, instead of removing it.
		BasBankAccount entity = basbankaccountDao.findById(id).get();
		entity.setIsUse("N");
		entity.setModifyAccount(userId);
		entity.setModifyTime(new Date());
		basbankaccountDao.save(entity);
	}

	public PageObject PageAll(String isEnAnble,String bankid, Long orgid, String search, int page, int rows, String sort, String order) {

		Map<String, Object> params = new HashMap<String, Object>();
		// bankid is always put, even when null or empty. orgid is unboxed for the comparison, so
		// it must not be null, and 0 means no org filter.
		params.put("bankid", bankid);
		if (orgid != 0) {
			params.put("orgid", orgid);
		}
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}

		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}

		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		
		// isEnAnble is passed on only when non-empty, and the named query decides what it filters.
		if (!StringUtils.isEmpty(isEnAnble)) {
			params.put("isEnAnble", isEnAnble);
		}
		
		return bSqlHelper.serachPage("base.BasBankAccount.select", params, PageRequest.of(page,rows));

	}
	
	/**
	 * 根据组织获取银行账户，未传组织时取登陆用户的组织
	 * @param page
	 * @return
	 */
	public PageObject PageBasBankDeposit(Long orgid, String search, int page, int rows, String sort, String order) {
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
		
		// When orgid is null the logged-in user's org is used, so this path needs a logged-in user
		// in the current context.
		if(orgid!=null){
			params.put("orgid", orgid);
		}else{
			orgid=SysUtils.getLoginUser().getOrgid();
			params.put("orgid", orgid);
		}
		
		return bSqlHelper.serachPage("base.BasBankAccount.PageBasBankDeposit", params, PageRequest.of(page,rows));
	
	}
	
	/***
	 * 根据orgId获取该组织下所有的银行账户
	 * @param orgId
	 * @return
	 */
	public PageObject getBankList(Long orgId,String types,String search,int page,int rows){
		PageObject pageobject=new PageObject();
		Map<String,Object> params=new HashMap<String,Object>();
		StringBuilder sql=new StringBuilder();
		// The bank filter uses Oracle-style START WITH ... CONNECT BY to take every bank reachable
		// from roots with BANK_PID = 0. nvl falls back to the org name when the org has no
		// abbreviation.
		sql.append("select t.*,nvl(a.abbr,a.org_name) as abbr,b.ACCOUNT_NAME as MODIFY_ACCOUNT_NAME,"
				+ "c.BANK_NAME from BAS_BANK_ACCOUNT t  left join bas_org a on t.org_id=a.org_id  "
				+ "left join bas_emp_account b on t.MODIFY_ACCOUNT=b.account_id  left join BAS_BANK c "
				+ "on t.bank_id=c.bank_id  where t.BANK_ID in (SELECT  distinct t.BANK_ID id  FROM  "
				+ "BAS_BANK T   START WITH T.BANK_PID = 0   CONNECT BY PRIOR T.BANK_ID = T.BANK_PID) and t.is_use=:isUse ");
		// Each optional clause appends a named parameter and puts the matching key in params, and
		// both steps are needed for the query to bind. :isUse is always in the SQL, which is why
		// its key is always added.
		if(orgId!=null){
			sql.append(" and t.org_id=:orgId ");
			params.put("orgId", orgId);
		}
		if(StrKit.notBlank(types)){
			// The comma-free types string is turned into a list by ListUtils and bound to the IN
			// clause as a collection.
			sql.append(" and t.account_type in :types ");
			params.put("types", ListUtils.stringToList(types));
		}
		
		params.put("isUse", "Y");
		
		if (!StringUtils.isEmpty(search)) {
			sql.append("and  ("
				    + "  upper(b.ACCOUNT_NAME) like :search "
				    + " or upper(c.BANK_NAME) like :search "
				    + " or upper(t.ACCOUNT_DATE) like :search "
				    + " or upper(t.ACCOUNT_NAME) like :search "
				    + " or upper(t.ACCOUNT_NO) like :search "
				    + ")");
			params.put("search", "%"+search.toUpperCase()+"%");
		}
		// Rows are grouped by org, with the newest account date first within each org.
		sql.append(" order by t.org_id,t.ACCOUNT_DATE desc");
		pageobject=sqlHelper.pagerNativeSQL(sql.toString(),params, page, rows);
		// CommonService formats the ACCOUNT_USE column of each row against the ACCOUNT_USE
		// dictionary, changing the page's rows in place before they are returned.
		Map<String,String> dicmapper=new HashMap<>();
		dicmapper.put("ACCOUNT_USE", "ACCOUNT_USE");//账户用途
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}
	
	/***
	 * 根据本身bankId向上获得根银行信息
	 * @param bankId  当前 bankId
	 * @return
	 */
	public BasBank getTopBank(Long bankId){
		// Walks up from bankId through bank_pid and keeps only the row with bank_pid = 0, the
		// root. No match gives an empty BasBank.
		String sql="select t.*\n"
				  +"  from bas_bank t\n"
				  +"  where t.bank_pid=0\n"
				  +" start with t.bank_id = ?1\n"
				  +"connect by t.bank_id = prior t.bank_pid";
		// For example, bank 7 under 3, under root 1 with pid 0, walks 7, 3, 1 and returns 1. A
		// bankId that is already a root returns itself.
		List<BasBank> list=sqlHelper.queryByNativeSQL(sql,new Object[]{bankId},BasBank.class,new int[0]);
		if(list.isEmpty()){
			return new BasBank();
		}else{
			return list.get(0);
		}
	}
	public JsonMsg genbankAccountXml(Long bankAccountId){
		JsonMsg msg = new JsonMsg();
		return msg;
	}
	
	/***
	 * 查询银行账户树
	 * @param pid 银行账户 pid
	 * @param searchData
	 * @return
	 */
	public List<ComBoxTreeNode> treeBankAndBankAccount(Long pid,String searchData){
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("pid", pid);
		// Only pid reaches the named tree query, and the resulting rows are turned into combo-box
		// nodes.
		List list = bSqlHelper.getMapList("base.BasBankAccount.selectBankAccountTree", params);
		return CommTreeUtils.buildTreeNode(list);
	}
	
	/***
	 * 根据组织，银行名称，银行账号查询正常有效的数据
	 * @param orgId  组织id
	 * @param bankName 银行名称
	 * @param bankAccount 银行账号
	 * @return
	 */
	public BasBankAccount findDataByAccountData(Long orgId,String bankName,String bankAccount){
		Map<String,Object> params=new HashMap<String,Object>();
		// bankName, bankAccount and orgId are all required. If any of them is empty or null, an
		// empty BasBankAccount is returned without querying.
		if(!StringUtils.isEmpty(bankName)){
			params.put("bankName", bankName);
		}else{
			return new BasBankAccount();
		}
		if(!StringUtils.isEmpty(bankAccount)){
			params.put("bankAccount", bankAccount);
		}else{
			return new BasBankAccount();
		}
		if(null!=orgId){
			params.put("orgId", orgId);
		}else{
			return new BasBankAccount();
		}
		// The named query decides what counts as a normal, valid row and maps the match onto
		// BasBankAccount.
		return bSqlHelper.getEntity("base.BasBankAccount.findDataByAccountData",params,BasBankAccount.class);
	}
}
