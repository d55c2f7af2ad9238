/*
 * Serves the /file endpoints that upload, download, preview, scan and print documents, mostly by
 * filling a FileInfo and passing it to FileService. Each upload handler resolves the multipart
 * request, sets the logged-in user on a FileInfo, stores each part through upLoadFile and clears
 * the user before replying. The OCR variants copy each stored file into an "invoice" folder under
 * the service's local path so the invoice recognizer can read it from disk. Download and preview
 * handlers pick the base or the exact version by the "usebase" flag, and several of them log
 * access through DocFileLogService. The HTTP session acts as shared state: "uploadprogress"
 * carries a ProgressEntity read by the progress poll, and "scanresult" holds a ScanResult that
 * scanresult writes and scanprogress hands out once.
 */
package com.dorreria.doc.controller;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.map.MapUtil;

import com.dorreria.base.common.spring.SystemControllerLog;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.PdfWaterMark;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.common.util.fileupload.ProgressEntity;
import com.dorreria.base.controller.BaseController;
import com.dorreria.base.service.BasMessageService;
import com.dorreria.doc.common.FileService;
import com.dorreria.doc.common.ocr.AipOcrCilentUtils;
import com.dorreria.doc.common.ocr.InvoiceInfo;
import com.dorreria.doc.common.persist.FileInfo;
import com.dorreria.doc.common.util.BillInfo;
import com.dorreria.doc.common.util.FileHelper;
import com.dorreria.doc.common.util.FileStoreException;
import com.dorreria.doc.common.util.ScanResult;
import com.dorreria.doc.entity.DocFileType;
import com.dorreria.doc.entity.DocFileVersion;
import com.dorreria.doc.entity.DocFormFile;
import com.dorreria.doc.service.DocFileLogService;
import com.dorreria.doc.service.DocFileService;
import com.dorreria.doc.service.DocFileTypeService;
import com.dorreria.doc.service.DocFileVersionService;
import com.dorreria.doc.service.DocFormFileService;
import com.dorreria.gen.dao.GenPanelFileDao;
import com.dorreria.gen.entity.GenForm;
import com.dorreria.gen.entity.GenPanelFile;
import com.dorreria.gen.service.GenFormService;
import com.dorreria.gen.util.FreeMarkerUtil;
import com.dorreria.sys.util.ListUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;
import org.springframework.web.servlet.ModelAndView;


/**
 * The class-level "/file" mapping prefixes every handler path below, so upload is reached as
 * /file/upload.
 */
@Controller
@RequestMapping("/file")
public class FileController extends BaseController {

    private static final Logger logger = LoggerFactory.getLogger(FileController.class);

    @Autowired
    private FileHelper fileHelper;

    @Autowired
    private FileService fileService;

    @Autowired
    private DocFileService docfileService;

    @Autowired
    private DocFileVersionService docfileversionService;

    @Autowired
    private DocFormFileService docFormFileService;

    @Autowired
    private DocFileTypeService docFileTypeService;

    @Autowired
    private GenFormService genformService;

    @Autowired
    private GenPanelFileDao genpanelfileDao;
    @Autowired
    private DocFileLogService docFileLogService;
    @Autowired
	private BasMessageService basMessageService;
    
    /**
     * getInvoiceInfo takes a local file path rather than a stream, which is why the OCR handlers
     * first write each stored file to a temporary file.
     */
    @Autowired
	private AipOcrCilentUtils aipOcrCilentUtils;

    /**
     * Renders the single-file chooser page. The scan type and file nature come from the optional
     * file type, and the page also receives the session id, the server base URL and the show
     * flags.
     */
    @RequestMapping(value = "/filechoose")
    public ModelAndView choosefile(HttpServletRequest request, FileInfo fileinfo, String fileTypeId,
            @RequestParam(value = "showlocal", defaultValue = "true") boolean showlocal,
            @RequestParam(value = "showvisual", defaultValue = "true") boolean showvisual,
            @RequestParam(value = "showscan", defaultValue = "true") boolean showscan,
            @RequestParam(value = "filtersql", defaultValue = "") String filtersql) {
        ModelAndView view = new ModelAndView();
        // Scan type stays "1" unless the file type's nature is exactly 2; for example, nature 2
        // gives "3" and nature 1 or a null nature keeps "1".
        String scantype = "1";

        // With no fileTypeId, or with an unknown one, the lookup is skipped or finds nothing, and
        // "fileNature" is left out of the model.
        if (fileTypeId != null) {
            DocFileType filetype = docFileTypeService.findDocFileType(fileTypeId);
            if (filetype != null && filetype.getFileNature() != null && filetype.getFileNature() == 2) {
                scantype = "3";
            }
            if (filetype != null && filetype.getFileNature() != null) {
                // Here fileNature goes into the model as the Integer itself, while multifile adds
                // it as a String.
                view.addObject("fileNature", filetype.getFileNature());
            }
        }
        view.setViewName("/common/filechoose");
        view.addObject("accept", request.getParameter("accept"));
        view.addObject("scantype", scantype);
        view.addObject("fileinfo", fileinfo);
        view.addObject("showlocal", showlocal);
        view.addObject("showvisual", showvisual);
        view.addObject("showscan", showscan);
        view.addObject("filtersql", filtersql);

        // The session id is handed to the page, presumably so that follow-up requests from it can
        // name the same session.
        view.addObject("jsessionid", request.getSession().getId());
        view.addObject("IOPServer", request.getRequestURL().substring(0, request.getRequestURL().indexOf(request.getServletPath())));
        return view;
    }

