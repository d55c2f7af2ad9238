<#include "/com/dorreria/gen/ftl/gridform/jspTemplate.ftl">
