<div class="news-and-notice" style="height:${contentHeight}">
<#if infoList??>
<#list infoList as info>
<h3>${info.info.typeName} <a href="${ctx}/GmInfoContent/previewList?typeId=${info.info.typeId}">更多</a></h3>
<ul>
<#list info.list as c><#if c_index < maxsize>
<li><a href="${ctx}/GmInfoContent/previewGmInfoContent?id=${c.infoId}" target="_blank">${c.contentTitle}</a> <span>${c.publishDay}</span><#if c.isRead == "N"> <b>未读</b></#if></li>
</#if></#list>
</ul>
</#list>
<p>共 ${total} 条</p>
</#if>
</div>
