<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>组织机构</title></head>
<body>
<h3>组织机构</h3>
<p><a href="${ctx}/basorg/queryOrgAndDeptTree?orgId=10000000">单位部门树</a></p>
<form method="post" action="${ctx}/basorg/saveOrg">
<label>上级单位 <input name="porgId" value="10000000"></label>
<label>名称 <input name="orgName"></label>
<label>简称 <input name="abbr"></label>
<label>编码 <input name="orgCode"></label>
<label>排序 <input name="sort"></label>
<button type="submit">保存单位</button>
</form>
<form method="post" action="${ctx}/basdept/saveDept">
<input type="hidden" name="isUse" value="Y">
<label>单位 <input name="orgId"></label>
<label>上级部门 <input name="pdeptId" value="0"></label>
<label>名称 <input name="deptName"></label>
<label>简称 <input name="abbr"></label>
<label>排序 <input name="displayNo"></label>
<button type="submit">保存部门</button>
</form>
</body>
</html>
