/*
 * Serializable holder for one scan reply, with the bills found added one at a time.
 */
package com.dorreria.doc.common.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 扫描客户端回传的扫描结果，保存后放入会话供页面读取
 */
@Getter
@Setter
public class ScanResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long resultcode; // 1-扫描成功 0-取消扫描 其他-扫描失败
	private Long scantype; // 扫描类型，3-单据扫描
	private String catalogid; // 专题目录编号
	private Long projectid; // 项目编号
	private Long standerfileid; // 基础文件编号
	private Long versionid; // 文件版本ID
	private String filename; // 文件名称
	private String uuid; // 存储标识
	private List<BillInfo> billist = new ArrayList<BillInfo>(); // 扫描出的单据

	/**
	 * Recreates the list if a setter left it null, so adding a bill never fails on a null list.
	 */
	public void addBillInfo(BillInfo billinfo) {
		if (billist == null) {
			billist = new ArrayList<BillInfo>();
		}
		billist.add(billinfo);
	}
}
