<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>员工表格</title></head>
<body>
<h1>员工表格</h1>
<p>文件版本：<span id="recordId">${(recordId!"")?html}</span></p>
</body>
</html>
