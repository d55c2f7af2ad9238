/*
 * A mutable carrier for one file operation, passed between callers and the storage backends in
 * both directions. Callers fill in the inputs: project and catalog ids, the search keyword, the
 * login user and the file identifier. The backends write results back into the same object: the
 * cleaned file name on upload, and the content stream and size on download. The meaning of the
 * UUID field depends on the backend. The repository backend treats it as a node identifier, while
 * the local-disk backend treats it as the visual path that uploadFile returned.
 */
package com.dorreria.doc.common.persist;

import com.dorreria.base.common.util.LoginUser;

import java.io.InputStream;

/**
 * 存储文件信息
 */
public class FileInfo {
	private Long versionid;//版本编号
	private String savetype;//存储类型

	private Long appType; //属于哪个系统:立项还是执行
	
	private String catalogid; // 专题目录编号
	private Long projectid; // 项目编号
	private Long standerfileid; // 基础文件編號
	private String filename; // 文件名称
	/**
	 * Starts as true when an instance is created, so callers must clear it explicitly to turn it
	 * off.
	 */
	private boolean usebase = true; // 是否使用基础文件版本，默认为true
	private LoginUser loginuser; // 登陆用户
	/**
	 * Filled by downloadFile. The repository backend puts an in-memory copy here, and the
	 * local-disk backend puts an open FileInputStream on the stored file.
	 */
	private InputStream is; // 上传文件
	/**
	 * The key used by exist and downloadFile to find a stored file. It holds whatever identifier
	 * uploadFile returned.
	 */
	private String UUID; // 返回文件ID
	/**
	 * Size in bytes, set by downloadFile from the stored data length or the file length.
	 */
	private Long filesize; // 文件大小
	/**
	 * Read by both repository search methods. A null or empty value makes searchFileWithExcerpt
	 * skip querying.
	 */
	private String keyword; // 搜索关键字
	private String viewpath; // 预览文件路径
	private String temppath; 		// 生成临时路径的
	private boolean converted; 		// 是否需要转换
	private boolean preview; 	    // 是否只是预览
	private String previewfilename; //预览文件的名字
	
	public FileInfo() {
		super();
	}

	/**
	 * Binds the operation to a user up front. The no-argument constructor leaves loginuser null
	 * until setLoginuser is called.
	 */
	public FileInfo(LoginUser loginuser) {
		super();
		this.loginuser = loginuser;
	}

	public Long getVersionid() {
		return versionid;
	}
	public void setVersionid(Long versionid) {
		this.versionid = versionid;
	}
	public String getCatalogid() {
		return catalogid;
	}

	public void setCatalogid(String catalogid) {
		this.catalogid = catalogid;
	}

	public Long getProjectid() {
		return projectid;
	}

	public void setProjectid(Long projectid) {
		this.projectid = projectid;
	}

	public Long getStanderfileid() {
		return standerfileid;
	}

	public void setStanderfileid(Long standerfileid) {
		this.standerfileid = standerfileid;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public boolean isUsebase() {
		return usebase;
	}

	public void setUsebase(boolean usebase) {
		this.usebase = usebase;
	}

	public LoginUser getLoginuser() {
		return loginuser;
	}

	public void setLoginuser(LoginUser loginuser) {
		this.loginuser = loginuser;
	}

	public InputStream getIs() {
		return is;
	}

	public void setIs(InputStream is) {
		this.is = is;
	}

	public String getUUID() {
		return UUID;
	}

	/**
	 * The parameter is spelled uUID so that the bare name UUID in the body resolves to the field.
	 */
	public void setUUID(String uUID) {
		UUID = uUID;
	}

	public Long getFilesize() {
		return filesize;
	}

	public void setFilesize(Long filesize) {
		this.filesize = filesize;
	}

	public String getViewpath() {
		return viewpath;
	}

	public void setViewpath(String viewpath) {
		this.viewpath = viewpath;
	}

	public String getTemppath() {
		return temppath;
	}

	public void setTemppath(String temppath) {
		this.temppath = temppath;
	}

	public boolean isConverted() {
		return converted;
	}

	public void setConverted(boolean converted) {
		this.converted = converted;
	}

	public String getPreviewfilename() {
		return previewfilename;
	}

	public void setPreviewfilename(String previewfilename) {
		this.previewfilename = previewfilename;
	}

	public boolean getPreview() {
		return preview;
	}

	public void setPreview(boolean preview) {
		this.preview = preview;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public Long getAppType() {
		return appType;
	}

	public void setAppType(Long appType) {
		this.appType = appType;
	}

	public String getSavetype() {
		return savetype;
	}

	public void setSavetype(String savetype) {
		this.savetype = savetype;
	}
	
	
}
