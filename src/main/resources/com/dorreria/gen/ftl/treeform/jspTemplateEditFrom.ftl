<#include "/com/dorreria/gen/ftl/gridform/jspTemplateEditFrom.ftl">
