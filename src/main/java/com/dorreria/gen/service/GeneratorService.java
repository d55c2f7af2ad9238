/*
 * Reads MySQL INFORMATION_SCHEMA metadata to describe a table's columns, lets user-edited titles
 * and dictionaries override them, and renders FreeMarker templates into source files under a
 * Windows-style directory tree. The usual path is buildTable, then optionally bulidwithColumnInfo,
 * then buildPage. buildPage also reads package, template-path, view-path and page-type values from
 * the DBTable, and buildTable sets none of these, so the caller must fill them in first. A
 * separate group of methods lists and resets hibernate_sequences hi values, using a block size of
 * 20 when comparing them with each table's largest id.
 */
package com.dorreria.gen.service;

import cn.hutool.core.map.MapUtil;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.DateUtils;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.service.CommonService;
import com.dorreria.gen.entity.DBColumn;
import com.dorreria.gen.entity.DBTable;
import com.dorreria.gen.entity.GenForm;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.gen.util.FreeMarkerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Being transactional at class level, every public method, including the sequence update and the
 * stored-procedure call, runs inside a Spring transaction.
 */
@Component
@Transactional
public class GeneratorService {

    /**
     * Schema name concatenated into the table-listing queries; buildTable filters by the
     * connection's current schema() instead, so the two can differ.
     */
    @Value("${tableSchema}")
    private String tableSchema;

    @Autowired
    private NativeSqlHelper sqlHelper;

    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private CommonService commonService;

    @Autowired
    private GenFormService genformService;

    /**
     * 根据表名获取Table
     *
     * @param tablename
     * @return
     */
    public DBTable buildTable(String tablename) {
        List<DBColumn> list = new ArrayList<DBColumn>();
        String sql = " SELECT  \n";
        sql += "  t.TABLE_NAME,\n";
        sql += " t.COLUMN_NAME,\n";
        sql += " t.DATA_TYPE,\n";
        sql += " t.CHARACTER_MAXIMUM_LENGTH DATA_LENGTH,\n";
        sql += " t.NUMERIC_PRECISION DATA_PRECISION,\n";
        sql += " t.NUMERIC_SCALE DATA_SCALE,\n";
        sql += " t.is_NULLABLE NULLABLE,\n";
        sql += " t.COLUMN_COMMENT comments\n";
        sql += " FROM INFORMATION_SCHEMA.`COLUMNS` t \n";
        // Ordering by ORDINAL_POSITION keeps the column list in the table's declared order, which
        // the templates then follow.
        sql += " where  t.TABLE_SCHEMA=schema()\n";
        sql += "and t.TABLE_NAME=?1 order by t.ORDINAL_POSITION";

        // The name is bound upper-cased, so lower-case table names match only where the database
        // compares TABLE_NAME without regard to case.
        List collist = sqlHelper.queryByNativeSQL(sql, new Object[]{tablename.toUpperCase()});
        for (Object object : collist) {
            Map row = (Map) object;
            DBColumn col = new DBColumn();
            col.setFieldDbName(row.get("COLUMN_NAME").toString());
            // CHARACTER_MAXIMUM_LENGTH is null for non-character types, so numeric and date
            // columns get the default length "2000".
            col.setDataLength(Objects.toString(row.get("DATA_LENGTH"), "2000"));
            col.setFieldName(DBPropertyUtil.columnToProperty2(row.get("COLUMN_NAME").toString().toLowerCase()));
            col.setFieldType(DBPropertyUtil.sqlType2JavaType(row.get("DATA_TYPE").toString()));
            col.setPrecision(row.get("DATA_PRECISION") == null ? "" : row.get("DATA_PRECISION").toString());
            // INFORMATION_SCHEMA reports "YES"/"NO"; this is stored as "Y"/"N".
            col.setNullable("YES".equals(row.get("NULLABLE").toString()) ? "Y" : "N");
            col.setScale(row.get("DATA_SCALE") == null ? "" : row.get("DATA_SCALE").toString());
            // A decimal with no fractional digits, e.g. DECIMAL(10,0), is mapped as Long rather
            // than BigDecimal.
            if ("0".equals(col.getScale()) && "BigDecimal".equals(col.getFieldType())) {
                col.setFieldType("Long");
            }
            // A null column comment falls back to the camel-case property name as the display
            // title.
            col.setFieldTitle(row.get("COMMENTS") == null ? col.getFieldName() : row.get("COMMENTS").toString());
            // Runs after the BigDecimal step, so a scale-0 decimal that became Long parses scale 0
            // and stays Long; a Long-mapped type with scale 2 becomes Double.
            if (col.getFieldType().equalsIgnoreCase("Long") && Long.parseLong(col.getScale()) > 0) {
                col.setFieldType("Double");
            }
            list.add(col);
        }

        DBTable table = new DBTable();
        table.setTablename(tablename.toUpperCase());
        table.setEntityName(DBPropertyUtil.tblToEntity(tablename.toLowerCase()));
        table.setColumns(list);
        // Fixed description text ("generated automatically by the code generation tool") plus
        // today's date, both available to the templates.
        table.setDescription("代码生成工具自动生成");
        table.setDate(DateUtils.dateToStr(new Date()));
        // 设置主键
        table.setPk(getPK(tablename.toUpperCase()));
        // Camel-case form of the primary key column, lower-cased first, e.g. USER_ID becomes the
        // property name used for the key in generated code.
        table.setPkHump(DBPropertyUtil.columnToProperty2(table.getPk().toLowerCase()));
        return table;
    }

