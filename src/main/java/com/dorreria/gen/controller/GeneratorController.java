/*
 * Serves the code generator's HTTP endpoints under /gen and passes nearly all work to the injected
 * services. Generation builds one DBTable per request. It applies the client's column rows to it,
 * optionally creates menu and form records, and then writes the page output. Both endpoints that
 * run client-supplied SQL first call isModifyingSql and answer 403 with an empty body when it
 * returns true. Other endpoints list tables, read column structure, update hibernate_sequences
 * values, start workflow instances in bulk and look up a process instance by form code.
 */
package com.dorreria.gen.controller;

import com.alibaba.fastjson.JSON;
import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.spring.SystemControllerLog;
import com.dorreria.base.common.util.DataSourceutil;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.controller.BaseController;
import com.dorreria.base.service.BasMenuService;
import com.dorreria.gen.entity.DBTable;
import com.dorreria.gen.service.GenFormService;
import com.dorreria.gen.service.GenPanelItemService;
import com.dorreria.gen.service.GeneratorService;
import com.dorreria.workflow.service.FlowUtilService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/gen")
public class GeneratorController extends BaseController{
    private static final Logger logger = Logger.getLogger(GeneratorController.class);

    /**
     * Any of these words, as a whole word and in any case, marks the SQL as modifying. Because of
     * the word boundaries a column such as updated_at does not match, but the same word inside a
     * string literal does.
     */
    private static final Pattern MODIFYING_SQL = Pattern.compile(
            "\\b(delete|update|truncate|drop|create|alter|insert|into|merge)\\b", Pattern.CASE_INSENSITIVE);

    /**
     * Read-only SQL must start with select or with and must contain no semicolon anywhere, so a
     * second statement can't follow the first.
     */
    private static final Pattern READ_ONLY_SQL = Pattern.compile(
            "^(select|with)\\b[^;]*$", Pattern.CASE_INSENSITIVE);

    /**
     * Returns true when the SQL must be refused. One trailing semicolon is removed first, so
     * "select * from t;" becomes "select * from t", matches READ_ONLY_SQL and returns false.
     * "select 1; select 2" keeps an inner semicolon and returns true.
     */
    private static boolean isModifyingSql(String sql) {
        String s = sql.trim();
        if (s.endsWith(";")) {
            s = s.substring(0, s.length() - 1).trim();
        }
        return MODIFYING_SQL.matcher(sql).find() || !READ_ONLY_SQL.matcher(s).matches();
    }

    @Autowired
    private GeneratorService generatorService;
    @Autowired
    private GenPanelItemService genpanelitemService;
    @Autowired
    private FlowUtilService flowutilService;
    @Autowired
    private BasMenuService baseMenuService;
    @Autowired
    private GenFormService genformService;
    @Autowired
    private DataSourceutil dataSourceutil;

    /**
     * 生成 全部
     */
    @RequestMapping(value = "/gensrc")
    @ResponseBody
    public Object genSrc(HttpServletRequest request, String tablename, String bizpackage, String pagetype, String rowlist,
                         String treeid, String treepid, String treetext, Long panelid, String type, String gensrc, String genobjs, String menuName, Long pmenuId) {
        JsonMsg msg = new JsonMsg();

        // The table is built from the schema first, and the client's JSON column rows are applied
        // to it afterwards, so these steps must stay in this order.
        DBTable table = generatorService.buildTable(tablename);
        List rows = JSON.parseArray(rowlist);
        generatorService.bulidwithColumnInfo(table, rows);

        table.setPagetype(pagetype);
        // Page type "0" picks the grid template and "1" picks the tree template along with its id,
        // parent and text fields. Any other value leaves the template path unset.
        if ("0".equals(pagetype)) {
            table.setTemplatePath("gridform");
        } else if ("1".equals(pagetype)) {
            //树形
            table.setTemplatePath("treeform");
            table.setTreeid(treeid);
            table.setTreepid(treepid);
            table.setTreetext(treetext);
        }
        table.setBizpack(bizpackage);
        // The package becomes the view path, so com.a.b gives com/a/b, which also forms the menu
        // URL /view/com/a/b/ followed by the entity name.
        table.setViewpath(bizpackage.replace(".", "/"));
        // contains matches whole items only, so "menu,form" enables both, but in "menu, form" the
        // item " form" with its leading space does not match "form".
        List<String> objs = Arrays.asList(genobjs.split(","));

        //生成菜单
        if (pmenuId != null && objs.contains("menu")) {
            baseMenuService.genMenu(menuName, pmenuId, ("/view/" + table.getViewpath()) + "/" + table.getEntityName(), type);
        }
        if (StringUtils.isNotBlank(menuName))
            table.setDescription(menuName);
        // The form is generated after the description is set. The flag is true only when the
        // "proccess" item, spelled as here, is present.
        if (objs.contains("form"))
            genformService.genFormByTable(table, objs.contains("proccess"));

        generatorService.buildPage(table, type, gensrc, genobjs);
        msg.setSuccess(true);
        msg.setMsg("生成成功");
        return msg;
    }

