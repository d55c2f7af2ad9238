<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>关联流程</title></head>
<body>
<table id="pfrList" border="1">
<#list pfrList![] as f>
<tr><#list f?keys as k><td>${f[k]!}</td></#list></tr>
</#list>
</table>
</body>
</html>
