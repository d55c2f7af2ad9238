<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>付款账户选择</title></head>
<body>
<h3>付款账户选择</h3>
<p>当前账号：${bankAccount!}</p>
<form method="post" action="${ctx!}/BasContactOrgAccount/pageContactOrgAccountSelect">
	往来单位 <input name="contactOrgId"> 查询 <input name="search" value="${bankAccount!}">
	<button type="submit">查询</button>
</form>
</body>
</html>
