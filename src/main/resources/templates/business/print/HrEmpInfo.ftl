<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>员工信息表</title></head>
<body>
<#include "/business/print/HrEmpInfoBody.ftl">
</body>
</html>
