<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择组件</title></head>
<body>
<p>空间 ${spaceId}，组件类型 ${componentType}</p>
<form method="post" action="${ctx}/GmSpaceComponentAssociated/addComponentAssociated">
<input type="hidden" name="spaceId" value="${spaceId}">
<p>组件 <input name="dataStr"> 当前最大顺序 <input name="maxSquence" value="0"></p>
<p><button type="submit">添加</button></p>
</form>
</body>
</html>
