<input type="date" id="${item.id}" name="${item.name}" value="${data[item.name]!item.defaultvalue}"<#if item.required> required</#if><#if item.disable> disabled</#if> ${item.htmlattr}>
