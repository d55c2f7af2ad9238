<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>信息文件</title></head>
<body>
<h1>信息文件</h1>
<table border="1">
<tr><th>文件</th><th>地址</th></tr>
<#if dataIFList??><#list dataIFList as f><tr><td>${f.fileName}</td><td>${f.fileUrl}</td></tr></#list></#if>
</table>
<form method="post" action="${ctx}/GmInfoFile/saveGmInfoFile">
<p>文件 <input name="fileName"> 地址 <input name="fileUrl"> 申请 <input name="infoApplyId"></p>
<p><button type="submit">保存</button></p>
</form>
</body>
</html>
