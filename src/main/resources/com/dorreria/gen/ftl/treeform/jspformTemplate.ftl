<#include "/com/dorreria/gen/ftl/gridform/jspformTemplate.ftl">
