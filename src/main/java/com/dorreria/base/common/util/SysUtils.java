/*
 * Static helpers shared by controllers and services: finding the logged-in user, MD5 hashing,
 * building ORDER BY and workflow-status SQL fragments, renaming map keys, client IP lookup, HTML
 * stripping, and URL and QR code building. It also clears Shiro authorization caches. The HTTP
 * helpers call this application back: toAbsoluteUrl turns a relative path into a full URL from the
 * incoming request's local address, port and context path, or from the serverUrl property when
 * there is no request. withCookie copies the caller's Cookie header only for relative paths, so
 * those calls run under the same session.
 */
package com.dorreria.base.common.util;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.dorreria.base.common.spring.SpringContextHolder;
import com.dorreria.gen.util.DBPropertyUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.UnavailableSecurityManagerException;
import org.apache.shiro.cache.Cache;
import org.apache.shiro.mgt.RealmSecurityManager;
import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.realm.Realm;
import org.apache.shiro.session.InvalidSessionException;
import org.apache.shiro.session.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 系统公共工具：登录用户、加密、排序sql、ip、内部http请求、二维码等
 */
public class SysUtils {

	private static final Logger logger = LoggerFactory.getLogger(SysUtils.class);

	/**
	 * 登录用户在session中的属性名
	 */
	private static final String LOGIN_USER = "LOGIN_USER";

	/**
	 * 内部http请求超时(毫秒)
	 */
	private static final int HTTP_TIMEOUT = 60000;

	/**
	 * 排序列名：字母数字下划线及表别名的点
	 */
	private static final Pattern SORT_COLUMN = Pattern.compile("[A-Za-z0-9_.]+");

