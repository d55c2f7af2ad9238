<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>400</title></head>
<body>
<h1>400</h1>
<p>${errorMsg!"请求有误"}</p>
<p><a href="${ctx}/">返回首页</a></p>
</body>
</html>
