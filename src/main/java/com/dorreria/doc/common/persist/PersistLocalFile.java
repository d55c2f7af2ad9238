/*
 * Stores uploaded files on local disk under localpath, in a project/catalog folder layout. It
 * returns a "visual" path under localvisualpath as the file's identifier. downloadFile,
 * downloadhelpFile and exist turn that identifier back into a disk path by swapping the visual
 * prefix for the disk prefix. uploadFile uses isInside to reject any catalog id or file name that
 * would resolve outside localpath. getInstance caches one instance.
 */
package com.dorreria.doc.common.persist;

import com.dorreria.doc.common.util.FileHelper;
import com.dorreria.doc.common.util.FileStoreException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件的本地磁盘存储的主类 单例
 */
public class PersistLocalFile implements PersistInterface {
	/**
	 * localpath is the disk root, and localvisualpath is the prefix of the identifiers handed back
	 * to callers.
	 */
	private String localpath = "";
	private String localvisualpath = "";

	FileHelper filehelper = new FileHelper();

	// 单例实体
	private static PersistLocalFile instance;

	public PersistLocalFile(String lp, String lvp) {
		super();
		this.localpath = lp;
		this.localvisualpath = lvp;
	}

	/**
	 * Only the first call's paths are used. Later calls return the cached instance whatever
	 * arguments they pass.
	 */
	public synchronized static PersistLocalFile getInstance(String lp, String lvp) {
		if (instance == null) {
			instance = new PersistLocalFile(lp, lvp);
		}
		return instance;
	}

	@Override
	public String uploadFile(MultipartFile file, FileInfo fileinfo) {
		String filename = filehelper.replaceBlank(file.getOriginalFilename());
		fileinfo.setFilename(filename);

		String fileID = "";
		// For example, project 7 and catalog "a" give "/7/a/". A null id is rendered as the text
		// "null".
		String catapath = "/"+ fileinfo.getProjectid()+"/"+fileinfo.getCatalogid()+"/";
		String pathString = localpath +"/"+ catapath;
		String visualpathString = localvisualpath + catapath;
		File basedir = new File(localpath + "/");
		File diskpath = new File(pathString);
		// Rejects catalog ids such as "../x" whose canonical path falls outside the disk root.
		if (!isInside(basedir, diskpath)) {
			throw new IllegalArgumentException("文件目录无效: " + catapath);
		}
		if(!diskpath.exists()){
			diskpath.mkdirs();
		}

		// 生成文件存储路径
		String diskfilepath = diskpath.getAbsolutePath() + "/" + filename;
		if (!isInside(basedir, new File(diskfilepath))) {
			throw new IllegalArgumentException("文件名无效: " + filename);
		}
		// The path is checked again after generFile, because the name of the returned file is what
		// gets written and what appears in the visual path.
		File diskfile = filehelper.generFile(diskfilepath);
		if (!isInside(basedir, diskfile)) {
			throw new IllegalArgumentException("文件名无效: " + filename);
		}
		// Uses diskfile.getName() so the returned identifier matches the name actually written.
		String visualfilepath = visualpathString + diskfile.getName();
		try {
			file.transferTo(diskfile);
		} catch (IllegalStateException | IOException e) {
			// Transfer failures are rethrown as an unchecked IllegalStateException rather than a
			// FileStoreException.
			throw new IllegalStateException("文件保存失败: " + filename, e);
		}
		fileID = visualfilepath;// 返回可视化的文件路径
		
		return fileID;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links. The trailing separator on the prefix stops
	 * /data/files2 from passing as inside /data/files. An IOException counts as outside, which
	 * makes uploadFile reject the path.
	 */
	private boolean isInside(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.equals(basePath) || targetPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public FileInfo downloadFile(FileInfo fileinfo) throws FileStoreException {
		String pathString = "D:/TOMCAT-TAIMP/webapps/defaultroot/";
		String visualpathString = "/defaultroot/";
		// replaceFirst reads localvisualpath as a regular expression and replaces its first match
		// with localpath. For example, "/view/7/a/x.doc" with prefixes "/view" and "/data" becomes
		// "/data/7/a/x.doc".
		String filepath = fileinfo.getUUID().replaceFirst(localvisualpath,localpath);
		File file = new File(filepath);
		// When hasPermissions is false, null is returned instead of fileinfo. Otherwise the caller
		// receives an open stream on the file.
		if (filehelper.hasPermissions()) {
			try {
				fileinfo.setIs(new FileInputStream(file));
				fileinfo.setFilesize(file.length());
				return fileinfo;
			} catch (FileNotFoundException e) {
				throw new FileStoreException("文件:" + fileinfo.getUUID()+ " 未找到!", e);
			}
		}
		return null;
	}
	
	/**
	 * Applies the same prefix swap as downloadFile but returns the File without checking that it
	 * exists.
	 */
	public File downloadhelpFile(String filename) throws FileStoreException{
		String pathString = localpath;
		String visualpathString = localvisualpath;
		String filepath = filename.replaceFirst(visualpathString,pathString);
		File file = new File(filepath);
		
		return file;
	}

	@Override
	public FileInfo viewFile(FileInfo fileinfo) throws FileStoreException {
		return null;
	}

	@Override
	public boolean deleteFile(FileInfo fileinfo) throws FileStoreException {
		return false;
	}

	@Override
	public void replaceFile(MultipartFile file, FileInfo fileinfo)
			throws FileStoreException {
	}

	@Override
	public List<String> searchFile(FileInfo fileinfo) throws FileStoreException {
		return null;
	}

	@Override
	public boolean exist(FileInfo fileinfo) throws FileStoreException {
		String pathString = "D:/TOMCAT-TAIMP/webapps/defaultroot/";
		String visualpathString = "/defaultroot/";
		// Applies the same prefix swap as downloadFile, then reports whether that disk file
		// exists.
		String filepath = fileinfo.getUUID().replaceFirst(localvisualpath,localpath);
		File file = new File(filepath);
		if(file != null && file.exists()){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public Map<String, String> searchFileWithExcerpt(FileInfo fileinfo)
			throws FileStoreException {
		return null;
	}
}
