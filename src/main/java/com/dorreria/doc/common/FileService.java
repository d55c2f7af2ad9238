/*
 * Stores, records and serves document files through a configurable storage backend. At startup a
 * backend is chosen from a configured code, and uploads go to it; each upload then creates or
 * reuses a DocFile record and adds a DocFileVersion that holds the stored UUID and becomes the
 * file's base version. Every read first resolves a DocFileVersion, then picks a backend from that
 * version's own save type and streams the bytes into the servlet response, as a single download, a
 * zip, a preview or an image. Office files are previewed from a converted file whose path and
 * status live on the version; when that file is missing, the source is copied to a temp file and a
 * conversion job is registered. Full-text search always goes through the startup backend.
 */
package com.dorreria.doc.common;

import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.doc.common.convert.OfficeConvertService;
import com.dorreria.doc.common.persist.FileInfo;
import com.dorreria.doc.common.persist.PersistInterface;
import com.dorreria.doc.common.persist.PersistJackRabbit;
import com.dorreria.doc.common.persist.PersistLocalFile;
import com.dorreria.doc.common.util.FileHelper;
import com.dorreria.doc.common.util.FileStoreException;
import com.dorreria.doc.entity.DocFile;
import com.dorreria.doc.entity.DocFileVersion;
import com.dorreria.doc.service.DocFileService;
import com.dorreria.doc.service.DocFileVersionService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * 描述：文件服务器服务类
 */
@Transactional
@Component
public class FileService {
	@Autowired
	private FileHelper fileHelper;
	/**
	 * Storage code: "0" is the local file store, "1" is jackrabbit with a local repository and "2"
	 * is jackrabbit with a remote repository. It selects the startup backend and is the default
	 * save type for new versions.
	 */
	@Value("${fileserver.savetype}")
	private String savetype;
	@Value("${fileserver.localpath}")
	private String localpath;
	@Value("${fileserver.localvisualpath}")
	private String localvisualpath;
	@Value("${fileserver.jackConfigXml}")
	private String xmlPath;
	@Value("${fileserver.jackLocalRepository}")
	private String localstorePath;
	@Value("${fileserver.jackRemoteRepository}")
	private String remotestorePath;
	@Value("${fileserver.storageNodeName}")
	private String storageNodeName;
	@Value("${fileserver.jackUser}")
	private String jackUser;
	@Value("${fileserver.jackPassword}")
	private String jackPassword;
	
	@Value("${file.previewserver}")
	private String previewserver;

	/**
	 * The text after the colon is the Spring placeholder default, so this is "-" when the property
	 * is absent.
	 */
	@Value("${serverUrl:-}")
	private String serverUrl;
	
	/**
	 * Static, so one value is shared by every instance. It is filled only when Spring calls the
	 * annotated setter below, and is null before that.
	 */
	public static String webOfficeServer;
	
	public String getWebOfficeServer() {
		return webOfficeServer;
	}
	@Value("${file.webOfficeServer}")
	public void setWebOfficeServer(String webOfficeServer) {
		FileService.webOfficeServer = webOfficeServer;
	}

	@Autowired
	private DocFileService docfileService;

	@Autowired
	private DocFileVersionService docfileversionService;
	
	@Autowired
	private OfficeConvertService officeConvertService;

	/**
	 * Assigned only in loadFileInter. It stays null when savetype is none of the three codes, and
	 * upLoadFile, retrieve and retrieveWithExcerpt would then dereference null.
	 */
	private PersistInterface persistInterface;

	private static final Logger logger = Logger.getLogger(FileService.class);

	public PersistInterface getPersistInterface() {
		return persistInterface;
	}

	@PostConstruct
	public void loadFileInter() throws FileStoreException {
		logger.info("初始化内容仓库...");
		if ("0".equals(savetype)) {
			persistInterface = PersistLocalFile.getInstance(localpath, localvisualpath);
			logger.info("初始化内容仓库...完成!存储方式:0-本地存储");
		} else if ("1".equals(savetype)) {
			persistInterface = PersistJackRabbit.getInstance(xmlPath, localstorePath, storageNodeName, localpath, localvisualpath, jackUser, jackPassword);
			logger.info("初始化内容仓库...完成!存储方式:1-本地jackrabbit存储");
		} else if ("2".equals(savetype)) {
			persistInterface = PersistJackRabbit.getInstance(null, remotestorePath, storageNodeName, localpath, localvisualpath, jackUser, jackPassword);
			logger.info("初始化内容仓库...完成!存储方式:2-远程jackrabbit存储");
		}
	}

