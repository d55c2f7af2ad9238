/*
 * Serves comments stored as GmInfoComment. Loading, saving and soft deleting go through
 * gminfocommentDao. Listing and counting go through named BeetlSQL statements run by bSqlHelper
 * with a map of optional parameters. The paged listing and the per-info lookup share the statement
 * "base.GmInfoComment.select", which is why each one binds only the keys it needs.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.GmInfoCommentDao;
import com.dorreria.base.entity.GmInfoComment;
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
public class GmInfoCommentService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private GmInfoCommentDao gminfocommentDao;

    /**
     * Optional.get() throws NoSuchElementException for an unknown id.
     */
    public GmInfoComment findGmInfoComment(Long id) {
        GmInfoComment entity=gminfocommentDao.findById(id).get();
        return entity;
    }
    public void saveGmInfoComment(GmInfoComment entity) {
        gminfocommentDao.save(entity);
    }
    /**
     * Soft delete: the row is kept and only its isUse flag is changed to "N".
     */
    public void delGmInfoComment(Long id) {
        GmInfoComment entity=gminfocommentDao.findById(id).get();
        entity.setIsUse("N");
        gminfocommentDao.save(entity);
    }

    public PageObject PageAll(String search,int page,int rows, String sort, String order){
        Map<String, Object> params  = new HashMap<String, Object>();
        if(!StringUtils.isEmpty(search)){
            // Backslashes are doubled first and then % is escaped, so "50%" becomes "%50\%%" and
            // the user's percent sign is matched literally rather than acting as a wildcard.
            params.put("search", "%"+search.toUpperCase().replace("\\", "\\\\").replace("%", "\\%")+"%");
        }
        if (!StringUtils.isEmpty(sort)){
            // The sort field arrives in camel case and is converted to a column name before the
            // statement uses it.
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtils.isEmpty(order)){
            params.put("order", order);
        }
        // PageRequest.of throws IllegalArgumentException when page is negative or rows is below 1.
        return  bSqlHelper.serachPage("base.GmInfoComment.select",params,PageRequest.of(page, rows));
    }

    public List<Map<String,Object>> findCommentDataByInfoId(Long infoId) {
        Map<String, Object> params  = new HashMap<String, Object>();
        // Comments are read in the context of the logged-in account, whose id is always bound; the
        // info filter is added only for a non-null infoId.
        LoginUser user = SysUtils.getLoginUser();
        params.put("accountId", user.getAccountid());
        if(infoId != null){
            params.put("infoId", infoId);
        }
        return bSqlHelper.getMapList("base.GmInfoComment.select",params);

    }

    /**
     * The id given here is bound as infoId, so the count is for comments on one info item.
     */
    public int findCommentCount(Long id){
        Map<String, Object> params  = new HashMap<String, Object>();
        params.put("infoId", id);
        return bSqlHelper.getIntValue("base.GmInfoComment.findCommentCount", params);
    }
}
