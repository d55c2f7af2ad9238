<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>发起流程</title></head>
<body>
<h1>发起流程</h1>
<h2>常用流程</h2>
<ul><#list fList as f><li>${f.text!}</li></#list></ul>
<h2>全部流程</h2>
<#list PList as type>
<h3>${type.name!}</h3>
<ul><#list (type.flows)![] as f><li>${f.text!}</li></#list></ul>
</#list>
<h2>表单</h2>
<ul><#list links as link><li><a href="${ctx}${link.formUrl!}">${link.formName!}</a></li></#list></ul>
</body>
</html>
