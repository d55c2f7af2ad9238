<#include "/com/dorreria/gen/ftl/gridform/extraJsTemplate.ftl">
