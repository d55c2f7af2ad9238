/*
 * Spring Data JPA repository for DocFile entities keyed by Long, adding one query that Spring
 * derives from the method name.
 */
package com.dorreria.doc.dao;

import com.dorreria.doc.entity.DocFile;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DocFileDao  extends JpaRepository<DocFile, Long> {
    /**
     * All three arguments are matched by equality and joined with AND, so a null projectId or
     * standardFileId matches no rows.
     */
    public List<DocFile> findByProjectIdAndStandardFileIdAndIsUse(Long projectId,Long standardFileId,String isUse);


}
