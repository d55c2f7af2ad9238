<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>常用功能</title></head>
<body>
<ul class="functions">
<#list functions as f><li><i class="iconfont ${f.functionIco!}"></i> <a href="${ctx}${f.functionUrl!}">${f.functionName!}</a></li></#list>
</ul>
</body>
</html>
