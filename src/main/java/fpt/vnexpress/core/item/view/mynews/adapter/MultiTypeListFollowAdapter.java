/*
 * Shows a followable list of categories, sub-categories, topics and taxonomy terms, each row with
 * a check icon, and lets the user follow or unfollow an item by tapping its row. The row's tag
 * decides what is bound into the shared row layout; a folder row with children builds a nested
 * list of child rows that expands and collapses through its down button. A tap runs through
 * handleClickItem, which enforces the follow count limits against the externally supplied
 * saveTopics, flips the item's actived flag, copies that flag into listAllData by id and reports
 * the change to whichever listener is set. saveTopics must be supplied through setListItemFollows
 * or setListItemFollowsAndReloadPosition before the limits or the nested check marks take effect.
 */
package fpt.vnexpress.core.item.view.mynews.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.item.view.mynews.listener.ListenerBoxTopicNorbeZa;
import fpt.vnexpress.core.item.view.mynews.listener.ListenerNorbeZaOnboarding;
import fpt.vnexpress.core.item.view.mynews.model.FollowItemNorbeZa;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.SaveTopic;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import java.util.ArrayList;

public class MultiTypeListFollowAdapter extends RecyclerView.Adapter<MultiTypeListFollowAdapter.MyViewHolder> {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder ignores them and inflates
     * the same row layout for every type, so they only keep recycled holders grouped by tag.
     */
    private final int VIEW_SUBFOLDER = 1;
    private final int VIEW_TOPIC = 2;
    private final int VIEW_TAX = 3;
    private final int VIEW_FOLDER = 4;
    private final int VIEW_SUBFOLDER_CHILD = 5;

    /**
     * Rows shown by this adapter; the constructor keeps the caller's list reference, so
     * reloadAdapter's clear and addAll also change the caller's list.
     */
    private ArrayList<FollowItemNorbeZa> followItems;
    /**
     * Topics already followed, set from outside and only read here: its size drives the follow
     * limits and its ids decide the check state of nested child rows.
     */
    private ArrayList<SaveTopic> saveTopics;
    /**
     * Full data set whose actived flags are kept in step with taps; the third constructor leaves
     * it null, and then taps only change the icon without notifying any listener.
     */
    private ArrayList<FollowItemNorbeZa> listAllData;
    private ListenerNorbeZaOnboarding listener;
    private ListenerBoxTopicNorbeZa listenerBoxTopicNorbeZa;
    private Context mContext;
    /**
     * Passed unchanged to setDataCount or setDataBoxTopic so the receiver can tell which screen
     * the change came from; false until setSourceFrom is called.
     */
    private boolean isSearch;


    public MultiTypeListFollowAdapter(Context mContext, ArrayList<FollowItemNorbeZa> followItems, ArrayList<FollowItemNorbeZa> listAllData, ListenerNorbeZaOnboarding listener) {
        this.followItems = followItems;
        this.listAllData = listAllData;
        this.mContext = mContext;
        this.listener = listener;
    }

    /**
     * Same as the first constructor plus the box listener, which selectedItemToAllList prefers
     * over listener.setDataBoxTopic when it is set.
     */
    public MultiTypeListFollowAdapter(Context mContext, ArrayList<FollowItemNorbeZa> followItems, ArrayList<FollowItemNorbeZa> listAllData, ListenerNorbeZaOnboarding listener, ListenerBoxTopicNorbeZa listenerBoxTopicNorbeZa) {
        this.followItems = followItems;
        this.listAllData = listAllData;
        this.mContext = mContext;
        this.listener = listener;
        this.listenerBoxTopicNorbeZa = listenerBoxTopicNorbeZa;
    }

    /**
     * Without listAllData or listener, so selectedItemToAllList returns early and taps never reach
     * a callback.
     */
    public MultiTypeListFollowAdapter(Context mContext, ArrayList<FollowItemNorbeZa> followItems, ListenerBoxTopicNorbeZa listenerBoxTopicNorbeZa) {
        this.followItems = followItems;
        this.mContext = mContext;
        this.listenerBoxTopicNorbeZa = listenerBoxTopicNorbeZa;
    }

