<div>
<h3>${(empName!"")?html}</h3>
<p>编号：${(empCode!"")?html}　部门：${(deptName!"")?html}</p>
<p>照片：${(photoVersionId?c)!""}　待办：${msgsize}</p>
</div>
