<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>信息</title></head>
<body>
<h1>信息</h1>
<p>我发布的 ${createCount} 条，未发布 ${checkCount} 条</p>
<form method="post" action="${ctx}/GmInfoContent/findContentById">
<input type="hidden" name="typeId" value="<#if typeId??>${typeId}<#else>${typeIds}</#if>">
<input name="search" value="${searchContent}"> <button type="submit">查询</button>
</form>
<p><a href="${ctx}/GmInfoContent/gmInfoContentSearch">高级查询</a></p>
</body>
</html>
