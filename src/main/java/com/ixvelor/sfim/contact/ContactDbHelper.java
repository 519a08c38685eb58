/*
 * Opens contact.db in the given directory with the given password, using the shared contact
 * schema.
 */
package com.ixvelor.sfim.contact;

import android.content.Context;

import com.ixvelor.sfim.db.core.DatabaseHelper;
import com.ixvelor.sfim.db.core.TableSchema;

/**
 * 联系人DB辅助
 */
public final class ContactDbHelper extends DatabaseHelper {

    public ContactDbHelper(final Context context, String path, String passwd) {
        // For path /data/u1 the file is /data/u1/contact.db.
        super(context, String.format("%s/%s", path, "contact.db"), passwd);
    }

    @Override
    protected final TableSchema getSchema() {
        return ContactSchema.instance;
    }
}
