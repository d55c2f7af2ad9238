<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择多个文件</title></head>
<body>
<#if showlocal>
<form method="post" action="${IOPServer}/file/multiupload" enctype="multipart/form-data">
<input type="hidden" name="catalogid" value="${(fileinfo.catalogid)!}">
<input type="hidden" name="projectid" value="${(fileinfo.projectid)!}">
<input type="hidden" name="scantype" value="${scantype}">
<input type="file" name="file"<#if muli> multiple</#if>>
<button type="submit">上传</button>
</form>
</#if>
<#if showvisual>
<form method="post" action="${IOPServer}/file/pagechoosefile">
<input type="hidden" name="catalogid" value="${(fileinfo.catalogid)!0}">
<input type="hidden" name="filtersql" value="${filtersql}">
<input type="text" name="search"> <button type="submit">查找已有文件</button>
</form>
</#if>
</body>
</html>
