/*
 * Lists the five main tabs, tying each to its fragment class, title string and layout resource.
 * Each tab has an id that matches its declaration order and a separate type code, and key copies
 * id. fromId and fromType scan values() one by one and return null when no tab matches.
 */
package com.ixvelor.sfim.main.tab;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.main.fragment.FindFragment;
import com.ixvelor.sfim.main.fragment.MainTabFragment;
import com.ixvelor.sfim.main.fragment.RecentContactsFragment;
import com.ixvelor.sfim.main.fragment.TeamFragment;
import com.ixvelor.sfim.me.activity.MeFragment;
import com.ixvelor.sfim.tabcontact.TabContact;

public enum TabType
{

    RECENT_CONTACTS(0, 0, RecentContactsFragment.class, R.string.main_tab_session, R.layout.messages),
    TEAM(1, 1, TeamFragment.class, R.string.main_tab_group, R.layout.team_list_activity),
    /**
     * TABCONTACT breaks the type-equals-id pattern of the first two tabs. Its type is 3 while its
     * id is 2, and from here on type is one above id. No tab has type 2.
     */
    TABCONTACT(2, 3, TabContact.class, R.string.main_tab_tabcontact, R.layout.tabcontact),
    FIND(3, 4, FindFragment.class, R.string.main_tab_find, R.layout.find),
    ME(4, 5, MeFragment.class, R.string.main_tab_me, R.layout.me);
    public final Class<? extends MainTabFragment> fragmentClass;
    public final int id;
    public final int key;
    public final int layoutResId;
    public final int titleResId;
    public final int type;

    private TabType(int tabId, int tabType, Class<? extends MainTabFragment> fragment, int titleRes, int layoutRes)
    {
        id = tabId;
        type = tabType;
        fragmentClass = fragment;
        titleResId = titleRes;
        // key is set from tabId, so it always equals id.
        key = tabId;
        layoutResId = layoutRes;
    }

    /**
     * Looks up a tab by type code. For example, fromType(4) returns FIND, while fromType(2)
     * returns null because no tab uses type 2.
     */
    public static final TabType fromType(int value)
    {
        TabType tabTypes[] = values();
        int length = tabTypes.length;
        int index = 0;
        TabType found;
        for (; index < length; index++)
        {
            found = tabTypes[index];
            if (found.type == value)
            {
                return found;
            }
        }

        return null;
    }

    /**
     * Looks up a tab by id, where ids run 0 to 4. For example, fromId(3) returns FIND and
     * fromId(5) returns null.
     */
    public static final TabType fromId(int value)
    {
        TabType tabTypes[] = values();
        int length = tabTypes.length;
        int index = 0;
        TabType found;
        for (; index < length; index++)
        {
            found = tabTypes[index];
            if (found.id == value)
            {
                return found;
            }
        }

        return null;
    }
}
