/*
 * Reads one row of the organisation-department view by its id.
 */
package com.dorreria.base.service;

import com.dorreria.base.dao.ViewBasOrgDeptDao;
import com.dorreria.base.entity.ViewBasOrgDept;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class ViewBasOrgDeptService {

    @Autowired
    private ViewBasOrgDeptDao viewbasorgdeptDao;

    @Autowired
    private CommonService commonService;


    /**
     * 根据id读取记录
     * 
     * @param id
     * @return ViewBasOrgDept
     */
    public ViewBasOrgDept findById(Long id) {

        // Optional.get throws NoSuchElementException when no row has this id, so callers get an
        // exception, never null, and the runtime exception rolls back the transaction.
        return viewbasorgdeptDao.findById(id).get();
    }
}
