/*
 * Contacts tab whose radio group switches the content area between the company contact tree and
 * the my-contacts list. initViews wires the radio group and the search button and shows the
 * company fragment first. Each later check replaces the content with a new fragment instance, so
 * neither fragment's state survives a switch.
 */
package com.ixvelor.sfim.tabcontact;

import android.widget.RadioGroup;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.main.fragment.MainTabFragment;
import com.ixvelor.sfim.main.tab.TabType;

/**
 * 通讯录界面
 */
public class TabContact extends MainTabFragment implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;

    public TabContact() {
        this.tabType = TabType.TABCONTACT.key;
    }

    @Override
    protected void initViews() {
        radioGroup = (RadioGroup) getView().findViewById(R.id.tabcontact_radiogroup);
        radioGroup.setOnCheckedChangeListener(this);
        getView().findViewById(R.id.tabcontact_search).setOnClickListener(new SearchClickListener(this));

        // 默认显示公司联系人Fragment
        getFragmentManager().beginTransaction().replace(R.id.tabcontact_content, new CompanyContactFragment()).commit();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two options leave the current content in place.
        switch (checkedId) {
            case R.id.tabcontact_companycontact: // 公司联系人
                getFragmentManager().beginTransaction().replace(R.id.tabcontact_content, new CompanyContactFragment()).commit();
                break;
            case R.id.tabcontact_mycontact: // 我的联系人
                getFragmentManager().beginTransaction().replace(R.id.tabcontact_content, new MyContactFragment()).commit();
                break;
        }
    }

}
