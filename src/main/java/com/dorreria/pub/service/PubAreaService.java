/*
 * Maintains the area hierarchy, in which each row points to its parent through PAREA_ID. Besides
 * single-row lookup, save and delete, it offers a paged search over native SQL and deletion of an
 * area together with every descendant. It builds a combo tree in two ways: the whole in-use
 * subtree at once, or one level at a time with a leaf/branch flag. It also provides combo lists
 * from BeetlSQL templates and lookup by area code. Native queries go through NativeSqlHelper with
 * positional ?1 parameters, while the combo lists use named templates through BeetlSQLHelper.
 */
package com.dorreria.pub.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.ComboxNode;
import com.dorreria.base.common.util.ComboxUtils;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.pub.dao.PubAreaDao;
import com.dorreria.pub.entity.PubArea;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 地区信息
 */
@Component
@Transactional
public class PubAreaService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;
    
    @Autowired
    private NativeSqlHelper sqlHelper;
    @Autowired
    private PubAreaDao basareaDao;

    /**
     * 获取
     *
     * @param id
     * @return
     */
    public PubArea findPubArea(Long id) {

        // Throws NoSuchElementException when the id is not found.
        PubArea entity = basareaDao.findById(id).get();

        return entity;
    }

    /**
     * 保存
     *
     * @param entity
     */
    public void savePubArea(PubArea entity) {
        basareaDao.save(entity);
    }

    /**
     * 删除
     *
     * @param id
     */
    public void delPubArea(Long id) {
        // Removes only this row physically, and its children keep their PAREA_ID. Use
        // delPubAreaAndChild to remove the subtree as well.
        basareaDao.deleteById(id);
    }

    /**
     * 分页查询
     *
     * @param search
     * @param page
     * @param rows
     * @return
     */
   
    public PageObject PageAll(String search, int page, int rows) {

        // The unfiltered default returns every area ordered by AREA_ID.
        String sql = "select * from PUB_AREA t  order by t.AREA_ID";


        if (!StringUtils.isEmpty(search)) {
            // The single ?1 parameter is reused for each column, so a row matches if any listed
            // column, upper-cased, contains the search text. For example "ab" matches an AREA_NAME
            // of "Cabo" because both sides are compared in upper case.
            sql = "select * from PUB_AREA t where   upper(t.AREA_TYPE) like ?1  or upper(t.COUNTRY_ID) like ?1  or upper(t.AREA_ID) like ?1  or upper(t.AREA_CODE) like ?1  or upper(t.AREA_NAME) like ?1  or upper(t.PAREA_ID) like ?1  or upper(t.IN_OUTSIDE_CODE) like ?1  or upper(t.IN_OUTSIDE) like ?1  or upper(t.DELTA_AREA_CODE) like ?1  or upper(t.DELTA_AREA_NAME) like ?1  or upper(t.COUNTRY_PROVINCE_ID) like ?1  or upper(t.COUNTRY_PROVINCE_CODE) like ?1  or upper(t.COUNTRY_PROVINCE_NAME) like ?1  or upper(t.UNION_CODE) like ?1  or upper(t.UNION_NAME) like ?1  or upper(t.IS_USE) like ?1  or upper(t.AREA_FULL_NAME) like ?1  order by t.AREA_ID";

            // The filtered query returns here, so the call below runs only when search is empty or
            // null.
            return sqlHelper.pagerNativeSQL(sql, new Object[]{"%" + search.toUpperCase() + "%"}, page, rows);
        }
        
        
        return sqlHelper.pagerNativeSQL(sql, page, rows);
    }
   

    /**
     * 删除地区及包含的所有地区
     * 
     * @param id
     */
    
    public void delPubAreaAndChild(Long id) {
        // Builds a hierarchical delete. The inner query starts at the given id and follows
        // PAREA_ID links downward, collecting the area and all its descendants at any depth, and
        // the outer DELETE removes them in one statement.
        StringBuilder sql = new StringBuilder();
        sql.append("\tDELETE FROM \tPUB_AREA T \n");
        sql.append("\tWHERE \tT.AREA_ID in ( \n");
        sql.append("\t\tSELECT \tA.AREA_ID \n");
        sql.append("\t\tFROM \tPUB_AREA A \n");
        sql.append(" \tstart with A.AREA_ID = ?1 \n");
        sql.append("\t\tconnect by prior A.AREA_ID = A.PAREA_ID ) \n");
        sqlHelper.exeNativeSQL(sql.toString(), new Object[]{id});
    }

    /**
     * 获取地区树
     * 
     * @param pid
     * @return
     */
    
    public List<ComBoxTreeNode> treePubArea(Long pid) {

        StringBuilder sql = new StringBuilder();

        // The recursive query starts with the direct children of pid and keeps adding the children
        // of rows already found. Both branches require is_use='Y', so an unused area hides its
        // whole branch even when its children are in use. pid itself is not returned.
        sql.append("with recursive menu as\n");
        sql.append("\t (select m.* from PUB_AREA m \n");
        sql.append("\t where   m.PAREA_ID = ?1  and m.is_use='Y' \n");
        sql.append("\t union all\n");
        sql.append("\t select m.* from PUB_AREA m,menu  where  m.PAREA_ID=menu.AREA_ID and m.is_use='Y'\n");
        sql.append("\t )\n");
        sql.append(" select \n");
        // Columns are aliased id, PID and text for CommTreeUtils.buildTreeNode, which assembles
        // the flat rows into nested nodes.
        sql.append("\t\t\tt.AREA_ID id, \n");
        sql.append("\t\t\tT.PAREA_ID PID, \n");
        sql.append("\t\t\tt.AREA_NAME text, \n");
        sql.append("\t\t\tt.area_full_name \n");
        sql.append(" from menu t");

        List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{pid});

        return CommTreeUtils.buildTreeNode(list);
    }
    
    /**
     * Loads only the direct in-use children of pid, ordered by area code, so a tree can fetch each
     * level when it is expanded.
     */
    public List<ComBoxTreeNode> treePubAreaAnsy(Long pid) {

        StringBuilder sql = new StringBuilder();

        sql.append("SELECT \tt.AREA_ID id, \n");
        sql.append("\t\t\tT.PAREA_ID PID, \n");
        sql.append("     \tt.AREA_NAME text, \n");
        // A node that no row points to is marked 'open' (a leaf); otherwise it is marked 'closed'.
        // The count ignores is_use, so an area whose children are all unused is still marked
        // 'closed'.
        sql.append("     \t (case when (select count(1) from PUB_AREA where parea_id = t.area_id) =0 then 'open' else 'closed'"
        		+ " end ) as state, \n");
        sql.append("     \tt.area_full_name \n");
        sql.append(" FROM \tPUB_AREA T");
        sql.append(" where T.PAREA_ID = ?1 and t.is_use='Y' order by t.area_code");

        List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{pid});

        return CommTreeUtils.buildTreeNode(list);
    }

	/**
     * 查询地区
     *
     * @param levels
     * @return
     */
    public List<ComboxNode> queryPubAreaByCity(String levels) {
        Map<String,Object> params = new HashMap();
        // Without levels, the template runs with an empty parameter map.
        if(!StringUtils.isEmpty(levels)){
            params.put("levels", levels);
        }

        List list = bSqlHelper.getMapList("pub.PubArea.queryPubAreaByCity", params);

        return ComboxUtils.buildComboxNodes(list);
    }
	
	/**
	 * Returns the template's rows as a list of strings, and the template receives no parameters.
	 */
	public List<String> getCityPickerData(){
	    Map<String,Object> params = new HashMap();
        return bSqlHelper.getList("pub.PubArea.getCityPickerData", params, String.class);
    }
    
    /**
     * 根据地区代码获取
     *
     * @param regionCode
     * @return
     */
    public PubArea findByRegionCode(String regionCode) {
        
        // Only in-use rows are considered. When several rows share the code, the first in the
        // returned list wins, and null means there is no match.
        List<PubArea> list = basareaDao.findByAreaCodeAndIsUse(regionCode, "Y");
        
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }
}
