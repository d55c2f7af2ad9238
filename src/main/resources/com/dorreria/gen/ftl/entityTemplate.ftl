package ${table.baspackEntity};

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.springframework.format.annotation.DateTimeFormat;

import lombok.Getter;
import lombok.Setter;

/**
 * ${table.description}
 * ${table.date}
 */
@Getter
@Setter
@Entity
@Table(name = "${table.tablename}")
public class ${table.entityName} implements Serializable {
	private static final long serialVersionUID = 1L;
<#list table.columns as col>

	/** ${col.fieldTitle?has_content?then(col.fieldTitle, col.fieldName)} */
<#if col.fieldDbName?upper_case == (table.pk!"")?upper_case>
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
</#if>
	@Column(name = "${col.fieldDbName?upper_case}")
<#if col.fieldType == "Date">
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
</#if>
	private ${col.fieldType} ${col.fieldName};
</#list>
}
