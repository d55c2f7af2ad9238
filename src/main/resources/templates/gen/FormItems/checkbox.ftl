<#assign cur = ","+(data[item.name]!item.defaultvalue)?string+",">
<#if item.itemdata?? && item.itemdata?is_enumerable><#list item.itemdata as o><label><input type="checkbox" name="${item.name}" value="${o.id}"<#if cur?contains(","+(o.id)?string+",")> checked</#if><#if item.disable> disabled</#if>>${o.text}</label> </#list></#if>
