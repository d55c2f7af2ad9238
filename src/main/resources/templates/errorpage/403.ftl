<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>403</title></head>
<body>
<h1>403</h1>
<p>${errorMsg!"没有访问权限"}</p>
<p><a href="${ctx}/">返回首页</a></p>
</body>
</html>
