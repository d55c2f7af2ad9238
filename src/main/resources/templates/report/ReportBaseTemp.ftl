<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>报表配置</title></head>
<body>
<h1>报表配置：${report.reportName?html}</h1>
<form method="post" action="${ctx}/ReportBase/saveReportBase">
	<input type="hidden" name="id" value="${report.id?c}">
	<input type="hidden" name="reportType" value="${report.reportType?html}">
	<p><label>报表名称 <input type="text" name="reportName" value="${report.reportName?html}"></label></p>
	<p><label>报表编码 <input type="text" name="reportCode" value="${report.reportCode?html}"></label></p>
	<p><label>查询语句 <textarea name="sqlScript" rows="8" cols="80">${report.sqlScript?html}</textarea></label></p>
	<p><label>表格选项 <textarea name="dataOptions" rows="3" cols="80">${report.dataOptions?html}</textarea></label></p>
	<p><label>页面脚本 <textarea name="reportScript" rows="3" cols="80">${report.reportScript?html}</textarea></label></p>
	<p><button type="submit">保存</button></p>
</form>
<p>列：${ctx}/ReportBaseColumn/pageReportBaseColumn?id=${report.id?c}</p>
<p><a href="${ctx}/ReportBase/genReport?reportCode=${report.reportCode?url("UTF-8")}">预览</a></p>
</body>
</html>
