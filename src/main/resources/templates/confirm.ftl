<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>确认</title></head>
<body>
<p>该功能涉及敏感数据，确认继续访问吗？</p>
<p><a href="${ctx}${preurl!RequestParameters.preurl!"/"}">确认</a> <a href="${ctx}/">取消</a></p>
</body>
</html>
