<#include "/com/dorreria/gen/ftl/gridform/controllerTemplate.ftl">
