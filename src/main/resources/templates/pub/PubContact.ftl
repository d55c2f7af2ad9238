<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>联系人</title></head>
<body>
<table id="dataContactList" border="1">
<tr><th>姓名</th><th>业务伙伴</th></tr>
<#list dataContactList![] as c>
<tr data-id="${c.contactId}"><td>${c.contactName}</td><td>${c.contactOrgName}</td></tr>
</#list>
</table>
<form method="post" action="${ctx}/PubContact/savePubContact">
<input type="hidden" name="contactOrgId" value="${RequestParameters.id!}">
<label>姓名 <input name="contactName"></label>
<button type="submit">保存</button>
</form>
</body>
</html>