	/**
	 * The lazy .*? stops at the first closing tag, so two script blocks are removed separately
	 * rather than everything between them; DOTALL lets a block span lines.
	 */
	private static final Pattern SCRIPT_BLOCK = Pattern.compile("<script[^>]*>.*?</script\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private static final Pattern STYLE_BLOCK = Pattern.compile("<style[^>]*>.*?</style\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * Applied after the block patterns; otherwise only the tags of script and style blocks would
	 * go and their code would remain as text.
	 */
	private static final Pattern HTML_TAG = Pattern.compile("<[^>]+>");

	/**
	 * 取当前登录用户：先取Shiro session，再取当前请求的HttpSession；未登录返回null
	 */
	public static LoginUser getLoginUser() {
		try {
			// getSession(false) returns null instead of creating a session for a visitor who has
			// none.
			Session session = SecurityUtils.getSubject().getSession(false);
			if (session != null) {
				Object o = session.getAttribute(LOGIN_USER);
				if (o instanceof LoginUser) {
					return (LoginUser) o;
				}
			}
		} catch (UnavailableSecurityManagerException | InvalidSessionException e) {
			// 非Shiro环境(如定时任务线程)或session已失效时，改从请求中取
		}
		// Used when Shiro has no session holding the user or is not available on this thread.
		HttpServletRequest request = getCurrentRequest();
		if (request != null) {
			HttpSession session = request.getSession(false);
			if (session != null) {
				Object o = session.getAttribute(LOGIN_USER);
				if (o instanceof LoginUser) {
					return (LoginUser) o;
				}
			}
		}
		return null;
	}

	/**
	 * 取当前登录账号id；未登录返回null
	 */
	public static Long getLoginAccountId() {
		LoginUser user = getLoginUser();
		return user == null ? null : user.getAccountid();
	}

	/**
	 * md5加密，32位小写十六进制
	 */
	public static String MD5(String str) {
		// Encoding as UTF-8 keeps the hash the same whatever the platform's default charset.
		return DigestUtils.md5Hex(str.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * 两次md5加密，用于登录密码
	 */
	public static String md5two(String str) {
		// The second round hashes the 32-character hex text of the first, not its raw bytes.
		return MD5(MD5(str));
	}

	/**
	 * 生成排序语句，如 " order by t.NAME asc"。
	 * sort、order可用逗号分隔多列，按位置对应；
	 * 列名只允许字母、数字、下划线和点，否则不排序(返回空串)；
	 * order只接受asc/desc，其它值不加排序方向。
	 */
	public static String genOrderBy(String sort, String order) {
		if (StringUtils.isBlank(sort)) {
			return "";
		}
		String[] columns = sort.split(",");
		String[] orders = StringUtils.isBlank(order) ? new String[0] : order.split(",");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			String column = columns[i].trim();
			// One invalid column discards the whole clause instead of skipping that column, so
			// nothing unchecked reaches the SQL.
			if (!SORT_COLUMN.matcher(column).matches()) {
				return "";
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(column);
			// Directions pair by position: sort "t.NAME, AGE" with order "desc" gives " order by
			// t.NAME desc,AGE", and AGE gets no direction.
			String direction = i < orders.length ? orders[i].trim() : "";
			if ("asc".equalsIgnoreCase(direction) || "desc".equalsIgnoreCase(direction)) {
				sb.append(" ").append(direction.toLowerCase());
			}
		}
		return " order by " + sb.toString();
	}

	/**
	 * 生成流程状态条件：flowDone为1时取流程已通过的数据，为0时取未通过(含未走流程)的数据，其它值不限制
	 * @param column 流程状态列，如 t.workflow_status
	 * @param flowDone 1已办结 0未办结
	 */
	public static String genFlowDoneStatusSQL(String column, Long flowDone) {
		// flowDone is unboxed only after the null check; SysContent.PASS_STATUS is 3, so this
		// yields e.g. "t.workflow_status = 3".
		if (flowDone != null && flowDone == 1L) {
			return column + " = " + SysContent.PASS_STATUS;
		}
		if (flowDone != null && flowDone == 0L) {
			// The "is null" branch is needed because "<> 3" is never true for a NULL status, and
			// such rows would otherwise be lost.
			return "(" + column + " <> " + SysContent.PASS_STATUS + " or " + column + " is null)";
		}
		return "1=1";
	}

	/**
	 * 把列表中每行Map的数据库列名(如 USER_NAME)转为属性名(如 userName)
	 */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> replaceColumnToPropertyList(List<?> list) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		if (list == null) {
			return result;
		}
		for (Object o : list) {
			// Each element must be a Map with String keys; anything else throws
			// ClassCastException.
			Map<String, Object> row = (Map<String, Object>) o;
			Map<String, Object> newrow = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> entry : row.entrySet()) {
				// Keys are lower-cased before conversion, so upper-case column labels are
				// converted the same way as lower-case ones.
				newrow.put(DBPropertyUtil.columnToProperty2(entry.getKey().toLowerCase()), entry.getValue());
			}
			result.add(newrow);
		}
		return result;
	}

	/**
	 * 取客户端真实ip(经过代理时取第一个转发地址)
	 */
	public static String getIpAddr(HttpServletRequest request) {
		// Headers are tried in this order, and the first non-blank value other than "unknown"
		// wins.
		String[] headers = {"X-Forwarded-For", "X-Real-IP", "Proxy-Client-IP", "WL-Proxy-Client-IP", "HTTP_CLIENT_IP", "HTTP_X_FORWARDED_FOR"};
		String ip = null;
		for (String header : headers) {
			ip = request.getHeader(header);
			if (StringUtils.isNotBlank(ip) && !"unknown".equalsIgnoreCase(ip)) {
				break;
			}
			ip = null;
		}
		if (ip == null) {
			ip = request.getRemoteAddr();
		}
		if (ip != null && ip.contains(",")) {
			// A forwarded chain lists the client first, so "a, b" becomes "a".
			ip = ip.split(",")[0].trim();
		}
		return ip;
	}

	/**
	 * 生成业务单据二维码内容(与QRCodeController.genBizCode一致)
	 * @param formcode 表单编码
	 * @param id 业务主键
	 * @param processinstid 流程实例id，可为null
	 */
	public static String getJsonStr(String formcode, String id, Long processinstid) {
		JSONObject object = new JSONObject();
		object.put("QRCODE", "1");
		object.put("formcode", formcode);
		object.put("id", id);
		// fastjson leaves null values out of its output by default, so a null processinstid gives
		// no key at all.
		object.put("processinstid", processinstid);
		return object.toJSONString();
	}

	/**
	 * 去掉html标签(script、style整段去掉)，实体字符保持原样
	 */
	public static String removeHtmlTag(String html) {
		if (html == null) {
			return null;
		}
		String text = SCRIPT_BLOCK.matcher(html).replaceAll("");
		text = STYLE_BLOCK.matcher(text).replaceAll("");
		return HTML_TAG.matcher(text).replaceAll("");
	}

	/**
	 * url后追加参数，值做url编码
	 */
	public static String addParamars(String url, String name, String value) {
		String base = url == null ? "" : url;
		// Only the value is encoded, with spaces becoming "+"; the name is appended as given.
		String param = name + "=" + (value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8));
		// An existing query string is extended with "&", otherwise one is started with "?".
		return base + (base.contains("?") ? "&" : "?") + param;
	}

