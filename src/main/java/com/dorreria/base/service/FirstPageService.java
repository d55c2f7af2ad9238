/*
 * Supplies figures and lists for a home-page dashboard. Each keyitem method runs one aggregate
 * native SQL query through sqlHelper.getSingal and turns the scalar into a Double or Long,
 * returning zero when the result is null. Every keyitem method except keyitemFreezeShould limits
 * rows to organisations the account holds rights to in BAS_FINANCE_ORG_RIGHT, binding accountid to
 * ?1. The two paging methods append SQL fragments and named parameters to a builder, page the
 * result through pagerNativeSQL, then pass the rows to commonService.fmtListWithDic. The message
 * methods delegate to basMessageService, and getProjectInfo returns a one-row project summary map.
 */
package com.dorreria.base.service;

import com.google.common.collect.Maps;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.entity.BasMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * <b>首页模块</b>
 * 
 * <p>
 * 此类中封装了首页的账户待办、预算执行、流动性、风控等内容的查询
 *
 */
@Component
@Transactional
public class FirstPageService {
  /**
   * Runs every query in this class: getSingal for scalar figures, pagerNativeSQL for paged lists
   * and queryByNativeSQL for the project summary.
   */
  @Autowired
  private NativeSqlHelper sqlHelper;
  /**
   * Used only to apply dictionary formatting to the rows of a fetched page.
   */
  @Autowired
  private CommonService commonService;
	/**
	 * Supplies both the to-do list and the sorted message lists.
	 */
	@Autowired
	private BasMessageService basMessageService;
	private Object loginUser;

    /**
     * Hands back the service's list unchanged; unlike getAccountMessageList it applies no sorting.
     */
    public List<Map<String,Object>> findAccountTodoList(final Long accountid){
        List<Map<String,Object>> msglist=basMessageService.findAccountToDoList(accountid);

        return msglist;
    }
    
