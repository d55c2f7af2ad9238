<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>人员信息</title></head>
<body>
<#if emp??>
<table>
<tr><th>姓名</th><td>${emp.EMP_NAME!}</td></tr>
<tr><th>登录名</th><td>${emp.LOGIN_NAME!}</td></tr>
<tr><th>编号</th><td>${emp.EMP_CODE!}</td></tr>
<tr><th>单位</th><td>${emp.ORG_NAME!}</td></tr>
<tr><th>部门</th><td>${emp.DEPT_NAME!}</td></tr>
<tr><th>状态</th><td>${emp.STATUS_TEXT_!emp.STATUS!}</td></tr>
<tr><th>锁定时间</th><td>${emp.LOCKTIME!}</td></tr>
</table>
</#if>
<h3>账号</h3>
<table>
<tr><th>账号名</th><th>单位</th><th>部门</th><th>默认</th></tr>
<#list accountlist![] as a>
<tr><td>${a.ACCOUNT_NAME!}</td><td>${a.ORG_NAME!}</td><td>${a.DEPT_NAME!}</td><td>${a.IS_DEFAULT!}</td></tr>
</#list>
</table>
</body>
</html>
