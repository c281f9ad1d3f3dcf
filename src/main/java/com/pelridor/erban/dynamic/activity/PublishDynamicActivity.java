/*
 * Runs a post-composing screen with three tabs, each editing its own PublishDynamicBean: tab 1 is
 * a plain post with up to nine pictures, tab 2 a text vote with up to four typed options, tab 3 an
 * image vote with up to four pictures. currentTab sends every edit, picker result and topic choice
 * to the active bean. After most changes checkPublishable scores a bean to recolor the send
 * button; when sending, it stops at the first missing field instead. refreshTabs shows the active
 * tab's views and loads its bean into them through fillFromBean. On leaving, the three beans are
 * saved together as JSON under the preference key publish_dynamic, initData restores them, and a
 * successful send finishes the screen and posts the bean on EventBus.
 */
package com.pelridor.erban.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.huantansheng.easyphotos.callback.CameraCallback;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.utils.PhotoPicker;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.popup.PopupButton;
import com.pelridor.erban.comment.GridSpacingItemDecoration;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.user.bean.PublishDynamicBean;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.StringUtils2;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class PublishDynamicActivity extends BaseActivity {

    @BindView(R.id.et_content)
    EditText et_content;

    @BindView(R.id.dtv_dynamic)
    DrawableTextView dtv_dynamic;

    @BindView(R.id.dtv_text)
    DrawableTextView dtv_text;

    @BindView(R.id.dtv_image)
    DrawableTextView dtv_image;

    @BindView(R.id.stv_2)
    ShapeTextView stv_2;
    @BindView(R.id.stv_6)
    ShapeTextView stv_6;
    @BindView(R.id.stv_12)
    ShapeTextView stv_12;
    @BindView(R.id.stv_24)
    ShapeTextView stv_24;

    @BindView(R.id.iv_close1)
    ImageView iv_close1;
    @BindView(R.id.iv_close2)
    ImageView iv_close2;

    @BindView(R.id.set_item1)
    EditText set_item1;
    @BindView(R.id.set_item2)
    EditText set_item2;
    @BindView(R.id.set_item3)
    EditText set_item3;
    @BindView(R.id.set_item4)
    EditText set_item4;

    @BindView(R.id.tv_text_num)
    TextView tv_text_num;

    @BindView(R.id.ll_add)
    LinearLayout ll_add;
    @BindView(R.id.ll_other)
    LinearLayout ll_other;

    @BindView(R.id.ll_other1)
    LinearLayout ll_other1;

    @BindView(com.lions.mobile.R.id.rl_title)
    RelativeLayout rl_title;

    @BindView(R.id.stv_notice)
    ShapeTextView stv_notice;

    @BindView(R.id.rv_choose)
    RecyclerView rv_choose;

    @BindView(R.id.rv_choose1)
    RecyclerView rv_choose1;

    /**
     * Tab 1 bean. It also carries lastType, the tab to reopen when a saved draft is restored, and
     * it receives the topic passed in the starting intent.
     */
    private PublishDynamicBean dynamicBean;

    /**
     * Tab 2 bean; its vote string is the real text options joined with '#', rebuilt from
     * textVoteDraft.
     */
    private PublishDynamicBean textBean;

    /**
     * Tab 3 bean; its vote string is the chosen image paths joined with '#', kept in step with
     * imageVoteList.
     */
    private PublishDynamicBean imageBean;

    @BindView(R.id.srl_item_3)
    ShapeRelativeLayout srl_item_3;

    @BindView(R.id.srl_item_4)
    ShapeRelativeLayout srl_item_4;

    /**
     * Grid for tab 1 pictures. It holds pictureList's paths in the same order plus a trailing
     * "add" cell while fewer than nine pictures are present, so a picture's adapter position
     * equals its index in pictureList.
     */
    private RVBindingAdapter<String> imageAdapter;

    /**
     * Grid for tab 3 image options, built the same way with a limit of four.
     */
    private RVBindingAdapter<String> voteAdapter;

    /**
     * Tab 1 picture paths, joined with ',' into dynamicBean's picture string after each change.
     */
    private List<String> pictureList = new ArrayList<>();

    private List<String> imageVoteList = new ArrayList<>();

    /**
     * Text options sent with tab 2, rebuilt by checkPublishable from textVoteDraft with
     * placeholders and empty entries left out.
     */
    private List<String> textVoteList = new ArrayList<>();

    /**
     * One slot per vote input, index-aligned with voteItemInputs. "noData" marks a slot with no
     * option, and an empty string appears when an input is cleared; both are skipped when the vote
     * string is built.
     */
    private List<String> textVoteDraft = new ArrayList<>();

    /**
     * Free picture slots for tab 1, recomputed as 9 minus pictureList's size when the add cell is
     * tapped and used as the album selection limit.
     */
    private int maxPhotoCount = 9;

    /**
     * Free image option slots for tab 3, recomputed as 4 minus imageVoteList's size in the same
     * way.
     */
    private int maxVotePhotoCount = 4;

    /**
     * Active tab: 1 plain post, 2 text vote, 3 image vote. Nearly every handler branches on it, so
     * it must be set before refreshTabs or checkPublishable runs for a new tab.
     */
    private int currentTab = 1;

    //记录是否初始化过了pictures的数据
    private boolean pictureInitialized = true;
    //记录是否初始化过了textVotes的数据
    private boolean textVoteInitialized = true;
    //记录是否初始化过了imageVotes的数据
    private boolean imageVoteInitialized = true;

    /**
     * Duration buttons in the order 2, 6, 12, 24 hours; refreshVoteTimeButtons relies on this
     * order when it maps a duration to an index.
     */
    private List<ShapeTextView> voteTimeButtons = new ArrayList<>();
    /**
     * The four option inputs; input i writes textVoteDraft slot i.
     */
    private List<EditText> voteItemInputs = new ArrayList<>();

    /**
     * Holds the three beans in the fixed order dynamic, text, image, which is also the order of
     * the saved JSON.
     */
    private List<PublishDynamicBean> beanList = new ArrayList<>();

    /**
     * Send button from the title bar, found in initTitleLayout; checkPublishable recolors it.
     */
    private ShapeTextView sendButton;

    /**
     * Topic handed over in the starting intent; a topicId of -1 means none was passed.
     */
    private String topicTitle = null;
    private int topicId = -1;

    //去除换行符
    InputFilter enterFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return source.toString().replace("\n", "");
        }
    };

    /**
     * Opens the topic list with request code 200; onActivityResult reads the chosen topic from
     * that result.
     */
    private void onTopicClick(View view) {
        Intent intent = new Intent(this, DynamicTopicActivity.class);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 200);
    }

    /**
     * Each tab click sets currentTab and the bean's type before refreshTabs, because refreshTabs
     * and fillFromBean read both to pick the views and data to load; the final check recolors the
     * send button for that tab.
     */
    private void onDynamicTabClick(View view) {
        currentTab = 1;
        dynamicBean.setType(1);
        refreshTabs();
        checkPublishable(dynamicBean, false);
    }

    private void onTextTabClick(View view) {
        currentTab = 2;
        textBean.setType(2);
        refreshTabs();
        checkPublishable(textBean, false);
    }

    private void onImageTabClick(View view) {
        currentTab = 3;
        imageBean.setType(3);
        refreshTabs();
        checkPublishable(imageBean, false);
    }

    /**
     * Creates blank beans, fills the ordered view lists and the four-slot draft, then restores a
     * saved draft if there is one. If a topic was passed and a draft exists, the user chooses:
     * confirm discards the draft and keeps the passed topic, cancel loads the draft. If no topic
     * was passed, the draft loads directly. If there is no draft, the passed topic goes on the new
     * tab 1 bean.
     */
    private void initData() {
        dynamicBean = new PublishDynamicBean();
        textBean = new PublishDynamicBean();
        imageBean = new PublishDynamicBean();
        voteTimeButtons.add(stv_2);
        voteTimeButtons.add(stv_6);
        voteTimeButtons.add(stv_12);
        voteTimeButtons.add(stv_24);
        voteItemInputs.add(set_item1);
        voteItemInputs.add(set_item2);
        voteItemInputs.add(set_item3);
        voteItemInputs.add(set_item4);
        // The draft starts with four placeholders so that set(i, ...) in the watchers and in
        // fillFromBean never goes past the end.
        textVoteDraft.add(0, "noData");
        textVoteDraft.add(1, "noData");
        textVoteDraft.add(2, "noData");
        textVoteDraft.add(3, "noData");
        // The stored value is the JSON list written on leaving; an empty string means there is no
        // draft.
        String publish_dynamic = (String) SharedPreferencesUtils.get(this, "publish_dynamic", "");
        if (!TextUtils.isEmpty(publish_dynamic)) {
            //判断topicTitle需不需要赋值
            if (topicId != -1 && !TextUtils.isEmpty(topicTitle)) {
                // While this dialog is open, the blank beans are already on screen from the
                // refreshTabs at the end of initData.
                getLoadingDialog().showOkCancelDialog(getString(R.string.is_change_dynamic_data),
                    getString(R.string.confirm), getString(R.string.cancel), new CommonDialog.ConfirmListener() {

                        @Override
                        public void onCancel() {
                            // The stored draft is read again here because the answer comes after
                            // initData has returned.
                            String publish_dynamic = (String) SharedPreferencesUtils.get(PublishDynamicActivity.this, "publish_dynamic", "");
                            if (!TextUtils.isEmpty(publish_dynamic)) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<PublishDynamicBean>>() {
                                }.getType();
                                // The list must hold at least three beans in dynamic, text, image
                                // order, matching what onBackClick and onKeyDown write.
                                beanList = gson.fromJson(publish_dynamic, type);
                                dynamicBean = beanList.get(0);
                                textBean = beanList.get(1);
                                imageBean = beanList.get(2);
                                // lastType is kept only on the tab 1 bean and reopens the tab that
                                // was active when the draft was saved.
                                currentTab = dynamicBean.getLastType();
                                // Resetting the flags lets the next fillFromBean for each tab load
                                // the restored pictures and votes, since the earlier refreshTabs
                                // cleared the flag for the tab it showed.
                                pictureInitialized = true;
                                textVoteInitialized = true;
                                imageVoteInitialized = true;
                                refreshTabs();
                            }
                        }

                        @Override
                        public void onOk() {
                            // Clears the stored draft so it is not offered again; the beans stay
                            // the blank ones, now given the passed topic.
                            SharedPreferencesUtils.put(PublishDynamicActivity.this, "publish_dynamic", "");
                            //因为要修改草稿数据所以然修改一下topicTitle
                            dynamicBean.setNoticeName(topicTitle);
                            dynamicBean.setSubjectId(topicId);
                            refreshTabs();
                        }
                    });
            } else {
                Gson gson = new Gson();
                Type type = new TypeToken<List<PublishDynamicBean>>() {
                }.getType();
                beanList = gson.fromJson(publish_dynamic, type);
                // Same restore as the cancel branch, done at once because no topic was passed.
                dynamicBean = beanList.get(0);
                textBean = beanList.get(1);
                imageBean = beanList.get(2);
                currentTab = dynamicBean.getLastType();
            }
        } else {
            // With no saved draft, the passed topic goes on the fresh tab 1 bean; a null title and
            // -1 mean none was passed.
            dynamicBean.setNoticeName(topicTitle);
            dynamicBean.setSubjectId(topicId);
        }
        // Types are set after any restore so each bean's type matches its slot, which fillFromBean
        // checks before loading pictures or votes.
        dynamicBean.setType(1);
        textBean.setType(2);
        imageBean.setType(3);
        refreshTabs();
    }

    /**
     * Wires clicks and text watchers. It runs after initData, so text set during the first fill
     * does not reach these watchers.
     */
    private void bindListeners() {
        findViewById(R.id.ll_topic).setOnClickListener(view -> onTopicClick(view));
        dtv_dynamic.setOnClickListener(view -> onDynamicTabClick(view));
        dtv_text.setOnClickListener(view -> onTextTabClick(view));
        dtv_image.setOnClickListener(view -> onImageTabClick(view));
        stv_2.setOnClickListener(view -> chooseVote2Hours(view));
        stv_6.setOnClickListener(view -> chooseVote6Hours(view));
        stv_12.setOnClickListener(view -> chooseVote12Hours(view));
        stv_24.setOnClickListener(view -> chooseVote24Hours(view));

        // finalI captures the loop index so each watcher writes its own draft slot.
        for (int i = 0; i < voteItemInputs.size(); i++) {
            int finalI = i;
            voteItemInputs.get(i).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    s.toString().replace("\n", "");
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Only text of at most 20 characters is stored. Longer text shows a toast and
                    // the slot keeps its last stored value; for example, typing a 21st character
                    // leaves the earlier 20-character text in the slot.
                    if (editable.length() <= 20) {
                        textVoteDraft.set(finalI, editable.toString());
                        // Rechecks textBean even when another tab is active, because these options
                        // belong only to tab 2.
                        checkPublishable(textBean, false);
                    } else {
                        showToastText(getResources().getString(R.string.set_text_many, 20));
                    }
                }
            });
            voteItemInputs.get(i).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Returns true only for an actual Enter key event, reporting it handled;
                    // editor actions that come without a key event fall through to default
                    // handling.
                    return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }
            });
        }
        // iv_close1 runs the third-row close logic and iv_close2 the fourth-row one.
        iv_close1.setOnClickListener(view -> {
            onCloseItemClick(view);
        });
        iv_close2.setOnClickListener(view -> {
            onCloseItem2Click(view);
        });

        ll_add.setOnClickListener(view -> {
            onAddVoteItemClick(view);
        });

        // Content edits go to the active tab's bean, so each tab keeps its own text.
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                s.toString().replace("\n", "");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counter and bean are updated only within 300 characters. For example, pasting up
                // to 305 characters takes the else branch, which cuts the text to the first 300;
                // that setText runs this watcher again with 300 characters, which then stores the
                // text and updates the counter.
                if (editable.length() <= 300) {
                    tv_text_num.setText(editable.length() + "/300");
                    if (currentTab == 1) {
                        dynamicBean.setContent(editable.toString());
                        checkPublishable(dynamicBean, false);
                    } else if (currentTab == 2) {
                        textBean.setContent(editable.toString());
                        checkPublishable(textBean, false);
                    } else if (currentTab == 3) {
                        imageBean.setContent(editable.toString());
                        checkPublishable(imageBean, false);
                    }
                } else {
                    et_content.setText(editable.subSequence(0, 300));
                    // Both selection bounds resolve to the end of the 300-character text, so the
                    // cursor sits after the last character.
                    et_content.setSelection(et_content.getText().length(), 300);
                    showToastText(getResources().getString(R.string.set_text_many, 300));
                }
            }
        });
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
    }

    /**
     * Reveals the third option, or the fourth when the third is already shown, and hides the add
     * row once both are visible. The input is cleared as it appears, and through its watcher this
     * sets its draft slot to an empty string.
     */
    private void onAddVoteItemClick(View view) {
        if (srl_item_3.getVisibility() == View.GONE) {
            //设置第三项点击
            srl_item_3.setVisibility(View.VISIBLE);
            voteItemInputs.get(2).setText(null);
            if (srl_item_4.getVisibility() == View.VISIBLE) {
                ll_add.setVisibility(View.GONE);
            }
        } else if (srl_item_4.getVisibility() == View.GONE) {
            //设置第四项点击
            voteItemInputs.get(3).setText(null);
            srl_item_4.setVisibility(View.VISIBLE);
            ll_add.setVisibility(View.GONE);
        } else {
            //已达到最大值了
            ll_add.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the third option. When the fourth is shown, its text moves up into the third input
     * and the fourth row is hidden, so visible rows stay contiguous and the draft shifts the same
     * way. Example: with options A, B, C, D, closing C leaves A, B, D.
     */
    private void onCloseItemClick(View view) {
        if (srl_item_4.getVisibility() == View.VISIBLE) {
            // Setting the text fires the third input's watcher, which writes that text into slot 2
            // before the explicit copy below sets slot 2 from slot 3.
            voteItemInputs.get(2).setText(voteItemInputs.get(3).getText());
            srl_item_4.setVisibility(View.GONE);
            ll_add.setVisibility(View.VISIBLE);
            textVoteDraft.set(2, textVoteDraft.get(3));
            checkPublishable(textBean, false);
            // Slot 3 is reset after the shift so the hidden row's text is no longer counted as an
            // option.
            if (textVoteDraft.size() > 3 && !TextUtils.isEmpty(textVoteDraft.get(3))) {
                textVoteDraft.set(3, "noData");
            }
        } else {
            // With three rows shown, the third row is hidden and its slot cleared; the input keeps
            // its text until onAddVoteItemClick clears it on showing the row again.
            srl_item_3.setVisibility(View.GONE);
            ll_add.setVisibility(View.VISIBLE);
            if (textVoteDraft.size() > 2 && !TextUtils.isEmpty(textVoteDraft.get(2))) {
                textVoteDraft.set(2, "noData");
            }
        }
    }

    /**
     * Hides the fourth option and drops it from the draft; its input is cleared only when the row
     * is added again.
     */
    private void onCloseItem2Click(View view) {
        srl_item_4.setVisibility(View.GONE);
        ll_add.setVisibility(View.VISIBLE);
        if (textVoteDraft.size() > 3 && !TextUtils.isEmpty(textVoteDraft.get(3))) {
            textVoteDraft.set(3, "noData");
        }
    }

    /**
     * Builds the two photo grids, each seeded with the "add" cell. Both use item_dynamic_photo,
     * and a cell shows either the add icon or a picture with a close icon, depending on whether
     * its item is the "add" sentinel.
     */
    private void initAdapter() {
        imageAdapter = new RVBindingAdapter<String>(this, 21) {
            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                if (imageAdapter.getPosition(position).equals("add")) {
                    holder.itemView.findViewById(R.id.iv_add).setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(R.id.iv_close).setVisibility(View.GONE);
                    holder.itemView.findViewById(R.id.bg_image).setVisibility(View.GONE);
                } else {
                    holder.itemView.findViewById(R.id.iv_add).setVisibility(View.GONE);
                    holder.itemView.findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(R.id.bg_image).setVisibility(View.VISIBLE);
                }
                // Listeners are set on every bind, replacing those left from the cell's previous
                // item.
                holder.itemView.findViewById(R.id.iv_close).setOnClickListener(view -> {
                    // A full grid has nine pictures and no add cell. Before a removal, "add" is
                    // appended at index 9, so the grid then shows eight pictures and the add cell.
                    // Removing by the same position from the adapter and pictureList relies on
                    // both holding the pictures in the same order, with the add cell always last.
                    if (imageAdapter.getItemCount() == 9 && !Objects.equals(imageAdapter.getPosition(8), "add")) {
                        imageAdapter.add(9, "add");
                    }
                    imageAdapter.remove(position);
                    pictureList.remove(position);
                    dynamicBean.setPicture(null);
                    // The picture string is rebuilt from the remaining paths; for example, [a, c]
                    // gives "a,c".
                    dynamicBean.setPicture(StringUtils2.join(pictureList, ","));
                });
                holder.itemView.findViewById(R.id.iv_add).setOnClickListener(view -> {
                    // Example: with 3 pictures, the album picker may return at most 6 more.
                    maxPhotoCount = 9 - pictureList.size();
                    showPhotoPicker();
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_dynamic_photo;
            }
        };
        // Each grid starts with only the add cell.
        imageAdapter.add("add");
        rv_choose.setAdapter(imageAdapter);
        rv_choose.addItemDecoration(new GridSpacingItemDecoration(4,
            ScreenUtil.dip2px(1.5f), ScreenUtil.dip2px(1.5f)));

        voteAdapter = new RVBindingAdapter<String>(this, 21) {
            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                if (voteAdapter.getPosition(position).equals("add")) {
                    holder.itemView.findViewById(R.id.iv_add).setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(R.id.iv_close).setVisibility(View.GONE);
                    holder.itemView.findViewById(R.id.bg_image).setVisibility(View.GONE);
                } else {
                    holder.itemView.findViewById(R.id.iv_add).setVisibility(View.GONE);
                    holder.itemView.findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(R.id.bg_image).setVisibility(View.VISIBLE);
                }
                holder.itemView.findViewById(R.id.iv_close).setOnClickListener(view -> {
                    // Same sentinel handling for a full grid of four image options.
                    if (voteAdapter.getItemCount() == 4 && !Objects.equals(voteAdapter.getPosition(3), "add")) {
                        voteAdapter.add(4, "add");
                    }
                    voteAdapter.remove(position);
                    imageVoteList.remove(position);

                    imageBean.setVote(null);
                    // Image options are joined with '#', the separator checkPublishable splits on
                    // to require at least two options.
                    imageBean.setVote(StringUtils2.join(imageVoteList, "#"));
                });
                holder.itemView.findViewById(R.id.iv_add).setOnClickListener(view -> {
                    // Example: with 1 image option, the album picker may return at most 3 more.
                    maxVotePhotoCount = 4 - imageVoteList.size();
                    showPhotoPicker();
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_dynamic_photo;
            }
        };
        voteAdapter.add("add");
        rv_choose1.setAdapter(voteAdapter);
        rv_choose1.addItemDecoration(new GridSpacingItemDecoration(4,
            ScreenUtil.dip2px(1.5f), ScreenUtil.dip2px(1.5f)));
    }

    /**
     * Offers camera or album in a button dialog; both results go to addPictures, which places them
     * by currentTab.
     */
    private void showPhotoPicker() {
        PopupButton takePhotoButton = new PopupButton(getString(R.string.take_pic_upload), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                PhotoPicker.takePhoto(PublishDynamicActivity.this, false, new CameraCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String path) {
                        // The camera returns one path at a time, passed as the single-path
                        // argument.
                        addPictures(path, null);
                    }

                    @Override
                    public void onCropSuccess(String path) {
                        addPictures(path, null);
                    }
                });
            }
        });

        PopupButton albumButton = new PopupButton(getString(R.string.local_album), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                // The local variable hides the field, so the qualified names read the limits last
                // set by the add cells: pictures on tab 1, image options on any other tab.
                int maxPhotoCount = currentTab == 1 ? PublishDynamicActivity.this.maxPhotoCount : PublishDynamicActivity.this.maxVotePhotoCount;
                PhotoPicker.selectPhotos(PublishDynamicActivity.this, maxPhotoCount, new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> resultPhotos, ArrayList<String> resultPaths, boolean selectedOriginal) {
                        addPictures(null, resultPaths);
                    }
                });
            }
        });

        List<PopupButton> buttons = new ArrayList<>();
        buttons.add(takePhotoButton);
        buttons.add(albumButton);
        getLoadingDialog().showButtonListDialog(buttons, getString(R.string.cancel), false);
    }

    /**
     * Shows the active tab's views and loads its bean. The topic chip is reset to the placeholder
     * first and restyled by fillFromBean only when the bean has a topic, so a tab without a topic
     * never shows another tab's topic.
     */
    private void refreshTabs() {
        stv_notice.getShapeDrawableBuilder().setStrokeColor(0).setStrokeSize(0).intoBackground();
        stv_notice.setTextColor(getResources().getColor(R.color.color_BCBBC7));
        stv_notice.setText(getResources().getString(R.string.select_you_topic));
        dtv_dynamic.setTextColor(currentTab == 1 ? getResources().getColor(R.color.color_111111) : getResources().getColor(R.color.color_8C8995));
        dtv_text.setTextColor(currentTab == 2 ? getResources().getColor(R.color.color_111111) : getResources().getColor(R.color.color_8C8995));
        dtv_image.setTextColor(currentTab == 3 ? getResources().getColor(R.color.color_111111) : getResources().getColor(R.color.color_8C8995));
        dtv_dynamic.setDrawableBottom(currentTab == 1 ? ContextCompat.getDrawable(this, R.drawable.ic_dynamic_tab_tips) : null);
        dtv_text.setDrawableBottom(currentTab == 2 ? ContextCompat.getDrawable(this, R.drawable.ic_dynamic_tab_tips) : null);
        dtv_image.setDrawableBottom(currentTab == 3 ? ContextCompat.getDrawable(this, R.drawable.ic_dynamic_tab_tips) : null);
        // ll_other is visible on both vote tabs, ll_other1 only on tab 2, rv_choose1 only on tab 3
        // and rv_choose only on tab 1.
        ll_other.setVisibility(currentTab == 1 ? View.GONE : View.VISIBLE);
        ll_other1.setVisibility(currentTab == 2 ? View.VISIBLE : View.GONE);
        rv_choose1.setVisibility(currentTab == 3 ? View.VISIBLE : View.GONE);
        rv_choose.setVisibility(currentTab == 1 ? View.VISIBLE : View.GONE);
        switch (currentTab) {
            case 1:
                //先填充数据
                fillFromBean(dynamicBean);
                ((TextView) findViewById(R.id.tv_choose)).setText(getResources().getString(R.string.select_image));
                // Clearing the flag after the first fill stops later visits to this tab from
                // adding the same paths to the grid again, because fillFromBean returns early
                // while the flag is false.
                pictureInitialized = false;
                break;
            case 2:
                fillFromBean(textBean);
                ((TextView) findViewById(R.id.tv_choose)).setText(getResources().getString(R.string.vote_item));
                // Likewise stops the text inputs being refilled, and from now on lets
                // checkPublishable rebuild textBean's vote string from the draft.
                textVoteInitialized = false;
                break;
            case 3:
                fillFromBean(imageBean);
                ((TextView) findViewById(R.id.tv_choose)).setText(getResources().getString(R.string.vote_item));
                imageVoteInitialized = false;
                break;
        }

        // Needed because fillFromBean refreshes the buttons only when the bean has a vote time;
        // this also clears a highlight left over from the previous tab.
        refreshVoteTimeButtons();
    }

    /**
     * Highlights the button for the active vote bean's duration. Example: vote_time 12 gives index
     * 2, so stv_12 gets the filled style and the others the outlined style. A value of -1 selects
     * none, and a value other than -1 and the four durations keeps the starting index 0.
     */
    private void refreshVoteTimeButtons() {
        if (currentTab == 1) {
            return;
        }
        int selectedIndex = 0;

        for (int i = 0; i < voteTimeButtons.size(); i++) {
            //刷新状态
            if (currentTab == 2) {
                if (textBean.getVote_time() != -1) {
                    if (textBean.getVote_time() == 2) {
                        selectedIndex = 0;
                    } else if (textBean.getVote_time() == 6) {
                        selectedIndex = 1;
                    } else if (textBean.getVote_time() == 12) {
                        selectedIndex = 2;
                    } else if (textBean.getVote_time() == 24) {
                        selectedIndex = 3;
                    }
                } else {
                    selectedIndex = -1;
                }
            } else if (currentTab == 3) {
                if (imageBean.getVote_time() != -1) {
                    if (imageBean.getVote_time() == 2) {
                        selectedIndex = 0;
                    } else if (imageBean.getVote_time() == 6) {
                        selectedIndex = 1;
                    } else if (imageBean.getVote_time() == 12) {
                        selectedIndex = 2;
                    } else if (imageBean.getVote_time() == 24) {
                        selectedIndex = 3;
                    }
                } else {
                    selectedIndex = -1;
                }
            }
            // The selected button gets the solid fill and no stroke; the others get no fill and a
            // 1 dp stroke.
            voteTimeButtons.get(i).getShapeDrawableBuilder().setRadius(ScreenUtil.dip2px(17))
                .setSolidColor(selectedIndex == i ? ContextCompat.getColor(this, R.color.color_8F3AFF) : 0)
                .setStrokeColor(selectedIndex == i ? 0 : ContextCompat.getColor(this, R.color.color_ffEAEAF2))
                .setStrokeSize(selectedIndex == i ? 0 : ScreenUtil.dip2px(1))
                .intoBackground();
            voteTimeButtons.get(i).setTextColor(ContextCompat.getColor(this, selectedIndex == i ? R.color.color_white : R.color.color_8C8995));
        }
    }

    /**
     * Stores the duration on the active vote bean. On tab 1 nothing is stored and the refresh
     * returns at once.
     */
    private void chooseVote2Hours(View view) {
        if (currentTab == 2) {
            textBean.setVote_time(2);
            checkPublishable(textBean, false);
        } else if (currentTab == 3) {
            imageBean.setVote_time(2);
            checkPublishable(imageBean, false);
        }
        refreshVoteTimeButtons();
    }

    private void chooseVote6Hours(View view) {
        if (currentTab == 2) {
            textBean.setVote_time(6);
            checkPublishable(textBean, false);
        } else if (currentTab == 3) {
            imageBean.setVote_time(6);
            checkPublishable(imageBean, false);
        }
        refreshVoteTimeButtons();
    }

    private void chooseVote12Hours(View view) {
        if (currentTab == 2) {
            textBean.setVote_time(12);
            checkPublishable(textBean, false);
        } else if (currentTab == 3) {
            imageBean.setVote_time(12);
            checkPublishable(imageBean, false);
        }
        refreshVoteTimeButtons();
    }

    private void chooseVote24Hours(View view) {
        if (currentTab == 2) {
            textBean.setVote_time(24);
            checkPublishable(textBean, false);
        } else if (currentTab == 3) {
            imageBean.setVote_time(24);
            checkPublishable(imageBean, false);
        }
        refreshVoteTimeButtons();
    }

    /**
     * Sets up the back and send buttons. The send button starts with the 0xFFE9D7FF fill, which
     * checkPublishable keeps while the active bean is incomplete, and switches to 0xFF8F3AFF once
     * it is complete.
     */
    private void initTitleLayout() {
        findViewById(R.id.layout_title).findViewById(R.id.iv_back).setOnClickListener(view -> onBackClick(view));
        ((TextView) findViewById(R.id.layout_title).findViewById(com.lions.mobile.R.id.tv_title)).setText(getResources().getText(R.string.publish_dynamic));
        sendButton = ((ShapeTextView) findViewById(R.id.layout_title).findViewById(R.id.stv_send));
        sendButton.setVisibility(View.VISIBLE);
        sendButton.getShapeDrawableBuilder().setSolidColor(0xFFE9D7FF).setRadius(ScreenUtil.dip2px(18)).intoBackground();
        sendButton.setTextColor(getResources().getColor(R.color.white));
        sendButton.setOnClickListener(view -> {
            onSendClick(view);
        });
    }

    /**
     * With any content, asks whether to keep a draft. Storing writes all three beans as JSON, with
     * the active tab saved in dynamicBean's lastType; returning clears the stored draft. With no
     * content, the stored draft is cleared directly. onKeyDown repeats this for the hardware back
     * key.
     */
    private void onBackClick(View view) {
        if (hasContent()) {
            getLoadingDialog().showOkCancelDialog(getString(R.string.is_store), getString(R.string.store), getString(R.string.now_return), new CommonDialog.ConfirmListener() {
                @Override
                public void onCancel() {
                    SharedPreferencesUtils.put(PublishDynamicActivity.this, "publish_dynamic", "");
                    finish();
                }

                @Override
                public void onOk() {
                    SharedPreferencesUtils.put(PublishDynamicActivity.this, "publish_dynamic", "");
                    // beanList is rebuilt in the order initData reads back: dynamic, text, image.
                    beanList.clear();
                    dynamicBean.setLastType(currentTab);
                    beanList.add(dynamicBean);
                    beanList.add(textBean);
                    beanList.add(imageBean);
                    String json = JSON.toJSONString(beanList);
                    SharedPreferencesUtils.put(PublishDynamicActivity.this, "publish_dynamic", json);
                    finish();
                }
            });
        } else {
            SharedPreferencesUtils.put(this, "publish_dynamic", "");
            finish();
        }
    }

    /**
     * Counts typed content, tab 1 pictures and either vote string. A topic or vote time alone is
     * not content, so such a screen closes without asking.
     */
    public boolean hasContent() {
        return !TextUtils.isEmpty(dynamicBean.getContent())
            || !TextUtils.isEmpty(textBean.getContent())
            || !TextUtils.isEmpty(imageBean.getContent())
            || !TextUtils.isEmpty(dynamicBean.getPicture())
            || !TextUtils.isEmpty(textBean.getVote())
            || !TextUtils.isEmpty(imageBean.getVote());
    }

    /**
     * Takes one path or a list and routes by currentTab: tab 3 into the image options, any other
     * tab into the tab 1 pictures. The add cell is removed, the paths appended and the add cell
     * put back at the end, then dropped again if the grid has reached its limit. Example: 7
     * pictures plus 2 from the album gives 9 pictures and the add cell, 10 items, so the add cell
     * is removed.
     */
    private void addPictures(String path, List<String> paths) {
        if (path != null) {
            if (currentTab == 3) {
                voteAdapter.remove("add");
                voteAdapter.add(path);
                imageVoteList.add(path);
                voteAdapter.add(voteAdapter.getItemCount(), "add");
                // Five items means four options plus the add cell.
                if (voteAdapter.getItemCount() >= 5) {
                    voteAdapter.remove("add");
                }
                imageBean.setVote(null);
                imageBean.setVote(StringUtils2.join(imageVoteList, "#"));
            } else {
                imageAdapter.remove("add");
                imageAdapter.add(path);
                pictureList.add(path);
                imageAdapter.add(imageAdapter.getItemCount(), "add");
                if (imageAdapter.getItemCount() >= 10) {
                    imageAdapter.remove("add");
                }
                dynamicBean.setPicture(null);
                // Pictures are joined with ',', unlike the '#' used for votes.
                dynamicBean.setPicture(StringUtils2.join(pictureList, ","));
            }
        }
        // Both arguments may be given; each non-null one is added in turn.
        if (paths != null) {
            if (currentTab == 3) {
                voteAdapter.remove("add");
                imageVoteList.addAll(paths);
                voteAdapter.addAll(paths);
                voteAdapter.add(voteAdapter.getItemCount(), "add");
                if (voteAdapter.getItemCount() >= 5) {
                    voteAdapter.remove("add");
                }
                imageBean.setVote(null);
                imageBean.setVote(StringUtils2.join(imageVoteList, "#"));
            } else {
                imageAdapter.remove("add");
                pictureList.addAll(paths);
                imageAdapter.addAll(paths);
                imageAdapter.add(imageAdapter.getItemCount(), "add");
                if (imageAdapter.getItemCount() >= 10) {
                    imageAdapter.remove("add");
                }
                dynamicBean.setPicture(null);
                dynamicBean.setPicture(StringUtils2.join(pictureList, ","));
            }
        }
    }

    /**
     * Scores the given bean by counting satisfied fields in sendTimes: content, then on vote tabs
     * at least two options and a vote time, then a topic. Tab 1 needs 2 points and tabs 2 and 3
     * need 4; the result sets the send button color and is returned. With send true, a progress
     * dialog shows and the first missing field ends the check with a toast and false. The
     * parameter hides the field of the same name.
     */
    private boolean checkPublishable(PublishDynamicBean dynamicBean, boolean send) {
        if (send) {
            //相当于点击发送了
            getLoadingDialog().showProgressDialog(this, getString(R.string.waiting_text));
        }
        // Example: tab 2 with content, vote "Yes#No", vote time 6 and a topic scores 1 + 1 + 1 + 1
        // = 4 and returns true; without the topic it scores 3.
        int sendTimes;
        if (!TextUtils.isEmpty(dynamicBean.getContent())) {
            sendTimes = 1;
        } else {
            if (send) {
                showToastRes(R.string.please_write_content);
                getLoadingDialog().dismissDialog();
                return false;
            }
            sendTimes = 0;
        }
        if (send) {
            //去除投票为空的post项
            if (currentTab == 2 && textVoteDraft.size() > 0) {
                // On send, a copy of tab 2's draft is compacted. "noData" and empty entries are
                // dropped, and the rest becomes the vote list.
                List<String> compacted = new ArrayList<>(textVoteDraft);
                // Each pass removes one "noData" entry, and the loop runs once per draft slot, so
                // up to four placeholders go; the iterator below then drops empty strings.
                for (int i = 0; i < textVoteDraft.size(); i++) {
                    compacted.remove("noData");
                }
                Iterator<String> sIterator = compacted.iterator();
                while (sIterator.hasNext()) {
                    String s = sIterator.next();
                    if (s.equals("noData") || TextUtils.isEmpty(s)) {
                        sIterator.remove();
                    }
                }
                textVoteList.clear();
                textVoteList.addAll(compacted);
                // The draft itself is not shortened here, so these top-ups act only if it holds
                // fewer than four slots; they restore the four-slot size the watchers rely on.
                if (textVoteDraft.size() == 0) {
                    textVoteDraft.add("noData");
                    textVoteDraft.add("noData");
                    textVoteDraft.add("noData");
                    textVoteDraft.add("noData");
                } else if (textVoteDraft.size() == 1) {
                    textVoteDraft.add("noData");
                    textVoteDraft.add("noData");
                    textVoteDraft.add("noData");
                } else if (textVoteDraft.size() == 2) {
                    textVoteDraft.add("noData");
                    textVoteDraft.add("noData");
                } else if (textVoteDraft.size() == 3) {
                    textVoteDraft.add("noData");
                }
                textBean.setVote(null);
                textBean.setVote(StringUtils2.join(textVoteList, "#"));
            }
        } else if (!textVoteInitialized) {
            // Once tab 2 has been filled, each non-send call rebuilds textBean's vote string from
            // the draft, whichever bean is being checked.
            textVoteList.clear();
            for (int i = 0; i < textVoteDraft.size(); i++) {
                if (!TextUtils.isEmpty(textVoteDraft.get(i)) && !textVoteDraft.get(i).equals("noData")) {
                    textVoteList.add(textVoteDraft.get(i));
                }
            }
            textBean.setVote(null);
            textBean.setVote(StringUtils2.join(textVoteList, "#"));
        }
        if (currentTab == 2 || currentTab == 3) {
            // The vote counts only with at least two '#'-separated options; on tab 1 this whole
            // block is skipped.
            if (!TextUtils.isEmpty(dynamicBean.getVote()) && StringUtils2.split(dynamicBean.getVote(), "#").size() >= 2) {
                sendTimes++;
            } else if (send) {
                //提交没有投票项
                showToastRes(R.string.please_two_vote);
                getLoadingDialog().dismissDialog();
                return false;
            }

            // Any positive duration counts; the refresh keeps the button highlight in step with
            // it.
            if (dynamicBean.getVote_time() > 0) {
                refreshVoteTimeButtons();
                sendTimes++;
            } else if (send) {
                //提交没有选择投票时间
                showToastRes(R.string.please_choose_vote_time);
                getLoadingDialog().dismissDialog();
                return false;
            }
        }

        if (!TextUtils.isEmpty(dynamicBean.getNoticeName())) {
            sendTimes++;
        } else if (send) {
            //提交没有选择话题
            showToastRes(R.string.please_choose_notice);
            getLoadingDialog().dismissDialog();
            //跳转到话题列表
            Intent intent = new Intent(PublishDynamicActivity.this, DynamicTopicActivity.class);
            intent.putExtra("type", 1);
            // A missing topic also opens the topic list so it can be chosen there; the choice
            // comes back through onActivityResult.
            startActivityForResult(intent, 200);
            return false;
        }
        // Tab 1 has no vote checks, so content and topic are its only two points; pictures do not
        // count.
        if (currentTab == 1) {
            if (sendTimes == 2) {
                sendButton.getShapeDrawableBuilder().setSolidColor(0xFF8F3AFF).setRadius(ScreenUtil.dip2px(18)).intoBackground();
                sendButton.setTextColor(getResources().getColor(R.color.white));
                return true;
            }
            sendButton.getShapeDrawableBuilder().setSolidColor(0xFFE9D7FF).setRadius(ScreenUtil.dip2px(18)).intoBackground();
            sendButton.setTextColor(getResources().getColor(R.color.white));
            return false;
        }
        // Any other tab value scores nothing and leaves the button unchanged.
        if (currentTab != 2 && currentTab != 3) {
            return false;
        }
        if (sendTimes == 4) {
            sendButton.getShapeDrawableBuilder().setSolidColor(0xFF8F3AFF).setRadius(ScreenUtil.dip2px(18)).intoBackground();
            sendButton.setTextColor(getResources().getColor(R.color.white));
            return true;
        }
        sendButton.getShapeDrawableBuilder().setSolidColor(0xFFE9D7FF).setRadius(ScreenUtil.dip2px(18)).intoBackground();
        sendButton.setTextColor(getResources().getColor(R.color.white));
        return false;
    }

    /**
     * Runs the send check on the active tab's bean. On success the progress dialog is closed, the
     * screen finishes and the bean is posted on EventBus for a subscriber. On failure,
     * checkPublishable has already closed the dialog and shown why.
     */
    private void onSendClick(View view) {
        if (currentTab == 1) {
            if (checkPublishable(dynamicBean, true)) {
                getLoadingDialog().dismissDialog();
                finish();
                EventBus.getDefault().post(new Op.PublishDynamic(dynamicBean));
            }
        } else if (currentTab == 2) {
            if (checkPublishable(textBean, true)) {
                getLoadingDialog().dismissDialog();
                finish();
                EventBus.getDefault().post(new Op.PublishDynamic(textBean));
            }
        } else if (currentTab == 3) {
            if (checkPublishable(imageBean, true)) {
                getLoadingDialog().dismissDialog();
                finish();
                EventBus.getDefault().post(new Op.PublishDynamic(imageBean));
            }
        }
    }

    /**
     * Copies a bean into the shared views: topic chip, content box and counter, then pictures or
     * vote options depending on the bean's type. Grids and text inputs are filled only while that
     * tab's initialized flag is true; when it is false the method returns at that point and skips
     * the later steps for this bean.
     */
    private void fillFromBean(PublishDynamicBean bean) {
        //填充noticeName
        if (!TextUtils.isEmpty(bean.getNoticeName())) {
            stv_notice.getShapeDrawableBuilder().setStrokeSize(ScreenUtil.dip2px(0.5f)).setStrokeColor(getResources().getColor(R.color.color_8F3AFF)).setRadius(ScreenUtil.dip2px(18)).intoBackground();
            stv_notice.setTextColor(getResources().getColor(R.color.color_8F3AFF));
            stv_notice.setText(bean.getNoticeName());
        }
        //填充文本
        if (!TextUtils.isEmpty(bean.getContent())) {
            et_content.setText(bean.getContent());
            tv_text_num.setText(bean.getContent().length() + "/300");
        } else {
            et_content.setText(null);
            et_content.setHint(getResources().getString(R.string.you_want_to_say));
        }

        // Puts the cursor after the loaded text; with no content the length is 0.
        et_content.setSelection(et_content.getText().length());
        //填充图片

        if (!TextUtils.isEmpty(bean.getPicture()) && bean.getType() == 1) {
            if (!pictureInitialized) {
                return;
            }
            // Example: "a.jpg,b.jpg" adds two cells. addPictures puts them in tab 1's grid because
            // currentTab is already 1 when this runs.
            addPictures(null, StringUtils2.split(bean.getPicture(), ","));
        }
        //填充投票项
        if (!TextUtils.isEmpty(bean.getVote())) {
            if (bean.getType() == 3) {
                //图片投票
                if (!imageVoteInitialized) {
                    return;
                }
                // currentTab is 3 here, so addPictures sends these paths to the image option grid.
                addPictures(null, StringUtils2.split(bean.getVote(), "#"));
            }

            if (bean.getType() == 2) {
                //文字投票
                if (!textVoteInitialized) {
                    return;
                }
                // The vote must hold at most four options, since the draft and inputs have four
                // slots. Example: "Yes#No#Maybe" fills slots 0 to 2 and shows the third row, and
                // the add row stays visible.
                List<String> vote = StringUtils2.split(bean.getVote(), "#");
                textVoteList.addAll(vote);
                for (int i = 0; i < vote.size(); i++) {
                    textVoteDraft.set(i, vote.get(i));
                    voteItemInputs.get(i).setText(vote.get(i));
                    if (i == 2) {
                        srl_item_3.setVisibility(View.VISIBLE);
                    }
                    if (i == 3) {
                        srl_item_4.setVisibility(View.VISIBLE);
                        ll_add.setVisibility(View.GONE);
                    }
                }
            }
        }
        //填充投票时间
        if (bean.getVote_time() > 0) {
            refreshVoteTimeButtons();
        }
    }

    /**
     * Handles the topic list opened with request code 200, from the topic row or from a send
     * without a topic. The chosen id and title go to the active tab's bean, so each tab keeps its
     * own topic; a null result Intent leaves everything as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && data != null) {
            // -1 is stored when the result has no noticeId.
            int noticeId = data.getIntExtra("noticeId", -1);
            String noticeName = data.getStringExtra("noticeTitle");
            if (currentTab == 1) {
                dynamicBean.setSubjectId(noticeId);
                dynamicBean.setNoticeName(noticeName);
                checkPublishable(dynamicBean, false);
            } else if (currentTab == 2) {
                textBean.setSubjectId(noticeId);
                textBean.setNoticeName(noticeName);
                checkPublishable(textBean, false);
            } else if (currentTab == 3) {
                imageBean.setSubjectId(noticeId);
                imageBean.setNoticeName(noticeName);
                checkPublishable(imageBean, false);
            }
            stv_notice.getShapeDrawableBuilder()
                .setStrokeSize(ScreenUtil.dip2px(0.5f)).setStrokeColor(getResources().getColor(R.color.color_8F3AFF))
                .setRadius(ScreenUtil.dip2px(18)).intoBackground();
            stv_notice.setTextColor(getResources().getColor(R.color.color_8F3AFF));
            stv_notice.setText(noticeName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dynamic);
        ButterKnife.bind(this);
        applyStatusBarMarginFrame(rl_title);
        // The passed topic is read before initData, which uses it to decide whether to ask about a
        // saved draft.
        topicTitle = getIntent().getStringExtra("topicTitle");
        topicId = getIntent().getIntExtra("topicId", -1);
        initTitleLayout();
        // Adapters must exist before initData, because refreshTabs then fillFromBean can call
        // addPictures. The send button from initTitleLayout must also exist first, because
        // checkPublishable recolors it.
        initAdapter();
        initData();
        // Listeners are bound last, so text placed into the inputs during the first fill does not
        // reach the watchers or the send check.
        bindListeners();
    }

    /**
     * Acts only on the first back key event, so holding the key does not reopen the dialog; the
     * dialog and draft saving match onBackClick.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (hasContent()) {
                getLoadingDialog().showOkCancelDialog(getString(R.string.is_store), getString(R.string.store), getString(R.string.now_return), new CommonDialog.ConfirmListener() {
                    @Override
                    public void onCancel() {
                        SharedPreferencesUtils.put(PublishDynamicActivity.this, "publish_dynamic", "");
                        finish();
                    }

                    @Override
                    public void onOk() {
                        SharedPreferencesUtils.put(PublishDynamicActivity.this, "publish_dynamic", "");
                        beanList.clear();
                        dynamicBean.setLastType(currentTab);
                        beanList.add(dynamicBean);
                        beanList.add(textBean);
                        beanList.add(imageBean);
                        String json = JSON.toJSONString(beanList);
                        SharedPreferencesUtils.put(PublishDynamicActivity.this, "publish_dynamic", json);
                        finish();
                    }
                });
            } else {
                SharedPreferencesUtils.put(this, "publish_dynamic", "");
                finish();
            }
        }

        return false;
    }
}
