<#include "/com/dorreria/gen/ftl/gridform/jspTemplateWithProcess.ftl">
