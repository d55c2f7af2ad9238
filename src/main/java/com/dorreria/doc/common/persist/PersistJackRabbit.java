/*
 * Stores and retrieves files in a JCR content repository. When the configuration path is null it
 * reaches a remote repository by URL; otherwise it runs an embedded repository built from a config
 * file and a store directory. getInstance keeps one cached instance per mode, and the constructor
 * builds the repository object once through init. Upload, download, existence check and both
 * searches each open their own session through CreateSession, which also makes sure the storage
 * node exists. Each of these logs the session out in a finally block, so no session is shared
 * between calls.
 */
package com.dorreria.doc.common.persist;

import com.dorreria.doc.common.util.FileHelper;
import com.dorreria.doc.common.util.FileStoreException;
import com.dorreria.doc.common.util.JackrabbitHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jcr.ItemNotFoundException;
import javax.jcr.LoginException;
import javax.jcr.Node;
import javax.jcr.NodeIterator;
import javax.jcr.PathNotFoundException;
import javax.jcr.Repository;
import javax.jcr.RepositoryException;
import javax.jcr.Session;
import javax.jcr.SimpleCredentials;
import javax.jcr.ValueFormatException;
import javax.jcr.Workspace;
import javax.jcr.query.InvalidQueryException;
import javax.jcr.query.Query;
import javax.jcr.query.QueryManager;
import javax.jcr.query.Row;
import javax.jcr.query.RowIterator;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.jackrabbit.core.TransientRepository;
import org.apache.jackrabbit.rmi.repository.URLRemoteRepository;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件存储的主类，单例方式
 */
public class PersistJackRabbit implements PersistInterface {

	/**
	 * A null xmlPath selects remote mode. In that mode storePath is the repository URL; otherwise
	 * it is the embedded repository's storage directory.
	 */
	private String xmlPath = "";
	private String storePath = "";
	private String storageNodeName = "";
	private String user = "";
	private String password = "";

	/**
	 * Created once in init and shared by every session that CreateSession opens.
	 */
	private Repository repository;

	FileHelper filehelper = new FileHelper();
	JackrabbitHelper jackHelp = new JackrabbitHelper();
	
	private String localpath = "";
	private String localvisualpath = "";

	// 单例实体
	private static PersistJackRabbit instance;
	/**
	 * Cached separately from instance, so the remote and embedded modes can each have their own
	 * object.
	 */
	private static PersistJackRabbit remoteInstance;

	/**
	 * Construction runs init immediately. A malformed remote URL or an unwritable config file
	 * therefore surfaces here as a FileStoreException.
	 */
	public PersistJackRabbit(String xp, String sp, String NodeName, String lp,
			String lvp, String user, String password) throws FileStoreException {
		super();
		this.xmlPath = xp;
		this.storePath = sp;
		this.storageNodeName = NodeName;
		this.localpath = lp;
		this.localvisualpath = lvp;
		this.user = user;
		this.password = password;
		init();
	}

	/**
	 * Only the first call for each mode uses its arguments. For example, getInstance(null, urlA,
	 * ...) followed by getInstance(null, urlB, ...) returns the object bound to urlA. The method
	 * is synchronized so that two threads cannot build two instances.
	 */
	public synchronized static PersistJackRabbit getInstance(String xp,
			String sp, String NodeName, String lp, String lvp, String user, String password)
			throws FileStoreException {
		if (xp == null) {
			if (remoteInstance == null) {
				remoteInstance = new PersistJackRabbit(xp, sp, NodeName, lp, lvp, user, password);
			}
			return remoteInstance;
		}
		if (instance == null) {
			instance = new PersistJackRabbit(xp, sp, NodeName, lp, lvp, user, password);
		}
		return instance;
	}

	private void init() throws FileStoreException {
		try {
			// 没有配置文件时连接远程仓库
			if (xmlPath == null)  {
				repository = new URLRemoteRepository(storePath);
			} else {
				// 配置文件路径取自设置；文件不存在时写入程序自带的配置
				File file = new File(xmlPath);
				// Copies the bundled repository.xml to the configured path when nothing is there
				// yet, so the embedded repository always has a config to start from.
				if (!file.exists()) {
					FileUtils.copyURLToFile(getClass().getClassLoader().getResource("jackrabbit/repository.xml"), file);
				}
				File storeDir = new File(storePath);
				repository = new TransientRepository(file, storeDir);
			}
		} catch (MalformedURLException e) {
			throw new FileStoreException("内容仓库远程连接异常!请检查远程仓库路径",e);
		} catch (IOException e) {
			throw new FileStoreException("内容仓库配置文件写入失败!",e);
		}
	}

	/**
	 * 创建内容仓库的session
	 * 
	 * @return
	 * @throws FileStoreException
	 */
	private Session CreateSession() throws FileStoreException {
		// The caller owns the returned session and must log it out. If getStorageNode finds
		// nothing, initStorageNode creates the storage node, so every operation can assume it
		// exists.
		try {
			Session session = repository.login(new SimpleCredentials(user,
					password.toCharArray()));
			Node storageNode = jackHelp.getStorageNode(session,
					storageNodeName);
			if (storageNode == null) {
				jackHelp.initStorageNode(session, storageNodeName);
			}
			return session;
		} catch (LoginException e) {
			throw new FileStoreException("内容仓库登录失败!",e);
		} catch (RepositoryException e) {
			throw new FileStoreException("内容仓库创建异常异常!请检查配置文件中内容仓库路径",e);
		}
	}

