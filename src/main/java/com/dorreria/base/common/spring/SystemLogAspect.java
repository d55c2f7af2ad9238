/*
 * Aspect that writes operation logs to the database around annotated methods. Methods marked
 * SystemControllerLog get a BasSysOptlog row with result "Y" before they run and another row with
 * "N" if they throw. So a failing call leaves two rows. Methods marked ThirdPartyInterfaceLog get
 * a BasInterfaceLog row after they return ("Y", with the result) or throw ("N", with the message).
 * Each advice reads the current HTTP request and its LOGIN_USER session attribute, drops the
 * passWord parameter and catches its own failures.
 */
package com.dorreria.base.common.spring;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.entity.BasInterfaceLog;
import com.dorreria.base.entity.BasSysOptlog;
import com.dorreria.base.service.BasInterfaceLogService;
import com.dorreria.base.service.BasSysOptlogService;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 功能描述：系统日志切面
 */
@Aspect
@Component
public class SystemLogAspect {

	// 注入Service用于把日志保存数据库
	@Autowired
	private BasSysOptlogService optlogService;

	/**
	 * Receives the third-party interface rows; controller rows go to optlogService.
	 */
	@Autowired
	private BasInterfaceLogService basInterfaceLogService;

	private static final Logger logger = LoggerFactory
			.getLogger(SystemLogAspect.class);

	/**
	 * Service层切点
	 */
	@Pointcut("@annotation(com.dorreria.base.common.spring.SystemServiceLog)")
	public void serviceAspect() {
	}

	/**
	 * Controller层控制层切点
	 */
	@Pointcut("@annotation(com.dorreria.base.common.spring.SystemControllerLog)")
	public void controllerAspect() {
	};

	/**
	 * 第三方接口切点
	 */
	@Pointcut("@annotation(com.dorreria.base.common.spring.ThirdPartyInterfaceLog)")
	public void ThirdPartyInterfaceLog() {
	};
	
