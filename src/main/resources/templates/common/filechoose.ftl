<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择文件</title></head>
<body>
<#if showlocal>
<form method="post" action="${IOPServer}/file/upload" enctype="multipart/form-data">
<input type="hidden" name="catalogid" value="${(fileinfo.catalogid)!}">
<input type="hidden" name="projectid" value="${(fileinfo.projectid)!}">
<input type="hidden" name="versionid" value="${(fileinfo.versionid)!}">
<input type="hidden" name="scantype" value="${scantype}">
<input type="file" name="file"<#if accept?has_content> accept="${accept}"</#if>>
<button type="submit">上传</button>
</form>
<p>上传进度：<a href="${IOPServer}/file/uploadprogress">查看</a></p>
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
