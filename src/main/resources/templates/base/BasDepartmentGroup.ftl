<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>部门组</title></head>
<body>
<h3>部门组</h3>
<form method="post" action="${ctx}/BasDepartmentGroup/saveBasDepartmentGroup"
	onsubmit="this.updates.value = JSON.stringify([{departmentGroupName: this.departmentGroupName.value, remark: this.remark.value}])">
<input type="hidden" name="updates">
<label>名称 <input name="departmentGroupName"></label>
<label>备注 <input name="remark"></label>
<button type="submit">保存</button>
</form>
<form method="post" action="${ctx}/BasDepartmentGroup/pageBasDepartmentGroup">
<label>查询 <input name="search"></label>
<button type="submit">查询</button>
</form>
</body>
</html>
