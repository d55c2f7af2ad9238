<div class="task">
<ul>
<li>抄送 <span>${copycou}</span></li>
<li>通知 <span>${msgcou}</span></li>
</ul>
</div>
