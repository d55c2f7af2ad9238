/*
 * Base Spring Data JPA repository whose save first fills audit fields and codes through
 * reflection. prepareSave finds the entity's primary-key getter, which is cached per class name.
 * It stamps modifyAccount and modifyTime on every save. When the id is empty it runs
 * prepareInsert, which sets createAccount and createTime and asks CreateCodeService for codes.
 * When the id is set and the entity is marked unused, it terminates the linked workflow process.
 * Collaborating services are fetched lazily from SpringContextHolder.
 */
package com.dorreria.base.common.spring;

import com.dorreria.base.common.util.Reflections;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.entity.BasMessage;
import com.dorreria.base.service.CommonService;
import com.dorreria.base.service.CreateCodeService;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.workflow.entity.WfWorkitemAdd;
import com.dorreria.workflow.service.FlowUtilService;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.Column;
import javax.persistence.EntityManager;
import javax.persistence.Table;
import javax.persistence.Version;

import org.apache.commons.beanutils.BeanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.util.StringUtils;

public class MyJpaRepository<T, ID extends Serializable> extends
		SimpleJpaRepository<T, ID> {

	private static final Logger logger = LoggerFactory.getLogger(MyJpaRepository.class);

	/**
	 * Primary-key getter per entity class name, shared by all repository instances; it is a
	 * ConcurrentHashMap, so concurrent saves can read and fill it.
	 */
	private static Map<String, Method> cachedMethod = new ConcurrentHashMap<String, Method>();

	@Autowired
	public MyJpaRepository(JpaEntityInformation<T, ?> entityInformation,
			EntityManager entityManager) {
		super((JpaEntityInformation<T, ?>) entityInformation, entityManager);
	}

	@Override
	public <S extends T> S save(S entity) {
		// Preparation runs before delegating, so SimpleJpaRepository decides between persist and
		// merge on the already-prepared entity.
		prepareSave(entity);

		return super.save(entity);
	}

	public <S extends T> void prepareSave(S entity) {
		//update modifyTime and modifyAccount
		//check primaryKey value is empty
		Class<T> cls = (Class<T>) org.hibernate.Hibernate.getClass(entity);
		// cls comes from Hibernate.getClass, so a lazy proxy resolves to its entity class and the
		// cache key is the real class name.
		Method method = findGetIdMethod(cls);
		// Without an id getter the entity is still saved, but with no audit fields or codes set;
		// only an error is logged.
		if(method == null) {
			logger.error("在Class {} 中未找到id字段的get方法，无法进行预处理！请检查Entity设计是否正确！", cls);
			return;
		}
		try {
			Object id = method.invoke(entity);
			// modifyAccount is written on inserts as well as updates, for any entity that has that
			// field.
			if(Reflections.getAccessibleField(entity, "modifyAccount") != null) {
				BeanUtils.setProperty(entity, "modifyAccount", SysUtils.getLoginAccountId());
				// when and only when modify entity which is not support optimistic lock
				try {
					Method modifyMethod = cls.getMethod("getModifyTime");
					// If getModifyTime carries @Version, the time is left to optimistic locking; a
					// missing getModifyTime lands in the catch below and is only logged.
					if (!modifyMethod.isAnnotationPresent(Version.class)) {
						BeanUtils.setProperty(entity, "modifyTime", new Date());
					}
				} catch (Exception e) {
					logger.error("执行反射方法失败！", e);
				}
			}

			// Spring's StringUtils.isEmpty is true for null or "", so either id value takes the
			// insert path and any other value is treated as an update.
			if (StringUtils.isEmpty(id)) {
				//update createAccount and createTime
				prepareInsert(entity);
			}else{
				// Entities without isUse or processinstid make BeanUtils.getProperty throw
				// NoSuchMethodException, which is swallowed so that they save normally.
				try{
					ApplicationContext ac = SpringContextHolder.getApplicationContext();
					// entity marked unused: terminate its workflow process
					if(!BasMessage.class.isInstance(entity)&&!WfWorkitemAdd.class.isInstance(entity)){
						if("N".equals(BeanUtils.getProperty(entity, "isUse"))){
							if( BeanUtils.getProperty(entity, "processinstid") != null){
								ac.getBean(FlowUtilService.class).getProcInstService().terminateProcess(Long.parseLong(BeanUtils.getProperty(entity, "processinstid")));
							}
						}
					}
				}catch(NoSuchMethodException e){
				}
			}
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			// Reflection failures while reading the id or setting modifyAccount abort the save as
			// a RuntimeException.
			logger.error("执行反射方法失败！", e);
			throw new RuntimeException("保存处理时发生异常："+e.getMessage());
		}
	}

	public <S extends T> void prepareInsert(S entity) {
		try {
			// createTime is set only when a createAccount field exists; any failure here is logged
			// and the insert goes on.
			if (Reflections.getAccessibleField(entity, "createAccount") != null) {
				BeanUtils.setProperty(entity, "createAccount",
						SysUtils.getLoginAccountId());
				
				BeanUtils.setProperty(entity, "createTime", new Date());
			}
		} catch (Exception e) {
			logger.error("创建人创建时间注入失败！");
		}
		
		// Fetched on the first insert and kept in the field; createCode then runs for every
		// insert.
		if(createCodeService == null) createCodeService = SpringContextHolder.getBean(CreateCodeService.class);
		
		createCodeService.createCode(entity);
	}

	public static String getColumnName(Class<?> classtype, Class<? extends Annotation> annotationType) {
		String columnName = "";
	
		Method[] methods = classtype.getMethods();
	
		for(Method method:methods){
			if(method.isAnnotationPresent(annotationType)){
				Column columnAnno = method.getAnnotation(Column.class);
				if(columnAnno != null){
					columnName = columnAnno.name();
					return columnName;
				}
			}
		}
		logger.error("在{}中找不到同时带有{}注解和Column注解的字段！", classtype.getName(), annotationType.getName());
		return columnName;
	}
	
	private Method findGetIdMethod(Class<?> cls) {
		String className = cls.getName();
		
		//首先在缓存中寻找
		Method method = cachedMethod.get(className);
		if(method != null) {
			logger.debug("找到方法缓存：{}", method.getName());
			return method;
		}
		
		if(commonService == null) commonService = SpringContextHolder.getBean(CommonService.class);
		
		Table table = cls.getAnnotation(Table.class);
		// The key column comes from commonService.getPK on the @Table name, or on the underscored
		// simple class name when there is no @Table. It is converted by columnToProperty2 and
		// lowercased, so if that yields "empid", getEmpId matches as "getempid".
		String primeryKeyName = DBPropertyUtil.columnToProperty2(commonService.getPK(table != null ? table.name() : DBPropertyUtil.underscoreName(cls.getSimpleName()))).toLowerCase();
		Method[] methods = cls.getMethods();
		
		for(int i=0; i<methods.length; i++) {
			method = methods[i];
			if(("get"+primeryKeyName).equals(method.getName().toLowerCase())) {
				cachedMethod.put(className, method);
				return method;
			}
		}
		
		// A miss is not cached, so a class without a matching getter repeats this lookup on every
		// save.
		return null;
	}

	private CreateCodeService createCodeService;
	
	private CommonService commonService;
}
