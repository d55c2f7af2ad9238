/*
 * Serves the server endpoint for a rich-text editor: /ueditor/action turns the action name into a
 * numeric code through the static mapping table, runs actionjson, and returns its map either as
 * JSON or wrapped in a JSONP call. Configuration requests return ConfigManager settings, upload
 * requests store the first posted file through FileService, and listing requests get an empty map.
 */
package com.dorreria.sys.controller;

import com.alibaba.fastjson.JSONObject;
import com.dorreria.base.controller.BaseController;
import com.dorreria.doc.common.FileService;
import com.dorreria.doc.common.persist.FileInfo;
import com.dorreria.doc.common.util.FileStoreException;
import com.dorreria.sys.entity.ConfigManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Controller
@RequestMapping("/ueditor")
public class UEditorController extends BaseController {

	@Autowired
	private FileService fileService;

	public static final int CONFIG = 0;
	public static final int UPLOAD_IMAGE = 1;
	public static final int UPLOAD_SCRAWL = 2;
	public static final int UPLOAD_VIDEO = 3;
	public static final int UPLOAD_FILE = 4;

	public static final int CATCH_IMAGE = 5;
	public static final int LIST_FILE = 6;
	public static final int LIST_IMAGE = 7;

	/**
	 * Keys are the action names the editor sends; values are the codes that actionjson switches
	 * on.
	 */
	public static final Map<String, Integer> mapping = new HashMap<String, Integer>() {
		{
			put("config", CONFIG);
			put("uploadimage", UPLOAD_IMAGE);
			put("uploadscrawl", UPLOAD_SCRAWL);
			put("uploadvideo", UPLOAD_VIDEO);
			put("uploadfile", UPLOAD_FILE);

			put("catchimage", CATCH_IMAGE);
			put("listfile", LIST_FILE);
			put("listimage", LIST_IMAGE);
		}
	};

	@RequestMapping("/action")
	@ResponseBody
	public Object action(HttpServletResponse response, HttpServletRequest request, String action)
			throws FileStoreException, IOException, IllegalStateException, InterruptedException, ExecutionException {
		int actionCode = mapping.get(action);
		String callbackName = request.getParameter("callback");
		// When a callback is supplied, the result is serialised and wrapped as name(...); so the
		// browser can load it as a script. A name that fails validCallbackName yields only an
		// error state, and actionjson is not run.
		if (callbackName != null) {
			if (!validCallbackName(callbackName)) {
				JSONObject json = new JSONObject();
				json.put("state", "callback参数名不合法");
				return json.toJSONString();
			}
			return callbackName + "(" + JSONObject.toJSONString(this.actionjson(actionCode, request)) + ");";
		} else {
			return this.actionjson(actionCode, request);
		}
	}

	public Map<String, Object> actionjson(int actionCode, HttpServletRequest request)
			throws FileStoreException, IllegalStateException, IOException, InterruptedException, ExecutionException {
		JSONObject json = new JSONObject();
		Map<String, Object> result = new HashMap<String, Object>();
		switch (actionCode) {
		case CONFIG:
			return ConfigManager.getInstance(request.getContextPath(),
					request.getContextPath(), request.getRequestURI()).getAllConfig();
		case UPLOAD_IMAGE:
		case UPLOAD_SCRAWL:
		case UPLOAD_VIDEO:
		case UPLOAD_FILE:
			// All four upload kinds share one path, and the request must be multipart for the cast
			// to hold. Only the first file in the map is stored, under catalog "1" with the
			// current login user, and the returned URL points at /file/viewPic with the new
			// version id. With no file present the switch breaks out and the empty result is
			// returned.
			MultipartHttpServletRequest filerequest = (MultipartHttpServletRequest) request;
			Map<String, MultipartFile> requestFile = filerequest.getFileMap();
			Iterator<MultipartFile> it = requestFile.values().iterator();
			if (it.hasNext()) {
				MultipartFile file = it.next();
        FileInfo docfile = new FileInfo();
        docfile.setCatalogid("1");
        docfile.setLoginuser(getLoginUser(request));
				Long fileid = fileService.upLoadFile(file, docfile).getVersionid();
				result.put("state", "SUCCESS");
				result.put("url", request.getContextPath() + "/file/viewPic?versionid=" + fileid);
				result.put("title", file.getOriginalFilename());
				result.put("original", file.getOriginalFilename());
				return result;
			}
			break;
		case LIST_FILE:
		case LIST_IMAGE:
		default:
			break;
		}
		return result;
	}

	public boolean validCallbackName(String name) {
		// Names must start with a letter or underscore followed by word characters, so "cb_1"
		// passes while "1cb" or "a.b" is rejected.
		if (name.matches("^[a-zA-Z_]+[\\w0-9_]*$")) {
			return true;
		}
		return false;
	}

}