	/**
	 * @Title: getDownloadFileService
	 * @Description: 取得指定存储方式的接口类服务
	 * @param saveType 存储方式
	 * @return PersistInterface 持久化接口
	 * @throws FileStoreException
	 */
	public PersistInterface getDownloadFileService(String saveType) throws FileStoreException {
		// Unlike loadFileInter, every code other than "0" and "1" falls to the remote jackrabbit
		// branch. Null, blank and unknown codes all fall there too; for example "9" returns the
		// remote repository.
		if ("0".equals(saveType)) {
			return PersistLocalFile.getInstance(localpath, localvisualpath);
		}
		if ("1".equals(saveType)) {
			return PersistJackRabbit.getInstance(xmlPath, localstorePath, storageNodeName, localpath, localvisualpath, jackUser, jackPassword);
		} else {
			return PersistJackRabbit.getInstance(null, remotestorePath, storageNodeName, localpath, localvisualpath, jackUser, jackPassword);
		}
	}

	/**
	 * @Title: upLoadFile
	 * @Description: 上传文件
	 * @param file
	 * @param fileinfo
	 * @return
	 * @throws FileStoreException
	 * @throws IllegalStateException
	 * @throws IOException
	 * @throws InterruptedException
	 * @throws ExecutionException
	 */
	public FileInfo upLoadFile(MultipartFile file, FileInfo fileinfo) throws FileStoreException, IllegalStateException, IOException,
			InterruptedException, ExecutionException {
		// The bytes are stored first so the returned UUID exists before saveFileVersion records it
		// on the new version.
		String fileUUID = persistInterface.uploadFile(file, fileinfo);
		fileinfo.setAppType(SysContent.APP_TYPE_IOP);
		fileinfo.setUUID(fileUUID);
		saveFileVersion(fileinfo);
		return fileinfo;
	}

	/**
	 * @Title: saveFileVersion
	 * @Description: 保存文件基础信息和版本信息
	 * @param fileinfo
	 */
	public FileInfo saveFileVersion(FileInfo fileinfo) {
		// fileinfo 必须包含以下信息 catalogid filename projectid savetype
		// standardfileid versionid
		Long versionid = fileinfo.getVersionid();
		// The parent file is resolved in this order. A non-zero versionid gives the file that owns
		// that version; otherwise a non-zero standard file id is looked up within the project;
		// otherwise none is found. For example, versionid 0, standard id 5 and project 3 gives a
		// lookup of (3, 5).
		DocFile docfile = null;
		// 保存基础信息
		if (versionid == null || versionid == 0) {
			if (fileinfo.getStanderfileid() == null || fileinfo.getStanderfileid() == 0) {
				docfile = null;
			} else {
				docfile = docfileService.findByProjectIdAndStandardFileId(fileinfo.getProjectid(), fileinfo.getStanderfileid());
			}
		} else {
			docfile = docfileversionService.findFileByVersionId(versionid);
		}
		if (docfile == null) {
			// 创建文件
			docfile = new DocFile();
			docfile.setCatalogId(fileinfo.getCatalogid());
			docfile.setFileName(fileinfo.getFilename());
			docfile.setIsUse("Y");
			docfile.setProjectId(fileinfo.getProjectid());
			docfile.setStandardFileId(fileinfo.getStanderfileid());
			docfile.setCreateAccount(SysUtils.getLoginAccountId());
			docfile.setCreateTime(new Date());
			// A 0 placeholder, because the real base version id only exists after
			// saveDocFileVersion assigns it below.
			docfile.setBaseVersionId(0l);
			docfileService.saveDocFile(docfile);
		}

		// 保存新版本
		DocFileVersion version = new DocFileVersion();
		// Relies on saveDocFile having given a new docfile its id; an existing one already has it.
		version.setFileId(docfile.getFileId());
		version.setIsUse("Y");
		// "v." followed by the current millisecond count, so two saves in the same millisecond get
		// the same number.
		version.setVersionNo("v." + System.currentTimeMillis());
		version.setCreateAccount(SysUtils.getLoginAccountId());
		// A blank save type in fileinfo falls back to the configured one.
		version.setSaveType(StringUtils.isNotBlank(fileinfo.getSavetype()) ? fileinfo.getSavetype() : savetype);
		version.setCreateTime(new Date());
		version.setOriginalName(fileinfo.getFilename());
		version.setUUID(fileinfo.getUUID());
		version.setAppType(fileinfo.getAppType() == null ? SysContent.APP_TYPE_IOP : fileinfo.getAppType());
		docfileversionService.saveDocFileVersion(version);

		// 更新基础版本
		docfile.setBaseVersionId(version.getVersionId());
		// 重置file名称(切换文件后)
		docfile.setFileName(fileinfo.getFilename());
		// The second save points the file at this newest version and renames it to the uploaded
		// name. Each upload therefore becomes the base version, even when it replaces a file found
		// by versionid.
		docfileService.saveDocFile(docfile);
		// 返回版本信息
		fileinfo.setVersionid(version.getVersionId());
		fileinfo.setSavetype(version.getSaveType());

		return fileinfo;
	}

