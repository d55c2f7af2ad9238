<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>驾驶舱</title></head>
<body>
<p>合同执行中 ${conInfo.carryOnCountRate}%，当月入驻 ${conInfo.thisCountRate}%，当月退租 ${conInfo.thisEndCountRate}%，续签 ${conInfo.renewalCountRate}%</p>
<ul><#list moneyInfo.moneyYearList as m><li><#list m?keys as k>${m[k]} </#list></li></#list></ul>
</body>
</html>
