/*
 * Serves the pages and JSON endpoints for information content items: paged lists, save with
 * publish scope and an optional workflow start, edit and detail forms, a preview that records
 * reads, and home-page list and picture widgets. Most handlers read the logged-in user's account,
 * org and dept through getLoginUser and pass them to GmInfoContentService, which does the querying
 * and persisting. A save stamps audit fields, may archive a history copy when an existing item
 * reaches workflow status 3, stores content with its files, rebuilds the publish scope rows and
 * may fire a notice event. View handlers fill the Spring Model and return template paths, while
 * @ResponseBody handlers return JsonMsg, PageObject or entities serialized directly.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.GmInfoReadDao;
import com.dorreria.base.entity.GmInfoContent;
import com.dorreria.base.entity.GmInfoPraise;
import com.dorreria.base.entity.GmInfoPublishScope;
import com.dorreria.base.entity.GmInfoRead;
import com.dorreria.base.service.BasEmpService;
import com.dorreria.base.service.GmInfoCommentService;
import com.dorreria.base.service.GmInfoContentService;
import com.dorreria.base.service.GmInfoPraiseService;
import com.dorreria.base.service.GmInfoPublishScopeService;
import com.dorreria.base.service.GmInfoReadService;
import com.dorreria.base.service.GmInfoTypeService;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.doc.service.DocFileVersionService;
import com.dorreria.workflow.service.FlowUtilService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Mapped under /GmInfoContent; getLoginUser comes from BaseController and is read again on each
 * call rather than cached in a field.
 */
@Controller
@RequestMapping("/GmInfoContent")
public class GmInfoContentController extends BaseController{

    /**
     * Holds per-item scope rows, which saveGmInfoContent deletes and recreates and
     * delGmInfoContent deletes.
     */
    @Autowired
    private GmInfoPublishScopeService gmInfoPublishScopeService;


    @Autowired
    private GmInfoContentService gminfocontentService;

    @Autowired
    private FlowUtilService flowUtilService;
    @Autowired
    private GmInfoReadService gmInfoReadService;

    /**
     * Used only to flush pending writes in previewGmInfoContent before read lists are queried.
     */
    @Autowired
    private GmInfoReadDao gmInfoReadDao;
    
    @Autowired
    private GmInfoTypeService gminfotypeService;
    
    /**
     * Turns the document file version id stored in picUrl into the original file name shown on the
     * form.
     */
    @Autowired
    private DocFileVersionService docFileVersionService;

    @Autowired
    private BasEmpService basEmpService;

    @Autowired
    private GmInfoPraiseService gmInfoPraiseService;

    @Autowired
    private GmInfoCommentService gmInfoCommentService;

    /**
     * 分页
     *
     * @param request 当前页面请求
     * @param page 当前页
     * @param rows 页数
     * @param sort 排序字段
     * @param order 递增递减
     * @return PageObject
     */
    @RequestMapping(value = "/pageGmInfoContent", method = RequestMethod.POST)
    @ResponseBody
    public Object pageGmInfoContent(HttpServletRequest request, Long flowDone, String keyWord, Boolean myPublish,
                                    @RequestParam(value = "search", defaultValue = "") String search,
                                    @RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows,
                                    String sort, String order,
                                    Long infoTypeId, @RequestParam(value = "contentTitle", defaultValue = "") String contentTitle,
                                    @RequestParam(value = "publishPerson", defaultValue = "") String publishPerson, String publishStart, String publishEnd,
                                    String query){
		// Only the account id comes from the session; all filtering, including flowDone and
		// myPublish, is done inside PageAll.
		Long accountid = getLoginUser(request).getAccountid();
   		return gminfocontentService.PageAll(flowDone, search, query, page, rows, sort, order, accountid, infoTypeId, contentTitle, publishPerson, publishStart, publishEnd,keyWord,myPublish);  
    }


