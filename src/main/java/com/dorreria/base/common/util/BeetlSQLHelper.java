package com.dorreria.base.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.beetl.sql.core.ClasspathLoader;
import org.beetl.sql.core.SQLManager;
import org.beetl.sql.core.SQLReady;
import org.beetl.sql.core.SQLResult;
import org.beetl.sql.core.UnderlinedNameConversion;
import org.beetl.sql.core.db.MySqlStyle;
import org.beetl.sql.ext.spring.SpringConnectionSource;
import org.springframework.context.annotation.Bean;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

/**
 * BeetlSQL 2 access on the application's DataSource.
 * <p>
 * Connections come from Spring's DataSourceUtils, so inside a Spring (JPA) transaction the
 * statements run on the transaction's connection. SQL ids such as {@code base.BasBank.select}
 * are read from {@code classpath:/sql/base/BasBank.md}, section {@code select}. Column names are
 * mapped with {@link UnderlinedNameConversion}: ORG_NAME becomes the map key / property
 * {@code orgName}. Parameters are the template variables ({@code #name#}).
 * <p>
 * Paging: the page number of the {@link Pageable} is 1-based (values below 1 mean the first page).
 */
@Component
public class BeetlSQLHelper {

	private final SQLManager sqlManager;

	public BeetlSQLHelper(DataSource dataSource) {
		SpringConnectionSource cs = new SpringConnectionSource();
		cs.setMasterSource(dataSource);
		this.sqlManager = new SQLManager(new MySqlStyle(), new ClasspathLoader("/sql"), cs,
				new UnderlinedNameConversion());
	}

	/** The SQLManager used by this helper, also published as the "sqlManager" bean. */
	@Bean
	public SQLManager sqlManager() {
		return sqlManager;
	}

	// ---------------------------------------------------------------- paging by sql id

	/** One page of the rows of the SQL id. */
	public PageObject<Map<String, Object>> serachPage(String sqlId, Map<String, ?> params, Pageable pageable) {
		Map<String, Object> paras = copy(params);
		long total = count(sqlId, paras);
		int page = pageNumber(pageable);
		int size = pageable.getPageSize();
		PageObject<Map<String, Object>> po = new PageObject<Map<String, Object>>();
		po.setTotal(total);
		po.setRows(total == 0 ? new ArrayList<Map<String, Object>>() : pageRows(sqlId, paras, page, size));
		po.setCurrpage(page);
		po.setPageNumber((int) ((total + size - 1) / size));
		return po;
	}

	/** All rows of the SQL id in one PageObject (no paging). */
	public PageObject<Map<String, Object>> serachPage(String sqlId, Map<String, ?> params) {
		List<Map<String, Object>> rows = getMapList(sqlId, params);
		PageObject<Map<String, Object>> po = new PageObject<Map<String, Object>>();
		po.setTotal(rows.size());
		po.setRows(rows);
		po.setCurrpage(1);
		po.setPageNumber(rows.isEmpty() ? 0 : 1);
		return po;
	}

	/** Same as {@link #serachPage(String, Map, Pageable)}. */
	public PageObject<Map<String, Object>> searchPage(String sqlId, Map<String, ?> params, Pageable pageable) {
		return serachPage(sqlId, params, pageable);
	}

	/** One page of the rows of the SQL id in layui table form (code 0, count, data). */
	public LayuiPageObject<Map<String, Object>> serachLayuiPage(String sqlId, Map<String, ?> params,
			Pageable pageable) {
		Map<String, Object> paras = copy(params);
		long total = count(sqlId, paras);
		LayuiPageObject<Map<String, Object>> po = new LayuiPageObject<Map<String, Object>>();
		po.setCount(total);
		po.setData(total == 0 ? new ArrayList<Map<String, Object>>()
				: pageRows(sqlId, paras, pageNumber(pageable), pageable.getPageSize()));
		return po;
	}

	// ---------------------------------------------------------------- queries by sql id

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<Map<String, Object>> getMapList(String sqlId, Map<String, ?> params) {
		return (List) sqlManager.select(sqlId, Map.class, copy(params));
	}

	public <T> List<T> getList(String sqlId, Map<String, ?> params, Class<T> clazz) {
		return sqlManager.select(sqlId, clazz, copy(params));
	}

	/** First row as a map, or null when there is no row. */
	@SuppressWarnings("unchecked")
	public Map<String, Object> getMap(String sqlId, Map<String, ?> params) {
		return sqlManager.selectSingle(sqlId, copy(params), Map.class);
	}

	/** First row mapped to the class, or null when there is no row. */
	public <T> T getEntity(String sqlId, Map<String, ?> params, Class<T> clazz) {
		return sqlManager.selectSingle(sqlId, copy(params), clazz);
	}

	/** First column of the first row, or null when there is no row. */
	public String getStringValue(String sqlId, Map<String, ?> params) {
		return sqlManager.selectSingle(sqlId, copy(params), String.class);
	}

	/** First column of the first row, or null when there is no row. */
	public Integer getIntValue(String sqlId, Map<String, ?> params) {
		return sqlManager.intValue(sqlId, copy(params));
	}

	/** First column of the first row, or null when there is no row. */
	public Long getLongValue(String sqlId, Map<String, ?> params) {
		return sqlManager.longValue(sqlId, copy(params));
	}

	/** Runs the update/delete of the SQL id; returns the affected row count. */
	public int updateOrDelete(String sqlId, Map<String, ?> params) {
		return sqlManager.update(sqlId, copy(params));
	}

	// ---------------------------------------------------------------- queries by sql text

	/** Runs a BeetlSQL template text (#name# parameters) and returns the rows as maps. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<Map<String, Object>> serachBySql(String sql, Map<String, ?> params) {
		return (List) sqlManager.execute(sql, Map.class, copy(params));
	}

	/** Runs a BeetlSQL template text (#name# parameters) and maps the rows to the class. */
	public <T> List<T> serachBySql(String sql, Map<String, ?> params, Class<T> clazz) {
		return sqlManager.execute(sql, clazz, copy(params));
	}

	/** Runs an update/delete BeetlSQL template text; returns the affected row count. */
	public int updateBysql(String sql, Map<String, ?> params) {
		return sqlManager.executeUpdate(sql, copy(params));
	}

	// ---------------------------------------------------------------- internals

	private static Map<String, Object> copy(Map<String, ?> params) {
		return params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params);
	}

	private static int pageNumber(Pageable pageable) {
		return Math.max(pageable.getPageNumber(), 1);
	}

	/** Row count of the SQL id: its rendered SQL wrapped in select count(1). */
	private long count(String sqlId, Map<String, Object> paras) {
		SQLResult result = sqlManager.getSQLResult(sqlId, new HashMap<String, Object>(paras));
		SQLReady ready = new SQLReady("select count(1) from (" + result.jdbcSql + ") t_count_",
				result.toObjectArray());
		List<Long> list = sqlManager.execute(ready, Long.class);
		return list.isEmpty() || list.get(0) == null ? 0L : list.get(0);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List<Map<String, Object>> pageRows(String sqlId, Map<String, Object> paras, int page, int size) {
		long start = (long) (page - 1) * size + (sqlManager.isOffsetStartZero() ? 0 : 1);
		return (List) sqlManager.select(sqlId, Map.class, paras, start, size);
	}
}
