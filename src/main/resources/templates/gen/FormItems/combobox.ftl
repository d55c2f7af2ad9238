<#assign cur = (data[item.name]!item.defaultvalue)?string>
<select id="${item.id}" name="${item.name}"<#if item.required> required</#if><#if item.disable> disabled</#if> data-url="${item.comboUrl}" data-dic="${item.dicCode}" ${item.htmlattr}>
<option value=""></option>
<#if item.itemdata?? && item.itemdata?is_enumerable><#list item.itemdata as o><option value="${o.id}"<#if (o.id)?string == cur> selected</#if>>${o.text}</option></#list></#if>
</select>
