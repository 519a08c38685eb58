/*
 * Holds one department row (id, parent id and name), with fields marked by annotations for the
 * organization tree parser. It reports itself as a "Dept" item whose id is the numeric id as text.
 */
package com.ixvelor.sfim.model;

import com.ixvelor.sfim.organization.parser.tree.annotation.Id;
import com.ixvelor.sfim.organization.parser.tree.annotation.Name;
import com.ixvelor.sfim.organization.parser.tree.annotation.ParentId;

public final class Department implements Item {

	@Id
	public int id;
	@ParentId
	public int parentId;
	@Name
	public String name;

	public Department() {

	}

	/**
	 * Parent id -1 is set only by this constructor; the no-argument one leaves it 0.
	 */
	public Department(int id, String name) {
		this.id = id;
		this.parentId = -1;
		this.name = name;
	}

	public String getType() {
		return "Dept";
	}

	public String getId() {
		return id + "";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Department))
			return false;

		Department that = (Department) o;

		// Equality and hash use id, parentId and name together, so JsonParser.addDept treats two
		// rows that differ only in parent as different items.
		if (id != that.id)
			return false;
		if (parentId != that.parentId)
			return false;
		if (name != null ? !name.equals(that.name) : that.name != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = id;
		result = 31 * result + parentId;
		result = 31 * result + (name != null ? name.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "DeptBean: name=" + name + " ,id=" + this.id + " ,pid"
				+ this.parentId;
	}

}