    /**
     * 分页
     *
     * @param request 当前页面请求
     * @param page 当前页
     * @param rows 页数
     * @param sort 排序字段
     * @param order 递增递减
     * @return PageObject
     */
    @RequestMapping(value = "/pageHistoryGmInfoContent", method = RequestMethod.POST)
    @ResponseBody
    public Object pageHistoryGmInfoContent(HttpServletRequest request, Long infoId,
                                           @RequestParam(value = "search", defaultValue = "") String search,
                                           @RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows,
                                           String sort, String order,
                                           Long infoTypeId, @RequestParam(value = "contentTitle", defaultValue = "") String contentTitle,
                                           @RequestParam(value = "publishPerson", defaultValue = "") String publishPerson, String publishStart, String publishEnd,
                                           String query){
        Long accountid = getLoginUser(request).getAccountid();
        // Lists the history versions of one item, identified by infoId.
        return gminfocontentService.PageHistory(search, query, page, rows, sort, order, infoId);
    }

    @RequestMapping("/findGmInfoContent")
    @ResponseBody
    public Object findGmInfoContent(Long id){
        GmInfoContent entity= gminfocontentService.findGmInfoContent(id);
        return entity;
    }

    /**
     * 保存信息内容
     *
     * @param request 当前页面请求
     * @param entity 实例参数
     * @return JsonMsg
     * @throws GEPSBisException 如果有异常
     */
    @RequestMapping("/saveGmInfoContent")
    @ResponseBody
    public Object saveGmInfoContent(HttpServletRequest request, GmInfoContent entity, FormFileBean formfile, String formcode, String isApprove, String flowCode, Long bussinessId) throws GEPSBisException {

        JsonMsg msg = new JsonMsg();

        // Status 3 drives the publishing steps in this method; for a non-preview save (isYulan
        // null or "N") at status 3 without a publish date, the current time is used.
        if(entity.getWorkflowStatus()!=null&&entity.getWorkflowStatus()==3L&&(entity.getIsYulan()==null||"N".equals(entity.getIsYulan())))
        {
        if( entity.getPublishDate() == null  )
        {
            entity.setPublishDate( new Date() );
        }
         }
        // The editor body arrives as the raw "text" parameter and replaces content only when
        // non-empty, so an empty value leaves the bound content as it was.
        String text = request.getParameter("text");
        if(StringUtils.isNotEmpty(text)){
            entity.setContent(text);
        }

        // Modify audit fields and isUse "Y" are set on every save, new or existing.
        entity.setModifyAccount( this.getLoginUser(request).getAccountid() );
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        // bussinessId overwrites the entity's value only when supplied.
        if(bussinessId!=null)
        {
            entity.setBussinessid(bussinessId);
        }
        // A null infoId means a new item; otherwise the stored row is loaded below.
        if( entity.getInfoId() == null )
        {
            entity.setIsHistory("N");
            if( entity.getWorkflowStatus() != null && entity.getWorkflowStatus().intValue() == 3 )
            {
                // A new item saved at status 3 starts at version "1.0"; this publish date check
                // also covers preview saves, e.g. a new item with status 3 and isYulan "Y" skips
                // the block above but still gets today's date here.
                entity.setVersionNo( "1.0" );
                if( entity.getPublishDate() == null )
                {
                    entity.setPublishDate( new Date() );
                }
            }
            // Creator, publishing account and publishing dept all come from the session user.
            entity.setCreateAccount( this.getLoginUser(request).getAccountid() );
            entity.setCreateTime(new Date());
            entity.setPublishAccontId( this.getLoginUser(request).getAccountid() );
            entity.setPublishDeptId( this.getLoginUser(request).getDeptid() );
            if( entity.getWorkflowStatus() == null )
            {
                // A new item sent without a status gets SysContent.DEFAULT_STATUS.
                entity.setWorkflowStatus( SysContent.DEFAULT_STATUS );
            }

        }
        else
        {
            // For an existing item the creation audit fields are copied from the stored row, so
            // values bound from the request cannot replace them.
            GmInfoContent oe=gminfocontentService.findGmInfoContent(entity.getInfoId());
            entity.setCreateAccount(oe.getCreateAccount());
            entity.setCreateTime(oe.getCreateTime());
        }

        // Only an existing item reaching status 3 outside preview goes through saveHistoryData;
        // the object it returns replaces entity for the rest of the save.
        if(entity.getInfoId()!=null&&entity.getWorkflowStatus()!=null&&entity.getWorkflowStatus().intValue()==3&&(entity.getIsYulan()==null||"N".equals(entity.getIsYulan()))){
            entity=  gminfocontentService.saveHistoryData(entity);
        }

        // 这里将文件和业务一起保存
        entity = gminfocontentService.saveGmInfoContent(entity,formfile,formcode);
        // A process is started only when isApprove is "Y" and the saved item has no processinstid,
        // keyed by the table name GM_INFO_CONTENT and infoId, so a resubmitted item that already
        // has one does not start another.
        if( "Y".equals( isApprove ) )
        {
            if (entity.getProcessinstid() == null) {
                flowUtilService.createAndStartProcess(getLoginUser(request).getAccountid(), flowCode, "GM_INFO_CONTENT", entity.getInfoId());

            }
        }

        // Scope rows are rebuilt from scratch on each save: all are deleted first, so an empty
        // publishScope leaves the item with none.
        gmInfoPublishScopeService.deleteByInfoId(entity.getInfoId());
        if( !StringUtils.isEmpty( entity.getPublishScope() ) )
        {
            // publishScope is a comma list of "type:id" pairs, e.g. "A:12,B:7" gives two rows
            // (userType A, userId 12 and userType B, userId 7); a pair without a colon throws
            // ArrayIndexOutOfBoundsException and a non-numeric id throws NumberFormatException,
            // after the content has already been saved above.
            String[] ids = entity.getPublishScope().split( "," );
            for( String id : ids )
            {
                GmInfoPublishScope info = new GmInfoPublishScope();
                String[] idArray = id.split( ":" );
                info.setInfoId( entity.getInfoId() );
                info.setUserType( idArray[0] );
                info.setUserId( Long.parseLong( idArray[1] ) );
                info.setModifyAccount( SysUtils.getLoginUser().getAccountid() );
                info.setModifyTime( new Date() );
                info.setIsUse( "Y" );
                info.setCreateAccount( SysUtils.getLoginUser().getAccountid() );
                info.setCreateTime( new Date() );
                gmInfoPublishScopeService.saveGmInfoPublishScope( info );
            }

        }
        // The notice event is sent only at status 3 with isNotice "Y", and after the scope rows
        // have been written.
        if( entity.getWorkflowStatus() != null && entity.getWorkflowStatus().intValue() == 3 ){
            if( "Y".equals( entity.getIsNotice() ) ){
                // 发送消息
                gminfocontentService.publishEvent( entity.getInfoId() );
            }
        }

        // The "content" entry is removed, so the JSON reply carries the item's details without its
        // body text.
        Map<String, Object> map = gminfocontentService.findGmInfoContentInfo(entity.getInfoId());
        map.remove("content");
        msg.setO(map);

        return msg;
    }

