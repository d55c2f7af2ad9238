<#macro menuTree nodes>
<ul>
<#list nodes as node>
	<li><#if (node.attributes.menu_addr)?has_content><a href="${ctx}${node.attributes.menu_addr}">${node.text!}</a><#else>${node.text!}</#if>
	<#if node.children?size gt 0><@menuTree node.children/></#if></li>
</#list>
</ul>
</#macro>
