<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>空间预览</title></head>
<body>
<p>宽度：<select><#list comboxNodeList as w><option value="${w.id}">${w.text}</option></#list></select></p>
<#list itemList as item>
<div class="space-item" data-associated="${item.associated}" style="display:inline-block;vertical-align:top;width:${item.componentWidth!"33.3%"};height:${item.contentHeight}">
<h3>${item.displayName!item.componentName}</h3>
<div>${item.content}</div>
</div>
</#list>
</body>
</html>
