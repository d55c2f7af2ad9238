<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>人员管理</title></head>
<body>
<h3>人员管理</h3>
<form method="post" action="${ctx}/basemp/pageall">
<input type="hidden" name="orgid" value="10000000">
<input type="hidden" name="page" value="1">
<input type="hidden" name="rows" value="50">
<label>查询 <input name="search"></label>
<button type="submit">查询</button>
</form>
<form method="post" action="${ctx}/basemp/saveemp">
<label>姓名 <input name="empName"></label>
<label>登录名 <input name="loginName"></label>
<label>编号 <input name="empCode"></label>
<label>单位 <input name="orgId" value="10000000"></label>
<label>部门 <input name="deptId"></label>
<label>排序 <input name="displayNo"></label>
<button type="submit">保存</button>
</form>
</body>
</html>
