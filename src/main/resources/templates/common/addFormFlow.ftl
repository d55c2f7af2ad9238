<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${form.formName}</title>
<#if urlList??><#list urlList as js><script src="${ctx}${js}"></script></#list></#if>
</head>
<body>
<h3>${form.formName}</h3>
<p>流程：${(flow.processChName)!(flow.PROCESSCHNAME)!form.flowCode}</p>
<input type="hidden" id="pkField" value="${pkField}">
<iframe id="formframe" style="width:100%;height:600px;border:0" src="${ctx}/GenForm/form?${urlParams}"></iframe>
<#if workitems?? && workitems?is_enumerable><ul><#list workitems as w><li>${w.workItemName!w.WORKITEMNAME!}</li></#list></ul></#if>
</body>
</html>