	/**
	 * 以当前用户的会话(携带请求cookie)GET请求系统内地址，返回页面内容；失败返回空串
	 * @param url 系统内相对地址(如 /xxx/yyy?a=1)或完整http地址
	 */
	public static String GetHttpContent(HttpServletRequest request, String url) {
		HttpRequest httpRequest = withCookie(HttpRequest.get(toAbsoluteUrl(request, url)), request, url);
		// Closing the response in try-with-resources releases the connection on every path. A
		// non-2xx status and any exception are both logged and turned into "".
		try (HttpResponse response = httpRequest.timeout(HTTP_TIMEOUT).execute()) {
			if (!response.isOk()) {
				logger.error("请求" + url + "失败,状态:" + response.getStatus());
				return "";
			}
			return response.body();
		} catch (Exception e) {
			logger.error("请求" + url + "失败:" + e.getMessage());
			return "";
		}
	}

	/**
	 * 以当前用户的会话(携带请求cookie)POST请求系统内地址，
	 * 返回内容为json时返回JSONObject/JSONArray，否则返回文本；无内容或请求失败返回null
	 */
	public static Object sendHttp(HttpServletRequest request, HttpServletResponse response, String url) {
		HttpRequest httpRequest = withCookie(HttpRequest.post(toAbsoluteUrl(request, url)), request, url);
		String body;
		try (HttpResponse res = httpRequest.timeout(HTTP_TIMEOUT).execute()) {
			if (!res.isOk()) {
				logger.error("请求" + url + "失败,状态:" + res.getStatus());
				return null;
			}
			body = res.body();
		} catch (Exception e) {
			logger.error("请求" + url + "失败:" + e.getMessage());
			return null;
		}
		if (StringUtils.isBlank(body)) {
			return null;
		}
		try {
			// DisableSpecialKeyDetect makes keys such as "$ref" be read as plain data instead of
			// being given special meaning.
			return JSON.parse(body, Feature.DisableSpecialKeyDetect);
		} catch (Exception e) {
			// A body that is not valid JSON is returned as the raw string.
			return body;
		}
	}

	/**
	 * 同sendHttp，使用当前线程的请求
	 */
	public static Object sendHttp(String url) {
		// The request comes from the current thread, and with no bound request there is no Cookie
		// header to forward.
		return sendHttp(getCurrentRequest(), null, url);
	}

	/**
	 * 扫描回调测试：以指定会话向 /file/scanresult 提交一个取消扫描的结果
	 */
	public static void testPostHttp(String sessionid) {
		JSONObject result = new JSONObject();
		result.put("resultcode", 0);
		// No request is passed, so the URL is built from the serverUrl property, and the session
		// is given only by the explicit JSESSIONID cookie.
		try (HttpResponse response = HttpRequest.post(toAbsoluteUrl(null, "/file/scanresult"))
				.header("Cookie", "JSESSIONID=" + sessionid)
				.contentType("application/json")
				.body(result.toJSONString())
				.timeout(HTTP_TIMEOUT)
				.execute()) {
			logger.info("扫描回调测试结果:" + response.getStatus() + " " + response.body());
		}
	}

