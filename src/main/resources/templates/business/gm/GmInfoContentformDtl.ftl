<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>信息内容</title></head>
<body>
<h1>${entity.contentTitle}</h1>
<p>类型：${map.typeName}　发布人：${map.publishPerson}　发布部门：${map.publishDept}　发布日期：<#if entity.publishDate??>${entity.publishDate?string("yyyy-MM-dd")}</#if></p>
<p>作者：${entity.writerBy_TEXT_}　关键字：${entity.keyWord}　版本：${entity.versionNo}</p>
<p>摘要：${entity.summary}</p>
<div>${entity.content}</div>
</body>
</html>
