<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>文件二维码</title></head>
<body>
<p>${(fileversion.originalName)!}</p>
<img src="/qrcode/genFileCode?versionid=${(fileversion.versionId?c)!}">
</body>
</html>