    /**
     * 删除
     *
     * @param id 信息id
     * @return JsonMsg
     */
    @RequestMapping("/delGmInfoContent")
    @ResponseBody
    public Object delGmInfoContent(Long id){
        // Scope rows are removed before the item itself.
        gmInfoPublishScopeService.deleteByInfoId(id);
        gminfocontentService.delGmInfoContent(id);
        return new JsonMsg();
    }

    @RequestMapping("/toContentFormView")
    public Object toContentFormView(HttpServletRequest request,Model model, Long id, String type){
        // Only the types WPS and WORD map to the office document view; any other type, including
        // null, returns an empty view name.
        if("WPS".equals(type) || "WORD".equals(type))
        {
            return "/doc/iweboffice/OpenAndSave_Word";
        }
        else
        {
            return "";
        }

    }

    @RequestMapping("/viewGmInfoContent")
    public Object viewGmInfoContent(HttpServletRequest request,Model model,Long id,  Boolean isdetail){
        // When id is given the loaded entity replaces this object, so these praise and comment
        // defaults apply only to a blank form.
        GmInfoContent gmInfoContent =new GmInfoContent();
        /*默认所有信息都允许点赞和评论*/
        gmInfoContent.setCanPraise("Y");
        gmInfoContent.setCanComment("Y");
        if(id!=null){
            gmInfoContent = gminfocontentService.findGmInfoContent(id);
            Map<String, Object> map = gminfocontentService.findGmInfoContentInfo(id);
            model.addAttribute("map", map);
            if (StringUtils.isNotEmpty(gmInfoContent.getPicUrl())) {
                // picUrl holds a numeric file version id; a non-numeric value throws
                // NumberFormatException.
                model.addAttribute("picName", docFileVersionService.findDocFileVersion(Long.parseLong(gmInfoContent.getPicUrl())).getOriginalName());
            }
        }
        model.addAttribute("entity",gmInfoContent);
        model.addAttribute("isdetail", isdetail);
        // Any non-null isdetail, even false, selects the detail template.
        if(isdetail!=null){
            return "/business/gm/GmInfoContentformDtl";
        }else{
            return "/business/gm/GmInfoContentform";
        }
    }

