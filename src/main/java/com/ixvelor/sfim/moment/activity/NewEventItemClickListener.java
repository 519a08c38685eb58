/*
 * Handles a tap on the new-event picture grid by reading the cell's EventType tag: a PIC cell asks
 * to delete that picture, and an ADD cell opens the picker. The activity's own event type decides
 * the picker arguments. Event types other than PICTURE and GALLERY ignore taps.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixvelor.sfim.R;

final class NewEventItemClickListener
        implements AdapterView.OnItemClickListener
{
    NewEventItemClickListener(NewEventActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        NewEventActivity.EventType type = (NewEventActivity.EventType)view.getTag(R.id.addevent_pic_item_tag);
        switch (this.activity.eventType)
        {
            case PICTURE:
                switch (type)
                {
                    case PIC:
                        activity.showDeletePicDialog(position);
                        break;
                    case ADD:
                        // In picture mode the picker is opened with arguments 1 and 2, one item at
                        // a time.
                        activity.openPicker(1, 2);
                        break;
                    default:
                        break;
                }
                break;
            case GALLERY:
                switch (type)
                {
                    case PIC:
                        activity.showDeletePicDialog(position);
                        break;
                    case ADD:
                        // Gallery mode asks only for the free slots: with maxPictures 9 and 3
                        // paths, 6 may be picked.
                        activity.openPicker(activity.maxPictures - activity.picturePaths.size(), 1);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    final NewEventActivity activity;
}
