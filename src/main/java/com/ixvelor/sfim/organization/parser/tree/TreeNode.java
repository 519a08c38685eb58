package com.ixvelor.sfim.organization.parser.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织树节点 (部门或联系人)
 */
public class TreeNode {
	// 部门id, 联系人为 -100
	public int id;
	public int parentId;
	public String account;
	public String name;
	// 展开图标, -1 为无下级
	public int icon;
	public boolean expanded;
	public TreeNode parent;
	public List<TreeNode> children = new ArrayList<TreeNode>();

	public int getLevel() {
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	// 选中的部门展开显示其下级
	public void setSelected(boolean selected) {
		this.expanded = selected;
	}
}