    /**
     * Same chooser setup as choosefile, rendered as /common/multifile. It adds the "muli" flag,
     * does not forward the "accept" parameter, and passes fileNature as a String.
     */
    @RequestMapping(value = "/multifile")
    public ModelAndView multifile(HttpServletRequest request, FileInfo fileinfo, String fileTypeId,
            @RequestParam(value = "muli", defaultValue = "true") boolean muli,
            @RequestParam(value = "showlocal", defaultValue = "true") boolean showlocal,
            @RequestParam(value = "showvisual", defaultValue = "true") boolean showvisual,
            @RequestParam(value = "showscan", defaultValue = "true") boolean showscan,
            @RequestParam(value = "filtersql", defaultValue = "") String filtersql) {
        ModelAndView view = new ModelAndView();
        String scantype = "1";

        if (fileTypeId != null) {
            DocFileType filetype = docFileTypeService.findDocFileType(fileTypeId);
            if (filetype != null && filetype.getFileNature() != null && filetype.getFileNature() == 2) {
                scantype = "3";
            }
            if (filetype != null && filetype.getFileNature() != null) {
                view.addObject("fileNature", filetype.getFileNature().toString());
            }
        }
        view.setViewName("/common/multifile");
        view.addObject("scantype", scantype);
        view.addObject("fileinfo", fileinfo);
        view.addObject("showlocal", showlocal);
        view.addObject("showvisual", showvisual);
        view.addObject("showscan", showscan);
        view.addObject("jsessionid", request.getSession().getId());
		view.addObject("filtersql", filtersql);
		view.addObject("muli", muli);
        view.addObject("IOPServer", request.getRequestURL().substring(0, request.getRequestURL().indexOf(request.getServletPath())));
        return view;
    }

    /**
     * Stores every multipart part and replies with just the version id of the last stored part. If
     * the request is not multipart, nothing is stored and the incoming versionid is returned,
     * which may be null.
     */
    @RequestMapping(value = "/multiupload")
    @ResponseBody
    public Object multiupload(HttpServletRequest request, HttpServletResponse response, FileInfo fileinfo)
            throws IllegalStateException, IOException, FileStoreException, InterruptedException, ExecutionException {
        // The user must be set before upLoadFile is called, because the same FileInfo object is
        // passed into the service.
        fileinfo.setLoginuser(getLoginUser(request));
        CommonsMultipartResolver multipartResolver = new CommonsMultipartResolver(request.getSession().getServletContext());
        if (multipartResolver.isMultipart(request)) {
            MultipartHttpServletRequest multiRequest = (MultipartHttpServletRequest) request;
            Iterator<String> iter = multiRequest.getFileNames();
            while (iter.hasNext()) {
                MultipartFile file = multiRequest.getFile(iter.next());
                // The FileInfo returned by each call is passed into the next one, so the parts are
                // chained through one object and only the last result survives.
                fileinfo = fileService.upLoadFile(file, fileinfo);
            }
            fileinfo.setLoginuser(null);
        }
        return fileinfo.getVersionid();
    }

    @RequestMapping(value = "/upload")
    @ResponseBody
    public Object upload(HttpServletRequest request, HttpServletResponse response, FileInfo fileinfo)
            throws IllegalStateException, IOException, FileStoreException, InterruptedException, ExecutionException {
        // Parts are stored only when the session already holds an "uploadprogress" entry. Without
        // it, the method still returns the success message with the FileInfo unchanged.
        Object uploadprogress = request.getSession().getAttribute("uploadprogress");
        fileinfo.setLoginuser(getLoginUser(request));
        if (uploadprogress != null) {
            ProgressEntity progress = (ProgressEntity) uploadprogress;
            // Percent moves to 96 before parsing, 97 once the part names are read, 99 after each
            // stored part and 100 at the end. uploadprogress reads this same session object, so
            // pollers see these steps.
            progress.setPercent(96);
            CommonsMultipartResolver multipartResolver = new CommonsMultipartResolver(request.getSession().getServletContext());
            if (multipartResolver.isMultipart(request)) {
                MultipartHttpServletRequest multiRequest = (MultipartHttpServletRequest) request;
                Iterator<String> iter = multiRequest.getFileNames();
                progress.setPercent(97);
                while (iter.hasNext()) {
                    MultipartFile file = multiRequest.getFile(iter.next());
                    fileinfo = fileService.upLoadFile(file, fileinfo);
                    progress.setPercent(99);
                }
                progress.setPercent(100);
                // Clearing the user matters here because the whole FileInfo is serialized into the
                // JsonMsg reply below.
                fileinfo.setLoginuser(null);
            }
        }
        return new JsonMsg(true, "上传完成", fileinfo);
    }

