<#include "/com/dorreria/gen/ftl/gridform/servicelTemplateEditFrom.ftl">
