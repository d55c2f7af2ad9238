<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>坐标</title></head>
<body>
<table id="cooList" border="1">
<tr><th>经度</th><th>纬度</th></tr>
<#list cooList![] as c>
<tr data-id="${c.id}"><td>${c.longitude?c}</td><td>${c.latitude?c}</td></tr>
</#list>
</table>
<#if aim != "detail">
<form method="post" action="${ctx}/PubCoordinateSystem/savePubCoordinateSystem">
<input type="hidden" name="foreignId" value="${RequestParameters.id!}">
<input type="hidden" name="formCode" value="${RequestParameters.formcode!}">
<label>经度 <input name="longitude"></label>
<label>纬度 <input name="latitude"></label>
<button type="submit">保存</button>
</form>
</#if>
</body>
</html>
