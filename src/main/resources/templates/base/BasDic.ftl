<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${menuName!"数据字典"}</title></head>
<body>
<h3>${menuName!"数据字典"}</h3>
<form method="post" action="${ctx!}/BasDicType/saveBasDicType">
	<fieldset><legend>字典类型</legend>
	<input type="hidden" name="id">
	编码 <input name="dicCode"> 名称 <input name="dicName">
	结构 <select name="dataAttr"><option value="list">列表</option><option value="tree">树</option></select>
	排序 <input name="ordBy" size="4">
	<button type="submit">保存类型</button>
	</fieldset>
</form>
<form method="post" action="${ctx!}/dic/saveDic">
	<fieldset><legend>字典项</legend>
	<input type="hidden" name="dicId">
	类型编码 <input name="dicCode"> 类型名称 <input name="dicName"> 字典值 <input name="dicValue"> 显示文字 <input name="dicText">
	上级项 <input name="pdicId" size="6"> 排序 <input name="displayNo" size="4">
	<button type="submit">保存字典项</button>
	</fieldset>
</form>
<form method="post" action="${ctx!}/dic/getalltype">
	查询字典项 <input name="search"> <button type="submit">查询</button>
</form>
</body>
</html>
