/*
 * Holds the shared helpers that other services call for dictionary lookups, login bookkeeping and
 * a few schema queries. Dictionary methods read BasDic rows through BasDicDao or MemCache and
 * either write display text back into result rows or turn the rows into combo-box nodes and trees.
 * Static maps hold HTTP/Shiro sessions by session id and online LoginUser objects by account id;
 * these maps are shared by every caller in the JVM. setSessionAndLogInLog builds a LoginUser at
 * login, stores it in the session and writes a login-log row, and setLogOutLog later closes that
 * row.
 */
package com.dorreria.base.service;

import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSON;
import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.ComboxNode;
import com.dorreria.base.common.util.ComboxUtils;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.MemCache;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.dao.BasDicDao;
import com.dorreria.base.dao.BasDicTypeDao;
import com.dorreria.base.dao.BasOrgDao;
import com.dorreria.base.dao.BasSysLoginlogDao;
import com.dorreria.base.entity.BasDept;
import com.dorreria.base.entity.BasDic;
import com.dorreria.base.entity.BasDicType;
import com.dorreria.base.entity.BasEmp;
import com.dorreria.base.entity.BasEmpAccount;
import com.dorreria.base.entity.BasOrg;
import com.dorreria.base.entity.BasSysLoginlog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.shiro.session.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import java.util.Base64;

@Transactional
@Component("CommonService")
public class CommonService {

	Logger loger = Logger.getLogger(CommonService.class);
	
	/** sql帮助类 */
	@Autowired
	private NativeSqlHelper sqlHelper;
	/**
	 * Runs named SQL statements by key, such as "gen.db.getPk", with a map of parameters.
	 */
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	
	/** 字典表 */
	@Autowired
	private BasDicDao basDicDao;

	/** 字典项 */
	@Autowired
	private BasDicTypeDao basDicTypeDao;
	@Autowired
	private BasOrgService basOrgService;
	@Autowired
	private BasDeptService basDeptService;
	
	@Autowired
	private BasSysLoginlogDao basSysLoginlogDao;
	@Autowired
	private BasEmpAccountService basEmpAccountService;

	/** 是否启用密码复杂度校验（含特殊字符） */
	public static boolean initPassword = false;
	/**是否允许签章*/
	public static boolean showSign = true;
	@Autowired
	private BasOrgDao basOrgDao;
	/**
	 * Read from the WebIMServer property and copied into every LoginUser built by
	 * setSessionAndLogInLog.
	 */
	@Value("${WebIMServer}")
	private String WebIMServer;

	

	/**
	 * Online users keyed by account id, shared by all instances through static access;
	 * ConcurrentHashMap lets these methods run without a lock.
	 */
	private static ConcurrentHashMap<Long, LoginUser> onlineMaps = new ConcurrentHashMap<Long, LoginUser>();
	/**
	 * Raw HashMap of session id to session object; it is not thread-safe itself, so every access
	 * goes through a synchronized static method, all locking on the CommonService class.
	 */
	private static HashMap mymap = new HashMap();

	/**
	 * A null session is ignored; the same id added again replaces the stored session.
	 */
	public synchronized static void AddSession(HttpSession session) {
		if (session != null) {

			mymap.put(session.getId(), session);
		}
	}

	public String getWebIMServer() {
		return WebIMServer;
	}
	
	/**
	 * Spring calls this instance setter with the initPassword property and it writes the static
	 * field, so static readers see the default false until this bean has been created; setShowSign
	 * works the same way with a default of true.
	 */
	@Value("${initPassword}")
	public void setInitPassword(boolean initPassword) {
		CommonService.initPassword = initPassword;
	}

	@Value("${showSign}")
	public void setShowSign(boolean showSign) {
		CommonService.showSign = showSign;
	}

	public synchronized static void DelSession(HttpSession session) {
		if (session != null)
			mymap.remove(session.getId());
	}

	/**
	 * The Shiro overloads share the map and lock with the HttpSession ones, keyed by whatever
	 * object getId returns.
	 */
	public synchronized static void AddSession(Session session) {
		if (session != null) {
			mymap.put(session.getId(), session);
		}
	}

