/*
 * Looks a field up by name through an object's class hierarchy so it can be read or written
 * reflectively.
 */
package com.dorreria.base.common.util;

import java.lang.reflect.Field;

/**
 * 反射工具。
 */
public class Reflections {

	/**
	 * 在对象的类及其父类中查找字段并设为可访问，找不到时返回 null
	 */
	public static Field getAccessibleField(final Object obj, final String fieldName) {
		if (obj == null || fieldName == null) {
			return null;
		}
		// The most derived class is searched first, so a subclass field hides a superclass field
		// with the same name. Fields declared on Object itself are never searched.
		for (Class<?> cls = obj.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
			try {
				Field field = cls.getDeclaredField(fieldName);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// 到父类中继续查找
			}
		}
		return null;
	}
}
