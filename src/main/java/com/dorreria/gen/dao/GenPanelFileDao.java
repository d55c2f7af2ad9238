/*
 * Spring Data JPA repository for GenPanelFile with a single-result lookup by panel, file type and
 * isUse, plus a cached per-panel list ordered by displayNo.
 */
package com.dorreria.gen.dao;

import com.dorreria.gen.entity.GenPanelFile;

import java.util.List;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface GenPanelFileDao  extends JpaRepository<GenPanelFile, String> {
    GenPanelFile findByPanelIdAndFileTypeIdAndIsUse(String panelID, String item, String isUse);
    /**
     * The key uses the literal GenPanelFileDao prefix, the method name and panelId only, and it
     * shares FormCache with the other form repositories.
     */
    @Cacheable(cacheNames = "FormCache", key = "'GenPanelFileDao' + '.' + methodName + '.'+#root.args[0]")
    List<GenPanelFile> findByPanelIdAndIsUseOrderByDisplayNo(String panelId, String isUse);
}