    @RequestMapping("/previewGmInfoContent")
    public Object previewGmInfoContent(HttpServletRequest request,Model model,Long id){
        GmInfoContent gmInfoContent =new GmInfoContent();
        if(id!=null) {
            gmInfoContent = gminfocontentService.findGmInfoContent(id);
            // Each preview of an existing id stores a read record with source "PC" and the current
            // time, before the format check, so URL items are counted as read too.
            GmInfoRead read = new GmInfoRead();
            read.setAccountId(this.getLoginUser(request).getAccountid());
            read.setInfoId(gmInfoContent.getInfoId());
            read.setInfoSource("PC");
            read.setOrgId(this.getLoginUser(request).getOrgid());
            read.setReadDate(new Date());
            gmInfoReadService.saveGmInfoRead(read);
            if ("URL".equals(gmInfoContent.getContentFormat())) {
                if (gmInfoContent.getContent().contains("http")) {
                    return "redirect:" + gmInfoContent.getContent().replace("<p>", "").replace("</p>", "");
                } else {
                    return "redirect:http://" + gmInfoContent.getContent().replace("<p>", "").replace("</p>", "");
                }
            }
            Map<String, Object> map = gminfocontentService.findGmInfoContentInfo(id);
            // The file list attribute is added only when the item has attached files.
            if (!gmInfoContent.getPanelfilelist().isEmpty()) {
                model.addAttribute("fileList", gmInfoContent.getPanelfilelist());
            }
            // Objects.toString with a default turns a missing or null value into "Y" and any other
            // value into its string form.
            map.put("isReadingPeople",Objects.toString(map.get("isReadingPeople"),"Y"));
            map.put("isReleasePeople",Objects.toString(map.get("isReleasePeople"),"Y"));
            model.addAttribute("entity", map);

            //点赞与收藏
            GmInfoPraise praise = gmInfoPraiseService.findPraiseDataByInfoId(this.getLoginUser(request).getAccountid(), id, "1");
            model.addAttribute("praise", praise);
            // Same lookup as the praise above, with type "2" instead of "1", for the current
            // account and item.
            GmInfoPraise collect = gmInfoPraiseService.findPraiseDataByInfoId(this.getLoginUser(request).getAccountid(), id, "2");
            model.addAttribute("collect", collect);
            //点赞数
            int praiseCount = gmInfoPraiseService.findPraiseCountByInfoId(id);
            model.addAttribute("praiseCount", praiseCount);

            //评论数
            int commentCount = gmInfoCommentService.findCommentCount(id);
            model.addAttribute("commentCount", commentCount);

            /*信息查阅*/
            if("Y".equals(gmInfoContent.getExternalOa())){
            }
            // Pending writes are flushed so the read record saved at the start of this method is
            // included in the lists queried next.
            gmInfoReadDao.flush();
            List<Map<String, Object>> list = gmInfoReadService.getReadList(gmInfoContent.getInfoId());
            List<Map<String, Object>> listPerson = gmInfoReadService.getReadPersonList(gmInfoContent.getInfoId());
            model.addAttribute("readList", list);
            // Both counts are taken from the sizes of the returned lists, not from separate
            // queries.
            model.addAttribute("readNum", list.size());
            model.addAttribute("listPerson", listPerson);
            model.addAttribute("listPersonNum", listPerson.size());

            /*关联流程数*/
            int connectFlowCount = gmInfoReadService.findConnectFlowCount(gmInfoContent.getInfoId(),"GmInfoContent");
            // Linked flow count is looked up with the key "GmInfoContent".
            model.addAttribute("connectFlowCount", connectFlowCount);


        }
        return "/business/gm/content";
    }

