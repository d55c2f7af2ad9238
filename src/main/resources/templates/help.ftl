<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>帮助</title></head>
<body>
<h1>帮助</h1>
<p>登录后从左侧菜单进入各功能；如有问题请联系系统管理员。</p>
<p><a href="${ctx}/">返回首页</a></p>
</body>
</html>
