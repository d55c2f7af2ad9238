<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>账户关联的业务伙伴</title></head>
<body>
<table id="dataList" border="1">
<tr><th>业务伙伴</th><th>账户</th></tr>
<#list dataList![] as r>
<tr data-id="${r.relationId}"><td>${r.contactOrgName}</td><td>${r.orgBankAccount}</td></tr>
</#list>
</table>
<form method="post" action="${ctx}/PubOrgConAccountRelation/savePubOrgConAccountRelation">
<input type="hidden" name="orgAccountId" value="${RequestParameters.id!}">
<label>业务伙伴 <input name="contactOrgId"></label>
<button type="submit">保存</button>
</form>
</body>
</html>
