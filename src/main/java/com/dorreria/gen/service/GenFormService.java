/*
 * Turns stored form configuration (a form row, its panels, field groups, items and file slots)
 * into render-ready structures for a desktop page (buildForm, buildFilePanel,
 * buildBizEditFilePanel) and a mobile page (buildAppForm). It also offers lookups, search pages,
 * copying, and generation of that configuration from a table. The builders share one pattern.
 * First they resolve the workflow and the current activity, from the record's process instance or
 * the flow's first activity. Then per-activity settings decide which items and files are shown,
 * editable or required. Stored ids become display text through the form's load and combo URLs over
 * HTTP and through the dictionary, department, account and contact-org services.
 */
package com.dorreria.gen.service;

import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.ComboxNode;
import com.dorreria.base.common.util.DateUtils;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LayuiPageObject;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.service.BasDeptService;
import com.dorreria.base.service.BasEmpAccountService;
import com.dorreria.base.service.BasSysCodeService;
import com.dorreria.base.service.CommonService;
import com.dorreria.doc.dao.DocFileTypeDao;
import com.dorreria.doc.entity.DocFileType;
import com.dorreria.doc.entity.DocFileVersion;
import com.dorreria.doc.entity.DocFormFile;
import com.dorreria.doc.service.DocFileTypeService;
import com.dorreria.doc.service.DocFileVersionService;
import com.dorreria.doc.service.DocFormFileService;
import com.dorreria.gen.common.BuildFile;
import com.dorreria.gen.common.BuildForm;
import com.dorreria.gen.common.BuildGroup;
import com.dorreria.gen.common.BuildItem;
import com.dorreria.gen.common.BuildPanel;
import com.dorreria.gen.common.BuildType;
import com.dorreria.gen.dao.GenFormDao;
import com.dorreria.gen.dao.GenPanelFileDao;
import com.dorreria.gen.dao.GenPanelItemDao;
import com.dorreria.gen.entity.DBTable;
import com.dorreria.gen.entity.GenAppFile;
import com.dorreria.gen.entity.GenAppForm;
import com.dorreria.gen.entity.GenAppItem;
import com.dorreria.gen.entity.GenForm;
import com.dorreria.gen.entity.GenFormFlow;
import com.dorreria.gen.entity.GenFormPanel;
import com.dorreria.gen.entity.GenPanelFile;
import com.dorreria.gen.entity.GenPanelGroup;
import com.dorreria.gen.entity.GenPanelItem;
import com.dorreria.gen.entity.GenPanleItemType;
import com.dorreria.gen.util.FreeMarkerUtil;
import com.dorreria.pub.service.PubContactOrgService;
import com.dorreria.sys.util.BeanCompareUtils;
import com.dorreria.sys.util.ListUtils;
import com.dorreria.workflow.service.FlowUtilService;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Component
@Transactional
public class GenFormService {

    /**
     * Runs native SQL with :name parameters. It serves the paged searches, the flow lists and the
     * single-value group_concat queries.
     */
    @Autowired
    private NativeSqlHelper sqlHelper;
    /**
     * Runs SQL with #name# placeholders or named statements such as
     * business.workflow.common.getMyFlowDrafts, mapping rows to beans, maps or pages.
     */
    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private CommonService commonService;
    @Autowired
    private GenFormPanelService formPanelService;
    @Autowired
    private DocFormFileService docFormFileService;
    @Autowired
    private DocFileVersionService docFileVersionService;
    /**
     * Same DAO type as genpanelitemDao further down. This field is the one copyGenForm uses to
     * read and bulk-save cloned items.
     */
    @Autowired
    private GenPanelItemDao panelItemDao;

    @Autowired
    private GenFormDao genformDao;
    /**
     * Reference to this service as a Spring bean. queryFlowActComb calls findGenForm through it,
     * so that call passes through the container proxy rather than going straight to this instance.
     */
    @Autowired
    private GenFormService genFormService;
    @Autowired
    private GenPanelItemService genpanelitemService;
    @Autowired
    private GenPanleItemTypeService genpanleitemTypeService;
    @Autowired
    private GenPanelItemDao genpanelitemDao;
    @Autowired
    private BasSysCodeService basSysCodeService;
    @Autowired
    private DocFileTypeDao docfiletypeDao;
    @Autowired
    private FlowUtilService flowUtilService;
    @Autowired
    private BasDeptService basDeptService;
    @Autowired
    private BasEmpAccountService basEmpAccountService;
    @Autowired
    private PubContactOrgService pubContactOrgService;
    @Autowired
    private GenPanelFileDao genpanelfileDao;
    @Autowired
    private DocFileTypeService docfiletypeService;
    @Autowired
    private GenFormFlowService genFormFlowService;

    @Autowired
    private GenPanelGroupService genpanelgroupService;

    /**
     * Read from the formBorder property, falling back to yes. It is only exposed through
     * getFormBorder and setFormBorder.
     */
    @Value("${formBorder:yes}")
    private String formBorder;

    /**
     * Returns the first active (IS_USE = Y) form for the code, or null when none exists.
     * getActOpinionTexts, getFlowTitle and getFlowCodeByFormCode use the result without a null
     * check, so they need the code to belong to an active form.
     */
    public GenForm findGenFormByCode(String formcode) {
        List<GenForm> list = genformDao.findByFormCodeAndIsUse(formcode, "Y");
        if (list != null && list.size() > 0)
            return list.get(0);
        return null;
    }

    /**
     * Maps a comma-separated list of form codes to a comma-joined list of their names, in input
     * order, skipping codes with no active form. For example, A,B,C where only B has no active
     * form gives NameA,NameC. The comma is written only once something has already been appended,
     * so skipped codes leave no empty entries.
     */
    public StringBuilder findGenFormByCodes(String formcodes) {
        StringBuilder formName=new StringBuilder();
        String[] formcode = formcodes.split(",");
        for(int i=0;i<formcode.length;i++) {
            List<GenForm> list = genformDao.findByFormCodeAndIsUse(formcode[i], "Y");
            if (list != null && list.size() > 0) {
                if(formName.length()>0) {
                    formName.append(",");
                }
               formName.append(list.get(0).getFormName());
            }
        }
        return formName;
    }

    /**
     * First active form bound to the given workflow design code, or null when no active form uses
     * it.
     */
    public GenForm findByFlowCode(String flowCode) {
        List<GenForm> list = genformDao.findByFlowCodeAndIsUse(flowCode, "Y");
        if (list.size() > 0)
            return list.get(0);
        return null;
    }

    /**
     * Looks the form up by primary key. Optional.get throws NoSuchElementException for an unknown
     * id, so this method never returns null.
     */
    public GenForm findGenForm(String id) {
        GenForm entity = genformDao.findById(id).get();
        return entity;
    }

    /**
     * 保存或更新
     */
    public void saveGenForm(GenForm entity) {
        // copyGenForm and genFormByTable read getId() from the same object after this call. They
        // depend on the save filling the generated id into the passed entity.
        genformDao.save(entity);
    }

    /**
     * 删除
     */
    public void delGenForm(String id) {
        genformDao.deleteById(id);
    }

