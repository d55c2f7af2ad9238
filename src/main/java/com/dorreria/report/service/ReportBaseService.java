/*
 * Spring service that stores, lists, copies, soft-deletes and runs report definitions. Report type
 * "1" is a table whose layout comes from report column rows; type "2" is a chart report whose
 * charts each run a data-source SQL. genReport builds the page model by rendering FreeMarker
 * templates with the login user and request parameters. queryReport wraps the stored SQL with
 * dictionary text columns, filters, search and sort, pages it and can add a sum footer.
 * saveReportBase and copyReportBase save the report before its child rows, because the children
 * need the report's id.
 */
package com.dorreria.report.service;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.dorreria.base.common.util.DataSourceutil;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.service.CommonService;
import com.dorreria.gen.util.FreeMarkerUtil;
import com.dorreria.report.dao.ReportBaseChartDao;
import com.dorreria.report.dao.ReportBaseColumnDao;
import com.dorreria.report.dao.ReportBaseDao;
import com.dorreria.report.dao.ReportBaseDsDao;
import com.dorreria.report.entity.ReportBase;
import com.dorreria.report.entity.ReportBaseChart;
import com.dorreria.report.entity.ReportBaseColumn;
import com.dorreria.report.entity.ReportBaseDs;
import com.dorreria.report.entity.ReportBean;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.converters.DateConverter;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/** 报表配置service */
@Component
@Transactional
public class ReportBaseService {
	
	private static final Logger logger = Logger.getLogger(ReportBaseService.class);
	
	@Autowired
	private NativeSqlHelper sqlHelper;
	
	@Autowired
	private CommonService commonService;
	
	@Autowired
	private ReportBaseDao reportbaseDao;
	
	@Autowired
	private ReportBaseColumnDao reportBaseColumnDao;
	
	@Autowired
	private ReportBaseChartDao reportBaseChartDao;
	
	@Autowired
	private ReportBaseDsDao reportBaseDsDao;
	
	/**
	 * Reads the result-column metadata of a report SQL; the maps it returns are read here by their
	 * "name" and "precision" keys.
	 */
	@Autowired
	private DataSourceutil dataSourceutil;
	
	public ReportBase findReportBase(Long id) {
		ReportBase entity = reportbaseDao.findById(id).get();
		return entity;
	}
	
