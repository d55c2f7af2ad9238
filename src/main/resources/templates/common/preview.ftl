<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${(fileinfo.filename)!}</title></head>
<body>
<h3>${(fileinfo.filename)!}</h3>
<#if ext?lower_case == "jpg" || ext?lower_case == "jpeg" || ext?lower_case == "png" || ext?lower_case == "gif" || ext?lower_case == "bmp">
<img src="/file/viewPic?versionid=${(fileinfo.versionid?c)!}&usebase=${fileinfo.usebase?c}">
<#else>
<iframe src="/file/viewFile/${(fileinfo.versionid?c)!}?usebase=${fileinfo.usebase?c}" width="100%" height="600"></iframe>
</#if>
<#if download><p><a href="/file/download?versionid=${(fileinfo.versionid?c)!}&usebase=${fileinfo.usebase?c}">下载</a></p></#if>
</body>
</html>
