<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${table.description}</title></head>
<body>
<form method="post" action="${r"${ctx}"}/${table.entityName}/page${table.entityName}">
<input type="text" name="search"> <button type="submit">查询</button>
</form>
<table id="${table.entityName}Grid" data-url="${r"${ctx}"}/${table.entityName}/page${table.entityName}">
<tr><#list table.columns as col><th data-field="${col.fieldName}">${col.fieldTitle?has_content?then(col.fieldTitle, col.fieldName)}</th></#list></tr>
</table>
<script src="${r"${ctx}"}/js/${table.viewpath}/${table.entityName}.js"></script>
</body>
</html>