	/**
	 * @Title: download
	 * @Description: 文件下载
	 * @param response
	 * @param fileinfo
	 * @throws FileStoreException
	 */
	public void download(HttpServletResponse response, FileInfo fileinfo) throws FileStoreException {
		DocFileVersion version = null;
		// usebase switches the lookup to findBaseVersionByVersionid with the same id; otherwise
		// that exact version is read.
		if (fileinfo.isUsebase()) {
			// 使用基础版本下载
			version = docfileversionService.findBaseVersionByVersionid(fileinfo.getVersionid());
		} else {
			version = docfileversionService.findDocFileVersion(fileinfo.getVersionid());
		}
		// A caller that already put a stream in fileinfo skips the backend read; it must then also
		// set filename and filesize itself.
		if (fileinfo.getIs() == null) {
			fileinfo.setFilename(version.getOriginalName());
			fileinfo.setUUID(version.getUUID());
			fileinfo = getDownloadFileService(version.getSaveType()).downloadFile(fileinfo);
		}
		try {
			response.setCharacterEncoding("utf-8");
			response.setContentType("application/x-msdownload;charset=utf-8");
			// URL encoding makes the name pure ASCII, for example a space becomes "+", so the
			// UTF-8 to ISO-8859-1 re-decoding leaves that text unchanged.
			response.setHeader("Content-Disposition",
					"attachment;filename=" + new String(URLEncoder.encode(fileinfo.getFilename(), "UTF-8").getBytes("UTF-8"), "iso-8859-1"));
			// The size comes from fileinfo, so it must match the stream's real length.
			response.addHeader("Content-Length", "" + fileinfo.getFilesize());
			BufferedOutputStream out = new BufferedOutputStream(response.getOutputStream());
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = fileinfo.getIs().read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			fileinfo.getIs().close();
		} catch (IOException e) {
			logger.error("文件ID：" + fileinfo.getVersionid() + "   文件读取失败！");
			throw new FileStoreException("文件ID：" + fileinfo.getVersionid() + "   文件读取失败！");
		} finally {
			// Reached on success and failure alike; closing the already closed stream again is
			// harmless.
			IOUtils.closeQuietly(fileinfo.getIs());
		}
	}

	/**
	 * @Title: downloadFiles
	 * @Description: 批量文件下载
	 * @param response
	 * @param versionids
	 * @throws FileStoreException
	 */
	public void downloadFiles(HttpServletResponse response, List<Long> versionids) throws FileStoreException {
		// The zip name is "zip" plus the current millisecond count.
		response.setContentType("APPLICATION/OCTET-STREAM;");
		// 设置压缩包的名字
		response.setHeader("Content-Disposition", "attachment; " + "filename=zip" + new Date().getTime() + ".zip");
		try (ZipOutputStream zos = new ZipOutputStream(response.getOutputStream())) {
			Set<String> names = new HashSet<String>();
			// Ids with no version, and versions whose content is not found in their backend, are
			// skipped without any error.
			for (Long versionid : versionids) {
				DocFileVersion version = docfileversionService.findDocFileVersion(versionid);
				if (version != null) {
					FileInfo fileinfo = new FileInfo();
					fileinfo.setFilename(version.getOriginalName());
					fileinfo.setUUID(version.getUUID());
					
					if (getDownloadFileService(version.getSaveType()).exist(fileinfo)) {
						fileinfo = getDownloadFileService(version.getSaveType()).downloadFile(fileinfo);
						try {
							// HashSet.add returns false for a name already used, so a repeat gets
							// the version id as a prefix. For example, versions 7 and 9 both named
							// "a.doc" become "a.doc" and "9_a.doc".
							zos.putNextEntry(new ZipEntry(names.add(fileinfo.getFilename()) ? fileinfo.getFilename() : versionid + "_" + fileinfo.getFilename()));
							byte[] buffer = new byte[1024];
							int len = 0;
							while ((len = fileinfo.getIs().read(buffer)) != -1) {
								zos.write(buffer, 0, len);
							}
						} finally {
							// Each source stream is closed even if writing that entry fails,
							// before the zip itself is closed.
							fileinfo.getIs().close();
						}
					}
				}
			}
			zos.flush();
			zos.close();
		} catch (IOException e) {
			logger.error("文件打包下载失败：", e);
			throw new FileStoreException("文件打包下载失败");
		}
	}

