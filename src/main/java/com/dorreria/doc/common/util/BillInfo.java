/*
 * Serializable record of one scanned bill: its file name, storage identifier and the version id
 * assigned after saving.
 */
package com.dorreria.doc.common.util;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 扫描结果中的一张单据：文件名、存储标识和保存后的版本号
 */
@Getter
@Setter
public class BillInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String filename; // 文件名称
	private String uuid; // 存储标识
	private Long versionid; // 保存后的文件版本ID
}
