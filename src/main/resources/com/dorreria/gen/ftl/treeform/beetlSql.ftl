<#include "/com/dorreria/gen/ftl/gridform/beetlSql.ftl">
