<div class="msg-list">
<p>共 ${msgsize} 条</p>
<ul>
<#list msglist as m>
<li>${(m.msgTitle)!(m.msgtitle)!} <span>${m.prettysendtime}</span></li>
</#list>
</ul>
</div>
