/*
 * Supplies a configured key and a per-user signature: the MD5 helper applied to the logged-in
 * user's employee name followed by the configured sign.
 */
package com.dorreria.webservice.tyc;

import com.dorreria.base.common.util.SysUtils;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Description:天眼查Service<br>
 */
@Service
public class TycService {
	@Value("${tyckey}")
	private String key;
	
	@Value("${tycsign}")
	private String sign;
	
	public String getSignKey(){
		// Needs a logged-in user that has an employee record.
		String userName = SysUtils.getLoginUser().getEmp().getEmpName();
		return SysUtils.MD5(userName+sign);
	}
	
	public String getKey(){
		return key;
	}
}
