/*
 * Reads and writes act-button links and builds pages of them through a named BeetlSQL query. The
 * list lookups fetch the links for one act, ordered by display number, and then attach each link's
 * button definition, loaded one at a time by buttonId. The paging method turns optional search and
 * sort inputs into a parameter map, keeping sort and order only when they pass a character or
 * keyword check.
 */
package com.dorreria.business.edoc.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.business.edoc.dao.EdocActButtonDao;
import com.dorreria.business.edoc.dao.EdocButtonsDao;
import com.dorreria.business.edoc.entity.EdocActButton;
import com.dorreria.business.edoc.entity.EdocButtons;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.ArrayList;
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
public class EdocActButtonService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private EdocActButtonDao edocactbuttonDao;

    @Autowired
    private EdocButtonsDao edocButtonsDao;

    public EdocActButton findEdocActButton(Long id) {
        // Optional.get throws NoSuchElementException when no row has this id.
        EdocActButton entity = edocactbuttonDao.findById(id).get();
        return entity;
    }

    public List<EdocActButton> findByActIdAndIsEnable(Long actId, String isEnable) {

        List<EdocActButton> list = edocactbuttonDao.findByActIdAndIsEnableOrderByDisplayNo(actId, isEnable);

        List<EdocActButton> newlist = new ArrayList<>();

        for (EdocActButton e : list) {

            // There is one lookup per link; a buttonId with no button row makes get throw, which
            // ends the whole call.
            EdocButtons btn = edocButtonsDao.findById(e.getButtonId()).get();

            // Only links whose button is in use (Y) are kept. For example, links to buttons
            // flagged Y, N and Y return two entries, still in display order.
            if ("Y".equals(btn.getIsUse())) {

                e.setButton(btn);
                newlist.add(e);
            }

        }


        return newlist;
    }

    public List<EdocActButton> findByActIdAndIsEnableAndButtonType(Long actId, String isEnable, String buttonType) {
        List<EdocActButton> list = edocactbuttonDao.findByActIdAndIsEnableAndButtonTypeOrderByDisplayNo(actId, isEnable, buttonType);

        // Unlike findByActIdAndIsEnable, every link is returned, and the button is attached
        // whatever its in-use flag.
        for (EdocActButton e : list) {
            e.setButton(edocButtonsDao.findById(e.getButtonId()).get());
        }

        return list;
    }

    public void saveEdocActButton(EdocActButton entity) {
        edocactbuttonDao.save(entity);
    }

    public void delEdocActButton(Long id) {
        EdocActButton entity = edocactbuttonDao.findById(id).get();
        edocactbuttonDao.delete(entity);
    }


    public PageObject PageAll(String search, int page, int rows, String sort, String order) {

        Map<String, Object> params = new HashMap<>();

        if (!StringUtils.isEmpty(search)) {
            // The term is uppercased and each % becomes /% before wrapping, so "50%" becomes
            // "%50/%%".
            params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
        }

        if (!StringUtils.isEmpty(sort)) {
            String column = DBPropertyUtil.underscoreName(sort);
            // Only letters, digits, underscores and dots pass; any other column name leaves sort
            // out of the map.
            if (isColumnName(column)) {
                params.put("sort", column);
            }
        }


        if (!StringUtils.isEmpty(order) && isSortDirection(order)) {
            params.put("order", order);
        }

        return bSqlHelper.serachPage("business.edoc.EdocActButton.select",
                params,
                PageRequest.of(page, rows));
    }

    private static boolean isColumnName(String column) {
        return column != null && column.matches("[A-Za-z0-9_.]+");
    }

    private static boolean isSortDirection(String order) {
        return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
    }

}
