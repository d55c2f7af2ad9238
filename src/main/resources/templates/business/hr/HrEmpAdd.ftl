<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>员工档案</title></head>
<body>
<h1>员工档案</h1>
<form method="post" action="/HrEmp/savestaff">
	<input type="hidden" name="empId" value="${(emp.empId?c)!""}">
	<p>姓名 <input name="empName" value="${(emp.empName!"")?html}"> 编号 <input name="empCode" value="${(emp.empCode!"")?html}"></p>
	<p>单位 <input name="orgId" value="${(emp.orgId?c)!""}"> 部门 <input name="deptId" value="${(emp.deptId?c)!""}"></p>
	<p>性别 <input name="sex" value="${(emp.sex!"")?html}"> 手机 <input name="mobilephone" value="${(emp.mobilephone!"")?html}"> 保密 <input name="isProtect" value="${(emp.isProtect!"")?html}"></p>
	<p>身份证 <input name="idCard" value="${(emp.idCard!"")?html}"> 出生日期 <input name="birthday" value="${(emp.birthday?string("yyyy-MM-dd"))!""}"></p>
	<p>保密范围 <input name="userId" value="<#list scopes![] as s>${s.userType}:${s.userId?c}<#sep>,</#list>"></p>
	<#list ["nation", "nativePlace", "politicalStat", "empProperty", "empType", "topEducation", "rank", "technical", "profession", "graduateColl", "telephone", "sparePhone", "email", "station", "stationLevel", "presentJob", "viceStation", "myLeader", "status", "isVisual", "recordId", "birthPalce", "maritalStatu", "domicilePlace", "homeAddr", "proTechPosition", "proSpecialty", "crashContact", "crashTel", "rewardPunish", "assessResult"] as f><input type="hidden" name="${f}" value="${(emp[f]!"")?html}"></#list>
	<#list ["hrOrg", "photoVersionId", "displayNo", "workflowStatus", "processinstid"] as f><input type="hidden" name="${f}" value="${(emp[f]?c)!""}"></#list>
	<#list ["workTime", "entryTime", "quitTime", "joinTime", "technicalTime"] as f><input type="hidden" name="${f}" value="${(emp[f]?string("yyyy-MM-dd"))!""}"></#list>
	<input type="hidden" name="edugrid"><input type="hidden" name="traingrid"><input type="hidden" name="workgrid"><input type="hidden" name="familygrid">
	<#if edit??><button type="submit">保存</button></#if>
</form>
</body>
</html>
