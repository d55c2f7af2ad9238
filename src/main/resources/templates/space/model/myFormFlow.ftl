<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>我的表单</title></head>
<body>
<ul class="forms">
<#list links as link><li><a href="${ctx}${link.formUrl!}">${link.formName!}</a></li></#list>
</ul>
</body>
</html>
