<div class="msg-list">
<p>共 ${messagesize} 条</p>
<ul>
<#list copylist as m>
<li>${m.msgTitle} <span>${m.prettysendtime}</span></li>
</#list>
</ul>
</div>