    /**
     * Stores each part as its own file and returns one InvoiceInfo per part. Invoice OCR runs only
     * when the "scantype" request parameter is "3"; otherwise each entry carries just the stored
     * name and version id.
     */
    @RequestMapping(value = "/multiuploadscan")
    @ResponseBody
    public Object multiuploadscan(HttpServletRequest request, HttpServletResponse response, FileInfo fileinfo)
            throws IllegalStateException, IOException, FileStoreException, InterruptedException, ExecutionException {
        fileinfo.setLoginuser(getLoginUser(request));
        List<InvoiceInfo> list = new ArrayList<>();
        CommonsMultipartResolver multipartResolver = new CommonsMultipartResolver(request.getSession().getServletContext());
        if (multipartResolver.isMultipart(request)) {
            MultipartHttpServletRequest multiRequest = (MultipartHttpServletRequest) request;
            Iterator<String> iter = multiRequest.getFileNames();
            while (iter.hasNext()) {
            	InvoiceInfo info = new InvoiceInfo(); 
            	// A fresh FileInfo for each part copies only the catalog, project and user, so the
            	// parts do not chain as they do in multiupload.
            	FileInfo fi = new FileInfo();
            	fi.setCatalogid(fileinfo.getCatalogid());
            	fi.setProjectid(fileinfo.getProjectid());
            	fi.setLoginuser(fileinfo.getLoginuser());
                MultipartFile file = multiRequest.getFile(iter.next());
                fi= fileService.upLoadFile(file, fi);
                if("3".equals(request.getParameter("scantype"))) {

                	// Reloads the stored file's info so that getIs supplies a stream of its
                	// content for the copy below.
                	fi = fileService.getFileInfo(fi);
                	// The temp name is the local path plus "/invoice/", the current millis and the
                	// base name of the upload; millis 123 and "a/scan.pdf" give
                	// <localpath>/invoice/123scan.pdf.
                	String path = fileService.getLocalpath() + "/invoice/" + System.currentTimeMillis() + FilenameUtils.getName(file.getOriginalFilename());
        			File temp = new File(path);
        			// The folder is created on demand because writeFromStream needs the parent
        			// directory to exist.
        			if (!new File(fileService.getLocalpath() + "/invoice/").exists()) {
        				new File(fileService.getLocalpath() + "/invoice/").mkdirs();
        			}

        			FileUtil.writeFromStream(fi.getIs(), path);
                	info.setFileName(file.getOriginalFilename());
                	try {
                		// The OCR result replaces info, so the file name set just above is
                		// dropped; the name and version are written again after the list add.
                		info= aipOcrCilentUtils.getInvoiceInfo(path);
						
					} catch (Exception e) {
						logger.error("发票ocr识别失败：" + e);
						// The first OCR failure ends the whole request with a failure message.
						// Parts stored before it stay stored, and the list built so far is not
						// returned.
						return new JsonMsg(false, "发票ocr识别失败：", info);
					}finally {
						// Runs on success and on failure, so the temporary copy never outlives the
						// request.
						temp.delete();
					}
                }
                // The list keeps a reference to info, so the setters on the next two lines still
                // change the entry after it was added.
                list.add(info);

            	// Overwrites any name from OCR with the stored file name and attaches the new
            	// version id.
            	info.setFileName(fi.getFilename());
            	info.setVersionid(fi.getVersionid());
            }
            fileinfo.setLoginuser(null);
        }
        return new JsonMsg(true, "发票识别成功", list);
    }
    /**
     * Same per-part flow as multiuploadscan, but OCR runs on every part whatever the scantype
     * parameter says.
     */
    @RequestMapping(value = "/multiuploadocr1")
    @ResponseBody
    public Object multiuploadocr1(HttpServletRequest request, HttpServletResponse response, FileInfo fileinfo)
            throws IllegalStateException, IOException, FileStoreException, InterruptedException, ExecutionException {
        fileinfo.setLoginuser(getLoginUser(request));
        List<InvoiceInfo> list = new ArrayList<>();
        CommonsMultipartResolver multipartResolver = new CommonsMultipartResolver(request.getSession().getServletContext());
        if (multipartResolver.isMultipart(request)) {
            MultipartHttpServletRequest multiRequest = (MultipartHttpServletRequest) request;
            Iterator<String> iter = multiRequest.getFileNames();
            while (iter.hasNext()) {
            	InvoiceInfo info = new InvoiceInfo(); 
            	FileInfo fi = new FileInfo();
            	fi.setCatalogid(fileinfo.getCatalogid());
            	fi.setProjectid(fileinfo.getProjectid());
            	fi.setLoginuser(fileinfo.getLoginuser());
                MultipartFile file = multiRequest.getFile(iter.next());
                fi= fileService.upLoadFile(file, fi);

            	fi = fileService.getFileInfo(fi);
            	String path = fileService.getLocalpath() + "/invoice/" + System.currentTimeMillis() + FilenameUtils.getName(file.getOriginalFilename());
    			File temp = new File(path);
    			if (!new File(fileService.getLocalpath() + "/invoice/").exists()) {
    				new File(fileService.getLocalpath() + "/invoice/").mkdirs();
    			}

    			FileUtil.writeFromStream(fi.getIs(), path);
            	info.setFileName(file.getOriginalFilename());
            	try {
            		info= aipOcrCilentUtils.getInvoiceInfo(path);
					
				} catch (Exception e) {
					logger.error("发票ocr识别失败：" + e);
					return new JsonMsg(false, "发票ocr识别失败：", info);
				}finally {
					temp.delete();
				}
                list.add(info);
            	info.setFileName(fi.getFilename());
            	info.setVersionid(fi.getVersionid());
            }
            fileinfo.setLoginuser(null);
        }
        return new JsonMsg(true, "发票识别成功", list);
    }
    /**
     * Single-invoice variant: parts chain through one FileInfo as in multiupload, and the reply is
     * the OCR result of the last part with the last version id. A non-multipart request gets an
     * empty InvoiceInfo.
     */
    @RequestMapping(value = "/multiuploadocr")
    @ResponseBody
    public Object multiuploadocr(HttpServletRequest request, HttpServletResponse response, FileInfo fileinfo)
            throws IllegalStateException, IOException, FileStoreException, InterruptedException, ExecutionException {
        fileinfo.setLoginuser(getLoginUser(request));
        InvoiceInfo info = new InvoiceInfo(); 
        CommonsMultipartResolver multipartResolver = new CommonsMultipartResolver(request.getSession().getServletContext());
        if (multipartResolver.isMultipart(request)) {
            MultipartHttpServletRequest multiRequest = (MultipartHttpServletRequest) request;
            Iterator<String> iter = multiRequest.getFileNames();
            while (iter.hasNext()) {
                MultipartFile file = multiRequest.getFile(iter.next());
                // Each part's upload result, refreshed by getFileInfo, becomes the input for the
                // next part's upload.
                fileinfo= fileService.upLoadFile(file, fileinfo);

            	fileinfo = fileService.getFileInfo(fileinfo);
            	String path = fileService.getLocalpath() + "/invoice/" + System.currentTimeMillis() + FilenameUtils.getName(file.getOriginalFilename());
    			File temp = new File(path);
    			if (!new File(fileService.getLocalpath() + "/invoice/").exists()) {
    				new File(fileService.getLocalpath() + "/invoice/").mkdirs();
    			}

    			FileUtil.writeFromStream(fileinfo.getIs(), path);
            	info.setFileName(file.getOriginalFilename());
            	try {
            		info= aipOcrCilentUtils.getInvoiceInfo(path);
					
				} catch (Exception e) {
					logger.error("发票ocr识别失败：" + e);
					return new JsonMsg(false, "发票ocr识别失败：", info);
				}finally {
					temp.delete();
				}
            	
            }
            fileinfo.setLoginuser(null);
        }
        // The version id is set after the loop, so it is that of the last stored part, or the
        // incoming one if nothing was stored.
        info.setVersionid(fileinfo.getVersionid());
        return new JsonMsg(true, "发票识别成功", info);
    }

