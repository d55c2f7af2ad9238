/*
 * Spring Data JPA repository for BasDic dictionary entries. Several finders use Spring's cache
 * abstraction with the shared "DicCache" cache, so a repeat call that builds the same key returns
 * the stored list without running a query. Each key is a SpEL string made from the method name and
 * some arguments, and two calls share an entry exactly when those strings are equal. The uncached
 * finders and the derived delete run their queries on each call.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasDic;

import java.util.List;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface BasDicDao extends JpaRepository<BasDic,Long>{

	/**
	 * Single result, which is null when absent and throws if the code and text pair occurs more
	 * than once.
	 */
	public BasDic findByDicCodeAndDicText(String dicCode, String dicText);
	
	public List<BasDic> findByDicCodeAndDicTextAndDicValue(String dicCode, String dicText,String dicValue);
	/*
	 * sort
	 * */
	@Cacheable(cacheNames={"DicCache"},key="#root.methodName")
	public List<BasDic> findAllByOrderByDicCodeAscDicValueAsc();
	
	/**
	 * The key joins the target class, the method name and dicCode with dots, so each dicCode gets
	 * its own cached list.
	 */
	@Cacheable(cacheNames={"DicCache"},key="targetClass + '.' + methodName + '.'+#root.args[0]")
	public List<BasDic> findByDicCodeOrderByDisplayNoAscDicCodeAscDicValueAsc(String dicCode);
	
	/**
	 * The key adds isEnable after dicCode, so arguments SEX and Y make a key ending in ".SEX.Y".
	 */
	@Cacheable(cacheNames={"DicCache"},key="targetClass + '.' + methodName + '.'+#root.args[0]+ '.'+#root.args[1]")
	public List<BasDic> findByDicCodeAndIsEnableOrderByDisplayNoAscDicCodeAscDicValueAsc(String dicCode,String isEnable);
	
	@Cacheable(cacheNames={"DicCache"},key="targetClass + '.' + methodName + '.'+#root.args[0]+ '.'+#root.args[1]")
	public List<BasDic> findByDicCodeAndDicValueAndIsEnableOrderByDisplayNoAsc(String dicCode,String DicValue,String isEnable);

	/**
	 * The third key part is the list's toString, so lists holding the same values in a different
	 * order get separate entries.
	 */
	@Cacheable(cacheNames={"DicCache"},key="targetClass + '.' + methodName + '.'+#root.args[0]+ '.'+#root.args[1]+ '.'+#root.args[2]")
	public List<BasDic> findByDicCodeAndIsEnableAndDicValueInOrderByDisplayNoAscDicCodeAscDicValueAsc(String dicCode,String isEnable,List<Long> dicValue);

	/**
	 * Returns at most two rows, those with the lowest dicValue for the code.
	 */
	public List<BasDic> findTop2ByDicCodeOrderByDicValueAsc(String dicCode);

    /**
     * Derived delete by typeId; the primitive long parameter cannot receive null.
     */
    public void deleteBasDicsByTypeId(long id);

    public List<BasDic> findByDicCodeAndIsEnable(String dicCode,String isEnable);
}
