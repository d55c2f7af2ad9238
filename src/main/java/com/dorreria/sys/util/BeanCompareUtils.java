/*
 * Reports whether two beans differ on one or more named properties. Each value is read through
 * Commons BeanUtils PropertyUtils and compared with equals, and two nulls count as unchanged.
 */
package com.dorreria.sys.util;

import org.apache.commons.beanutils.PropertyUtils;

public class BeanCompareUtils {

	/**
	 * 
	 * Description:判断两个对象的某个或某些字段是否变更
	 */
	public static boolean isFieldChange(String[] compareField, Object entity1, Object entity2) {
		boolean isChange = false;
		// Stops at the first changed field. With {"a","b"} where only a differs, the result is
		// true after one comparison, and an empty array gives false.
		for (int i = 0; i < compareField.length; i++) {
			if (isFieldChange(compareField[i], entity1, entity2)) {
				isChange = true;
				break;
			}
		}
		return isChange;
	}

	/**
	 * 
	 * Description:判断两个对象指定的字段是否变更
	 */
	public static boolean isFieldChange(String compareField, Object entity1, Object entity2) {
		try {
			Object t1 = PropertyUtils.getProperty(entity1, compareField);
			Object t2 = PropertyUtils.getProperty(entity2, compareField);
			return (t1 == null ? t2 != null : !t1.equals(t2));
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot compare field: " + compareField, e);
		}
	}

}
