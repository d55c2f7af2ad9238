<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>信息查询</title></head>
<body>
<h1>信息查询</h1>
<form method="post" action="${ctx}/GmInfoContent/pageGmInfoContent">
<p>类型 <select name="infoTypeId"><option value=""></option><#list infoTypeList as t><option value="${t.typeId}">${t.typeName}</option></#list></select></p>
<p>标题 <input name="contentTitle"></p>
<p>发布人 <input name="publishPerson"></p>
<p>发布日期 <input name="publishStart"> 至 <input name="publishEnd"></p>
<p><button type="submit">查询</button></p>
</form>
</body>
</html>
