/*
 * Spring Data JPA repository for DocFileVersion entities, adding two finders whose queries Spring
 * derives from the method names.
 */
package com.dorreria.doc.dao;

import com.dorreria.doc.entity.DocFileVersion;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DocFileVersionDao extends JpaRepository<DocFileVersion, Long> {

    /**
     * Returns the versions of one file with the given isUse flag, newest createTime first.
     */
    public List<DocFileVersion> findByFileIdAndIsUseOrderByCreateTimeDesc(Long fileId,String isUse);

    /**
     * Finds versions filed in the same archives room and box, skipping the row whose versionId
     * equals notVersionId through the Not keyword.
     */
    public List<DocFileVersion> findByArchivesRoomAndBoxNoAndIsUseAndVersionIdNot(String archivesRoom, String boxNo, String isUse, Long notVersionId);
}
