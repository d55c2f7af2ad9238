/*
 * Handles act records: lookup, save, soft delete and paging through a named BeetlSQL query, plus
 * bulk storage of per-act field and button settings sent as JSON arrays. Paging builds a map of
 * optional LIKE filters and a checked sort column and direction. The two setting methods parse the
 * JSON into entities, fill defaults for blank flags, number the buttons by their position, and
 * save each list in one saveAll call.
 */
package com.dorreria.business.edoc.service;

import com.alibaba.fastjson.JSON;
import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.business.edoc.dao.EdocActButtonDao;
import com.dorreria.business.edoc.dao.EdocActFieldDao;
import com.dorreria.business.edoc.dao.EdocActsDao;
import com.dorreria.business.edoc.entity.EdocActButton;
import com.dorreria.business.edoc.entity.EdocActField;
import com.dorreria.business.edoc.entity.EdocActs;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class EdocActsService {

    @Autowired
    private EdocActFieldDao edocactfieldDao;
    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private EdocActsDao edocactsDao;
    @Autowired
    private EdocActButtonDao edocactbutton;

    @Autowired
    private EdocActButtonService edocactButtonService;


    public EdocActs findEdocActs(Long id) {
        EdocActs entity = edocactsDao.findById(id).get();
        return entity;
    }

    public void saveEdocActs(EdocActs entity) {
        edocactsDao.save(entity);
    }

    public void delEdocActs(Long id) {
        // Deletion is logical: the row is kept with its in-use flag set to N.
        EdocActs entity = edocactsDao.findById(id).get();
        entity.setIsUse("N");
        edocactsDao.save(entity);
    }


    public PageObject PageAll(String search, String edocType, int page, int rows, String sort, String order, String actName) {

        Map<String, Object> params = new HashMap<>();

        // Only the search term is uppercased; edocType and actName are wrapped in % as given, so
        // actName "ab" becomes "%ab%".
        if (!StringUtils.isEmpty(search)) {
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if (!StringUtils.isEmpty(edocType)) {
            params.put("edocType", "%" + edocType + "%");
        }
        if (!StringUtils.isEmpty(actName)) {
            params.put("actName", "%" + actName + "%");
        }
        if (!StringUtils.isEmpty(sort)) {
            String column = DBPropertyUtil.underscoreName(sort);
            // The same rule applies as in EdocActButtonService: a column name with characters
            // outside letters, digits, underscore and dot is dropped, as is any order other than
            // asc or desc in either case.
            if (isColumnName(column)) {
                params.put("sort", column);
            }
        }


        if (!StringUtils.isEmpty(order) && isSortDirection(order)) {
            params.put("order", order);
        }

        return bSqlHelper.serachPage("business.edoc.EdocActs.select",
                params,
                PageRequest.of(page, rows));
    }

    private static boolean isColumnName(String column) {
        return column != null && column.matches("[A-Za-z0-9_.]+");
    }

    private static boolean isSortDirection(String order) {
        return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
    }

    public Object setEdocActsField(Long actId, String fields) {

        // Each array element maps onto an EdocActField by property name, and a blank isEditable
        // defaults to N.
        List<EdocActField> actfields = JSON.parseArray(fields, EdocActField.class);
        for (EdocActField field:actfields){
            if (StringUtils.isBlank( field.getIsEditable())){
                field.setIsEditable("N");
            }
        }

        // Entries with an id update existing rows and entries without one are inserted, following
        // saveAll's usual JPA behaviour.
        edocactfieldDao.saveAll(actfields);

        return new JsonMsg("设置成功");
    }

    public Object setEdocActsButton(Long actId, String fields) {

        List<EdocActButton> actButtonList = JSON.parseArray(fields, EdocActButton.class);
        Long i=0l;
        // display numbers start at 1
        for (EdocActButton actButtons:actButtonList){
            // The position in the array sets displayNo, so three buttons sent get 1, 2 and 3, and
            // a blank isEnable becomes N.
            actButtons.setDisplayNo(++i);
            if (StringUtils.isBlank( actButtons.getIsEnable())){
                actButtons.setIsEnable("N");
            }
        }

        // All links are written in one call inside the class-wide transaction, so a runtime
        // failure rolls back the whole list.
        edocactbutton.saveAll(actButtonList);

        return new JsonMsg("设置成功");
    }

}
