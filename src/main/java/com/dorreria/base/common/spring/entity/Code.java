package com.dorreria.base.common.spring.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能说明: 自动生成单号<br>
 */
@Target({ ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Code {
	/**
	 * 单据前缀<br>
	 * 格式为ftl格式
	 */
	public String prefix() default "${loginuser.orgRetrieveCode}${.now?string(\"yyyyMMdd\")}";
	/**
	 * 单据后缀<br>
	 * 格式为ftl格式<br>
	 */
	public String suffix() default "";
	/**
	 * 流水号位数，位数不足的补齐为连续的0<br>
	 */
	public int serialLength() default 3;
}