	@Override
	public String uploadFile(MultipartFile file, FileInfo fileinfo)
			throws FileStoreException {
		// 获取文件名称
		String filename = filehelper.replaceBlank(file.getOriginalFilename());
		// The cleaned name is stored back into fileinfo before writerBinProperty receives
		// fileinfo, and the caller also sees it.
		fileinfo.setFilename(filename);

		InputStream is = null;
		String UUID = ""; // 返回的文件上传标识
		// The session is opened before the try block, so a login failure propagates without
		// reaching the finally block.
		Session session = CreateSession();
		try {
			is = file.getInputStream();
			UUID = jackHelp.writerBinProperty(session, storageNodeName, is,fileinfo);
		} catch (IOException e) {
			throw new FileStoreException("文件上传失败!",e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					throw new FileStoreException("文件输入流关闭错误!",e);
				}
			}
			session.logout();
		}

		return UUID;
	}

	@Override
	public FileInfo downloadFile(FileInfo fileinfo) throws FileStoreException {
		Session newSession = CreateSession();

		try {
			// The UUID is looked up as a JCR node identifier. An unknown id raises
			// ItemNotFoundException, a RepositoryException, which becomes "文件存储库异常" below.
			Node node = newSession.getNodeByIdentifier(fileinfo.getUUID());
			NodeIterator contentNodes = node.getNodes();
			Node contNode = null;
			// After the loop, contNode holds the last child node, and the binary is read from that
			// node's jcr:data property.
			while (contentNodes.hasNext()) {
				contNode = contentNodes.nextNode();
			}
			InputStream data = contNode.getProperty("jcr:data").getBinary().getStream();
			try {
				// The whole binary is copied into memory so the stream in fileinfo stays readable
				// after the session is logged out in finally.
				fileinfo.setIs(new ByteArrayInputStream(IOUtils.toByteArray(data)));
			} finally {
				data.close();
			}
			fileinfo.setFilesize(contNode.getProperty("jcr:data").getLength());
			return fileinfo;
		} catch (ValueFormatException e) {
			throw new FileStoreException("值格式化失败!",e);
		} catch (PathNotFoundException e) {
			throw new FileStoreException("文件路径没找到!",e);
		} catch (IOException e) {
			throw new FileStoreException("文件读取失败!",e);
		} catch (RepositoryException e) {
			throw new FileStoreException("文件存储库异常!",e);
		}finally{
			if(newSession!=null){
				newSession.logout();
			}
		}
	}

	@Override
	public FileInfo viewFile(FileInfo fileinfo) throws FileStoreException {
		return null;
	}

	@Override
	public boolean deleteFile(FileInfo fileinfo) throws FileStoreException {
		return false;
	}

	@Override
	public void replaceFile(MultipartFile file, FileInfo fileinfo)
			throws FileStoreException {

	}

	@Override
	public List<String> searchFile(FileInfo fileinfo) throws FileStoreException {
		Session session = CreateSession();
		try {
			// Each matching node is reduced to its identifier, which is the same form of id that
			// downloadFile and exist accept.
			List<Node> list=jackHelp.fullTextSearchForNode(session, storageNodeName, fileinfo.getKeyword());
			List<String> listIds=new ArrayList<String>();
			for(Node n:list){
				listIds.add(n.getIdentifier());
			}
			return listIds;
		} catch (RepositoryException e) {
			throw new FileStoreException("文件存储库异常!",e);
		}finally{
			if(session!=null){
				session.logout();
			}
		}
	}

	@Override
	public boolean exist(FileInfo fileinfo) throws FileStoreException {
		Session newSession = CreateSession();
		try {
			// An unknown identifier throws ItemNotFoundException and yields false. Any other
			// repository error becomes a FileStoreException.
			Node node = newSession.getNodeByIdentifier(fileinfo.getUUID());
			if(node==null) return false;
		} catch (ItemNotFoundException e) {
			return false;
		} catch (RepositoryException e) {
			throw new FileStoreException("仓库连接出错");
		}finally{
			if(newSession!=null){
				newSession.logout();
			}
		}
		return true;
	}

	@Override
	public Map<String, String> searchFileWithExcerpt(FileInfo fileinfo)
			throws FileStoreException {
		// 存储UUID和摘要的集合
		Map<String, String> resultmapMap = new HashMap<String, String>();
		// 创建session
		Session session = CreateSession();

		try {
			// 查询返回结果列表
			List<String> QueryResultLisd = new ArrayList<String>();
			// 查询关键字不为空
			if (fileinfo.getKeyword() != null && !"".equals(fileinfo.getKeyword())) {
				try {
					// 双写引号，避免关键字跳出字符串字面量
					String keyword = String.valueOf(fileinfo.getKeyword()).replace("\"", "\"\"");
					// 创建xpath查询语句
					String xPath = "//element(*, nt:file)[(jcr:contains(jcr:content,\""
							+ keyword + "\"))]";
					Workspace ws = session.getWorkspace();
					QueryManager qm = ws.getQueryManager();
					Query query = qm.createQuery(xPath, Query.XPATH);
					RowIterator rows = query.execute().getRows();
					while (rows.hasNext()) {
						Row r = rows.nextRow();
						// Each row's path is resolved to its node, whose identifier becomes the
						// map key and whose excerpt becomes the value. A second row for the same
						// identifier overwrites the first.
						Node file = (Node) session.getItem(r.getValue("jcr:path").getString());
						resultmapMap.put(file.getIdentifier(), // 文件的唯一标识
								r.getValue("rep:excerpt(jcr:content)").getString() // 摘要信息
								);
					}
				} catch (InvalidQueryException e) {
					throw new FileStoreException("无效的查询语句!",e);
				} catch (RepositoryException e) {
					throw new FileStoreException("文件存储库异常!",e);
				}
			}
		}finally{
			if(session!= null){
				session.logout();
			}
		}
		return resultmapMap;
	}
}
