<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>外来人员账号申请表</title></head>
<body>
<h1>外来人员账号申请表</h1>
<table border="1">
	<tr><th>单位</th><td>${orgName?html}</td><th>部门</th><td>${deptName?html}</td></tr>
	<tr><th>打印人</th><td colspan="3">${empName?html}</td></tr>
	<tr><th>外来人员</th><td>${(entity.externalName!"")?html}</td><th>申请人</th><td>${(entity.createAccountName!"")?html}</td></tr>
	<tr><th>申请事由</th><td colspan="3">${(entity.applyReason!"")?html}</td></tr>
	<#list advices?keys as key>
	<#assign advice = advices[key]>
	<tr><th>${key?html}</th><td colspan="3"><#list advice?keys as k>${k?html}: ${(advice[k]!"")?string?html} </#list></td></tr>
	</#list>
</table>
</body>
</html>
