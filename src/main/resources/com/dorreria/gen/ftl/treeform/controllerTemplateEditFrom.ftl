<#include "/com/dorreria/gen/ftl/gridform/controllerTemplateEditFrom.ftl">
