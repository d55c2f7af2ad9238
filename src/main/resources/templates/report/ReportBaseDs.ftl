<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>图表报表配置</title></head>
<body>
<h1>图表报表配置：${report.reportName?html}</h1>
<form method="post" action="${ctx}/ReportBase/saveReportBase">
	<input type="hidden" name="id" value="${report.id?c}">
	<input type="hidden" name="reportType" value="${report.reportType?html}">
	<input type="hidden" name="sqlScript" value="${report.sqlScript?html}">
	<p><label>报表名称 <input type="text" name="reportName" value="${report.reportName?html}"></label></p>
	<p><label>报表编码 <input type="text" name="reportCode" value="${report.reportCode?html}"></label></p>
	<p><button type="submit">保存</button></p>
</form>
<h2>数据源</h2>
<form method="post" action="${ctx}/ReportBaseDs/saveReportBaseDs">
	<input type="hidden" name="reportId" value="${report.id?c}">
	<p><label>数据源名称 <input type="text" name="dsName"></label></p>
	<p><label>查询语句 <textarea name="sqlScript" rows="6" cols="80"></textarea></label></p>
	<p><button type="submit">保存数据源</button></p>
</form>
<h2>图表</h2>
<form method="post" action="${ctx}/ReportBaseChart/saveReportBaseChart">
	<input type="hidden" name="reportId" value="${report.id?c}">
	<p><label>图表名称 <input type="text" name="chartName"></label></p>
	<p><label>数据源ID <input type="text" name="dsId"></label></p>
	<p><label>分类字段 <input type="text" name="classField"></label></p>
	<p><label>系列字段 <input type="text" name="nameField"></label></p>
	<p><label>数值字段 <input type="text" name="valueField"></label></p>
	<p><button type="submit">保存图表</button></p>
</form>
<p><a href="${ctx}/ReportBase/genReport?reportCode=${report.reportCode?url("UTF-8")}">预览</a></p>
</body>
</html>
