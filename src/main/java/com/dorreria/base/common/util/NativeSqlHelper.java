package com.dorreria.base.common.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Parameter;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.hibernate.query.NativeQuery;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.ResultTransformer;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Runs native SQL through the JPA EntityManager.
 * <p>
 * Positional parameters (?1, ?2 ... or plain ?) are bound from an Object[] in array order;
 * named parameters (:name) are bound from a Map (entries the SQL does not use are ignored).
 * Rows without a result class come back as maps keyed by the column label in upper case.
 * An optional int[] pager is {firstResult, maxResults}; an empty one means no limit.
 */
@Component
public class NativeSqlHelper {

	@PersistenceContext
	private EntityManager em;

	/** Turns each row into a map keyed by the upper-cased column label, in column order. */
	private static final ResultTransformer UPPER_KEY_MAP = new BasicTransformerAdapter() {
		private static final long serialVersionUID = 1L;

		@Override
		public Object transformTuple(Object[] tuple, String[] aliases) {
			Map<String, Object> row = new LinkedHashMap<String, Object>(tuple.length * 2);
			for (int i = 0; i < tuple.length; i++) {
				String alias = aliases[i];
				if (alias != null) {
					row.put(alias.toUpperCase(Locale.ROOT), tuple[i]);
				}
			}
			return row;
		}
	};

	// ---------------------------------------------------------------- list queries (maps)

	@SuppressWarnings("rawtypes")
	public List queryByNativeSQL(String sql, int... pager) {
		return queryByNativeSQL(sql, (Object[]) null, pager);
	}

	@SuppressWarnings("rawtypes")
	public List queryByNativeSQL(String sql, Object[] params, int... pager) {
		Query query = mapQuery(sql);
		bindPositional(query, params);
		applyPager(query, pager);
		return query.getResultList();
	}

	@SuppressWarnings("rawtypes")
	public List queryByNativeSQL(String sql, Map<String, ?> params, int... pager) {
		Query query = mapQuery(sql);
		bindNamed(query, params);
		applyPager(query, pager);
		return query.getResultList();
	}

	// ---------------------------------------------------------------- list queries (entities)

	public <T> List<T> queryByNativeSQL(String sql, Class<T> clazz, int... pager) {
		return queryByNativeSQL(sql, (Object[]) null, clazz, pager);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> queryByNativeSQL(String sql, Object[] params, Class<T> clazz, int... pager) {
		Query query = em.createNativeQuery(sql, clazz);
		bindPositional(query, params);
		applyPager(query, pager);
		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> queryByNativeSQL(String sql, Map<String, ?> params, Class<T> clazz, int... pager) {
		Query query = em.createNativeQuery(sql, clazz);
		bindNamed(query, params);
		applyPager(query, pager);
		return query.getResultList();
	}

	// ---------------------------------------------------------------- paging

	/**
	 * @param page 1-based page number (values below 1 mean the first page)
	 * @param rows page size (values below 1 mean all rows)
	 */
	public PageObject<Map<String, Object>> pagerNativeSQL(String sql, int page, int rows) {
		return pagerNativeSQL(sql, (Object[]) null, page, rows);
	}

	public PageObject<Map<String, Object>> pagerNativeSQL(String sql, Object[] params, int page, int rows) {
		Query count = em.createNativeQuery(countSql(sql));
		bindPositional(count, params);
		Query query = mapQuery(sql);
		bindPositional(query, params);
		return page(count, query, page, rows);
	}

	public PageObject<Map<String, Object>> pagerNativeSQL(String sql, Map<String, ?> params, int page, int rows) {
		Query count = em.createNativeQuery(countSql(sql));
		bindNamed(count, params);
		Query query = mapQuery(sql);
		bindNamed(query, params);
		return page(count, query, page, rows);
	}

	// ---------------------------------------------------------------- single values

	/**
	 * First row of the result: the value itself for a one-column query (an Object[] for
	 * several columns), or null when there is no row.
	 */
	public Object getSingal(String sql, Object... params) {
		Query query = em.createNativeQuery(sql);
		bindPositional(query, params);
		return first(query);
	}

	public Object getSingal(String sql, Map<String, ?> params) {
		Query query = em.createNativeQuery(sql);
		bindNamed(query, params);
		return first(query);
	}

	/** First row mapped to the given entity class, or null when there is no row. */
	@SuppressWarnings("unchecked")
	public <T> T getSingal(String sql, Object[] params, Class<T> clazz) {
		Query query = em.createNativeQuery(sql, clazz);
		bindPositional(query, params);
		return (T) first(query);
	}

	/** First row as a map keyed by the upper-cased column label, or null when there is no row. */
	@SuppressWarnings("unchecked")
	public Map<String, Object> getSingalMap(String sql, Object... params) {
		Query query = mapQuery(sql);
		bindPositional(query, params);
		return (Map<String, Object>) first(query);
	}

	// ---------------------------------------------------------------- updates

	/** Runs an insert/update/delete/call in the caller's transaction (or a new one). */
	@Transactional
	public int exeNativeSQL(String sql, Object... params) {
		Query query = em.createNativeQuery(sql);
		bindPositional(query, params);
		return query.executeUpdate();
	}

	// ---------------------------------------------------------------- internals

	@SuppressWarnings("deprecation")
	private Query mapQuery(String sql) {
		Query query = em.createNativeQuery(sql);
		query.unwrap(NativeQuery.class).setResultTransformer(UPPER_KEY_MAP);
		return query;
	}

	private static String countSql(String sql) {
		return "select count(1) from (" + sql + ") t_count_";
	}

	private static void bindPositional(Query query, Object[] params) {
		if (params == null) {
			return;
		}
		for (int i = 0; i < params.length; i++) {
			query.setParameter(i + 1, params[i]);
		}
	}

	private static void bindNamed(Query query, Map<String, ?> params) {
		if (params == null || params.isEmpty()) {
			return;
		}
		for (Parameter<?> p : query.getParameters()) {
			String name = p.getName();
			if (name != null && params.containsKey(name)) {
				query.setParameter(name, params.get(name));
			}
		}
	}

	private static void applyPager(Query query, int[] pager) {
		if (pager != null && pager.length >= 2) {
			query.setFirstResult(Math.max(pager[0], 0));
			query.setMaxResults(pager[1]);
		}
	}

	private static Object first(Query query) {
		if (!query.unwrap(org.hibernate.query.NativeQuery.class).getQueryString().trim().toLowerCase().startsWith("call")) query.setMaxResults(1);
		List<?> list = query.getResultList();
		return list.isEmpty() ? null : list.get(0);
	}

	@SuppressWarnings("unchecked")
	private static PageObject<Map<String, Object>> page(Query count, Query query, int page, int rows) {
		PageObject<Map<String, Object>> po = new PageObject<Map<String, Object>>();
		Object c = count.getSingleResult();
		long total = c == null ? 0L : ((Number) c).longValue();
		int currpage = Math.max(page, 1);
		List<Map<String, Object>> data;
		if (total == 0) {
			data = new ArrayList<Map<String, Object>>();
		} else {
			if (rows > 0) {
				query.setFirstResult((currpage - 1) * rows);
				query.setMaxResults(rows);
			}
			data = query.getResultList();
		}
		po.setTotal(total);
		po.setRows(data);
		po.setCurrpage(currpage);
		po.setPageNumber(rows > 0 ? (int) ((total + rows - 1) / rows) : (total > 0 ? 1 : 0));
		return po;
	}
}
