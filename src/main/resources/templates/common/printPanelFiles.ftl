<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>打印文件</title></head>
<body>
<table>
<#list formfilelist as f>
<tr><td>${(f.fileName)!(f.originalName)!}</td><td><a href="/file/viewFile/${(f.fileVersionId?c)!}">查看</a></td></tr>
</#list>
</table>
<p>打印机：<select name="printer"><#list printerlist as p><option>${p}</option></#list></select></p>
</body>
</html>
