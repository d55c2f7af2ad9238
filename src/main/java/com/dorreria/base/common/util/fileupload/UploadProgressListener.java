/*
 * Commons FileUpload progress callback that mirrors the byte counts and item index into a
 * ProgressEntity kept in the HTTP session under "uploadprogress", so another request on the same
 * session can read the upload's state while it is still running.
 */
package com.dorreria.base.common.util.fileupload;

import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.ProgressListener;

public class UploadProgressListener implements ProgressListener {
	private HttpSession session;

	public UploadProgressListener() {
	}

	/**
	 * Puts a fresh ProgressEntity into the session here, so update can find an object under that
	 * key on its first call.
	 */
	public UploadProgressListener(HttpSession _session) {
		session = _session;
		ProgressEntity ps = new ProgressEntity();
		session.setAttribute("uploadprogress", ps);
	}

	/**
	 * Relies on the session and attribute set by the one-argument constructor, and writes the same
	 * object back under the same key after each change.
	 */
	public void update(long pBytesRead, long pContentLength, int pItems) {
		ProgressEntity ps = (ProgressEntity) session
				.getAttribute("uploadprogress");
		ps.setpBytesRead(pBytesRead);
		ps.setpContentLength(pContentLength);
		ps.setpItems(pItems);
		session.setAttribute("uploadprogress", ps);
	}
}
