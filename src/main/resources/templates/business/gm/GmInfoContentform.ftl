<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>信息内容</title></head>
<body>
<h1>信息内容</h1>
<form method="post" action="${ctx}/GmInfoContent/saveGmInfoContent">
<input type="hidden" name="infoId" value="${entity.infoId}">
<input type="hidden" name="canPraise" value="${entity.canPraise}">
<input type="hidden" name="canComment" value="${entity.canComment}">
<input type="hidden" name="publishAccontId" value="${entity.publishAccontId}">
<input type="hidden" name="publishDeptId" value="${entity.publishDeptId}">
<input type="hidden" name="versionNo" value="${entity.versionNo}">
<input type="hidden" name="isHistory" value="${entity.isHistory}">
<p>标题 <input name="contentTitle" value="${entity.contentTitle}"></p>
<p>类型 <input name="typeId" value="${entity.typeId}"> ${map.typeName}</p>
<p>发布范围 <input name="publishScope" value="${entity.publishScope}"></p>
<p>作者 <input name="writerBy" value="${entity.writerBy}"> ${entity.writerBy_TEXT_}</p>
<p>关键字 <input name="keyWord" value="${entity.keyWord}"></p>
<p>摘要 <input name="summary" value="${entity.summary}"></p>
<p>置顶 <input name="isStick" value="${entity.isStick}"> 图片新闻 <input name="isPicNews" value="${entity.isPicNews}"> 通知 <input name="isNotice" value="${entity.isNotice}"></p>
<p>图片 <input name="picUrl" value="${entity.picUrl}"> ${picName}</p>
<p>格式 <input name="contentFormat" value="${entity.contentFormat}"></p>
<p>状态 <input name="workflowStatus" value="${entity.workflowStatus}"></p>
<p>正文<br><textarea name="content" rows="10" cols="80">${entity.content}</textarea></p>
<p><button type="submit">保存</button></p>
</form>
</body>
</html>
