<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${spaceComponent.componentName}</title></head>
<body>
<h3>${spaceComponent.componentName}</h3>
<div>${content}</div>
</body>
</html>
