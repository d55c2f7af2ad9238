<div class="list">
<ul>
<#list applyList as m>
<li><#list m?keys as k>${m[k]} </#list></li>
</#list>
</ul>
</div>
