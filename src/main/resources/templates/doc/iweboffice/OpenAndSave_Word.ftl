<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>正文</title></head>
<body>
<h1>正文</h1>
<p>在线编辑控件不可用，请在“正文”页编辑。</p>
<p><a href="${ctx}/GmInfoContent/viewEdit?id=${RequestParameters.id!}">正文</a></p>
</body>
</html>
