<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>用户组</title></head>
<body>
<h3>用户组</h3>
<table>
<tr><th>编号</th><th>名称</th><th>备注</th></tr>
<#list dataList![] as g>
<tr><td>${g.userGroupId!}</td><td>${g.userGroupName!}</td><td>${g.remark!}</td></tr>
</#list>
</table>
<form method="post" action="${ctx}/BasUserGroup/saveBasUserGroup"
	onsubmit="this.updates.value = JSON.stringify([{userGroupId: this.userGroupId.value || null, userGroupName: this.userGroupName.value, remark: this.remark.value}])">
<#assign g = (dataList![])?has_content?then(dataList[0], {})>
<input type="hidden" name="updates">
<input type="hidden" name="userGroupId" value="${g.userGroupId!}">
<label>名称 <input name="userGroupName" value="${g.userGroupName!}"></label>
<label>备注 <input name="remark" value="${g.remark!}"></label>
<button type="submit">保存</button>
</form>
</body>
</html>
