<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>流程</title></head>
<body>
<table>
<tr><th>流程</th><th>适用组织</th></tr>
<#list tables as t>
<tr data-design="${t.DESIGN_NAME}"><td>${t.FLOW_NAME}</td><td>${t.ORG_NAME}</td></tr>
</#list>
</table>
</body>
</html>
