/*
 * Manages meal-cost records in GC_MEALS_COST through three paths: single-record load, save and
 * soft delete through gcmealscostDao; a searchable paged listing built as native SQL and run by
 * sqlHelper; and a per-person balance summary. Every read filters on is_use 'Y', so a record that
 * delGcMealsCost soft-deletes drops out of the listing, the date lookup and the summary. After
 * paging, the listing's rows have their DIRECTION column formatted through commonService.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.GcMealsCostDao;
import com.dorreria.base.entity.GcMealsCost;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GcMealsCostService {
    @Autowired
    private NativeSqlHelper sqlHelper;
    @Autowired
    private  CommonService commonService;
    @Autowired
    private  GcMealsCostDao gcmealscostDao;

    /**
     * Optional.get() throws NoSuchElementException when no row has this id, so callers must pass
     * an existing id.
     */
    public GcMealsCost findGcMealsCost(Long id) {
        GcMealsCost entity=gcmealscostDao.findById(id).get();
        return entity;
    }
    public void saveGcMealsCost(GcMealsCost entity) {
        gcmealscostDao.save(entity);
    }
    /**
     * Soft delete: the row stays in the table with is_use 'N', which every query in this class
     * filters out.
     */
    public void delGcMealsCost(Long id) {
        GcMealsCost entity=gcmealscostDao.findById(id).get();
        entity.setIsUse("N");
        gcmealscostDao.save(entity);
    }

    public PageObject PageAll(String search,int page,int rows, String sort, String order){
        PageObject pageobject = new PageObject();
        Map<String, Object> params  = new HashMap<String, Object>();
        StringBuilder sql=new StringBuilder();
        sql.append("select t.*  ");
        sql.append(" from GC_MEALS_COST t  ");
        // The is_use filter is always bound as a parameter, so the search block below can be
        // appended with a plain "and".
        sql.append(" where t.is_use=:isUse ");
        params.put("isUse", "Y");

        // Search is skipped for null or empty input, and then the search parameter is never bound.
        if(!StringUtils.isEmpty(search)){
            sql.append(" and  (");
            sql.append("  upper(t.MONEY) like :search ");
            sql.append(" or upper(t.PARTICIPANTS) like :search ");
            sql.append(" or upper(t.DIRECTION) like :search ");
            sql.append(" or DATE_FORMAT(t.BIZ_DATE,'%Y-%m-%d') like :search ");
            sql.append(" or upper(t.REMARK) like :search ");
            sql.append(") ");
            // Input is uppercased and wrapped in wildcards, so "ab" becomes "%AB%" and matches the
            // uppercased columns regardless of case; BIZ_DATE is compared as its yyyy-mm-dd text.
            params.put("search", "%"+search.toUpperCase()+"%");
        }
        sql.append(" order by t.ID,t.DIRECTION");

        // With a sort field, the already ordered query is wrapped as a subquery so that the order
        // clause from SysUtils.genOrderBy is applied on top; without one, rows keep the ID,
        // DIRECTION order.
        if (StrKit.notBlank(sort)){
            String exesql="select * from (" + sql.toString() + ") " +  SysUtils.genOrderBy(sort, order);
            pageobject=sqlHelper.pagerNativeSQL(exesql, params, page, rows);
        }else{
            pageobject=sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
        }
        // Formatting runs on the page's rows only after paging, so the cost is limited to one
        // page.
        Map<String,String> dicmapper =new HashMap<String,String>();
        dicmapper.put("DIRECTION","direction");
        commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
        return pageobject;
    }

    /**
     * Only active records are returned, because "Y" is passed as the is_use value.
     */
    public List<GcMealsCost> findByBizDate(Date bizDate) {
        return gcmealscostDao.findByBizDateAndIsUse(bizDate,"Y");
    }
    /**
     * 支出、收入总额一览 获取列表
     */
    public List getMoneyRest() {
        // The CTE splits each comma-separated participants value into one row per name, and each
        // name carries the full money of the record. For example, money 30 with direction -1 and
        // participants "a,b" gives a and b each money -30 and cost 30. The second branch adds one
        // row with a fixed name that sums every row, with direction -2 counted as -1, and ifnull
        // turns an empty table into 0.
        String sql="with x as\n" +
                " (select regexp_substr(t.participants, '[^,]+', 1, level) name,\n" +
                "         t.direction,\n" +
                "         t.money\n" +
                "    from GC_MEALS_COST t\n" +
                "   where t.is_use = 'Y'\n" +
                "  connect by level <= regexp_count(t.participants, ',') + 1 " +
                " and t.id = prior t.id " +
                " and prior dbms_random.value is not null)\n" +
                "select x.name, sum(x.money * x.direction) money,sum(x.money * decode(x.direction,-1,1,0)) cost\n" +
                "  from x\n" +
                " where x.direction = 1" +
                "or x.direction = -1\n" +
                " group by x.name\n" +
                "union all\n" +
                "select '饭卡' name,ifnull(sum(x.money * decode(x.direction,-2,-1,x.direction)),0) money,sum(x.money * decode(x.direction,-1,1,0)) cost\n" +
                "  from x\n";
        return sqlHelper.queryByNativeSQL(sql);
    }
}
