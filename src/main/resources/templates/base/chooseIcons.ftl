<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择图标</title></head>
<body>
<h1>选择图标</h1>
<ul class="icons">
<#list iconlist as icon><li><i class="iconfont ${icon}"></i> ${icon}</li></#list>
</ul>
</body>
</html>
