/*
 * Calls one method of a Spring bean that is looked up by name from the context on each run.
 * findMethod picks a public method by name and argument compatibility, and run first tries the
 * stored params, then a no-argument overload. Exceptions are caught and logged, never rethrown,
 * and reduced to an error text. A BAS_TIMED_TASK_LOG row is written afterwards only when the
 * single parameter is a Long task id whose task record names this same bean and method.
 */
package com.dorreria.base.common.CronTask;

import com.dorreria.base.common.spring.SpringContextHolder;

import com.dorreria.base.dao.BasTimedTaskDao;
import com.dorreria.base.entity.BasTimedTask;
import com.dorreria.base.entity.BasTimedTaskLog;
import com.dorreria.base.service.BasTimedTaskLogService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

/**
 * 定时任务：调用名为 beanName 的bean的 methodName 方法。
 * 有参数时优先调用参数类型相符的同名方法，没有则调用同名无参方法。
 * 由定时任务(BAS_TIMED_TASK)登记的任务，参数为任务id，每次执行记入 BAS_TIMED_TASK_LOG。
 */
public class SchedulingRunnable implements Runnable {

	private static final Logger logger = LoggerFactory.getLogger(SchedulingRunnable.class);

	private final String beanName;
	private final String methodName;
	private final Object[] params;

	public SchedulingRunnable(String beanName, String methodName, Object... params) {
		this.beanName = beanName;
		this.methodName = methodName;
		// Null varargs become an empty array, so params.length and findMethod never meet null.
		this.params = params == null ? new Object[0] : params;
	}

	@Override
	public void run() {
		logger.info("定时任务开始执行 - bean：" + beanName + "，方法：" + methodName + "，参数：" + Arrays.toString(params));
		long start = System.currentTimeMillis();
		String error = null;
		try {
			Object target = SpringContextHolder.getApplicationContext().getBean(beanName);
			// getUserClass looks past a CGLIB proxy subclass so the bean's own class is searched.
			Method method = findMethod(ClassUtils.getUserClass(target), params);
			Object[] args = params;
			// Example: with params {5L} and only a no-argument method, that method is called and
			// 5L is left out of the call but still used for the log.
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
			// Reflection wraps the invoked method's own exception in InvocationTargetException;
			// unwrapping it makes the log record show the real cause.
			Throwable cause = e instanceof InvocationTargetException && e.getCause() != null ? e.getCause() : e;
			error = cause.toString();
			logger.error("定时任务执行异常 - bean：" + beanName + "，方法：" + methodName, e);
		}
		logger.info("定时任务执行结束 - bean：" + beanName + "，方法：" + methodName + "，耗时：" + (System.currentTimeMillis() - start) + "毫秒");
		// Runs for both success and failure; the start time is taken before the bean lookup.
		saveTimedTaskLog(new Date(start), error);
	}

	// 参数为定时任务id且该任务正是这个bean的这个方法时，记一条执行日志
	private void saveTimedTaskLog(Date startTime, String error) {
		// Only a single Long argument is taken as a task id; any other argument shape writes no
		// log.
		if (params.length != 1 || !(params[0] instanceof Long)) {
			return;
		}
		try {
			BasTimedTask task = SpringContextHolder.getApplicationContext().getBean(BasTimedTaskDao.class).findById((Long) params[0]).orElse(null);
			// Matching bean and method keeps a Long argument that isn't this task's id from
			// logging against another task.
			if (task == null || !beanName.equals(task.getClassName()) || !methodName.equals(task.getMethodName())) {
				return;
			}
			BasTimedTaskLog log = new BasTimedTaskLog();
			log.setTaskId(task.getTaskId());
			log.setClassName(beanName);
			log.setMethodName(methodName);
			log.setStartTime(startTime);
			log.setEndTime(new Date());
			log.setResult(error == null ? "成功" : "失败");
			log.setErrorMsg(error);
			log.setIsUse("Y");
			log.setCreateTime(new Date());
			SpringContextHolder.getApplicationContext().getBean(BasTimedTaskLogService.class).saveBasTimedTaskLog(log);
		} catch (Exception e) {
			logger.error("定时任务执行日志保存失败 - bean：" + beanName + "，方法：" + methodName, e);
		}
	}

	// 取参数个数相同且各参数可接收对应实参的同名方法
	private Method findMethod(Class<?> clazz, Object[] args) {
		// Only public methods, inherited ones included, are searched; among several matching
		// overloads the first one returned wins.
		for (Method m : clazz.getMethods()) {
			if (!m.getName().equals(methodName) || m.getParameterCount() != args.length) {
				continue;
			}
			Class<?>[] types = m.getParameterTypes();
			boolean match = true;
			for (int i = 0; i < types.length; i++) {
				// A null argument is not checked against the type; a wrapper value such as 5L
				// matches a primitive long parameter.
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
