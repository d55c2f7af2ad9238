<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>员工信息表</title></head>
<body>
<#list list as item>
<#assign emp = item.emp hrEduDetail = item.hrEduDetail hrWorkDetail = item.hrWorkDetail hrTraDetail = item.hrTraDetail hrFamilyDetail = item.hrFamilyDetail size = item.size CodeInfo = item.CodeInfo!"">
<#include "/business/print/HrEmpInfoBody.ftl">
</#list>
</body>
</html>
