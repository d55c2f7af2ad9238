<#include "/common/menuTree.ftl">
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>网站地图</title></head>
<body>
<h1>网站地图</h1>
<@menuTree menulist/>
</body>
</html>
