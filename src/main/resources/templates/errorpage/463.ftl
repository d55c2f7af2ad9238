<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>463</title></head>
<body>
<h1>463</h1>
<p>${errorMsg!"没有可用的空间"}</p>
<p><a href="${ctx}/">返回首页</a></p>
</body>
</html>
