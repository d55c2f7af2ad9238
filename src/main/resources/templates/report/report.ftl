<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${bean.report.reportName?html}</title></head>
<body>
<#if showTitle><h1>${bean.report.reportName?html}</h1></#if>
<form method="post" action="${ctx}/ReportBase/queryReport">
	<input type="hidden" name="id" value="${bean.report.id?c}">
	<#list params?keys as key><#if key != "reportCode" && key != "showTitle" && key != "id"><input type="hidden" name="${key?html}" value="${params[key]?html}"></#if></#list>
	<#list bean.searchColumns as col>
	<label>${col.columnName?html}
	<#if col.dicMap??>
		<select name="${col.columnCode?html}"><option value=""></option><#list col.dicMap?keys as v><option value="${v?html}">${col.dicMap[v]?html}</option></#list></select>
	<#else>
		<input type="text" name="${col.columnCode?html}" value="${(params[col.columnCode]!"")?html}">
	</#if>
	</label>
	</#list>
	<label>查询 <input type="text" name="search"></label>
	<button type="submit">查询</button>
</form>
<table border="1">
	<thead>
	<#list bean.frozenColumns as row><tr><#list row as col><th colspan="${col.columnColspan!1}" rowspan="${col.columnRowspan!1}" data-field="${col.columnCode?html}">${col.columnName?html}</th></#list></tr></#list>
	<#list bean.columns as row><tr><#list row as col><th colspan="${col.columnColspan!1}" rowspan="${col.columnRowspan!1}" data-field="${col.columnCode?html}">${col.columnName?html}</th></#list></tr></#list>
	</thead>
</table>
</body>
</html>
