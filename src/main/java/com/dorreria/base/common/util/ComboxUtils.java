/*
 * Converts data into ComboxNode lists for combo boxes, either from BasDic dictionary entries or
 * from query rows held as maps. Map rows go through fillNodeProperty, which reads the columns
 * named by a DefineNode (by default ID, TEXT, VALUE, GROUP, DESCRIPTION and SELECTED). It also
 * copies every column into the node's attributes under a lower-cased key.
 */
package com.dorreria.base.common.util;

import com.dorreria.base.entity.BasDic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ComboxUtils {
	/**
	 * <p>功能说明：数据字典转为ComboxNode<p>
	 * @param list
	 * @return
	 */
	public static List<ComboxNode> dictoCombo(List<BasDic> list) {
		List<ComboxNode> nodelist = new ArrayList<ComboxNode>();
		for (BasDic dic : list) {
			ComboxNode node = new ComboxNode();
			node.setId(dic.getDicId().toString());
			node.setText(dic.getDicText());
			node.setValue(dic.getDicValue());
			node.setDesc(dic.getMemo());
			nodelist.add(node);
		}
		return nodelist;
	}

	/**
	 * <p>功能说明：获取字典数据转换为combox数据，同时设置默认值<p>
	 * @param list
	 * @return
	 */
	public static List<ComboxNode> dictoComboWithDefault(List<BasDic> list) {
		List<ComboxNode> nodelist = new ArrayList<ComboxNode>();
		for (BasDic dic : list) {
			ComboxNode node = new ComboxNode();
			node.setId(dic.getDicId().toString());
			node.setText(dic.getDicText());
			node.setValue(dic.getDicValue());
			node.setDesc(dic.getMemo());
			//设置数据字典的默认值
			if(dic.getIsDefault() != null && dic.getIsDefault() == 1){
				node.setSelected(true);
			}
			nodelist.add(node);
		}
		return nodelist;
	}
	
	/**
	 * <p>功能说明：根据内部类默认定义，build出数据<p>
	 * @param list
	 * @return
	 */
	public static List<ComboxNode> buildComboxNodes(List list) {
		// A fresh DefineNode supplies the upper-case default column names.
		DefineNode defineNode = new ComboxUtils.DefineNode();
		List<ComboxNode> nodelist = new ArrayList<ComboxNode>();
		for (Object o : list) {
			// Each element must be a Map, else the cast throws ClassCastException.
			Map row = (Map)o;
			ComboxNode node = new ComboxNode();
			fillNodeProperty(node,row,defineNode);
			nodelist.add(node);
		}
		return nodelist;
	}
	
	/**
	 * <p>功能说明：根据内部类定义，build出数据<p>
	 * @param list
	 * @param defineNode
	 * @return
	 */
	public static List<ComboxNode> buildComboxNodes(List list,DefineNode defineNode) {
		List<ComboxNode> nodelist = new ArrayList<ComboxNode>();
		for (Object o : list) {
			Map row = (Map)o;
			ComboxNode node = new ComboxNode();
			fillNodeProperty(node,row,defineNode);
			nodelist.add(node);
		}
		return nodelist;
	}

	public static ComboxNode fillNodeProperty(ComboxNode node,Map row,DefineNode defineNode){
		// A missing or null column becomes "" rather than null for each string property.
		node.setId(row.get(defineNode.id)==null?"":row.get(defineNode.id).toString());
		node.setText(row.get(defineNode.text)==null?"":row.get(defineNode.text).toString());
		node.setValue(row.get(defineNode.value)==null?"":row.get(defineNode.value).toString());
		node.setGroup(row.get(defineNode.group)==null?"":row.get(defineNode.group).toString());
		node.setDesc(row.get(defineNode.desc)==null?"":row.get(defineNode.desc).toString());
		// Boolean.valueOf is true only for "true" in any case, so a column value of "1" or "Y"
		// gives false.
		node.setSelected(row.get(defineNode.selected)==null?false: Boolean.valueOf(row.get(defineNode.selected).toString()));
		// 所有列以小写键名附加为节点属性
		Iterator it = row.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<Object,String> entry = (Map.Entry<Object,String>)it.next();
			// Example: column "DicName" is stored as attribute "dicname"; the value is passed as
			// the raw object, not converted to a string.
			String keystr = entry.getKey().toString().toLowerCase();
			node.addAttributes(keystr, row.get(entry.getKey()));
		}
		return node;
	}

	/**
	 * 内部类定义ComboxNode格式
	 * 可根据实际返回进行修改
	 */
	public static class DefineNode{
		/**
		 * The fields are public and mutable so a caller can map other column names, for example
		 * setting id to "DIC_ID" before calling buildComboxNodes.
		 */
		public String id = "ID";
		public String text = "TEXT";
		public String value = "VALUE";
		public String group = "GROUP";
		public String desc = "DESCRIPTION";
		public String selected = "SELECTED";
	}
	
}
