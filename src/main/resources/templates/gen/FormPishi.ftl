<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${form.formname}</title>
<#list (form.extraJsUrl!"")?split(";") as js><#if js?has_content><script src="${ctx}${js}"></script></#if></#list>
</head>
<body>
<#if form.showTitle><h2>${form.formname}</h2></#if>
<#if form.showCode><p>${form.formcode} ${form.bizCodeText}</p></#if>
<form id="genform${pishi}" method="post" action="${ctx}${form.submiturl}">
<input type="hidden" name="formcode" value="${form.formcode}">
<input type="hidden" name="PK" value="${form.PK}">
<#list form.panels as panel>
<#if !(panel.hideWhenEdit && !form.isdetail)>
<#include "/gen/FormItems/panel.ftl">
</#if>
</#list>
<#if !form.isdetail && form.submiturl?has_content><button type="submit">保存</button></#if>
</form>
<#if usuallyLang?? && usuallyLang?is_enumerable><datalist id="usuallyLang"><#list usuallyLang as l><option value="${l.commonPhrase}"></#list></datalist></#if>
</body>
</html>
