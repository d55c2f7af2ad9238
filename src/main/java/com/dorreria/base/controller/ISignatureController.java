/*
 * Handles a text command protocol at /signature/service. The COMMAND parameter picks a branch, and
 * each branch reads or writes HtmlSignature rows, keyed by document ID and signature ID, through
 * HtmlSignatureService. Replies are CRLF-separated KEY=value lines ending in RESULT=OK. An
 * unrecognised command returns an empty string. getUUID returns a fresh random UUID string.
 */
package com.dorreria.base.controller;

import com.dorreria.base.entity.HtmlSignature;
import com.dorreria.base.service.HtmlSignatureService;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/signature")
public class ISignatureController extends BaseController {

	@Autowired
	private HtmlSignatureService signatureService;

	@RequestMapping(value = "/service")
	@ResponseBody
	public String service(HttpServletResponse response, HttpServletRequest request) throws UnsupportedEncodingException {
		// The servlet API applies the request encoding only if it is set before the first
		// parameter is read, so this call has to come first.
		request.setCharacterEncoding("gb2312");
		String COMMAND = request.getParameter("COMMAND");
		String DOCUMENTID = request.getParameter("DOCUMENTID");
		String SIGNATUREID = request.getParameter("SIGNATUREID");
		String msg = "";
		if ("SAVESIGNATURE".equalsIgnoreCase(COMMAND)) {
			// The signature text is turned into bytes with the platform default charset.
			// LOADSIGNATURE decodes with that same charset, so the stored text comes back
			// unchanged.
			byte[] SIGNATURE = request.getParameter("SIGNATURE").getBytes();
			HtmlSignature signature;
			List<HtmlSignature> list = signatureService.findByDocumentidAndSignatureid(DOCUMENTID, SIGNATUREID);
			// When the document and signature pair is not found, a new row is made. Its signature
			// ID is the current time in milliseconds, not the submitted SIGNATUREID, and the reply
			// returns that new ID. Otherwise the first matching row is overwritten.
			if (list.isEmpty()) {
				signature = new HtmlSignature();
				Date dt = new Date();
				signature.setDocumentid(DOCUMENTID);
				signature.setIsUse("Y");
				signature.setSignatureid(String.valueOf(dt.getTime()));
			} else
				signature = list.get(0);
			signature.setSignature(SIGNATURE);
			signature.setSignaturesize(new Long(SIGNATURE.length));
			signatureService.saveHtmlSignature(signature);
			msg = "SIGNATUREID=" + signature.getSignatureid() + "\r\n" + "RESULT=OK";
		} else if ("GETNOWTIME".equalsIgnoreCase(COMMAND)) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String mDateTime = formatter.format(new Date());
			msg = "NOWTIME=" + mDateTime + "\r\n" + "RESULT=OK";
		} else if ("SHOWSIGNATURE".equalsIgnoreCase(COMMAND)) {
			String mSignatures = "";
			List<HtmlSignature> list = signatureService.findByDocumentid(DOCUMENTID);
			for (HtmlSignature signature : list) {
				// Every ID is followed by ";". For example, IDs 11 and 12 give
				// "SIGNATURES=11;12;", and a document with no signatures gives "SIGNATURES=".
				mSignatures += signature.getSignatureid() + ";";
			}
			msg = "SIGNATURES=" + mSignatures + "\r\n" + "RESULT=OK";
		}else if ("LOADSIGNATURE".equalsIgnoreCase(COMMAND)) {
			List<HtmlSignature> list = signatureService.findByDocumentidAndSignatureid(DOCUMENTID, SIGNATUREID);
			// When nothing matches, msg stays empty and no RESULT line is sent.
			if (!list.isEmpty()) {
				msg =  new String(list.get(0).getSignature()) + "\r\n" + "RESULT=OK";
			}
		}else if ("DELESIGNATURE".equalsIgnoreCase(COMMAND)) {
			List<HtmlSignature> list = signatureService.findByDocumentidAndSignatureid(DOCUMENTID, SIGNATUREID);
			// Every matching row is deleted, and RESULT=OK is returned even when none matched.
			for(HtmlSignature signature:list){
				signatureService.delHtmlSignature(signature);
			};			
			msg =  "RESULT=OK";
		}else if ("GETSIGNATUREDATA".equalsIgnoreCase(COMMAND)) {
			// The reply always has an empty SIGNATUREDATA value.
			msg = msg + "SIGNATUREDATA=" + "\r\n";
			msg = msg + "RESULT=OK";
		}else if ("PUTSIGNATUREDATA".equalsIgnoreCase(COMMAND)) {
			byte[] SIGNATURE = request.getParameter("SIGNATURE").getBytes();
			// Unlike SAVESIGNATURE, this always inserts a new row with a millisecond ID and never
			// looks for an existing one.
			HtmlSignature signature = new HtmlSignature();
			Date dt = new Date();	
			signature.setDocumentid(DOCUMENTID);
			signature.setIsUse("Y");
			signature.setSignatureid(String.valueOf(dt.getTime()));
			signature.setSignature(SIGNATURE);
			signature.setSignaturesize(new Long(SIGNATURE.length));
			signatureService.saveHtmlSignature(signature);
			msg = msg + "SIGNATUREID=" + signature.getSignatureid() + "\r\n";
			msg = msg + "RESULT=OK";
		}else if ("SAVEHISTORY".equalsIgnoreCase(COMMAND)) {			
			// SAVEHISTORY is only acknowledged; nothing is stored.
			msg = msg + "RESULT=OK";
		}
		return msg;
	}

	@RequestMapping(value = "/getUUID")
	@ResponseBody
	public String getUUID(HttpServletResponse response, HttpServletRequest request) {
		return UUID.randomUUID().toString();
	}
}
