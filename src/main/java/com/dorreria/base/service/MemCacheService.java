/*
 * Rebuilds the in-memory lookup tables kept in static fields of MemCache from the database:
 * dictionary entries grouped by code into value/text lists, and id-to-name maps for organisations,
 * departments and accounts. Each method fills a new local map and then replaces the MemCache field
 * in a single assignment, so the old map is left untouched while the new one is built. The four
 * methods share no state and can be called in any order.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.MemCache;
import com.dorreria.base.common.util.ValueText;
import com.dorreria.base.dao.BasDeptDao;
import com.dorreria.base.dao.BasDicDao;
import com.dorreria.base.dao.BasEmpAccountDao;
import com.dorreria.base.dao.BasOrgDao;
import com.dorreria.base.entity.BasDept;
import com.dorreria.base.entity.BasDic;
import com.dorreria.base.entity.BasEmpAccount;
import com.dorreria.base.entity.BasOrg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 内存缓存服务: 重新加载字典、机构、部门、账号缓存
 */
@Component("MemCacheService")
public class MemCacheService {
    @Autowired
    private BasDicDao dicDao;
    @Autowired
    private BasOrgDao basOrgDao;
    @Autowired
    private BasDeptDao basDeptDao;
    @Autowired
    private BasEmpAccountDao basEmpAccountDao;

    /**
     * 重置数据字典缓存
     */
    public void setDicCache() {
        // Rows come sorted by code and then by value, and are appended in that order, so each
        // code's list is sorted by value.
        List<BasDic> list = dicDao.findAllByOrderByDicCodeAscDicValueAsc();
        Map<String, List<ValueText>> map = new HashMap<String, List<ValueText>>();
        String dicCode = "";
        for (BasDic basDic : list) {
            dicCode = basDic.getDicCode();
            List<ValueText> tmpList = map.get(dicCode);
            if (tmpList == null) {
                tmpList = new ArrayList<ValueText>();
            }
            tmpList.add(new ValueText(basDic.getDicValue(), basDic.getDicText()));
            // Storing the list is needed when it was just created; for an existing list this
            // stores the same reference again.
            map.put(dicCode, tmpList);
        }
        MemCache.dicMap = map;
    }

    /**
     * 重置机构缓存
     */
    public void setOrgCache() {
        Map<Long, String> orgMap = new HashMap<>();
        List<BasOrg> list = basOrgDao.findAll();
        for (BasOrg entity : list) {
            // If two rows share an id, the later row's name wins.
            orgMap.put(entity.getOrgId(), entity.getOrgName());
        }

        MemCache.orgMap = orgMap;
    }

    /**
     * 重置部门缓存
     */
    public void setDeptCache() {
        Map<Long, String> deptMap = new HashMap<>();
        List<BasDept> list = basDeptDao.findAll();
        for (BasDept entity : list) {
            deptMap.put(entity.getDeptId(), entity.getDeptName());
        }
        MemCache.deptMap = deptMap;
    }

    /**
     * 重置账号缓存
     */
    public void setEmpAccountCache() {
        Map<Long, String> empAccountMap = new HashMap<>();
        List<BasEmpAccount> list = basEmpAccountDao.findAll();
        for (BasEmpAccount entity : list) {
            empAccountMap.put(entity.getAccountId(), entity.getAccountName());
        }
        MemCache.empAccountMap = empAccountMap;
    }

}
