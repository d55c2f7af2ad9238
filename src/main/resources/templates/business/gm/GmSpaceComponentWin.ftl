<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>添加组件</title></head>
<body>
<form method="post" action="${ctx}/GmSpaceComponentAssociated/addComponentAssociated">
<input type="hidden" name="spaceId" value="${spaceId}">
<p>组件类型 <select name="componentType"><#list componentTypes as t><option value="${t.id}" <#if t.id == componentType>selected</#if>>${t.text}</option></#list></select></p>
<p>组件 <input name="dataStr"> 当前最大顺序 <input name="maxSquence" value="0"></p>
<p><button type="submit">添加</button></p>
</form>
</body>
</html>
