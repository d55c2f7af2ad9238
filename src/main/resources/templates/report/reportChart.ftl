<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${bean.report.reportName?html}</title></head>
<body>
<#if showTitle><h1>${bean.report.reportName?html}</h1></#if>
<#list bean.charts as chart>
<h2>${chart.chartName?html}</h2>
<table border="1" class="chart" data-chart="${chart.id?c}">
	<#if chart.data?? && chart.data?size gt 0>
	<tr><#list chart.data[0]?keys as k><th>${k?html}</th></#list></tr>
	<#list chart.data as row><tr><#list row?keys as k><td>${(row[k]!"")?string?html}</td></#list></tr></#list>
	</#if>
</table>
</#list>
</body>
</html>
