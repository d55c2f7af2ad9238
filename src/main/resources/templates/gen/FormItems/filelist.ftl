<#-- 文件面板的文件类型与已挂文件；需要变量 panel、form -->
<#if panel.files?has_content>
<table class="filelist">
<tr><th>文件类型</th><th>文件</th></tr>
<#list panel.files as f>
<tr data-filetype="${f.fileTypeId}"><td>${f.fileTypeName}<#if f.required>*</#if></td>
<td><#if f.formfilelist??><#list f.formfilelist as ff>${ff.fileName}<#sep>, </#list></#if>
<#if f.editable && !form.isdetail> <a href="${ctx}/GenForm/editBizFiles?formcode=${form.formcode}&id=${form.PK}">上传</a></#if></td></tr>
</#list>
</table>
</#if>
