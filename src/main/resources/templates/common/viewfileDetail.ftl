<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>文件详情</title></head>
<body>
<h3>${(file.FILE_NAME)!}</h3>
<table>
<tr><th>目录</th><td>${(file.CATALOG_NAME)!}</td></tr>
<tr><th>创建人</th><td>${(file.CREATE_ACCOUNT_TEXT_)!}</td></tr>
</table>
<h4>版本</h4>
<table>
<tr><th>版本号</th><th>文件名</th><th></th></tr>
<#list versionlist as v>
<tr><td>${(v.VERSION_NO)!}</td><td>${(v.ORIGINAL_NAME)!}</td>
<td><a href="/file/download?versionid=${(v.VERSION_ID?c)!}&usebase=false">下载</a></td></tr>
</#list>
</table>
<h4>引用</h4>
<table>
<#list quotelist as q>
<tr><td>${(q.FORM_NAME)!}</td><td>${(q.FILE_TYPE_NAME)!}</td><td>${(q.ACCOUNT_NAME)!}</td></tr>
</#list>
</table>
</body>
</html>
