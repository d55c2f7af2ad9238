/*
 * Generates serial codes such as REC0000042 for entity fields whose getters carry @Code, and
 * writes each code back through the matching setter. The reflective createCode(Object) renders the
 * annotation's prefix and suffix as FreeMarker templates over the entity's properties, then the
 * string-based createCode adds one to the current highest serial for that prefix and suffix. That
 * highest serial is read from the database by searchMaxCode, or from a per-thread map while a
 * batch is open. Calls must be bracketed by prepareBatchCode and endBatchCode for several unsaved
 * entities to receive consecutive numbers instead of the same one; prepareInsert does this
 * bracketing itself.
 */
package com.dorreria.base.service;

import com.alibaba.fastjson.JSON;
import com.dorreria.base.common.spring.entity.Code;
import com.dorreria.base.common.spring.entity.MaxIdHelper;
import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.gen.util.FreeMarkerUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
@Service("CreateCodeService")
public class CreateCodeService {
    private static final Logger logger = LoggerFactory.getLogger(CreateCodeService.class);
    @Autowired
    private BeetlSQLHelper bsh;
    @Autowired
    private NativeSqlHelper sqlHelper;

    //存储各编码键对应的最大流水号
    private ThreadLocal<Map<String, Long>> LastIDKeeper = new ThreadLocal<>();

    /**
     * 当要批量生成一组编码的时候，使用这个方法调用一下。<br>
     * 之后即可多次调用createCode方法进行编码生成。
     */
    public void prepareBatchCode() {
        // Removing before setting discards counters left on this thread by an earlier batch that
        // was never ended, so each batch starts by querying the database again.
        LastIDKeeper.remove();
        LastIDKeeper.set(new HashMap<>());
    }

    public void endBatchCode() {
        LastIDKeeper.remove();
    }

    /**
     * 直接为多个对象插入产生code。
     * 该方法已经使用了prepareBatchCode和endBatchCode方法。可以直接使用。
     *
     * @param entityList
     */
    public void prepareInsert(List<Object> entityList) {
        prepareBatchCode();
        try {
            for (Object entity : entityList) {
                createCode(entity);
            }
        } finally {
            // Runs even when a code fails, so the thread-local map is not carried over to the next
            // work done on this thread.
            endBatchCode();
        }
    }

