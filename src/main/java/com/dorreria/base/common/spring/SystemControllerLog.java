/*
 * Annotation kept at runtime for methods or parameters, carrying a description text that is read
 * by reflection; it defaults to empty.
 */
package com.dorreria.base.common.spring;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能描述：Controller层操作日志注解，由SystemLogAspect记录
 */
@Target({ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface SystemControllerLog {
	String description() default "";
}
