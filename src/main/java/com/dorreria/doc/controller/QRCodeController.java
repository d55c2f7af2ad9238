/*
 * Produces and resolves QR codes for file versions and business forms. genqrcode renders a print
 * page for a version, choosing between a base-version lookup and a normal lookup. genFileCode and
 * genBizCode write a QR image whose content is a small JSON object. Its "QRCODE" field is "0" for
 * a file and "1" for a business form. scanQRCode expects that kind of JSON, Base64-encoded, in
 * params. It decodes and parses the payload and turns it into a reply holding a qrcodetype and a
 * URL for the client to open, using the current user's pending message when one exists.
 */
package com.dorreria.doc.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.google.zxing.WriterException;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.controller.BaseController;
import com.dorreria.base.entity.BasMessage;
import com.dorreria.base.service.BasMessageService;
import com.dorreria.doc.common.FileService;
import com.dorreria.doc.common.persist.FileInfo;
import com.dorreria.doc.entity.DocFileVersion;
import com.dorreria.doc.service.DocFileVersionService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/qrcode")
public class QRCodeController extends BaseController {
	
	@Autowired
	private FileService fileService;
	
	@Autowired
	private DocFileVersionService docfileversionService;
	
	@Autowired
	private BasMessageService basMessageService;

	@RequestMapping("/genqrcode")
	public ModelAndView genqrcode(HttpServletRequest request, FileInfo fileinfo){
		ModelAndView view=new ModelAndView();
		DocFileVersion version=null;
		// The usebase flag on the bound FileInfo picks the lookup: findBaseVersionByVersionid when
		// true, findDocFileVersion otherwise; both use the same versionid.
		if(fileinfo.isUsebase()){
			version=docfileversionService.findBaseVersionByVersionid(fileinfo.getVersionid());
		}else
			version=docfileversionService.findDocFileVersion(fileinfo.getVersionid());
		// The chosen version, possibly null, is exposed to the view as "fileversion".
		view.setViewName("/common/printQrcode");
		view.addObject("fileversion",version);
		return view;
	}
	
	@RequestMapping("/genFileCode")
	@ResponseBody
	public void genFileCode(HttpServletRequest request, HttpServletResponse response, Long versionid) throws IOException, WriterException{
		// No-cache headers make the browser request a fresh image each time instead of reusing a
		// cached one.
		response.setHeader("Pragma", "No-cache");
		response.setHeader("Cache-Control", "no-cache");
		response.setDateHeader("Expires", 0);
		
		JSONObject object=new JSONObject();
		// For versionid 42 the encoded text is {"QRCODE":"0","versionid":42}, the shape
		// scanQRCode's file branch reads back.
		object.put("QRCODE", "0");//文件
		object.put("versionid", versionid);
		SysUtils.genQRCode(response, object.toJSONString());
	}
	
	@RequestMapping("/genBizCode")
	@ResponseBody
	public void genBizCode(HttpServletRequest request, HttpServletResponse response, String formcode,  Long id, Long processinstid,String url) throws IOException, WriterException{
		response.setHeader("Pragma", "No-cache");
		response.setHeader("Cache-Control", "no-cache");
		response.setDateHeader("Expires", 0);
		
		JSONObject object=new JSONObject();
		// Type "1" carries formcode, id and processinstid; scanQRCode uses processinstid to find
		// the user's message.
		object.put("QRCODE", "1");//业务单据
		object.put("formcode", formcode);
		object.put("id", id);
		object.put("processinstid", processinstid);
		SysUtils.genQRCode(response, object.toJSONString());
	}
	
	
	@RequestMapping("/scanQRCode")
	@ResponseBody
	public JsonMsg scanQRCode(HttpServletRequest request,HttpServletResponse response, String params) throws IOException, WriterException{
		JsonMsg msg=new JsonMsg();
		// A blank params value is rejected before any decoding, with success false.
		if(StrKit.isBlank(params)){
			msg.setSuccess(false);
			msg.setMsg("二维码信息为空");
			return msg;
		}
		
		//处理参数
		Long accountid=getLoginUser(request).getAccountid();
		JSONObject object=new JSONObject();
		try{
			System.out.println("二维码扫描信息:"+params);
			//解码base64
			String decodeparams=new String(Base64.decodeBase64(params));
			System.out.println("二维码扫描信息解码结果:"+decodeparams);
			object=JSON.parseObject(decodeparams, JSONObject.class, Feature.DisableSpecialKeyDetect);
			// A null parse result is turned into an exception so it gets the same "unrecognisable"
			// reply as malformed input.
			if(object==null) throw new IllegalArgumentException("empty QR code payload");
			System.out.println("二维码扫描结果:"+object);
		}catch (Exception e) {
			msg.setSuccess(false);
			msg.setMsg("二维码信息不可识别");
			return msg;
		}

		// Any QRCODE value other than "0" or "1" falls through both branches, and the reply has no
		// object set.
		String qrcode=object.getString("QRCODE");
		Long processinstid=object.getLong("processinstid");
		Map<String, Object> returnparams=new HashMap<String, Object>();
		if("1".equals(qrcode)){
			// Looks for a message tied to this account and process instance; which branch runs
			// depends on whether one is found.
			BasMessage message=basMessageService.findMsgByProcessinstid(accountid, processinstid);
			if(message!=null){
				//如果有消息打开待办
				String url="/BasMessage/todoDetail";
				if(StrKit.notBlank(message.getMsgUrl()))	url=message.getMsgUrl();
				String urlparams="msgid="+message.getMsgId()+"&formcode="+object.getString("formcode")+"&id="+object.getLong("id")+"&processinstid="+object.getLong("processinstid");
				url=url.indexOf("?")>0?url+"&"+urlparams:url+"?"+urlparams;
				// Type "4" means a pending message exists; the message itself is returned too, so
				// the client can show it.
				returnparams.put("qrcodetype", "4");
				returnparams.put("url", url);
				returnparams.put("message", message);
				msg.setO(returnparams);
			}else{
				String nomessageurl="/BasMessage/viewDetail";
				String noessageparams="formcode="+object.getString("formcode")+"&id="+object.getLong("id")+"&processinstid="+object.getLong("processinstid");
				nomessageurl=nomessageurl.indexOf("?")>0?nomessageurl+"&"+noessageparams:nomessageurl+"?"+noessageparams;
				// Type "3" is the read-only view used when the user has no message for this
				// process; busiMainId carries the form's id.
				returnparams.put("qrcodetype", "3");
				returnparams.put("url", nomessageurl);
				returnparams.put("busiMainId", object.getLong("id"));
				msg.setO(returnparams);
			}
			
		}else if("0".equals(qrcode)){
			// File codes map to the file viewer for the encoded version id, with qrcodetype "0".
			String url="/file/viewfileByVersionId?versionid="+object.getLong("versionid");
			returnparams.put("qrcodetype", "0");
			returnparams.put("url", url);
			msg.setO(returnparams);
		}
		return msg;
	}
    
}
