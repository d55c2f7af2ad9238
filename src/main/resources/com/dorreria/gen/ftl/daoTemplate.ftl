package ${table.baspackDao};

import ${table.baspackEntity}.${table.entityName};

import org.springframework.data.jpa.repository.JpaRepository;

public interface ${table.entityName}Dao extends JpaRepository<${table.entityName}, <#list table.columns as col><#if col.fieldDbName?upper_case == (table.pk!"")?upper_case>${col.fieldType}</#if></#list>> {
}
