<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>可编辑项</title></head>
<body>
<h3>${(msg.msgTitle)!}</h3>
<table>
<tr><th>发送时间</th><td>${(msg.sendtime?string("yyyy-MM-dd HH:mm:ss"))!}</td></tr>
<tr><th>表单</th><td>${(form.formName)!(msg.formCode)!}</td></tr>
<tr><th>业务主键</th><td>${(msg.busiMainId)!}</td></tr>
</table>
<p>环节：${activitydefid!}</p>
</body>
</html>
