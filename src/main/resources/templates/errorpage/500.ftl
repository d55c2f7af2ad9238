<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>500</title></head>
<body>
<h1>500</h1>
<p>${errorMsg!"服务器异常，请联系系统管理员"}</p>
<p><a href="${ctx}/">返回首页</a></p>
</body>
</html>
