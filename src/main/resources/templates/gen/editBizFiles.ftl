<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${form.formname} 附件</title></head>
<body>
<h3>${form.formname}</h3>
<#list form.panels as panel>
<fieldset id="${panel.panelhtmlid}"><legend>${panel.paneltitle}</legend>
<#include "/gen/FormItems/filelist.ftl">
</fieldset>
</#list>
</body>
</html>
