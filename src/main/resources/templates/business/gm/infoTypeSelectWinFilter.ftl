<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择信息类型</title></head>
<body>
<p>空间 ${spaceId}，组件类型 ${componentType}</p>
<ul id="selected"><#if gmInfoTypeList??><#list gmInfoTypeList as t><li data-type-id="${t.typeId}">${t.typeName}</li></#list></#if></ul>
<p>信息类型树：<a href="${ctx}/GmInfoContent/findGmInfoTypeData">${ctx}/GmInfoContent/findGmInfoTypeData</a></p>
</body>
</html>
