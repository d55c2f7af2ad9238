<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>二维码无效</title></head>
<body>
<p>二维码无效</p>
</body>
</html>
