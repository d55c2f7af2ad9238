<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${table.description}</title></head>
<body>
<form method="post" action="${r"${ctx}"}/${table.entityName}/save${table.entityName}">
<table>
<#list table.columns as col>
<tr><th>${col.fieldTitle?has_content?then(col.fieldTitle, col.fieldName)}</th><td><input type="text" name="${col.fieldName}" value="${r"${(entity."}${col.fieldName}${r")!}"}"></td></tr>
</#list>
</table>
<button type="submit">保存</button>
</form>
</body>
</html>
