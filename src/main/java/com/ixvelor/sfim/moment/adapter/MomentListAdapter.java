/*
 * Binds a list of moment events to a list view, one row per moment, showing the author, text,
 * pictures, time, likers, comments and city. The constructor reads the logged-in user's account,
 * nickname and avatar once. These values decide which rows count as the user's own and how the
 * user is named in likes and comments; all other names come from the contact store. Every tap in a
 * row goes through a small listener or span object that calls the public actionListener. Rows are
 * bound by getView, and the data changes through setData and removeItem; neither of these calls
 * notifyDataSetChanged.
 */
package com.ixvelor.sfim.moment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.media.picker.loader.AvatarLoader;
import com.ixvelor.sfim.common.util.time.TimeFormatter;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.contact.ContactDao;
import com.ixvelor.sfim.moment.entity.MomentEvent;
import com.ixvelor.sfim.moment.manager.MomentEventProcessor;
import com.ixvelor.sfim.session.helper.AtMentionHelper;
import com.ixvelor.sfim.team.ui.TeamInfoGridView;

import java.util.ArrayList;
import java.util.List;

public final class MomentListAdapter extends BaseAdapter {
    /**
     * Null until the first setData call. getCount treats null as empty, but getItem and removeItem
     * need a list to be present.
     */
    private List<MomentEvent> moments;

    /**
     * Row binding creates a fresh adapter for each multi-picture row, so this field ends up
     * holding the adapter of the last such row that was bound.
     */
    PicAdapter picAdapter = new PicAdapter();

    Context context;

    /**
     * Turns accounts into names and avatars. findBuddy returns null for accounts that are not
     * contacts: most callers then fall back to the raw account, while the like list drops such
     * accounts.
     */
    ContactDao contacts = AppDataManager.getInstance().contactDao;

    /**
     * Each handler reads this at tap time, not at bind time. It can therefore be set after
     * construction, but it must be non-null before any row is tapped.
     */
    public MomentActionListener actionListener;

    String currentAccount;
    String currentNickname;
    private String currentAvatar;

    public MomentListAdapter(Context context) {
        this.context = context;

        // getCurrentUser must return a user here, since its fields are read directly. A later
        // change of nickname or avatar is not seen by an adapter that already exists.
        com.ixvelor.sfim.xcbean.UserInfo currentUser = UserService.getCurrentUser();

        this.currentAccount = currentUser.account;
        this.currentNickname = currentUser.name;
        this.currentAvatar = currentUser.imgUrl;
    }

