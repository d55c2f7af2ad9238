<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>合同</title></head>
<body>
<p><#if conInfo??><#list conInfo?keys as k>${k}: ${conInfo[k]} </#list></#if></p>
</body>
</html>
