<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>组织通讯录</title></head>
<body>
<h1>组织通讯录</h1>
<#list info?keys as letter>
<h2>${letter?html}</h2>
<table border="1">
	<#list info[letter] as c>
	<tr><td>${(c.empName!"")?html}</td><td>${(c.deptName!"")?html}</td><td>${(c.mobilephone!"")?html}</td><td>${(c.telephone!"")?html}</td></tr>
	</#list>
</table>
</#list>
<h2>同事</h2>
<ul><#list colleagueList as c><li style="color:${c.color}">${(c.empName!"")?html} ${(c.mobilephone!"")?html}</li></#list></ul>
</body>
</html>
