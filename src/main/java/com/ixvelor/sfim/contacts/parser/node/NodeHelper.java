/*
 * Turns departments and contacts into TreeNode objects by reading their annotated fields. It links
 * each node to its parent and lists the nodes depth-first. filterVisible then picks the rows to
 * show, given which nodes are expanded.
 */
package com.ixvelor.sfim.contacts.parser.node;

import com.ixvelor.sfim.model.Item;
import com.ixvelor.sfim.organization.parser.tree.TreeNode;
import com.ixvelor.sfim.organization.parser.tree.annotation.Account;
import com.ixvelor.sfim.organization.parser.tree.annotation.Id;
import com.ixvelor.sfim.organization.parser.tree.annotation.Name;
import com.ixvelor.sfim.organization.parser.tree.annotation.ParentId;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 由部门及联系人(字段注解)建组织树节点
 */
public final class NodeHelper {

	/**
	 * 建节点并按上级挂接, 返回先序排列的全部节点
	 */
	public static List<TreeNode> toNodes(List<Item> items) throws IllegalAccessException {
		List<TreeNode> nodes = new ArrayList<TreeNode>();
		for (Item item : items) {
			TreeNode node = new TreeNode();
			// Only fields declared on the item's own class are read, not inherited ones. A field
			// with none of the four annotations is ignored.
			for (Field field : item.getClass().getDeclaredFields()) {
				field.setAccessible(true);
				if (field.isAnnotationPresent(Id.class)) {
					node.id = field.getInt(item);
				} else if (field.isAnnotationPresent(ParentId.class)) {
					node.parentId = field.getInt(item);
				} else if (field.isAnnotationPresent(Name.class)) {
					node.name = (String) field.get(item);
				} else if (field.isAnnotationPresent(Account.class)) {
					node.account = (String) field.get(item);
				}
			}
			nodes.add(node);
		}
		for (TreeNode node : nodes) {
			for (TreeNode dept : nodes) {
				// The first match in list order wins. A node never becomes its own parent, and a
				// node with id -100 is never made a parent. A node with no match stays a root.
				if (dept.id != -100 && dept != node && node.parentId == dept.id) {
					node.parent = dept;
					dept.children.add(node);
					break;
				}
			}
		}
		List<TreeNode> sorted = new ArrayList<TreeNode>();
		for (TreeNode node : nodes) {
			if (node.parent == null) {
				addTree(node, sorted);
			}
		}
		return sorted;
	}

	private static void addTree(TreeNode node, List<TreeNode> out) {
		// Leaves get icon -1, nodes with children 0. Output is pre-order: the node, then each
		// child's subtree in child order.
		node.icon = node.children.isEmpty() ? -1 : 0;
		out.add(node);
		for (TreeNode child : node.children) {
			addTree(child, out);
		}
	}

	/**
	 * 上级全部展开的节点
	 */
	public static List<TreeNode> filterVisible(List<TreeNode> nodes) {
		List<TreeNode> visible = new ArrayList<TreeNode>();
		for (TreeNode node : nodes) {
			TreeNode ancestor = node.parent;
			// The walk stops at the first collapsed ancestor. Example: with root R expanded and
			// its child C collapsed, grandchild G stops at C and is hidden, while C is shown
			// because R is expanded.
			while (ancestor != null && ancestor.expanded) {
				ancestor = ancestor.parent;
			}
			if (ancestor == null) {
				visible.add(node);
			}
		}
		return visible;
	}
}
