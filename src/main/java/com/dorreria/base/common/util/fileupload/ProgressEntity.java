/*
 * Mutable upload-progress snapshot with plain getters and setters. percent is a stored field and
 * is not computed from pBytesRead and pContentLength in this class, so whatever updates the
 * snapshot must set every field itself.
 */
package com.dorreria.base.common.util.fileupload;

import java.io.Serializable;

/**
 * 上传进度，放在会话属性 "uploadprogress" 中：已读字节数、总字节数、当前文件序号和百分比。
 */
public class ProgressEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private long pBytesRead;
	private long pContentLength;
	private int pItems;
	private int percent;

	public long getpBytesRead() {
		return pBytesRead;
	}

	public void setpBytesRead(long pBytesRead) {
		this.pBytesRead = pBytesRead;
	}

	public long getpContentLength() {
		return pContentLength;
	}

	public void setpContentLength(long pContentLength) {
		this.pContentLength = pContentLength;
	}

	public int getpItems() {
		return pItems;
	}

	public void setpItems(int pItems) {
		this.pItems = pItems;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}
}
