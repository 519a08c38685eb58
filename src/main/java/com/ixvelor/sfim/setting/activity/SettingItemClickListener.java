/*
 * Opens the screen for the tapped settings row. It reads the row's entry from
 * SettingActivity.items by position and compares its key with resource strings. A match starts
 * UpdateVersionActivity, SettingRemindActivity or ChatSettingActivity, or asks for confirmation
 * before clearing the cache.
 */
package com.ixvelor.sfim.setting.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.setting.model.KeyValueItem;

 final class SettingItemClickListener implements android.widget.AdapterView.OnItemClickListener{
     final SettingActivity activity;

     SettingItemClickListener(SettingActivity activity) {
         this.activity = activity;
     }

     @Override
     public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

         // position is used directly as the list index, which holds because the adapter was built
         // from this same list.
         KeyValueItem item = activity.items.get(position);

         // The checks are separate ifs, not else-if, so a key that matches none of them, such as
         // the preferences entry, leaves the tap without effect.
         if(item.key.equals(activity.getResources().getString(R.string.aboutfs))){
             Intent intent = new Intent();
             intent.setClass(activity, UpdateVersionActivity.class);
             activity.startActivity(intent);
         }

         if(item.key.equals(activity.getResources().getString(R.string.title_activity_setting_remind))){
             Intent intent = new Intent();
             intent.setClass(activity, SettingRemindActivity.class);
             activity.startActivity(intent);
         }

         if(item.key.equals(activity.getResources().getString(R.string.title_activity_chat_setting))){
             Intent intent = new Intent();
             intent.setClass(activity, ChatSettingActivity.class);
             activity.startActivity(intent);
         }

         if(item.key.equals(activity.getResources().getString(R.string.clearcache))){
             // Cancel only closes the dialog; OK runs ClearCacheClickListener, which deletes the
             // data and then dismisses.
             AlertDialog.Builder alertCache  = new AlertDialog.Builder(activity);
             alertCache.setTitle(activity.getResources().getString(R.string.clearcache));
             alertCache.setMessage(activity.getResources().getString(R.string.clear_cache));
             alertCache.setNegativeButton(activity.getResources().getString(R.string.cancel), new CancelClickListener(activity));
             alertCache.setPositiveButton(activity.getResources().getString(R.string.ok), new ClearCacheClickListener(activity));
             alertCache.create().show();
         }

     }

 }