    //首页关键参数 计划款 
    public Double keyitemLoanplanmoney(Long accountid){
      // Sums apply_mooney over plan-project rows joined to their plan. Only approved plans
      // (workflow_status '3') in the account's organisations count, and only those whose
      // loan_month matches the current month as yyyy-mm strings. Unlike the receive sums, this
      // total is not divided by 10000.
      String sql = "select round(sum(s.apply_mooney),2) as plan_money\n" + 
          "  from b_fm_loan_plan t, b_fm_loan_plan_prj s\n" + 
          " where t.loan_plan_id = s.loan_plan_id\n" + 
          "   and to_char( t.loan_month ,'yyyy-mm') = to_char(sysdate,'yyyy-mm') \n" + 
          "   and t.org_id in (select distinct x.org_id from BAS_FINANCE_ORG_RIGHT x where x.account_id=?1)\n" + 
          "   and t.workflow_status = '3'\n" + 
          "   and t.is_use = 'Y'\n" + 
          "   and s.is_use = 'Y'";
      
      // SUM over no matching rows yields SQL NULL, so o is null when nothing matches and the
      // method returns 0.0.
      Object o=sqlHelper.getSingal(sql,accountid);
      if(o!=null){
        // Parsing the text form works for whatever numeric type the driver returns, e.g. a
        // BigDecimal 1234.5 becomes "1234.5" and then 1234.5.
        return Double.parseDouble(o.toString());
      }
    return 0.0d;
    }
//one关键参数 --货款 收款 
    public Double keyitemLoanreceivemoney1(Long accountid){
      // Applies the same month, organisation and approval filters to b_fm_loan_receive, with
      // loan_type '1' and is_success 'Y'. The sum is divided by 10000 before rounding to two
      // places, so 123456 becomes 12.35.
      String sql = "select round(sum(t.receive_money)/10000,2) as receive_money\n" + 
          "  from b_fm_loan_receive t\n" + 
          " where to_char( t.loan_month ,'yyyy-mm') = to_char(sysdate,'yyyy-mm')\n" + 
          "   and t.org_id in (select distinct x.org_id from BAS_FINANCE_ORG_RIGHT x where x.account_id=?1)\n" + 
          "   and t.loan_type = '1'\n" + 
          "   and t.workflow_status = '3'\n" + 
          "   and t.is_success = 'Y'\n" + 
          "   and t.is_use = 'Y'";
      Object o=sqlHelper.getSingal(sql,accountid);
      if(o!=null){
        return Double.parseDouble(o.toString());
      }
    return 0.0d;
    }
//two关键参数 --货款 收款
    public Double keyitemLoanreceivemoney2(Long accountid){
      // Identical to keyitemLoanreceivemoney1 except that it selects loan_type '2'.
      String sql = "select round(sum(t.receive_money)/10000,2) as receive_money\n" + 
          "  from b_fm_loan_receive t\n" + 
          " where to_char( t.loan_month ,'yyyy-mm') = to_char(sysdate,'yyyy-mm')\n" + 
          "   and t.org_id in (select distinct x.org_id from BAS_FINANCE_ORG_RIGHT x where x.account_id=?1)\n" + 
          "   and t.loan_type = '2'\n" + 
          "   and t.workflow_status = '3'\n" + 
          "   and t.is_success = 'Y'\n" + 
          "   and t.is_use = 'Y'";
      Object o=sqlHelper.getSingal(sql,accountid);
      if(o!=null){
        return Double.parseDouble(o.toString());
      }
    return 0.0d;
    }
    //风险A级别总数
    public Long keyitemRiskATotal(Long accountid){
      // Counts level '1' problem-list rows under in-use patrols whose workflow_status does not end
      // in '1'. Rows with an in-use reform line marked complete are excluded. There is no date
      // limit, so this is a running total. substr(...,-1,1) takes the last character, e.g. status
      // 21 gives '1' and is excluded, while 23 gives '3' and is kept.
      String sql = "select count(l.risk_level) as total_a\n" + 
          "  from b_risk_patrol_problem t, b_risk_patrol_problem_list l\n" + 
          " where t.patrol_problem_id = l.patrol_problem_id\n" + 
          "   and substr(to_char(t.workflow_status), -1, 1) <> '1'\n" + 
          "   and t.org_id in (select distinct x.org_id from BAS_FINANCE_ORG_RIGHT x where x.account_id=?1)\n" + 
          "   and t.is_use = 'Y'\n" + 
          "   and l.is_use = 'Y'\n" + 
          "   and l.risk_level = '1'\n" + 
          "   and l.risk_patrol_problem_list_id not in\n" + 
          "       (select s.risk_patrol_problem_list_id\n" + 
          "          from b_risk_reform_report_list s\n" + 
          "         where s.is_use = 'Y'\n" + 
          "           and s.is_reform_complete = 'Y')";
      // COUNT returns 0 rather than NULL when nothing matches, so an empty match still parses to
      // 0.
      Object o=sqlHelper.getSingal(sql,accountid);
      if(o!=null){
        return Long.parseLong(o.toString());
      }
      return 0l;
      }
//风险A级本月新增 
    public Long keyitemRiskANew(Long accountid){
      // Uses the same base filters as keyitemRiskATotal, adds patrol_date in the current month,
      // and drops the reformed-row exclusion. An item found and fixed this month therefore still
      // counts as new.
      String sql = "select count(l.risk_level) as month_a_new\n" + 
          "  from b_risk_patrol_problem t, b_risk_patrol_problem_list l\n" + 
          " where t.patrol_problem_id = l.patrol_problem_id\n" + 
          "   and substr(to_char(t.workflow_status), -1, 1) <> '1'\n" + 
          "   and t.org_id in (select distinct x.org_id from BAS_FINANCE_ORG_RIGHT x where x.account_id=?1)\n" + 
          "   and to_char(t.patrol_date, 'yyyy-mm') = to_char(sysdate,'yyyy-mm') \n" + 
          "   and t.is_use = 'Y'\n" + 
          "   and l.is_use = 'Y'\n" + 
          "   and l.risk_level = '1'";
      
      Object o=sqlHelper.getSingal(sql,accountid);
      if(o!=null){
        return Long.parseLong(o.toString());
      }
      return 0l;
      }
//风险A级本月整改 
    public Long keyitemRiskAReform(Long accountid) {
      // Counts reform-report lines completed this month on approved reports (workflow_status '3')
      // that point back to level '1' problem-list rows. Organisation scope is taken from the
      // patrol problem r, not from the report.
      String sql = "select count(l.reform_report_list_id) as month_a_reform\n" + 
          "  from b_risk_reform_report       t,\n" + 
          "       b_risk_reform_report_list  l,\n" + 
          "       b_risk_patrol_problem      r,\n" + 
          "       b_risk_patrol_problem_list p\n" + 
          " where t.reform_report_id = l.reform_report_id\n" + 
          "   and t.patrol_problem_id = r.patrol_problem_id\n" + 
          "   and l.risk_patrol_problem_list_id = p.risk_patrol_problem_list_id\n" + 
          "   and p.risk_level = '1'\n" + 
          "   and t.workflow_status = '3'\n" + 
          "   and r.org_id in (select distinct x.org_id from BAS_FINANCE_ORG_RIGHT x where x.account_id=?1)\n" + 
          "   and to_char(l.reform_complete_date, 'yyyy-mm') = to_char(sysdate,'yyyy-mm') \n" + 
          "   and t.is_use = 'Y'\n" + 
          "   and l.is_use = 'Y'\n" + 
          "   and l.is_reform_complete = 'Y'";
      Object o=sqlHelper.getSingal(sql,accountid);
      if(o!=null){
        return Long.parseLong(o.toString());
      }
      return 0l;
    }
//风险A级  排查问题, 对应付款单 逾期合同金额
    public Double keyitemRiskAMoney(Long accountid) {
      // Inner query s groups open level '1' items, chosen by the same rules as keyitemRiskATotal,
      // per patrol_problem_id. The outer query joins those patrols to v_pm_con_pay on pmcon_id and
      // sums total_pmcon_money in units of 10000. A patrol with several open items appears once in
      // s, so its money is added once per matching view row rather than once per item.
      String sql = "select round(sum(p.total_pmcon_money)/10000,2) total_pmcon_money\n" + 
          "  from b_risk_patrol_problem t,\n" + 
          "       v_pm_con_pay p,\n" + 
          "       (select t.patrol_problem_id, count(l.risk_level) as total_a\n" + 
          "          from b_risk_patrol_problem t, b_risk_patrol_problem_list l\n" + 
          "         where t.patrol_problem_id = l.patrol_problem_id\n" + 
          "           and substr(to_char(t.workflow_status), -1, 1) <> '1'\n" + 
          "           and t.org_id in (select distinct x.org_id from BAS_FINANCE_ORG_RIGHT x where x.account_id=?1)\n" + 
          "           and t.is_use = 'Y'\n" + 
          "           and l.is_use = 'Y'\n" + 
          "           and l.risk_level = '1'\n" + 
          "           and l.risk_patrol_problem_list_id not in\n" + 
          "               (select r.risk_patrol_problem_list_id\n" + 
          "                  from b_risk_reform_report_list r\n" + 
          "                 where r.is_use = 'Y'\n" + 
          "                   and r.is_reform_complete = 'Y')\n" + 
          "         group by t.patrol_problem_id) s\n" + 
          " where t.pmcon_id = p.pmcon_id\n" + 
          "   and t.patrol_problem_id = s.patrol_problem_id\n" + 
          "   and s.total_a > 0";
      Object o=sqlHelper.getSingal(sql,accountid);
      if(o!=null){
        return Double.parseDouble(o.toString());
      }
      return 0.0;
      }
    ////冻结金额应冻结金额   冻结金额-解冻金额-线下冻结划款金额
    public Double keyitemFreezeShould(){
      // For each in-use freeze whose status is not '2', the remainder is freeze_money minus its
      // summed unfreezes minus its summed drawings flagged is_freeze 1, with nulls read as 0. Only
      // positive remainders are summed, then divided by 10000. Example: 50000 frozen, 20000
      // unfrozen and 10000 drawn leaves 20000, giving 2.0. The (+) outer joins keep freezes that
      // have no unfreeze or drawing rows.
      String sql = " select round(sum(ifnull(t.freeze_money, 0) - ifnull(r.unfreeze_money, 0) -\n" + 
          "           ifnull(s.draw_money, 0))/10000,2) as should_freeze\n" + 
          "  from B_RISK_FREEZE t,\n" + 
          "       (select a1.freeze_id, sum(a1.unfreeze_money) as unfreeze_money\n" + 
          "          from B_RISK_UNFREEZE a1\n" + 
          "         where a1.is_use = 'Y'\n" + 
          "         group by a1.freeze_id) r,\n" + 
          "       (select a2.freeze_id, sum(a2.draw_money) as draw_money\n" + 
          "          from B_RISK_DRAWING a2\n" + 
          "         where a2.is_freeze = 1\n" + 
          "           and a2.is_use = 'Y'\n" + 
          "         group by a2.freeze_id) s\n" + 
          " where t.freeze_id = r.freeze_id(+)\n" + 
          "   and t.freeze_id = s.freeze_id(+)\n" + 
          "   and t.is_use = 'Y' and t.freeze_status <> '2' and ( ifnull(t.freeze_money, 0) - ifnull(r.unfreeze_money, 0) - ifnull(s.draw_money, 0))>0 ";
      
      // No account is bound here, so this figure covers all organisations.
      Object o=sqlHelper.getSingal(sql);
      if(o!=null){
        return Double.parseDouble(o.toString());
      }
      return 0.0d;
    }
    //冻结金额 本月冻结金额
    public Double keyitemFreezeMonth(Long accountid) {
      // Sums in-use freezes whose start-to-end month span covers the current month. Fixed-width
      // yyyy-mm strings compare in the same order as the months they represent. No workflow_status
      // filter is applied here.
      String sql = "select round(sum(t.freeze_money)/10000,2) as freeze_money\n" + 
          "  from b_risk_freeze t\n" + 
          " where t.org_id in (select distinct x.org_id from BAS_FINANCE_ORG_RIGHT x where x.account_id=?1) \n" + 
          "   and to_char(t.freeze_start, 'yyyy-mm') <= to_char(sysdate,'yyyy-mm') \n" + 
          "   and to_char(t.freeze_end, 'yyyy-mm') >= to_char(sysdate,'yyyy-mm') \n" + 
          "   and t.is_use = 'Y'";
      Object o=sqlHelper.getSingal(sql,accountid);
      if(o!=null){
        return Double.parseDouble(o.toString());
      }
      return 0.0;
    }
    //冻结金额-《解冻》-本月解冻金额
    public Double keyitemFreezeMonthUn(Long accountid) {
    
      // Approved unfreezes whose unfreeze_time falls in the current month, in units of 10000.
      String sql = "select round(sum(t.unfreeze_money)/10000,2) as unfreeze_money\n" + 
          "  from b_risk_unfreeze t\n" + 
          " where t.org_id in (select distinct x.org_id from BAS_FINANCE_ORG_RIGHT x where x.account_id=?1)\n" + 
          "   and to_char(t.unfreeze_time, 'yyyy-mm') = to_char(sysdate,'yyyy-mm')\n" + 
          "   and t.workflow_status = '3'\n" + 
          "   and t.is_use = 'Y'";
      Object o=sqlHelper.getSingal(sql,accountid);
      if(o!=null){
        return Double.parseDouble(o.toString());
      }
      return 0.0;
    }
    //冻结金额-《划款》-本月划款金额
    public Double keyitemFreezeMonthDraw(Long accountid) {
      // Approved drawings dated this month, in units of 10000; unlike keyitemFreezeShould, this
      // does not require is_freeze 1.
      String sql = "select round(sum(t.draw_money)/10000,2) as draw_money\n" + 
          "  from b_risk_drawing t\n" + 
          " where t.org_id in (select distinct x.org_id from BAS_FINANCE_ORG_RIGHT x where x.account_id=?1)\n" + 
          "   and to_char(t.draw_date, 'yyyy-mm') = to_char(sysdate,'yyyy-mm')\n" + 
          "   and t.workflow_status = '3'\n" + 
          "   and t.is_use = 'Y'";
      Object o=sqlHelper.getSingal(sql,accountid);
      if(o!=null){
        return Double.parseDouble(o.toString());
      }
      return 0.0;
    }
   
