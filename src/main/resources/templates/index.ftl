<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>${systemName!"登录"}</title>
<link rel="icon" href="${ctx}/loginImgs/favicon/favicon.png">
</head>
<body>
<h1>${systemName!"系统登录"}</h1>
<#if msg??><p class="msg">${msg}</p></#if>
<form method="post" action="${ctx}/login">
	<p><label>登录名 <input type="text" name="loginName" autofocus></label></p>
	<p><label>密码 <input type="password" name="password"></label></p>
	<p><button type="submit">登录</button></p>
</form>
</body>
</html>
