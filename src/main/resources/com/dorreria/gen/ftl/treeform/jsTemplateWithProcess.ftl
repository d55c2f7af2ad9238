<#include "/com/dorreria/gen/ftl/gridform/jsTemplateWithProcess.ftl">
