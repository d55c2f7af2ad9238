<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>代码生成</title></head>
<body>
<table>
<tr><th>表名</th><th>实体名</th><th>说明</th><th>字段</th></tr>
<#list tables as t>
<tr><td>${t.TABLE_NAME}</td><td>${t.HUMP_NAME}</td><td>${t.COMMENTS}</td><td><a href="${ctx}/gen/loadtablecolumns?tablename=${t.TABLE_NAME}">字段</a></td></tr>
</#list>
</table>
<form method="post" action="${ctx}/gen/exesql"><textarea name="sql"></textarea><button type="submit">执行</button></form>
</body>
</html>