	/**
	 * @Title: preview
	 * @Description: 获得预览文件名称
	 * @param fileinfo
	 * @throws FileStoreException
	 * 
	 */
	public FileInfo preview(FileInfo fileinfo) throws FileStoreException {
		// Fills the preview flags in fileinfo instead of sending any bytes; a null version from
		// the lookup throws here.
		DocFileVersion version = null;
		if (fileinfo.isUsebase()) {
			// 使用基础版本预览
			version = docfileversionService.findBaseVersionByVersionid(fileinfo.getVersionid());
		} else {
			version = docfileversionService.findDocFileVersion(fileinfo.getVersionid());
		}
		
		// A missing app type counts as IOP; the branches below compare with ==.
		fileinfo.setAppType(version.getAppType() == null ? SysContent.APP_TYPE_IOP : version.getAppType());
		fileinfo.setUUID(version.getUUID());
		fileinfo.setFilename(version.getOriginalName());
		// IOP content must exist in its backend, otherwise a FileStoreException is thrown. After
		// that there are three cases: office files go through conversion, other previewable types
		// are shown as they are, and the rest cannot be previewed.
		if (fileinfo.getAppType() == SysContent.APP_TYPE_IOP) {
			if (!getDownloadFileService(version.getSaveType()).exist(fileinfo)) {
				throw new FileStoreException("文件不存在");
			}
			if (fileHelper.isOffice(version.getOriginalName())) {
				fileinfo.setPreview(true);
				// 设置预览路径
				fileinfo.setPreviewfilename(fileHelper.changeExtPdf(version.getOriginalName()));
				// 判断预览文件是否存在且转换完成状态是否正常
				File pdffile = new File(version.getPreviewPath() == null ? "" : version.getPreviewPath());
				if (pdffile != null && version.getConvertStatus() != null && version.getConvertStatus().longValue() == 1L && pdffile.exists()) {
					fileinfo.setConverted(true);
				} else {
					// 不存在预览文件则登记转换任务
					version.setConvertStatus(0L);
					version.setPreviewPath("");
					fileinfo.setConverted(false);
					// 设置转化过程中需要的属性
					fileinfo = getDownloadFileService(version.getSaveType()).downloadFile(fileinfo);
					// A second-resolution timestamp is appended to both names, so repeated
					// previews of the same file in different seconds get distinct temp and output
					// paths.
					SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmss");
					String currentTime = dateformat.format(new Date());
					// 本地文件临时路径
					fileinfo.setTemppath(localpath + "/temp/temp/" + FilenameUtils.getBaseName(version.getOriginalName()) + "_" + currentTime + "."
							+ FilenameUtils.getExtension(version.getOriginalName()));
					// 用于存放pdf等预览文件的本地路径
					fileinfo.setViewpath(localpath + "/temp/pdf/" + FilenameUtils.getBaseName(fileinfo.getPreviewfilename()) + "_" + currentTime + "."
							+ FilenameUtils.getExtension(fileinfo.getPreviewfilename()));
					// 将流先写入本地临时文件
					pdffile = new File(fileinfo.getTemppath());
					OutputStream os = null;
					try {
						// Creates the temp directory on first use.
						FileUtils.forceMkdir(pdffile.getParentFile());
						os = new FileOutputStream(pdffile);
						int bytesRead = 0;
						byte[] buffer = new byte[8192];
						while ((bytesRead = fileinfo.getIs().read(buffer, 0, 8192)) != -1) {
							os.write(buffer, 0, bytesRead);
						}
						// The source stream is closed and cleared before addConvert, so the job
						// receives only paths. closeQuietly in the finally block then gets null
						// and does nothing.
						os.close();
						fileinfo.getIs().close();
						fileinfo.setIs(null);
						// 登记转换任务
						officeConvertService.addConvert(fileinfo);

					} catch (Exception e) {
						logger.error("预览文件转换登记失败：", e);
						throw new FileStoreException("预览文件转换登记失败", e);
					} finally {
						IOUtils.closeQuietly(fileinfo.getIs());
						if (os != null) {
							try {
								os.close();
							} catch (IOException e) {
								logger.error(e);
							}
						}
					}
				}
			} else if (fileHelper.canPreview(version.getOriginalName())) {
				// Non-office previewable files are served as they are, so no conversion is needed.
				fileinfo.setPreviewfilename(version.getOriginalName());
				fileinfo.setConverted(true);
				fileinfo.setPreview(true);
			} else {
				fileinfo.setPreview(false);
				fileinfo.setConverted(true);
			}
			
		} else if (version.getAppType() == SysContent.APP_TYPE_TIMS) {
			fileinfo.setConverted(true);
			if (fileHelper.canPreview(version.getOriginalName())) {
					fileinfo.setPreviewfilename(version.getOriginalName());
					fileinfo.setPreview(true);
			} else {
					fileinfo.setPreview(false);
			}
		} else if (version.getAppType() == SysContent.APP_TYPE_OA){
			// OA content is previewed from the stored preview path, which is passed on as
			// viewpath.
			fileinfo.setConverted(true);
			fileinfo.setViewpath(version.getPreviewPath());
			fileinfo.setPreview(true);
		}
		// For any other app type, only the app type, UUID and filename have been set.
		return fileinfo;
	}

