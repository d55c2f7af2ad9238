<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>空间组件</title></head>
<body>
<table border="1">
<tr><th>顺序</th><th>类型</th><th>组件</th><th>显示名</th><th>宽度</th><th>高度</th></tr>
<#list dataList as d>
<tr data-associated="${d.associated}"><td>${d.squence}</td><td>${d.componentType}</td><td>${d.componentName}</td><td>${d.displayName}</td><td>${d.componentWidth}</td><td>${d.componentHeight}</td></tr>
</#list>
</table>
</body>
</html>
