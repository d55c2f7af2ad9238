/*
 * Reads the column names and precisions a query would return without fetching any rows. It runs
 * the query inside an outer query that is always false, then reads the result set metadata.
 */
package com.dorreria.base.common.util;

import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.AbstractSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * 数据源工具：取sql语句结果集的列信息
 */
@Component
public class DataSourceutil {

	@Autowired
	private DataSource dataSource;

	/**
	 * 取sql结果集的列信息，不取数据。
	 * sql中的命名参数(:name)一律按null绑定。
	 * @param sql 查询语句
	 * @return key为列名(按结果集中的顺序)，value含 name(列名)、precision(列宽精度)
	 */
	public Map<String, Map<String, Object>> getColunms(String sql) {
		// The always-false outer condition returns no rows, while the metadata still describes
		// every column.
		String metasql = "select * from (" + sql + ") t where 1=0";
		NamedParameterJdbcTemplate template = new NamedParameterJdbcTemplate(dataSource);
		// Every named parameter is bound to null through NullParameterSource, so the caller needs
		// to supply no values.
		return template.query(metasql, new NullParameterSource(), rs -> {
			Map<String, Map<String, Object>> columns = new LinkedHashMap<String, Map<String, Object>>();
			ResultSetMetaData meta = rs.getMetaData();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				String name = meta.getColumnLabel(i);
				Map<String, Object> column = new HashMap<String, Object>();
				column.put("name", name);
				column.put("precision", meta.getPrecision(i));
				// Columns sharing a label share one key: the later one replaces the earlier but
				// keeps its first position in the order.
				columns.put(name, column);
			}
			return columns;
		});
	}

	/**
	 * 所有命名参数都有值，值为null
	 */
	private static class NullParameterSource extends AbstractSqlParameterSource {
		@Override
		public boolean hasValue(String paramName) {
			// Reporting that every name has a value makes the template bind null instead of
			// rejecting the parameter as missing.
			return true;
		}

		@Override
		public Object getValue(String paramName) {
			return null;
		}
	}
}
