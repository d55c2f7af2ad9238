package com.dorreria.base.common.CronTask;

import com.dorreria.base.common.spring.SpringContextHolder;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

/**
 * 定时任务：调用名为 beanName 的bean的 methodName 方法。
 * 有参数时优先调用参数类型相符的同名方法，没有则调用同名无参方法。
 */
public class SchedulingRunnable implements Runnable {

	private static final Logger logger = LoggerFactory.getLogger(SchedulingRunnable.class);

	private final String beanName;
	private final String methodName;
	private final Object[] params;

	public SchedulingRunnable(String beanName, String methodName, Object... params) {
		this.beanName = beanName;
		this.methodName = methodName;
		this.params = params == null ? new Object[0] : params;
	}

	@Override
	public void run() {
		logger.info("定时任务开始执行 - bean：" + beanName + "，方法：" + methodName + "，参数：" + Arrays.toString(params));
		long start = System.currentTimeMillis();
		try {
			Object target = SpringContextHolder.getApplicationContext().getBean(beanName);
			Method method = findMethod(ClassUtils.getUserClass(target), params);
			Object[] args = params;
			if (method == null) {
				method = findMethod(ClassUtils.getUserClass(target), new Object[0]);
				args = new Object[0];
			}
			if (method == null) {
				throw new NoSuchMethodException(beanName + "." + methodName);
			}
			ReflectionUtils.makeAccessible(method);
			method.invoke(target, args);
		} catch (Exception e) {
			logger.error("定时任务执行异常 - bean：" + beanName + "，方法：" + methodName, e);
		}
		logger.info("定时任务执行结束 - bean：" + beanName + "，方法：" + methodName + "，耗时：" + (System.currentTimeMillis() - start) + "毫秒");
	}

	// 取参数个数相同且各参数可接收对应实参的同名方法
	private Method findMethod(Class<?> clazz, Object[] args) {
		for (Method m : clazz.getMethods()) {
			if (!m.getName().equals(methodName) || m.getParameterCount() != args.length) {
				continue;
			}
			Class<?>[] types = m.getParameterTypes();
			boolean match = true;
			for (int i = 0; i < types.length; i++) {
				if (args[i] != null && !ClassUtils.isAssignableValue(types[i], args[i])) {
					match = false;
					break;
				}
			}
			if (match) {
				return m;
			}
		}
		return null;
	}
}
