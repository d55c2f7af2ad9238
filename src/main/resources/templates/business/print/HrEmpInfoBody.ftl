<h1>员工信息表</h1>
<table border="1">
	<tr><th>姓名</th><td>${(emp.empName!"")?html}</td><th>性别</th><td>${(emp.sexText!"")?html}</td><th>出生日期</th><td>${(emp.birthdayDate!"")?html}</td></tr>
	<tr><th>单位</th><td>${(emp.orgName!"")?html}</td><th>部门</th><td>${(emp.deptName!"")?html}</td><th>身份证</th><td>${(emp.idCard!"")?html}</td></tr>
	<tr><th>手机</th><td>${(emp.mobilephone!"")?html}</td><th>民族</th><td>${(emp.nationText!"")?html}</td><th>学历</th><td>${(emp.topEducationText!"")?html}</td></tr>
</table>
<h2>教育经历</h2>
<table border="1"><#list hrEduDetail as r><tr><td>${(r.startDate!"")?html}-${(r.endDate!"")?html}</td><td>${(r.graduateCollege!"")?html}</td><td>${(r.profession!"")?html}</td></tr></#list></table>
<h2>工作经历</h2>
<table border="1"><#list hrWorkDetail as r><tr><td>${(r.startDate!"")?html}-${(r.endDate!"")?html}</td><td>${(r.workUnit!"")?html}</td><td>${(r.deptName!"")?html}</td></tr></#list></table>
<h2>培训经历</h2>
<table border="1"><#list hrTraDetail as r><tr><td>${(r.startDate!"")?html}-${(r.endDate!"")?html}</td><td>${(r.trainingContent!"")?html}</td><td>${(r.trainingOrg!"")?html}</td></tr></#list></table>
<h2>家庭成员（${size}人）</h2>
<table border="1"><#list hrFamilyDetail as r><tr><td>${(r.relationship!"")?html}</td><td>${(r.memberName!"")?html}</td><td>${(r.birthdayDate!"")?html}</td><td>${(r.company!"")?html}</td></tr></#list></table>
<div class="code">${(CodeInfo!"")?html}</div>
