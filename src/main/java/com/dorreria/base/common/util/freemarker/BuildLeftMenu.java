/*
 * FreeMarker method that turns a sequence of ComBoxTreeNode menu nodes into left-menu HTML. The
 * second argument picks the layout: "1" gives an EasyUI accordion of lazily loaded trees, and any
 * other value gives nested ul/li markup for the jQuery accordion menu. The private overloads of
 * buildSubMenu recurse through the children and append to a single shared StringBuffer.
 */
package com.dorreria.base.common.util.freemarker;

import com.dorreria.base.common.util.ComBoxTreeNode;

import freemarker.template.SimpleSequence;
import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.util.List;
import java.util.Objects;

public class BuildLeftMenu implements  TemplateMethodModelEx{

	@Override
	public Object exec(List objs) throws TemplateModelException {
		// A null second argument becomes "", so a missing style falls through to the nested-list
		// layout.
		String menuStyle = Objects.toString(objs.get(1),"");
		if("1".equals(menuStyle)){
			return buildAccordMenu(objs);
		}else{
			return buildSubMenu(objs);
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private String buildAccordMenu(List objs) throws TemplateModelException {
		StringBuffer sb = new StringBuffer();
		// The first argument must be a SimpleSequence whose elements are ComBoxTreeNode, or the
		// casts below throw.
		SimpleSequence seq = (SimpleSequence) objs.get(0);
		for (Object o : seq.toList()) {
			ComBoxTreeNode node = (ComBoxTreeNode) o;
			// Each top node becomes one accordion panel holding an easyui-tree with id
			// "<nodeId>Tree". The tree loads its children from
			// BasMenu/getAccountBasMenu.action?pid=<nodeId>, and openMenuNode handles clicks.
			sb.append("<div  title=\"" + node.getText() + "\" ><ul id ="+node.getId()
					+ "Tree class = \"easyui-tree\""
					+ "  data-options =\" onClick:openMenuNode, url:'BasMenu/getAccountBasMenu.action?pid="
					+ node.getId() + "'\"></ul></div>");
		};
		return "<div id=\"leftree\" class=\"easyui-accordion\" data-options=\"fit:true,border:false\">"+sb.toString()+"</div>";
	}
	
	@SuppressWarnings("rawtypes")
	private String buildSubMenu(List menulist) throws TemplateModelException {
		StringBuffer sb = new StringBuffer();
		SimpleSequence seq = (SimpleSequence) menulist.get(0);
		for (Object o : seq.toList()) {
			ComBoxTreeNode node = (ComBoxTreeNode) o;
			sb.append("<li class=\"topmenu\"><a href=\"#\"><i class=\"iconfont "+node.getAttributes().get("menu_ico")+"\"></i>"
					+ node.getText()
					+ "</a>");
			// At this top level the children list is read without a null check, unlike the
			// recursive overload below, so top nodes need a non-null list.
			if (node.getChildren().size() > 0) {
				sb.append("<ul class=\"submenu\">");
				buildSubMenu(node.getChildren(), sb);
				sb.append("</ul>");
			}
			sb.append("</li>");
		};
		return "<div id=\"jquery-accordion-menu\" class=\"jquery-accordion-menu blue\"><ul id=\"demo-list\">"+sb.toString()+"</ul></div>";
	}
	
	/**
	 * Depth-first walk: a node with children gets a submenu ul, and a leaf gets a link. Everything
	 * is appended to the caller's buffer, which is also returned.
	 */
	private StringBuffer buildSubMenu(List<ComBoxTreeNode> sublist, StringBuffer sb) {
		for (ComBoxTreeNode node : sublist) {
			if (node.getChildren() != null && node.getChildren().size() > 0) {
				sb.append("<li><a href=\"#\" ><i class=\"iconfont green "+node.getAttributes().get("menu_ico")+"\"></i>"+ node.getText() + "</a>");
				sb.append("<ul class=\"submenu\">");
				buildSubMenu(node.getChildren(), sb);
				sb.append("</ul>");
			}else{
				String url="";
				// A URL is built only when menu_addr is set and menu_type is "2", otherwise it
				// stays "". For example, menu_addr "a/b.action" with id 7 gives
				// "a/b.action?menuId=7", and "a/b.action?x=1" gives "a/b.action?x=1&menuId=7".
				if(node.getAttributes().get("menu_addr")!=null&&"2".equals(node.getAttributes().get("menu_type"))){
					url=node.getAttributes().get("menu_addr").toString()+(node.getAttributes().get("menu_addr").toString().contains("?")?"&":"?");
					url+="menuId="+node.getId();
				}
				// business_type is read with toString, so every leaf must carry that attribute.
				sb.append("<li><a href=\"#\" url=\""+url+"\" jumptype =\""+node.getAttributes().get("business_type").toString()+"\" ><i class=\"iconfont "+node.getAttributes().get("menu_ico")+"\"></i>"+node.getText() + "</a>");
			} 
			sb.append("</li>");
		}
		return sb;
	} 
}
