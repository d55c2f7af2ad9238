/*
 * Stateless file-name helpers. They strip whitespace, pick a path that does not clash with an
 * existing file, classify names by extension against two fixed lists, and swap an extension for
 * pdf.
 */
package com.dorreria.doc.common.util;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.springframework.stereotype.Component;

/**
 * 文件名与文件类型的辅助方法
 */
@Component
public class FileHelper {

	// 需先转换为pdf才能预览的office文件
	private static final List<String> OFFICE_EXTS = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx");

	// 浏览器可直接预览的文件
	private static final List<String> PREVIEW_EXTS = Arrays.asList("pdf", "txt", "html", "htm", "jpg", "jpeg", "png", "gif", "bmp", "ico");

	/**
	 * 去掉文件名中的空白字符
	 */
	public String replaceBlank(String filename) {
		if (filename == null) {
			return null;
		}
		// \s matches spaces, tabs and line breaks anywhere in the name, so "my file .doc" becomes
		// "myfile.doc".
		return filename.replaceAll("\\s", "");
	}

	/**
	 * 取得要写入的文件；同名文件已存在时在文件名后加序号，如 a.doc 变为 a_1.doc
	 */
	public File generFile(String filepath) {
		File file = new File(filepath);
		if (!file.exists()) {
			return file;
		}
		String dir = file.getParent();
		String base = FilenameUtils.getBaseName(file.getName());
		String ext = FilenameUtils.getExtension(file.getName());
		int i = 1;
		// If dir/a.doc exists, this tries a_1.doc, then a_2.doc, and so on until a name is free; a
		// name with no extension, such as notes, becomes notes_1.
		do {
			String name = base + "_" + i + (ext.isEmpty() ? "" : "." + ext);
			// getParent is null for a bare name like a.doc, so the candidate then stays relative
			// to the working directory.
			file = dir == null ? new File(name) : new File(dir, name);
			i++;
		} while (file.exists());
		return file;
	}

	/**
	 * 是否有读取文件的权限；文件不单独设权限，登录用户都可读取
	 */
	public boolean hasPermissions() {
		return true;
	}

	/**
	 * 是否为office文件（预览前需转换为pdf）
	 */
	public boolean isOffice(String filename) {
		// The extension is compared in lower case, so Report.DOCX counts; a name with no dot gives
		// an empty extension and returns false.
		return filename != null && OFFICE_EXTS.contains(FilenameUtils.getExtension(filename).toLowerCase());
	}

	/**
	 * 是否为浏览器可直接预览的文件
	 */
	public boolean canPreview(String filename) {
		return filename != null && PREVIEW_EXTS.contains(FilenameUtils.getExtension(filename).toLowerCase());
	}

	/**
	 * 把文件扩展名换为pdf
	 */
	public String changeExtPdf(String filename) {
		if (filename == null) {
			return null;
		}
		// Only the last extension is replaced, so a.tar.xls becomes a.tar.pdf; a name without an
		// extension just gets .pdf appended.
		return FilenameUtils.removeExtension(filename) + ".pdf";
	}
}