	public synchronized static void DelSession(Session session) {
		if (session != null)
			mymap.remove(session.getId());
	}

	/**
	 * 根据id 获得session
	 * 
	 * @param session_id
	 * @return
	 */
	public synchronized static HttpSession getSession(String session_id) {
		// A null id returns null without touching the map; an unknown id also yields null from
		// get.
		if (session_id == null) {
			return null;
		}
		return (HttpSession) mymap.get(session_id);
	}

	/**
	 * Runs once after injection and changes JVM-wide state: fastjson's global default date format
	 * and the default Locale, affecting all later JSON serialisation and locale-dependent
	 * formatting.
	 */
	@PostConstruct
	public void init() {
		JSON.DEFFAULT_DATE_FORMAT = "yyyy-MM-dd";
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
	}

	/**
	 * 格式化带字典数据的List，字典文本放入 列名_TEXT_
	 * 
	 * @param list
	 * @param dicmapper
	 */
	public List<Object> fmtListWithDic(List<Object> list, Map<String, String> dicmapper) {
		// Each element must be a Map<String,Object>, or the cast throws ClassCastException. For
		// every dicmapper column present in a row, the dictionary text is written under column +
		// "_TEXT_"; getDicText queries the database, so the cost is one query per row per mapped
		// column.
		for (Object o : list) {
			@SuppressWarnings("unchecked")
			Map<String, Object> row = (Map<String, Object>) o;
			for (String column : dicmapper.keySet()) {
				if (row.containsKey(column)) {

				  // A key present with a null value still gets a "_TEXT_" entry; getDicText
				  // returns the null value unchanged, so the text is null.
				  String value = row.get(column) == null ? null : row.get(column).toString();
					String dicCode = dicmapper.get(column);
					String text = getDicText(dicCode, value);
					row.put(column + "_TEXT_", text);
				}
			}
		}
		return list;
	}
	
	/**
	 * Single-row form of the list method: same "_TEXT_" suffix, mutates the map in place and
	 * returns the same object.
	 */
	public Object fmtListWithDic(Object o, Map<String, String> dicmapper) {
	        Map<String, Object> row = (Map<String, Object>) o;
			for (String column : dicmapper.keySet()) {
				if (row.containsKey(column)) {
                  String value = row.get(column) == null ? null : row.get(column).toString();
	
					  String dicCode=dicmapper.get(column);
					  String text =getDicText(dicCode,value);
					  row.put(column+"_TEXT_", text);
				  }
			}

		return o;
		
	}


	
	/**
	 * 格式化带字典数据List<Map<String,Object>>
	 * 
	 * @param list
	 * @param dicmapper
	 * @return
	 */
	public List<Map<String, Object>> formatListWithDic(List<Map<String, Object>> list, Map<String, String> dicmapper) {
		// Unlike fmtListWithDic, text comes from MemCache rather than the database and is stored
		// under column + "Text", e.g. "status" becomes "statusText".
		for (Map<String, Object> row : list) {
			for (String column : dicmapper.keySet()) {
				if (row.containsKey(column)) {
					String value = row.get(column) == null ? null : row.get(column).toString();
					String dicCode = dicmapper.get(column);
					String text = MemCache.getDicText(dicCode, value);
					row.put(column + "Text", text);
				}
			}
		}
		return list;
	}

	/**
	 * 通过字典编码获取字典的map
	 * @param diccode
	 * @return
	 */
	public Map<String, String> getDicMap(String diccode) {
		// LinkedHashMap keeps the DAO's display order; if two rows share a value, the later text
		// overwrites but the key keeps its first position.
		Map<String, String> dicMap = new LinkedHashMap<String, String>();
		List<BasDic> diclist = basDicDao.findByDicCodeOrderByDisplayNoAscDicCodeAscDicValueAsc(diccode);
		for (BasDic dic : diclist) {
			dicMap.put(dic.getDicValue(), dic.getDicText());
		}

		return dicMap;
	}

