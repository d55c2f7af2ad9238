<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>推送设置</title></head>
<body>
<h3>${(basWarningConfiguration.informationName)!} ${(basWarningConfiguration.informationEncoding)!}</h3>
<#if baswarninglevel??>
<table>
<#list baswarninglevel?keys as k><tr><th>${k}</th><td>${baswarninglevel[k]!}</td></tr></#list>
</table>
</#if>
<form method="post" action="${ctx}/BasPushSettings/saveBasPushSettings" onsubmit="var f=this;f.updates.value=JSON.stringify([{warningId:f.warningId.value,warningLevelId:f.warningLevelId.value,pushChannel:f.pushChannel.value,pushFrequency:f.pushFrequency.value,pushFrequencyUnit:f.pushFrequencyUnit.value,pushUserGroup:f.pushUserGroup.value,remarks:f.remarks.value}]);">
<input type="hidden" name="updates">
<input type="hidden" name="warningId" value="${warningId!}">
<input type="hidden" name="warningLevelId" value="${RequestParameters.warningLevelId!}">
<p>推送渠道 <input name="pushChannel"></p>
<p>推送频率 <input name="pushFrequency"> <input name="pushFrequencyUnit" placeholder="单位"></p>
<p>推送人员组 <input name="pushUserGroup"></p>
<p>备注 <input name="remarks"></p>
<p><button type="submit">保存</button></p>
</form>
</body>
</html>