    /**
     * 跳转至信息列表
     */

    @RequestMapping("/previewList")
    public Object previewList(HttpServletRequest request, Model model, Long typeId, String typeIds){
        Long accountId = this.getLoginUser(request).getAccountid();
        Long empId = this.getLoginUser(request).getEmp().getHrEmpId();
        model.addAttribute("typeId", typeId);
        model.addAttribute("typeIds", typeIds);
        model.addAttribute("searchContent",request.getParameter("searchContent"));
        // Counts from findCreateByAccountId and findCheckByAccountId for the current account are
        // shown on the list page.
        Integer createCount = gminfocontentService.findCreateByAccountId(accountId);
        model.addAttribute("createCount", createCount);
        Integer checkCount = gminfocontentService.findCheckByAccountId(accountId);
        model.addAttribute("checkCount", checkCount);
        return "/business/gm/list";
    }

    /**
     * 跳转至高级查询界面
     */
    @RequestMapping("/gmInfoContentSearch")
    public  Object gmInfoContentSearch(HttpServletRequest request,Model model){
        Long accountid = this.getLoginUser(request).getAccountid();
        List<Map<String,Object>> infoTypeList = new ArrayList<Map<String, Object>>();
        Long orgid = this.getLoginUser(request).getOrgid();
        // Search types are filtered by the user's org only; the empty list created above is
        // replaced by this result.
        infoTypeList = gminfotypeService.getInfoTypeListForSearch(orgid);
        model.addAttribute("infoTypeList", infoTypeList);
        return "/business/gm/gmInfoContentSearch";
    }

    @RequestMapping("/findTypeList")
    @ResponseBody
    public Object findTypeList(HttpServletRequest request, String typeId){
        JsonMsg msg = new JsonMsg();
        Long accountId = this.getLoginUser(request).getAccountid();
        // Results depend on the caller's account, org and dept as well as on typeId.
        List<Map<String, Object>> list = gminfotypeService.getInfoTypeList(typeId, accountId, this.getLoginUser(request).getOrgid(), this.getLoginUser(request).getDeptid());
        msg.setO(list);
        return msg;
    }


    @RequestMapping("/findContentById")
    @ResponseBody
    public Object findContentById(HttpServletRequest request, String typeId, @RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, String search){
        JsonMsg msg = new JsonMsg();
        // Same user scoping as findTypeList, plus paging and a search string.
        List<Map<String, Object>> conList = gminfocontentService.findContentById(typeId, this.getLoginUser(request).getAccountid(),  this.getLoginUser(request).getOrgid(), this.getLoginUser(request).getDeptid(), page, rows, search);
        msg.setO(conList);
        return msg;
    }

