<div class="msg-list">
<ul>
<#list messageAndWarns as m>
<li>[${m.msgTypeText}] ${m.msgTitle} <span>${m.prettysendtime}</span></li>
</#list>
</ul>
</div>
