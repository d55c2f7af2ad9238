<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${title!formCode}</title></head>
<body>
<table id="selectData" data-table="${table}" data-pk="${pkField}" data-form="${formCode}" data-flow="${flowCode}">
<tr><#list field as f><th data-field="${f.field}">${f.title}</th></#list></tr>
</table>
</body>
</html>
