<div class="my-flow">
<ul>
<li>我发起的 <span>${fqCount}</span></li>
<li>我处理的 <span>${ybCount}</span></li>
<li>已完成的 <span>${wbCount}</span></li>
<li>抄送我的 <span>${cqCount}</span></li>
</ul>
</div>
