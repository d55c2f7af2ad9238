/*
 * Spring MVC endpoints that place components on a space's home page and keep per-user custom
 * layouts of those components. Association rows are created, reordered, extended with more ids and
 * returned inside a JsonMsg, while view endpoints fill a Model and return a template name. When
 * components are added, their rendered content is fetched through SysUtils.GetHttpContent from one
 * of two internal list URLs, chosen by componentType: "1" means componentId is a comma-separated
 * list of info type ids, and other types resolve a component definition first. Custom layouts are
 * kept apart, keyed by the login account and space, and each save replaces them in full.
 */
package com.dorreria.base.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.util.ComboxNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.entity.GmInfoType;
import com.dorreria.base.entity.GmSpaceComponentAssociated;
import com.dorreria.base.entity.GmSpaceComponentCustom;
import com.dorreria.base.entity.GmSpaceComponentDefinition;
import com.dorreria.base.service.CommonService;
import com.dorreria.base.service.GmInfoTypeManagersService;
import com.dorreria.base.service.GmInfoTypeService;
import com.dorreria.base.service.GmSpaceComponentAssociatedService;
import com.dorreria.base.service.GmSpaceComponentCustomService;
import com.dorreria.base.service.GmSpaceComponentDefinitionService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 空间组件关联表 的controller
 *
 */

@Controller
@RequestMapping("/GmSpaceComponentAssociated")
public class GmSpaceComponentAssociatedController extends BaseController{

    /**
     * Loads, saves and deletes association rows, and runs the by-space, reference-count and
     * publish-scope lookups used below.
     */
    @Autowired
    private GmSpaceComponentAssociatedService gmspacecomponentassociatedService;

    /**
     * Supplies the dictionary combo entries for the component-type picker.
     */
    @Autowired
    private CommonService comService;

    @Autowired
    private GmSpaceComponentDefinitionService gmSpaceComponentDefinitionService;

    @Autowired
    private GmInfoTypeService gmInfoTypeService;

    /**
     * Used only to remove an info type's managers once the reference check in
     * countInfoTypeIsOrNotUse lets it through.
     */
    @Autowired
    private GmInfoTypeManagersService gmInfoTypeManagersService;

    /**
     * Stores per-user custom layouts, written only by the custom-homepage endpoints at the end of
     * the class.
     */
    @Autowired
    private GmSpaceComponentCustomService gmSpaceComponentCustomService;

    /**
    * 查找空间组件关联表
    */
    @RequestMapping(value = "/findGmSpaceComponentAssociated")
    @ResponseBody
    public Object findGmSpaceComponentAssociated (Long id) {
        JsonMsg msg = new JsonMsg();
        // Whatever the service returns for the id goes into the payload unchanged.
        GmSpaceComponentAssociated entity = gmspacecomponentassociatedService.findGmSpaceComponentAssociated(id);
        msg.setO(entity);
        return msg;
    }

    /**
    * 删除空间组件关联表
    */
    @RequestMapping(value = "/delGmSpaceComponentAssociated")
    @ResponseBody
    public Object delGmSpaceComponentAssociated (Long id) {
        // The delete result is not inspected, and an empty JsonMsg is returned either way.
        gmspacecomponentassociatedService.delGmSpaceComponentAssociated(id);
        return new JsonMsg();
    }

