<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${menuName!"角色管理"}</title></head>
<body>
<h1>${menuName!"角色管理"}</h1>
<form method="post" action="${ctx}/BasRoles/saveBasRoles">
	<input type="hidden" name="roleId">
	<label>角色名称 <input name="roleName"></label>
	<label>角色代码 <input name="roleCode"></label>
	<label>角色类型 <select name="roleType"><option value="common">common</option><option value="sys">sys</option><option value="org">org</option><option value="dept">dept</option></select></label>
	<label>显示顺序 <input name="displayNo"></label>
	<button type="submit">保存</button>
</form>
<form method="post" action="${ctx}/BasRoles/pageBasRoles">
	<label>查询 <input name="search"></label>
	<button type="submit">查询</button>
</form>
<form method="post" action="${ctx}/BasRolesAccount/moveBasRolesAccount">
	<label>角色 <input name="roleid"></label>
	<label>账号(逗号分隔) <input name="accountids"></label>
	<label><input type="checkbox" name="inout" value="true">移出</label>
	<button type="submit">加入/移出角色</button>
</form>
<form method="post" action="${ctx}/BasRolesMenu/saveBasRolesMenu">
	<label>角色 <input name="roleid"></label>
	<label>授权菜单 <input name="addmenuids"></label>
	<label>授权按钮 <input name="addbuttonids"></label>
	<label>取消菜单 <input name="delmenuids"></label>
	<label>取消按钮 <input name="delbuttonids"></label>
	<button type="submit">保存授权</button>
</form>
</body>
</html>