    private void handleClickItem(FollowItemNorbeZa followItem, ImageView iv_add, boolean isNightMode) {
        // Limits apply only once saveTopics is set: following a 16th item is refused when 15 are
        // already saved, and unfollowing is refused for a signed-in user while 3 or fewer are
        // saved. Example: with 15 saved, tapping an inactive item shows the limit alert and
        // returns; with 3 saved and a user present, tapping an active item shows the minimum
        // alert; with 4 saved, the unfollow goes through.
        try {
            // kiểm tra số lượng chủ đề đã theo dõi
            if (this.saveTopics != null && this.saveTopics.size() >= 15
                    && !followItem.actived
            ) {
                // không thể theo dõi
                AppMessageUtils.showAlertMessage((BaseActivity) mContext,
                        "Bạn đã đạt giới hạn số chủ đề có thể theo dõi",
                        "error",
                        "snackbar_type_negative", true);
                return;
            } else if (this.saveTopics != null && this.saveTopics.size() <= 3 && MyVnExpress.getUser(mContext) != null && followItem.actived) {
                AppMessageUtils.showAlertMessage((BaseActivity) mContext,
                        "Cần theo dõi tối thiểu 3 nội dung",
                        "error",
                        "snackbar_type_negative", true);
                return;
            } else {
                // The flag is flipped in place on the bound object, so the row keeps its new state
                // on the next bind without a data reload.
                followItem.actived = !followItem.actived;
                setImageCheck(iv_add, followItem, isNightMode);
            }
            // Reached only after a toggle, because both refusal branches return first; any
            // exception is printed and the toggle stays as far as it got.
            selectedItemToAllList(followItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the tapped item's state into every listAllData entry with the same id, then reports
     * the whole list and the tapped item; nothing happens when listAllData is null or empty.
     */
    private void selectedItemToAllList(FollowItemNorbeZa followItem) {
        if (listAllData != null && listAllData.size() > 0) {
            for (int i = 0; i < listAllData.size(); i++) {
                // Every matching entry is updated, so an item listed twice in the full data stays
                // consistent.
                if (followItem.id == listAllData.get(i).id) {
                    listAllData.get(i).actived = followItem.actived;
                }
            }
            // With the box listener set, it receives the count update and listener only gets
            // setDataClickItem; otherwise listener receives both the box update and the click.
            if (listenerBoxTopicNorbeZa != null) {
                listenerBoxTopicNorbeZa.setDataCount(listAllData, followItem, isSearch);
                if (listener != null) listener.setDataClickItem(listAllData, followItem);
            } else {
                if (listener != null) {
                    listener.setDataBoxTopic(listAllData, followItem, isSearch);
                    listener.setDataClickItem(listAllData, followItem);
                }
            }
        }
    }

    /**
     * Night mode picks the night variant of the followed icon; the unfollowed circle is the same
     * in both modes.
     */
    private void setImageCheck(ImageView iv_add, FollowItemNorbeZa followItem, boolean isNightMode) {
        if (isNightMode) {
            iv_add.setImageResource(followItem.actived ? R.drawable.ic_check_followed_nm : R.drawable.ic_radio_button_circle);
        } else
            iv_add.setImageResource(followItem.actived ? R.drawable.ic_check_followed : R.drawable.ic_radio_button_circle);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the adapter can be built before data arrives.
        return followItems != null && followItems.size() != 0 ? followItems.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Any tag not matched below falls back to VIEW_SUBFOLDER.
        if (followItems.get(position).tag.equals("view_subfolder")) {
            return VIEW_SUBFOLDER;
        }
        if (followItems.get(position).tag.equals("view_topic")) {
            return VIEW_TOPIC;
        }
        if (followItems.get(position).tag.equals("view_folder")) {
            return VIEW_FOLDER;
        }
        if (followItems.get(position).tag.equals("view_subfolder_child")) {
            return VIEW_SUBFOLDER_CHILD;
        }
        if (followItems.get(position).tag.equals("view_tax")) {
            return VIEW_TAX;
        }
        return VIEW_SUBFOLDER;
    }

    /**
     * A null argument keeps the current rows and only forces a rebind, which also recomputes
     * nested child check marks from saveTopics.
     */
    public void reloadAdapter(ArrayList<FollowItemNorbeZa> lfi) {
        if (lfi != null) {
            this.followItems.clear();
            this.followItems.addAll(lfi);
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the followed topics without rebinding; visible rows keep their current check marks
     * until the next bind.
     */
    public void setListItemFollows(ArrayList<SaveTopic> saveTopics) {
        this.saveTopics = saveTopics;
    }

    /**
     * Pass true when nested child rows must redraw their check marks, since those are derived from
     * saveTopics only during a bind.
     */
    public void setListItemFollowsAndReloadPosition(ArrayList<SaveTopic> saveTopics, boolean isReloadAdapter) {
        this.saveTopics = saveTopics;
        if (isReloadAdapter)
            notifyDataSetChanged();
    }

    private void addToListFollows(FollowItemNorbeZa followItem) {
        if (this.followItems != null && this.followItems.size() > 0) {
            for (int i = 0; i < this.followItems.size(); i++) {

            }
        }
    }

    public void setSourceFrom(boolean isSearch) {
        this.isSearch = isSearch;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same layout serves every tag; onBindViewHolder shows or adjusts its parts per tag.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_norbeza_sub_listview, parent, false);
        return new MyViewHolder(v);
    }

    private void reloadSubAdapter() {
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Night mode is read on every bind, so a theme change shows once rows are rebound.
        boolean isNightMode = ConfigUtils.isNightMode(mContext);
        FollowItemNorbeZa followItem = followItems.get(position);
        // One-element array so the click listener below can flip it; it starts at false on every
        // bind, so the chevron state is tracked per bind, not per item.
        final boolean[] isLockDown = {false};
        if (followItem != null && followItem.tag != null) {
            // Text colour, row background and check icon are reset for every row before the tag
            // branches, since holders are recycled across tags.
            holder.name.setTextColor(mContext.getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
            holder.container_view.setBackgroundResource(isNightMode ? R.drawable.bg_myvne_topic_white_border_e5e5e5_8px_nm : R.drawable.bg_myvne_topic_white_border_e5e5e5_8px);
            setImageCheck(holder.iv_add, followItem, isNightMode);
            if (followItem.tag.equals("view_subfolder")) {
                if (followItem.subcate != null) {
                    // For a category below the top level, its top-level category's name is shown
                    // above as a folder label, but only when that lookup returns a different id
                    // and a category; a top-level category hides the label.
                    if (!Category.isTopLevel(mContext, followItem.subcate._id)) {
                        int idFolder = Category.getTopLevelId(mContext, followItem.subcate._id);
                        if (idFolder != 0 && idFolder != followItem.subcate._id) {
                            Category subCate = Category.getCategory(mContext, idFolder);
                            if (subCate != null && holder.name_folder != null) {
                                holder.name_folder.setVisibility(View.VISIBLE);
                                holder.name_folder.setText(subCate.cateName);
                            }
                        }
                    } else holder.name_folder.setVisibility(View.GONE);
                    // Names are parsed as HTML so entities and simple markup in the category name
                    // render as text.
                    holder.name.setText(Html.fromHtml(followItem.subcate.cateName));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleClickItem(followItem, holder.iv_add, isNightMode);
                        }
                    });
                }
            } else if (followItem.tag.equals("view_subfolder_child")) {
                if (followItem.subcate != null) {
                    holder.name.setText(Html.fromHtml(followItem.subcate.cateName));
                    // The separator is shown for every row except the last in the list.
                    if (position < followItems.size() - 1)
                        holder.line.setVisibility(View.VISIBLE);
                    // Child rows get a flat colour instead of the bordered background: translucent
                    // white at night, opaque white by day.
                    holder.container_view.setBackgroundColor(Color.parseColor(isNightMode ? "#26FFFFFF" : "#FFFFFF"));
                    // A 1 px side margin and an 18 px name indent (through px2dp) mark the row as
                    // a child of the folder above.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.container_view.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.leftMargin = layoutParams.rightMargin = AppUtils.px2dp(1);
                    }
                    LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) holder.name.getLayoutParams();
                    if (nameParams != null) {
                        nameParams.leftMargin = AppUtils.px2dp(18);
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleClickItem(followItem, holder.iv_add, isNightMode);
                        }
                    });
                }
            } else if (followItem.tag.equals("view_topic")) {
                if (followItem.topic != null) {
                    // A topic row shows the topic title and toggles through the same tap path as
                    // category rows.
                    holder.name.setText(Html.fromHtml(followItem.topic.title));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleClickItem(followItem, holder.iv_add, isNightMode);
                        }
                    });
                }
            } else if (followItem.tag.equals("view_tax")) {
                if (followItem.tax != null) {
                    // A taxonomy row shows the term name; no folder label or indent is applied.
                    holder.name.setText(Html.fromHtml(followItem.tax.tax_name));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleClickItem(followItem, holder.iv_add, isNightMode);
                        }
                    });
                }
            } else if (followItem.tag.equals("view_folder")) {
                if (followItem.subcate != null) {
                    holder.name.setText(Html.fromHtml(followItem.subcate.cateName));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleClickItem(followItem, holder.iv_add, isNightMode);
                        }
                    });
                    // The nested list is built only for folders with children. The expand button
                    // is hidden and the nested list cleared when there are none.
                    if (followItem.subcate.children != null && followItem.subcate.children.length > 0) {
                        // The nested list gets a fresh layout manager and adapter on each bind,
                        // closing over this row's followItem.
                        holder.btn_down.setVisibility(View.VISIBLE);
                        holder.rcv_subfolder.setLayoutManager(new LinearLayoutManager(mContext));
                        // Anonymous adapter over the folder's children array, reusing MyViewHolder
                        // and the same row layout.
                        holder.rcv_subfolder.setAdapter(new RecyclerView.Adapter<MyViewHolder>() {

                            @NonNull
                            @Override
                            public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_norbeza_sub_listview, parent, false);
                                return new MyViewHolder(v);
                            }

                            @Override
                            public void onBindViewHolder(@NonNull MyViewHolder sub_holder, int pos) {
                                // Null entries in the children array bind nothing, leaving that
                                // row as inflated.
                                if (followItem.subcate.children[pos] != null) {
                                    Category sub_folder = followItem.subcate.children[pos];
                                    FollowItemNorbeZa followItemSub = new FollowItemNorbeZa(sub_folder._id, sub_folder, "view_subfolder_child");
                                    // Each bind builds a new child item, so its check mark comes
                                    // only from saveTopics: an id of 42 is active when some saved
                                    // topic id equals the string "42".
                                    if (saveTopics != null && saveTopics.size() > 0)
                                        for (SaveTopic topic : saveTopics) {
                                            if (topic.id.equals(followItemSub.id + "")) {
                                                followItemSub.actived = true;
                                            }
                                        }
                                    // Taps on a child run the same limit checks and sync as
                                    // top-level rows, with the freshly built child item.
                                    setImageCheck(sub_holder.iv_add, followItemSub, isNightMode);
                                    sub_holder.name.setText(Html.fromHtml(followItemSub.subcate.cateName));
                                    if (pos < followItem.subcate.children.length - 1)
                                        sub_holder.line.setVisibility(View.VISIBLE);
                                    sub_holder.container_view.setBackgroundColor(Color.parseColor(isNightMode ? "#26FFFFFF" : "#FFFFFF"));
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sub_holder.container_view.getLayoutParams();
                                    if (layoutParams != null) {
                                        layoutParams.leftMargin = layoutParams.rightMargin = AppUtils.px2dp(1);
                                    }
                                    LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) sub_holder.name.getLayoutParams();
                                    if (nameParams != null) {
                                        nameParams.leftMargin = AppUtils.px2dp(18);
                                    }
                                    sub_holder.itemView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            handleClickItem(followItemSub, sub_holder.iv_add, isNightMode);
                                        }
                                    });
                                }
                            }

                            @Override
                            public int getItemCount() {
                                // Re-reads the children array on every call, so its length is the
                                // nested row count.
                                return followItem.subcate.children != null ? followItem.subcate.children.length : 0;
                            }
                        });
                        // Each tap flips the chevron and the nested list's visibility together;
                        // the separator under the folder row follows the list's visibility.
                        holder.btn_down.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The chevron follows isLockDown, while the list toggle below
                                    // follows the list's actual visibility, so the two can differ
                                    // if the list starts out visible.
                                    if (!isLockDown[0])
                                        holder.iv_down.setImageResource(R.drawable.ic_chevron_up);
                                    else
                                        holder.iv_down.setImageResource(R.drawable.ic_chevron_down);

                                    isLockDown[0] = !isLockDown[0];
                                    if (holder.rcv_subfolder.getVisibility() == View.VISIBLE) {
                                        holder.rcv_subfolder.setVisibility(View.GONE);
                                        holder.line.setVisibility(View.GONE);
                                    } else {
                                        holder.rcv_subfolder.setVisibility(View.VISIBLE);
                                        holder.line.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Clearing the listener and the nested adapter stops a recycled holder
                        // from keeping a previous folder's children and expand action.
                        holder.btn_down.setVisibility(View.GONE);
                        holder.btn_down.setOnClickListener(null);
                        holder.rcv_subfolder.setAdapter(null);
                    }
                }
            }
        }
    }


    /**
     * Holds every view any row type may use; fields that a tag does not touch keep whatever state
     * the last bind left in them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView rcv_subfolder;
        public TextView name_folder;
        public TextView name;
        public LinearLayout btnAdd;
        public ImageView iv_add;
        public LinearLayout btn_down;
        public LinearLayout container_view;
        public View line;
        public ImageView iv_down;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rcv_subfolder = itemView.findViewById(R.id.rcv_subfolder);
            this.name_folder = itemView.findViewById(R.id.tv_folder);
            this.name = itemView.findViewById(R.id.name_topic);
            this.btnAdd = itemView.findViewById(R.id.btn_add);
            this.iv_add = itemView.findViewById(R.id.iv_add);
            this.btn_down = itemView.findViewById(R.id.btn_down_sub);
            this.container_view = itemView.findViewById(R.id.container_view);
            this.line = itemView.findViewById(R.id.line);
            this.iv_down = itemView.findViewById(R.id.iv_down);
        }
    }
}