	/**
	 * 
	 * <b>查询分页</b>
	 * 
	 * <p>
	 * 查询风控提醒管理的风险分页数据
	 * 
	 * @param accountid 账号
	 * @param search 查询
	 * @param page
	 * @param rows
	 * @param sort
	 * @param order
	 * @param riskType  1：待整改风险 2：本月新增风险 3：本月整改风险
	 * @return
	 */
  public PageObject pageBRiska(Long accountid, String search, int page, int rows, String sort, String order,String riskType) {
   PageObject pageobject=new PageObject();
   Map<String,Object> params= new HashMap<>();
   StringBuilder sql=new StringBuilder();
   // decode turns patrol_type codes into source labels. dic_text is taken from the inner or the
   // outer dictionary join depending on l.patrol_type.
   sql.append("select  decode(t.patrol_type,'1','巡查管理','2','跟踪审计','3','其他风险') risk_source, t.patrol_no,p.project_name,c.pmcon_name,o.contact_org_name,c.pmcon_money,\n"
       + " decode(l.patrol_type,'1', d.dic_text, d2.dic_text)  dic_text,\n"
       + " l.exist_problem,DATE_FORMAT(t.PATROL_DATE,'%Y-%m-%d') PATROL_DATE,t.processinstid,t.pmcon_id,p.project_id,o.contact_org_id,t.patrol_problem_id,t.patrol_type\n"
       + "from   B_RISK_PATROL_PROBLEM t\n");
   //判断  1：待整改风险 2：本月新增风险 3：本月整改风险
   if(!"3".equals(riskType)){
     // For riskType other than '3', problem-list rows join directly to the patrol.
     sql.append("left join B_RISK_PATROL_PROBLEM_LIST l on l.patrol_problem_id = t.patrol_problem_id and l.is_use=:isUse\n");
   }else{
     // For '3' the path runs from patrol to reform report to report line to problem-list row, so l
     // holds only items that have a reform line. The later condition on l.risk_level drops rows
     // where l is null, so these left joins act as filters.
     sql.append("left join b_risk_reform_report r on r.patrol_problem_id = t.patrol_problem_id and r.is_use=:isUse\n\n");
     sql.append("left join b_risk_reform_report_list rl on r.reform_report_id = rl.reform_report_id and rl.is_use=:isUse\n\n");
     sql.append("left join B_RISK_PATROL_PROBLEM_LIST l on rl.risk_patrol_problem_list_id = l.risk_patrol_problem_list_id and l.is_use=:isUse\n");
   }
   // Shared joins and base conditions for every riskType: level '1', in-use patrol, and a workflow
   // status whose last character is not '1'. Both bas_dic joins match l.patrol_type, one against
   // each dictionary code.
   sql.append("left join b_pm_project p on p.project_id=t.project_id and p.is_use=:isUse\n"
       + "left join b_pm_contract c on c.pmcon_id=t.pmcon_id and c.is_use=:isUse\n"
       + "left join BAS_CONTACT_ORG o on o.contact_org_id = c.party_B and o.is_use=:isUse\n"
       + "left join bas_dic d on d.dic_value=l.patrol_type and d.dic_code='PATROL_TYPE_IN'\n"
       + "left join bas_dic d2 on d2.dic_value=l.patrol_type and d2.dic_code='PATROL_TYPE_OUT'\n"
       + "where l.risk_level=:riskLevel and t.is_use=:isUse    and substr(to_char(t.workflow_status), -1, 1) <> '1' \n");
   
   // Bound once, this value fills every :isUse placeholder in the joins and the where clause.
   params.put("isUse","Y");
   params.put("riskLevel", "1");
   //判断  1：待整改风险 2：本月新增风险 3：本月整改风险
   //累计 A 级风险
   if("1".equals(riskType)){
     // Type '1' keeps only items with no completed in-use reform line; any riskType outside '1' to
     // '3', including null, adds no further filter.
     sql.append("   and l.risk_patrol_problem_list_id not in\n" + 
         "       (select s.risk_patrol_problem_list_id\n" + 
         "          from b_risk_reform_report_list s\n" + 
         "         where s.is_use = 'Y'\n" + 
         "           and s.is_reform_complete = 'Y')");
   } //本月 A 级新增风险
   else if("2".equals(riskType)){
     // Type '2' keeps patrols dated in the current month.
     sql.append("   and to_char(t.patrol_date, 'yyyy-mm') = to_char(sysdate,'yyyy-mm') \n");
   }//本月 A 级风险整改 
   else if("3".equals(riskType)) {
     // Type '3' keeps lines on approved reports that were completed this month.
     sql.append("   and r.workflow_status = '3'\n");
     sql.append("   and to_char(rl.reform_complete_date, 'yyyy-mm') = to_char(sysdate,'yyyy-mm') \n");
     sql.append("   and rl.is_reform_complete = 'Y' \n");
   }
   //查询
    if (!StringUtils.isEmpty(search)) {
      // The OR group is wrapped in parentheses so it is ANDed with the earlier conditions. The
      // term is uppercased and wrapped in % for a case-insensitive substring match, e.g. "ab"
      // becomes "%AB%".
      sql.append("and  (");
        sql.append("  upper(t.patrol_no) like :search ");
        sql.append(" or upper(p.project_name) like :search ");
        sql.append(" or upper(c.pmcon_name) like :search ");
        sql.append(" or upper(o.contact_org_name) like :search ");
        sql.append(" or upper(l.exist_problem) like :search ");
        sql.append(")");
      params.put("search", "%"+search.toUpperCase()+"%");
      }
    // Rows default to patrol_no order. When a sort field is given, the whole query is wrapped as a
    // subquery and the clause from genOrderBy is applied outside, so the caller's sort decides the
    // final order.
    sql.append(" order by t.patrol_no");
    if (StrKit.notBlank(sort)) {
      String exesql = "select * from (" + sql.toString() + ") " + SysUtils.genOrderBy(sort, order);
      pageobject = this.sqlHelper.pagerNativeSQL(exesql, params, page, rows);
    } else {
      pageobject = this.sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
    }
    //获取结果字段的字典
    Map<String,String> dicmapper=new HashMap<String,String>();
    // dicmapper is empty, so no field-to-dictionary mappings are passed from here. The cast
    // expects the page rows to be a list of maps.
    commonService.fmtListWithDic((List<Map<String, Object>>) pageobject.getRows(), dicmapper);
    return pageobject;
  }
  
  
  /**
   * 
   * <b>风险事件查询</b>
   * 
   * <p>
   * 查询风险事件当月风险，累计风险条数明细
   * 
   * @param search 查询
   * @param page 分页
   * @param rows
   * @param sort 排序字段
   * @param order 排序方式
   * @param riskType 风险类型(rest 待整改 reform 已整改 outTime 逾期整改) 
   * @param risklevel 风险级别
   * @param startDate 开始时间
   * @param endDate 结束时间
   * @return  PageObject
   */
  public PageObject pageBRisk(String search, int page, int rows, String sort, String order,String riskType, String risklevel, String startDate, String endDate) throws ParseException {
    PageObject pageobject=new PageObject();
    Map<String,Object> params= new HashMap<>();
    StringBuilder sql=new StringBuilder();
    // Selects a narrower column set than pageBRiska, adding t.remark but omitting the contact
    // organisation.
    sql.append("select  decode(t.patrol_type,'1','巡查管理','2','跟踪审计','3','其他风险') risk_source, t.patrol_no,p.project_name,c.pmcon_name,\n"
        + " t.remark,DATE_FORMAT(t.PATROL_DATE,'%Y-%m-%d') PATROL_DATE,t.patrol_type\n"
        + "from   B_RISK_PATROL_PROBLEM t\n");
    // A patrol with several matching list items appears once per item.
    sql.append("left join B_RISK_PATROL_PROBLEM_LIST l on l.patrol_problem_id = t.patrol_problem_id and l.is_use=:isUse\n");
    sql.append(" left join b_pm_project p on p.project_id=t.project_id and p.is_use=:isUse\n"
        + " left join b_pm_contract c on c.pmcon_id=t.pmcon_id and c.is_use=:isUse\n");
        sql.append(" where l.risk_level=:riskLevel and t.is_use=:isUse \n");
        // Keeps only patrols whose status equals SysContent.PASS_STATUS; unlike pageBRiska, the
        // risk level is supplied by the caller.
        sql.append(" and t.workflow_status=:workStatus \n");

        
    params.put("isUse","Y");
    params.put("workStatus",SysContent.PASS_STATUS);
    params.put("riskLevel", risklevel);
    // Both bounds must be yyyy-MM-dd, otherwise parse throws ParseException. Each parses to the
    // start of its day, and BETWEEN includes both ends.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
    sql.append(" and t.PATROL_DATE between :startDate and :endDate ");
    params.put("startDate",sdf.parse(startDate));
    params.put("endDate",sdf.parse(endDate));
      //判断  rest 待整改 reform 已整改 outTime 逾期整改 
      if("reform".equals(riskType)){
        // "reform" keeps items that have a completed in-use reform line.
        sql.append("   and l.risk_patrol_problem_list_id  in (select distinct r.risk_patrol_problem_list_id \n");
        sql.append("     from b_Risk_Reform_Report_List r \n");
        sql.append("    where r.is_use = 'Y' and r.is_reform_complete = 'Y') \n");
      }
    
    // "rest" keeps items with no such line.
    if("rest".equals(riskType)){
      sql.append("   and l.risk_patrol_problem_list_id not in (select distinct r.risk_patrol_problem_list_id \n");
      sql.append("     from b_Risk_Reform_Report_List r \n");
      sql.append("    where r.is_use = 'Y' and r.is_reform_complete = 'Y') \n");
    }
    
    // "outTime" is "rest" plus a patrol_date before now. The three checks compare one value, so at
    // most one applies, and any other riskType adds no filter.
    if("outTime".equals(riskType)){
      sql.append("   and l.risk_patrol_problem_list_id not in (select distinct r.risk_patrol_problem_list_id \n");
      sql.append("     from b_Risk_Reform_Report_List r \n");
      sql.append("    where r.is_use = 'Y' and r.is_reform_complete = 'Y') \n");
      sql.append("   and t.patrol_date < sysdate \n");
    }
    
      //查询
    if (!StringUtils.isEmpty(search)) {
      // Search works as in pageBRiska, but without the contact organisation name.
      sql.append("and  (");
        sql.append("  upper(t.patrol_no) like :search ");
        sql.append(" or upper(p.project_name) like :search ");
        sql.append(" or upper(c.pmcon_name) like :search ");
        sql.append(" or upper(l.exist_problem) like :search ");
        sql.append(")");
      params.put("search", "%"+search.toUpperCase()+"%");
    }
    sql.append(" order by t.patrol_no");
    if (StrKit.notBlank(sort)) {
      String exesql = "select * from (" + sql.toString() + ") " + SysUtils.genOrderBy(sort, order);
      pageobject = this.sqlHelper.pagerNativeSQL(exesql, params, page, rows);
    } else {
      pageobject = this.sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
    }
    //获取结果字段的字典
    Map<String,String> dicmapper=new HashMap<String,String>();
    // Dictionary formatting with an empty mapping, as in pageBRiska.
    commonService.fmtListWithDic((List<Map<String, Object>>) pageobject.getRows(), dicmapper);
    return pageobject;
  }
	/**
	 * 
	 * <b>根据登录账户获取消息</b>
	 *
	 * @param accountid
	 * @return
	 */
    public List<BasMessage> getAccountMessageList(Long accountid){
        // Defaults the message type to SysContent.MSG_ALERT.
        return getAccountMessageList(accountid,SysContent.MSG_ALERT);
    }

