/*
 * Spring Data JPA repository for DocFormFile entities, with name-derived finders that look up
 * form-file links by form, record key, file type, version or project.
 */
package com.dorreria.doc.dao;

import com.dorreria.doc.entity.DocFormFile;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DocFormFileDao extends JpaRepository<DocFormFile, Long>  {
    /**
     * Results are sorted by displayNo ascending, and each argument is matched by equality.
     */
    public List<DocFormFile> findByFormIdAndFileTypeIdAndPrimaryKeyAndIsUseOrderByDisplayNo(String formId, String fileTypeId, String primaryKey, String isUse);

    /**
     * Same lookup as the one above, but primaryKey is matched with IN against the list, so rows
     * from several records come back in one query.
     */
    public List<DocFormFile> findByFormIdAndFileTypeIdAndPrimaryKeyInAndIsUseOrderByDisplayNo(String formId, String fileTypeId, List<String> primaryKey, String isUse);


    public List<DocFormFile> findByFormIdAndPrimaryKeyAndIsUseOrderByDisplayNo(String formId, String primaryKey, String isUse);

    public List<DocFormFile> findByFormIdAndPrimaryKeyAndFileVersionIdAndIsUseOrderByDisplayNo(String formId, String primaryKey, Long fileVersionId, String isUse);
    public List<DocFormFile> findByFileTypeIdAndProjectIdAndIsUseOrderByDisplayNo(String fileTypeId, Long projectId, String isUse);
    /**
     * The list argument is bound by position to billType and matched with IN.
     */
    public List<DocFormFile> findByFormIdAndPrimaryKeyAndIsUseAndBillTypeInOrderByDisplayNo(String formId, String primaryKey, String isUse, List<String> fileTypeId);
	/**
	 * Unlike the other finders, this one and findByPrimaryKey apply no isUse filter, so rows in
	 * either isUse state are returned, in no set order.
	 */
	public List<DocFormFile> findByFileVersionId(Long fileVersionId);
	public List<DocFormFile> findByPrimaryKey(String primaryKey);
}
