<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>空间</title></head>
<body>
<div class="space" data-space-id="${spaceId}" data-modify="${isModify}">
<#list itemList as item>
<div class="space-item" style="display:inline-block;vertical-align:top;width:${item.componentWidth!"33.3%"}">
<h3>${item.displayName!item.componentName}</h3>
<iframe src="${ctx}${item.linkAddress}" style="width:100%;height:${item.contentHeight};border:0"></iframe>
</div>
</#list>
</div>
<#if isModify == "Y">
<form method="post" action="${ctx}/GmSpaceComponentAssociated/resetSpaceComponentSquenceCustom">
<input type="hidden" name="spaceId" value="${spaceId}"><button type="submit">恢复默认排列</button>
</form>
</#if>
</body>
</html>
