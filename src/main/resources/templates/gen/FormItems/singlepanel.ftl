<#assign data = data!{}>
<#include "/gen/FormItems/panel.ftl">