    /**
     * Returns the request-parameter/property name of the primary key of the form's business table,
     * the same name getProcessinstidByFormCode reads from the request.
     */
    public String getFormKey(String formCode) {
        GenForm form = genformService.findGenFormByCode(formCode);
        return DBPropertyUtil.columnToProperty2(getPK(form.getBusiTable()).toLowerCase());
    }

    /**
     * Looks up the form's business table, reads the key value from the request parameter named
     * after the camel-case key property, and selects that row's processinstid column; the result
     * holds "id" and "processinstid".
     */
    public Map<String, Object> getProcessinstidByFormCode(HttpServletRequest request, String formCode) {
        GenForm form = genformService.findGenFormByCode(formCode);
        String pkfield = DBPropertyUtil.columnToProperty2(getPK(form.getBusiTable()).toLowerCase());
        String pk = request.getParameter(pkfield);
        // Only the key value is bound (?1); the table and key column names are concatenated in,
        // and the key column here is looked up with the table name upper-cased.
        String sql = "select processinstid from " + form.getBusiTable() + " where " + getPK(form.getBusiTable().toUpperCase()) + "=?1";
        Map<String, Object> map = new HashMap<String, Object>(4);
        map.put("id", pk);
        map.put("processinstid", sqlHelper.getSingal(sql, new Object[]{pk}));

        return map;
    }

    public String getPK(String tablename) {
        // Delegates to the BeetlSQL named statement gen.db.getPk with the table name as
        // "tableName" and returns its single string result.
        return this.bSqlHelper.getStringValue("gen.db.getPk", MapUtil.of("tableName", tablename));
    }

    /**
     * 获取数据库所有表
     *
     * @return
     */
    public List allTable() {
        // underlineToCamel is a database-side function; each row carries hump_name, TABLE_NAME and
        // COMMENTS for the configured schema.
        String sql = " SELECT underlineToCamel(t.TABLE_NAME) hump_name, t.TABLE_NAME  ,t.TABLE_COMMENT COMMENTS FROM INFORMATION_SCHEMA.`TABLES` t \n";
        sql += " where t.TABLE_SCHEMA<>'mysql'\n";
        sql += "and   t.TABLE_SCHEMA='" + tableSchema + "'\n";
        sql += "order by t.TABLE_NAME";
        List list = sqlHelper.queryByNativeSQL(sql);
        return list;
    }

    /**
     * 所有的表和视图
     *
     * @param tableName
     * @return
     */
    public List allTableAndView(String tableName) {
        // Unlike allTable, also returns table_type so views are listed alongside base tables.
        String sql = " SELECT underlineToCamel(t.TABLE_NAME) hump_name, t.TABLE_NAME  ,t.TABLE_COMMENT COMMENTS,t.table_type FROM INFORMATION_SCHEMA.`TABLES` t where t.TABLE_SCHEMA = '" + tableSchema + "'\n";
        Map<String, Object> params = new HashMap<>();
        if (StringUtils.isNotBlank(tableName)) {
            // Substring search, case-insensitive on both sides: "user" becomes "%USER%" and is
            // matched against the upper-cased name or comment via the same named parameter.
            params.put("search", "%" + tableName.toUpperCase() + "%");
            sql += " and (upper(t.TABLE_NAME) like :search or upper(t.TABLE_COMMENT) like :search)";
        }
        // Sorting by table_type first puts "BASE TABLE" rows before "VIEW" rows.
        sql += " order by t.table_type,t.TABLE_NAME";
        List list = sqlHelper.queryByNativeSQL(sql, params);
        return list;
    }