    /**
     * 列出所有的表
     */
    @RequestMapping(value = "/alltable")
    @ResponseBody
    public ModelAndView allTable() {
        List list = generatorService.allTable();
        ModelAndView view = new ModelAndView();
        view.setViewName("/gen/alltable");
        view.addObject("tables", list);
        return view;
    }

    @RequestMapping(value = "/alltableAndView")
    @ResponseBody
    public Object alltableAndView(String tableName) {

        return generatorService.allTableAndView(tableName);
    }
    /**
     * 根据sql获取字段
     * @param sql
     * @return
     */
    @RequestMapping("/getsqlColumn")
    @ResponseBody
    public Object getsqlColumn(String sql,HttpServletResponse response){
        // Refused SQL gets status 403 and no body before any query reaches the data source.
        if(isModifyingSql(sql)){
            response.setStatus(403);
            return null;
        }
        Map<String, Map<String, Object>> sqlcolumns = dataSourceutil.getColunms(sql);
        // Only the column names, which are the map's keys, are returned, in the map's iteration
        // order.
        List<String> cols=new ArrayList<String>();
        for (String field:sqlcolumns.keySet()){

            cols.add(field);
        }
        return new JsonMsg(true,"",cols);
    }
    /**
     * 执行sql
     * @param page
     * @param rows
     * @param sql
     * @param sort
     * @param order
     * @return
     */
    @RequestMapping("/exesql")
    @ResponseBody
    @SystemControllerLog(description = "exesql")
    public Object exesql(@RequestParam(value = "page", defaultValue = "1") int page,
                         @RequestParam(value = "rows", defaultValue = "50") int rows, String sql, String sort, String order, HttpServletResponse response) throws GEPSBisException {
        // Refused the same way as in getsqlColumn. Paging defaults to page 1 with 50 rows, and
        // sort and order reach the service as given.
        if(isModifyingSql(sql)){
        	response.setStatus(403);
        	return null;
        }
        return generatorService.exesql(sql, page, rows, sort, order);
    }

    /**
     * 获取某一个表的结构
     */
    @RequestMapping(value = "/loadtable")
    @ResponseBody
    public Object loadtable(String tablename) {
        JsonMsg msg = new JsonMsg();
        DBTable table = generatorService.buildTable(tablename);
        msg.setSuccess(true);
        // Wraps the columns in a JsonMsg, whereas loadtablecolumns returns the bare list.
        msg.setO(table.columns);
        return msg;
    }

    /**
     * 获取某一个表的结构
     */
    @RequestMapping(value = "/loadtablecolumns")
    @ResponseBody
    public Object loadtablecolumns(String tablename) {
        DBTable table = generatorService.buildTable(tablename);
        return table.columns;
    }


    /**
     * hibernate_sequences
     */
    @RequestMapping(value = "/findHibernateSequences", method = RequestMethod.POST)
    @ResponseBody
    public Object findHibernateSequences(HttpServletRequest request, String page, String rows) {
        // A missing or non-numeric page or rows value throws NumberFormatException here.
        Integer start = Integer.parseInt(page);
        Integer limit = Integer.parseInt(rows);
        return generatorService.findHibernateSequences(start, limit);
    }

    /**
     * 表最大值新增
     */
    @RequestMapping(value = "/updateHibernateSequences", method = RequestMethod.POST)
    @ResponseBody
    public Object updateHibernateSequences(@RequestParam(value = "maxId", required = false, defaultValue = "0") int maxId, String tableName) {

        JsonMsg msg = new JsonMsg();
        generatorService.updateHibernateSequences(tableName, maxId);
        msg.setSuccess(true);
        msg.setMsg("更新成功,请重新启动服务器");
        return msg;
    }

    /**
     * 申请生成流程
     */
    @RequestMapping("/createLiuChengShili")
    @ResponseBody
    public Object createLiuChengShili(String liuchengId, String accountid, Long liuchengnum, HttpServletRequest request) {
        //批量创建流程实例
        Long accountIdLong;
        // A blank accountid starts the instances as the logged-in user; otherwise the given number
        // is parsed.
        if (StringUtils.isEmpty(accountid)) {
            //根据当前登录用户帐号创建
            LoginUser user = this.getLoginUser(request);
            accountIdLong = user.getAccountid();

        } else {
            //根据传入的用户帐号创建
            accountIdLong = Long.parseLong(accountid);
        }
        // Each pass starts one instance, and the ids are joined with a trailing comma, so ids 11,
        // 12 and 13 give "11,12,13," and a count of 0 gives an empty string.
        StringBuffer liuchengids = new StringBuffer();
        for (int i = 0; i <liuchengnum; i++) {
            Long processinstid = flowutilService.createAndStartProcessliuChengId(liuchengId, accountIdLong);
            liuchengids.append(processinstid);
            liuchengids.append(",");

        }
        JsonMsg msg = new JsonMsg();
        msg.setSuccess(true);
        msg.setO(liuchengids.toString());
        return msg;
    }

    /**
     * 根据formCode获取流程实例
     */
    @RequestMapping(value = "/getFormKey")
    @ResponseBody
    public Object getFormKey(HttpServletRequest request, String formCode) {
        JsonMsg msg = new JsonMsg();
        msg.setSuccess(true);
        msg.setO(generatorService.getProcessinstidByFormCode(request,formCode));
        return msg;
    }
}