	// 反斜杠与引号加倍转义,避免参数中的引号破坏sql
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	
	/**
	 * Finds the active ("Y") report by code and fills a ReportBean: search and visible columns for
	 * a table report, or charts with their queried data for a chart report. Request parameters go
	 * raw into the template map for display text, and escaped into a second map used only for
	 * data-source SQL.
	 */
	public ReportBean genReport(String reportCode,LoginUser user,HttpServletRequest request) throws IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException {
		ReportBean bean = new ReportBean();
		Map<String, Object> freemarkmap = new HashMap<String, Object>();
		freemarkmap.put("loginuser", user);
		ReportBase reportold=reportbaseDao.findByReportCodeAndIsUse(reportCode, "Y");
		// The rendered text is set on this clone, so the entity returned by the DAO keeps its
		// template source.
		ReportBase report=(ReportBase) BeanUtils.cloneBean(reportold);
		// At this point only loginuser is in the model; the result is rendered again below once
		// the request parameters have been added.
		report.setDataOptions(FreeMarkerUtil.instance().genString(report.getDataOptions(), freemarkmap));
		bean.setReport(report);
		// Copied before the parameter loop, so it holds loginuser and then only the escaped
		// parameter values.
		Map<String, Object> sqlmap = new HashMap<String, Object>(freemarkmap);
		Enumeration<String> enu = request.getParameterNames();
		String paraName;
		while(enu.hasMoreElements()) {
			paraName=enu.nextElement();
			freemarkmap.put(paraName,request.getParameter(paraName));
			// getParameter returns only the first value of a parameter that has several values.
			sqlmap.put(paraName,escapeSql(request.getParameter(paraName)));
		}
		if(StringUtils.isNotBlank(report.getDataOptions())) {
			report.setDataOptions(FreeMarkerUtil.instance().genString(report.getDataOptions(), freemarkmap));
		}
		if(StringUtils.isNotBlank(report.getReportScript())) {
			report.setReportScript(FreeMarkerUtil.instance().genString(report.getReportScript(), freemarkmap));
		}
		if("1".equals(report.getReportType())) {
				List<ReportBaseColumn> columns=this.getColumnsByReportId(report.getId());
				// Columns arrive visible-first, frozen-first, then by row number and order, so the
				// add calls keep that order within each row group.
				for(ReportBaseColumn column:columns) {
					if("Y".equals(column.getIsSearch())) {
						bean.addSearchColumns(column);
					}
					// A hidden column is left out of both the frozen and normal groups, but the
					// check above can still make it a search column.
					if(!"Y".equals(column.getIsHidden())) {
						if("Y".equals(column.getIsFrozen())) {
							bean.addFrozenColumns(column,column.getRowNum()==null?0:column.getRowNum().intValue());
						}else {
							bean.addColumns(column,column.getRowNum()==null?0:column.getRowNum().intValue());
						}
					}
					// Search options are rendered for every column, hidden ones included.
					column.setSearchOptions(FreeMarkerUtil.instance().genString(column.getSearchOptions(), freemarkmap));
				}
		}else if("2".equals(report.getReportType())) {
			List<ReportBaseChart> charts = reportBaseChartDao.findByReportIdAndIsUse(report.getId(),"Y");
			for(ReportBaseChart chart:charts) {
				ReportBaseDs ds=reportBaseDsDao.findById(chart.getDsId()).get();
				// Uses the escaped map, so quotes in request values are doubled before they reach
				// the SQL text.
				String sqlstr=FreeMarkerUtil.instance().genString(ds.getSqlScript(), sqlmap);
				chart.setData(sqlHelper.queryByNativeSQL(sqlstr));
				
				
				// A class field turns the raw rows into a pivot. Rows (class 2023, name A, value
				// 5), (2023, B, 7), (2024, A, 3) give series [A, B] and rows {A:5, B:7,
				// class:2023}, {A:3, B:0, class:2024}.
				if(StringUtils.isNotBlank(chart.getClassField())) {
					List<String> series=new ArrayList<String>();
					StringBuilder seriesSql = new StringBuilder("select \n");
					for (Map<?,?> map : chart.getData()) {
					if(ObjectUtil.isEmpty(map.get(chart.getNameField()))) {
						logger.warn(reportCode+"报表有分类为空的数据，已自动忽略");
					}else {
						String serie=map.get(chart.getNameField()).toString();
						// The series list keeps the order in which values first appear, and a
						// repeated value adds no second select item.
						if(!series.contains(serie)) {
							series.add(serie);
							// 引号加倍转义,避免数据中的引号破坏sql
							seriesSql.append("max(DECODE_VARCHAR("+chart.getNameField()+",'" + serie.replace("'", "''") + "'," + chart.getValueField()
							+ ",0)) \"" + serie.replace("\"", "\"\"") + "\",\n");
						}
					}
						
					}
					// Each select item ends with a comma, so appending the class field next closes
					// the select list.
					chart.setSeries(series);
					seriesSql.append(chart.getClassField());
					seriesSql.append("\n from("+sqlstr+")o \n");
					seriesSql.append(" group by ");
					seriesSql.append(chart.getClassField());
					seriesSql.append("\n order by \n");
					seriesSql.append(chart.getClassField());
					logger.info("\n执行sql: \n"+seriesSql);
					// The pivoted result replaces the raw data of the chart.
					chart.setData(sqlHelper.queryByNativeSQL(seriesSql.toString()));
				}
			}
			bean.setCharts(charts);
		}
		return bean;
	}
	

	
	/**
	 * Loads the active columns of a report. For each column, PARENT_FIELDS holds its own code
	 * followed by its ancestors, found by following parent_field to column_code within the same
	 * report: if C has parent B and B has parent A, C gets "C,B,A".
	 */
	public List<ReportBaseColumn> getColumnsByReportId(Long reportId){
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select t.*, ");
		sql.append("(with recursive temp as(\n"
				+ "				 select a.*,1 level from report_base_column a where  a.id=t.id\n"
				+ "				 union all\n"
				+ "				 select a.*,temp.level+1 level  from report_base_column a,temp where temp.parent_field=a.column_code and a.REPORT_ID=temp.REPORT_ID)\n"
				+ "				 select group_concat( a.column_code order by level) from temp a) PARENT_FIELDS ");
		sql.append(" from REPORT_BASE_COLUMN t  ");
		sql.append(" where t.is_use=:isUse ");
		params.put("isUse", "Y");
		sql.append(" and t.report_id=:reportId ");
		params.put("reportId", reportId);
		// Visible columns come before hidden ones, frozen before unfrozen, then row_num and
		// order_by.
		sql.append(" order by case when t.IS_HIDDEN='Y' then 2 else 1 end,case when t.IS_FROZEN='Y' then 1 else 2 end ,t.row_num,t.order_by");
		List list = sqlHelper.queryByNativeSQL(sql.toString(),params);
		// The JSON round trip turns the raw row maps into ReportBaseColumn objects; it relies on
		// fastjson matching the map keys to the entity's properties.
		return JSON.parseArray(JSON.toJSONString(list),ReportBaseColumn.class);
	}

	
	/**
	 * @param entity
	 */
	public void saveReportBase(ReportBase entity,String rows) {
		entity.getId();
		// Saved first so that entity.getId() can be stamped on the generated and posted child
		// rows.
		reportbaseDao.save(entity);
		if("1".equals(entity.getReportType())) {
			// For a table report, a default column row is created for each result column of the
			// report SQL that has no row yet.
			Map<String, Map<String, Object>> columns=dataSourceutil.getColunms(entity.getSqlScript());
			Long i=0L;
			ReportBaseColumn column;
			for(Map.Entry<String, Map<String, Object>> entry:columns.entrySet()) {
				Map<String, Object> map=entry.getValue();
				// Incremented before the skip check, so orderBy is the position in the SQL result
				// even when earlier columns already exist.
				i++;
				// Columns that already exist for this report are not created twice, so saving the
				// same report again keeps them.
				if(!reportBaseColumnDao.findByReportIdAndColumnCode(entity.getId(), map.get("name").toString()).isEmpty()) {
					continue;
				}
				column=new ReportBaseColumn();
				column.setColumnName(map.get("name").toString());
				column.setColumnCode(map.get("name").toString());
				Long precision=Long.parseLong(map.get("precision").toString());
				// Width is the precision clamped to 100..500: 50 becomes 100, 255 stays 255, 2000
				// becomes 500.
				precision=precision>500?500L:(precision<100?100:precision);
				column.setColumnWidth(precision);
				column.setReportId(entity.getId());
				column.setIsUse("Y");
				column.setOrderBy(i);
				column.setColumnColspan(1L);
				column.setColumnRowspan(1L);
				column.setRowNum(0L);
				column.setIsFrozen("N");
				column.setIsSearch("N");
				column.setIsHidden("N");
				column.setColumnAlign("center");
				reportBaseColumnDao.save(column);
			}
			
			
			
			// Rows posted with the form take the report's id and isUse and are saved after the
			// generated defaults; a null parse result saves nothing.
			List<ReportBaseColumn> list = JSON.parseArray(rows,ReportBaseColumn.class);
			if (list != null) {
				if (list.size() > 0) {
					for (ReportBaseColumn record : list) {
						record.setReportId(entity.getId());
						record.setIsUse(entity.getIsUse());
					}
				}
				reportBaseColumnDao.saveAll(list);
			}
		}else if("2".equals(entity.getReportType())) {
			
			// For a chart report the posted rows are charts, saved the same way; no columns are
			// generated.
			List<ReportBaseChart> list = JSON.parseArray(rows,ReportBaseChart.class);
			if (list != null) {
				if (list.size() > 0) {
					for (ReportBaseChart record : list) {
						record.setReportId(entity.getId());
						record.setIsUse(entity.getIsUse());
					}
				}
				reportBaseChartDao.saveAll(list);
			}
		}
	}
	