	/**
	 * @Title: viewfile
	 * @Description: 文件预览，office系列文件读取转换后的预览文件，其他的直接使用流方式预览
	 * @param response
	 * @param fileinfo
	 * @throws FileStoreException
	 * @throws FileNotFoundException
	 */
	public void viewfile(HttpServletResponse response, FileInfo fileinfo) throws FileStoreException, FileNotFoundException {
		DocFileVersion version = null;
		if (fileinfo.isUsebase()) {
			// 使用基础版本预览
			version = docfileversionService.findBaseVersionByVersionid(fileinfo.getVersionid());
		} else {
			version = docfileversionService.findDocFileVersion(fileinfo.getVersionid());
		}

		// When no version is found, fileinfo keeps the caller's own fields, and a stream must
		// already be present.
		if (version != null) {
			fileinfo.setFilename(version.getOriginalName());
			fileinfo.setUUID(version.getUUID());

			if (fileinfo.getIs() == null) {
				// office文件读取转换后的预览文件
				if (fileHelper.isOffice(version.getOriginalName())) {
					// Office files are read from their converted file; a missing file throws
					// FileNotFoundException.
					File file = new File(version.getPreviewPath());
					fileinfo.setIs(new FileInputStream(file));
					fileinfo.setFilesize(file.length());

				} else {
					// 取流
					fileinfo = getDownloadFileService(version.getSaveType()).downloadFile(fileinfo);
				}
			}
		}
		try {
			String fileext = FilenameUtils.getExtension(fileinfo.getPreviewfilename());
			if (!("pdf".equalsIgnoreCase(fileext))) {
				if ("html".equalsIgnoreCase(fileext)) {
					response.setContentType("text/html; charset=utf-8");
				} else if ("jpg".equalsIgnoreCase(fileext) || "png".equalsIgnoreCase(fileext) || "gif".equalsIgnoreCase(fileext)
						|| "jpeg".equalsIgnoreCase(fileext) || "bmp".equalsIgnoreCase(fileext) || "ico".equalsIgnoreCase(fileext)) {
					response.setContentType("image/*");
				} else {
					response.setContentType("text/html; charset=GBK");
				}
			}
			response.addHeader("Content-Length", "" + fileinfo.getFilesize());
			BufferedOutputStream out = new BufferedOutputStream(response.getOutputStream());
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = fileinfo.getIs().read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			fileinfo.getIs().close();
		} catch (IOException e) {
			logger.error("文件ID：" + fileinfo.getVersionid() + "   文件读取失败！");
			throw new FileStoreException("文件ID：" + fileinfo.getVersionid() + "   文件读取失败！");
		} finally {
			IOUtils.closeQuietly(fileinfo.getIs());
		}
	}

