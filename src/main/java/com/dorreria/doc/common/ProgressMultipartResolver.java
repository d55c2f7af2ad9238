/*
 * Parses multipart uploads with Commons FileUpload, using size limits from the Spring multipart
 * settings and a progress listener bound to the caller's HTTP session. The constructor fixes the
 * limits once. Each parseRequest call builds a fresh ServletFileUpload, copies those limits onto
 * it and parses the request. FileUpload failures are turned into Spring multipart exceptions.
 */
package com.dorreria.doc.common;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.unit.DataSize;
import org.springframework.web.multipart.MaxUploadSizeExceededException;
import org.springframework.web.multipart.MultipartException;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

import com.dorreria.base.common.util.fileupload.UploadProgressListener;

/**
 * 文件上传解析：每次上传把 UploadProgressListener 挂到会话上（会话属性 "uploadprogress"），
 * /file/upload 与 /file/uploadprogress 读取其中的进度。
 */
@Component("multipartResolver")
public class ProgressMultipartResolver extends CommonsMultipartResolver {

	/**
	 * Both sizes default to 100MB when the properties are absent; toBytes turns 100MB into
	 * 104857600 bytes, which becomes both the whole-request limit and the per-file limit.
	 */
	public ProgressMultipartResolver(@Value("${spring.servlet.multipart.max-request-size:100MB}") DataSize maxRequestSize,
			@Value("${spring.servlet.multipart.max-file-size:100MB}") DataSize maxFileSize) {
		setMaxUploadSize(maxRequestSize.toBytes());
		setMaxUploadSizePerFile(maxFileSize.toBytes());
		setDefaultEncoding("UTF-8");
	}

	@Override
	protected MultipartParsingResult parseRequest(HttpServletRequest request) throws MultipartException {
		// Uses the request's character encoding, or the UTF-8 default set in the constructor when
		// the request names none.
		String encoding = determineEncoding(request);
		// A new upload object per request lets each request carry its own listener; the shared one
		// from getFileUpload() only supplies the limits.
		ServletFileUpload upload = new ServletFileUpload(getFileItemFactory());
		upload.setSizeMax(getFileUpload().getSizeMax());
		upload.setFileSizeMax(getFileUpload().getFileSizeMax());
		upload.setHeaderEncoding(encoding);
		// getSession() creates a session when none exists, so every upload gets one to report
		// progress into.
		upload.setProgressListener(new UploadProgressListener(request.getSession()));
		try {
			List<FileItem> fileItems = upload.parseRequest(request);
			return parseFileItems(fileItems, encoding);
		} catch (FileUploadBase.SizeLimitExceededException ex) {
			// The whole request exceeded the total limit, so the exception carries that limit.
			throw new MaxUploadSizeExceededException(upload.getSizeMax(), ex);
		} catch (FileUploadBase.FileSizeLimitExceededException ex) {
			// A single file exceeded the per-file limit, so the exception carries that limit
			// instead.
			throw new MaxUploadSizeExceededException(upload.getFileSizeMax(), ex);
		} catch (FileUploadException ex) {
			// Both size exceptions are FileUploadException subclasses, so they must be caught
			// before this general case.
			throw new MultipartException("Failed to parse multipart servlet request", ex);
		}
	}
}
