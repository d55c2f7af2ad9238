<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>业务流程</title></head>
<body>
<#list dataList as item>
<h3>${item.businessName!}</h3>
<#list item.detailList as detail>
<h4>${detail.businessName!}（${detail.size}）</h4>
<ul>
<#list detail.flowList as flow>
<li>${flow.businessName!}</li>
</#list>
</ul>
</#list>
</#list>
</body>
</html>
