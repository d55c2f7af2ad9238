<#-- 一个面板：表单面板按分组列出控件，文件面板列出文件类型，自定义面板嵌入其地址；需要变量 panel、form、data -->
<fieldset id="${panel.panelhtmlid}" data-type="${panel.paneltype}">
<legend>${panel.paneltitle}</legend>
<#if panel.panelurl?has_content><iframe src="${ctx}${panel.panelurl}" style="width:100%;border:0"></iframe></#if>
<#list panel.groups as group>
<table data-group="${group.groupId}">
<#if panel.groups?size gt 1><caption>${group.groupTitle}</caption></#if>
<#list group.showitems as item>
<#if item.hidden>
<input type="hidden" id="${item.id}" name="${item.name}" value="${data[item.name]!item.defaultvalue}">
<#else>
<tr><th><label for="${item.id}">${item.label}<#if item.required && !item.isdetail>*</#if></label></th>
<td><#if item.isdetail>${data[item.name + "_TEXT_"]!data[item.name]!item.defaultvalue}<#else><#include "/gen/FormItems/" + (item.ftlname!"textbox") + ".ftl"></#if> ${item.unit}</td></tr>
</#if>
</#list>
</table>
</#list>
<#include "/gen/FormItems/filelist.ftl">
</fieldset>