    /**
     * 联建表
     *
     * @param table
     * @param rows
     */
    public DBTable bulidwithColumnInfo(DBTable table, List rows) {
        // Matches each column to the rows by exact database column name; if several rows match,
        // the last one wins. A non-null fieldTitle always overwrites, while fieldDic only replaces
        // when non-blank, and the same table instance is returned.
        for (DBColumn column : table.columns) {
            for (Object o : rows) {
                Map row = (Map) o;
                if (column.getFieldDbName().equals(row.get("fieldDbName").toString())) {
                    if (StrKit.notNull(row.get("fieldTitle"))) {
                        column.setFieldTitle(row.get("fieldTitle").toString());
                    }
                    if (StrKit.notNull(row.get("fieldDic")) && StrKit.notBlank(row.get("fieldDic").toString())) {
                        column.setFieldDic(row.get("fieldDic").toString());
                    }
                }
            }
        }
        return table;
    }

    /**
     * genobjs is a comma-separated list of artifacts (entity, beetsql, controller, service, dao,
     * jsp, js). type picks the variant: "process", "editFrom", or anything else for the plain
     * templates.
     */
    public void buildPage(DBTable table, String type, String gensrc, String genobjs) {
        String srcpath = gensrc + "\\src\\main\\";
        String javapath = srcpath + "java\\";//逻辑代码生成目录
        String webpath = srcpath + "webapp\\";//页面生成目录
        String sqlpath = srcpath + "resources\\beetlsql\\";//sql生成目录
        // Tokens are not trimmed, so "entity, dao" yields " dao", which selects nothing.
        List<String> objs = Arrays.asList(genobjs.split(","));
        Map<String, Object> propMap = new HashMap();
        propMap.put("table", table);
        if (objs.contains("entity")) {
            // Entity and dao templates are shared, not taken from the table's template path.
            FreeMarkerUtil.instance().geneHtmlFile("/com/dorreria/gen/ftl/entityTemplate.ftl", propMap, javapath + table.getBaspackEntity().replace(".", "\\"), table.getEntityName() + ".java");
        }
        if (objs.contains("beetsql")) {
            FreeMarkerUtil.instance().geneHtmlFile("/com/dorreria/gen/ftl/" + table.getTemplatePath() + "/beetlSql.ftl", propMap, sqlpath + table.getBizpack().replace("com.dorreria.", "").replace(".", "\\"), table.getEntityName() + ".md");
        }
        if (objs.contains("controller")) {
            if ("process".equals(type)) {
                FreeMarkerUtil.instance().geneHtmlFile("/com/dorreria/gen/ftl/" + table.getTemplatePath() + "/controllerTemplateWithProcess.ftl", propMap, javapath + table.getBaspackController().replace(".", "\\"), table.getEntityName() + "Controller.java");
            } else if ("editFrom".equals(type)) {//生成一个表单编辑页面
                FreeMarkerUtil.instance().geneHtmlFile("/com/dorreria/gen/ftl/" + table.getTemplatePath() + "/controllerTemplateEditFrom.ftl", propMap, javapath + table.getBaspackController().replace(".", "\\"), table.getEntityName() + "Controller.java");
            } else {
                FreeMarkerUtil.instance().geneHtmlFile("/com/dorreria/gen/ftl/" + table.getTemplatePath() + "/controllerTemplate.ftl", propMap, javapath + table.getBaspackController().replace(".", "\\"), table.getEntityName() + "Controller.java");
            }

        }
        if (objs.contains("service")) {
            if ("process".equals(type)) {
                FreeMarkerUtil.instance().geneHtmlFile("/com/dorreria/gen/ftl/" + table.getTemplatePath() + "/servicelTemplateWithProcess.ftl", propMap, javapath + table.getBaspackService().replace(".", "\\"), table.getEntityName() + "Service.java");
            } else if ("editFrom".equals(type)) {
                FreeMarkerUtil.instance().geneHtmlFile("/com/dorreria/gen/ftl/" + table.getTemplatePath() + "/servicelTemplateEditFrom.ftl", propMap, javapath + table.getBaspackService().replace(".", "\\"), table.getEntityName() + "Service.java");
            } else {
                FreeMarkerUtil.instance().geneHtmlFile("/com/dorreria/gen/ftl/" + table.getTemplatePath() + "/servicelTemplate.ftl", propMap, javapath + table.getBaspackService().replace(".", "\\"), table.getEntityName() + "Service.java");
            }
        }
        if (objs.contains("dao")) {
            FreeMarkerUtil.instance().geneHtmlFile("/com/dorreria/gen/ftl/daoTemplate.ftl", propMap, javapath + table.getBaspackDao().replace(".", "\\"), table.getEntityName() + "Dao.java");
        }
//生成编辑页
        if (objs.contains("jsp")) {
            if ("process".equals(type)) {
                FreeMarkerUtil.instance().geneHtmlFile("/com/dorreria/gen/ftl/" + table.getTemplatePath() + "/jspTemplateWithProcess.ftl", propMap, webpath + "\\WEB-INF\\view\\" + table.getViewpath().replace("/", "\\"), table.getEntityName() + ".jsp");
            } else if ("editFrom".equals(type)) {
                FreeMarkerUtil.instance().geneHtmlFile("/com/dorreria/gen/ftl/" + table.getTemplatePath() + "/jspTemplateEditFrom.ftl", propMap, webpath + "\\WEB-INF\\view\\" + table.getViewpath().replace("/", "\\"), table.getEntityName() + ".jsp");
            } else {
                FreeMarkerUtil.instance().geneHtmlFile("/com/dorreria/gen/ftl/" + table.getTemplatePath() + "/jspTemplate.ftl", propMap, webpath + "\\WEB-INF\\view\\" + table.getViewpath().replace("/", "\\"), table.getEntityName() + ".jsp");
            }

            //生成表单页
            if ("0".equals(table.getPagetype())&& "".equals(type)) {
                FreeMarkerUtil.instance().geneHtmlFile("/com/dorreria/gen/ftl/" + table.getTemplatePath() + "/jspformTemplate.ftl", propMap, webpath + "\\WEB-INF\\view\\" + table.getViewpath().replace("/", "\\"), table.getEntityName() + "form.jsp");
            }
        }

        // JS is generated only for type "" or "process", so "editFrom" gets no JS files; both
        // branches share extraJsTemplate.ftl for the Extra.js file.
        if (objs.contains("js")) {
            if ("".equals(type)) {
                FreeMarkerUtil.instance().geneHtmlFile("/com/dorreria/gen/ftl/" + table.getTemplatePath() + "/jsTemplate.ftl", propMap, webpath + "\\WEB-INF\\js\\" + table.getViewpath().replace("/", "\\"), table.getEntityName() + ".js");
                FreeMarkerUtil.instance().geneHtmlFile("/com/dorreria/gen/ftl/" + table.getTemplatePath() + "/extraJsTemplate.ftl", propMap, webpath + "\\WEB-INF\\js\\" + table.getViewpath().replace("/", "\\"), table.getEntityName() + "Extra.js");
            } else if ("process".equals(type)) {
                FreeMarkerUtil.instance().geneHtmlFile("/com/dorreria/gen/ftl/" + table.getTemplatePath() + "/jsTemplateWithProcess.ftl", propMap, webpath + "\\WEB-INF\\js\\" + table.getViewpath().replace("/", "\\"), table.getEntityName() + ".js");
                FreeMarkerUtil.instance().geneHtmlFile("/com/dorreria/gen/ftl/" + table.getTemplatePath() + "/extraJsTemplate.ftl", propMap, webpath + "\\WEB-INF\\js\\" + table.getViewpath().replace("/", "\\"), table.getEntityName() + "Extra.js");
            }
        }

    }

