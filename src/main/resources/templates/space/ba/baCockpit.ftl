<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>驾驶舱</title></head>
<body>
<p>收入合计 ${incomeValueTotal}，支出合计 ${costValueTotal}</p>
<ul><#list yearList as m><li><#list m?keys as k>${m[k]} </#list></li></#list></ul>
<ul><#list assetsList as m><li><#list m?keys as k>${m[k]} </#list></li></#list></ul>
</body>
</html>