	/**
	 * 生成二维码图片(png)写入response；内容先做base64编码，扫描时再解码(见QRCodeController.scanQRCode)
	 */
	public static void genQRCode(HttpServletResponse response, String content) throws IOException, WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		// Base64 text keeps the QR payload within plain ASCII whatever characters the content has.
		String text = Base64.encodeBase64String(content.getBytes(StandardCharsets.UTF_8));
		// 300×300 pixels with a one-module quiet zone.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, hints);
		response.setContentType("image/png");
		OutputStream out = response.getOutputStream();
		MatrixToImageWriter.writeToStream(matrix, "png", out);
		// Flushed but not closed, because the servlet container owns the response stream.
		out.flush();
	}

	/**
	 * 清除Shiro授权缓存，用户角色、权限变化后重新授权
	 */
	public static void clearShiroCache() {
		SecurityManager securityManager = SecurityUtils.getSecurityManager();
		if (!(securityManager instanceof RealmSecurityManager)) {
			return;
		}
		// A manager with no realms has no caches to clear.
		if (((RealmSecurityManager) securityManager).getRealms() == null) {
			return;
		}
		for (Realm realm : ((RealmSecurityManager) securityManager).getRealms()) {
			if (realm instanceof AuthorizingRealm) {
				// Clearing makes the next permission check for any user run that realm's
				// authorization lookup again.
				Cache<Object, ?> cache = ((AuthorizingRealm) realm).getAuthorizationCache();
				if (cache != null) {
					cache.clear();
				}
			}
		}
	}

	/**
	 * 请求系统内相对地址时带上原请求的cookie(会话)；完整的外部地址不带，以免泄露会话
	 */
	private static HttpRequest withCookie(HttpRequest httpRequest, HttpServletRequest request, String url) {
		if (isAbsoluteUrl(url)) {
			return httpRequest;
		}
		// The cookie header is copied as sent, so the callee sees the same session id as the
		// original caller.
		String cookie = request == null ? null : request.getHeader("Cookie");
		if (StringUtils.isNotBlank(cookie)) {
			httpRequest.header("Cookie", cookie);
		}
		return httpRequest;
	}

	/**
	 * 当前线程绑定的请求，无则返回null
	 */
	private static HttpServletRequest getCurrentRequest() {
		// Outside a servlet request, such as on a scheduler thread, no attributes are bound and
		// null is returned.
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		if (attributes instanceof ServletRequestAttributes) {
			return ((ServletRequestAttributes) attributes).getRequest();
		}
		return null;
	}

	private static boolean isAbsoluteUrl(String url) {
		String lower = url.toLowerCase();
		return lower.startsWith("http://") || lower.startsWith("https://");
	}

	/**
	 * 相对地址转为本系统的完整地址：有请求时用请求到达的本机地址、端口和上下文路径，否则用配置项serverUrl
	 */
	private static String toAbsoluteUrl(HttpServletRequest request, String url) {
		if (isAbsoluteUrl(url)) {
			return url;
		}
		String path = url.startsWith("/") ? url : "/" + url;
		if (request != null) {
			String host = request.getLocalAddr();
			// An IPv6 local address contains ":" and must be bracketed so the port that follows is
			// not read as part of it, e.g. "::1" becomes "[::1]".
			if (host.contains(":")) {
				host = "[" + host + "]";
			}
			// The local address and port are those the request arrived on, not the Host header, so
			// the call returns to this same server instance.
			return request.getScheme() + "://" + host + ":" + request.getLocalPort() + request.getContextPath() + path;
		}
		String serverUrl = SpringContextHolder.getProperty("serverUrl");
		// removeEnd drops a trailing slash, so "base/" plus "/x" gives "base/x" rather than
		// "base//x".
		return StringUtils.removeEnd(serverUrl, "/") + path;
	}
}
