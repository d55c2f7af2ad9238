<div id="picNews${componentId}" style="height:${contentHeight}">
<ul>
<#list infoList as c>
<li><a href="${ctx}/GmInfoContent/previewGmInfoContent?id=${c.infoId}" target="_blank">${c.contentTitle}</a></li>
</#list>
</ul>
</div>