    /**
     * Builds one comment line in this order: the commenter's name, then optionally a fixed label
     * and the replied-to name, then a colon and the text, each part with its own clickable span.
     * It also sets the row click handler on view. An exception returns whatever was appended so
     * far, which may be empty. Example: commenter contact "Ann" replying to non-contact "b" with
     * "hi" gives "Ann ", the label, "b ", then ":hi".
     */
    private SpannableStringBuilder buildCommentText(JSONObject jo, View view, String momentId, int position) {
        SpannableStringBuilder msgString = new SpannableStringBuilder();

        try {
            if (jo != null) {
                String account = jo.getString("account");
                String at = jo.getString("atAccount");

                UserInfo user = contacts.findBuddy(account);
                String name;
                // The current user is always named by the stored nickname, even if that account
                // also exists as a contact.
                if (account.equals(currentAccount)) {
                    name = currentNickname + " ";
                } else {
                    if (user == null) {
                        name = account + " ";
                    } else {
                        name = user.name + " ";
                    }
                }

                SpannableString nameSpan = new SpannableString(name);
                nameSpan.setSpan(new AccountSpan(this, account, user), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                msgString.clear();

                msgString.append(nameSpan);

                // The reply part is added only when atAccount holds a real value. A missing value,
                // an empty string and the literal text "null" all skip it.
                if (at != null && !at.equals("null") && !TextUtils.isEmpty(at)) {
                    UserInfo reply = contacts.findBuddy(at);
                    String replyName;

                    if (reply == null) {
                        replyName = at + " ";
                    } else {
                        replyName = reply.name + " ";
                    }

                    SpannableString replyString = new SpannableString("\u56de\u590d ");
                    SpannableString replyNameSpan = new SpannableString(replyName);
                    replyNameSpan.setSpan(new ReplyAccountSpan(this, at, reply), 0, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msgString.append(replyString).append(replyNameSpan);
                }

                SpannableString contentSpan;

                if (jo.containsKey("text")) {
                    String comment = jo.getString("text");
                    // The colon is prepended before AtMentionHelper converts the text. The comment
                    // span therefore starts at offset 1 and covers comment.length() characters,
                    // leaving the colon outside it. For "hi", that is offsets 1 to 3. This relies
                    // on the conversion keeping the text's length.
                    contentSpan = AtMentionHelper.toSpannable(context, ":" + comment, 0.6f, false);
                    contentSpan.setSpan(new CommentSpan(this, account, momentId, jo, position), 1, comment.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    msgString.append(contentSpan);
                }

                // Tapping the row outside any span runs the same own-comment or reply logic as the
                // text span. Comments without a text key get only this handler and the name spans.
                view.setOnClickListener(new CommentClickListener(this, account, momentId, jo, position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msgString;
    }


    /**
     * Removes by index from the held list, so setData must have supplied a list first. The list
     * view shows the change only after the caller notifies it.
     */
    public void removeItem(int position) {
        moments.remove(position);
    }

    // type 1 replaces the list, type 2 appends and reprocesses the merged list
    public void setData(int type, List<MomentEvent> moments) {
        switch (type) {
            case 1:
                if (this.moments != null) {
                    // The old list is emptied in place, so any other holder of that same list
                    // object sees it cleared.
                    this.moments.clear();
                }

                // The list is kept by reference, not copied, so later type 2 calls append into the
                // caller's list object.
                this.moments = moments;
                break;

            case 2:
                if (this.moments == null) {
                    this.moments = moments;
                } else {
                    // The new events are appended in place, then the merged list goes through
                    // filterLatest. filterLatest must return a separate list, because the merged
                    // list is cleared right after the call.
                    this.moments.addAll(moments);
                    List<MomentEvent> processed = MomentEventProcessor.filterLatest(this.moments);
                    this.moments.clear();
                    this.moments = processed;
                }
                break;

            // Any type other than 1 or 2 leaves the data unchanged.
            default:
                break;
        }
    }

    @Override
    public int getCount() {
        return moments == null ? 0 : moments.size();
    }

    @Override
    public Object getItem(int position) {
        return moments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift after setData or removeItem.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            // Inflating without a parent means the root layout parameters from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.moment_item, null);
            viewHolder = new ViewHolder();

            viewHolder.headImage = (ImageView) convertView.findViewById(R.id.moment_item_headimg);
            viewHolder.oneImage = (ImageView) convertView.findViewById(R.id.moment_item_onepic);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_dichan_manager_name);
            viewHolder.descriptionText = (TextView) convertView.findViewById(R.id.tv_dichan_description);
            viewHolder.playAudioLayout = (FrameLayout) convertView.findViewById(R.id.buttonViewStartPlayAudio);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.moment_item_time);
            viewHolder.locationText = (TextView) convertView.findViewById(R.id.moment_item_location);
            viewHolder.likeView = (TextView) convertView.findViewById(R.id.moment_item_like);
            viewHolder.answerText = (TextView) convertView.findViewById(R.id.moment_item_answer);
            viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.moment_item_content);
            viewHolder.zanText = (TextView) convertView.findViewById(R.id.moment_item_zan);
            viewHolder.picGrid = (TeamInfoGridView) convertView.findViewById(R.id.moment_item_morepic);
            viewHolder.deleteText = (TextView) convertView.findViewById(R.id.moment_item_del);
            viewHolder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_item_comment);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (picAdapter == null) {
            picAdapter = new PicAdapter();
        }

        MomentEvent item = (MomentEvent) getItem(position);

        try {
            String account = item.userAccount;
            String momentId = item.momentId;

            // Rebound on every call; a recycled row would otherwise keep the previous moment's id
            // and position.
            viewHolder.answerText.setOnClickListener(new ReplyClickListener(this, momentId, position));

            // On the user's own moments the row shows the stored avatar, the nickname and the
            // delete button. All other moments hide the delete button and use contact data.
            if (currentAccount.equals(account)) {
                AvatarLoader.display(currentAvatar, viewHolder.headImage);
                viewHolder.nameText.setText(currentNickname);
                viewHolder.deleteText.setVisibility(View.VISIBLE);
                viewHolder.deleteText.setOnClickListener(new DeleteClickListener(this, position, momentId));
                viewHolder.headImage.setOnClickListener(new NameClickListener(this, account));
            } else {
                viewHolder.deleteText.setVisibility(View.GONE);
                UserInfo user = contacts.findBuddy(account);

                if (user == null) {
                    // Not a contact: the loader finds no photo and shows the default avatar, so a
                    // recycled row drops the previous author's photo.
                    AvatarLoader.display(account, viewHolder.headImage);
                    viewHolder.nameText.setText(account);
                } else {
                    AvatarLoader.display(user.imgUrl, viewHolder.headImage);
                    viewHolder.nameText.setText(user.name);
                }

                viewHolder.headImage.setOnClickListener(new UserClickListener(this, account, user));
            }

            JSONObject content = item.content;

            if (content != null && content.containsKey("text")) {
                String text = content.getString("text");
                viewHolder.descriptionText.setVisibility(View.VISIBLE);
                AtMentionHelper.displayText(context, viewHolder.descriptionText, text);
            } else {
                viewHolder.descriptionText.setVisibility(View.GONE);
            }

            if (content != null && content.containsKey("voice")) {
                JSONObject jVoice = content.getJSONObject("voice");
                String voiceUrl = jVoice.getString("url");
                if (!TextUtils.isEmpty(voiceUrl)) {

                }
            }

            viewHolder.playAudioLayout.setVisibility(View.GONE);

            if (content != null && content.containsKey("pictures")) {
                JSONArray pictures = content.getJSONArray("pictures");

                // One picture uses the large single image view, and two or more use the grid. An
                // empty array, or no pictures key, hides both.
                if (pictures.size() > 0) {
                    if (pictures.size() == 1) {
                        viewHolder.picGrid.setVisibility(View.GONE);
                        viewHolder.oneImage.setVisibility(View.VISIBLE);
                        AvatarLoader.display(pictures.getString(0), viewHolder.oneImage);
                        viewHolder.oneImage.setOnClickListener(new PicturesClickListener(this, pictures));
                    } else {
                        viewHolder.oneImage.setVisibility(View.GONE);
                        viewHolder.picGrid.setVisibility(View.VISIBLE);
                        // Setting pictures on one shared adapter instead would change every grid
                        // still bound to it.
                        picAdapter = new PicAdapter();
                        picAdapter.pictures = pictures;
                        viewHolder.picGrid.setAdapter(picAdapter);
                        viewHolder.picGrid.setOnItemClickListener(new PictureItemClickListener(this, pictures));
                    }
                } else {
                    viewHolder.oneImage.setVisibility(View.GONE);
                    viewHolder.picGrid.setVisibility(View.GONE);
                }
            } else {
                viewHolder.oneImage.setVisibility(View.GONE);
                viewHolder.picGrid.setVisibility(View.GONE);
            }

            String eventTime = TimeFormatter.format(item.timestamp, true);
            viewHolder.timeText.setText(eventTime);

            // Liker names come from the current nickname or from contacts whose relation is 1.
            // Unknown accounts and other relations are dropped. Example: [me, a, b], where a is
            // "Ann" with relation 1 and b is unknown, gives "MyNick,Ann".
            JSONArray likes = item.likes;
            if (likes != null && likes.size() > 0) {
                List<String> zanList = new ArrayList<>();

                for (int i = 0; i < likes.size(); i++) {
                    String zanAccount = likes.getString(i);

                    if (zanAccount.equals(currentAccount)) {
                        zanList.add(currentNickname);
                    } else {
                        UserInfo user = contacts.findBuddy(likes.getString(i));
                        if (user != null) {
                            if (user.relation == 1) {
                                zanList.add(user.name);
                            }
                        }
                    }
                }

                // Names are joined with commas and no spaces; for example, three names give
                // "A,B,C".
                StringBuffer zanName = new StringBuffer();
                for (int i = 0; i < zanList.size(); i++) {
                    zanName.append(zanList.get(i));
                    if (i < zanList.size() - 1) {
                        zanName.append(",");
                    }
                }

                // An empty result means likes exist but none could be named, for example when only
                // non-contacts liked. The like section is then hidden, as if there were no likes.
                if (TextUtils.isEmpty(zanName.toString())) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.moment_like_n);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so each
                    // icon gets its minimum size here.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolder.likeView.setCompoundDrawables(drawable, null, null, null);
                    viewHolder.likeView.setOnClickListener(new CancelLikeClickListener(this, position, momentId));
                    viewHolder.contentLayout.setVisibility(View.GONE);
                    viewHolder.zanText.setVisibility(View.GONE);
                } else {
                    viewHolder.zanText.setVisibility(View.VISIBLE);
                    viewHolder.contentLayout.setVisibility(View.VISIBLE);
                    viewHolder.zanText.setText(zanName.toString());

                    // The liked state comes from the account list, not from the shown names.
                    if (likes.contains(currentAccount)) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.moment_like_p);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        viewHolder.likeView.setCompoundDrawables(drawable, null, null, null);
                        viewHolder.likeView.setOnClickListener(new UnlikeClickListener(this, position, momentId));
                    } else {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.moment_like_n);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        viewHolder.likeView.setCompoundDrawables(drawable, null, null, null);
                        viewHolder.likeView.setOnClickListener(new LikeToggleClickListener(this, position, momentId));
                    }
                }
            } else {
                // The moment has no likes: it shows the unliked icon, gets a LIKE handler, and the
                // like section is hidden.
                Drawable drawable = context.getResources().getDrawable(R.drawable.moment_like_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.likeView.setCompoundDrawables(drawable, null, null, null);
                viewHolder.likeView.setOnClickListener(new LikeClickListener(this, position, momentId));
                viewHolder.contentLayout.setVisibility(View.GONE);
                viewHolder.zanText.setVisibility(View.GONE);
            }

            // Only comments kept by filterVisible are shown. The returned array must be non-null,
            // since its size is read directly. The comment area is emptied and rebuilt on every
            // bind, inflating one view per comment.
            JSONArray jComments = MomentEventProcessor.getInstance().filterVisible(item.comments);
            if (jComments.size() > 0) {
                viewHolder.commentLayout.setVisibility(View.VISIBLE);
                viewHolder.commentLayout.removeAllViews();

                for (int i = 0; i < jComments.size(); i++) {
                    JSONObject jo = jComments.getJSONObject(i);
                    View commentView = LayoutInflater.from(context).inflate(R.layout.comment_item, null);
                    TextView commentText = (TextView) commentView.findViewById(R.id.comment_item_content);
                    // Needed so the ClickableSpans in the comment text receive taps.
                    commentText.setMovementMethod(LinkMovementMethod.getInstance());
                    FrameLayout playVoiceLayout = (FrameLayout) commentView.findViewById(R.id.buttonViewStartPlayAudio);
                    // Text comments hide the voice button, and comments with a non-empty voice
                    // object show it. A comment with neither is still added, but keeps the
                    // inflated layout's defaults.
                    if (jo.containsKey("text")) {
                        SpannableStringBuilder replyText = buildCommentText(jo, commentView, item.momentId, position);
                        commentText.setText(replyText);

                        playVoiceLayout.setVisibility(View.GONE);
                    } else if (jo.containsKey("voice") && !jo.getJSONObject("voice").isEmpty()) {
                        SpannableStringBuilder replyText = buildCommentText(jo, commentView, item.momentId, position);
                        commentText.setText(replyText);

                        playVoiceLayout.setVisibility(View.VISIBLE);
                    }

                    viewHolder.commentLayout.addView(commentView);
                }
            } else {
                viewHolder.commentLayout.setVisibility(View.GONE);
            }

            // Only the city field of geoLoc is shown. If city is missing, setText(null) leaves the
            // line empty but still visible.
            if (content != null && content.containsKey("geoLoc")) {
                JSONObject jLocation = content.getJSONObject("geoLoc");
                viewHolder.locationText.setText(jLocation.getString("city"));
                viewHolder.locationText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.locationText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Each method is called by one of the listener or span classes created while binding rows.
     */
    public interface MomentActionListener {
        void onDeleteMoment(int position, String momentId);

        void onPicturesClick(JSONArray pictures);

        /**
         * type is a MomentActionType value; this adapter sends only LIKE or UNLIKE.
         */
        void onCommentAction(int position, String momentId, int type);

        /**
         * account and name are null when the reply targets the moment itself rather than a
         * comment.
         */
        void onReplyClick(String momentId, String account, String name, int position);

        void onNameClick(String momentId, String cmtUUID);

        /**
         * user is null when the current user's own avatar is tapped, or when the account is not a
         * contact.
         */
        void onUserClick(String account, UserInfo user);

        void onReplyAccountClick(String at, UserInfo reply);
    }

    /**
     * Grid adapter for multi-picture rows; each row gets its own, holding that row's pictures.
     */
    private final class PicAdapter extends BaseAdapter {
        JSONArray pictures;

        @Override
        public int getCount() {
            // Null pictures gives an empty grid.
            return pictures == null ? 0 : pictures.size();
        }

        @Override
        public Object getItem(int position) {
            try {
                return pictures.get(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.addevent_pic_item, null);
            }

            ImageView pic = (ImageView) convertView.findViewById(R.id.addevent_pic);

            Object url = getItem(position);

            // A null entry is passed to the loader as an empty string rather than null. Entries
            // are cast to String.
            AvatarLoader.display(url == null ? "" : (String) getItem(position), pic);

            return convertView;
        }
    }

    /**
     * Stored as the row's tag, so a recycled row reuses these references instead of calling
     * findViewById again.
     */
    static final class ViewHolder {
        ImageView headImage;
        ImageView oneImage;
        TextView nameText;
        TextView descriptionText;

        FrameLayout playAudioLayout;

        TextView timeText;

        TextView locationText;

        TextView likeView;
        TextView answerText;

        LinearLayout contentLayout;
        TextView zanText;

        TeamInfoGridView picGrid;

        TextView deleteText;
        LinearLayout commentLayout;
    }
}
