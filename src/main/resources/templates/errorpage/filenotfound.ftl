<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>文件不存在</title></head>
<body>
<h1>文件不存在</h1>
<p>${(ex.message)!"文件不存在或已被删除"}</p>
<p><a href="${ctx}/">返回首页</a></p>
</body>
</html>
