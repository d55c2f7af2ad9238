/*
 * Checked exception for file storage failures; the two-argument form keeps the underlying cause,
 * as the repository writer does.
 */
package com.dorreria.doc.common.util;

/**
 * 文件存储异常：文件上传、下载、预览或内容仓库操作失败时抛出
 */
public class FileStoreException extends Exception {

	private static final long serialVersionUID = 1L;

	public FileStoreException(String message) {
		super(message);
	}

	public FileStoreException(String message, Throwable cause) {
		super(message, cause);
	}
}
