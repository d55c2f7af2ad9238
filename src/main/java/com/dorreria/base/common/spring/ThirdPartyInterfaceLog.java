/*
 * Runtime-retained marker whose annotated methods SystemLogAspect records in BasInterfaceLog,
 * storing description() as the interface name.
 */
package com.dorreria.base.common.spring;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能描述：第三方接口访问日志注解
 */
@Target({ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME) // 注解会在class中存在，运行时可以通过反射获取
@Documented
public @interface ThirdPartyInterfaceLog {
	String description() default "";
}
