select
===
* ${table.description}分页：search 为已转大写、带 % 的查询文字；sort 为列名，order 为 asc/desc

```sql
select * from (
	select t.* from ${table.tablename} t
	where 1 = 1
<#list table.columns as col><#if col.fieldDbName?upper_case == "IS_USE">
	and t.IS_USE = 'Y'
</#if></#list>
	@if(!isEmpty(search)){
	and (<#assign first = true><#list table.columns as col><#if col.fieldType == "String"><#if !first> or </#if>upper(t.${col.fieldDbName?upper_case}) like #search#<#assign first = false></#if></#list><#if first>1 = 1</#if>)
	@}
) x
@if(!isEmpty(sort) && reg.match(sort, "^[A-Za-z_][A-Za-z0-9_]*$")){
order by x.${r"${sort}"} ${r'${decode(strutil.toLowerCase(order!""), "desc", "desc", "asc")}'}
@}else{
order by x.${(table.pk!"")?upper_case} desc
@}
```
