<#include "/com/dorreria/gen/ftl/gridform/servicelTemplateWithProcess.ftl">
