/*
 * Spring Data JPA repository for BasEmp rows, with lookups by login name, CA id, code, name, HR id
 * or phone, each filtered on isUse.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasEmp;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasEmpDao extends JpaRepository<BasEmp,Long>{

    /**
     * Single result by login name and isUse, which is null when no row matches.
     */
    public BasEmp findByloginNameAndIsUse(String loginName,String isUse);

    public List<BasEmp> findByCaIdAndIsUse(String caId, String isUse);

    public BasEmp findByEmpCodeAndIsUse(String empCode, String isUse);

    /**
     * Returns every employee with the name, whereas the single-result findByEmpNameAndIsUse throws
     * when two rows share it.
     */
    public List<BasEmp> findListByEmpNameAndIsUse(String empName, String isUse);

    public BasEmp findByHrEmpIdAndIsUse(Long hrEmpId, String isUse);
    
    public BasEmp findByEmpNameAndIsUse(String empName,String isUse);

    public List<BasEmp> findByMobilephoneAndIsUse(String mobilePhone, String isUse);
    
}
