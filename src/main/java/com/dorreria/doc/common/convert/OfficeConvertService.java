/*
 * Stand-in for the office-to-PDF conversion server the original service handed preview jobs to.
 * That server can't be had here. This class sends the document only to a server named by the
 * setting `office.convert.url` (meant to point at this machine): the file is posted as form field
 * "file" and the answer body is taken as the PDF. With no `office.convert.url` set, no conversion
 * is done and the version's convert status is set to -1 (reported as "文档转换失败").
 */
package com.dorreria.doc.common.convert;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;

import com.dorreria.doc.common.persist.FileInfo;
import com.dorreria.doc.entity.DocFileVersion;
import com.dorreria.doc.service.DocFileVersionService;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * office文件转换为pdf预览文件；转换状态记在文件版本上：1-成功 -1-未转换 -2-转换出错
 */
@Component
@Transactional
public class OfficeConvertService {

	private static final Logger logger = LoggerFactory.getLogger(OfficeConvertService.class);

	@Value("${office.convert.url:}")
	private String convertUrl;

	@Autowired
	private DocFileVersionService docfileversionService;

	/**
	 * 转换 fileinfo.temppath 处的文件，结果写到 fileinfo.viewpath，并登记到文件版本
	 */
	public void addConvert(FileInfo fileinfo) {
		DocFileVersion version = fileinfo.isUsebase() ? docfileversionService.findBaseVersionByVersionid(fileinfo.getVersionid())
				: docfileversionService.findDocFileVersion(fileinfo.getVersionid());
		if (version == null) {
			return;
		}
		File source = new File(fileinfo.getTemppath());
		if (StringUtils.isBlank(convertUrl)) {
			logger.warn("未配置文档转换服务(office.convert.url)，文件未转换：" + fileinfo.getFilename());
			version.setConvertStatus(-1L);
		} else {
			try {
				HttpResponse response = HttpRequest.post(convertUrl).form("file", source).timeout(120000).execute();
				if (!response.isOk()) {
					throw new IllegalStateException("转换服务返回状态 " + response.getStatus());
				}
				File target = new File(fileinfo.getViewpath());
				FileUtils.writeByteArrayToFile(target, response.bodyBytes());
				version.setPreviewPath(target.getPath());
				version.setConvertStatus(1L);
			} catch (Exception e) {
				logger.error("文档转换出错：" + fileinfo.getFilename(), e);
				version.setConvertStatus(-2L);
			}
		}
		docfileversionService.saveDocFileVersion(version);
		FileUtils.deleteQuietly(source);
	}
}
