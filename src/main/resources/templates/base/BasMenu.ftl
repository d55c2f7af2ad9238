<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${menuName!"菜单管理"}</title></head>
<body>
<h1>${menuName!"菜单管理"}</h1>
<form method="post" action="${ctx}/BasMenu/saveBasMenu">
	<input type="hidden" name="menuId">
	<label>上级菜单 <input name="pmenuId" value="0"></label>
	<label>菜单名称 <input name="menuName"></label>
	<label>地址 <input name="menuAddr"></label>
	<label>图标 <input name="menuIco"></label>
	<label>类型 <select name="menuType"><option value="1">目录</option><option value="2">页面</option><option value="3">表单</option></select></label>
	<label>权限控制 <select name="permissionControl"><option value="Y">Y</option><option value="N">N</option></select></label>
	<label>显示顺序 <input name="displayNo"></label>
	<button type="submit">保存</button>
</form>
<p><a href="${ctx}/BasMenu/treeBasMenuWithRoot">菜单树</a> <a href="${ctx}/BasMenu/chooseIcons">图标</a></p>
</body>
</html>
