<div class="msg-list">
<ul>
<#list havelist as m>
<li>${m.msgTitle} <span>${m.prettysendtime}</span></li>
</#list>
</ul>
</div>
