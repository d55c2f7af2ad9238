<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${form.formName}</title>
<#if urlList??><#list urlList as js><script src="${ctx}${js}"></script></#list></#if>
</head>
<body>
<h3>${form.formName}</h3>
<#if msg??><p>${msg.msgTitle}</p></#if>
<#if workitems?? && workitems?is_enumerable><ul><#list workitems as w><li>${w.workItemName!w.WORKITEMNAME!}</li></#list></ul></#if>
<iframe id="formframe" style="width:100%;height:600px;border:0"
 src="${ctx}/GenForm/form?formcode=${form.formCode}<#if id??>&id=${id}</#if>&isdetail=${(form.isdetail)?c}<#if isHavePishi??>&isPishiForm=N</#if>"></iframe>
<#if isHavePishi??><iframe id="pishiframe" style="width:100%;height:400px;border:0" src="${ctx}/GenForm/form?formcode=${form.formCode}<#if id??>&id=${id}</#if>&isPishiForm=Y"></iframe></#if>
<#if printAddr?has_content><a href="${ctx}/GenForm/printform?formCode=${form.formCode}&id=${id}">打印</a></#if>
</body>
</html>