    /**
     * 首页新闻公告部分
     *
     */
    @RequestMapping("/viewContentListByIds")
    public Object viewContentListByIds(Model model, HttpServletRequest request, String typeIds, String title){
        // Height defaults to 300px and maxsize is pixels divided by 46 with integer division, e.g.
        // 300px gives 6; a value that is not digits plus "px", such as "50%", throws
        // NumberFormatException.
        String contentHeight = request.getParameter("contentHeight");
        if(StringUtils.isBlank(contentHeight)){
            contentHeight = "300px";
        }
        model.addAttribute("contentHeight", contentHeight);
        model.addAttribute("maxsize", Integer.parseInt(contentHeight.replaceAll("px",""))/46);
        if(StringUtils.isNotBlank(typeIds)){
            // One map per typeId, in input order, with the type under "info" and its content list
            // under "list"; a non-numeric typeId throws NumberFormatException.
            List<Map<String, Object>> list = new ArrayList<>(typeIds.split(",").length);
            for(String typeId: typeIds.split(",")){
                Map<String, Object> map = new HashMap<>();
                List<Map<String, Object>> conList = gminfocontentService.findTenContentById(typeId,this.getLoginUser(request).getAccountid(),  this.getLoginUser(request).getOrgid(), this.getLoginUser(request).getDeptid());
                map.put("info", gminfotypeService.findGmInfoType(Long.parseLong(typeId)));
                map.put("list", conList);
                list.add(map);
            }
            // A page of size 1 is fetched only for its total across all typeIds.
            PageObject<Map<String,Object>> mapPageObject=gminfocontentService.pageTenContentById(typeIds,this.getLoginUser(request).getAccountid(),  this.getLoginUser(request).getOrgid(), this.getLoginUser(request).getDeptid(), 1, 1);
            // The current time in milliseconds is passed as prefix, so it differs on each render.
            model.addAttribute("prefix", System.currentTimeMillis());
            model.addAttribute("total",mapPageObject.getTotal());
            model.addAttribute("contentHeight", contentHeight);
            model.addAttribute("typeIds", typeIds);
            model.addAttribute("infoList", list);
        }
        return "/space/model/newsAndNotice";
    }

    /**
     * 首页信息分页
     */
    @RequestMapping("/pageTenContent")
    @ResponseBody
      public  Object pageTenContent(HttpServletRequest request,Model model,String typeIds,int page,int rows){
          // page and rows are primitive ints without defaults, so a request missing either fails
          // parameter binding.
          return gminfocontentService.pageTenContentById(typeIds,this.getLoginUser(request).getAccountid(),  this.getLoginUser(request).getOrgid(), this.getLoginUser(request).getDeptid(), page, rows);
    }

    @RequestMapping("/pageTenContentApp")
    @ResponseBody
    public  Object pageTenContentApp(HttpServletRequest request,Model model,String infoTypeId,int page,int rows){
        // Same query as pageTenContent, but types come from the infoTypeId parameter.
        return gminfocontentService.pageTenContentById(infoTypeId,this.getLoginUser(request).getAccountid(),  this.getLoginUser(request).getOrgid(), this.getLoginUser(request).getDeptid(), page, rows);
    }

    /**
     * 首页图片新闻
     *
     */
    @RequestMapping("/findImgContent")
    public Object  findImgContent(Model model,String typeIds,String componentId,String contentHeight){
        // Up to 100 image items are loaded for the picture widget.
        List<Map<String, Object>> imgs=gminfocontentService.findImgContent(typeIds,100);
        model.addAttribute("infoList",imgs);
        if(StringUtils.isBlank(contentHeight)){
            contentHeight = "300px";
        }
        model.addAttribute("componentId", componentId);
        model.addAttribute("contentHeight", contentHeight);
        return "/space/model/picNews";
    }