	// 使用@Before在切入点开始处切入内容
	@Before("controllerAspect()")
	public void doBefore(JoinPoint joinPoint) {
		// Needs a request bound to the current thread; this runs before the try, so outside an
		// HTTP request the failure comes from the advice itself.
		HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder
				.getRequestAttributes()).getRequest();
		// 读取session中的用户
		HttpSession session = request.getSession();
		// With no logged-in user the row is still written, just without an operator account.
		LoginUser user = (LoginUser) session.getAttribute("LOGIN_USER");
		try {
			// 数据库数据操作
			BasSysOptlog optlog = new BasSysOptlog();
			if(user!=null){
				optlog.setOperateAccount(user.getAccountName());
			}
			optlog.setOperateIp(SysUtils.getIpAddr(request));
			optlog.setOperateMethod(joinPoint.getTarget().getClass()
					.getSimpleName()
					+ "." + joinPoint.getSignature().getName() + "()");
			optlog.setOperateName(getControllerMethodDescription(joinPoint));
			optlog.setOperateTime(new Date());
			// Recorded as "Y" before the method runs; a later exception adds a separate "N" row
			// instead of changing this one.
			optlog.setOperateResult("Y");
			// The parameter map serialises to arrays per name, e.g.
			// {"user":["a"],"passWord":["x"]}; only the exact key "passWord" is then removed.
			JSONObject json = JSON.parseObject(JSON.toJSONString(request.getParameterMap()));
			//删除密码字段
			json.remove("passWord");

			optlog.setOperateDetail("地址:"+request.getRequestURI()+" 参数:"+json.toJSONString());
			// Saved first; the JSON of the saved row is then written to the application log.
			optlogService.saveBasSysOptlog(optlog);

			String str = JSONObject.toJSONString(optlog);
			logger.info("操作信息:{}", str);

		} catch (Exception e) {
			// Any logging failure is caught here, so the controller method still runs.
			logger.error("异常信息:{}", e.getMessage());
		}

	}

	// 后置异常通知
	@AfterThrowing(pointcut = "controllerAspect()", throwing = "e")
	public void doAfterThrowing(JoinPoint joinPoint, Throwable e) {
		// Same request precondition as doBefore, since this also runs outside the try.
		HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder
				.getRequestAttributes()).getRequest();
		// 读取session中的用户
		HttpSession session = request.getSession();
		LoginUser user = (LoginUser) session.getAttribute("LOGIN_USER");
		try {
			// 数据库记录
			BasSysOptlog optlog = new BasSysOptlog();
			if(user!=null){
				optlog.setOperateAccount(user.getAccountName());
			}
			optlog.setOperateIp(SysUtils.getIpAddr(request));
			optlog.setOperateMethod(joinPoint.getTarget().getClass()
					.getSimpleName()
					+ "." + joinPoint.getSignature().getName() + "()");
			optlog.setOperateName(getControllerMethodDescription(joinPoint));
			optlog.setOperateTime(new Date());
			// "N" marks the failed call; the original exception still propagates to the caller
			// after this advice.
			optlog.setOperateResult("N");
			JSONObject json = JSON.parseObject(JSON.toJSONString(request.getParameterMap()));
			//删除密码字段
			json.remove("passWord");
			// The detail holds the URI, the filtered parameters and only the exception message,
			// separated by line breaks.
			optlog.setOperateDetail("地址:"
					+ request.getRequestURI()
					+ "\n 参数:"
					+ json.toJSONString()
					+ "\n 异常信息:"
					+ getThrowableStrRep(e));
			optlogService.saveBasSysOptlog(optlog);
		} catch (Exception ex) {
			// 记录本地异常日志
			logger.error("==异常通知异常==");
			// Only the message of the logging failure is written, not its stack trace.
			logger.error("异常信息:{}", ex.getMessage());
		}
	}

	// 后置异常通知
	@AfterThrowing(pointcut = "ThirdPartyInterfaceLog()", throwing = "e")
	public void doAfterThirdPartyInterfaceThrowing(JoinPoint joinPoint, Throwable e) {
		// Fires only for methods marked ThirdPartyInterfaceLog, and needs a bound HTTP request
		// just like the controller advice.
		HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder
				.getRequestAttributes()).getRequest();
		// 读取session中的用户
		HttpSession session = request.getSession();
		LoginUser user = (LoginUser) session.getAttribute("LOGIN_USER");
		
		try {
			// 数据库记录
			BasInterfaceLog optlog = new BasInterfaceLog();
			if(user!=null){
				optlog.setOperateAccount(user.getAccountName());
			}
			optlog.setOperateIp(SysUtils.getIpAddr(request));
			optlog.setOperateMethod(joinPoint.getTarget().getClass()
					.getSimpleName()
					+ "." + joinPoint.getSignature().getName() + "()");
		    
			MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
		    Method method = methodSignature.getMethod();
		    // The pointcut matched on this annotation, and its description() becomes the interface
		    // name.
		    ThirdPartyInterfaceLog annotation = method.getAnnotation(ThirdPartyInterfaceLog.class);
			optlog.setInterfaceName(annotation.description());
			optlog.setOperateTime(new Date());
			// Method arguments are serialised with fastjson; if that throws, the catch below skips
			// the row.
			optlog.setInterfaceArgs(JSON.toJSONString(joinPoint.getArgs()));
			optlog.setOperateResult("N");
			
			JSONObject json = JSON.parseObject(JSON.toJSONString(request.getParameterMap()));
			//删除密码字段
			json.remove("passWord");
			optlog.setOperateDetail("地址:"
					+ request.getRequestURI()
					+ "\n 参数:"
					+ json.toJSONString()
					+ "\n 异常信息:"
					+ getThrowableStrRep(e));
			// Goes to the interface log table, separate from the controller operation log.
			basInterfaceLogService.saveBasInterfaceLog(optlog);
		} catch (Exception ex) {
			// 记录本地异常日志
			logger.error("==异常通知异常==");
			logger.error("异常信息:{}", ex.getMessage());
		}
	}
	
	// 后置返回通知
	@AfterReturning(pointcut = "ThirdPartyInterfaceLog()", returning = "res")
	public void AfterReturning(JoinPoint joinPoint, Object res) {
		// Success counterpart of doAfterThirdPartyInterfaceThrowing, with the same request and
		// session reads before the try.
		HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder
				.getRequestAttributes()).getRequest();
		// 读取session中的用户
		HttpSession session = request.getSession();
		LoginUser user = (LoginUser) session.getAttribute("LOGIN_USER");
		
		try {
			// 数据库记录
			BasInterfaceLog optlog = new BasInterfaceLog();
			if(user!=null){
				optlog.setOperateAccount(user.getAccountName());
			}
			optlog.setOperateIp(SysUtils.getIpAddr(request));
			optlog.setOperateMethod(joinPoint.getTarget().getClass()
					.getSimpleName()
					+ "." + joinPoint.getSignature().getName() + "()");
			
			MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
			Method method = methodSignature.getMethod();
			ThirdPartyInterfaceLog annotation = method.getAnnotation(ThirdPartyInterfaceLog.class);
			optlog.setInterfaceName(annotation.description());
			optlog.setInterfaceArgs(JSON.toJSONString(joinPoint.getArgs()));
			optlog.setOperateTime(new Date());
			// "Y" marks a normal return; res is the method's return value.
			optlog.setOperateResult("Y");
			
			JSONObject json = JSON.parseObject(JSON.toJSONString(request.getParameterMap()));
			//删除密码字段
			json.remove("passWord");
			// The return value is serialised into the detail after the filtered parameters.
			optlog.setOperateDetail("地址:"
					+ request.getRequestURI()
					+ "\n 参数:"
					+ json.toJSONString()
					+ "\n 执行结果："+ JSON.toJSONString(res));
			basInterfaceLogService.saveBasInterfaceLog(optlog);
		} catch (Exception ex) {
			// 记录本地异常日志
			logger.error("==接口日志记录异常==");
			// A logging failure here never changes the returned value.
			logger.error("异常信息:{}", ex.getMessage());
		}
	}

	/**
	 * 获取注解中对方法的描述信息 用于Service层注解
	 * 
	 * @param joinPoint
	 *            切点
	 * @return 方法描述
	 * @throws Exception
	 */
	public static String getServiceMthodDescription(JoinPoint joinPoint)
			throws Exception {
		// Reloads the target class by name and scans its public methods.
		String targetName = joinPoint.getTarget().getClass().getName();
		String methodName = joinPoint.getSignature().getName();
		Object[] arguments = joinPoint.getArgs();
		Class targetClass = Class.forName(targetName);
		Method[] methods = targetClass.getMethods();
		String description = "";
		for (Method method : methods) {
			// Matches by name and argument count only, so overloads with the same arity are not
			// told apart, and the first match found is used.
			if (method.getName().equals(methodName)) {
				Class[] clazzs = method.getParameterTypes();
				if (clazzs.length == arguments.length) {
					// A matching method without SystemServiceLog makes getAnnotation return null.
					description = method.getAnnotation(SystemServiceLog.class)
							.description();
					break;
				}
			}
		}
		// Stays "" when no method matches the name and argument count.
		return description;
	}

	/**
	 * 获取注解中对方法的描述信息 用于Controller层注解
	 * 
	 * @param joinPoint
	 *            切点
	 * @return 方法描述
	 * @throws Exception
	 */
	public static String getControllerMethodDescription(JoinPoint joinPoint)
			throws Exception {
		// Reads the annotation from the signature's Method and does not reload the class.
		MethodSignature methodSignature = (MethodSignature)joinPoint.getSignature();
	    Method method = methodSignature.getMethod();
		SystemControllerLog annotation = method.getAnnotation(SystemControllerLog.class);
 		// Returns the description of the SystemControllerLog annotation that the pointcut matched
 		// on.
 		return annotation.description();
	}


    public static String getThrowableStrRep( Throwable throwable ) throws IOException {
        // Only the message is stored, not the stack trace; an exception without a message yields
        // null, which concatenates as "null".
        return throwable.getMessage();
    }

}
