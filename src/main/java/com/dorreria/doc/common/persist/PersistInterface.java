package com.dorreria.doc.common.persist;

import com.dorreria.doc.common.util.FileStoreException;

import java.util.List;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

/**
 * 存储接口类，定义了持久化的操作函数
 */
public interface PersistInterface {
	
	/**
	 * 文件是否存在
	 * @param fileinfo
	 * @return
	 * @throws FileStoreException
	 */
	public boolean exist(FileInfo fileinfo) throws FileStoreException;
		/**
	 * 上传文件
	 * @param file 上够文件内容
	 * @param fileinfo 文件信息
	 * @return
	 */
	public String uploadFile(MultipartFile file, FileInfo fileinfo) throws FileStoreException;
	
	/**
	 * 根据返回的系统标识下载文件
	 * @param fileinfo
	 * @return
	 */
	public FileInfo downloadFile(FileInfo fileinfo) throws FileStoreException;
	
	/**
	 * 文件浏览接口
	 * @param fileinfo
	 * @return
	 */
	public FileInfo viewFile(FileInfo fileinfo) throws FileStoreException;
	
	/**
	 * 删除文件
	 * @param fileinfo 文件信息
	 * @return
	 */
	public boolean deleteFile(FileInfo fileinfo) throws FileStoreException;

	/**
	 * 替换文件内容
	 * @param file 上够文件内容
	 * @param fileinfo 文件信息
	 */
	public void replaceFile(MultipartFile file, FileInfo fileinfo) throws FileStoreException;
	
	/**
	 * 对文件进行搜索
	 * @param fileinfo
	 * @return
	 * @throws FileStoreException
	 */
	public List<String> searchFile(FileInfo fileinfo) throws FileStoreException;
	
	/**
	 * 搜索文件及其摘要信息
	 * @param fileinfo
	 * @return 返回值Map<String, String>: key为该文档的节点名, value 为该文档的摘要信息
	 * @throws FileStoreException
	 */
	public Map<String, String> searchFileWithExcerpt(FileInfo fileinfo) throws FileStoreException;
}
