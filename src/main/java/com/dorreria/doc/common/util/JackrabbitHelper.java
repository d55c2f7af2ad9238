/*
 * Stores and searches files in a JCR repository under one named folder node below the root.
 * writerBinProperty looks up that folder, creating and saving it on first use. It then adds a file
 * node with a resource child holding the MIME type, modification time and binary data.
 * fullTextSearchForNode queries the resource nodes under the same folder and maps each hit back to
 * its file node. The caller supplies the Session.
 */
package com.dorreria.doc.common.util;

import com.dorreria.doc.common.persist.FileInfo;

import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import javax.jcr.Binary;
import javax.jcr.Node;
import javax.jcr.NodeIterator;
import javax.jcr.RepositoryException;
import javax.jcr.Session;
import javax.jcr.ValueFactory;
import javax.jcr.query.Query;
import javax.jcr.query.QueryManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.jackrabbit.util.Text;

/**
 * 内容仓库（JCR）操作：存储节点下每个文件存为一个 nt:file 节点，内容在其 jcr:content 子节点的 jcr:data 中
 */
public class JackrabbitHelper {

	/**
	 * 取根节点下的存储节点，不存在时返回null
	 */
	public Node getStorageNode(Session session, String storageNodeName) throws RepositoryException {
		Node root = session.getRootNode();
		if (root.hasNode(storageNodeName)) {
			return root.getNode(storageNodeName);
		}
		return null;
	}

	/**
	 * 在根节点下创建存储节点
	 */
	public Node initStorageNode(Session session, String storageNodeName) throws RepositoryException {
		// Saves at once so the folder exists before any file is added; callers check
		// getStorageNode first, as writerBinProperty does.
		Node node = session.getRootNode().addNode(storageNodeName, "nt:folder");
		session.save();
		return node;
	}

	/**
	 * 把文件内容写入存储节点，返回文件节点的标识
	 */
	public String writerBinProperty(Session session, String storageNodeName, InputStream is, FileInfo fileinfo) throws FileStoreException {
		try {
			Node storageNode = getStorageNode(session, storageNodeName);
			if (storageNode == null) {
				storageNode = initStorageNode(session, storageNodeName);
			}
			String filename = StringUtils.defaultIfBlank(fileinfo.getFilename(), "file");
			// 节点名加随机前缀，同名文件不会冲突
			Node fileNode = storageNode.addNode(Text.escapeIllegalJcrChars(UUID.randomUUID().toString() + "_" + filename), "nt:file");
			Node content = fileNode.addNode("jcr:content", "nt:resource");
			ValueFactory factory = session.getValueFactory();
			Binary binary = factory.createBinary(is);
			try {
				// The MIME type is guessed from the name alone, for example a.gif gives image/gif,
				// with application/octet-stream when nothing matches.
				String mimeType = URLConnection.guessContentTypeFromName(filename);
				content.setProperty("jcr:mimeType", mimeType == null ? "application/octet-stream" : mimeType);
				content.setProperty("jcr:lastModified", Calendar.getInstance());
				content.setProperty("jcr:data", binary);
				session.save();
			} finally {
				// dispose runs in finally so the binary's resources are released whether or not
				// the save succeeds.
				binary.dispose();
			}
			// Returns the nt:file node's identifier, not that of its jcr:content child.
			return fileNode.getIdentifier();
		} catch (RepositoryException e) {
			throw new FileStoreException("文件写入内容仓库失败!", e);
		}
	}

	/**
	 * 全文检索存储节点下内容含关键字的文件，返回文件节点
	 */
	public List<Node> fullTextSearchForNode(Session session, String storageNodeName, String keyword) throws RepositoryException {
		List<Node> list = new ArrayList<Node>();
		// A blank keyword or a missing storage folder yields an empty list without running a
		// query.
		if (StringUtils.isBlank(keyword) || getStorageNode(session, storageNodeName) == null) {
			return list;
		}
		QueryManager qm = session.getWorkspace().getQueryManager();
		// Only the keyword is bound as a parameter; the folder name is placed into the statement
		// text as given.
		String statement = "SELECT * FROM [nt:resource] AS r WHERE ISDESCENDANTNODE(r, [/" + storageNodeName + "]) AND CONTAINS(r.*, $keyword)";
		Query query = qm.createQuery(statement, Query.JCR_SQL2);
		// 反斜杠和双引号加转义，关键字按普通文字检索
		String text = keyword.replace("\\", "\\\\").replace("\"", "\\\"");
		query.bindValue("keyword", session.getValueFactory().createValue(text));
		NodeIterator nodes = query.execute().getNodes();
		while (nodes.hasNext()) {
			// Hits are the jcr:content resource nodes, so getParent returns the nt:file node that
			// owns each one.
			list.add(nodes.nextNode().getParent());
		}
		return list;
	}
}
