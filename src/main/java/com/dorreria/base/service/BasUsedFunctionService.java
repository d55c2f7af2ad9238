/*
 * Looks up, saves, soft-deletes and pages used-function rows. The page query is driven by a filter
 * map that carries only the filters supplied, with isControle passed only when it is "Y".
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasUsedFunctionDao;
import com.dorreria.base.entity.BasUsedFunction;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasUsedFunctionService
{

    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private BasUsedFunctionDao basUsedFunctionDao;

    public BasUsedFunction findBasUsedFunction(Long id)
    {
        // Optional.get() throws NoSuchElementException for an unknown id.
        BasUsedFunction entity = basUsedFunctionDao.findById(id).get();
        return entity;
    }

    public void saveBasUsedFunction(BasUsedFunction entity)
    {
        basUsedFunctionDao.save(entity);
    }

    public void delBasUsedFunction(Long id)
    {
        // getOne returns a lazy reference without querying. A missing id fails only when setIsUse
        // first touches the entity.
        BasUsedFunction entity = basUsedFunctionDao.getOne(id);
        entity.setIsUse("N");
        basUsedFunctionDao.save(entity);
    }

    public PageObject PageAll(String search,int page, int rows, String sort, String order, String isControle, String spaceId)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        // spaceId is passed only when non-empty. Otherwise the key is absent from the map.
        if(!StringUtils.isEmpty(spaceId)){
            params.put("spaceId", spaceId);
        }
        if(!StringUtils.isEmpty(search)){
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if(!StringUtils.isEmpty(sort)){
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if(!StringUtils.isEmpty(order)){
            params.put("order", order);
        }
        // Only the exact value "Y" adds the key. "N", other values, null and empty all leave it
        // out alike.
        if(!StringUtils.isEmpty(isControle) && "Y".equals(isControle)){
            params.put("isControle", isControle);
        }
        // page is zero-based, and rows must be at least 1 for PageRequest.of.
        return bSqlHelper.serachPage("base.BasUsedFunction.select", params, PageRequest.of(page, rows));
    }

}
