<#include "/common/menuTree.ftl">
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>个人设置</title></head>
<body>
<h1>个人设置</h1>
<h2>常用功能</h2>
<form method="post" action="${ctx}/BasMenuLink/saveBasMenuLink">
	<label>菜单 <input name="menuId"></label>
	<label>名称 <input name="menuName"></label>
	<button type="submit">加入常用功能</button>
</form>
<h2>我的菜单</h2>
<@menuTree menulist/>
</body>
</html>
