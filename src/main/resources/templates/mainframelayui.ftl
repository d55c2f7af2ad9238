<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>${systemName!"主页"}</title>
</head>
<body>
<header>
	<#if indexLogoUrl??><img src="${indexLogoUrl}" alt=""></#if>
	<span class="user">${loginuser.accountName!} ${loginuser.orgName!} ${loginuser.deptName!}</span>
	<a href="${ctx}/help/index">帮助</a>
	<a href="${ctx}/logout">退出</a>
</header>
<nav class="menu">${BuildLeftMenu(menulist, loginuser.menuStyle!)}</nav>
<#if menuLinklist?? && menuLinklist?size gt 0>
<section class="menu-links">
	<#list menuLinklist as link><a href="${ctx}${(link.menuAddr!link.MENU_ADDR)!}">${(link.linkName!link.menuName!link.MENU_NAME)!}</a> </#list>
</section>
</#if>
<#if queryAddrlist?? && queryAddrlist?size gt 0>
<section class="query-addrs">
	<#list queryAddrlist as addr><a href="${ctx}${(addr.menuAddr!addr.MENU_ADDR)!}">${(addr.menuName!addr.MENU_NAME)!}</a> </#list>
</section>
</#if>
<main><iframe name="mainframe" src="" style="width:100%;height:80vh;border:0"></iframe></main>
</body>
</html>
