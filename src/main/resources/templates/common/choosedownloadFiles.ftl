<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择下载文件</title></head>
<body>
<form method="post" action="/file/downloadfiles">
<table>
<#list formfilelist as f>
<tr><td><input type="checkbox" name="versionid" value="${(f.fileVersionId?c)!}"></td><td>${(f.fileName)!(f.originalName)!}</td></tr>
</#list>
</table>
<input type="hidden" name="versionids" value="<#list formfilelist as f>${(f.fileVersionId?c)!}<#sep>,</#list>">
<button type="submit">打包下载</button>
</form>
</body>
</html>