    /**
     * 将entity中带有 @Code 注解的列，给产生实例的编码，并set到该列中。
     *
     * @param entity
     */
    public void createCode(Object entity) {
        Class<?> cls = entity.getClass();
        try {
            String tableName = cls.getAnnotation(Table.class).name();
            Method[] methods = cls.getMethods();
            for (Method method : methods) {
                if (method.isAnnotationPresent(Code.class)) {
                    //判断该编码是否已经被赋值
                    String code = (String) method.invoke(entity);
                    // Only empty codes are generated; a value the caller already set is kept.
                    if (StringUtils.isEmpty(code)) {
                        Code codeAnno = method.getAnnotation(Code.class);
                        Column columnAnno = method.getAnnotation(Column.class);
                        String columnName = columnAnno.name();
                        if (!StringUtils.isEmpty(columnName)) {
                            // The upper-cased name is used both in the SQL and in the batch cache
                            // key.
                            columnName = columnName.toUpperCase();
                        }
                        String generatedCode = createCode(tableName, columnName, codeAnno, entity);
                        //由getter名推出对应的setter
                        Method setMethod = cls.getMethod("s" + method.getName().substring(1), String.class);
                        setMethod.invoke(entity, generatedCode);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("创建编码失败", e);
            // Every reflection, template or database error is rethrown unchecked, which lets the
            // @Transactional boundary roll back.
            throw new RuntimeException("保存处理时发生异常：" + e.getMessage());
        }
    }

    /**
     * 核心产生编号的方法
     *
     * @param tableName  表名
     * @param columnName 列名
     * @param codeAnno
     * @param entity
     * @return 返回生成的编码。类型： REC0000001
     */
    public String createCode(String tableName, String columnName, Code codeAnno, Object entity) {
        // A JSON round trip turns the entity's properties into a map, so prefix and suffix
        // templates can refer to them next to tableName, codeName and loginuser.
        Map<String, Object> paras = JSON.parseObject(JSON.toJSONString(entity), Map.class);

        LoginUser user = SysUtils.getLoginUser();
        int snLength = codeAnno.serialLength();
        paras.put("tableName", tableName);
        paras.put("codeName", columnName);
        paras.put("loginuser", user);
        String prefixCode = FreeMarkerUtil.instance().genString(codeAnno.prefix(), paras);
        String suffixCode = FreeMarkerUtil.instance().genString(codeAnno.suffix(), paras);
        // No grouping column is passed, so the serial is shared by every row with the same prefix
        // and suffix.
        return createCode(tableName, columnName, snLength, prefixCode, suffixCode, "", null);
    }

    /**
     * 产生code
     *
     * @param tableName        表名
     * @param columnName       列名
     * @param snLength         流水号的长度，即要在流水号的前面的补多少个零 ,比如LP-2015-09-001中的001
     * @param prefixCode       编码前缀
     * @param suffixCode       编码后缀
     * @param mainIdColumnName 如果流水号按某列分组，则指定该列的列名；
     *                         否则流水号是全局的。
     * @param mainId           与mainIdColumnName对应的值
     * @return String
     */
    public String createCode(String tableName, String columnName, int snLength, String prefixCode, String suffixCode
        , String mainIdColumnName, Long mainId) {

        // A null suffix would otherwise put the text "null" into the key and the code, and break
        // the length arithmetic in searchMaxCode.
        if (suffixCode == null) {
            suffixCode = "";
        }
        String sn = null;
        //当前开始的ＩＤ
        Map<String, Long> lastIdCache = LastIDKeeper.get();
        // The batch cache key is built from table, column, prefix, suffix and the grouping column and value.
        String key = tableName + columnName + prefixCode + suffixCode + "|" + mainIdColumnName + "|" + mainId;
        long lastSN = 0;

        if (lastIdCache != null && lastIdCache.containsKey(key)) {
            lastSN = lastIdCache.get(key);
        } else {//执行搜索
            lastSN = searchMaxCode(tableName, columnName, prefixCode, snLength, suffixCode, mainIdColumnName, mainId);
        }

        // Example: with prefix REC, length 7 and an empty suffix, a stored maximum of 41 becomes
        // 42 and is padded to 0000042, giving REC0000042.
        lastSN += 1;
        sn = StringUtils.leftPad(String.valueOf(lastSN), snLength, '0');

        // The incremented value is stored, so the next call in the same batch continues from 42
        // without querying again.
        if (lastIdCache != null) {
            lastIdCache.put(key, lastSN);
        }

        return prefixCode + sn + suffixCode;

    }

    /**
     * 核心产生编号的方法
     *
     * @param tableName        表名
     * @param columnName       字段名
     * @param prefix           字段前缀
     * @param snLength         流水号长度
     * @param suffixCode       后缀
     * @param mainIdColumnName 分组列名
     * @param mainId           分组列的值
     * @return long
     */
    private long searchMaxCode(String tableName, String columnName, String prefix, int snLength, String suffixCode
        , String mainIdColumnName, Long mainId) {
        Map<String, Object> paras = new HashMap<>();
        paras.put("prefix", prefix + "%" + suffixCode);
        // The exact length filter keeps codes that share the prefix but have a different serial
        // width out of the max.
        paras.put("length", prefix.length() + snLength + suffixCode.length());

        String sql = "SELECT max(" + columnName + ") code\n" +
            "FROM " + tableName + " t\n" +
            "WHERE " + columnName + " like :prefix\n" +
            "    AND LENGTH(" + columnName + ") = :length";

        // The group condition is added only when both the value and the column name are given.
        if (mainId != null && StrKit.notBlank(mainIdColumnName)) {
            paras.put("mainId", mainId);
            sql += "\tAND " + mainIdColumnName + " = :mainId";
        }
        //lock
        MaxIdHelper.lock("10000000", tableName, columnName);

        // A null result from the query becomes a null string, which makes the method return 0 so
        // the first serial is 1.
        String code = Objects.toString(sqlHelper.getSingal(sql, paras), null);

        if (!StringUtils.isEmpty(code)) {
            // The serial is cut from between the prefix and the suffix, e.g. REC0000041 with
            // length 7 and no suffix gives substring(3, 10), which is 0000041, read as 41.
            return Long.valueOf(code.substring(code.length() - snLength - suffixCode.length(), code.length() - suffixCode.length()));
        }
        return 0;
    }
}
