/*
 * Serves the HTTP endpoints for space components under /GmSpaceComponentDefinition: paging,
 * lookup, save, delete, selection trees and rendered content pages. Each endpoint hands its work
 * to the definition service. Saving also rewrites the component's user links through the user
 * service. viewContentListByIds builds one map per requested ID from info types, component
 * definitions or reports, according to type. It puts the maps and shared display flags in the
 * model for the StandardComponent view.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.entity.GmSpaceComponentDefinition;
import com.dorreria.base.entity.GmSpaceComponentUser;
import com.dorreria.base.service.GmInfoTypeService;
import com.dorreria.base.service.GmSpaceComponentDefinitionService;
import com.dorreria.base.service.GmSpaceComponentUserService;
import com.dorreria.report.entity.ReportBase;
import com.dorreria.report.service.ReportBaseService;
import com.dorreria.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/GmSpaceComponentDefinition")
public class GmSpaceComponentDefinitionController extends BaseController {

    @Autowired
    private GmSpaceComponentDefinitionService gmspacecomponentdefinitionService;
    @Autowired
    private GmInfoTypeService gmInfoTypeService;
    @Autowired
    private GmSpaceComponentUserService gmSpaceComponentUserService;
    @Autowired
    private ReportBaseService reportBaseService;
    /**
     * 查询群空间组件
     * @param request
     * @return
     */
    @RequestMapping(value = "/pageGmSpaceComponentDefinition", method = RequestMethod.POST)
    @ResponseBody
    public Object pageGmSpaceComponentDefinition(HttpServletRequest request,@RequestParam(value = "search", defaultValue = "") String search,
            @RequestParam(value = "page", defaultValue = "1") int page,
            @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order,
            String componentName) {
        // The query string, paging, sort, order and name filter all go to the service unchanged.
        // When the client omits them, page defaults to 1 and rows to 50.
        return gmspacecomponentdefinitionService.PageAll(search,page,rows,sort,order,componentName);
    }

    /**
     * 根据组件ID查询群空间组件
     * @param id
     * @return
     */
    @RequestMapping("/findGmSpaceComponentDefinition")
    @ResponseBody
    public Object findGmSpaceComponentDefinition(Long id) {
        GmSpaceComponentDefinition entity = gmspacecomponentdefinitionService.findGmSpaceComponentDefinition(id);
        return entity;
    }

    /**
     * 群空间组件的新增与修改
     * @param entity
     * @return
     */
    @RequestMapping("/saveGmSpaceComponentDefinition")
    @ResponseBody
    public Object saveGmSpaceComponentDefinition(HttpServletRequest request,GmSpaceComponentDefinition entity,String userId_TEXT_,String userId) {
        JsonMsg msg = new JsonMsg();
        // Modifier, modify time and isUse "Y" are set on every save, whether the record is new or
        // already exists.
        entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        // A null componentId marks a new record, so only then are the creator and creation time
        // filled in. An update keeps the stored creator.
        if (entity.getComponentId() == null) {
            entity.setCreateAccount(getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }
        gmspacecomponentdefinitionService.saveGmSpaceComponentDefinition(entity);
        // All stored user links for the component are deleted and then rebuilt from userId. The
        // submitted list therefore replaces the assignments rather than adding to them, and an
        // empty userId leaves the component with no links.
        gmSpaceComponentUserService.deleteByComponentId(entity.getComponentId());
        if (!StringUtils.isEmpty(userId)) {
        	// userId is a comma-separated list of "type:id" pairs. For example, "A:12,B:5" makes
        	// two rows: type "A" with user 12, and type "B" with user 5. An entry with no colon
        	// throws ArrayIndexOutOfBoundsException, and a non-numeric id throws
        	// NumberFormatException.
        	for(String id : userId.split(",")){
        		GmSpaceComponentUser info = new GmSpaceComponentUser();
        		String[] idArray = id.split(":");
        		info.setComponentId(entity.getComponentId());
        		info.setUserType(idArray[0]);
        		info.setUserId(Long.parseLong(idArray[1]));
        		info.setModifyAccount(getLoginUser(request).getAccountid());
        		info.setModifyTime(new Date());
        		info.setIsUse("Y");
        		info.setCreateAccount(getLoginUser(request).getAccountid());
        		info.setCreateTime(new Date());
        		gmSpaceComponentUserService.saveGmSpaceComponentUser(info);
        	}
        }
        // The saved entity goes back to the client inside a JsonMsg, so the caller receives the
        // componentId of a newly created record.
        msg.setO(entity);
        return msg;
    }

    /**
     * 删除群空间组件信息
     * @param id
     * @return
     */
    @RequestMapping("/delGmSpaceComponentDefinition")
    @ResponseBody
    public Object delGmSpaceComponentDefinition(Long id) {
        return gmspacecomponentdefinitionService.delGmSpaceComponentDefinition(id);
    }

    /**
     * 查看组件
     * @param request
     * @param id
     * @param model
     * @return
     * @throws UnsupportedEncodingException
     */
    @RequestMapping(value = "/previewGmSpaceComponent")
        public String previewGmSpaceComponent(HttpServletRequest request, Long id, Model model) throws UnsupportedEncodingException {
        GmSpaceComponentDefinition gmSpaceComponentDefinition = gmspacecomponentdefinitionService.findGmSpaceComponentDefinition(id);
        model.addAttribute("spaceComponent",gmSpaceComponentDefinition);
        // componentId is appended with "&" if the link already has a "?", and with "?" otherwise.
        // For example, "/a?x=1" with ID 7 becomes "/a?x=1&componentId=7", and "/a" becomes
        // "/a?componentId=7". That address and the request go to SysUtils.GetHttpContent, whose
        // result is stored as content.
        model.addAttribute("content",SysUtils.GetHttpContent(request,gmSpaceComponentDefinition.getLinkAddress()
                + (gmSpaceComponentDefinition.getLinkAddress().indexOf("?")!=-1?"&":"?") +"componentId="+gmSpaceComponentDefinition.getComponentId()));
        return "business/gm/spaceComponentItem";
    }

    @RequestMapping("/spaceComponentTree")
    @ResponseBody
    public Object spaceComponentTree() {
        // The service's nodes are wrapped under one unchecked root node with id "0", and the
        // result is returned as a one-element list.
        List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
        ComBoxTreeNode root = new ComBoxTreeNode();
        List<ComBoxTreeNode> treelist = gmspacecomponentdefinitionService.spaceComponentTree();
        root.setId("0");
        root.setText("组件");
        root.setChecked(false);
        root.setChildren(treelist);
        list.add(root);
        return list;
    }

    @RequestMapping("/spaceComponentTreeFilter")
    @ResponseBody
    public Object spaceComponentTreeFilter(HttpServletRequest request) {
        List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
        ComBoxTreeNode root = new ComBoxTreeNode();
        // Same root wrapping as spaceComponentTree, but the service filters the nodes by the login
        // account ID and the fixed value 460.
        List<ComBoxTreeNode> treelist = gmspacecomponentdefinitionService.spaceComponentTreeFilter(getLoginUser(request).getAccountid(),460L);
        root.setId("0");
        root.setText("组件");
        root.setChecked(false);
        root.setChildren(treelist);
        list.add(root);
        return list;
    }

    @RequestMapping("/viewContentListByIds")
    public Object viewContentListByIds(Model model, HttpServletRequest request, String componentIds, String title, String contentHeight, String type, String typeIds) throws UnsupportedEncodingException {
        if (StringUtils.isNotBlank(componentIds)) {
            List<Map<String, Object>> contents = new ArrayList<>();
            boolean flag = false;
            // The caller's height is kept apart because the type 2 and type 3 branches may
            // overwrite contentHeight with a default.
            String givenHeight = contentHeight;
            for (String id : componentIds.split(",")) {
                // The height is reset to the caller's value on each pass. Without this, a default
                // taken for the first item, such as 380px, would carry over to every later item.
                contentHeight = givenHeight;
                Map<String, Object> mc = new HashMap<>();
                mc.put("id", UUID.randomUUID().toString());
                // Type 1 treats each ID as an info type and always sets flag and newFrame to true.
                if ("1".equals(type)) {
                    mc.put("linkAddress", "/GmInfoContent/viewContentListByIds?contentHeight=" + contentHeight + "&typeIds=" + id);
                    mc.put("moreAddress", "/GmInfoContent/previewList?typeId=" + id);
                    mc.put("title", gmInfoTypeService.findGmInfoType(Long.parseLong(id)).getTypeName());
                    model.addAttribute("newFrame", true);
                    flag = true;
                } else if ("2".equals(type)) {
                    GmSpaceComponentDefinition component = gmspacecomponentdefinitionService.findGmSpaceComponentDefinition(Long.parseLong(id));
                    if(StringUtils.isBlank(contentHeight)){
                        contentHeight = component.getComponentHeight() + "px";
                    }
                    // newFrame is written on every pass, so with several IDs the last item decides
                    // its value. Only openType "2" gives true.
                    if (component.getOpenType() != null && "2".equals(component.getOpenType())) {
                        model.addAttribute("newFrame", true);
                    }else{
                        model.addAttribute("newFrame", false);
                    }
                    mc.put("icon", component.getIcon());
                    mc.put("color", component.getColor());
                    mc.put("showStyle", component.getShowStyle());
                    mc.put("title", component.getComponentName());
                    mc.put("linkAddress", SysUtils.addParamars(component.getLinkAddress(), "contentHeight", contentHeight));
                    mc.put("moreAddress", component.getMoreAddress());
                    // flag becomes true as soon as any type 2 component has a showStyle other than
                    // "detail". Type 3 items never set it.
                    if (!flag && !"detail".equals(component.getShowStyle())) {
                        flag = true;
                    }
                } else if ("3".equals(type)) {
                    ReportBase report = reportBaseService.findReportBase(Long.parseLong(id));
                    if(StringUtils.isBlank(contentHeight)){
                        // 默认380px
                        contentHeight = "380px";
                    }
                    mc.put("title", report.getReportName());
                    mc.put("linkAddress", SysUtils.addParamars("/ReportBase/genReport?space=Y&showTitle=false&reportCode=" + report.getReportCode(), "contentHeight", contentHeight));
                    mc.put("moreAddress", "/ReportBase/genReport?reportCode=" + report.getReportCode());
                    model.addAttribute("newFrame", true);
                }
                // componentId is appended to every item's link. If type is not "1", "2" or "3", no
                // linkAddress was stored, and mc.get returns null, which makes toString throw
                // NullPointerException.
                mc.put("linkAddress", SysUtils.addParamars(mc.get("linkAddress").toString(), "componentId", id));
                mc.put("componentHeight",contentHeight);
                contents.add(mc);
            }
            // If no item set flag, the view gets the css class layui-card-none.
            if (!flag) {
                model.addAttribute("css","layui-card-none");
            }

            // more is true when at least one item has a non-empty moreAddress.
            model.addAttribute("more", !contents.stream().filter(map -> StringUtil.isNotEmpty(map.get("moreAddress"))).collect(Collectors.toList()).isEmpty());
            model.addAttribute("contents", contents);
        }
        // The title and timestamp are set even when componentIds is blank; in that case no
        // contents or more attributes are added.
        model.addAttribute("sapcetitle",title);
        model.addAttribute("tabstimestamp", System.currentTimeMillis());
        return "/space/model/StandardComponent";
    }

    @RequestMapping("/getSpaceComponentByCategory")
    @ResponseBody
    public List<Map<String, Object>> getSpaceComponentByCategory(String category) {
        return gmspacecomponentdefinitionService.getSpaceComponentByCategory(category);
    }

}
