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
	预警级别（JSON 列表，如 [{"warningId":${(warningId?c)!"null"},"levelName":"一级"}]）<br>
	<textarea name="updates" rows="4" cols="80"></textarea>
	<button type="submit">保存</button>
</form>
</body>
</html>