    @RequestMapping("/pagePicNewsContent")
    @ResponseBody
    public Object pagePicNewsContent(Model model,String typeIds,int page,int rows){
        return gminfocontentService.findPicNewsContent(typeIds,page,rows);
    }
    @RequestMapping("/findPicNewsContent")
    public Object findPicNewsContent(Model model,String typeIds,String componentId,String contentHeight){
        if(StringUtils.isBlank(contentHeight)){
            contentHeight = "300px";
        }
        // Rows shown are (height - 30) / 40 with integer division, e.g. 300px gives 270 / 40 = 6;
        // an unparseable height keeps 10, and heights below 70px give 0.
        int limit=10;
        try{
             limit=(Integer.parseInt(contentHeight.replace("px",""))-30)/40;
        }catch (Exception e){
        }

        // The same limit sizes both the first text page and the picture list.
        PageObject<Map<String, Object>> page = gminfocontentService.findPicNewsContent(typeIds, 1,  limit);
        List<Map<String, Object>> imgs=page.getRows();
        List<Map<String, Object>> picNews=gminfocontentService.findImgContent(typeIds,limit);
        model.addAttribute("infoList",imgs);
        model.addAttribute("infoPicList",picNews);
        model.addAttribute("limit",limit);
        model.addAttribute("typeIds",typeIds);
        model.addAttribute("componentId", componentId);
        model.addAttribute("prefix", System.currentTimeMillis());
        model.addAttribute("total",page.getTotal());
        model.addAttribute("contentHeight", contentHeight);
        return "/space/model/picNewsContent";
    }

    @RequestMapping("/viewEdit")
    public Object viewEdit(HttpServletRequest request,Model model,Long id,  Boolean isdetail){
        GmInfoContent gmInfoContent =new GmInfoContent();
        if(id!=null){
            gmInfoContent = gminfocontentService.findGmInfoContent(id);
        }
        model.addAttribute("entity",gmInfoContent);
        model.addAttribute("isdetail", isdetail);
        return "/business/gm/editor";
    }

    @RequestMapping("/findAllBussinessId")
    @ResponseBody
    public Object findAllBussinessId(Long id){
        JsonMsg msg =  new JsonMsg();
        // The entity goes into the msg field of JsonMsg, not the o field the other handlers use.
        GmInfoContent entity= gminfocontentService.findGmInfoContentBussiness(id);
        msg.setMsg( entity );
        return msg;
    }

    @RequestMapping("/updateGmInfoContent")
    @ResponseBody
    public Object updateGmInfoContent(Long businessMainId){
        // Marks the item as status 3; unlike saveGmInfoContent it rebuilds no scope rows and sends
        // no notice.
        GmInfoContent entity = gminfocontentService.findGmInfoContent(businessMainId);
        entity.setWorkflowStatus(3L);
        // First publish (no date yet) gets version "1.0" and today's date; an already dated item
        // goes through saveHistoryData and its returned object is saved.
        if( entity.getPublishDate() == null )
        {
            entity.setVersionNo( "1.0" );
            entity.setPublishDate( new Date() );
        }
        else
        {
            entity = gminfocontentService.saveHistoryData( entity );
        }
        // The one-argument save is used, so no file or form code is passed.
        gminfocontentService.saveGmInfoContent(entity);
        return new JsonMsg( true, "提交成功" );
    }


    /**
     * 生成信息类型树
     */
    @RequestMapping("/findGmInfoTypeData")
    @ResponseBody
    public Object findGmInfoTypeData( @RequestParam(value = "pid", defaultValue = "0") Long pid ){
        // The type tree is wrapped in one unchecked root with id "0"; pid defaults to 0 and
        // selects the level whose children are loaded.
        List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
        ComBoxTreeNode root = new ComBoxTreeNode();
        List<ComBoxTreeNode> treelist = gminfocontentService.findGmInfoTypeData(pid);
        root.setId( "0" );
        root.setText("所有信息");
        root.setChecked( false );
        root.setChildren( treelist );
        list.add( root );
        return list;
    }
}
