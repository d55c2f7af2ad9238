<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>404</title></head>
<body>
<h1>404</h1>
<p>${errorMsg!"页面不存在或服务器异常"}</p>
<p><a href="${ctx}/">返回首页</a></p>
</body>
</html>
