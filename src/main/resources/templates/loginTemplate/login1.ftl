<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>${loginConfig.title!"登录"}</title>
</head>
<body style="background-color:${loginConfig.loginBgColor!"#ffffff"}">
<#if logoImgUrl??><img src="${logoImgUrl}" alt=""></#if>
<h1>${loginConfig.title!"系统登录"}</h1>
<#if msg??><p class="msg">${msg}</p></#if>
<form method="post" action="${ctx}/login" style="background-color:${loginConfig.loginFormColor!"#ffffff"};margin-left:${loginConfig.loginFormLeftMargin!0}px;margin-top:${loginConfig.loginFormTopMargin!0}px">
	<p><label>登录名 <input type="text" name="loginName" autofocus></label></p>
	<p><label>密码 <input type="password" name="password"></label></p>
	<p><button type="submit">登录</button></p>
</form>
<div class="login-bg" data-images='${loginBgImgs!"[]"}'></div>
</body>
</html>
