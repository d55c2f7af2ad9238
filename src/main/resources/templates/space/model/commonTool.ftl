<div class="common-tool">
<ul>
<#list tools![] as t>
<li><a href="${t.toolUrl}" target="_blank">${t.toolName}</a></li>
</#list>
</ul>
</div>
