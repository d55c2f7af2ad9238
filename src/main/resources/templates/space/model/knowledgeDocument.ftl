<div class="list">
<ul>
<#list documentList as m>
<li><#list m?keys as k>${m[k]} </#list></li>
</#list>
</ul>
</div>
