/*
 * Manages the panel items of a form generator: single-item lookups and saves, copying items
 * between panels, deletion, three kinds of listing, and building a panel's items from a table's
 * column metadata. Reads go through the Spring Data repository, native SQL through
 * NativeSqlHelper, or named BeetlSQL queries. Every write except changeTitle clears all entries of
 * the FormCache cache. Table generation runs genbyTable, then GeneratorService.buildTable, then
 * genPanelItemByTable. That last step retires the panel's active items and then creates one fresh
 * item per column.
 */
package com.dorreria.gen.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.service.CommonService;
import com.dorreria.gen.dao.GenPanelItemDao;
import com.dorreria.gen.entity.DBColumn;
import com.dorreria.gen.entity.DBTable;
import com.dorreria.gen.entity.GenPanelItem;
import com.dorreria.gen.util.DBPropertyUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GenPanelItemService {
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private CommonService commonService;
	@Autowired
	private GenPanelItemDao genpanelitemDao;
	@Autowired
	private GeneratorService generatorService;
	@Autowired
	private GenFormService genFormService;
	@Autowired
	private GenFormPanelService genFormPanelService;
	

	public GenPanelItem findGenPanelItem(String id) {
		// Optional.get throws NoSuchElementException when no row has this id, so callers get an
		// exception rather than null.
		GenPanelItem entity = genpanelitemDao.findById(id).get();
		return entity;
	}
	public List<GenPanelItem> findByItemIdIn(List<String> itemIds){
		// Only rows with isUse "Y" come back, so items retired by genPanelItemByTable are
		// excluded.
		return genpanelitemDao.findByItemIdInAndIsUse(itemIds, "Y");
	}
	public void changeTitle(String id) {
		GenPanelItem entity = genpanelitemDao.findById(id).get();
		// Toggles the flag: "Y" becomes "N", and any other value, including null, becomes "Y".
		if("Y".equals(entity.getIsTitle())) {
			entity.setIsTitle("N");
		}else {
			entity.setIsTitle("Y");
		}
		genpanelitemDao.save(entity);
	}
	@CacheEvict(cacheNames="FormCache", allEntries = true)
	public void saveGenPanelItem(GenPanelItem entity) {
		// A new item (null itemId) with an empty html id takes its html name as id. For example,
		// name "userName" gives id "userName". Existing items keep their id.
		if(entity.getItemId()==null&&StringUtils.isEmpty(entity.getItemHtmlid())) {
			entity.setItemHtmlid(entity.getItemHtmlname());
		}

		entity.setModifyTime(new Date());
		genpanelitemDao.save(entity);
	}
	@CacheEvict(cacheNames="FormCache", allEntries = true)
	public void saveGenPanelItem(List<GenPanelItem> entities) {
		// Unlike the single-entity overload, this neither stamps modifyTime nor defaults the html
		// id.
		genpanelitemDao.saveAll(entities);
	}
	@CacheEvict(cacheNames="FormCache", allEntries = true)
	public void copyGenPanelItem(String panelId, String copyFields) throws IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException {
		// copyFields is a comma-separated list of source item ids, and blank input copies nothing.
		// Ids are not trimmed. Each source is loaded, which throws if it is missing, then
		// property-cloned and moved to panelId. Its itemId is cleared so the copy is not saved
		// over the source row.
		if(StringUtils.isNotBlank(copyFields)) {
			String[] ids = copyFields.split(",");
			for(String id : ids) {
				GenPanelItem item = findGenPanelItem(id);
				GenPanelItem newitem = (GenPanelItem)BeanUtils.cloneBean(item);
				newitem.setPanelId(panelId);
				newitem.setItemId(null);
				genpanelitemDao.save(newitem);
			}
		}
	}
	@CacheEvict(cacheNames="FormCache", allEntries = true)
	public void delGenPanelItem(String id) {
		genpanelitemDao.deleteById(id);
	}
	public PageObject PageAll(String search, int page, int rows) {
		
		PageObject pageobject = new PageObject();
		// Without a search term, this pages every row in ITEM_ID order.
		String sql="select * from GEN_PANEL_ITEM t  order by t.ITEM_ID";
		if(!StringUtils.isEmpty(search)) {
			// The term is uppercased and wrapped in %, then bound once as ?1 for every column. For
			// example, "txt" becomes "%TXT%" and matches it anywhere in any listed column.
			sql = "select * from GEN_PANEL_ITEM t where "
					+ "  upper(t.DISPLAY_NO) like ?1 "
					+ " or upper(t.ITEM_ID) like ?1 "
					+ " or upper(t.PANEL_ID) like ?1 "
					+ " or upper(t.ITEM_HTMLID) like ?1 "
					+ " or upper(t.ITEM_LABEL) like ?1 "
					+ " or upper(t.ITEM_TYPE) like ?1 "
					+ " or upper(t.SINGLEROW) like ?1 "
					+ " or upper(t.HIDDEN) like ?1 "
					+ " or upper(t.ITEM_UNIT) like ?1 "
					+ " or upper(t.ITEM_LENGTH) like ?1 "
					+ " or upper(t.ITEM_DECIMAL) like ?1 "
					+ " or upper(t.DATAOPTIONS) like ?1 "
					+ " or upper(t.HTML_ATTR) like ?1 "
					+ " or upper(t.NULLABLE) like ?1 "
					+ " or upper(t.EDITABLE) like ?1 "
					+ " or upper(t.ENABLE) like ?1 "
					+ " or upper(t.IS_USE) like ?1 "
					+ " order by t.ITEM_ID";
			pageobject = sqlHelper.pagerNativeSQL(sql,
					new Object[]{"%"+search.toUpperCase()+"%"},
					page,rows);
		}
		else {
			pageobject = sqlHelper.pagerNativeSQL(sql,page,rows);
			
		}
		// Hands the page rows to commonService.fmtListWithDic with the ITEM_TYPE column paired to
		// the ITEM_TYPE dictionary.
		Map<String, String> dicmapper=new HashMap<String, String>();
		dicmapper.put("ITEM_TYPE", "ITEM_TYPE");
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}
	public PageObject pageGenPanelItemWithFormCode(String search, int page, int rows,String sort,String order,String formCode) {
		// Only non-empty arguments become parameters, so the named query sees keys just for the
		// filters supplied. sort is passed through DBPropertyUtil.underscoreName before use.
		Map<String, Object> params = new HashMap<>();
		if(!StringUtils.isEmpty(search)) {
			params.put("search", "%"+search.toUpperCase()+"%");
		}
		if(!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if(!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		if(!StringUtils.isEmpty(formCode)) {
			params.put("formCode", formCode);
		}

		return bSqlHelper.serachPage(
				"gen.GenPanelItem.select",
				params,
				PageRequest.of(page, rows));
	}
	public List PageAllByPanelID(String panelid,String groupId) {
		Object[] params=null;
		// The left join adds ITEM_TYPE_TEXT_ from gen_panle_item_type and keeps items whose type
		// has no match. Only the panel's active items are selected.
		String sql="select t.*,y.item_Name  ITEM_TYPE_TEXT_ from GEN_PANEL_ITEM t "
				+ "left join gen_panle_item_type y on y.id=t.ITEM_TYPE "
				+ "where t.PANEL_ID=?1 and t.is_use='Y'";
		// A non-blank groupId adds ?2 and a second bound value. Otherwise the query is not
		// filtered by group.
		if(StringUtils.isNotBlank(groupId)) {
			sql+=" and t.group_id=?2 \n";
			params=new Object[] {panelid,groupId};
		}else {
			params=new Object[] {panelid};
		}
		// Items with equal DISPLAY_NO are ordered by ITEM_ID.
		sql+=" order by t.DISPLAY_NO,ITEM_ID";
		List list= sqlHelper.queryByNativeSQL(
				sql,
				params);
		Map<String, String> dicmapper=new HashMap<String, String>();
		return list;
	}
	

	@CacheEvict(cacheNames="FormCache", allEntries = true)
	public void genbyTable(String tablename,String panelid) {

		// Column metadata comes from GeneratorService and the work is delegated. Both methods
		// evict FormCache.
		DBTable table = generatorService.buildTable(tablename);
		genPanelItemByTable(table, panelid);
		
	}
	@CacheEvict(cacheNames="FormCache", allEntries = true)
	public void genPanelItemByTable(DBTable table,String panelid) {
		// The panel's active items are soft-retired (isUse "N") rather than deleted. Running twice
		// therefore leaves the first run's items in place but inactive.
		List<GenPanelItem> items = genpanelitemDao.findByPanelIdAndIsUseOrderByDisplayNo(panelid, "Y");
		for(GenPanelItem gpi : items) {
			gpi.setIsUse("N");
		}
		genpanelitemDao.saveAll(items);
		
		// The display-number counter starts at 1 and advances only for columns that produce an
		// item, so skipped columns leave no gaps.
		Long i = 1L;
		// Fields in noList get no item. Fields in hiddenList, including the value of
		// table.getPkHump(), get hidden text items unless they carry a dictionary.
		List<String> noList = Arrays.asList("isUse","modifyAccount");
		List<String> hiddenList = Arrays.asList("workflowStatus","modifyTime","processinstid","id","createAccount","createTime",table.getPkHump());
		for(DBColumn column : table.getColumns()) {
			if(noList.contains(column.getFieldName()))
				continue;
			GenPanelItem entity = new GenPanelItem();
			entity.setPanelId(panelid);
			entity.setItemHtmlid(column.getFieldName());
			entity.setItemHtmlname(column.getFieldName());
			// dataLength must parse as a long, otherwise NumberFormatException aborts generation
			// and the transaction rolls back.
			entity.setItemLength(Long.parseLong(column.getDataLength()));
			entity.setItemLabel(column.getFieldTitle());
			entity.setIsUse("Y");
			entity.setHidden(0L);
			entity.setSinglerow(0L);
			entity.setRequired(0L);
			entity.setEditable(1L);
			entity.setDisplayNo(i++);
			entity.setModifyTime(new Date());
			entity.setEditableAct("Act_1");
			// A dictionary code takes precedence over the hidden and type rules. Such a column
			// becomes type "6", is not editable, and stays visible even if it is in hiddenList.
			if(!StringUtils.isEmpty(column.getFieldDic())) {
				entity.setItemType("6");
				entity.setDicCode(column.getFieldDic());
				entity.setEditable(0L);
			}else {
				// Field types not matched below keep a null item type.
				if(hiddenList.contains(column.getFieldName())) {
					entity.setHidden(1L);
					entity.setItemType("1");
				}
				else if("Date".equals(column.getFieldType())) {
					entity.setEditable(0L);
					entity.setItemType("4");
				}
				else if("Long".equals(column.getFieldType())) {
					entity.setItemType("3");
				}else if("String".equals(column.getFieldType())){
					// For example, length 500 gives a single-row type "9" item, while 200 or less
					// gives type "1".
					if(Long.parseLong(column.getDataLength())>200) {
						entity.setSinglerow(1L);
						entity.setItemType("9");
					}else {
						entity.setItemType("1");
					}
				}else if("Double".equals(column.getFieldType())){
					entity.setItemType("3");
					// scale must parse as a long, as dataLength must.
					entity.setItemDecimal(Long.parseLong(column.getScale()));
				}else if("Integer".equals(column.getFieldType())){
					entity.setItemType("3");
					entity.setItemDecimal(Long.parseLong(column.getScale()));
				} else if("BigDecimal".equals(column.getFieldType())) {
					entity.setItemType("3");
					entity.setItemDecimal(Long.parseLong(column.getScale()));
				}
			}
			// Going through saveGenPanelItem stamps modifyTime. This is a self-call, so that
			// method's own cache eviction is bypassed, but this method's eviction still applies.
			saveGenPanelItem(entity);
		}
	}
	public List<GenPanelItem> findByPanelId(String panelid,String settingId,String actId,String isPishiForm) {
		Map<String, Object> params = new HashMap<>();
		params.put("panelid", panelid);
		params.put("settingId", settingId);
		params.put("actId", actId);
		// GEN_ACT_ITEM is left-joined on actId and settingId. Panel items with no matching act row
		// are still returned.
		StringBuffer sql=new StringBuffer();
		sql.append("select t.* ")
		.append("\n  from GEN_PANEL_ITEM t ")
		.append("\n  LEFT JOIN GEN_ACT_ITEM A ")
		.append("\n    ON A.ACT_ID =:actId ")
		.append("\n   and a.setting_id =:settingId ")
		.append("\n   and t.item_id = a.item_id")
		.append(" \tand a.is_use = 'Y' \n");
		// The PANEL_TYPE test is part of the join condition, so it only limits which act rows
		// match, not which panel items are returned.
		if("Y".equals(isPishiForm)) {
			sql.append(" and a.PANEL_TYPE='10' \n");
		}else {
			sql.append(" and (a.PANEL_TYPE='0' or a.PANEL_TYPE is null) \n");
		}
		sql.append(" where t.panel_id =:panelid \n   and t.is_use = 'Y' \n")
		.append(" order by ifnull(a.display_no, t.display_no)");
		return sqlHelper.queryByNativeSQL(sql.toString(), params, GenPanelItem.class);
	}

}
