<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>资金</title></head>
<body>
<p><#if fund.money??><#list fund.money?keys as k>${k}: ${fund.money[k]} </#list></#if></p>
<ul><#list fund.index as m><li><#list m?keys as k>${m[k]} </#list></li></#list></ul>
<p><a href="${ctx}/GmSpaceDefine/getFundBalanceDetail">余额明细</a></p>
</body>
</html>