	/**
	 * 直接根据字典编码及字典值查询字典名称，此方法能查数据库，保证值直接从库里获取
	 * 
	 * @param dicCode
	 * @param dicValue
	 * @return
	 */
	public String getDicText(String dicCode, String dicValue) {
		// Reads every entry of the dictionary, enabled or not. A null or empty list returns the
		// raw value so tables still show something.
		List<BasDic> diclist = basDicDao.findByDicCodeOrderByDisplayNoAscDicCodeAscDicValueAsc(dicCode);
		if (diclist == null) {
			return dicValue; // 异常情况下用户如果把字典值删除了 则在表格上显示为原值就好了
		}
		if (diclist.size() < 1) {
			return dicValue; // 异常情况下用户如果把字典值删除了 则在表格上显示为原值就好了
		} else {
			// Null or blank values are returned as given, before any split.
			if (!StrKit.notBlank(dicValue)) {
				return dicValue;
			}
			// Handles comma-joined multi-values: with entries A→"Alpha" only, "A,B" becomes
			// "Alpha,B", since unmatched parts keep their raw value.
			String[] valArr = dicValue.split(",");
			String[] textArr = new String[valArr.length];
			for (int i = 0; i < valArr.length; i++) {
				String thisdictext = valArr[i];
				for (BasDic dic : diclist) {
					if (dic.getDicValue().equals(valArr[i])) {
						thisdictext = dic.getDicText();
						break;
					}
				}
				textArr[i] = thisdictext;
			}
			return StringUtils.join(textArr, ",");
		}
	}

	/**
	 * 获取包含所有可用的字典编码名称
	 * 
	 * @return
	 */
	public List<ComboxNode> getAllDicCode() {
		// Only types with isUse "Y"; each node shows "CODE(Name)" and carries the bare code as
		// value.
		List<BasDicType> alldiclist = basDicTypeDao.findByIsUseOrderByOrdByAscDicCodeAsc("Y");
		List<ComboxNode> list = new ArrayList<ComboxNode>();
		for (BasDicType type : alldiclist) {
			ComboxNode node = new ComboxNode();
			node.setText(type.getDicCode() + "(" + type.getDicName() + ")");
			node.setValue(type.getDicCode());
			list.add(node);
		}
		return list;

	}

	/**
	 * 传一个字典类型的编码，返回Combox下拉数据
	 * 
	 * @param dicCode
	 * @return
	 */
	public List<ComboxNode> getDicCombo(String dicCode) {
		// Only entries with isEnable "1", in display order; the same query feeds the other combo
		// builders below.
		return ComboxUtils.dictoCombo(basDicDao.findByDicCodeAndIsEnableOrderByDisplayNoAscDicCodeAscDicValueAsc(dicCode, "1"));
	}

	/**
	 * 传一个字典类型的编码，返回Combox树形结构
	 * 
	 * @param dicCode 字典类型编码
	 * @return
	 */
	public List<ComBoxTreeNode> getDicComboTree(String dicCode) {

		List<BasDic> list = basDicDao.findByDicCodeAndIsEnableOrderByDisplayNoAscDicCodeAscDicValueAsc(dicCode, "1");
		// Maps each entry's dicId (as a string) to its dicValue; toMap rejects null values, so
		// every enabled entry here needs a dictionary value.
		Map<String, String> valueMap = list.stream().collect(Collectors.toMap(p -> p.getDicId().toString(), p -> p.getDicValue()));
		// dicMap uses dicValue as node id but leaves pid as the parent's dicId.
		List<Map<String, Object>> mapList = list.stream().map(this::dicMap).collect(Collectors.toList());
		// Rewrites pid from the parent's dicId to the parent's dicValue so it matches the ids; a
		// parent that is not among the enabled entries maps to null.
		mapList.stream().forEach(map -> {
			if (map.get("pid") != null)
				map.put("pid", valueMap.get(map.get("pid").toString()));
		});
		List<ComBoxTreeNode> treeList = CommTreeUtils.buildTreeNode(mapList);
		return treeList;
	}