    /**
    * 保存空间组件关联表
    * @throws GEPSBisException
    */
    @RequestMapping(value = "/saveGmSpaceComponentAssociated")
    @ResponseBody
    public Object saveGmSpaceComponentAssociated (HttpServletRequest request,String dataStr,Long spaceId) throws GEPSBisException {
        JsonMsg msg = new JsonMsg();
        GmSpaceComponentAssociated entity = new GmSpaceComponentAssociated();
        // Every field is read with a String cast, so the client must send values such as squence
        // and componentHeight as JSON strings, because a JSON number fails the cast.
        JSONObject jsonObject = JSONObject.parseObject(dataStr);
        String associatedStr = (String)jsonObject.get("associated");
        // A missing or empty associated id leaves the key null, which decides the creation
        // stamping below; "" becomes null and "42" becomes 42L.
        entity.setAssociated(associatedStr == null || associatedStr.isEmpty() ? null : Long.valueOf(associatedStr));
        entity.setSpaceId(spaceId);
        entity.setComponentType((String)jsonObject.get("componentType"));
        entity.setComponentId((String)jsonObject.get("componentId"));
        // squence and componentHeight are required, since Long.parseLong throws
        // NumberFormatException on null or non-numeric text.
        entity.setSquence(Long.parseLong((String)jsonObject.get("squence")));
        entity.setDisplayName((String)jsonObject.get("displayName"));
        entity.setComponentWidth((String)jsonObject.get("componentWidth"));
        entity.setComponentHeight(Long.parseLong((String)jsonObject.get("componentHeight")));
        // Modification account and time are stamped on every save, for new and existing rows
        // alike.
        entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        // Creation account and time are filled only when no associated id came in.
        if(entity.getAssociated()==null){
            entity.setCreateAccount(getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }
        gmspacecomponentassociatedService.saveGmSpaceComponentAssociated(entity);
        msg.setO(entity);
        return msg;
    }

    /**
     * 管理空间首页
     */
    @RequestMapping(value = "/toGmSpaceComponentAssociatedPage")
    public String toGmSpaceComponentAssociatedPage(Long id, Model model) {
        // Without a space id the view still gets an empty dataList, so the template always has the
        // attribute.
        if (id != null) {
            // 查找 组件关联表列表
            List<Map<String, Object>> gmSpaceComponentList = gmspacecomponentassociatedService.findBySpaceId(id);
            model.addAttribute("dataList", gmSpaceComponentList);
        } else {
            model.addAttribute("dataList", new ArrayList<>());
        }
        return "business/gm/GmSpaceComponentAssociated";
    }

    /**
     * Applies a new order: dataStr is a JSON array of {associated, squence}, and each element
     * causes one load and one save of that row.
     */
    @RequestMapping(value = "/saveSpaceComponentSquence")
    @ResponseBody
    public Object saveSpaceComponentSquence (String dataStr) {
        JsonMsg msg = new JsonMsg();
        JSONArray jsonArray = JSONArray.parseArray(dataStr);
        for(int i = 0; i <jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // Objects.toString accepts the id as either a JSON number or a string, so 42 and "42"
            // both parse to 42L.
            Long associated = Long.parseLong(Objects.toString(jsonObject.get("associated")));
            GmSpaceComponentAssociated gmSpaceComponentAssociated = gmspacecomponentassociatedService.findGmSpaceComponentAssociated(associated);
            // squence must be a JSON number that fastjson returns as an Integer, otherwise the
            // cast throws.
            Integer squence = (Integer)jsonObject.get("squence");
            gmSpaceComponentAssociated.setSquence(squence.longValue());
            gmspacecomponentassociatedService.saveGmSpaceComponentAssociated(gmSpaceComponentAssociated);
        }
        return msg;
    }

    @RequestMapping(value = "/allocateGmSpaceComponent")
    public String allocateGmSpaceComponent (Long spaceId,String componentType,Model model) {
        // The COMPONENT_TYPE dictionary fills the type dropdown, and spaceId and componentType are
        // passed back for the popup's form.
        List<ComboxNode> componentTypes = comService.getDicComboWithDefault("COMPONENT_TYPE");
        model.addAttribute("spaceId", spaceId);
        model.addAttribute("componentType", componentType);
        model.addAttribute("componentTypes", componentTypes);
        return "business/gm/GmSpaceComponentWin";
    }

    /**
     *  打开栏目选择框
     */
    @RequestMapping(value = "/showInfoTypeSelectWin")
    public String showInfoTypeSelectWin (Long spaceId,String componentType,Long associated,Model model) {
        model.addAttribute("spaceId", spaceId);
        model.addAttribute("componentType", componentType);
        GmSpaceComponentAssociated gmSpaceComponentAssociated = null;
        List<GmInfoType> list = new ArrayList<>();
        // Chosen info types are preloaded only when editing an existing association whose type is
        // "1"; in every other case the list stays empty.
        if(associated!=null) {
            gmSpaceComponentAssociated = gmspacecomponentassociatedService.findGmSpaceComponentAssociated(associated);
            String componentType2 = gmSpaceComponentAssociated.getComponentType();
            if ("1".equals(componentType2)) {
                String componentId = gmSpaceComponentAssociated.getComponentId();
                if (componentId != null && !componentId.isEmpty()) {
                    // componentId holds comma-separated info type ids, so "3,7" gives two lookups
                    // in that order, and each piece must be plain digits for Long.parseLong.
                    String[] split = componentId.split(",");
                    for (String id : split) {
                        GmInfoType gmInfoType = gmInfoTypeService.findGmInfoType(Long.parseLong(id));
                        list.add(gmInfoType);
                    }
                }
            }
        }
        model.addAttribute("gmInfoTypeList", list);
        return "business/gm/infoTypeSelectWin";
    }

    /**
     *  打开组件选择框
     */
    @RequestMapping(value = "/showComponentSelectWin")
    public String showComponentSelectWin (Long spaceId,String componentType,Model model) {
        // Only echoes the two request values into the view.
        model.addAttribute("spaceId", spaceId);
        model.addAttribute("componentType", componentType);
        return "business/gm/componentSelectWin";
    }

    /**
     * 添加组件关联表
     */
    @RequestMapping(value = "/addComponentAssociated")
    @ResponseBody
    public Object addComponentAssociated (HttpServletRequest request, Long spaceId, String dataStr,Long maxSquence) throws UnsupportedEncodingException {
        // dataStr is a JSON array of {componentType, componentId}, and maxSquence is the highest
        // order already used in the space.
        JsonMsg msg = new JsonMsg();
        JSONArray jsonArray = JSONArray.parseArray(dataStr);
        List<GmSpaceComponentAssociated>  list = new ArrayList<>();
        for(int i=0;i<jsonArray.size();i++){
            GmSpaceComponentAssociated entity = new GmSpaceComponentAssociated();
            // Each new row takes the next order after maxSquence, so maxSquence 4 with two items
            // gives 5 and 6; maxSquence must not be null because it is unboxed here.
            maxSquence =  maxSquence + 1;
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            entity.setSpaceId(spaceId);
            String componentType = (String)jsonObject.get("componentType");
            String componentId = (String)jsonObject.get("componentId");
            entity.setComponentType(componentType);
            entity.setComponentId(componentId);
            // For type "1" the whole componentId, which may be a comma list, is sent as typeIds to
            // the info content renderer.
            if("1".equals(componentType)){
                String linkAddress = "/GmInfoContent/viewContentListByIds?typeIds="+encodeParam(componentId);
                // 获取各个组件渲染信息
                String infoContent = SysUtils.GetHttpContent(request,linkAddress);
                entity.setComponentContent(infoContent);
            }else {
                // For other types componentId is the key of a component definition, and it is the
                // definition's own componentId that the render URL receives, along with the type.
                GmSpaceComponentDefinition spaceComponentDefinition = gmSpaceComponentDefinitionService.findGmSpaceComponentDefinition(Long.parseLong(componentId));
                String linkAddress = "/GmSpaceComponentDefinition/viewContentListByIds?componentIds="+encodeParam(spaceComponentDefinition.getComponentId())+"&type="+encodeParam(componentType);
                // 获取各个组件渲染信息
                String componentContent = SysUtils.GetHttpContent(request,linkAddress);
                entity.setComponentContent(componentContent);
            }
            // New rows always get the default width "33.3%" and height 300.
            entity.setSquence(maxSquence);
            entity.setComponentWidth("33.3%");
            entity.setComponentHeight(300L);
            entity.setModifyAccount(getLoginUser(request).getAccountid());
            entity.setModifyTime(new Date());
            entity.setIsUse("Y");
            // Nothing in this loop sets associated, so creation fields are filled for each added
            // row.
            if(entity.getAssociated()==null){
                entity.setCreateAccount(getLoginUser(request).getAccountid());
                entity.setCreateTime(new Date());
            }
            // Rows are saved one at a time, and the response list carries each entity with its
            // fetched componentContent.
            gmspacecomponentassociatedService.saveGmSpaceComponentAssociated(entity);
            list.add(entity);
        }
        msg.setO(list);
        return msg;
    }

    /**
     * 添加卡片中的组件
     */
    @RequestMapping(value = "/addComponentAssociatedInCard")
    @ResponseBody
    public Object addComponentAssociatedInCard (HttpServletRequest request, String dataStr,Long associated) throws UnsupportedEncodingException {
        JsonMsg msg = new JsonMsg();
        // Appends the posted ids to the existing comma list, so "3" plus items 5 and 8 becomes
        // "3,5,8"; the ids are not checked for duplicates.
        GmSpaceComponentAssociated gmSpaceComponentAssociated = gmspacecomponentassociatedService.findGmSpaceComponentAssociated(associated);
        String componentId = gmSpaceComponentAssociated.getComponentId();
        JSONArray jsonArray = JSONArray.parseArray(dataStr);
        for(int i=0;i<jsonArray.size();i++){
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            String singlecComponentId = (String)jsonObject.get("componentId");
            componentId = componentId+","+singlecComponentId;
        }
        gmSpaceComponentAssociated.setComponentId(componentId);
        gmSpaceComponentAssociated.setModifyAccount(getLoginUser(request).getAccountid());
        gmSpaceComponentAssociated.setModifyTime(new Date());
        // The merged id list is saved before the content is fetched, and componentContent is set
        // only on the returned object after the save.
        gmspacecomponentassociatedService.saveGmSpaceComponentAssociated(gmSpaceComponentAssociated);
        String componentType = gmSpaceComponentAssociated.getComponentType();
        String linkAddress;
        // The render URL is rebuilt from the merged list, so the content covers old and new ids
        // together.
        if("1".equals(componentType)){
            linkAddress = "/GmInfoContent/viewContentListByIds?typeIds="+encodeParam(gmSpaceComponentAssociated.getComponentId());
        }else {
            linkAddress = "/GmSpaceComponentDefinition/viewContentListByIds?componentIds="+encodeParam(gmSpaceComponentAssociated.getComponentId())+"&type="+encodeParam(componentType);
        }
        String content = SysUtils.GetHttpContent(request,linkAddress);
        gmSpaceComponentAssociated.setComponentContent(content);
        msg.setO(gmSpaceComponentAssociated);
        return msg;
    }

    /**
     * String.valueOf turns null into the text "null" before encoding; UTF-8 URL encoding turns
     * commas into %2C, so "3,7" becomes "3%2C7".
     */
    private static String encodeParam(Object value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * 查看该栏目是否被引用
     */
    @RequestMapping(value = "/countInfoTypeIsOrNotUse")
    @ResponseBody
    public Object countInfoTypeIsOrNotUse (Long id) {
        JsonMsg msg = new JsonMsg();
        Integer countInfoTypeIsOrNotUse = gmspacecomponentassociatedService.countInfoTypeIsOrNotUse(id);
        // The blocking message is set when the service count equals 1; for any other value the
        // info type's manager entries are deleted and an empty message is returned.
        if(countInfoTypeIsOrNotUse==1){
            msg.setMsg("该栏目被空间所引用,不能删除");
        }else {
            // 移除栏目管理员
            gmInfoTypeManagersService.deleteByTypeId(id);
        }
        return msg;
    }

    /**
     * 发布范围
     */
    @RequestMapping(value = "/findPublishScopeByTypeId")
    @ResponseBody
    public Object findPublishScopeByTypeId (Long typeId) {
        JsonMsg msg = new JsonMsg();
        // The service's map is passed through as the payload without changes.
        Map<String,Object> data = gmspacecomponentassociatedService.findPublishScopeByTypeId(typeId);
        msg.setO(data);
        return msg;
    }

    //**********************以下为自定义首页功能模块********************************

    /**
     *  打开栏目选择框 ，给自定义首的添加的栏目 Filter全部是指空间里面所有的栏目
     */
    @RequestMapping(value = "/showInfoTypeSelectWinFilter")
    public String showInfoTypeSelectWinFilter (Long spaceId,String componentType,Long associated,Model model) {
        // Unlike showInfoTypeSelectWin, no preselected list is loaded, and only spaceId and
        // componentType reach the view.
        model.addAttribute("spaceId", spaceId);
        model.addAttribute("componentType", componentType);
        return "business/gm/infoTypeSelectWinFilter";
    }

    /**
     *  打开组件选择框,给自定义首的添加的组件， Filter全部是指空间里面所有的组件
     */
    @RequestMapping(value = "/showComponentSelectWinFilter")
    public String showComponentSelectWinFilter (Long spaceId,String componentType,Model model) {
        // Only echoes the two request values into the filtered selection view.
        model.addAttribute("spaceId", spaceId);
        model.addAttribute("componentType", componentType);
        return "business/gm/componentSelectWinFilter";
    }

    @RequestMapping(value = "/saveSpaceComponentSquenceCustom")
    @ResponseBody
    public Object saveSpaceComponentSquenceCustom (HttpServletRequest request,String dataStr,Long spaceId) {
        JsonMsg msg = new JsonMsg();
        // Delete-then-insert makes each save a full replacement, so an empty array leaves the user
        // with no custom layout for the space.
        JSONArray jsonArray = JSONArray.parseArray(dataStr);
        // 先删除选定用户在某个空间下的自定义首页配置
        gmSpaceComponentCustomService.deleteByUserAndSpace(getLoginUser(request).getAccountid(),spaceId);
        // 循环遍历插入自定义的首页配置
        for(int i = 0; i <jsonArray.size(); i++) {
            GmSpaceComponentCustom entity = new GmSpaceComponentCustom();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // componentType, componentId and squence must be present, since toString on a missing
            // key throws NullPointerException.
            entity.setComponentType(jsonObject.get("componentType").toString());
            entity.setComponentId(jsonObject.get("componentId").toString());
            // squence is first parsed from its text and then overwritten by the Integer cast
            // below, so it must be a JSON number that fastjson yields as an Integer.
            entity.setSquence(Long.parseLong(jsonObject.get("squence").toString()));
            Integer squence = (Integer)jsonObject.get("squence");
            entity.setSquence(squence.longValue());
            entity.setSpaceId(spaceId);
            entity.setDisplayName(null);
            // Each row is inserted fresh, so creation and modification both get the current
            // account and time.
            entity.setCreateAccount(getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
            entity.setModifyAccount(getLoginUser(request).getAccountid());
            entity.setModifyTime(new Date());
            entity.setIsUse("Y");
            // A missing height or width falls back to 338 and "33.30%", so an item with only
            // componentHeight 400 stores 400 and "33.30%".
            entity.setComponentHeight(jsonObject.get("componentHeight")!=null?jsonObject.getLong("componentHeight"):338L);
            entity.setComponentWidth(jsonObject.get("componentWidth")!=null?jsonObject.getString("componentWidth"):"33.30%");
            gmSpaceComponentCustomService.saveGmSpaceComponentCustom(entity);
        }
        return msg;
    }

    /**
     * 根据用户删除其自定义空间首页配置
     */
    @RequestMapping(value = "/resetSpaceComponentSquenceCustom")
    @ResponseBody
    public Object resetSpaceComponentSquenceCustom (HttpServletRequest request,Long spaceId) {
        JsonMsg msg = new JsonMsg();
        // Removes only the caller's custom rows for this space and inserts nothing in their place.
        gmSpaceComponentCustomService.deleteByUserAndSpace(getLoginUser(request).getAccountid(),spaceId);
        return msg;
    }
}
