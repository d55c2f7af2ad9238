<div class="standard-component ${css}">
<h3>${sapcetitle}</h3>
<#if contents??>
<#list contents as c>
<div class="component" id="c${c.id}">
<h4>${c.title}<#if more && c.moreAddress?has_content> <a href="${ctx}${c.moreAddress}" target="_blank">更多</a></#if></h4>
<iframe src="${ctx}${c.linkAddress}" style="width:100%;height:${c.componentHeight};border:0"></iframe>
</div>
</#list>
</#if>
</div>
