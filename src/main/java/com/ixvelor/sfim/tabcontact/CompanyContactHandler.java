/*
 * Runs the company contact tree's UI updates on the handler's thread, chosen by message code. Code
 * 1 builds a fresh ContactTreeAdapter over fragment.contacts and installs it with a click
 * listener, code 2 redraws the existing adapter, and code 3 shows a failure toast. Background
 * threads in this package send these codes after they change the shared contacts list or the
 * adapter's lists.
 */
package com.ixvelor.sfim.tabcontact;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixvelor.sfim.contacts.tree.ContactTreeAdapter;

/**
 * 公司联系人Handler
 */
final class CompanyContactHandler extends Handler {

    final CompanyContactFragment fragment;

    CompanyContactHandler(CompanyContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            // Any exception while building or installing the adapter is printed and swallowed, and
            // the click listener line is then skipped for that build.
            case 1: {
                /** 显示通讯录 **/
                // 构建Adapter
                try {
                    fragment.adapter = new ContactTreeAdapter<>(fragment.listView, fragment.getActivity(), fragment.contacts);
                    fragment.listView.setAdapter(fragment.adapter);
                    // 加载点击Listener
                    fragment.adapter.onNodeClickListener = new CompanyContactLoadListener(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Code 2 assumes code 1 has already built fragment.adapter. It only redraws and builds
            // nothing.
            case 2: {
                // 刷新列表
                fragment.adapter.notifyDataSetChanged();
                break;
            }
            case 3: {
                Toast.makeText(fragment.getActivity(), "更新网络数据失败", Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
    }
}
