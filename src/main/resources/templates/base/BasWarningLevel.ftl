<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>预警等级</title></head>
<body>
<h3>预警等级<#if basWarningConfiguration??>：${basWarningConfiguration.informationName!}</#if></h3>
<form method="post" action="${ctx!}/BasWarningLevel/pageBasWarningLevel">
	<input type="hidden" name="warningId" value="${(warningId?c)!}">
	<input name="search"> <button type="submit">查询</button>
</form>
<form method="post" action="${ctx!}/BasWarningLevel/saveBasWarningLevel">
	<input type="hidden" name="warningId" value="${(warningId?c)!}">
	等级名称 <input name="levelName"> 颜色 <input name="levelColor"> 排序 <input name="displayNo" size="4">
	<button type="submit">保存</button>
</form>
</body>
</html>
