/*
 * Serves dictionary data over HTTP: paged dictionary entries by type, lookups, saving with a
 * duplicate check, deletion, and many variants of combo-box lists keyed by a dictionary type code.
 * The combo endpoints delegate to CommonService and entry maintenance to BasDicService.
 * BasDicTypeService is consulted only to decide whether a type is shown as a tree. getEnumType
 * builds its option list locally from the BuildItemEnum constants.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.ComboxNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasDic;
import com.dorreria.base.entity.BasDicType;
import com.dorreria.base.service.BasDicService;
import com.dorreria.base.service.BasDicTypeService;
import com.dorreria.base.service.CommonService;
import com.dorreria.gen.common.BuildItemEnum;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/dic")
public class BasDicController extends BaseController {

	@Autowired
	private CommonService comService;
	@Autowired
	private BasDicService dicService;
	@Autowired
	private BasDicTypeService dicTypeService;

	@RequestMapping(value = "/getalltype", method = RequestMethod.POST)
	@ResponseBody
	public Object getAllType(Long typeId, @RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows) {

		return dicService.PageAll(typeId, search, page, rows);
	}

	@RequestMapping("/findDic")
	@ResponseBody
	public Object findDic(Long dicId) {
		return dicService.findDic(dicId);
	}

	@RequestMapping("/findDicDB")
	@ResponseBody
	public Object findDicDB(Long dicId) {
		return dicService.findDicDB(dicId);
	}
	@RequestMapping("/saveDic")
	@ResponseBody
	public Object saveDic(BasDic entity) {
		// Code, name, text and value are trimmed before the duplicate check so that surrounding
		// spaces cannot make a repeat look new. All four must be present, because trim on a null
		// field throws a NullPointerException.
		entity.setDicCode(entity.getDicCode().trim());
		entity.setDicName(entity.getDicName().trim());
		entity.setDicText(entity.getDicText().trim());
		entity.setDicValue(entity.getDicValue().trim());
		// checkRepeat decides the outcome. If it fails, its JsonMsg is returned unchanged and
		// nothing is saved. If it succeeds, isDefault falls back to 0 when absent, the entry is
		// saved and the entity is put into the reply.
		JsonMsg msg = dicService.checkRepeat(entity);
		if(msg.isSuccess()){
			if(entity.getIsDefault() ==null )
				entity.setIsDefault(0L);
			dicService.saveDic(entity);
			msg.setO(entity);
		}
		return msg;
	}

	@RequestMapping(value = "/delDic", method = RequestMethod.GET)
	@ResponseBody
	public Object delDic(String dicids) {
		// dicids is passed on as the raw string. The reply reports success whenever the service
		// call returns without throwing.
		dicService.delDic(dicids);

		return new JsonMsg(true, "操作成功");
	}

	@RequestMapping("/alldiccode")
	@ResponseBody
	public List<ComboxNode> getAllDicCode() {
		return comService.getAllDicCode();
	}

	@RequestMapping("/dic")
	@ResponseBody
	public Object getDicCombo(String typeCode) {
		// A type whose dataAttr is "tree" gets a tree-shaped combo. Any other type, or a typeCode
		// with no matching type, gets the flat list.
		BasDicType type = this.dicTypeService.findByDicCode(typeCode);
		return (type != null && "tree".equals(type.getDataAttr()))?
				comService.getDicComboTree(typeCode) :
					comService.getDicCombo(typeCode);
	}

	@RequestMapping("/dicTree")
	@ResponseBody
	public Object dicTree(String typeCode){
		return comService.getDicComboTreeWithId(typeCode);
	}
	
	@RequestMapping("/dicPart")
	@ResponseBody
	public List<ComboxNode> getDicComboPart(String typeCode, String includeValue) {
		return comService.getDicComboWithPart(typeCode, includeValue);
	}

	@RequestMapping("/dicdefault")
	@ResponseBody
	public List<ComboxNode> getDicComboWithDefault(String typeCode) {
		return comService.getDicComboWithDefault(typeCode);
	}
	
	@RequestMapping("/findPayAndReceiveBills")
	@ResponseBody
	public List<ComboxNode> findPayAndReceiveBills(){
		return this.comService.findPayAndReceiveBills();
	}

	@RequestMapping("/dicwithall")
	@ResponseBody
	public List<ComboxNode> getDicComboWithAll(String typeCode) {
		return comService.getDicComboWithAll(typeCode);
	}

	@RequestMapping("/dicempty")
	@ResponseBody
	public List<ComboxNode> getDicComboWithEmpty(String typeCode) {
		return comService.getDicComboWithEmpty(typeCode);
	}

	@RequestMapping(value = "/dics", method = RequestMethod.POST)
	@ResponseBody
	public Object getDictionaryOfTypes(String dicType) {
		// String.split drops trailing empty parts, so "a,b," yields the two types a and b; a
		// missing dicType makes split throw a NullPointerException.
		String[] types = dicType.split(",");
		return comService.getDictionary(types);
	}

	@RequestMapping(value = "/multdics", method = RequestMethod.POST)
	@ResponseBody
	public Object multdics(String dicType) {
		String[] types = dicType.split(",");
		return comService.multdics(types);
	}
	
	@RequestMapping("/findTop")
	@ResponseBody
	public List<ComboxNode> getTopData(String typeCode){
		return comService.getTopData(typeCode);
	}

	/**
	 * FormBuilder: 获取显示类型和控件类型等下拉框
	 * @param type item:显示类型,panel:布局选项,formtype:控件类型
	 */
	@RequestMapping("/getEnumType")
	@ResponseBody
	public Object getEnumType(String type){
		// Each of the three recognised values of type fills the list from the same BuildItemEnum
		// constants, one ComboxNode of name and value per constant. Any other value, including
		// null, returns an empty list.
		List<ComboxNode> list = new ArrayList<ComboxNode>();
		if("item".equals(type)){
			for(BuildItemEnum item : BuildItemEnum.values()){
				list.add(new ComboxNode(item.getName(), item.getValue()));
			}
		}else if("panel".equals(type)){
			for(BuildItemEnum item : BuildItemEnum.values()){
				list.add(new ComboxNode(item.getName(), item.getValue()));
			}
		}else if("formtype".equals(type)){
			for(BuildItemEnum item : BuildItemEnum.values()){
				list.add(new ComboxNode(item.getName(), item.getValue()));
			}
		}
		return list;
	}

	@RequestMapping("/findByDicCodeAndValue")
	@ResponseBody
	public Object findByDicCodeAndValue(String dicCode,String dicValue) {
		JsonMsg msg = new JsonMsg();
		// Only the first match's display text is returned. When nothing matches, success is set to
		// false and the payload stays unset.
		List<BasDic> byDicCodeAndValue = dicService.findByDicCodeAndValue(dicCode,dicValue);
		if(!byDicCodeAndValue.isEmpty()){
			msg.setO(byDicCodeAndValue.get(0).getDicText());
		}else{
			msg.setSuccess(false);
		}
		return msg;
	}
	
	/**
	 * Served at /findDicByDicCode. menuid defaults to 0 and is passed on together with the paging
	 * values and dicCode.
	 */
	@RequestMapping(value = "/findDicByDicCode", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasMenuButton(@RequestParam(value = "menuid", defaultValue = "0", required = true) Long menuid,
									@RequestParam(value = "page", defaultValue = "1") int page,
									@RequestParam(value = "rows", defaultValue = "50") int rows,String dicCode) {
		return this.dicService.PageDicByDicCode(menuid, page, rows, dicCode);
	}


}
