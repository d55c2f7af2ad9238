// ${table.description}: the list page's table loads ${table.entityName}/page${table.entityName}
var ${table.entityName}Url = ctx + "/${table.entityName}";
