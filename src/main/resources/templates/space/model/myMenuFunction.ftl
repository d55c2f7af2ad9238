<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>我的常用功能</title></head>
<body>
<ul class="links">
<#list links as link><li><a href="${ctx}${link.MENU_ADDR!}">${link.MENU_NAME!}</a></li></#list>
</ul>
</body>
</html>
