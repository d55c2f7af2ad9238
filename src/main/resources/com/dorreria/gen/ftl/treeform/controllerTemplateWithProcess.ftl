<#include "/com/dorreria/gen/ftl/gridform/controllerTemplateWithProcess.ftl">
