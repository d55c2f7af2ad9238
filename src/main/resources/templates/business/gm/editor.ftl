<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>正文</title></head>
<body>
<form method="post" action="${ctx}/GmInfoContent/saveGmInfoContent">
<input type="hidden" name="infoId" value="${entity.infoId}">
<input type="hidden" name="contentTitle" value="${entity.contentTitle}">
<input type="hidden" name="typeId" value="${entity.typeId}">
<input type="hidden" name="publishScope" value="${entity.publishScope}">
<input type="hidden" name="workflowStatus" value="${entity.workflowStatus}">
<p><textarea name="text" rows="20" cols="100" <#if isdetail??>readonly</#if>>${entity.content}</textarea></p>
<#if !isdetail??><p><button type="submit">保存</button></p></#if>
</form>
</body>
</html>
