/*
 * Main settings screen: a list of named entries, a logout button and a helper that deletes files
 * under a folder. onCreate fills the items list in a fixed order, hands it to the adapter and
 * attaches SettingItemClickListener, which finds the tapped entry in that same list by position.
 * The logout button goes to LogoutClickListener, which writes through this activity's preferences
 * editor. deleteRecursively is static and is used by the clear-cache handler.
 */
package com.ixvelor.sfim.setting.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.greendao.DBHelper;
import com.ixvelor.sfim.setting.adapter.SettingListAdapter;
import com.ixvelor.sfim.setting.prefs.SettingPrefs;
import com.ixvelor.sfim.setting.model.KeyValueItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置页面对应的activity
 *
 */
public class SettingActivity extends TActionBarActivity {

    private ListView mListView;
    private SettingListAdapter mAdapter;
    /**
     * Shared with SettingItemClickListener, which indexes it by tap position, so it must keep the
     * same order as the adapter's rows.
     */
    List<KeyValueItem> items = new ArrayList<KeyValueItem>();
    /**
     * Taken when the activity object is created; LogoutClickListener writes "imgsrc" through it.
     */
    SharedPreferences.Editor prefsEditor = SettingPrefs.getEditor();
    
    //删除指定路径下的文件夹
    static boolean deleteRecursively(String srDir){   
         // A plain file is deleted. A folder has its files deleted and its subfolders walked, but
         // no folder is removed, so "/a" holding "b.txt" and "c/d.txt" ends as an empty "/a" and
         // an empty "/a/c".
         try {    
             File myfile = new File(srDir);                                                                                                                  
             // A path that does not exist also lands here; delete() then just returns false, which
             // is not checked.
             if( myfile.isDirectory() == false){                                                                                                                  
                 myfile.delete();  
             }else if(myfile.isDirectory() == true){                                                                              
                 String[] filelist = myfile.list();                                                                           
                 for(int i = 0 ; i<filelist.length; i++){                                                                                                 
                     File delfile = new File(srDir + "/" +  filelist[i]);                                                                                                             
                     if(delfile.isDirectory() == false){                                                                      
                        if(delfile.exists() == true){                                                                                                                               
                            delfile.delete();               
                        }                                                                                                                                     
                     }else if(delfile.isDirectory() == true){                                                                                                     
                                deleteRecursively(srDir  +  "/" + filelist[i]);                                                                                                                   
                     }                                                                                                                               
                 }                                                                                                               
            }                                                      
         } catch (Exception ex) {                                                                           
             // An exception at this level ends the call with false, but a nested call's false is
             // not passed up, so true only means nothing threw here.
             System.out.println("deletefile() Exception:" + ex.getMessage());                                                                    
             return false;
         }    
         return true;      
      }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_list);
        
        mListView = (ListView)findViewById(R.id.setting_list);
        Button btn = (Button) this.findViewById(R.id.set_list_btn);
        // The logout handler keeps this activity so it can finish it and reach prefsEditor.
        btn.setOnClickListener(new LogoutClickListener(this));

        {
        	//添加设置项
        	items.add(new KeyValueItem(getResources().getString(R.string.preferences), "2"));
        	// Entry order fixes each row's position. The preferences and other entries have no
        	// branch in SettingItemClickListener, so tapping them does nothing.
        	items.add(new KeyValueItem(getResources().getString(R.string.title_activity_setting_remind), "1"));
        	items.add(new KeyValueItem(getResources().getString(R.string.title_activity_chat_setting), "1"));
        	items.add(new KeyValueItem(getResources().getString(R.string.clearcache), "1"));
        	items.add(new KeyValueItem(getResources().getString(R.string.other), "2"));
        	items.add(new KeyValueItem(getResources().getString(R.string.aboutfs), "1"));

        	 //填充ListView
            mAdapter = new SettingListAdapter(this, items);
            
            //将适配器添加到ListView
            mListView.setAdapter(mAdapter);
            
            // The listener compares each tapped key with these same resource strings, so changing
            // a string keeps both sides in step.
            mListView.setOnItemClickListener(new SettingItemClickListener(this));
        }
        DBHelper.reset();
    }

}