	public Map<String, Object> dicMap(BasDic dic) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", dic.getDicValue());
		map.put("pid", dic.getPdicId());
		map.put("text", dic.getDicText());
		return map;
	}

	/**
	 * 返回Combox树形结构,id为主键值
	 * 
	 * @param dicCode 字典类型编码
	 * @return
	 */
	public List<ComBoxTreeNode> getDicComboTreeWithId(String dicCode) {
		// Here id and pid are both primary keys (dicId, pdicId), so no remapping is needed before
		// building the tree.
		List<BasDic> list = basDicDao.findByDicCodeAndIsEnableOrderByDisplayNoAscDicCodeAscDicValueAsc(dicCode, "1");
		List<Map<String, Object>> mapList = list.stream().map(this::dicMapWithId).collect(Collectors.toList());
		List<ComBoxTreeNode> treeList = CommTreeUtils.buildTreeNode(mapList);
		return treeList;
	}

	public Map<String, Object> dicMapWithId(BasDic dic) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", dic.getDicId());
		map.put("pid", dic.getPdicId());
		map.put("text", dic.getDicText());
		return map;
	}

	/**
	 * 传一个字典类型的编码，返回带默认项的Combox下拉数据
	 * 
	 * @param dicCode
	 * @return
	 */
	public List<ComboxNode> getDicComboWithDefault(String dicCode) {
		return ComboxUtils.dictoComboWithDefault(basDicDao.findByDicCodeAndIsEnableOrderByDisplayNoAscDicCodeAscDicValueAsc(dicCode, "1"));
	}

	/**
	 * 传一个字典类型的编码，返回Combox下拉数据
	 * 
	 * @param dicCode
	 * @return 添加了---请选择---
	 */
	public List<ComboxNode> getDicComboWithEmpty(String dicCode) {
		// The prepended node has only text, no value, and sits at index 0 ahead of the dictionary
		// entries.
		ComboxNode rootnode = new ComboxNode();
		rootnode.setText("---请选择---");
		List<ComboxNode> list = ComboxUtils.dictoCombo(basDicDao.findByDicCodeAndIsEnableOrderByDisplayNoAscDicCodeAscDicValueAsc(dicCode, "1"));
		list.add(0, rootnode);
		return list;
	}

	/**
	 * 传一个字典类型的编码，返回Combox下拉数据
	 * 
	 * @param dicCode
	 * @return 添加了全部
	 */
	public List<ComboxNode> getDicComboWithAll(String dicCode) {
		ComboxNode rootnode = new ComboxNode();
		rootnode.setText("全部");
		// The "all" node is marked selected so the combo starts on it.
		rootnode.setSelected(true);
		List<ComboxNode> list = ComboxUtils.dictoCombo(basDicDao.findByDicCodeAndIsEnableOrderByDisplayNoAscDicCodeAscDicValueAsc(dicCode, "1"));
		list.add(0, rootnode);
		return list;
	}

	// 获取按字典值升序排列的前两项
	public List<ComboxNode> getTopData(String typeCode) {
		// Unlike the other combo methods, this query ignores isEnable and returns at most two
		// entries.
		List<BasDic> list = basDicDao.findTop2ByDicCodeOrderByDicValueAsc(typeCode);
		return ComboxUtils.dictoCombo(list);
	}

	/**
	 * 根据一个字典类型编码数组 返回一个字典项数据
	 * 
	 * @param dicTypes
	 * @return
	 */
	public Map<String, List<ComboxNode>> getDictionary(String[] dicTypes) {
		// One combo list per requested type; a repeated type just overwrites its entry with the
		// same result.
		Map<String, List<ComboxNode>> map = new HashMap<String, List<ComboxNode>>();
		for (String type : dicTypes) {
			List<ComboxNode> lbdv = ComboxUtils
					.dictoCombo(basDicDao.findByDicCodeAndIsEnableOrderByDisplayNoAscDicCodeAscDicValueAsc(type, "1"));
			map.put(type, lbdv);
		}
		return map;
	}

	/**
	 * 一次加载多个字典表
	 * 
	 * @param dicTypes
	 * @return
	 */
	public List<ComboxNode> multdics(String[] dicTypes) {
		List<ComboxNode> list = new ArrayList<ComboxNode>();
		for (String type : dicTypes) {
			// Entries of all types are concatenated in array order with nothing marking which type
			// each came from.
			list.addAll(ComboxUtils.dictoCombo(basDicDao.findByDicCodeAndIsEnableOrderByDisplayNoAscDicCodeAscDicValueAsc(type, "1")));
		}

		return list;
	}

	/**
	 * 通过表名查询出主键字段
	 * @param tablename
	 * @return
	 */
	public String getPK(String tablename) {
		// Primary-key column lookup is delegated to the named SQL "gen.db.getPk" with parameter
		// tableName.
		String pk = bSqlHelper.getStringValue("gen.db.getPk",MapUtil.of("tableName",tablename));
		return pk;
	}

	/**
	 * 判断表中某字段是否存在
	 * @param tablename
	 * @param column
	 * @return
	 */
	public boolean isColumnExsit(String tablename, String column) {
		// Either argument blank returns false without querying.
		if (!StrKit.notBlank(tablename, column)) {
			return false;
		}
		tablename = tablename.toUpperCase().trim();
		String sql="select count(*)\n" + 
				"  from INFORMATION_SCHEMA.`COLUMNS` t\n" + 
				" where  t.TABLE_SCHEMA=schema() and t.column_name=?1\n" + 
				"   and t.table_name = ?2";
		// Column goes to ?1 and table to ?2, both upper-cased; the count is matched in the current
		// schema().
		Object object = sqlHelper.getSingal(sql, new Object[]{column.toUpperCase(), tablename.toUpperCase()});
		int count = Integer.parseInt(object.toString());
		return count != 0;
	}

	public static ConcurrentHashMap<Long, LoginUser> getOnlineUsers() {
		return onlineMaps;
	}
	
	//用户信息不存在时才加入，已存在则保留原值
	public static void updateOnlineUser(LoginUser loginUser) {
		CommonService.onlineMaps.putIfAbsent(loginUser.getAccountid(),loginUser);
	}

	public static void delOnlineUser(LoginUser loginUser) {
		if(onlineMaps != null && loginUser !=null) {
			// Two-argument remove deletes only when the stored value equals the given object, so a
			// later entry for the same account is left in place.
			onlineMaps.remove(loginUser.getAccountid(),loginUser);
		}
	}

	public static void addOnlineUser(LoginUser loginUser) {
		//相同用户的新session值覆盖老值
		CommonService.onlineMaps.put(loginUser.getAccountid(), loginUser);
	}

	public static LoginUser getLoginUserById(Long empId) {
		// The map is keyed by account id, so the argument is looked up as an account id.
		LoginUser loginUser = onlineMaps.get(empId);
		return loginUser;
	}

	public static List<Long> getOnlineUserAccount() {

		List<Long> accountIdList = new ArrayList<>();
		for(Map.Entry<Long, LoginUser> entry : getOnlineUsers().entrySet()) {
			Long accountId = entry.getValue().getAccountid() ;
			// The admin account is left out of the returned list.
			if( SysContent.ADMIN_ACCOUNT_ID.equals(accountId)) {
				continue;
			}
			accountIdList.add(accountId) ;
		}
		return accountIdList;
	}

	public static LoginUser getLoginUserByAccountId(Long accountId) {
		return onlineMaps.get(accountId);
	}

	public static boolean containsKey(Long accountId) {
		return onlineMaps.containsKey(accountId);
	}
	
	public void setLogOutLog(String sessionId,Long accountid) {
		// Closes every open log row for this session and account (logout time still null) by
		// stamping the current time; an empty result changes nothing.
		List<BasSysLoginlog> basSysLoginlogs = basSysLoginlogDao.
				findBySessionIdAndAccountIdAndLogoutTimeIsNull(sessionId, accountid);
		if (! basSysLoginlogs.isEmpty()) {
			for (BasSysLoginlog basSysLoginlog : basSysLoginlogs) {
				Date now = new Date();
				basSysLoginlog.setLogoutTime(now);
				basSysLoginlogDao.save(basSysLoginlog);
			}
		}
	}
	
	public LoginUser setSessionAndLogInLog(HttpSession session, BasEmp emp, Long loginAccountid, String ip) {
		//查询用户对应的分册信息				
		BasEmpAccount empaccount = basEmpAccountService.findById(loginAccountid);
		// All accounts of the employee are attached to the LoginUser at the end.
		List<BasEmpAccount> accountList =basEmpAccountService.findByEmpId(emp.getEmpId());
		LoginUser loginUser = new LoginUser();
		//添加员工档案信息和分册职务
		if (emp.getHrEmpId() != null) {
			// HR details are optional; any failure is logged and login carries on without them.
			// station falls back to "" when the HR map has none.
			try {
				loginUser.setHrEmp(bSqlHelper.getMap("business.workflow.common.getHrEmp",MapUtil.of("empId",emp.getHrEmpId())));
				loginUser.setStation(Objects.toString(loginUser.getHrEmp().get("station"), ""));
				loginUser.setJobLevel(bSqlHelper.getStringValue("business.hr.HrEmp.getMaxJobLevel",MapUtil.of("accountId",loginAccountid)));
			} catch (Throwable e) {
				loger.warn("获取员工档案信息失败",e);
			}
		}
		// Parent org id comes from the fixed P_ORG/GROUP_ORG pair in SysContent.
		loginUser.setpOrgid(basOrgDao.findByPorgIdAndOrgId(SysContent.P_ORG, SysContent.GROUP_ORG).getOrgId());
		loginUser.setEmp(emp);
		loginUser.setEmpAccount(empaccount);

		// 判断用户是pc登录还是移动端登录

		if ("1".equals(session.getAttribute("mobile"))) {
			// Platform is "mobile" only when the session attribute "mobile" equals the string "1";
			// any other value, or none, gives "pc".
			loginUser.setPlatform("mobile");
		} else {
			loginUser.setPlatform("pc");
		}
		// 获取样式
		if (StringUtils.isNotBlank(empaccount.getThemes())) {
			// Blank themes or menu style on the account fall back to "default" and "3".
			loginUser.setThemes(empaccount.getThemes());
		} else {
			loginUser.setThemes("default");
		}

		if (StringUtils.isNotBlank(empaccount.getMenuStyle())) {
			loginUser.setMenuStyle(empaccount.getMenuStyle());
		} else {
			loginUser.setMenuStyle("3");
		}
		// 获取机构
		if (empaccount.getOrgId() != null) {
			// Org name fields stay unset when the account has no org or the org is not found.
			BasOrg org = basOrgService.findByOrgId(empaccount.getOrgId());
			if (org != null) {
				loginUser.setOrgName(org.getAbbr());
				loginUser.setOrgFullName(org.getOrgName());
				loginUser.setOrgCode(org.getOrgCode());
				loginUser.setOrgRetrieveCode(org.getRetrieveCode());
			}
		}
		// 获取部门
		if (empaccount.getDeptId() != null) {
			// A missing department leaves deptName unset.
			BasDept dept = basDeptService.findByDeptId(empaccount.getDeptId());
			if(dept!=null) {
				loginUser.setDeptName(basDeptService.findByDeptId(empaccount.getDeptId()).getDeptName());
			}
		}
		// 员工人账户信息：机构 部门
		
		
		loginUser.setEmpDeptId(empaccount.getDeptId());
		// The employee dept/org fields mirror the account's dept and org ids.
		if (loginUser.getEmpDeptId() != null) {
			BasDept empDept = basDeptService.findByDeptId(loginUser.getEmpDeptId());
			if (empDept != null) {
				loginUser.setEmpDeptName(empDept.getDeptName());
			}
		}
		loginUser.setEmpOrgId(empaccount.getOrgId());
		if (loginUser.getEmpOrgId() != null) {
			BasOrg org = basOrgService.findByOrgId(loginUser.getEmpOrgId());
			loginUser.setEmpOrgName(org == null ? null : org.getOrgName());
			// If the org has a belonging department, that department is the business unit and its
			// org is the business-unit org; otherwise both fall back to the LoginUser's own dept
			// and org ids.
			if (org != null && org.getBelongDept() != null) {// 以机构所属部门为业务单元
				loginUser.setBusinessUnitId(org.getBelongDept());
				BasDept belongedept = basDeptService.findByDeptId(org.getBelongDept());
				if (belongedept != null) {
					loginUser.setBusinessUnitOrgId(belongedept.getOrgId());
				}
			} else {
				loginUser.setBusinessUnitId(loginUser.getDeptid());
				loginUser.setBusinessUnitOrgId(loginUser.getOrgid());
			}
			// isGroup is set only when the account has an org id, true when it equals
			// SysContent.GROUP_ORG.
			session.setAttribute("isGroup", loginUser.getEmpOrgId().equals(SysContent.GROUP_ORG)); // 判断是否是集团
		}
		
		loginUser.setAccountList(accountList);
		loginUser.setWebIMServer(WebIMServer);
		
		//账户id做Base64编码，供erp使用
				Base64.Encoder encoder = Base64.getEncoder();
				// The account id is written in decimal, UTF-8 encoded, then Base64: for id 1024,
				// "1024" becomes "MTAyNA==".
				try {
					byte [] textByte = String.valueOf(loginAccountid).getBytes("UTF-8");
					loginUser.setErpUser(encoder.encodeToString(textByte));
				} catch (UnsupportedEncodingException e1) {
					loger.error("erp转码失败");
				}
				
		// The LoginUser is placed in the session before the log row is written.
		session.setAttribute("LOGIN_USER", loginUser);
		
		//写登录日志
		BasSysLoginlog basSysLoginlog = new BasSysLoginlog();
		// The session id links this row to setLogOutLog, which later closes it by session and
		// account id.
		basSysLoginlog.setSessionId(session.getId());
		basSysLoginlog.setAccountId(loginUser.getAccountid());
		basSysLoginlog.setEmpId(loginUser.getEmpid());
		basSysLoginlog.setLoginTime(new Date());// 放入当前时间
		basSysLoginlog.setLoginType("1");
		basSysLoginlog.setLoginIp(ip);
		basSysLoginlogDao.save(basSysLoginlog);
		
		return loginUser;
		
	}

	/**
	 * 判断密码是否含有字母数字或者特殊字符
	 * 
	 * @param password
	 * @return
	 */
	public boolean isPasswordValid(String password) {

		// When complexity checking is off, any password passes.
		if (getInitPassword() == true) {
			// 8 to 16 non-whitespace characters, not all digits, not all letters and not all
			// non-word characters: "abc12345" passes, "12345678" and "abc 1234" fail.
			String reg = "^(?![0-9]+$)(?![a-zA-Z]+$)(?!\\W+$)\\S{8,16}$";
			return password.matches(reg);
		} else {
			return true;
		}

	}

	private boolean getInitPassword() {
		return initPassword;
	}

	
	/**
	 * 根据父字典值及需要包含的子字典值查询数据
	 * @param typeCode
	 * @param includeValue
	 * @return
	 */
	public List<ComboxNode> getDicComboWithPart(String typeCode, String includeValue) {

		// Only non-empty arguments go into the parameters; the named SQL decides how a missing key
		// filters.
		Map<String,Object> params=new HashMap<String,Object>();
		if(!StringUtils.isEmpty(typeCode)){
			params.put("typeCode", typeCode);
		}
		if(!StringUtils.isEmpty(includeValue)){
			params.put("includeValue", includeValue);
		}
		List<Map<String, Object>> list = bSqlHelper.getMapList("sys.BasDic.getDicComboWithPart", params);
		
		return ComboxUtils.buildComboxNodes(list);
	}

	public List<ComboxNode> findPayAndReceiveBills() {
		Map<String,Object> params=new HashMap<String,Object>();
		// The named query takes no parameters; the empty map only fills the helper's signature.
		List<Map<String, Object>> list = bSqlHelper.getMapList("sys.BasDic.findPayAndReceiveBills", params);
		return ComboxUtils.buildComboxNodes(list);
	}


}