	/**
	 * 复制
	 */
	public void copyReportBase(Long id) throws IllegalAccessException, InvocationTargetException {
		ReportBase entity = reportbaseDao.findById(id).get();
		ReportBase newreport=new ReportBase();
		// Makes BeanUtils copy a null Date as null instead of failing; ConvertUtils holds this
		// registration in shared static state.
		ConvertUtils.register(new DateConverter(null), Date.class);
		BeanUtils.copyProperties(newreport, entity);
		// A null id makes save insert a new row, and the child rows below read the id from
		// newreport after that save.
		newreport.setId(null);
		newreport.setReportCode(newreport.getReportCode()+"clone"+System.currentTimeMillis());
		newreport.setReportName(newreport.getReportName()+"副本");
		reportbaseDao.save(newreport);
		//columns
		List<ReportBaseColumn> list = reportBaseColumnDao.findByReportIdAndIsUseOrderByOrderBy(id,"Y");
		List<ReportBaseColumn> nlist = new ArrayList<>(list.size());
		ReportBaseColumn nColumn;
		for (ReportBaseColumn col : list) {
			nColumn = new ReportBaseColumn();
			BeanUtils.copyProperties(nColumn, col);
			nColumn.setId(null);
			nColumn.setReportId(newreport.getId());
			nlist.add(nColumn);
		}
		reportBaseColumnDao.saveAll(nlist);
		//ds
		List<ReportBaseDs> listds = reportBaseDsDao.findByReportIdAndIsUse(id,"Y");
		List<ReportBaseDs> nlistds = new ArrayList<>(listds.size());
		ReportBaseDs nds;
		for (ReportBaseDs ds : listds) {
			nds = new ReportBaseDs();
			BeanUtils.copyProperties(nds, ds);
			nds.setId(null);
			nds.setReportId(newreport.getId());
			nlistds.add(nds);
		}
		reportBaseDsDao.saveAll(nlistds);
		//charts
		List<ReportBaseChart> listchart = reportBaseChartDao.findByReportIdAndIsUse(id,"Y");
		List<ReportBaseChart> nlistchart = new ArrayList<>(listchart.size());
		ReportBaseChart nchart;
		for (ReportBaseChart chart : listchart) {
			nchart = new ReportBaseChart();
			BeanUtils.copyProperties(nchart, chart);
			nchart.setId(null);
			nchart.setReportId(newreport.getId());
			nlistchart.add(nchart);
		}
		reportBaseChartDao.saveAll(nlistchart);
		
	}

