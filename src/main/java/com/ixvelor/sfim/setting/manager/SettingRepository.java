/*
 * Keeps one eagerly built instance that takes the contact and department DAOs from the
 * AppDataManager singleton when the class first loads; callers reach it through getInstance.
 */
package com.ixvelor.sfim.setting.manager;

import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.contact.ContactDao;
import com.ixvelor.sfim.sync.DeptDao;

public final class SettingRepository
{
    private static SettingRepository instance = new SettingRepository();
    private ContactDao userDao;
    private DeptDao deptDao;

    private SettingRepository()
    {
        this.userDao = AppDataManager.getInstance().contactDao;
        this.deptDao = AppDataManager.getInstance().deptDao;
    }

    public static SettingRepository getInstance()
    {
        return instance;
    }
}
