/*
 * Spring Data JPA repository for BasDicType rows. Its two finders cache their results in the same
 * "DicCache" cache that the dictionary entry finders use, each under its own key format.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasDicType;

import java.util.List;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface BasDicTypeDao extends JpaRepository<BasDicType,Long>{
	/*
	 * is_use
	 * */
	@Cacheable(cacheNames={"DicCache"},key="#root.methodName + '.' + #root.args[0]")
	public List<BasDicType> findByIsUseOrderByOrdByAscDicCodeAsc(String isUse);
	/**
	 * The key is class, method name, dicCode and isUse joined by dots; the call returns null when
	 * absent and throws if two rows match.
	 */
	@Cacheable(cacheNames={"DicCache"},key="targetClass + '.' + methodName + '.'+#root.args[0]+ '.'+#root.args[1]")
	public BasDicType findByDicCodeAndIsUse(String dicCode,String isUse);
}
