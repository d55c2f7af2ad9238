<#if item.opinions??><ul><#list item.opinions as op><li>${op}</li></#list></ul></#if>
<textarea id="${item.id}" name="${item.name}"<#if item.required> required</#if>>${data[item.name]!item.defaultvalue}</textarea>
