<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>常用功能</title></head>
<body>
<ul class="links">
<#list links as link><li><i class="iconfont ${link.menuIco!}"></i> <#if link.id??><a href="${ctx}/BasMenuLink/findBasMenuLink?id=${link.id?c}">${link.menuName!}</a><#else><a href="${ctx}/BasMenu/personSetting">${link.menuName!}</a></#if></li></#list>
</ul>
</body>
</html>