	public void viewPic(HttpServletResponse response, FileInfo fileinfo) throws FileStoreException, FileNotFoundException {
		DocFileVersion version = null;
		if (fileinfo.isUsebase()) {
			// 使用基础版本预览
			version = docfileversionService.findBaseVersionByVersionid(fileinfo.getVersionid());
		} else {
			version = docfileversionService.findDocFileVersion(fileinfo.getVersionid());
		}
		fileinfo.setFilename(version.getOriginalName());
		fileinfo.setUUID(version.getUUID());
		// office文件读取转换后的预览文件
		if (fileHelper.isOffice(version.getOriginalName())) {
			File file = new File(version.getPreviewPath());
			fileinfo.setIs(new FileInputStream(file));
			fileinfo.setFilesize(file.length());

		} else {
			// 取流
			fileinfo = getDownloadFileService(version.getSaveType()).downloadFile(fileinfo);
		}
		try {
			response.setContentType("image/*");
			response.addHeader("Content-Length", "" + fileinfo.getFilesize());
			BufferedOutputStream out = new BufferedOutputStream(response.getOutputStream());
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = fileinfo.getIs().read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			fileinfo.getIs().close();
		} catch (IOException e) {
			logger.error("文件ID：" + fileinfo.getVersionid() + "   文件读取失败！");
			throw new FileStoreException("文件ID：" + fileinfo.getVersionid() + "   文件读取失败！");
		} finally {
			IOUtils.closeQuietly(fileinfo.getIs());
		}
	}

	/**
	 * @Title: retrieve
	 * @Description: 根据关键字进行全文检索
	 * @return List<String>
	 * @throws FileStoreException
	 */
	public List<String> retrieve(String keyword) throws FileStoreException {
		// Only the keyword is set, and the search runs against the startup backend whatever each
		// version's save type is.
		FileInfo info = new FileInfo();
		info.setKeyword(keyword);
		return persistInterface.searchFile(info);
	}

	/**
	 * @Title: retrieveWithExcerpt
	 * @Description: 根据关键字进行全文检索
	 * @return Map<String,String> Key：版本ID Value：关键词摘要
	 * @throws FileStoreException
	 */
	public Map<String, String> retrieveWithExcerpt(String keyword) throws FileStoreException {
		FileInfo info = new FileInfo();
		info.setKeyword(keyword);
		return persistInterface.searchFileWithExcerpt(info);
	}

	/***
	 * 下载帮助文档
	 * 
	 * @param filename
	 * @param response
	 * @throws FileStoreException
	 */
	public void downloadhelpfile(String filename, HttpServletResponse response) throws FileStoreException {
		// Help files are always read from the local file store, whatever savetype is.
		PersistLocalFile localPersist = PersistLocalFile.getInstance(localpath, localvisualpath);
		FileInputStream filein = null;
		try {
			File file = localPersist.downloadhelpFile(filename);
			filein = new FileInputStream(file);
			response.setContentType("text/html; charset=GBK");
			// This second call replaces the content type set on the line above.
			response.setContentType("application/x-msdownload");
			// GBK bytes are re-read as ISO-8859-1 so the header carries the raw GBK bytes of the
			// name.
			response.setHeader("Content-Disposition", "attachment;filename=" + new String(file.getName().getBytes("gbk"), "iso-8859-1"));
			BufferedOutputStream out = new BufferedOutputStream(response.getOutputStream());
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = filein.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (IOException e) {
			// An IOException whose cause message contains this marker text ends the method
			// quietly, with no log and no exception.
			String msg = e.getCause() == null ? null : e.getCause().getMessage();
			if (msg != null && msg.contains("软件中止")) {
				return;
			}
			logger.error("文件ID：" + filename + "   文件读取失败！");
			throw new FileStoreException("文件ID：" + filename + "   文件读取失败！");
		} finally {
			if (filein != null) {
				try {
					filein.close();
				} catch (IOException e) {
					logger.error(e);
				}
			}
		}
	}

	/**
	 * The backend comes from fileinfo's save type; a null or blank one goes to the remote
	 * jackrabbit branch.
	 */
	public FileInfo getFileInfo(FileInfo fileinfo) throws FileStoreException {
		return getDownloadFileService(fileinfo.getSavetype()).downloadFile(fileinfo);
	}

	public String getLocalpath() {
		return localpath;
	}

	/**
	 * Affects only backends built after this call; the startup backend keeps the path it was built
	 * with.
	 */
	public void setLocalpath(String localpath) {
		this.localpath = localpath;
	}

	public String getPreviewserver() {
		return previewserver;
	}

	public void setPreviewserver(String previewserver) {
		this.previewserver = previewserver;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

}
