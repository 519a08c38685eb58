/*
 * Supplies the script that creates the department table, holding each department's id, name and
 * parent id, plus an index on id.
 */
package com.ixvelor.sfim.contact;

import com.ixvelor.sfim.db.core.TableSchema;

/**
 * 部门表定义
 */
final class DepartmentTableSchema extends TableSchema.TableScript {
    DepartmentTableSchema() {
        super(1);
    }

    @Override
    protected final String[] getStatements() {
        // Unlike the buddylist script there is no drop, so rerunning it keeps existing rows.
        return new String[] {
                "CREATE TABLE IF NOT EXISTS department("
                        + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + " dept_id  INTEGER, "
                        + " dept_name TEXT, "
                        + "dept_parentId INTEGER)",

                "CREATE INDEX IF NOT EXISTS id on department(id)" };
    }
}
