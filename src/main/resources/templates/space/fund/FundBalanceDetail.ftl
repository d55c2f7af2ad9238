<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>余额明细</title></head>
<body><h1>余额明细</h1></body>
</html>
