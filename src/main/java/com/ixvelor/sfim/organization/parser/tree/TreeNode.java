package com.ixvelor.sfim.organization.parser.tree;

/**
 * 组织树节点 (部门或联系人)
 */
public class TreeNode {
	// 部门id, 联系人为 -100
	public int id;
	public String account;
	public String name;
	private boolean selected;

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
