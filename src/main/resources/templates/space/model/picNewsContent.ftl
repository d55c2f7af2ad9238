<div id="picNewsContent${componentId}" style="height:${contentHeight}">
<ul>
<#list infoPicList as c>
<li><a href="${ctx}/GmInfoContent/previewGmInfoContent?id=${c.infoId}" target="_blank">${c.contentTitle}</a></li>
</#list>
</ul>
<ul>
<#list infoList as c>
<li><a href="${ctx}/GmInfoContent/previewGmInfoContent?id=${c.infoId}" target="_blank">${c.contentTitle}</a> <span>${c.publishDay}</span></li>
</#list>
</ul>
<p>共 ${total} 条</p>
</div>
