<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>待办详情</title></head>
<body>
<h3>${(msg.msgTitle)!}</h3>
<table>
<tr><th>发送时间</th><td>${(msg.sendtime?string("yyyy-MM-dd HH:mm:ss"))!}</td></tr>
<tr><th>表单</th><td>${(form.formName)!(msg.formCode)!}</td></tr>
<tr><th>业务主键</th><td>${(msg.busiMainId)!}</td></tr>
</table>
<#if msgUrl??><p><a href="${ctx}${msgUrl}">打开待办</a></p><iframe src="${ctx}${msgUrl}" style="width:100%;height:600px;border:0"></iframe></#if>
<#if actDesc??><p>${actDesc}</p></#if>
<#if !(hidedoflow!false) && (msg.processinstid)??><p>${btnName!"提交"}</p></#if>
</body>
</html>
