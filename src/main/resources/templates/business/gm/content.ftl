<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${entity.contentTitle}</title></head>
<body>
<h1>${entity.contentTitle}</h1>
<p>类型：${entity.typeName}　<#if entity.isReleasePeople == "Y">发布人：${entity.publishPerson}　</#if>发布部门：${entity.publishDept}　发布日期：${entity.publishDate}</p>
<div>${entity.content}</div>
<#if fileList??>
<h2>附件</h2>
<ul><#list fileList as f><li>${f.fileName}</li></#list></ul>
</#if>
<p>点赞 ${praiseCount}（本人：${praise.isPraise}）　收藏（本人：${collect.isPraise}）　评论 ${commentCount}　关联流程 ${connectFlowCount}</p>
<#if entity.isReadingPeople == "Y">
<h2>阅读 ${readNum} 次，${listPersonNum} 人</h2>
<ul><#list listPerson as p><li>${p.accountName}（${p.deptName}）${p.readCount} 次</li></#list></ul>
</#if>
</body>
</html>
