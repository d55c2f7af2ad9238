/*
 * Keeps the records that bind a device client id to a user account. save(clientId) reuses the
 * first record found for the client id, or creates a new one, and then sets its account to the
 * logged-in account, so a device follows whoever last called it. Unlike the other services,
 * deletion here removes the row. Paging builds filtered search, sort and order parameters for a
 * named query.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasDeviceUserDao;
import com.dorreria.base.entity.BasDeviceUser;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 用户设备关系
 *
 */
@Component
@Transactional
public class BasDeviceUserService {

  @Autowired
  private BeetlSQLHelper bSqlHelper;
  @Autowired
  private BasDeviceUserDao basdeviceuserDao;

  public BasDeviceUser findBasDeviceUser(Long id) {
    // Optional.get throws NoSuchElementException when no row has this id.
    BasDeviceUser entity = this.basdeviceuserDao.findById(id).get();
    return entity;
  }

  public List<BasDeviceUser> findByAccountId(Long accountId) {
    // The derived query orders the results by id, newest first.
    return this.basdeviceuserDao.findByAccountIdOrderByIdDesc(accountId);
  }

  public void saveBasDeviceUser(BasDeviceUser entity) {
    this.basdeviceuserDao.save(entity);
  }

  /**
   * 根据clientId 保存最后绑定用户.
   *
   * @param clientId 设备客户端ID
   * @return 保存后的设备用户关系
   */
  public BasDeviceUser save(String clientId) {
    List<BasDeviceUser> devs = this.basdeviceuserDao.findByClientId(clientId);
    BasDeviceUser entity;
    // When several records share the client id, only the first one in the returned list is
    // updated.
    if (devs.isEmpty()) {
      entity = new BasDeviceUser();
      entity.setClientId(clientId);
    } else {
      entity = devs.get(0);
    }
    // The account always comes from the current login, so a device record is rebound to whoever
    // calls this method.
    entity.setAccountId(SysUtils.getLoginAccountId());
    return basdeviceuserDao.save(entity);
  }


  public void delBasDeviceUser(Long id) {
    BasDeviceUser entity = this.basdeviceuserDao.findById(id).get();
    // This is a hard delete. A missing id fails at findById(...).get() before any delete runs.
    this.basdeviceuserDao.delete(entity);
  }

  public PageObject PageAll(String search, int page, int rows, String sort, String order) {
    Map<String, Object> params = new HashMap<>();
    if (!StringUtils.isEmpty(search)) {
      params.put("search", "%" + search.toUpperCase() + "%");
    }
    if (!StringUtils.isEmpty(sort)) {
      String sortColumn = DBPropertyUtil.underscoreName(sort);
      // The sort name is passed on only if it matches letters, digits, underscores and dots.
      // Likewise, only asc or desc is accepted as the order.
      if (isSortColumn(sortColumn)) {
        params.put("sort", sortColumn);
      }
    }
    if (isSortOrder(order)) {
      params.put("order", order);
    }
    return this.bSqlHelper.serachPage("base.BasDeviceUser.select", params, PageRequest.of(page, rows));
  }

  private static boolean isSortColumn(String column) {
    return column != null && column.matches("[A-Za-z0-9_.]+");
  }

  private static boolean isSortOrder(String order) {
    return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
  }

}