    /**
     * Decodes a Base64 image from the "filestr" parameter and writes it as a JPEG into a fixed
     * directory. The name is the base of "fileName" plus a yyyyMMddHHmm stamp and ".jpg". The
     * reply body is always null.
     */
    @RequestMapping(value = "/appUpload")
    @ResponseBody
    public Object appUpload(HttpServletRequest request, HttpServletResponse response, @RequestParam(value = "fileName", defaultValue = "") String fileName)
            throws IOException {

        // The cast requires a multipart request; any other request fails here with a
        // ClassCastException.
        MultipartHttpServletRequest multiRequest = (MultipartHttpServletRequest) request;
        Iterator<String> iter = multiRequest.getFileNames();
        while (iter.hasNext()) {
            multiRequest.getFile(iter.next());
        }
        response.getOutputStream();
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet. A
        // missing "filestr" parameter makes decode throw a NullPointerException.
        java.util.Base64.Decoder decoder = java.util.Base64.getMimeDecoder();
        String imgStr = request.getParameter("filestr");
        byte[] b = decoder.decode(imgStr);
        for (int i = 0; i < b.length; ++i) {
            if (b[i] < 0) {
                b[i] += 256;
            }
        }
        Date dte = new Date();
        // The stamp is precise only to the minute, so two uploads with the same fileName within
        // one minute map to the same path, and the later one overwrites the earlier.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        String strDate = sdf.format(dte);
        OutputStream out = null;
        try {
            // keep only the name part so the image stays inside the target directory
            String imgFilePath = "D:\\app\\" + FilenameUtils.getName(fileName) + strDate + ".jpg";
            out = new FileOutputStream(imgFilePath);
            out.write(b);
            out.flush();
        } catch (Exception e) {
            logger.error("app上将照片保存本地失败", e);
            // Failures are logged and rethrown as IOException; the finally block still closes the
            // stream whenever it was opened.
            throw new IOException("app上将照片保存本地失败", e);
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return null;
    }

    /**
     * Returns the percent from the session's ProgressEntity, or 0 when no upload has registered
     * one.
     */
    @RequestMapping(value = "/uploadprogress")
    @ResponseBody
    public Object uploadprogress(HttpServletRequest request, HttpServletResponse response) throws IllegalStateException, IOException {
        Object o = request.getSession().getAttribute("uploadprogress");
        JsonMsg msg = new JsonMsg();
        if (o != null) {
            ProgressEntity progress = (ProgressEntity) request.getSession().getAttribute("uploadprogress");
            msg.setO(progress.getPercent());
        } else {
            msg.setO(0L);
        }
        return msg;
    }

    /**
     * Streams one version to the response through FileService. The access log is written only if
     * download returns without throwing.
     */
    @RequestMapping("/download")
    @ResponseBody
    @SystemControllerLog(description = "文件下载")
    public void download(HttpServletRequest request, HttpServletResponse response, Long versionid,
            @RequestParam(value = "usebase", defaultValue = "true") boolean usebase) throws FileStoreException {
        FileInfo fileinfo = new FileInfo();
        fileinfo.setLoginuser(getLoginUser(request));
        fileinfo.setVersionid(versionid);
        fileinfo.setUsebase(usebase);
		fileService.download(response, fileinfo);
        docFileLogService.saveFileLog(this.getLoginUser(request), versionid, request, "文件下载");
	}
	
	/**
	 * Version id 0 with yozo=Y creates a new empty document from a FreeMarker template instead of
	 * reading a stored file: fileType "xls" uses the Excel template and any other value the Word
	 * one.
	 */
	@RequestMapping("/download/{versionid}")
    @ResponseBody
    @SystemControllerLog(description = "文件下载")
    public void downloadForView(HttpServletRequest request, HttpServletResponse response, @PathVariable("versionid") Long versionid,
            @RequestParam(value = "usebase", defaultValue = "true") boolean usebase) throws FileStoreException {
		if(versionid.intValue() == 0 && "Y".equals(request.getParameter("yozo"))) {
			String fileType = request.getParameter("fileType");
			FreeMarkerUtil.instance().generFile(request, response, "xls".equals(fileType)?"/template/newexcel.ftl":"/template/newword.ftl", request.getParameter("fileName"), MapUtil.<String,Object>of("fileType", fileType));
			return;
		}
        FileInfo fileinfo = new FileInfo();
        fileinfo.setLoginuser(getLoginUser(request));
        fileinfo.setVersionid(versionid);
        fileinfo.setUsebase(usebase);
		fileService.download(response, fileinfo);
        docFileLogService.saveFileLog(this.getLoginUser(request), versionid, request, "文件下载");
    }

    /**
     * Streams a help file chosen only by the "filename" parameter, with no login user attached.
     */
    @RequestMapping("/downloadhelpfile")
    @ResponseBody
    public void helpfile(HttpServletRequest request, HttpServletResponse response, String filename) throws FileStoreException {
        fileService.downloadhelpfile(filename, response);
    }

    /**
     * Builds the preview page model from the version record: the app type (APP_TYPE_IOP when the
     * record has none), the storage UUID, the original name and its extension, plus the preview
     * server address.
     */
    @RequestMapping(value = "/preview")
    @ResponseBody
    @SystemControllerLog(description = "文件预览")
    public ModelAndView preview(HttpServletRequest request, Long versionid,
            @RequestParam(value = "usebase", defaultValue = "true") boolean usebase,
            @RequestParam(value = "download", defaultValue = "true") boolean download) throws Exception {
        ModelAndView view = new ModelAndView();
        view.setViewName("/common/preview");
        FileInfo fileinfo = new FileInfo();
        fileinfo.setLoginuser(getLoginUser(request));
        fileinfo.setVersionid(versionid);
        fileinfo.setUsebase(usebase);
        DocFileVersion version = null;
        // usebase true resolves the base version for the given id; false loads exactly that
        // version.
        if (fileinfo.isUsebase()) {
            version = docfileversionService.findBaseVersionByVersionid(fileinfo.getVersionid());
        } else {
            version = docfileversionService.findDocFileVersion(fileinfo.getVersionid());
        }
        fileinfo.setAppType(version.getAppType() == null ? SysContent.APP_TYPE_IOP : version.getAppType());
        fileinfo.setUUID(version.getUUID());
        fileinfo.setFilename(version.getOriginalName());
        view.addObject("fileinfo", fileinfo);
        view.addObject("download", download);
        view.addObject("ext", FilenameUtils.getExtension(version.getOriginalName()));
        view.addObject("previewServer", fileService.getPreviewserver());
        docFileLogService.saveFileLog(this.getLoginUser(request), versionid, request, "文件预览");
        return view;
    }

    /**
     * Asks FileService to prepare a preview, waits for the conversion status to settle, then
     * streams the preview. viewfile runs even when the wait ends on failure or timeout.
     */
    @RequestMapping(value = "/viewFile/{versionid}")
    @ResponseBody
    public void previewFile(HttpServletRequest request, HttpServletResponse response, @PathVariable("versionid") Long versionid,
            @RequestParam(value = "usebase", defaultValue = "true") boolean usebase) throws Exception {
        FileInfo fileinfo = new FileInfo();
        fileinfo.setLoginuser(getLoginUser(request));
        fileinfo.setVersionid(versionid);
        fileinfo.setUsebase(usebase);
        fileinfo = fileService.preview(fileinfo);
        DocFileVersion version = null;
        // poll until the conversion status is 1, a failure (below 0) or no status is set, for at most two minutes
        long deadline = System.currentTimeMillis() + 120000L;
        do {
	        if (fileinfo.isUsebase()) {
	            version = docfileversionService.findBaseVersionByVersionid(fileinfo.getVersionid());
	        } else {
	            version = docfileversionService.findDocFileVersion(fileinfo.getVersionid());
	        }
	        // The sleep comes after each read, so the loop waits at least 100 ms even when the
	        // status is already final; the two-minute cap allows about 1200 reads.
	        Thread.sleep(100L);
        } while (version.getConvertStatus() != null && version.getConvertStatus() >= 0L && 1L != version.getConvertStatus()
                && System.currentTimeMillis() < deadline);
        fileService.viewfile(response, fileinfo);
    }

    /**
     * Waits for the preview conversion like previewFile, stamps the preview PDF with a watermark
     * and streams the stamped copy back.
     */
    @RequestMapping(value = "/loadContractFile/{versionid}")
    public void loadContractFile(HttpServletRequest request, HttpServletResponse response, @PathVariable("versionid") Long versionid,
            @RequestParam(value = "usebase", defaultValue = "true") boolean usebase) throws Exception {
        String pmconId = request.getParameter("pmconId");
        FileInfo fileinfo = new FileInfo();
        fileinfo.setLoginuser(getLoginUser(request));
        fileinfo.setVersionid(versionid);
        fileinfo.setUsebase(usebase);
        fileinfo = fileService.preview(fileinfo);
        DocFileVersion version = null;
        // poll until the conversion status is 1, a failure (below 0) or no status is set, for at most two minutes
        long deadline = System.currentTimeMillis() + 120000L;
        do {
            if (fileinfo.isUsebase()) {
                version = docfileversionService.findBaseVersionByVersionid(fileinfo.getVersionid());
            } else {
                version = docfileversionService.findDocFileVersion(fileinfo.getVersionid());
            }
            Thread.sleep(100L);
        } while (version.getConvertStatus() != null && version.getConvertStatus() >= 0L && 1L != version.getConvertStatus()
                && System.currentTimeMillis() < deadline);

		String path = fileService.getLocalpath() + "/temp/pdf/";
		// The output name strips the temp PDF folder from the preview path. With local path /data,
		// preview path /data/temp/pdf/7.pdf gives 7.pdf, and the output is written to
		// /data/temp/pdf/wartermark_7.pdf.
		String filename = version.getPreviewPath().replace(path, "");
		String outputFile = path + "wartermark_" + filename;
		// Watermark text embeds the form code, version id and contract id; version 7 with pmconId
		// 9 gives {formCode:"PmPmcon",id:7,pmconId:9}, and a missing pmconId becomes "null".
		PdfWaterMark.waterMark(version.getPreviewPath(), outputFile, "{formCode:\"PmPmcon\",id:"+versionid+",pmconId:"+pmconId+"}");

		File file = new File(outputFile);
		FileInputStream inputStream = FileUtils.openInputStream(file);
		try {
			response.addHeader("Content-Length", "" + FileUtils.sizeOf(file));
			String agent = request.getHeader("User-Agent");

			if (agent != null) {
				agent = agent.toLowerCase();
				// The disposition header is set only for agents containing "msie", or containing
				// "rv" but not "firefox". For those agents, the GBK bytes of the name are reread
				// as ISO-8859-1, and other browsers get no disposition header.
				if (((agent.indexOf("msie") != -1)) || (((agent.indexOf("rv") != -1) && (agent.indexOf("firefox") == -1)))) {
					response.setHeader("Content-Disposition", "attachment;filename=" + new String(filename.getBytes("gbk"), "iso-8859-1"));
				}
			}
			// Copies the file in 1 KB chunks; flush pushes the buffered remainder to the response
			// before the method returns.
			BufferedOutputStream out = new BufferedOutputStream(response.getOutputStream());
			byte[] buffer = new byte[1024];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			inputStream.close();
		} catch (IOException e) {
			logger.error("文件ID：" + fileinfo.getVersionid() + "   " + "文件读取失败！");
			// An IOException becomes a FileStoreException that names the version id.
			throw new FileStoreException("文件ID：" + fileinfo.getVersionid() + "   " + "文件读取失败！");
		} finally {
			inputStream.close();
		}
    }

    /**
     * Reports conversion state for polling clients. o=1 means converted, but only if a preview
     * path is also set; -1 and -2 are the two failure kinds; any other state, including null or
     * status 1 with no path, returns success=false.
     */
    @RequestMapping(value = "/convertprogress")
    @ResponseBody
    public Object convertprogress(HttpServletRequest request, Long versionid,
            @RequestParam(value = "usebase", defaultValue = "true") boolean usebase) throws FileStoreException {
        JsonMsg msg = new JsonMsg();
        FileInfo fileinfo = new FileInfo();
        fileinfo.setLoginuser(getLoginUser(request));
        fileinfo.setVersionid(versionid);
        fileinfo.setUsebase(usebase);
        DocFileVersion version = null;
        if (fileinfo.isUsebase()) {
            version = docfileversionService.findBaseVersionByVersionid(fileinfo.getVersionid());
        } else {
            version = docfileversionService.findDocFileVersion(fileinfo.getVersionid());
        }
        if (version.getConvertStatus()!=null && 1L == version.getConvertStatus() && StrKit.notBlank(version.getPreviewPath())) {
            msg.setSuccess(true);
            msg.setMsg("文档转换成功");
            msg.setO(1);
        } else if (version.getConvertStatus()!=null && -1L == version.getConvertStatus()) {
            msg.setSuccess(true);
            msg.setMsg("文档转换失败,请联系管理员");
            msg.setO(-1);
        } else if (version.getConvertStatus()!=null && -2L == version.getConvertStatus()) {
            msg.setSuccess(true);
            msg.setMsg("文档转换出错,请联系管理员");
            msg.setO(-2);
        } else {
            msg.setSuccess(false);
        }
        return msg;
    }

    /**
     * The {previewname} path segment is not read. The preview file name comes from the "filename"
     * request parameter, and streaming is left to viewfile.
     */
    @RequestMapping("/viewfile/{previewname}")
    @ResponseBody
    public void preview(HttpServletRequest request, HttpServletResponse response, String filename, Long versionid,
            @RequestParam(value = "usebase", defaultValue = "true") boolean usebase) throws FileStoreException, FileNotFoundException {
        FileInfo fileinfo = new FileInfo();
        fileinfo.setLoginuser(getLoginUser(request));
        fileinfo.setVersionid(versionid);
        fileinfo.setUsebase(usebase);
        fileinfo.setPreviewfilename(filename);
        fileService.viewfile(response, fileinfo);
    }

    /**
     * Same inputs as the preview stream above, but delegated to viewPic for image output.
     */
    @RequestMapping("/viewPic")
    @ResponseBody
    public void viewPic(HttpServletRequest request, HttpServletResponse response, String filename, Long versionid,
            @RequestParam(value = "usebase", defaultValue = "true") boolean usebase) throws FileStoreException, FileNotFoundException {
        FileInfo fileinfo = new FileInfo();
        fileinfo.setLoginuser(getLoginUser(request));
        fileinfo.setVersionid(versionid);
        fileinfo.setUsebase(usebase);
        fileinfo.setPreviewfilename(filename);
        fileService.viewPic(response, fileinfo);
    }

    /**
     * Pages files for the chooser, with defaults of catalog 0, page 1 and 50 rows; the filtersql
     * text and the sort options go to the service as given.
     */
    @RequestMapping("/pagechoosefile")
    @ResponseBody
    public Object pageChoosefile(@RequestParam(value = "catalogid", defaultValue = "0") Long catalogid,
            @RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page,
            @RequestParam(value = "rows", defaultValue = "50") int rows, @RequestParam(value = "filtersql", defaultValue = "") String filtersql,
            String sort, String order) throws FileStoreException {
        return docfileService.pageChoosefile(catalogid, search, filtersql, page, rows, sort, order);
    }

    /**
     * Same paging defaults as pageChoosefile, delegated to pageEdocfile.
     */
    @RequestMapping("/pageEdocfile")
    @ResponseBody
    public Object pageEdocfile(@RequestParam(value = "catalogid", defaultValue = "0") Long catalogid,
            @RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page,
            @RequestParam(value = "rows", defaultValue = "50") int rows, @RequestParam(value = "filtersql", defaultValue = "") String filtersql,
            String sort, String order) throws FileStoreException {
        return docfileService.pageEdocfile(catalogid, search, filtersql, page, rows, sort, order);
    }

    /**
     * Returns whatever fileService.retrieve finds for the search text, wrapped as a success
     * message.
     */
    @RequestMapping(value = "/testsearch")
    @ResponseBody
    public Object testsearch(@RequestParam(value = "search", defaultValue = "") String search) throws FileStoreException {
        List<String> list = fileService.retrieve(search);
        return new JsonMsg(true, "成功", list);
    }

    @RequestMapping("/testscan")
    @ResponseBody
    public Object testscan(String sessionid) throws FileStoreException {
        SysUtils.testPostHttp(sessionid);
        return new JsonMsg();
    }

    /**
     * One-shot read: it returns false until scanresult has stored a result, then returns that
     * result and removes it, so the next poll returns false again.
     */
    @RequestMapping("/scanprogress")
    @ResponseBody
    public Object scanprogress(HttpServletRequest request) throws FileStoreException {
        Object o = request.getSession().getAttribute("scanresult");
        if (o == null) {
            return new JsonMsg(false);
        }
        ScanResult result = (ScanResult) o;
        request.getSession().removeAttribute("scanresult");
        return new JsonMsg(true, "成功", result);
    }

    /**
     * Receives a scan result and leaves it in the session for scanprogress. Code 1 first saves
     * file versions: with scan type 3, one per bill, with the new version id written back into
     * each bill; otherwise one version for the whole scan, recorded as a new BillInfo so clients
     * always read the bill list.
     */
    @RequestMapping(value = "/scanresult")
    @ResponseBody
    public Object scanresult(HttpServletRequest request, @RequestBody ScanResult scanresult) throws FileStoreException, IllegalStateException,
            IOException, InterruptedException, ExecutionException {
        //扫描成功
        if (scanresult.getResultcode() == 1L) {
            if (scanresult.getScantype() != null && scanresult.getScantype() == 3) {
                for (BillInfo billinfo : scanresult.getBillist()) {
                    FileInfo fileinfo = new FileInfo();
                    fileinfo.setCatalogid(scanresult.getCatalogid());
                    fileinfo.setLoginuser(getLoginUser(request));
                    fileinfo.setProjectid(scanresult.getProjectid());
                    fileinfo.setStanderfileid(scanresult.getStanderfileid());
                    fileinfo.setFilename(billinfo.getFilename());
                    fileinfo.setUUID(billinfo.getUuid());
                    fileinfo.setAppType(SysContent.APP_TYPE_TIMS);
                    fileinfo = fileService.saveFileVersion(fileinfo);
                    billinfo.setVersionid(fileinfo.getVersionid());
                }
            } else {
                // A blank file name falls back to the scan UUID plus ".zip"; UUID "abc" gives
                // "abc.zip".
                scanresult.setFilename(StrKit.isBlank(scanresult.getFilename()) ? scanresult.getUuid() + ".zip" : scanresult.getFilename());
                FileInfo fileinfo = new FileInfo();
                fileinfo.setVersionid(scanresult.getVersionid());
                fileinfo.setCatalogid(scanresult.getCatalogid());
                fileinfo.setLoginuser(getLoginUser(request));
                fileinfo.setProjectid(scanresult.getProjectid());
                fileinfo.setStanderfileid(scanresult.getStanderfileid());
                fileinfo.setFilename(scanresult.getFilename());
                fileinfo.setUUID(scanresult.getUuid());
                fileinfo.setAppType(SysContent.APP_TYPE_TIMS);
                fileinfo = fileService.saveFileVersion(fileinfo);
                BillInfo billinfo = new BillInfo();
                billinfo.setVersionid(fileinfo.getVersionid());
                billinfo.setUuid(fileinfo.getUUID());
                billinfo.setFilename(fileinfo.getFilename());
                scanresult.addBillInfo(billinfo);
            }
            // Storing the result after the bills have been filled lets scanprogress hand out the
            // version ids along with it.
            request.getSession().setAttribute("scanresult", scanresult);
        } else if (scanresult.getResultcode() == 0L) {
            // 取消扫描
            request.getSession().setAttribute("scanresult", scanresult);
        } else {
            // 扫描失败
            request.getSession().setAttribute("scanresult", scanresult);
        }
        return new JsonMsg();
    }

    /**
     * A blank search skips the query and renders an empty PageObject.
     */
    @RequestMapping(value = "/docQuery")
    @ResponseBody
    public ModelAndView docQuery(String search, @RequestParam(value = "page", defaultValue = "1") int page,
            @RequestParam(value = "rows", defaultValue = "20") int rows) throws FileStoreException {
        ModelAndView view = new ModelAndView();
        PageObject pageobject = new PageObject();
        if (StrKit.notBlank(search)) {
            pageobject = docfileversionService.docQuery(search, page, rows);
        }
        view.setViewName("/doc/DocQuery");
        view.addObject("page", pageobject);
        view.addObject("search", search);
        return view;
    }

    /**
     * Loads the exact version; an unknown id renders the "404" view. A known id shows the owning
     * file, all of that file's versions and the forms that reference this version.
     */
    @RequestMapping(value = "/viewfileByVersionId")
    @ResponseBody
    public ModelAndView viewfileByVersionId(Long versionid) throws FileStoreException {
        ModelAndView view = new ModelAndView();
        DocFileVersion fileVersion = docfileversionService.findDocFileVersion(versionid);
        if (fileVersion != null) {
            Object file = docfileService.findDocFileObject(fileVersion.getFileId());
            List<Object> versionlist = docfileversionService.listVersionByFileId(fileVersion.getFileId());
            List<Object> quotelist = docFormFileService.findFormFileByFileVersionId(versionid);
            view.setViewName("/common/viewfileDetail");
            view.addObject("file", file);
            view.addObject("versionlist", versionlist);
            view.addObject("quotelist", quotelist);
        } else {
            view.setViewName("404");
        }
        return view;
    }

    /**
     * Gathers the office-format files attached to the form record across the panel's in-use file
     * types, plus the names of the printers.
     */
    @RequestMapping("/printfiles")
    @ResponseBody
    public ModelAndView printfiles(String formcode, String Panelid, String PK) throws FileStoreException {
        ModelAndView view = new ModelAndView();
        List<DocFormFile> formfilelist = new ArrayList<>();
        GenForm form = genformService.findGenFormByCode(formcode);
        // Only panel entries marked "Y" are read, in display order, and that order carries into
        // the printable list.
        List<GenPanelFile> filelist = genpanelfileDao.findByPanelIdAndIsUseOrderByDisplayNo(Panelid, "Y");
        for (GenPanelFile panelfile : filelist) {
            List<DocFormFile> files = docFormFileService.listFormFileByPK(form.getId(), panelfile.getFileTypeId(), PK);
            for (DocFormFile file : files) {
                if (fileHelper.isOffice(file.getOriginalName())) {//只支持这几种格式
                    formfilelist.add(file);
                }
            }
        }
        //获取打印机
        List<String> printerlist = new ArrayList<>();
        // Null flavor and null attributes return every print service visible to the server's JVM,
        // so these are the server's printers.
        PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
        for (PrintService p : services) {
            printerlist.add(p.getName());
        }
        view.setViewName("/common/printPanelFiles");
        view.addObject("formfilelist", formfilelist);
        view.addObject("printerlist", printerlist);
        return view;
    }

    /**
     * Picks files in one of three ways: by a single file type when fileTypeId is non-blank, by the
     * panel's file types when Panelid is given, or else all files of the form and record.
     */
    @RequestMapping("/choosedownloadfiles")
    @ResponseBody
    public ModelAndView choosedownloadfiles(String formcode, String Panelid, String PK, String fileTypeId, Long versionId) throws FileStoreException {
        ModelAndView view = new ModelAndView();
        List<DocFormFile> formfilelist = new ArrayList<>();
        GenForm form = genformService.findGenFormByCode(formcode);
        if (StringUtils.isNotBlank(fileTypeId)) {
            if ("EdocApply".equals(formcode)) {
                // For the EdocApply form, the looked-up form's id is replaced by a fixed id before
                // listing files.
                form.setId("1101580");
            }
            formfilelist = docFormFileService.listFormFileByPK(form.getId(), fileTypeId, PK);
        } else if (StringUtils.isNotBlank(Panelid)) {
            List<GenPanelFile> filelist = genpanelfileDao.findByPanelIdAndIsUseOrderByDisplayNo(Panelid, "Y");
			List<String> dealActIds = basMessageService.getApproActs(PK,formcode);
            for (GenPanelFile panelfile : filelist) {
                // A type is hidden only if its hidden-act list is non-blank and contains every act
                // from getApproActs. With hiddenAct "A,B", acts [A] hide it and acts [A,C] show
                // it; an empty act list keeps it hidden.
                boolean hide = StringUtils.isNotBlank(panelfile.getHiddenAct());
				for(String dealActId:dealActIds) {
					if(!(","+panelfile.getHiddenAct()+",").contains(","+dealActId+",")) {
						hide = false;
						break;
					}
				}
				if(!hide) {
					List<DocFormFile> files = docFormFileService.listFormFileByPK(form.getId(), panelfile.getFileTypeId(), PK);
					formfilelist.addAll(files);
				}
            }
        } else {
            formfilelist = docFormFileService.findByFormCodeAndPrimaryKey(form.getFormCode(), PK);
        }
        view.setViewName("/common/choosedownloadFiles");
        view.addObject("formfilelist", formfilelist);
        return view;
    }

    /**
     * Uses the same selection as choosedownloadfiles but without hiding panel types, and returns
     * the file list as JSON.
     */
    @RequestMapping("/getdownloadcount")
    @ResponseBody
    public Object getdownloadcount(String formcode, String Panelid, String PK, String fileTypeId) throws FileStoreException {
        List<DocFormFile> formfilelist = new ArrayList<>();
        GenForm form = genformService.findGenFormByCode(formcode);
        // Unlike choosedownloadfiles, this checks only for null, so an empty fileTypeId still
        // takes the single-type branch.
        if (fileTypeId != null) {
            if ("EdocApply".equals(formcode)) {
                form.setId("1101580");
            }
            formfilelist = docFormFileService.listFormFileByPK(form.getId(), fileTypeId, PK);
        } else if (StringUtils.isNotBlank(Panelid)) {
            List<GenPanelFile> filelist = genpanelfileDao.findByPanelIdAndIsUseOrderByDisplayNo(Panelid, "Y");
            for (GenPanelFile panelfile : filelist) {
                List<DocFormFile> files = docFormFileService.listFormFileByPK(form.getId(), panelfile.getFileTypeId(), PK);
                formfilelist.addAll(files);
            }
        } else {
            formfilelist = docFormFileService.findByFormCodeAndPrimaryKey(form.getFormCode(), PK);
        }
        return new JsonMsg(true, "", formfilelist);
    }

    /**
     * Converts the versionids string to Long ids with ListUtils and lets FileService write every
     * listed version to one response.
     */
    @RequestMapping("/downloadfiles")
    @ResponseBody
    public void downloadfiles(HttpServletResponse response, String versionids) throws FileStoreException {
        fileService.downloadFiles(response, ListUtils.stringToListWithLong(versionids));
    }

    /**
     * Redirects to the external preview server and passes it a download URL for the base version.
     * The URL is Base64-encoded from its UTF-8 bytes and then URL-encoded.
     */
    @RequestMapping("/previewfile")
    public Object previewfile(HttpServletRequest request, HttpServletResponse response, Long versionId)
            throws FileStoreException, UnsupportedEncodingException {
        String apppath = null;
		// A server URL of "-" means none is configured, so the base is cut from the request URL as
		// in choosefile.
		if (!"-".equals(fileService.getServerUrl())) {
			apppath = fileService.getServerUrl();
		}else {
			apppath = request.getRequestURL().substring(0, request.getRequestURL().indexOf(request.getServletPath()));
        }
        DocFileVersion version =  docfileversionService.findBaseVersionByVersionid(versionId);
        String url = apppath + "/file/download/" + version.getVersionId() + "." + FilenameUtils.getExtension(version.getOriginalName())+"?versionid="+version.getVersionId()+"&usebase=true";
        // In a @Controller method without @ResponseBody, a returned "redirect:" string makes
        // Spring send a redirect to the rest of the string.
        return "redirect:" + fileService.getPreviewserver() + "/onlinePreview?url="+URLEncoder.encode(Base64.encodeBase64String(url.getBytes("UTF-8")),"utf-8");
    }
}