    /**
     * 参数搜索模糊查询
     */
    public PageObject PageAll(String search, int page, int rows) {
        // Pages active forms with their catalog name and a flow label built as
        // design_name(flow_name). Left joins keep forms without catalog or flow, with nulls in
        // those columns. A non-empty search is upper-cased and wrapped in percent signs, then
        // matched against eight columns through the one :search parameter; ab becomes %AB%. Rows
        // are ordered by id.
        PageObject pageobject = new PageObject();
        StringBuffer sql = new StringBuffer();
        Map<String, Object> params = new HashMap<String, Object>();
        sql.append("select t.*,\n" +
                "       a.catalog_name,\n" +
                "         case when b.design_name   is null then null else CONCAT( b.design_name , '(' , b.flow_name , ')') end flow_name\n" +
                "  from GEN_FORM t\n" +
                "  left join doc_catalog a\n" +
                "    on t.catalog_id = a.catalog_id\n" +
                "  left join stf_business_process b\n" +
                "    on t.flow_code = b.design_name\n");
        sql.append(" WHERE T.IS_USE = 'Y' ");
        // 只有搜索条件不为空时进行拼接
        if (!StringUtils.isEmpty(search)) {
            sql.append(" and (upper(t.ID) like :search " + " or upper(t.FORM_CODE) like :search " + " or upper(t.FORM_NAME) like :search " + " or upper(t.FLOW_CODE) like :search " + " or upper(t.FORM_URL) like :search " + " or upper(t.LOADDATA_URL) like :search " + " or upper(t.BUSI_TABLE) like :search or upper(t.MEMO) like :search ) ");
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        sql.append("  order by t.id");
        pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
        Map<String, String> dicmapper = new HashMap();
        dicmapper.put("FORM_TYPE", "FORM_TYPE");
        dicmapper.put("FORM_STYLE", "FORM_STYLE");
        // Replaces the FORM_TYPE and FORM_STYLE codes in each page row with dictionary text. Each
        // key serves both as column name and as dictionary type.
        commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
        return pageobject;
    }

    /**
     * Pages the business processes that have a business type. Each row carries a text label
     * combining design name, the organisation names returned by GETORGNAME, and the flow name. The
     * optional search is upper-cased and wrapped in percent signs.
     */
    public PageObject PageAllFlow(String search, int page, int rows, String orgId) {
        PageObject pageobject = new PageObject();
        Map<String, Object> params = new HashMap<String, Object>();
        StringBuilder sql = new StringBuilder();
        sql.append("select t.design_name, concat( t.design_name,'(',GETORGNAME(t.APPLY_ORGS) ,t.flow_name,')')text," +
                "GETORGNAME(t.APPLY_ORGS) org_name," +
                "concat( t.design_name,'(',t.flow_name,')')flow_name " +
                " from STF_BUSINESS_PROCESS t,Stf_Business_Type y where y.res_id=t.business_type_id ");
        if (StringUtils.isNotBlank(orgId)) {
            // Keeps processes open to every organisation (APPLY_ORGS null) or whose comma list
            // holds orgId as a whole element. Wrapping both sides in commas turns 3,12 into ,3,12,
            // so orgId 12 matches %,12,% while orgId 2 does not.
            sql.append("and ( t.APPLY_ORGS is null or concat(',',t.APPLY_ORGS,',') like concat('%,',:orgId,',%'))");
            params.put("orgId", orgId);
        }
        if (!StringUtils.isEmpty(search)) {
            sql.append(" and (upper(t.design_name) like :search "
                    + " or upper(concat( t.design_name,'(',GETORGNAME(t.APPLY_ORGS) ,t.flow_name,')')) like :search " +
                    " or upper(GETORGNAME(t.APPLY_ORGS) like :search )) ");
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        sql.append(" order by t.design_name");
        pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
        return pageobject;
    }

    /**
     * Unpaged list of the same flows and labels as PageAllFlow, without the search filter. The
     * organisation filter works the same way, by whole comma-separated element, and rows are
     * ordered by design name.
     */
    public List allFlow(String type, String orgId) {
        Map<String, Object> params = new HashMap<String, Object>();
        String sql = "select t.design_name, concat( t.design_name,'(',GETORGNAME(t.APPLY_ORGS) ,t.flow_name,')')text," +
                "GETORGNAME(t.APPLY_ORGS) org_name," +
                "concat( t.design_name,'(',t.flow_name,')')flow_name " +
                " from STF_BUSINESS_PROCESS t,Stf_Business_Type y where y.res_id=t.business_type_id ";
        if (StringUtils.isNotBlank(orgId)) {
            sql += "and ( t.APPLY_ORGS is null or concat(',',t.APPLY_ORGS,',') like concat('%,',:orgId,',%'))";
            params.put("orgId", orgId);
        }

        sql += " order by t.design_name";
        List list = sqlHelper.queryByNativeSQL(sql, params);
        return list;
    }

    /**
     * Checks that the form code is unique among active forms before a save. More than one active
     * match always fails. Exactly one match fails unless it is the entity itself, so a new entity
     * with a null id and a code already in use fails, because getId().equals(null) is false. With
     * no match, or only itself, the JsonMsg is returned as constructed.
     */
    public JsonMsg checkRepeat(GenForm entity) {
        JsonMsg msg = new JsonMsg();
        List<GenForm> list = genformDao.findByFormCodeAndIsUse(entity.getFormCode(), "Y");
        if (list.size() > 1) {
            msg.setSuccess(false);
            msg.setMsg("有重复数据,请核对后重新保存");
        } else if (list.size() == 1) {
            if (!list.get(0).getId().equals(entity.getId())) {
                msg.setSuccess(false);
                msg.setMsg("有重复数据,请核对后重新保存");
            }
        }
        return msg;
    }

    /**
     * Builds the mobile form for one record: groups and items whose values are already display
     * text, a file list, and pass-through panels. A blank id means a new record, so defaults are
     * rendered with FreeMarker. Otherwise the record is fetched from the form's load URL over HTTP
     * with the caller's request and response. Editability per item comes from the current flow
     * activity, resolved the same way as in buildForm.
     */
    public GenAppForm buildAppForm(String formcode, String id, HttpServletRequest request, HttpServletResponse response) throws Exception {
        GenAppForm appform = new GenAppForm();
        GenForm form = findGenFormByCode(formcode);
        if (form != null) {
            // The session's LOGIN_USER is exposed to default-value templates as loginuser, and
            // creator fields read it directly. The session must therefore hold a logged-in user.
            LoginUser user = (LoginUser) request.getSession().getAttribute("LOGIN_USER");
            Map<String, Object> freemarkmap = new HashMap<>();
            freemarkmap.put("loginuser", user);
            appform.setAppDetailUrl(form.getAppDetailUrl());
            appform.setCatalogid(form.getCatalogId());
            appform.setFormId(form.getId());
            appform.setFormName(form.getFormName());
            List<GenFormPanel> panellist = formPanelService.findByFormID(form.getId());
            appform.setActionUrl(form.getSubmitUrl());
            // Panels are handled by type. Form and tab form panels yield groups and items. File,
            // tab file and tab bill panels yield the upload type and stored files. Any other panel
            // is handed to the client as configured.
            for (GenFormPanel panel : panellist) {
                if (panel.getPanelType().equals(BuildType.PANEL_FORM) ||
                        panel.getPanelType().equals(BuildType.PANEL_TAB_FORM)) {
                    List<GenPanelGroup> grouplist = genpanelgroupService.findByPanelId(panel.getPanelId());
                    ArrayList<BuildGroup> glist = new ArrayList<>();
                    // A panel without configured groups gets one synthetic group whose id is panel
                    // plus the panel id. Items with a blank group id are later given this same id,
                    // which is how they land in it.
                    if (grouplist.isEmpty()) {
                        BuildGroup g = new BuildGroup();
                        g.setGroupId("panel" + panel.getPanelId());
                        g.setGroupTitle(panel.getPanelTitle());
                        glist.add(g);
                    } else {
                        for (GenPanelGroup group : grouplist) {
                            BuildGroup g = new BuildGroup();
                            g.setGroupId(group.getGroupId());
                            g.setGroupTitle(group.getGroupTitle());
                            glist.add(g);
                        }
                    }
                    appform.setGroups(glist);
                    String loadurl = "";
                    JSONObject data = null;
                    // Items and flow info are only produced when the form has a load URL. Without
                    // one, form panels contribute groups but no items.
                    if (StrKit.notBlank(form.getLoaddataUrl())) {
                        String paras = "formcode=" + formcode + "&id=" + id;
                        Map<String, Object> flowInfo = new HashMap<>();
                        if (StringUtils.isNotBlank(id)) {
                            // Adds formcode and id to the load URL, joining with & when it already
                            // has a query string and with ? otherwise; /x/find?t=1 becomes
                            // /x/find?t=1&formcode=F&id=5. The response is cast to JSONObject, so
                            // the load URL must answer with a JSON object.
                            loadurl = form.getLoaddataUrl().indexOf("?") > 0 ? form.getLoaddataUrl() + "&" + paras :
                                    form.getLoaddataUrl() + "?" + paras;
                            Object objectdata = SysUtils.sendHttp(request, response, loadurl);
                            data = (JSONObject) objectdata;
                        } else {
                            // A new record starts from an empty JSON object. Rendered default
                            // values can then be written into it and read back through the same
                            // path as stored data.
                            data = new JSONObject();
                        }
                        // The organisation that selects the per-org flow is the logged-in user's.
                        // A record already in a process instead uses the organisation of the
                        // account that created the process.
                        Long orgId = SysUtils.getLoginUser().getOrgid();
                        if (StringUtils.isNotBlank(id) && data.getLong("processinstid") != null) {
                            ProcessInstance process = flowUtilService.getProcInstService().findProcessById(data.getLong("processinstid"));
                            orgId = basEmpAccountService.findById(Long.parseLong(process.getCreator())).getOrgId();
                        }
                        // A GenFormFlow bound to this form and organisation overrides the form's
                        // own flow code. Without one, the form's flow code stays in effect.
                        GenFormFlow gflow = genFormFlowService.findByFormIdAndApplyOrgs(form.getId(), null, orgId.toString());
                        String flowCode = form.getFlowCode();
                        if (gflow != null) {
                            flowCode = gflow.getFlowCode();
                        }
                        // Current activity: a saved record in a process takes the engine's flow
                        // info. Otherwise it is the first activity of the flow, or Act_1 when no
                        // flow code applies. Only the actId entry is set in those last two cases.
                        if (StringUtils.isNotBlank(id) && data.getLong("processinstid") != null) {
                            flowInfo = flowUtilService.getFlowInfo(data.getLong("processinstid"));
                        } else if (StringUtils.isNotBlank(flowCode)) {
                            flowInfo.put("actId", flowUtilService.getFirstAct(flowCode));
                        } else {
                            flowInfo.put("actId", "Act_1");
                        }

                        appform.setFlowInfo(flowInfo);
                        // Only items marked for the app (appShow 1) are listed here, in display
                        // order. Items with appShow 0 are added afterwards as hidden carriers of
                        // their values.
                        List<GenPanelItem> itemlist = genpanelitemDao.findByPanelIdAndIsUseAndAppShowOrderByDisplayNo(panel.getPanelId(), "Y", 1L);
                        for (GenPanelItem panelitem : itemlist) {
                            GenAppItem item = new GenAppItem();
                            item.setType(panelitem.getItemType());
                            item.setLabel(panelitem.getItemLabel());
                            if (StringUtils.isNotBlank(panelitem.getItemUnit())) {
                                item.setLabel(panelitem.getItemLabel() + "(" + panelitem.getItemUnit() + ")");
                            }
                            item.setHidden(1 == panelitem.getHidden() ? true : false);
                            item.setUnit(panelitem.getItemUnit());
                            item.setGroupId(StringUtils.isBlank(panelitem.getGroupId()) ? "panel" + panel.getPanelId() : panelitem.getGroupId());
                            item.setName(panelitem.getItemHtmlname());
                            item.setLength(panelitem.getItemLength());
                            item.setDecimal(panelitem.getItemDecimal());
                            item.setAppOptions(panelitem.getAppoptions());
                            // Dictionary boxes point at the dictionary endpoint for the item's dic
                            // code, while other types keep their combo URL. The URL may be set
                            // again below when the item turns out editable.
                            if (BuildType.ITEM_DICBOX.equals(panelitem.getItemType())) {
                                item.setUrl("/dic/dic?typeCode=" + panelitem.getDicCode());
                            } else {
                                item.setUrl(panelitem.getComboUrl());
                            }
                            // The mobile client receives OTHER radio and checkbox items as the
                            // plain dictionary radio and checkbox types.
                            if (BuildType.ITEM_OTHERRADIOBOX.equals(panelitem.getItemType())) {
                                item.setType(BuildType.ITEM_DICRADIOBOX);
                            }
                            if (BuildType.ITEM_OTHERCHECKBOX.equals(panelitem.getItemType())) {
                                item.setType(BuildType.ITEM_DICCHECKBOX);
                            }

                            // For a new record the default template is rendered with loginuser
                            // available. A non-blank result is stored into data, so the branch
                            // below treats it like a stored value and turns it into display text.
                            if (StringUtils.isBlank(id)) {
                                item.setValue(FreeMarkerUtil.instance().genString(panelitem.getDefaultValue(), freemarkmap));
                                if (StringUtils.isNotBlank(item.getValue())) {
                                    data.put(panelitem.getItemHtmlname(), item.getValue());
                                }
                            }
                            // The stored value goes into hiddenValue, and value is then replaced
                            // by readable text chosen by item type. The first matching branch
                            // wins. A dictionary radio or checkbox with a dic code is handled as
                            // type 6; one without a dic code falls through to the type 2 branch.
                            if (data != null && data.containsKey(panelitem.getItemHtmlname())) {
                                item.setHiddenValue(data.getString(panelitem.getItemHtmlname()));
                                if (BuildType.ITEM_MONEYBOX.equals(panelitem.getItemType())) {
                                    item.setValue(data.getString(panelitem.getItemHtmlname()));
                                } else {
                                    item.setValue(data.getString(panelitem.getItemHtmlname()));
                                }
                                // Dictionary-backed choices become type 6 and show the dictionary
                                // text for the stored code.
                                if (panelitem.getItemType().equals("6") || (StringUtils.isNotBlank(panelitem.getDicCode()) &&
                                        (BuildType.ITEM_DICRADIOBOX.equals(panelitem.getItemType())
                                                || BuildType.ITEM_DICCHECKBOX.equals(panelitem.getItemType()))) ||
                                        BuildType.ITEM_OTHERRADIOBOX.equals(panelitem.getItemType()) ||
                                        BuildType.ITEM_OTHERCHECKBOX.equals(panelitem.getItemType())) {
                                    item.setType("6");
                                    String value = commonService.getDicText(panelitem.getDicCode(), item.getValue());
                                    item.setValue(value);
                                } else if (panelitem.getItemType().equals("2") || BuildType.ITEM_DICRADIOBOX.equals(panelitem.getItemType())
                                        || BuildType.ITEM_DICCHECKBOX.equals(panelitem.getItemType())) {
                                    item.setType("2");
                                    // Combo choices fetch the option list with paras and detailId,
                                    // then join the texts of every option whose value is in the
                                    // stored comma list. Hidden value 1,3 against options 1:A,
                                    // 2:B, 3:C gives A,C. Commas around both sides keep 1 from
                                    // matching 11. When nothing matches, the raw value stays.
                                    String combourl = panelitem.getComboUrl().indexOf("?") > 0 ? panelitem.getComboUrl() + "&" + paras + "&detailId=" + item.getValue() :
                                            panelitem.getComboUrl() + "?" + paras + "&detailId=" + (item.getValue() == null ? "" : item.getValue());
                                    Object combodata = SysUtils.sendHttp(request, response, combourl);
                                    JSONArray array = JSONArray.parseArray(JSON.toJSONString(combodata));
                                    String combtext = "";
                                    for (int i = 0; i < array.size(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        if (("," + item.getHiddenValue() + ",").contains("," + jsonObject.getString("value") + ",")) {
                                            combtext += (StringUtils.isBlank(combtext) ? "" : ",") + jsonObject.getString("text");
                                        }
                                    }
                                    if (StringUtils.isNotBlank(combtext)) {
                                        item.setValue(combtext);
                                    }
                                } else if (BuildType.ITEM_COMBOTREE.equals(panelitem.getItemType())) {
                                    // Combo trees pass the stored value as detailId and show the
                                    // text of the first returned node, if any node comes back.
                                    String combourl = panelitem.getComboUrl().indexOf("?") > 0 ? panelitem.getComboUrl() + "&" + paras :
                                            panelitem.getComboUrl() + "?" + paras;
                                    combourl += "&detailId=" + item.getHiddenValue();
                                    Object combodata = SysUtils.sendHttp(request, response, combourl);
                                    if (combodata != null) {
                                        JSONArray array = JSONArray.parseArray(JSON.toJSONString(combodata));
                                        if (array.size() > 0) {
                                            item.setValue(array.getJSONObject(0).getString("text"));
                                        }
                                    }
                                } else if (("-" + BuildType.ITEM_EMPCHOOSEBOX).equals(panelitem.getItemType())
                                        || BuildType.ITEM_EMPCHOOSEBOX.equals(panelitem.getItemType())
                                        ||BuildType.ITEM_HREMPCHOOSEBOX.equals(panelitem.getItemType())
                                        || BuildType.ITEM_DEPTCHOOSEBOX.equals(panelitem.getItemType())
                                        || BuildType.ITEM_PROCHOOSEBOX.equals(panelitem.getItemType())
                                        || BuildType.ITEM_CONORGCHOOSEBOX.equals(panelitem.getItemType())
                                        || ("-" + BuildType.ITEM_CONORGCHOOSEBOX).equals(panelitem.getItemType())) {
                                    // Chooser values hold ids. A department id is replaced by the
                                    // department name and employee ids by account names.
                                    // Contact-org ids become org names when the lookup returns
                                    // non-null. Project chooser values are left as stored.
                                    if (StringUtils.isNotBlank(item.getValue())) {
                                        if (BuildType.ITEM_DEPTCHOOSEBOX.equals(panelitem.getItemType())) {
                                            item.setValue(basDeptService.findByDeptId(Long.parseLong(item.getValue())).getDeptName());
                                        } else if (("-" + BuildType.ITEM_EMPCHOOSEBOX).equals(panelitem.getItemType())
                                                || (BuildType.ITEM_EMPCHOOSEBOX).equals(panelitem.getItemType())) {
                                            String accountName = basEmpAccountService.queryEmpAccountByIds(item.getValue());
                                            item.setValue(accountName);
                                        }else if (BuildType.ITEM_PROCHOOSEBOX.equals(panelitem.getItemType())) {

                                        } else if (BuildType.ITEM_CONORGCHOOSEBOX.equals(panelitem.getItemType())||
                                                ("-" + BuildType.ITEM_CONORGCHOOSEBOX).equals(panelitem.getItemType())) {
                                            String contactOrgName = pubContactOrgService.queryContactOrgNameByIds(item.getValue());
                                            if(contactOrgName!=null){
                                                item.setValue(contactOrgName);
                                            }
                                        }
                                    }
                                } else if (BuildType.ITEM_CHOOSEBOX.equals(panelitem.getItemType())
                                        && StringUtils.isNotBlank(Objects.toString(data.get(panelitem.getItemHtmlname()), null))) {
                                    // Choosers pointing at another form with a display template
                                    // load that form's record by id and render the template with
                                    // the record bound as item, for example ${item.name}. Other
                                    // choosers show the companion field whose name is the item
                                    // name plus _TEXT_, when the data carries it.
                                    if (StringUtils.isNoneBlank(panelitem.getFormCode(), panelitem.getDisplayField())) {
                                        GenForm itemform = findGenFormByCode(panelitem.getFormCode());
                                        String detailId = item.getHiddenValue();
                                        if (detailId != null) {
                                            String dataurl = itemform.getLoaddataUrl() + "?id=" + detailId;
                                            Object itemdata = SysUtils.sendHttp(request, response, dataurl);
                                            if (itemdata != null) {
                                                Map<String, Object> map = new HashMap<>();
                                                map.put("item",itemdata);
                                                item.setValue(FreeMarkerUtil.instance().genString(panelitem.getDisplayField(), map));
                                            }
                                        }
                                    } else {
                                        if (data.containsKey(panelitem.getItemHtmlname() + "_TEXT_")) {
                                            item.setValue(data.getString(panelitem.getItemHtmlname() + "_TEXT_"));
                                        }
                                    }
                                } else if (BuildType.ITEM_CHOOSEFILEBOX.equals(panelitem.getItemType())) {
                                    // File choosers store a file version id. The value shown is
                                    // that version's original file name, when the version exists.
                                    String detailId = item.getHiddenValue();
                                    if (StringUtils.isNotBlank(detailId)) {
                                        DocFileVersion version = docFileVersionService.findBaseVersionByVersionid(Long.parseLong(detailId));
                                        if (version != null) {
                                            item.setValue(version.getOriginalName());
                                        }
                                    }
                                }
                            } else {
                                // Fields absent from the data are filled for creator and
                                // creation-time items. A creator item (label 创建人 or name createBy)
                                // shows the login account name and keeps the account id. A
                                // creation-time item (label 创建时间 or name createTime) gets today's
                                // date in both.
                                if ("创建人".equals(panelitem.getItemLabel()) || "createBy".equals(panelitem.getItemHtmlname())) {
                                    item.setValue(user.getAccountName());
                                    item.setHiddenValue(user.getAccountid().toString());
                                }
                                if ("创建时间".equals(panelitem.getItemLabel()) || "createTime".equals(panelitem.getItemHtmlname())) {
                                    item.setValue(DateUtils.getDate());
                                    item.setHiddenValue(DateUtils.getDate());
                                }
                            }
                            // Types in the first list are never editable on mobile for flow forms.
                            // Types in the second list count as editable-capable even when the
                            // item's editable flag is not 1.
                            List<String> uneditableTypes = Arrays.asList(BuildType.ITEM_GRADEBOX,
                                    BuildType.ITEM_SELECTCHOOSEBOX, BuildType.ITEM_COMBOTREE);
                            List<String> noeditableTypes = Arrays.asList(BuildType.ITEM_EMPORGCHOOSEBOX,
                                    BuildType.ITEM_CHOOSEBOX, BuildType.ITEM_COMBOBOX, BuildType.ITEM_DICBOX,
                                    BuildType.ITEM_DATETIMEBOX, BuildType.ITEM_DATEBOX, BuildType.ITEM_YEARBOX,
                                    BuildType.ITEM_MONTHBOX, BuildType.ITEM_EMPCHOOSEBOX,BuildType.ITEM_HREMPCHOOSEBOX,
                                    BuildType.ITEM_DEPTCHOOSEBOX, BuildType.ITEM_PROCHOOSEBOX, BuildType.ITEM_DICCHECKBOX);
                            //非流程表单,手机端都可编辑
                            if (StringUtils.isBlank(form.getFlowCode()) ||
                                    ((noeditableTypes.contains(panelitem.getItemType()) || panelitem.getEditable() == 1) &&
                                            StringUtils.isNotBlank(panelitem.getEditableAct()) &&
                                            ((StringUtils.isBlank(id) || !"Act_1".equals(panelitem.getEditableAct())) && !uneditableTypes.contains(panelitem.getItemType())))) {
                                // Reached for every item of a form without a flow code. A
                                // flow-form item also gets here when it is editable-capable, has
                                // editable activities, is outside the never-editable list, and
                                // either belongs to a new record or has editable activities other
                                // than exactly Act_1. A blank editableAct splits into one empty
                                // entry, so on a form without a flow such items are editable only
                                // for new records.
                                String[] acts = StringUtils.defaultString(panelitem.getEditableAct()).split(",");
                                List<String> actlist = Arrays.asList(acts);
                                // Editable when the record is new, or when the current actId is in
                                // the item's activity list and workflowStatus does not contain 1.
                                // For example, editableAct Act_2,Act_3 at actId Act_3 with status
                                // 0 is editable. A disabled item (disable 1) stays not editable,
                                // but required is set either way.
                                if (StringUtils.isBlank(id) || (actlist.contains(flowInfo.get("actId")) &&
                                        !Objects.toString(data.get("workflowStatus"), "").contains("1"))) {
                                    if (panelitem.getDisable() == 1) {
                                        item.setEditable(false);
                                    } else {
                                        item.setEditable(true);
                                    }
                                    item.setRequired(panelitem.getRequired() == 1 ? true : false);
                                    // Editable dictionary-style items prefer the dictionary
                                    // endpoint and fall back to the combo URL. Other editable
                                    // items use their combo URL.
                                    if (BuildType.ITEM_DICBOX.equals(panelitem.getItemType()) ||
                                            BuildType.ITEM_DICCHECKBOX.equals(panelitem.getItemType()) ||
                                            BuildType.ITEM_DICRADIOBOX.equals(panelitem.getItemType())) {
                                        if (StringUtils.isNoneBlank(panelitem.getDicCode())) {
                                            item.setUrl("/dic/dic?typeCode=" + panelitem.getDicCode());
                                        } else if (StringUtils.isNoneBlank(panelitem.getComboUrl())) {
                                            item.setUrl(panelitem.getComboUrl());
                                        }
                                    } else {
                                        item.setUrl(panelitem.getComboUrl());
                                    }
                                    // Employee choosers with a length of at least 100 are sent
                                    // with the type suffixed by .1; shorter ones keep the plain
                                    // type.
                                    if (BuildType.ITEM_EMPCHOOSEBOX.equals(panelitem.getItemType()) && panelitem.getItemLength() >= 100) {
                                        item.setType(BuildType.ITEM_EMPCHOOSEBOX + ".1");
                                    }
                                }
                            }
                            appform.AddItem(item);
                        }
                        // Items hidden from the app still travel with the form. New records get
                        // the rendered default, or the creator id or today's date for creator and
                        // creation-time items. Saved records get the stored value. The value is
                        // then copied into hiddenValue.
                        List<GenPanelItem> hideItems = genpanelitemDao.findByPanelIdAndIsUseAndAppShowOrderByDisplayNo(panel.getPanelId(), "Y", 0L);
                        for (GenPanelItem panelitem : hideItems) {
                            GenAppItem item = new GenAppItem();
                            item.setType(panelitem.getItemType());
                            item.setLabel(panelitem.getItemLabel());
                            item.setName(panelitem.getItemHtmlname());
                            item.setHidden(true);
                            if (StringUtils.isBlank(id)) {
                                item.setValue(FreeMarkerUtil.instance().genString(panelitem.getDefaultValue(), freemarkmap));
                                if ("创建人".equals(panelitem.getItemLabel()) || "createBy".equals(panelitem.getItemHtmlname())) {
                                    item.setValue(user.getAccountid().toString());
                                }
                                if ("创建时间".equals(panelitem.getItemLabel()) || "createTime".equals(panelitem.getItemHtmlname())) {
                                    item.setValue(DateUtils.getDate());
                                }
                            } else {
                                item.setValue(data.getString(panelitem.getItemHtmlname()));
                            }
                            item.setHiddenValue(item.getValue());
                            appform.AddItem(item);
                        }
                    }
                } else if (panel.getPanelType().equals(BuildType.PANEL_FILE) ||
                        panel.getPanelType().equals(BuildType.PANEL_TAB_FILE) ||
                        panel.getPanelType().equals(BuildType.PANEL_TAB_BILL)) {
                    // The first file slot's type id becomes the form's upload type. For a saved
                    // record, each slot's files are listed under loadformid when set, else under
                    // the form id, named after their base file version.
                    List<GenPanelFile> filelist = genpanelfileDao.findByPanelIdAndIsUseOrderByDisplayNo(panel.getPanelId(), "Y");
                    if (!filelist.isEmpty()) {
                        appform.setFileTypeId(filelist.get(0).getFileTypeId());
                    }
                    if (StringUtils.isNotBlank(id)) {
                        for (GenPanelFile typefile : filelist) {
                            List<DocFormFile> files = docFormFileService.listFormFileByPK(
                                    form.getLoadformid() == null ? form.getId() : form.getLoadformid(),
                                    typefile.getFileTypeId(), id);
                            for (DocFormFile file : files) {
                                GenAppFile buildfile = new GenAppFile();
                                buildfile.setFileVersionId(file.getFileVersionId());
                                buildfile.setFileName(docFileVersionService.findBaseVersionByVersionid(file.getFileVersionId()).getOriginalName());
                                buildfile.setMemo(file.getMemo());
                                appform.AddFiles(buildfile);
                            }
                        }
                    }
                } else {
                    appform.AddPanels(panel);
                }
            }
        }
        return appform;
    }

    /**
     * Builds the desktop form for a record. It resolves the flow and current activity, then walks
     * the panels in configuration order: form panels become grouped items, file and bill panels
     * become file slots, stage panels set flags, and custom panels hold fetched HTML. formdata
     * must be the record as a JSONObject (pkid null for new records). It is read for lookups and
     * also receives the derived _TEXT_, fileName and date entries the page renders. pageType track
     * lists every active item.
     */
    public BuildForm buildForm(GenForm form, String pkid, HttpServletRequest request, HttpServletResponse response,
                               Object formdata, boolean editFile, String pageType, String isPishiForm) throws Exception {
        // getSession(false) does not create a session, so the caller must already have one holding
        // LOGIN_USER.
        HttpSession session = request.getSession(false);
        LoginUser user = (LoginUser) session.getAttribute("LOGIN_USER");
        Map<String, Object> freemarkmap = new HashMap<>();
        freemarkmap.put("loginuser", user);
        BuildForm buildform = new BuildForm();
        buildform.setPK(pkid);
        buildform.setIsdetail(form.getIsdetail());
        buildform.setFormid(form.getId());
        buildform.setFormcode(form.getFormCode());
        buildform.setFormname(form.getFormName());
        buildform.setFormtype(form.getFormType());
        buildform.setThemeId(form.getThemeId());
        buildform.setQueryString(form.getQueryString());
        buildform.setExcludeitems(form.getExcludeitems());
        buildform.setExcludepanels(form.getExcludepanels());
        buildform.setExtraJsUrl(form.getExtraJsUrl());
        // Item type definitions keyed by id. Every item's type string must parse to a Long present
        // here, since its template name and button function are read without checks.
        Map<Long, GenPanleItemType> itemTypes = genpanleitemTypeService.findMapAll();
        // The three header flags are only read when showLogo is set, and then showTitle and
        // showCode are unboxed too, so they need values as well. A form without showLogo shows
        // none of them.
        if(form.getShowLogo()!=null){
            buildform.setShowLogo(form.getShowLogo()==1?true:false);
            buildform.setShowTitle(form.getShowTitle()==1?true:false);
            buildform.setShowCode(form.getShowCode()==1?true:false);
        }else{
            buildform.setShowLogo(false);
            buildform.setShowTitle(false);
            buildform.setShowCode(false);
        }

        buildform.setBizCode(form.getBizCode());
        // A theme id reaches panel and combo URLs by being appended to the query string, which
        // only happens when a query string exists.
        if (StrKit.notBlank(buildform.getQueryString()) && buildform.getThemeId() != null)
            buildform.setQueryString(buildform.getQueryString() + "&themeId=" + buildform.getThemeId());
        buildform.setLoadformid(form.getLoadformid());
        buildform.setSubmiturl(form.getSubmitUrl());
        List<GenFormPanel> panellist = formPanelService.findByFormID(form.getId());
        Map<String, Object> flowInfo = new HashMap<>();
        JSONObject json = (JSONObject) formdata;
        // bizCodeText is the record's value for the column named by bizCode.
        if (StrKit.notNull(buildform.getBizCode())) {
            buildform.setBizCodeText(json.getString(buildform.getBizCode()));
        }
        // Organisation and flow selection match buildAppForm. An existing process record uses its
        // creator's organisation, otherwise the login user's. A per-org GenFormFlow overrides the
        // form's flow code.
        Long orgId = SysUtils.getLoginUser().getOrgid();
        if (pkid != null && json.getLong("processinstid") != null) {
            ProcessInstance process = flowUtilService.getProcInstService().findProcessById(json.getLong("processinstid"));
            orgId = basEmpAccountService.findById(Long.parseLong(process.getCreator())).getOrgId();
        }
        GenFormFlow gflow = genFormFlowService.findByFormIdAndApplyOrgs(form.getId(), null, orgId.toString());
        String flowCode = form.getFlowCode();
        if (gflow != null) {
            flowCode = gflow.getFlowCode();
        }
        // A non-null pkid is not enough on its own: the record must also carry processinstid. A
        // saved record outside a process is treated like a new one when choosing the activity.
        if (pkid != null && json.getLong("processinstid") != null) {
            flowInfo = flowUtilService.getFlowInfo(json.getLong("processinstid"));
        } else if (StringUtils.isNotBlank(flowCode)) {
            flowInfo.put("actId", flowUtilService.getFirstAct(flowCode));
        } else {
            flowInfo.put("actId", "Act_1");
        }

        // Per-activity item settings from the flow configuration, keyed by item id as a string,
        // used below when a GenFormFlow exists. The activity passed falls back to the flow's first
        // act when flowInfo has no actId.
        Map<String, Map<String, Object>> actItemMap = new HashMap<>();
        if (flowInfo.get("actId") != null || StringUtils.isNotBlank(flowCode)) {
            List<Map<String, Object>> actItems = genFormFlowService.getFormItem(form.getId(), orgId, null, Objects.toString(flowInfo.get("actId"), StringUtils.isNotBlank(flowCode) ? flowUtilService.getFirstAct(flowCode) : ""), isPishiForm);
            for (Map<String, Object> map : actItems) {
                actItemMap.put(map.get("itemId").toString(), map);
            }
        }
        // Maps a referenced panel id to the item that refers to it, so that panel is nested in the
        // item instead of the form. This only works when the referring item's panel comes before
        // the referenced panel in panel order.
        Map<String, BuildItem> itemReferPanel = new HashMap<>();
        for (GenFormPanel panel : panellist) {
            // Panels whose html id is in the form's exclude list are skipped entirely.
            if (StrKit.notBlank(buildform.getExcludepanels()) && StrKit.notBlank(panel.getPanelHtmlid())
                    && ListUtils.stringToList(buildform.getExcludepanels()).contains(panel.getPanelHtmlid())) {
                continue;
            }
            // Tab panels register their tab group id with its title once, so the first panel of a
            // group decides the title.
            if (Arrays.asList(BuildType.PANEL_TAB_FILE, BuildType.PANEL_TAB_FORM,
                    BuildType.PANEL_TAB_CUSTOM, BuildType.PANEL_TAB_BILL, BuildType.PANEL_TAB_STAGE_FILE)
                    .contains(panel.getPanelType()) && !buildform.getGroupIds().containsKey(panel.getPanelGorupid())) {
                buildform.getGroupIds().put(panel.getPanelGorupid(), panel.getPanelGoruptitle());
            }
            BuildPanel buildpanel = new BuildPanel();
            buildpanel.setIsdetail(form.getIsdetail());
            // hideWhenEdit is off unless the panel sets it to 1.
            buildpanel.setHideWhenEdit(panel.getHideWhenEdit() == null ? false : panel.getHideWhenEdit() == 1);
            buildpanel.setPenelId(panel.getPanelId());
            buildpanel.setPaneltitle(panel.getPanelTitle());
            buildpanel.setPanelhtmlid(panel.getPanelHtmlid());
            buildpanel.setPanelgorupid(panel.getPanelGorupid());
            buildpanel.setPaneltype(panel.getPanelType());
            buildpanel.setColsize(panel.getFormColnum());
            buildpanel.setOrgItem(panel.getOrgItem());
            buildpanel.setLabelAlign(panel.getLabelAlign());
            // Panel URLs get the form's query string appended, with & or ? depending on whether
            // they already have a query.
            if (StrKit.notBlank(panel.getPanelUrl())) {
                String panelurl = panel.getPanelUrl().indexOf("?") > 0 ? panel.getPanelUrl() + "&" + buildform.getQueryString() :
                        panel.getPanelUrl() + "?" + buildform.getQueryString();
                buildpanel.setPanelurl(panelurl);
            }
            if (panel.getPanelType().equals(BuildType.PANEL_FORM) ||
                    panel.getPanelType().equals(BuildType.PANEL_FORM_PS) ||
                    panel.getPanelType().equals(BuildType.PANEL_TAB_FORM)) {
                List<GenPanelGroup> grouplist = genpanelgroupService.findByPanelId(panel.getPanelId());
                List<BuildGroup> glist = new ArrayList<>();
                if (grouplist.isEmpty()) {
                    BuildGroup g = new BuildGroup();
                    g.setGroupId("panel" + panel.getPanelId());
                    g.setGroupTitle(panel.getPanelTitle());
                    glist.add(g);
                } else {
                    for (GenPanelGroup group : grouplist) {
                        BuildGroup g = new BuildGroup();
                        g.setGroupId(group.getGroupId());
                        g.setGroupTitle(group.getGroupTitle());
                        glist.add(g);
                    }
                }
                // Items are filtered by the flow setting and the current activity; without a
                // GenFormFlow a fixed setting id is passed instead. The track page ignores that
                // filter and lists every active item.
                List<GenPanelItem> itemlist = genpanelitemService.findByPanelId(panel.getPanelId(),
                        gflow != null ? gflow.getId() : "-9900999",
                        Objects.toString(flowInfo.get("actId"), ""), isPishiForm);
                if ("track".equals(pageType)) {
                    itemlist = genpanelitemDao.findByPanelIdAndIsUseOrderByDisplayNo(panel.getPanelId(), "Y");
                }
                for (GenPanelItem item : itemlist) {
                    if (StrKit.notBlank(buildform.getExcludeitems()) && StrKit.notBlank(item.getItemHtmlid())
                            && ListUtils.stringToList(buildform.getExcludeitems()).contains(item.getItemHtmlid())) {
                        continue;
                    }
                    // getFtlName picks the template that renders this item type on the page.
                    GenPanleItemType type = itemTypes.get(Long.parseLong(item.getItemType()));
                    BuildItem builditem = new BuildItem();
                    builditem.setFtlname(type.getFtlName());
                    builditem.setButtonClickFun(type.getButtonClickFun());
                    builditem.setIsdetail(form.getIsdetail());
                    builditem.setId(item.getItemHtmlid());
                    builditem.setName(item.getItemHtmlname());
                    builditem.setLabel(item.getItemLabel());
                    builditem.setItemtype(item.getItemType());
                    builditem.setLength(item.getItemLength());
                    builditem.setDecimal(item.getItemDecimal());
                    builditem.setDicCode(item.getDicCode());
                    // The combo URL is a FreeMarker template rendered against the record, so its
                    // query can carry record values.
                    builditem.setComboUrl(FreeMarkerUtil.instance().genString(item.getComboUrl(), json));
                    builditem.setHidden(item.getHidden() == 1 ? true : false);
                    builditem.setSinglerow(item.getSinglerow() == 1 ? true : false);
                    builditem.setRequired(item.getRequired() == 1 ? true : false);
                    builditem.setEditable(item.getEditable() == 1 ? true : false);
                    builditem.setDisable(1 == item.getDisable() ? true : false);
                    builditem.setUnit(item.getItemUnit());
                    builditem.setDataoptions(item.getDataoptions());
                    builditem.setHtmlattr(item.getHtmlAttr());
                    builditem.setPrompt(item.getPrompt());
                    builditem.setDetailAsHref(1 == item.getDetailAsHref() ? true : false);
                    builditem.setClickFunc(item.getClickFunc());
                    builditem.setItemcol(item.getItemCol());
                    // Read-only view (detail form that is not an approval form): every item is
                    // detail. Per-org flow settings may relabel an item or hide it when isShow is
                    // N. With only a plain flow code, an item is hidden when its hiddenAct holds
                    // the current activity, unless that activity is also in its editableAct.
                    if (form.getIsdetail() && !form.getIsappro()) {
                        builditem.setIsdetail(true);
                        if (gflow != null) {
                            Map<String, Object> map = actItemMap.get(item.getItemId());
                            if (map != null) {
                                if (map.get("itemLabel") != null) {
                                    builditem.setLabel(map.get("itemLabel").toString());
                                }
                                builditem.setHidden("N".equals(map.get("isShow") + "") ? true : false);
                            }
                        } else if (StringUtils.isNotBlank(form.getFlowCode())) {
                            //非可编辑环节
                            if (!(ListUtils.stringToList(item.getEditableAct()).contains(flowInfo.get("actId")))) {
                                //隐藏环节隐藏
                                if (ListUtils.stringToList(item.getHiddenAct()).contains(flowInfo.get("actId"))) {
                                    builditem.setHidden(true);
                                }
                            }
                        }
                    } else {
                        // Editable view with per-org flow settings: an item with a setting for
                        // this activity takes label, visibility, editability, required, and
                        // optional disable and singlerow from it. It is editable only when that
                        // setting's editableAct entry is Y, and an item with no setting becomes
                        // read-only and optional. With only a form flow code, items are editable
                        // in their editableAct activities and read-only, possibly hidden,
                        // elsewhere.
                        if (gflow != null) {
                            Map<String, Object> map = actItemMap.get(item.getItemId());
                            if (map != null) {
                                if (map.get("itemLabel") != null) {
                                    builditem.setLabel(map.get("itemLabel").toString());
                                }
                                builditem.setHidden("N".equals(map.get("isShow") + "") ? true : false);
                                builditem.setEditable("Y".equals(map.get("isEditable") + "") ? true : false);
                                builditem.setIsdetail(!"Y".equals(map.get("editableAct") + "") ? true : false);
                                // A blank disable or singlerow setting keeps the item's own flag.
                                // A value of 1 turns it on and any other value turns it off.
                                if (map.get("disable") != null && !"".equals(map.get("disable").toString())) {
                                    builditem.setDisable("1".equals(map.get("disable").toString()) ? true : false);
                                }
                                if (map.get("singlerow") != null && !"".equals(map.get("singlerow").toString())) {
                                    builditem.setSinglerow("1".equals(map.get("singlerow").toString()) ? true : false);
                                }
                                builditem.setRequired("Y".equals(map.get("isRequired") + "") ? true : false);
                            } else {
                                builditem.setIsdetail(true);
                                builditem.setEditable(false);
                                builditem.setRequired(false);
                            }
                        } else if (StringUtils.isNotBlank(form.getFlowCode())) {
                            //可编辑环节可编辑,其余只读
                            if ((ListUtils.stringToList(item.getEditableAct()).contains(flowInfo.get("actId")))) {
                                builditem.setIsdetail(false);
                            } else {
                                //隐藏环节隐藏
                                if (ListUtils.stringToList(item.getHiddenAct()).contains(flowInfo.get("actId"))) {
                                    builditem.setHidden(true);
                                }
                                builditem.setIsdetail(true);
                            }
                        }
                    }
                    // Every item gets the same fixed group name. The group it joins is chosen by
                    // id, and an id matching no group leaves the item only in the panel's own
                    // list.
                    builditem.setGroupId(item.getGroupId());
                    builditem.setGroupName("分组标题");
                    //分组ID为空时归入面板默认分组
                    if (StringUtils.isEmpty(builditem.getGroupId())) {
                        builditem.setGroupId("panel" + panel.getPanelId());
                    }
                    //添加到具体的分组
                    for (BuildGroup g : glist) {
                        if (g.getGroupId().equals(builditem.getGroupId())) {
                            g.addItem(builditem);
                        }
                    }
                    //referpanel为依赖于申请表的其他内容表
                    if (item.getReferPanel() != null && StringUtils.isNotBlank(item.getReferPanel())) {
                        // An item that refers to another panel is added to this panel and skips
                        // default, lookup and text handling. The referenced panel is attached to
                        // it later in the panel loop.
                        itemReferPanel.put(item.getReferPanel(), builditem);
                        buildpanel.addItem(builditem);
                        continue;
                    }
                    // Default values are FreeMarker templates rendered with loginuser available.
                    if (StrKit.notNull(item.getDefaultValue())) {
                        builditem.setDefaultvalue(FreeMarkerUtil.instance().genString(item.getDefaultValue(), freemarkmap));
                    }
                    // Read-only items need option lists to show text. Dictionary boxes load the
                    // dictionary. Combo boxes, trees and cascades call their combo URL with the
                    // query string and the stored value as detailId, and keep that value.
                    if (builditem.isIsdetail()) {
                        if (item.getItemType().equals(BuildType.ITEM_DICBOX)) {
                            List<ComboxNode> list = commonService.getDicCombo(item.getDicCode());
                            builditem.setItemdata(list);
                        } else if (item.getItemType().equals(BuildType.ITEM_COMBOBOX) ||
                                item.getItemType().equals(BuildType.ITEM_COMBOTREE) ||
                                item.getItemType().equals(BuildType.ITEM_CASCADECOMBOBOX)) {
                            String detailId = json.getString(item.getItemHtmlname());
                            if (detailId == null) {
                                detailId = "";
                            }
                            String combourl = item.getComboUrl().indexOf("?") > 0 ? item.getComboUrl() + "&" + buildform.getQueryString() + "&detailId=" + detailId :
                                    item.getComboUrl() + "?" + buildform.getQueryString() + "&detailId=" + detailId;
                            Object data = SysUtils.sendHttp(request, response, FreeMarkerUtil.instance().genString(combourl, json));
                            builditem.setItemdata(data);
                            builditem.setValue(detailId);
                        }
                    }
                    // Radio and checkbox groups always load their options, editable or not. A dic
                    // code loads the dictionary with its default entry; otherwise a configured
                    // combo URL is called the same way as above.
                    if (item.getItemType().equals(BuildType.ITEM_DICRADIOBOX) ||
                            item.getItemType().equals(BuildType.ITEM_DICCHECKBOX) ||
                            BuildType.ITEM_OTHERRADIOBOX.equals(item.getItemType()) ||
                            BuildType.ITEM_OTHERCHECKBOX.equals(item.getItemType())) {
                        if (StringUtils.isNotBlank(item.getDicCode())) {
                            List<ComboxNode> list = commonService.getDicComboWithDefault(item.getDicCode());
                            builditem.setItemdata(list);
                        } else if (StringUtils.isNotBlank(item.getComboUrl())) {
                            String detailId = json.getString(item.getItemHtmlname());
                            if (detailId == null) {
                                detailId = "";
                            }
                            String combourl = item.getComboUrl().indexOf("?") > 0 ? item.getComboUrl() + "&" + buildform.getQueryString() + "&detailId=" + detailId :
                                    item.getComboUrl() + "?" + buildform.getQueryString() + "&detailId=" + detailId;
                            Object data = SysUtils.sendHttp(request, response, FreeMarkerUtil.instance().genString(combourl, json));
                            builditem.setItemdata(data);
                        }
                    } else if (item.getItemType().equals(BuildType.ITEM_CHOOSEFILEBOX)) {
                        // For a chosen file version, the original file name is put into the record
                        // under the item name plus fileName.
                        Long detailId = json.getLong(item.getItemHtmlname());
                        if (detailId != null) {
                            DocFileVersion version = docFileVersionService.findDocFileVersion(detailId);
                            json.put(builditem.getName() + "fileName", version.getOriginalName());
                        }
                    }
                    // Text boxes with a code rule get a generated code as default for new records.
                    // Saved records get one too when the form loads another form's data
                    // (loadformid set).
                    if ((pkid == null || (pkid != null && form.getLoadformid() != null)) && StringUtils.isNotBlank(item.getGencode()) &&
                            item.getItemType().equals(BuildType.ITEM_TEXTBOX)) {
                        String gencode = basSysCodeService.genCode(item.getGencode(), form.getQueryString());
                        builditem.setDefaultvalue(gencode);
                    }
                    if ("empchoosebox".equals(type.getItemCode()) || BuildType.ITEM_EMPCHOOSEBOX.equals(item.getItemType())
                            ||BuildType.ITEM_HREMPCHOOSEBOX.equals(item.getItemType())
                            || BuildType.ITEM_DEPTCHOOSEBOX.equals(item.getItemType())
                            || BuildType.ITEM_PROCHOOSEBOX.equals(item.getItemType()) ||
                            BuildType.ITEM_CONORGCHOOSEBOX.equals(item.getItemType()) ||
                            ("-" + BuildType.ITEM_CONORGCHOOSEBOX).equals(item.getItemType()) ||
                            BuildType.ITEM_DEPT_TEXTBOX.equals(item.getItemType())) {
                        // Creator fields get an empty button text on their chooser.
                        if ("创建人".equals(item.getItemLabel()) || "createBy".equals(item.getItemHtmlname())) {
                            builditem.setDataoptions("buttonText:''");
                        }
                        // A new record without a default only fills creator fields: the login
                        // account id as the value and the account name in name_TEXT_. Otherwise
                        // the id's display text is looked up by chooser type and stored under
                        // name_TEXT_.
                        if (pkid == null && !StringUtils.isNotBlank(builditem.getDefaultvalue())) {
                            if ("创建人".equals(item.getItemLabel()) || "createBy".equals(item.getItemHtmlname())) {
                                json.put(item.getItemHtmlname() + "_TEXT_", user.getAccountName());
                                json.put(item.getItemHtmlname(), user.getAccountid());
                            }
                        } else {
                            // For saved records the id comes from the record. For new records that
                            // have a default, the rendered default is used instead.
                            String id = json.getString(item.getItemHtmlname());
                            if (pkid == null) {
                                id = builditem.getDefaultvalue();
                            }
                            if (StringUtils.isNotBlank(id)) {
                                if (BuildType.ITEM_DEPTCHOOSEBOX.equals(item.getItemType())) {
                                    json.put(item.getItemHtmlname() + "_TEXT_", basDeptService.findByDeptId(Long.valueOf(id)).getDeptName());
                                } else if ("empchoosebox".equals(type.getItemCode()) || BuildType.ITEM_EMPCHOOSEBOX.equals(item.getItemType())) {
                                    String accountName = basEmpAccountService.queryEmpAccountByIds(id);
                                    json.put(item.getItemHtmlname() + "_TEXT_", accountName);
                                } else if(BuildType.ITEM_HREMPCHOOSEBOX.equals(item.getItemType())){
                                    // HR employee choosers show the text returned by the named
                                    // statement business.workflow.common.getHrStation for the
                                    // employee id.
                                    json.put(item.getItemHtmlname() + "_TEXT_",
                                            bSqlHelper.getStringValue("business.workflow.common.getHrStation",
                                                    MapUtil.of("empId", Long.valueOf(id))));
                                }else if (BuildType.ITEM_PROCHOOSEBOX.equals(item.getItemType())) {

                                } else if (BuildType.ITEM_CONORGCHOOSEBOX.equals(item.getItemType()) ||
                                        ("-" + BuildType.ITEM_CONORGCHOOSEBOX).equals(item.getItemType())) {
                                    String contactOrgName = pubContactOrgService.queryContactOrgNameByIds(id);

                                    json.put(item.getItemHtmlname() + "_TEXT_", contactOrgName);
                                    if (StringUtils.isBlank(item.getClickFunc())) {
                                        // Without a configured click function, contact-org
                                        // choosers get one that opens the org detail by id, with
                                        // the org name escaped for a script string in the title,
                                        // and the field is shown as a link.
                                        for (String i : id.split(",")) {
                                            builditem.setClickFunc("formDetail(\"PubContactOrg_dw\"," + Long.valueOf(i) + ",\"【" + StringEscapeUtils.escapeEcmaScript(pubContactOrgService.queryContactOrgNameByIds(i)) + "】详细信息\")");
                                            builditem.setDetailAsHref(true);
                                        }
                                    }
                                } else if (BuildType.ITEM_DEPT_TEXTBOX.equals(item.getItemType())) {
                                    // Department text boxes show the text the department service
                                    // returns for the id.
                                    String deptText = basDeptService.findDeptTextById(id);
                                    json.put(item.getItemHtmlname() + "_TEXT_", deptText);
                                }
                            }
                        }
                    } else if (BuildType.ITEM_FLOWOPINIONBOX.equals(item.getItemType())) {
                        // Opinion boxes only show earlier opinions on saved records. An activity
                        // listed in editableAct is kept when its per-activity setting is both
                        // editable and shown, or when no setting exists for it. For example,
                        // Act_2,Act_3 where Act_3 has isShow N leaves Act_2.
                        if (pkid != null) {
                            //查询所有的步骤,查询哪些步骤配置了显示,没有手动审批的的话,且前面有这个意见的步骤
                            String editableacts = item.getEditableAct();
                            String actIds = "";
                            if (StringUtils.isNotBlank(editableacts)) {
                                for (String actId : editableacts.split(",")) {
                                    if (StringUtils.isNotBlank(actId)) {
                                        List<Map<String, Object>> editactitems = genFormFlowService.getFormItem(form.getId(), orgId, item.getItemId(), actId, isPishiForm);
                                        if (!editactitems.isEmpty()) {
                                            //为了兼容太久系统的问题,开始初始化意见可编辑时是通过从editableact里面取的,当步骤里面都不存在这个意见时
                                            //是默认可编辑的
                                            //如果可编辑也是可显示才添加这个意见显示
                                            if (!"N".equals(String.valueOf(editactitems.get(0).get("isEditable")))
                                                    && !"N".equals(String.valueOf(editactitems.get(0).get("isShow")))) {
                                                actIds += actId + ",";
                                            }
                                        } else {
                                            //之前的配置默认都是可编辑并可显示的
                                            actIds += actId + ",";
                                        }
                                    }
                                }
                            }
                            // Drops the trailing comma left by the loop, so Act_2, becomes Act_2.
                            if (actIds.length() > 0) {
                                actIds = actIds.substring(0, actIds.length() - 1);
                            }
                            // With per-org flow settings, the activities where this item is
                            // editable and shown are added from the settings table. When
                            // isPishiForm is Y, rows with panel_type 10 are read instead of rows
                            // with panel_type 0 or null.
                            if (gflow != null) {
                                String sql = "select group_concat(a.act_id)\n" +
                                        "  from  gen_panel_item i,  gen_act_item a\n" +
                                        " where a.item_id = i.item_id\n" +
                                        "   AND i.is_use = 'Y'\n" +
                                        "   and i.item_type = '0'\n" +
                                        "   and a.is_editable = 'Y'\n" +
                                        "   AND a.is_show = 'Y'\n" +
                                        "   AND A.IS_USE = 'Y'\n" +
                                        "   and a.setting_id = '" + gflow.getId() + "'\n" +
                                        "   and i.item_id = '" + item.getItemId() + "'\n" +
                                        "   and (a.panel_type = '0' or a.panel_type is null) ";
                                if ("Y".equals(isPishiForm)) {
                                    sql = "select group_concat(a.act_id)\n" +
                                            "  from  gen_panel_item i,  gen_act_item a\n" +
                                            " where a.item_id = i.item_id\n" +
                                            "   AND i.is_use = 'Y'\n" +
                                            "   and i.item_type = '0'\n" +
                                            "   and a.is_editable = 'Y'\n" +
                                            "   AND a.is_show = 'Y'\n" +
                                            "   AND A.IS_USE = 'Y'\n" +
                                            "   and a.setting_id = '" + gflow.getId() + "'\n" +
                                            "   and i.item_id = '" + item.getItemId() + "'\n" +
                                            "   and a.panel_type = '10' ";
                                }
                                // group_concat gives one comma-joined string or null. Null becomes
                                // empty and adds nothing.
                                String otheract = Objects.toString(sqlHelper.getSingal(sql), "");
                                if (otheract.length() > 0) {
                                    actIds = actIds.length() > 0 ? actIds + "," + otheract : otheract;
                                }
                            }
                            // Attachment permission and activity description come from the
                            // engine's flow info. The opinions are the finished work items of the
                            // process for the collected activities.
                            builditem.setAllowFile(Boolean.parseBoolean(Objects.toString(flowInfo.get("allowFile"), "false")));
                            builditem.setActDesc(Objects.toString(flowInfo.get("actDesc"), ""));
                            builditem.setOpinions(flowUtilService.queryFinishWorkItemByDefid(json.getLong("processinstid"), actIds));
                        }
                    } else if (BuildType.ITEM_CHOOSEBOX.equals(item.getItemType())) {
                        // Choosers bound to another form load that record from its load URL and
                        // render the display template into name_TEXT_. The field then becomes a
                        // link calling formDetail with the form code, the id as a JavaScript
                        // literal and the text, each escaped for a script string.
                        if (StringUtils.isNoneBlank(item.getFormCode(), item.getDisplayField())) {
                            GenForm itemform = findGenFormByCode(item.getFormCode());
                            String detailId = json.getString(item.getItemHtmlname());
                            if (pkid == null) {
                                detailId = builditem.getDefaultvalue();
                            }
                            if (StringUtils.isNotBlank(detailId)) {
                                String dataurl = itemform.getLoaddataUrl() + "?id=" + detailId;
                                Object data = SysUtils.sendHttp(request, response, dataurl);
                                if (data != null) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("item", data);
                                    json.put(item.getItemHtmlname() + "_TEXT_", FreeMarkerUtil.instance().genString(item.getDisplayField(), map));
                                    builditem.setClickFunc("formDetail(\"" + StringEscapeUtils.escapeEcmaScript(item.getFormCode()) + "\"," + jsValue(detailId) + ",\"【" + StringEscapeUtils.escapeEcmaScript(json.getString(item.getItemHtmlname() + "_TEXT_")) + "】详细信息\")");
                                }
                            }
                        }
                    }
                    //默认按当前日期填充
                    if (pkid == null && ("创建时间".equals(item.getItemLabel()) || "createTime".equals(item.getItemHtmlname()))) {
                        // New records get today's date in creation-time fields, replacing what the
                        // record held.
                        json.put(item.getItemHtmlname(), DateUtils.getDate());
                    }
                    // The panel's organisation item looks up its value in the panel's org option
                    // list. The matching option's text becomes the panel's org text, and the first
                    // match ends the search.
                    if (StringUtils.isNotBlank(buildpanel.getOrgItem()) && builditem.getId().equals(buildpanel.getOrgItem())) {
                        String combourl = panel.getOrgCombourl();
                        Object combodata = SysUtils.sendHttp(request, response, FreeMarkerUtil.instance().genString(combourl, json));
                        JSONArray array = JSONArray.parseArray(JSON.toJSONString(combodata));
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            if (jsonObject.getString("value").equals(builditem.getValue())) {
                                buildpanel.setOrgText(jsonObject.getString("text"));
                                break;
                            }
                        }
                    }
                    buildpanel.addItem(builditem);
                }
                buildpanel.setGroups(glist);
            } else if (panel.getPanelType().equals(BuildType.PANEL_FILE) || panel.getPanelType().equals(BuildType.PANEL_TAB_FILE)) {
                // File panels become editable for approval forms or when file editing is forced. A
                // panel whose hiddenAct lists the current activity is left out entirely.
                if (form.getIsappro() || editFile) {
                    buildpanel.setIsdetail(false);
                }
                //隐藏环节
                if (StringUtils.isNoneBlank(panel.getHiddenAct())) {
                    if (("," + panel.getHiddenAct() + ",").contains("," + flowInfo.get("actId") + ",")) {
                        continue;
                    }
                }
                List<GenPanelFile> filelist = genpanelfileDao.findByPanelIdAndIsUseOrderByDisplayNo(panel.getPanelId(), "Y");
                for (GenPanelFile file : filelist) {
                    BuildFile buildfile = new BuildFile();
                    DocFileType filetype = docfiletypeDao.findById(file.getFileTypeId()).get();
                    // Slot flags start from the slot's own settings; N in a source switch hides
                    // that source. Forced editing then makes every slot editable. With an activity
                    // and per-org settings, a shown setting supplies all flags, a non-shown one
                    // drops the slot, and no setting makes it read-only. With only a flow code,
                    // the slot is dropped when hidden now or at every handled activity, and is
                    // editable only in its editableAct list.
                    buildfile.setRequired(file.getRequired() == null ? false : file.getRequired() == 1);
                    buildfile.setShowLocal(!SysContent.SWITCH_N.equals(file.getShowLocal()));
                    buildfile.setShowVisual(!SysContent.SWITCH_N.equals(file.getShowVisual()));
                    buildfile.setShowScan(!SysContent.SWITCH_N.equals(file.getShowScan()));
                    //若配置了可编辑环节,根据环节进行不可编辑
                    if (editFile) {
                        buildfile.setEditable(true);
                    } else if (flowInfo.get("actId") != null) {
                        if (gflow != null) {
                            Map<String, Object> map = genFormFlowService.getFormFile(form.getId(), orgId, file.getFileTypeId(),
                                    Objects.toString(flowInfo.get("actId"), ""));
                            if (map != null) {
                                if (map.get("isShow") != null && "Y".equals(map.get("isShow").toString())) {
                                    buildfile.setEditable("Y".equals(map.get("isEditable").toString() + ""));
                                    buildfile.setRequired("Y".equals(map.get("isRequired").toString() + ""));
                                    buildfile.setShowLocal("Y".equals(map.get("showLocal").toString() + ""));
                                    buildfile.setShowVisual("Y".equals(map.get("showVisual").toString() + ""));
                                    buildfile.setShowScan("Y".equals(map.get("showScan").toString() + ""));
                                } else {
                                    continue;
                                }
                            } else {
                                buildfile.setEditable(false);
                            }
                        } else if (StringUtils.isNotBlank(form.getFlowCode())) {
                            if (StringUtils.isNotBlank(file.getHiddenAct()) && ("," + file.getHiddenAct() + ",").contains("," + flowInfo.get("actId") + ",")) {
                                continue;
                            }
                            //若一个文件在所有的处理环节都隐藏才移除
                            if (StringUtils.isNotBlank(file.getHiddenAct()) && flowInfo.get("dealActIds") != null) {
                                // Example: hiddenAct Act_2,Act_3 with handled activities Act_2 and
                                // Act_3 hides the slot. Handled Act_2 and Act_4 keep it, because
                                // Act_4 is not hidden.
                                boolean hide = true;
                                List<String> dealActIds = (List<String>) flowInfo.get("dealActIds");
                                for (String dealActId : dealActIds) {
                                    if (!("," + file.getHiddenAct() + ",").contains("," + dealActId + ",")) {
                                        hide = false;
                                        break;
                                    }
                                }
                                if (hide) {
                                    continue;
                                }
                            }
                            //可编辑环节配置了就根据这个配置项来不可编辑
                            if (StringUtils.isNotBlank(file.getEditableAct())) {
                                String[] acts = file.getEditableAct().split(",");
                                List<String> actlist = Arrays.asList(acts);
                                if (actlist.contains(flowInfo.get("actId"))) {
                                    buildfile.setEditable(true);
                                } else {
                                    buildfile.setEditable(false);
                                }
                            } else {
                                buildfile.setEditable(false);
                            }
                            // After the activity rules, required and the three source switches are
                            // set again from the slot's own settings.
                            buildfile.setRequired(file.getRequired() == null ? false : file.getRequired() == 1);
                            buildfile.setShowLocal(!SysContent.SWITCH_N.equals(file.getShowLocal()));
                            buildfile.setShowVisual(!SysContent.SWITCH_N.equals(file.getShowVisual()));
                            buildfile.setShowScan(!SysContent.SWITCH_N.equals(file.getShowScan()));
                        }
                    } else {
                        //若一个文件在所有的处理环节都隐藏才移除
                        if (StringUtils.isNotBlank(form.getFlowCode()) && StringUtils.isNotBlank(file.getHiddenAct()) && flowInfo.get("dealActIds") != null) {
                            boolean hide = true;
                            List<String> dealActIds = (List<String>) flowInfo.get("dealActIds");
                            for (String dealActId : dealActIds) {
                                if (!("," + file.getHiddenAct() + ",").contains("," + dealActId + ",")) {
                                    hide = false;
                                    break;
                                }
                            }
                            if (hide) {
                                continue;
                            }
                        }
                    }

                    // Nature, filter, type and catalog are set after the rules, so every slot that
                    // survives them carries these values.
                    buildfile.setFileNature(filetype.getFileNature());
                    buildfile.setFilterFunction(file.getFilterFunction());
                    buildfile.setFileTypeId(file.getFileTypeId());
                    buildfile.setFileTypeName(file.getFileTypeName());
                    buildfile.setCatalogid(file.getCatalogId());
                    // Saved records list their stored files under loadformid when set, otherwise
                    // under this form's id.
                    if (pkid != null) {
                            buildfile.setFormfilelist(docFormFileService.listFormFileByPK(
                            form.getLoadformid() == null ? form.getId() : form.getLoadformid(),
                                file.getFileTypeId(), pkid));
                    }
                    buildpanel.addFile(buildfile);
                }
            } else if (panel.getPanelType().equals(BuildType.PANEL_STAGE_FILE) || panel.getPanelType().equals(BuildType.PANEL_TAB_STAGE_FILE)) {
                // Stage file panels carry no slots here. They are dropped at hidden activities and
                // otherwise only get their edit flag.
                if (StringUtils.isNoneBlank(panel.getHiddenAct()) && (("," + panel.getHiddenAct() + ",").contains("," + flowInfo.get("actId") + ","))) {
                    //隐藏环节看不到此面板
                    continue;
                }
                if (form.getIsappro() || editFile) {
                    buildpanel.setIsdetail(false);
                }
            } else if (panel.getPanelType().equals(BuildType.PANEL_TAB_BILL) || panel.getPanelType().equals(BuildType.PANEL_BILL)) {
                // Bill panels follow the file panel visibility rule but skip every per-activity
                // slot rule, so all active slots are listed.
                if (form.getIsappro() || editFile) {
                    buildpanel.setIsdetail(false);
                }
                //隐藏环节
                if (StringUtils.isNoneBlank(panel.getHiddenAct())) {
                    if (("," + panel.getHiddenAct() + ",").contains("," + flowInfo.get("actId") + ",")) {
                        continue;
                    }
                }
                List<GenPanelFile> filelist = genpanelfileDao.findByPanelIdAndIsUseOrderByDisplayNo(panel.getPanelId(), "Y");
                for (GenPanelFile file : filelist) {
                    BuildFile buildfile = new BuildFile();
                    DocFileType filetype = docfiletypeDao.findById(file.getFileTypeId()).get();
                    buildfile.setRequired(file.getRequired() == null ? false : file.getRequired() == 1);
                    buildfile.setFileNature(filetype.getFileNature());
                    buildfile.setFilterFunction(file.getFilterFunction());
                    buildfile.setShowLocal(!SysContent.SWITCH_N.equals(file.getShowLocal()));
                    buildfile.setShowVisual(!SysContent.SWITCH_N.equals(file.getShowVisual()));
                    buildfile.setShowScan(!SysContent.SWITCH_N.equals(file.getShowScan()));
                    buildfile.setFileTypeId(file.getFileTypeId());
                    buildfile.setFileTypeName(file.getFileTypeName());
                    buildfile.setCatalogid(file.getCatalogId());
                    if (pkid != null) {
                            buildfile.setFormfilelist(docFormFileService.listFormFileByPK(
                            form.getLoadformid() == null ? form.getId() : form.getLoadformid(),
                                file.getFileTypeId(), pkid));
                    }
                    buildpanel.addFile(buildfile);
                }
            } else if (panel.getPanelType().equals(BuildType.PANEL_TAB_CUSTOM) ||
                    panel.getPanelType().equals(BuildType.PANEL_CUSTOM)) {
                if (StringUtils.isNoneBlank(panel.getHiddenAct())) {
                    if (("," + panel.getHiddenAct() + ",").contains("," + flowInfo.get("actId") + ",")) {
                        continue;
                    }
                }
                //对面板地址做模板替换后取其内容
                String content = SysUtils.GetHttpContent(request, FreeMarkerUtil.instance().genString(buildpanel.getPanelurl(), json));
                // The panel URL is rendered against the record and fetched server-side, and its
                // body becomes the panel content.
                buildpanel.setContent(content);
            }
            // A panel referenced by an item is nested in that item; every other panel is added to
            // the form in configuration order.
            if (itemReferPanel.containsKey(panel.getPanelId())) {
                itemReferPanel.get(panel.getPanelId()).setPanel(buildpanel);
            } else {
                buildform.getPanels().add(buildpanel);
            }
        }

        // Referring items whose panel was never attached are removed from every group and panel
        // list. That covers panels that were excluded, hidden, not configured, or placed before
        // the referring panel.
        for (String key : itemReferPanel.keySet()) {
            if (itemReferPanel.get(key).getPanel() == null) {
                for (BuildPanel panel : buildform.getPanels()) {
                    for (BuildGroup group : panel.getGroups()) {
                        if (group.getShowitems().contains(itemReferPanel.get(key))) {
                            group.getShowitems().remove(itemReferPanel.get(key));
                        }
                    }
                    if (panel.getShowitems().contains(itemReferPanel.get(key))) {
                        panel.getShowitems().remove(itemReferPanel.get(key));
                    }
                }
            }
        }
        // Writes each group title to standard output; the returned form is not affected.
        buildform.getPanels().forEach(a -> a.getGroups().forEach(b -> {
            System.out.println(b.getGroupTitle());
        }));
        return buildform;
    }


    /**
     * Builds a form holding a single panel: the first one in configuration order that is either a
     * stage file panel or has the requested html id. File slots are editable according to
     * editFile. Their stored files come from the comma list filepkids when given, else from pkid.
     */
    public BuildForm buildFilePanel(GenForm form, String panelHtmlID, String pkid, String filepkids, Object formdata,
                                    Boolean editFile) throws Exception {
        BuildForm buildform = new BuildForm();
        buildform.setPK(pkid);
        buildform.setFormid(form.getId());
        buildform.setFormcode(form.getFormCode());
        buildform.setFormname(form.getFormName());
        buildform.setFormtype(form.getFormType());
        buildform.setQueryString(form.getQueryString());
        buildform.setLoadformid(form.getLoadformid());
        buildform.setExcludeitems(form.getExcludeitems());
        buildform.setExcludepanels(form.getExcludepanels());
        List<GenFormPanel> panellist = formPanelService.findByFormID(form.getId());
        Map<String, Object> flowInfo = new HashMap<>();
        JSONObject json = (JSONObject) formdata;
        // Flow info is read from the engine for saved records, and Act_1 is filled in when the
        // result is empty.
        if (pkid != null) {
            flowInfo = flowUtilService.getFlowInfo(json.getLong("processinstid"));
        }
        if (flowInfo.isEmpty()) {
            flowInfo.put("actId", "Act_1");
        }

        for (GenFormPanel panel : panellist) {
            // A stage file panel placed before the requested panel is returned instead of it,
            // since the loop stops at the first match.
            if (!(panel.getPanelType().equals(BuildType.PANEL_STAGE_FILE) || panel.getPanelType().equals(BuildType.PANEL_TAB_STAGE_FILE))
                    && !(StrKit.notBlank(panel.getPanelHtmlid()) && panel.getPanelHtmlid().equals(panelHtmlID))) {
                continue;
            }
            BuildPanel buildpanel = new BuildPanel();
            buildpanel.setPaneltitle(panel.getPanelTitle());
            buildpanel.setPenelId(panel.getPanelId());
            buildpanel.setPanelhtmlid(panel.getPanelHtmlid());
            buildpanel.setPanelgorupid(panel.getPanelGorupid());
            buildpanel.setPaneltype(panel.getPanelType());
            buildpanel.setPanelurl(panel.getPanelUrl());
            if (StrKit.notBlank(panel.getPanelUrl())) {
                String panelurl = panel.getPanelUrl().indexOf("?") > 0 ? panel.getPanelUrl() + "&" + buildform.getQueryString() :
                        panel.getPanelUrl() + "?" + buildform.getQueryString();
                buildpanel.setPanelurl(panelurl);
            }
            buildpanel.setColsize(panel.getFormColnum());
            buildpanel.setOrgItem(panel.getOrgItem());
            buildpanel.setLabelAlign(panel.getLabelAlign());
            // File and tab file panels list every active slot with its file type's nature and the
            // three source switches. A switch equal to SysContent.SWITCH_N hides that source;
            // anything else shows it.
            if (panel.getPanelType().equals(BuildType.PANEL_FILE) || panel.getPanelType().equals(BuildType.PANEL_TAB_FILE)) {
                List<GenPanelFile> filelist = genpanelfileDao.findByPanelIdAndIsUseOrderByDisplayNo(panel.getPanelId(), "Y");
                for (GenPanelFile file : filelist) {
                    BuildFile buildfile = new BuildFile();
                    buildfile.setFileTypeId(file.getFileTypeId());
                    DocFileType filetype = docfiletypeDao.findById(file.getFileTypeId()).get();
                    buildfile.setRequired(file.getRequired() == null ? false : file.getRequired() == 1);
                    buildfile.setFileNature(filetype.getFileNature());
                    buildfile.setFilterFunction(file.getFilterFunction());
                    buildfile.setShowLocal(!SysContent.SWITCH_N.equals(file.getShowLocal()));
                    buildfile.setShowVisual(!SysContent.SWITCH_N.equals(file.getShowVisual()));
                    buildfile.setShowScan(!SysContent.SWITCH_N.equals(file.getShowScan()));
                    buildfile.setFileTypeName(file.getFileTypeName());
                    buildfile.setCatalogid(file.getCatalogId());
                    buildfile.setEditable(editFile);
                    // filepkids, a comma list of keys, takes precedence over pkid when both are
                    // given.
                    if (StrKit.notBlank(filepkids)) {
                        buildfile.setFormfilelist(docFormFileService.listFormFileByPK(
                                form.getLoadformid() == null ? form.getId() : form.getLoadformid(),
                                file.getFileTypeId(), ListUtils.stringToList(filepkids)));
                    } else if (pkid != null) {
                        buildfile.setFormfilelist(docFormFileService.listFormFileByPK(
                                form.getLoadformid() == null ? form.getId() : form.getLoadformid(),
                                file.getFileTypeId(), pkid));
                    }
                    buildpanel.addFile(buildfile);
                }
            }
            // Tab bill panels list their slots the same way but leave the editable flag unset.
            // Stage panels only become editable for approval forms or when editing is forced.
            if (panel.getPanelType().equals(BuildType.PANEL_TAB_BILL)) {
                List<GenPanelFile> filelist = genpanelfileDao.findByPanelIdAndIsUseOrderByDisplayNo(panel.getPanelId(), "Y");
                for (GenPanelFile file : filelist) {
                    BuildFile buildfile = new BuildFile();
                    buildfile.setFileTypeId(file.getFileTypeId());
                    DocFileType filetype = docfiletypeDao.findById(file.getFileTypeId()).get();
                    buildfile.setRequired(file.getRequired() == null ? false : file.getRequired() == 1);
                    buildfile.setFileNature(filetype.getFileNature());
                    buildfile.setFilterFunction(file.getFilterFunction());
                    buildfile.setShowLocal(!SysContent.SWITCH_N.equals(file.getShowLocal()));
                    buildfile.setShowVisual(!SysContent.SWITCH_N.equals(file.getShowVisual()));
                    buildfile.setShowScan(!SysContent.SWITCH_N.equals(file.getShowScan()));
                    buildfile.setFileTypeName(file.getFileTypeName());
                    buildfile.setCatalogid(file.getCatalogId());
                    if (StrKit.notBlank(filepkids)) {
                        buildfile.setFormfilelist(docFormFileService.listFormFileByPK(
                                form.getLoadformid() == null ? form.getId() : form.getLoadformid(),
                                file.getFileTypeId(), ListUtils.stringToList(filepkids)));
                    } else if (pkid != null) {
                        buildfile.setFormfilelist(docFormFileService.listFormFileByPK(
                                form.getLoadformid() == null ? form.getId() : form.getLoadformid(),
                                file.getFileTypeId(), pkid));
                    }
                    buildpanel.addFile(buildfile);
                }
            } else if ((panel.getPanelType().equals(BuildType.PANEL_STAGE_FILE) || panel.getPanelType().equals(BuildType.PANEL_TAB_STAGE_FILE)) &&
                    (form.getIsappro() || editFile)) {
                buildpanel.setIsdetail(false);
            }
            buildform.getPanels().add(buildpanel);
            break;
        }
        // Writes group titles to standard output as in buildForm; the returned form is not
        // affected.
        buildform.getPanels().forEach(a -> a.getGroups().forEach(b -> {
            System.out.println(b.getGroupTitle());
        }));
        return buildform;
    }

    /**
     * Collects every file and tab file panel of the form as plain file panels with their active
     * slots. For a saved record, each slot's files are listed for that single key, with isArchive
     * passed to the lookup.
     */
    public BuildForm buildBizEditFilePanel(GenForm form, String pkid, Boolean isArchive) throws Exception {
        BuildForm buildform = new BuildForm();
        buildform.setPK(pkid);
        buildform.setFormid(form.getId());
        buildform.setFormcode(form.getFormCode());
        buildform.setFormname(form.getFormName());
        buildform.setFormtype(form.getFormType());
        buildform.setQueryString(form.getQueryString());
        buildform.setLoadformid(form.getLoadformid());
        buildform.setExcludeitems(form.getExcludeitems());
        buildform.setExcludepanels(form.getExcludepanels());
        List<GenFormPanel> panellist = formPanelService.findByFormID(form.getId());

        for (GenFormPanel panel : panellist) {
            if (!(panel.getPanelType().equals(BuildType.PANEL_FILE) || panel.getPanelType().equals(BuildType.PANEL_TAB_FILE))) {
                continue;
            }
            BuildPanel buildpanel = new BuildPanel();
            buildpanel.setPaneltitle(panel.getPanelTitle());
            buildpanel.setPenelId(panel.getPanelId());
            buildpanel.setPanelhtmlid(panel.getPanelHtmlid());
            buildpanel.setPanelgorupid(panel.getPanelGorupid());
            buildpanel.setPaneltype(BuildType.PANEL_FILE);
            buildpanel.setPanelurl(panel.getPanelUrl());
            List<GenPanelFile> filelist = genpanelfileDao.findByPanelIdAndIsUseOrderByDisplayNo(panel.getPanelId(), "Y");
            for (GenPanelFile file : filelist) {
                BuildFile buildfile = new BuildFile();
                DocFileType filetype = docfiletypeDao.findById(file.getFileTypeId()).get();
                buildfile.setFileNature(filetype.getFileNature());
                buildfile.setFilterFunction(file.getFilterFunction());
                buildfile.setShowLocal(!SysContent.SWITCH_N.equals(file.getShowLocal()));
                buildfile.setShowVisual(!SysContent.SWITCH_N.equals(file.getShowVisual()));
                buildfile.setShowScan(!SysContent.SWITCH_N.equals(file.getShowScan()));
                buildfile.setFileTypeId(file.getFileTypeId());
                buildfile.setFileTypeName(file.getFileTypeName());
                buildfile.setCatalogid(file.getCatalogId());
                if (pkid != null) {
                    buildfile.setFormfilelist(docFormFileService.listFormFileByPK(
                            form.getLoadformid() == null ? form.getId() : form.getLoadformid(),
                            file.getFileTypeId(), Arrays.asList(pkid), isArchive));
                }
                buildpanel.addFile(buildfile);
            }
            buildform.getPanels().add(buildpanel);
        }
        return buildform;
    }

    /**
     * Compares the files stored for one form code and key against those stored for another.
     */
    public boolean isFileChange(String aformcode, String apkid, String formcode, String pkid) {
        List<DocFormFile> afileList = docFormFileService.findByFormCodeAndPrimaryKey(aformcode, apkid);
        return isFileChange(afileList, formcode, pkid);
    }

    /**
     * Reports whether the files under formcode/pkid differ from afileList. Different counts
     * differ. Otherwise each file must exist under the target with the same version id and an
     * unchanged fileNo and fileName. A null or empty list counts as changed only when the target
     * has files. Example: two files on each side, one version absent from the target, gives true.
     */
    public boolean isFileChange(List<DocFormFile> afileList, String formcode, String pkid) {
        List<DocFormFile> fileList = docFormFileService.findByFormCodeAndPrimaryKey(formcode, pkid);
        if (afileList == null || afileList.isEmpty()) {
            return !fileList.isEmpty() ? true : false;
        }
        if (afileList.size() != fileList.size()) {
            return true;
        } else {
            String[] fileCompareField = {"fileNo", "fileName"};
            for (DocFormFile afile : afileList) {
                DocFormFile file = docFormFileService.findByFormIdAndPrimaryKeyAndFileVersionId(formcode, pkid, afile.getFileVersionId());
                if (file == null) {
                    return true;
                }
                if (BeanCompareUtils.isFieldChange(fileCompareField, afile, file)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Lists the activities of the flow of the panel's form as combo nodes, with value
     * ACTIVITYDEFID and text ACTNAME(ACTIVITYDEFID), for example Review(Act_2). Empty when the
     * form or its flow code is absent.
     */
    public List<ComboxNode> flowActComb(String panelId) {
        List<ComboxNode> comlist = new ArrayList<>();
        GenForm form = formPanelService.findGenFormByPanelId(panelId);
        if (form != null && form.getFlowCode() != null) {
            List<Map<String, Object>> list = flowUtilService.getFlowActList(form.getFlowCode());
            for (Map<String, Object> map : list) {
                ComboxNode node = new ComboxNode();
                node.setValue(Objects.toString(map.get("ACTIVITYDEFID"), ""));
                node.setText(Objects.toString(map.get("ACTNAME"), "") + "(" + Objects.toString(map.get("ACTIVITYDEFID"), "") + ")");
                comlist.add(node);
            }
            return comlist;
        }
        return comlist;
    }

    /**
     * Same activity list as flowActComb, starting from the form id. findGenForm throws for an
     * unknown id rather than returning null.
     */
    public List<ComboxNode> queryFlowActComb(String formId) {
        List<ComboxNode> comlist = new ArrayList<>();
        GenForm form = genFormService.findGenForm(formId);
        if (form != null && form.getFlowCode() != null) {
            List<Map<String, Object>> list = flowUtilService.getFlowActList(form.getFlowCode());
            for (Map<String, Object> map : list) {
                ComboxNode node = new ComboxNode();
                node.setValue(Objects.toString(map.get("ACTIVITYDEFID"), ""));
                node.setText(Objects.toString(map.get("ACTNAME"), "") + "(" + Objects.toString(map.get("ACTIVITYDEFID"), "") + ")");
                comlist.add(node);
            }
            return comlist;
        }
        return comlist;
    }


    /**
     * Returns the comma-joined html ids of the form's type 0 items that are editable at the given
     * activity, or null when none match. With per-org flow settings, the settings table decides
     * (editable, shown and in use). Without them, actId must be an element of the item's
     * editable_act list, and an empty list counts as Act_1.
     */
    public String getActOpinionTexts(String formCode, String actId) {
        GenForm form = findGenFormByCode(formCode);
        GenFormFlow gflow = genFormFlowService.findByFormIdAndApplyOrgs(form.getId(), null,
                SysUtils.getLoginUser().getOrgid().toString());
        String sql = "";
        Map<String, Object> params = new HashMap<>();
        if (gflow != null) {
            sql = "select group_concat(i.ITEM_HTMLID)\n" +
                    "  from gen_form_panel p, gen_panel_item i, gen_form t, gen_act_item a\n" +
                    " where i.panel_id = p.panel_id\n" +
                    "   and a.item_id = i.item_id\n" +
                    "   and p.is_use = 'Y'\n" +
                    "   AND i.is_use = 'Y'\n" +
                    "   and i.item_type = '0'\n" +
                    "   and a.act_id = :actId\n" +
                    "   and a.is_editable = 'Y'\n" +
                    "   AND a.is_show = 'Y'\n" +
                    "   AND A.IS_USE = 'Y'\n" +
                    "   and a.setting_id = :id\n" +
                    "   and p.form_id = t.id\n" +
                    "   and t.form_code = :formCode";
            params.put("id", gflow.getId());
        } else {
            sql = " select group_concat(i.ITEM_HTMLID)\n" +
                    "          from gen_form_panel p, gen_panel_item i,gen_form t\n" +
                    "         where i.panel_id = p.panel_id\n" +
                    "           and p.is_use = 'Y'\n" +
                    "           AND i.is_use = 'Y'\n" +
                    "           and i.item_type = '0'\n" +
                    "           and instr(','||nvl(i.editable_act,'Act_1')||',',','||:actId||',')>0\n" +
                    "           and p.form_id = t.id\t\tand  t.form_code =:formCode\n";

        }
        // formCode and actId are bound for both queries; id is only bound for the settings query.
        params.put("formCode", formCode);
        params.put("actId", actId);
        Object object = sqlHelper.getSingal(sql, params);
        return Objects.toString(object, null);
    }

    /**
     * Active forms as combo nodes, with value form code and text form name. The optional query
     * matches name or code regardless of case, since both sides go through upper().
     */
    public List<ComboxNode> getFormList(String query) {
        String sql = "select g.id ,g.form_Code value,g.form_Name text from gen_form g where g.is_use='Y' ";
        Map<String, Object> paras = new HashMap<>();
        if (StringUtils.isNotBlank(query)) {
            sql += " and (upper(g.form_Name) like upper(#query#) or upper(g.form_code) like upper(#query#)) ";
            paras.put("query", "%" + query + "%");
        }
        sql += " order by g.id";
        return bSqlHelper.serachBySql(sql, paras, ComboxNode.class);
    }

    /**
     * Lists the visible active items of a form as combo nodes whose value is the placeholder
     * ${item.<html name>}. These match the display templates that chooser items render with the
     * loaded record bound as item.
     */
    public List<ComboxNode> getPanelItem(String formCode, String query) {
        String sql = "select t.item_id id ,concat('$','{item.',t.item_htmlname,'}') value,t.item_label text " +
                "from GEN_PANEL_ITEM t where exists " +
                "(select 1 from gen_form_panel p,gen_form f where f.form_code=#formCode# and p.form_id=f.id and f.is_use='Y' and p.panel_id=t.PANEL_ID )" +
                "and t.hidden='0' and t.is_use='Y'";
        Map<String, Object> paras = new HashMap<>();
        if (StringUtils.isNotBlank(query)) {
            sql += " and (upper(t.item_htmlname) like upper(#query#) or upper(t.item_label) like upper(#query#))";
            paras.put("query", "%" + query + "%");
        }
        paras.put("formCode", formCode);
        sql += " order by t.DISPLAY_NO,ITEM_ID";
        return bSqlHelper.serachBySql(sql, paras, ComboxNode.class);
    }

    /**
     * Pages the current user's workflow drafts through a named statement. createDate and flowname
     * are only bound when non-empty, and flowname is upper-cased inside percent signs. page goes
     * to PageRequest.of unchanged, which counts from zero.
     */
    public LayuiPageObject<Map<String, Object>> queryMyFlowDrafts(int page, int limit, String createDate, String flowname) {
        Map<String, Object> paras = new HashMap<>();
        if (!StringUtils.isEmpty(createDate)) {
            paras.put("createDate", createDate);
        }
        if (!StringUtils.isEmpty(flowname)) {
            paras.put("flowname", "%" + flowname.toUpperCase() + "%");
        }

        return bSqlHelper.serachLayuiPage("business.workflow.common.getMyFlowDrafts", paras, PageRequest.of(page, limit));
    }

    /**
     * Builds a readable title from the form's items flagged IS_TITLE, in display order. The record
     * is fetched from the form's load URL, each value becomes text by item type, and the texts are
     * joined with -. A blank form code, a null id, no title items or any failed HTTP call returns
     * null.
     */
    public String getFlowTitle(String formCode, String mainId) {
        if (StringUtils.isBlank(formCode) || mainId == null) {
            return null;
        }
        String sql = "select i.*\n" +
                "  from GEN_FORM f, GEN_FORM_PANEL P, GEN_PANEL_ITEM I\n" +
                " where P.FORM_ID = F.ID\n" +
                "   AND I.PANEL_ID = P.PANEL_ID\n" +
                "   AND P.IS_USE = 'Y'\n" +
                "   AND I.IS_USE = 'Y'\n" +
                "   AND f.form_code = #formCode#\n" +
                "   and f.is_use = 'Y'\n" +
                "   AND I.IS_TITLE = 'Y'\n" +
                "\torder by i.display_no \n";
        Map<String, Object> paras = new HashMap<>();
        paras.put("formCode", formCode);
        List<GenPanelItem> list = bSqlHelper.serachBySql(sql, paras, GenPanelItem.class);
        GenForm form = findGenFormByCode(formCode);
        if (list.isEmpty()) {
            return null;
        } else {
            String loadurl = form.getLoaddataUrl().indexOf("?") > 0 ? form.getLoaddataUrl() + "&id=" + mainId :
                    form.getLoaddataUrl() + "?id=" + mainId;
            JSONObject objectdata;
            try {
                // Uses the request and response bound to the current thread, so this must run
                // inside a web request.
                objectdata = (JSONObject) SysUtils.sendHttp(((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest(),
                        ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getResponse(), loadurl);
            } catch (Exception e) {
                return null;
            }

            StringBuffer title = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                GenPanelItem item = list.get(i);
                String t = Objects.toString(objectdata.get(item.getItemHtmlname()), null);
                // Department ids become names, and money keeps the item's decimal places with
                // half-up rounding, so 12.345 with 2 decimals gives 12.35. Employee ids become
                // account names, and dictionary-style items with a dic code become dictionary
                // text.
                if (BuildType.ITEM_DEPTCHOOSEBOX.equals(item.getItemType())) {
                    t = StringUtils.isNotBlank(t) ? basDeptService.findByDeptId(Long.parseLong(t)).getDeptName() : t;
                } else if (BuildType.ITEM_MONEYBOX.equals(item.getItemType())) {
                    if (t != null) {
                        BigDecimal money = new BigDecimal(t);
                        t = money.setScale(item.getItemDecimal().intValue(), RoundingMode.HALF_UP).toString();
                    }
                } else if (("-" + BuildType.ITEM_EMPCHOOSEBOX).equals(item.getItemType())
                        || BuildType.ITEM_EMPCHOOSEBOX.equals(item.getItemType())
                        || BuildType.ITEM_EMPCHOOSEBOX.equals(item.getItemType())) {
                    t = basEmpAccountService.queryEmpAccountByIds(t);
                } else if (BuildType.ITEM_DICBOX.equals(item.getItemType()) ||
                        BuildType.ITEM_DICRADIOBOX.equals(item.getItemType()) ||
                        BuildType.ITEM_DICCHECKBOX.equals(item.getItemType()) ||
                        BuildType.ITEM_OTHERRADIOBOX.equals(item.getItemType()) ||
                        BuildType.ITEM_OTHERCHECKBOX.equals(item.getItemType())) {
                    if (item.getDicCode() != null) {
                        t = commonService.getDicText(item.getDicCode(), t);
                    }
                } else if (BuildType.ITEM_COMBOBOX.equals(item.getItemType())) {
                    // Combo values are replaced by the text of the option whose value equals them
                    // exactly; unmatched values stay as stored.
                    String cbpara = "formcode=" + formCode + "&id=" + mainId;
                    String combourl = item.getComboUrl().indexOf("?") > 0 ? item.getComboUrl() + "&" + cbpara :
                            item.getComboUrl() + "?" + cbpara;
                    Object combodata;
                    try {
                        combodata = SysUtils.sendHttp(((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest(),
                                ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getResponse(), combourl);
                    } catch (Exception e) {
                        return null;
                    }
                    JSONArray array = JSONArray.parseArray(JSON.toJSONString(combodata));

                    for (int j = 0; j < array.size(); j++) {
                        JSONObject jsonObject = array.getJSONObject(j);
                        if (jsonObject.getString("value").equals(t)) {
                            t = jsonObject.getString("text");
                            break;
                        }
                    }
                } else if ((BuildType.ITEM_CHOOSEBOX.equals(item.getItemType())
                        || BuildType.ITEM_PROCHOOSEBOX.equals(item.getItemType()) ||
                        BuildType.ITEM_CONORGCHOOSEBOX.equals(item.getItemType()) ||
                        ("-" + BuildType.ITEM_CONORGCHOOSEBOX).equals(item.getItemType()))
                        && StringUtils.isNoneBlank(item.getFormCode(), item.getDisplayField())) {
                    // Choosers bound to another form load that record and read the field named
                    // inside the display template, so ${item.name} reads name. The field name is
                    // found by stripping ${item. and } from the template.
                    GenForm filedform = findGenFormByCode(item.getFormCode());
                    String filedloadurl = filedform.getLoaddataUrl().indexOf("?") > 0 ?
                            filedform.getLoaddataUrl() + "&id=" + t :
                            filedform.getLoaddataUrl() + "?id=" + t;
                    JSONObject cbdata;
                    try {
                        cbdata = (JSONObject) SysUtils.sendHttp(((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest(),
                                ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getResponse(), filedloadurl);
                    } catch (Exception e) {
                        return null;
                    }
                    t = Objects.toString(cbdata.get(item.getDisplayField().replace("${item.", "").replace("}", "")), null);
                }
                // The separator is written for every item after the first, even when its text is
                // null, so values A, null, C give A--C.
                if (i > 0) {
                    title.append("-");
                }
                if (StrKit.notNull(t)) {
                    title.append(t);
                }
            }
            // Tabs, carriage returns and newlines are removed from the joined title.
            return title.toString().replaceAll("\\t|\\r|\\n", "");
        }
    }

    /**
     * Duplicates a form with its panels, active items and active file slots under new ids. The
     * form copy keeps every property, gets a null id and the code suffix _clone (LEAVE becomes
     * LEAVE_clone), and is saved first so its id can go on the panel copies. Each panel copy is
     * saved before its items or files so they can point at its new id.
     */
    public GenForm copyGenForm(String id) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        GenForm entity = genformDao.findById(id).get();
        GenForm clonebean = (GenForm) BeanUtils.cloneBean(entity);
        clonebean.setId(null);
        clonebean.setFormCode(clonebean.getFormCode() + "_clone");
        saveGenForm(clonebean);
        List<GenFormPanel> panellist = formPanelService.findByFormID(id);
        for (GenFormPanel panel : panellist) {
            GenFormPanel clonepanel = (GenFormPanel) BeanUtils.cloneBean(panel);
            clonepanel.setPanelId(null);
            clonepanel.setFormId(clonebean.getId());
            formPanelService.saveGenFormPanel(clonepanel);
            // Only form and tab form panels copy items, and only file and tab file panels copy
            // file slots; other panel types copy just the panel row.
            if (panel.getPanelType().equals(BuildType.PANEL_FORM) || panel.getPanelType().equals(BuildType.PANEL_TAB_FORM)) {
                List<GenPanelItem> itemlist = panelItemDao.findByPanelIdAndIsUseOrderByDisplayNo(panel.getPanelId(), "Y");
                List<GenPanelItem> cloneitemlist = new ArrayList<>(itemlist.size());
                for (GenPanelItem item : itemlist) {
                    GenPanelItem cloneitem = (GenPanelItem) BeanUtils.cloneBean(item);
                    cloneitem.setItemId(null);
                    cloneitem.setPanelId(clonepanel.getPanelId());
                    cloneitemlist.add(cloneitem);
                }
                panelItemDao.saveAll(cloneitemlist);
            } else if (panel.getPanelType().equals(BuildType.PANEL_FILE) || panel.getPanelType().equals(BuildType.PANEL_TAB_FILE)) {
                List<GenPanelFile> filelist = genpanelfileDao.findByPanelIdAndIsUseOrderByDisplayNo(panel.getPanelId(), "Y");
                List<GenPanelFile> clonefilelist = new ArrayList<>(filelist.size());
                for (GenPanelFile file : filelist) {
                    GenPanelFile clonefile = (GenPanelFile) BeanUtils.cloneBean(file);
                    clonefile.setPanelFileId(null);
                    clonefile.setPanelId(clonepanel.getPanelId());
                    clonefilelist.add(clonefile);
                }
                genpanelfileDao.saveAll(clonefilelist);
            }
        }

        return clonebean;
    }

    /**
     * Effective flow code for the logged-in user's organisation: the per-org GenFormFlow's code
     * when one exists, else the form's own code.
     */
    public String getFlowCodeByFormCode(String formCode) {
        GenForm form = findGenFormByCode(formCode);
        GenFormFlow flow = genFormFlowService.findByFormIdAndApplyOrgs(form.getId(), null,
                SysUtils.getLoginUser().getOrgid().toString());
        String flowCode = form.getFlowCode();
        if (flow != null) {
            flowCode = flow.getFlowCode();
        }
        return flowCode;
    }

    /**
     * Creates an active form from a table description, with one two-column panel of type 0 whose
     * items are generated from the table. The form code is the entity name, and the submit, load
     * and extra script paths derive from it. Entity Order gives /Order/saveOrder, /Order/findOrder
     * and /js/<viewpath>/OrderExtra.js.
     */
    public void genFormByTable(DBTable table, boolean proccess) {
        String formName;
        if (StringUtils.isNotBlank(table.getDescription())) {
            formName = table.getDescription();
        } else {
            formName = table.getTablename();
        }
        // Names longer than 25 characters are cut to their first 24, so a 30-character description
        // keeps 24.
        if (formName.length() > 25) {
            formName = formName.substring(0, 24);
        }
        GenForm form = new GenForm();
        form.setFormCode(table.getEntityName());
        form.setFormName(formName);
        form.setBusiTable(table.getTablename());
        form.setFormType("1");
        form.setIsApp("N");
        form.setSubmitUrl("/" + table.getEntityName() + "/save" + table.getEntityName());
        form.setLoaddataUrl("/" + table.getEntityName() + "/find" + table.getEntityName());
        form.setExtraJsUrl("/js/" + table.getViewpath() + "/" + table.getEntityName() + "Extra.js");
        form.setIsUse("Y");
        saveGenForm(form);
        GenFormPanel panel = new GenFormPanel();
        panel.setPanelTitle("表单面板");
        panel.setFormColnum(2L);
        panel.setPanelType("0");
        panel.setIsUse("Y");
        panel.setDisplayNo(1L);
        panel.setFormId(form.getId());
        // The panel is saved before item generation so that its id exists for the generated items.
        formPanelService.saveGenFormPanel(panel);
        genpanelitemService.genPanelItemByTable(table, panel.getPanelId());
    }

    /**
     * Bill files for a form record, without a panel-file filter.
     */
    public List<DocFormFile> findBillFileList(String formCode, String pkId, String fileNature) {
        return findBillFileList(formCode, pkId, fileNature, null);
    }

    /**
     * Lists a record's stored files across the form's bill panel slots, found by a named query.
     * Optional filters by file nature and panel-file id are comma lists of numbers; 1,2 becomes
     * [1, 2]. A blank form code or key returns null, and the text null counts as no filter.
     */
    public List<DocFormFile> findBillFileList(String formCode, String pkId, String fileNature, String panelFileIds) {
        Map<String, Object> params = new HashMap<>();
        if (StringUtils.isEmpty(formCode))
            return null;
        params.put("formCode", formCode);
        if (StringUtils.isEmpty(pkId))
            return null;
        params.put("pkId", pkId);
        if (!StringUtils.isEmpty(fileNature) && !"null".equals(fileNature))
            params.put("fileNature", ListUtils.stringToListWithLong(fileNature));
        if (!StringUtils.isEmpty(panelFileIds) && !"null".equals(panelFileIds))
            params.put("panelFileIds", ListUtils.stringToListWithLong(panelFileIds));
        GenForm form = new GenForm();
        List<GenForm> forms = genformDao.findByFormCodeAndIsUse(formCode, "Y");
        // The placeholder GenForm is replaced by the first active form. With no active form, its
        // id stays null for the file lookups.
        if (form != null && forms.size() > 0)
            form = forms.get(0);
        List<GenPanelFile> GenPanelFiles = bSqlHelper.getList("gen.GenForm.findBillPanelByFormCode", params, GenPanelFile.class);
        List<DocFormFile> list = new ArrayList<>();
        for (GenPanelFile file : GenPanelFiles) {
            List<DocFormFile> listFormFileByPK = docFormFileService.listFormFileByPK(form.getId(), file.getFileTypeId(), pkId);
            if (listFormFileByPK != null && listFormFileByPK.size() > 0)
                list.addAll(listFormFileByPK);
        }
        return list;
    }

    /**
     * Like getPanelItem, but the value is the item id and hidden items are included.
     */
    public List<ComboxNode> getPanelItemCom(String formCode, String query) {
        String sql = "select t.item_id id ,t.item_id value,t.item_label text " +
                "from GEN_PANEL_ITEM t where exists " +
                "(select 1 from gen_form_panel p,gen_form f where f.form_code=#formCode# and p.form_id=f.id and f.is_use='Y' and p.panel_id=t.PANEL_ID ) and t.is_use='Y'";
        Map<String, Object> paras = new HashMap<>();
        if (StringUtils.isNotBlank(query)) {
            sql += " and (upper(t.item_htmlname) like upper(#query#) or upper(t.item_label) like upper(#query#))";
            paras.put("query", "%" + query + "%");
        }
        paras.put("formCode", formCode);
        sql += " order by t.DISPLAY_NO,ITEM_ID";
        return bSqlHelper.serachBySql(sql, paras, ComboxNode.class);
    }

    public String getFormBorder() {
        return formBorder;
    }

    /**
     * Turns an id into a JavaScript literal for generated click handlers. Digit-only text stays
     * bare, so 42 gives 42; anything else is escaped and quoted, so a-1 gives "a-1".
     */
    private static String jsValue(String value) {
        if (StringUtils.isNumeric(value)) {
            return value;
        }
        return "\"" + StringEscapeUtils.escapeEcmaScript(value) + "\"";
    }

    public void setFormBorder(String formBorder) {
        this.formBorder = formBorder;
    }

    /**
     * Returns the rows of the named statement business.fm.FmApplyForm.getFields1 for the form
     * code.
     */
    public Object getFields(String fromCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("formCode", fromCode);
        return bSqlHelper.getMapList("business.fm.FmApplyForm.getFields1",params);
    }

    /**
     * Html name of a title item of the form, or an empty string when there is none. The query has
     * no ORDER BY, so with several title items the database decides which comes first.
     */
    public String getTitle(String fromCode) {
        String sql = "select i.*\n" +
                "  from GEN_FORM f, GEN_FORM_PANEL P, GEN_PANEL_ITEM I\n" +
                " where P.FORM_ID = F.ID\n" +
                "   AND I.PANEL_ID = P.PANEL_ID\n" +
                "   AND P.IS_USE = 'Y'\n" +
                "   AND I.IS_USE = 'Y'\n" +
                "   AND f.form_code = #formCode#\n" +
                "   and f.is_use = 'Y'\n" +
                "   AND I.IS_TITLE = 'Y'\n";
        Map<String, Object> paras = new HashMap<>();
        paras.put("formCode", fromCode);
        List<GenPanelItem> list = bSqlHelper.serachBySql(sql, paras, GenPanelItem.class);
        if (list.isEmpty()) {
            return "";
        } else {
            return list.get(0).getItemHtmlname();
        }
    }
}