    public List<BasMessage> getAccountMessageList(Long accountid,Long type){
        List<BasMessage> msglist=basMessageService.getAccountMessageList(accountid,type);
        // Sorts the returned list in place by BasMessage's natural ordering, so BasMessage must
        // implement Comparable.
        Collections.sort(msglist);
        return msglist;
    }

public Map<String,Object> getProjectInfo(){
	// Builds a single-row aggregate over in-use projects. It returns the project count and the
	// PROJECT_MONEY sum as text with grouping commas and four decimals, where FM drops padding. It
	// also counts projects in each of statuses '1' to '5'. COUNT skips the NULL from each CASE, so
	// each column counts only matching rows.
	String sql="SELECT  "
			+ "COUNT( 1 ) AS PROJECT_NUM,  "
			+ "to_char(SUM( T.PROJECT_MONEY ),'FM999,999,999,999,999.0000') AS SUM_PROJECT_MONEY,  "
			+ "COUNT( CASE WHEN T.PROJECT_STATUS = '1' THEN 1 ELSE NULL END ) AS PREPARATION,  "
			+ "COUNT( CASE WHEN T.PROJECT_STATUS = '2' THEN 1 ELSE NULL END ) AS CONSTRUCTION,  "
			+ "COUNT( CASE WHEN T.PROJECT_STATUS = '3' THEN 1 ELSE NULL END ) AS AUDITING,  "
			+ "COUNT( CASE WHEN T.PROJECT_STATUS = '4' THEN 1 ELSE NULL END ) AS COMPLETED,  "
			+ "COUNT( CASE WHEN T.PROJECT_STATUS = '5' THEN 1 ELSE NULL END ) AS ARCHIVE  "
			+ "FROM  B_PM_PROJECT T  "
			+ "WHERE  T.IS_USE = 'Y' ";
	// When the list is null or empty, the empty map created below is returned instead of null.
	List<?> list=sqlHelper.queryByNativeSQL(sql);
	Map<String,Object>map=Maps.newHashMap();
	if(list!=null && !list.isEmpty()){
		// Reads the first row as a map keyed by column alias, such as PROJECT_NUM.
		map=(Map<String,Object>)list.get(0);
	}
	return map;
	
}

}
