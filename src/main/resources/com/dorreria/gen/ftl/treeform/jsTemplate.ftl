<#include "/com/dorreria/gen/ftl/gridform/jsTemplate.ftl">