	/**
	 * @param id
	 */
	public void delReportBase(Long id) {
		// Soft delete: only isUse is set to "N" and child rows stay as they are. genReport only
		// finds "Y" reports, and PageAll only lists them.
		ReportBase entity = reportbaseDao.findById(id).get();
		entity.setIsUse("N");
		reportbaseDao.save(entity);
	}
	
	/**
	 * @param search
	 * @param page
	 * @param rows
	 * @param sort
	 * @param order
	 * @return
	 */
	public  PageObject PageAll(String search,int page, int rows, String sort, String order){
		PageObject pageobject=new PageObject();
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select t.*,getaccountname(t.CREATE_BY) CREATE_BY_TEXT_  ");
		sql.append(" from REPORT_BASE t  ");
		sql.append(" where t.is_use=:isUse ");
		params.put("isUse", "Y");
		if (!StringUtils.isEmpty(search)) {
			sql.append(" and  (");
			sql.append("  upper(t.ID) like :search ");
			sql.append(" or upper(t.REPORT_NAME) like :search ");
			sql.append(" or upper(t.REPORT_CODE) like :search ");
			sql.append(" or upper(t.SQL_SCRIPT) like :search ");
			sql.append(" or upper(t.REPORT_TYPE) like :search ");
			sql.append(" or upper(t.IS_USE) like :search ");
			sql.append(" or upper(t.CREATE_BY) like :search ");
			sql.append(" or upper(t.CREATE_TIME) like :search ");
			sql.append(" or upper(t.MODIFY_ACCOUNT) like :search ");
			sql.append(" or upper(t.MODIFY_TIME) like :search ");
			sql.append(" or upper(t.REPORT_SCRIPT) like :search ");
			sql.append(" or upper(t.DATA_OPTIONS) like :search ");
			sql.append(") ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by t.ID");
		if (StrKit.notBlank(sort)) {
			// When a sort is given, the ID-ordered query becomes a subquery and genOrderBy
			// supplies the outer ordering.
			String exesql="select * from ("+sql.toString()+") temp  "+SysUtils.genOrderBy(sort, order);
			pageobject = sqlHelper.pagerNativeSQL(exesql, params,page,rows);
		} else {
			pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params,page,rows);
		}
		//多个字段一起处理
		Map<String,String> dicmapper=new HashMap<String,String>();
		dicmapper.put("REPORT_TYPE", "reportType");
		// Adds display text for REPORT_TYPE from the reportType dictionary to each row of the
		// page.
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}
	

