<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>文档查询</title></head>
<body>
<form method="post" action="/file/docQuery">
<input type="text" name="search" value="${search!}"> <button type="submit">查询</button>
</form>
<table>
<#list (page.rows)![] as r>
<tr><td><a href="/file/viewfileByVersionId?versionid=${(r.VERSION_ID?c)!}">${(r.ORIGINAL_NAME)!}</a></td><td>${(r.VERSION_NO)!}</td><td>${(r.CREATE_ACCOUNT_TEXT_)!}</td></tr>
</#list>
</table>
</body>
</html>
