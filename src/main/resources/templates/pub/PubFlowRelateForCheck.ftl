<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>验收相关流程</title></head>
<body>
<table id="checkFlowList" border="1">
<#list checkFlowList![] as f>
<tr><#list f?keys as k><td>${f[k]!}</td></#list></tr>
</#list>
</table>
</body>
</html>
