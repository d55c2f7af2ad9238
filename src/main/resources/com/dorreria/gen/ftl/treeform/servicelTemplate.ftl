<#include "/com/dorreria/gen/ftl/gridform/servicelTemplate.ftl">