	/**
	 * @param search
	 * @param page
	 * @param rows
	 * @param sort
	 * @param order
	 * @param id
	 * @return
	 */
	public PageObject queryReport(String search,int page, int rows, String sort, String order, Long id,LoginUser user,HttpServletRequest request) {
		PageObject pageobject=new PageObject();
		ReportBase report=reportbaseDao.findById(id).get();
		List<ReportBaseColumn> columns=reportBaseColumnDao.findByReportIdAndIsUseOrderByOrderBy(report.getId(), "Y");
		// The column codes are checked here both as given and in lower case, since the keys of
		// this map may use either case.
		Map<String, Map<String, Object>> sqlcolumns=dataSourceutil.getColunms(report.getSqlScript());
		Map<String, Object> freemarkmap = new HashMap<String, Object>();
		Enumeration<String> enu = request.getParameterNames();
		String paraName;
		while(enu.hasMoreElements()) {
			paraName=enu.nextElement();
			freemarkmap.put(paraName,escapeSql(request.getParameter(paraName)));
		}
		Map<String,String> dicmapper=new HashMap<String,String>();
		freemarkmap.put("loginuser", user);
		StringBuilder sql=new StringBuilder();
		Map<String, Object> params = new HashMap<String, Object>();
		sql.append("select * from(select *   \n");
		//数据库表的列单独加上_TEXT_,字典处理语法getdicname('A_ACCREDITTYPE','0001')
		for(ReportBaseColumn column:columns) {
			if((sqlcolumns.containsKey(column.getColumnCode())||sqlcolumns.containsKey(column.getColumnCode().toLowerCase()))&&StringUtils.isNotBlank(column.getDicCode())) {
				// A column with STATUS as its code and A as its dictionary code adds
				// ",getdicname('A',STATUS) STATUS_TEXT_". The outer select * lets later filters
				// use these _TEXT_ aliases.
				sql.append(",getdicname('"+column.getDicCode()+"',"+column.getColumnCode()+") "+column.getColumnCode()+"_TEXT_\n");
				dicmapper.put(column.getColumnCode(), column.getDicCode());
			}
		}
		sql.append("from (\n");
		sql.append(report.getSqlScript());
		sql.append(" )t)t where 1=1 \n");
		Map<String,Object> sumColumns=new HashMap<String,Object>();
		for(ReportBaseColumn column:columns) {
			if("Y".equals(column.getIsSum())) {//统计列
				sumColumns.put(column.getColumnCode(), new BigDecimal(0));
			}
			// Column values overwrite any request parameter already in the model under the same
			// name, and a column with no value puts null.
			freemarkmap.put(column.getColumnCode(),escapeSql(request.getParameter(column.getColumnCode())));
			if(StringUtils.isNotBlank(request.getParameter(column.getColumnCode()))) {
				if(sqlcolumns.containsKey(column.getColumnCode())||sqlcolumns.containsKey(column.getColumnCode().toLowerCase())){//数据库表的列
					//模糊匹配
					sql.append(" and t."+column.getColumnCode()+(StringUtils.isNotBlank(column.getDicCode())?"_TEXT_":"")+" like :"+column.getColumnCode()+" \n");
				}
				// The value is also bound when the script itself uses :code as a named parameter,
				// even if the code is not a result column.
				if(sqlcolumns.containsKey(column.getColumnCode())||sqlcolumns.containsKey(column.getColumnCode().toLowerCase())||report.getSqlScript().contains(":"+column.getColumnCode())) {
					//参数是like匹配的,如有需要请修改代码
					params.put(column.getColumnCode(), "%"+request.getParameter(column.getColumnCode())+"%");
				}
			}else {
				//无参数时把该参数的比较条件替换为is not null,用来同时查询sql为空和不为空时,主要用于select语句with部分
				sql=new StringBuilder(sql.toString().replaceAll("(=|<|>|<=|>=|)\\s*:"+column.getColumnCode()+"\\b", " is not null"));
			}
		}
		if (!StringUtils.isEmpty(search)) {
			//表列(包含字典字段)
			params.put("search", "%" + search.toUpperCase() + "%");
			// Starting with 1=2 lets every term be added as "or ..."; if no column qualifies, the
			// group stays false and no rows come back.
			sql.append(" and  ( 1=2 ");
			for(ReportBaseColumn column:columns) {
				if((sqlcolumns.containsKey(column.getColumnCode())||sqlcolumns.containsKey(column.getColumnCode().toLowerCase()))) {
					sql.append(" or upper(cast(t."+column.getColumnCode()+" as char)) like :search ");
					if(StringUtils.isNotBlank(column.getDicCode())) {
						sql.append(" or upper(cast(t."+column.getColumnCode()+"_TEXT_"+" as char)) like :search ");
					}
				}
			}
			sql.append(") ");
		}
		// Rendered only after all SQL text is built, so templates in the stored script see the
		// escaped parameters and loginuser; the :name parameters are bound later by
		// pagerNativeSQL.
		String sqlstr=FreeMarkerUtil.instance().genString(sql.toString(), freemarkmap);
		try {
			if (StrKit.notBlank(sort)) {
				// The sort field is prefixed with the outer alias t, so it must name a column of
				// the wrapped result.
				String exesql="select t.* from ("+sqlstr+") t "+SysUtils.genOrderBy("t."+sort, order);
				logger.info("\n执行sql: \n"+exesql);
				logger.info("\n参数: "+JSON.toJSONString(params));
				pageobject = sqlHelper.pagerNativeSQL(exesql, params,page,rows);
			} else {
				logger.info("\n执行sql: \n"+sqlstr);
				logger.info("\n参数: "+JSON.toJSONString(params));
				pageobject = sqlHelper.pagerNativeSQL(sqlstr, params,page,rows);
			}
		}catch (Exception e) {
			logger.error("报表查询出错:"+e.getMessage(), e);
			// Rethrown as a RuntimeException, which by Spring's default rolls back the surrounding
			// transaction.
			throw new RuntimeException("报表查询出错:"+e.getMessage(), e);
		}
		// Sums cover only the rows of the current page. A value counts when its text is an
		// optional sign followed by digits and dots: 12.5 and -2 give 10.5, and text values are
		// skipped.
		if(!sumColumns.isEmpty()) {
			Pattern pattern = Pattern.compile("^[-\\+]?[\\d|\\.]*$");
			List<Map<String,Object>> footer=new ArrayList<Map<String,Object>>(1);
			for(Object obj:pageobject.getRows()) {
				Map map=(Map) obj;
				for(String columnCode:sumColumns.keySet()) {
					if(map.get(columnCode)!=null&&pattern.matcher(map.get(columnCode).toString()).matches()) {
						sumColumns.put(columnCode, ((BigDecimal)sumColumns.get(columnCode)).add(new BigDecimal(map.get(columnCode).toString())));
					}
				}
			}
			// The first visible column gets the label 合计 in the footer, which replaces any sum
			// under that code.
			for(ReportBaseColumn column:columns) {
				if(!"Y".equals(column.getIsHidden())) {
					
					sumColumns.put(column.getColumnCode(), "合计");
					break;
				}
			}
			footer.add(sumColumns);
			pageobject.setFooter(footer);
			return pageobject;
		}
		return pageobject;
	}
}
