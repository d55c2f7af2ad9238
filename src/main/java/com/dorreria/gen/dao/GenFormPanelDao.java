/*
 * Spring Data JPA repository for GenFormPanel whose ordered panel list is cached in FormCache. The
 * key is the target class, the method name and only the first argument, so isUse is not part of
 * it.
 */
package com.dorreria.gen.dao;

import com.dorreria.gen.entity.GenFormPanel;

import java.util.List;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface GenFormPanelDao extends JpaRepository<GenFormPanel, String> {
    @Cacheable(cacheNames = "FormCache", key = "targetClass + '.' + methodName + '.'+#root.args[0]")
    List<GenFormPanel> findByFormIdAndIsUseOrderByDisplayNo(String FormId, String isUse);
}
