<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>人事设置</title></head>
<body>
<h1>人事设置</h1>
<form method="post" action="/HrSettings/saveHrSettings">
	<input type="hidden" name="id" value="${(id?c)!""}">
	<p>单位 <input name="orgId" value=""></p>
	<p>保密手机号 <select name="mgrProtect"><option value="Y">是</option><option value="N">否</option></select></p>
	<button type="submit">保存</button>
</form>
<#if id??><script>
fetch("/HrSettings/findHrSettings?id=${id?c}").then(function (r) { return r.json(); }).then(function (s) {
	var f = document.forms[0];
	for (var i = 0; i < f.elements.length; i++) { if (s[f.elements[i].name] != null) f.elements[i].value = s[f.elements[i].name]; }
});
</script></#if>
</body>
</html>
