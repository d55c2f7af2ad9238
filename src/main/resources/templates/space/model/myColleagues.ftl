<div>
<h3>部门同事</h3>
<ul><#list deptColleagues as c><li>${(c.empName!"")?html} ${(c.mobilephone!"")?html}</li></#list></ul>
<h3>同级同事</h3>
<ul><#list subColleagues as c><li>${(c.empName!"")?html} ${(c.mobilephone!"")?html}</li></#list></ul>
</div>
