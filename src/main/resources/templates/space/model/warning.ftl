<div class="msg-list">
<p>共 ${warningsize} 条</p>
<ul>
<#list warninglist as m>
<li>${m.msgTitle} <span>${m.prettysendtime}</span></li>
</#list>
</ul>
</div>
