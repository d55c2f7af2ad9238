/*
 * Static helpers that convert between SQL identifiers and Java names. They turn camel case into
 * upper snake case, and snake case into lower or upper camel case through the shared toCamel loop.
 * They also map a SQL column type to a Java type name. The name converters return null or empty
 * input unchanged, while the type mapper falls back to String.
 */
package com.dorreria.gen.util;

/**
 * 数据库表名、列名与 Java 类名、属性名之间的转换。
 */
public class DBPropertyUtil {

	/**
	 * 驼峰名转为大写下划线名，如 BasOrg 为 BAS_ORG，orgId 为 ORG_ID；
	 * 连续大写（如 UUID）视为一个词，已是下划线形式的名称（如 DEPT_NAME）不变。
	 */
	public static String underscoreName(String name) {
		if (name == null || name.isEmpty()) {
			return name;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// An underscore goes before an uppercase letter that follows a lowercase letter or a
			// digit, or that ends an uppercase run before a lowercase letter. So orgId gives
			// ORG_ID, area2Code gives AREA2_CODE and UUIDValue gives UUID_VALUE. No underscore
			// follows an existing one, so DEPT_NAME stays DEPT_NAME.
			if (i > 0 && Character.isUpperCase(c)) {
				char prev = name.charAt(i - 1);
				boolean nextLower = i + 1 < name.length() && Character.isLowerCase(name.charAt(i + 1));
				if (prev != '_' && (Character.isLowerCase(prev) || Character.isDigit(prev)
						|| (Character.isUpperCase(prev) && nextLower))) {
					sb.append('_');
				}
			}
			// Every character is uppercased, so a lowercase dept_name also comes out as DEPT_NAME.
			sb.append(Character.toUpperCase(c));
		}
		return sb.toString();
	}

	/**
	 * 下划线列名转为驼峰属性名（首字母小写），如 org_id 或 ORG_ID 为 orgId
	 */
	public static String columnToProperty2(String column) {
		if (column == null || column.isEmpty()) {
			return column;
		}
		// Lowercasing first makes ORG_ID and org_id agree. An input that is already camel case,
		// such as orgId, loses its inner capitals and becomes orgid.
		return toCamel(column.toLowerCase(), false);
	}

	/**
	 * 下划线表名转为类名（首字母大写），如 bas_org 为 BasOrg
	 */
	public static String tblToEntity(String table) {
		if (table == null || table.isEmpty()) {
			return table;
		}
		return toCamel(table.toLowerCase(), true);
	}

	/**
	 * 数据库类型（如 varchar、bigint、decimal、datetime）对应的 Java 类型名
	 */
	public static String sqlType2JavaType(String sqlType) {
		if (sqlType == null) {
			return "String";
		}
		String type = sqlType.trim().toLowerCase();
		// The p > 0 test strips a length or precision suffix, so decimal(10,2) becomes decimal. A
		// '(' at index 0 leaves the text as it is.
		int p = type.indexOf('(');
		if (p > 0) {
			type = type.substring(0, p).trim();
		}
		if ("bigint".equals(type)) {
			return "Long";
		}
		if ("int".equals(type) || "integer".equals(type) || "mediumint".equals(type)
				|| "smallint".equals(type) || "tinyint".equals(type)) {
			return "Integer";
		}
		if ("decimal".equals(type) || "numeric".equals(type) || "number".equals(type)) {
			return "BigDecimal";
		}
		if ("double".equals(type) || "float".equals(type) || "real".equals(type)) {
			return "Double";
		}
		// The startsWith test also accepts longer timestamp type names. A plain time type is not
		// matched and falls through to String.
		if ("date".equals(type) || "datetime".equals(type) || type.startsWith("timestamp")) {
			return "Date";
		}
		// The endsWith test covers blob and its prefixed variants such as longblob.
		if (type.endsWith("blob") || "binary".equals(type) || "varbinary".equals(type)) {
			return "byte[]";
		}
		return "String";
	}

	/**
	 * Underscores are dropped and make the next character uppercase. With firstUpper false,
	 * leading underscores do not do this because sb is still empty, so _org_id gives orgId.
	 * Repeated underscores collapse, so a__b gives aB, and a trailing underscore vanishes.
	 */
	private static String toCamel(String name, boolean firstUpper) {
		StringBuilder sb = new StringBuilder();
		boolean upper = firstUpper;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c == '_') {
				upper = sb.length() > 0 || firstUpper;
				continue;
			}
			sb.append(upper ? Character.toUpperCase(c) : c);
			upper = false;
		}
		return sb.toString();
	}
}