    /**
     * 查看所有的sequence表信息
     *
     * @return
     */
    public PageObject findHibernateSequences(Integer page, Integer rows) {
        StringBuilder sql = new StringBuilder();
        // The procedure call comes before the query that reads table_max_id.
        sqlHelper.exeNativeSQL("call get_all_max_ids() ");
        // The hi value times 20 gives the start of the next id block; FLAG is true when that is
        // below the table's numeric MAX_ID, e.g. hi 5 → 100 < MAX_ID 150.
        sql.append("select t.sequence_name,20*t.sequence_next_hi_value as sequence_next_hi_value,m.MAX_ID,(case when 20*t.sequence_next_hi_value<ifnull(" + " CONVERT(m.MAX_ID,DECIMAL),0) then true else false end) FLAG ");
        // The REGEXP test keeps only MAX_ID values made of digits and dots. Ordering by block
        // start minus MAX_ID puts flagged (negative-gap) sequences first.
        sql.append("from hibernate_sequences t,table_max_id m where (m.MAX_ID REGEXP '[^0-9.]') = 0  and m.tablename =lower(t.sequence_name) order by 20*t.sequence_next_hi_value-ifnull(" + "CONVERT(m.MAX_ID,DECIMAL),0), t.sequence_name asc");
        // Zero-based offset, e.g. page 3 with 10 rows starts at 20.
        int start = (page - 1) * rows;
        PageObject pageobject = new PageObject();
        String sqlCount = "select count(1) " + " from (" + sql + ") a";
        int count = Integer.parseInt(sqlHelper.getSingal(sqlCount).toString());
        List list = sqlHelper.queryByNativeSQL(sql.toString(), new int[]{start, rows});
        // Ceiling division, e.g. 25 rows at 10 per page gives 3 pages.
        int totalPage = count % rows == 0 ? count / rows : count / rows + 1;
        pageobject.setTotal(count);
        pageobject.setPageNumber(totalPage);
        pageobject.setCurrpage(page);
        pageobject.setRows(list);
        return pageobject;
    }

