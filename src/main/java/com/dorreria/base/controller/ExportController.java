/*
 * Builds Excel downloads from JSON rows that endpoints of this same server return. Each export
 * method splits comma-separated headers and field names. It then fetches the rows over HTTP from
 * the local host address and request port through ExcelUtils.sendHttp, and can replace coded
 * values with display text taken from the fieldcombos parameter. The result is passed to
 * JsGridReportBase as TableData, and JsGridReportBase writes the file to the response. The span
 * variant reads grouped headers. The multi variant repeats the fetch for several URLs and writes
 * all the tables in one call. The test endpoint writes a fixed ten-row workbook with
 * ExcelExportUtil.
 */
package com.dorreria.base.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.base.common.util.exceltools.ExcelUtils;
import com.dorreria.base.common.util.exceltools.JsGridReportBase;
import com.dorreria.base.common.util.exceltools.TableData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.jeecgframework.poi.excel.ExcelExportUtil;
import org.jeecgframework.poi.excel.entity.ExportParams;
import org.jeecgframework.poi.excel.entity.params.ExcelExportEntity;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 导出excel控制器
 */

@Controller
@RequestMapping("/export")
public class ExportController {

	/**
	 * 单标题导出
	 * @param title
	 * @param urlAddress
	 * @param heads
	 * @param fields
	 * @param queryParams
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@SuppressWarnings("restriction")
	@RequestMapping("/exportExcel")
    @ResponseBody
    public void exportExcel(String title,String urlAddress,String heads,String fields,String queryParams,
    		HttpServletRequest request, HttpServletResponse response) throws Exception{
		// If heads or fields is empty nothing is written and the response body stays empty.
		if(!StringUtils.isEmpty(heads) && !StringUtils.isEmpty(fields)){
			// fieldcombos maps a field name to an array of value/text objects, e.g.
			// {"sex":[{"value":"1","text":"M"}]}.
			JSONObject fieldcombos = JSON.parseObject(request.getParameter("fieldcombos"));
	        response.setContentType("application/msexcel;charset=GBK");
	        String[] headsData = heads.split(",");
	        String[] fieldsData = fields.split(",");
	        /**客户端访问需要到服务器下载此文件到客户端，这时候客户端请求的是服务器，也就是此方法的服务器，但是tomcat只能被客户端在本机获取，现获取ip**/
	        InetAddress addr = InetAddress.getLocalHost();  
		    String ip=addr.getHostAddress().toString(); // 获取本机ip
	        String realUrl = buildLocalUrl(ip, request.getLocalPort(), urlAddress);
	        // Each element of the fetched array is cast to JSONObject below, so the endpoint must
	        // return an array of objects.
	        JSONArray jsonArray = ExcelUtils.sendHttp(request, response, realUrl, queryParams);
	        if(fieldcombos != null){
	        	jsonArray.forEach(obj->{
	        		JSONObject jsonObject = (JSONObject)obj;
	        		for (String key : fieldcombos.keySet()) {
					    if(jsonObject.containsKey(key)){
					    	JSONArray combos = fieldcombos.getJSONArray(key);
					    	combos.forEach(combo->{
					    		JSONObject comboObject = (JSONObject)combo;
					    		// Values are compared as strings, so a row with sex "1" becomes
					    		// "M"; the current value is reread for each combo entry, so after
					    		// a replacement the later entries are compared against the new
					    		// text.
					    		if(jsonObject.getString(key).equals(comboObject.getString("value"))){
					    			jsonObject.put(key, comboObject.getString("text"));	
					    		}
					    	});
					    }
					}
	        	});
	        }
	        TableData td = ExcelUtils.createTableData(jsonArray, ExcelUtils.createTableHeader(headsData), fieldsData);  
	        JsGridReportBase report = new JsGridReportBase(request, response);  
	        // The third argument is always the fixed string "admin", whatever the requesting user.
	        report.exportToExcel(title, "admin", td);  
		}
        
    }  
	
	/**
	 * 多标题带有合并单元格的导出
	 * @param title
	 * @param urlAddress
	 * @param heads
	 * @param fields
	 * @param queryParams
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@SuppressWarnings("restriction")
	@RequestMapping("/exportSpanExcel")
    @ResponseBody
    public void exportSpanExcel(String title,String urlAddress,String heads,String fields,String queryParams,
    		HttpServletRequest request, HttpServletResponse response) throws Exception{
		if(!StringUtils.isEmpty(heads) && !StringUtils.isEmpty(fields)){
			JSONObject fieldcombos = JSON.parseObject(request.getParameter("fieldcombos"));
	        response.setContentType("application/msexcel;charset=GBK");
	        //解析大标题和合并单元格信息
	        String[] headsData = heads.split(",");
	        // Each header is "parent" or "parent:child1;child2", e.g. "Basic:Name;Age,Remark"
	        // gives headParents ["Basic","Remark"] and map {Basic:[Name,Age]}.
	        String[] headParents = new String[headsData.length];
	        HashMap<String,String[]> map = new HashMap<String,String[]>();
	        for(int i = 0 ; i < headsData.length ; i++){
	        	String[] headParent = headsData[i].split(":");
	        	headParents[i] = headParent[0];
	        	if(headParent != null && headParent.length > 1){
	        		String[] headChild = headParent[1].split(";");
	        		map.put(headParent[0], headChild);
	        	}
	        }
	        //解析字段信息
	        String[] fieldsData = fields.split(",");
	        /**客户端访问需要到服务器下载此文件到客户端，这时候客户端请求的是服务器，也就是此方法的服务器，但是tomcat只能被客户端在本机获取，现获取ip**/
	        InetAddress addr = InetAddress.getLocalHost();  
		    String ip=addr.getHostAddress().toString(); // 获取本机ip
	        String realUrl = buildLocalUrl(ip, request.getLocalPort(), urlAddress);
	        JSONArray jsonArray = ExcelUtils.sendHttp(request, response, realUrl, queryParams);
	        if(fieldcombos != null){
	        	jsonArray.forEach(obj->{
	        		JSONObject jsonObject = (JSONObject)obj;
	        		for (String key : fieldcombos.keySet()) {
					    if(jsonObject.containsKey(key)){
					    	JSONArray combos = fieldcombos.getJSONArray(key);
					    	combos.forEach(combo->{
					    		JSONObject comboObject = (JSONObject)combo;
					    		if(jsonObject.getString(key).equals(comboObject.getString("value"))){
					    			jsonObject.put(key, comboObject.getString("text"));	
					    		}
					    	});
					    }
					}
	        	});
	        }
	        // createTableHeader receives the parent names in order together with the child lists
	        // keyed by parent.
	        TableData td = ExcelUtils.createTableData(jsonArray, ExcelUtils.createTableHeader(headParents,map),fieldsData);  
	        JsGridReportBase report = new JsGridReportBase(request, response);  
	        report.exportToExcel(title, "admin", td);  
		}
        
    }  
	
	/**
	 * 一次导出多个excel到一个sheet中，已大标题多个小标题的形式
	 * @param bigTitle
	 * @param titles
	 * @param urlAddressArray
	 * @param headsArray
	 * @param fieldsArray
	 * @param queryParamsArray
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@SuppressWarnings("restriction")
	@RequestMapping("/exportExcelMulti")
    @ResponseBody
    public void exportExcelMulti(String bigTitle,String titles,String urlAddressArray,String headsArray,
    		String fieldsArray,String queryParamsArray,
    		HttpServletRequest request, HttpServletResponse response) throws Exception{
       	// The URL count sets how many tables are built; headsArray, fieldsArray and
       	// queryParamsArray each need at least that many "]"-separated segments, or indexing throws
       	// ArrayIndexOutOfBoundsException.
       	String[] urlAddressArrayData = urlAddressArray.split(",");
       	List<TableData> tdList = new ArrayList<>();
       	for(int i = 0 ; i < urlAddressArrayData.length ; i++){
       		// The -1 limit keeps empty and trailing segments so indexes stay aligned, e.g.
       		// "a,b]]c,d" gives ["a,b","","c,d"] and the middle table is skipped.
       		String heads = headsArray.split("]", -1)[i];
       		String fields = fieldsArray.split("]", -1)[i];
       		String queryParams = queryParamsArray.split("]", -1)[i];
       		// Skipped tables are not added, so tdList can hold fewer entries than there are URLs.
       		if(!StringUtils.isEmpty(heads) && !StringUtils.isEmpty(fields)){
    			response.setContentType("application/msexcel;charset=GBK");
    			String[] headsData = heads.split(",");
    			String[] headParents = new String[headsData.length];
    			HashMap<String,String[]> map = new HashMap<String,String[]>();
    			for(int n = 0 ; n < headsData.length ; n++){
    				String[] headParent = headsData[n].split(":");
    				headParents[n] = headParent[0];
    				if(headParent != null && headParent.length > 1){
    					String[] headChild = headParent[1].split(";");
    					map.put(headParent[0], headChild);
    				}
    			}
    			//解析表数据字段
    			String[] fieldsData = fields.split(",");
    			/**客户端访问需要到服务器下载此文件到客户端，这时候客户端请求的是服务器，也就是此方法的服务器，但是tomcat只能被客户端在本机获取，现获取ip**/
    			InetAddress addr = InetAddress.getLocalHost();  
    			String ip=addr.getHostAddress().toString(); // 获取本机ip
    			// Every URL goes through buildLocalUrl, so each must start with "/".
    			String realUrl = buildLocalUrl(ip, request.getLocalPort(), urlAddressArrayData[i]);
    			JSONArray jsonArray = ExcelUtils.sendHttp(request, response, realUrl, queryParams);
    			TableData td = ExcelUtils.createTableData(jsonArray, ExcelUtils.createTableHeader(headParents,map),fieldsData);
    			tdList.add(td);
    		}
       	}
       	JsGridReportBase report = new JsGridReportBase(request, response); 
  		// All collected tables go out in one call with bigTitle and titles passed as received.
  		report.exportToExcelMulti(bigTitle, titles, "admin", tdList);
    }
	
	@RequestMapping("/test")  
    public void test(HttpServletRequest request,  
            HttpServletResponse response) throws IOException {  
            // Two columns whose keys "name" and "sex" match the map keys filled below.
            List<ExcelExportEntity> entity = new ArrayList<ExcelExportEntity>();  
            entity.add(new ExcelExportEntity("姓名", "name"));  
            entity.add(new ExcelExportEntity("性别", "sex"));  
  
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();  
            // Ten rows with names "10" to "19" and sexes "20" to "29".
            for (int i = 0; i < 10; i++) {  
            Map<String, String> datamap = new HashMap<String, String>();  
            datamap.put("name", "1" + i);  
            datamap.put("sex", "2" + i);  
            list.add(datamap);  
            }  
  
            Workbook workbook = ExcelExportUtil.exportExcel(  
            new ExportParams("测试", "测试"), entity, list);  
  
            String sFileName = "文件名.xls";  
            try {  
            // The file name is URL-encoded as UTF-8, a charset Java always supports, so the empty
            // catch is never reached in practice.
            response.setHeader("Content-Disposition", "attachment;filename="  
                    + URLEncoder.encode(sFileName, "UTF-8"));  
            } catch (UnsupportedEncodingException e) {  
            }  
            response.setHeader("Connection", "close");  
            response.setHeader("Content-Type", "application/vnd.ms-excel");  
            // The workbook is written straight to the response output stream.
            workbook.write(response.getOutputStream());  
  
    }  
	
	/**
	 * Rejects null paths and paths without a leading "/" with IllegalArgumentException, so the
	 * built URL always names this host and port.
	 */
	private static String buildLocalUrl(String ip, int port, String path) {
		if (path == null || !path.startsWith("/")) {
			throw new IllegalArgumentException("urlAddress must be a path starting with '/'");
		}
		return "http://" + ip + ":" + port + path;
	}
	
}