    /**
     * row添加最大MAX_ID列
     *
     * @param list
     */
    public void appengMaxIdColumn(List list) {
        // For each sequence row, computes the max key value of the table named by SEQUENCE_NAME
        // and flags it when that exceeds the raw hi value, which here is not multiplied by 20.
        for (Object o : list) {
            Map<String, Object> row = (Map<String, Object>) o;
            String tableName = row.get("SEQUENCE_NAME").toString();
            Integer value = Integer.parseInt(row.get("SEQUENCE_NEXT_HI_VALUE").toString());
            String pk = commonService.getPK(tableName);
            if (!StringUtils.isEmpty(pk)) {
                StringBuilder sql = new StringBuilder();
                sql.append("select max(" + pk + ") from " + tableName + " t ");
                int maxId = 0;
                if (sqlHelper.getSingal(sql.toString()) != null) {
                    try {
                        // The max query runs twice; a non-integer or overflowing key leaves maxId
                        // at 0.
                        maxId = Integer.parseInt(sqlHelper.getSingal(sql.toString()).toString());
                    } catch (Exception ignored) {
                    }
                }
                row.put("MAX_ID", maxId);
                // E.g. maxId 150 against value 7 sets FLAG true.
                if (maxId > value) {
                    row.put("FLAG", true);
                } else {
                    row.put("FLAG", false);
                }

            } else {
                // Tables with no primary key get MAX_ID 0 and FLAG false.
                row.put("MAX_ID", 0);
                row.put("FLAG", false);

            }
        }
    }

    /**
     * With a sort column, the query is wrapped as subquery t and ordered via SysUtils.genOrderBy
     * on "t." + sort; a blank sort pages the SQL unchanged.
     */
    public PageObject exesql(String sql, int page, int rows, String sort, String order) {
        if (StrKit.notBlank(sort)) {
            sql = "select t.* from (" + sql.toString() + ") t " + SysUtils.genOrderBy("t." + sort, order);
        }
        return sqlHelper.pagerNativeSQL(sql.toString(), page, rows);
    }

    /**
     * 按最大ID更新hibernate_sequences中的序列值
     *
     * @param tableName
     * @param maxId
     */
    public void updateHibernateSequences(String tableName, int maxId) {
        // Integer division plus one moves the hi value past maxId, e.g. 150 / 20 + 1 = 8, so the
        // next block starts at 160; maxId 0 gives 1.
        Integer value = maxId / 20 + 1;
        StringBuilder sql = new StringBuilder();
        sql.append("update hibernate_sequences t set t.sequence_next_hi_value =?1 where t.sequence_name=?2 ");
        sqlHelper.exeNativeSQL(sql.toString(), new Object[]{value, tableName});
    }
}
