/*
 * Shows a shared feed post in chat as a line of text with a list of items below it. The layout and
 * the item cells depend on a numeric type read from the message's JSON. Type 1 shows at most three
 * comma-separated picture URLs in a three-column grid. Type 2 shows '#'-separated text options in
 * a vertical list. Other types show '#'-separated items in a two-column grid, and type 3 gets
 * picture cells. For every type except 1, the text starts with a vote label. A tap on the card or
 * on any item reports the post id to the session listener when one is set. bindContentView fills
 * the shared list and picks the layout manager, then initAdapter attaches an adapter that reads
 * that list.
 */
package com.netease.nim.uikit.session.viewholder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.glide.GlideApp;
import com.pelridor.xchat_framework.util.util.ConfigUtil.LocaleHelper;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.util.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：动态类型的信息
 */

public class MsgViewHolderDynamic extends MsgViewHolderBase {

    private TextView tvDynamicContent;
    private TextView tv_tip;
    private RecyclerView rvContent;

    /**
     * Post id from the JSON, handed to the session listener on every tap, whether on the card or
     * on an item.
     */
    private int dynamicId;
    /**
     * Chooses the text prefix, the layout manager and the adapter. Type 1 means plain pictures, 2
     * text options, and 3 picture options.
     */
    private int type;
    /**
     * Raw item string: comma-separated URLs for type 1, '#'-separated entries for the other types.
     */
    private String data;
    /**
     * Items for the current message. The adapters read this list directly, so it is cleared and
     * refilled on each bind before the adapter is attached.
     */
    private List<String> datas = new ArrayList<>();
    /**
     * Replaced with a new anonymous adapter on each bind whose type is 1, 2 or 3.
     */
    private RecyclerView.Adapter adapter;
    private ImageView ivStart, ivEnd;

    public MsgViewHolderDynamic(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        tvDynamicContent = findViewById(R.id.tv_dynamic_content);
        tv_tip = findViewById(R.id.tv_tip);
        rvContent = findViewById(R.id.rv_content);
        ivStart = findViewById(R.id.iv_start_icon);
        ivEnd = findViewById(R.id.iv_end_icon);
        // Colours and icons depend only on direction, so they are set once at inflate time.
        // Received messages get dark text and the plain icons; sent messages get white text and
        // the _w icons. The arrow uses its mirrored drawable in right-to-left locales.
        if (isReceivedMessage()) {
            ivStart.setImageResource(R.drawable.ic_dynamic_msg_notice);
            if (LocaleHelper.isRtl()) {
                ivEnd.setImageResource(R.drawable.ic_dynamic_msg_arrow_rtl);
            } else {
                ivEnd.setImageResource(R.drawable.ic_dynamic_msg_arrow);
            }
            tvDynamicContent.setTextColor(ContextCompat.getColor(context,R.color.color_111111));
            tv_tip.setTextColor(0xFF1986B1);
        } else {

            ivStart.setImageResource(R.drawable.ic_dynamic_msg_notice_w);
            if (LocaleHelper.isRtl()) {
                ivEnd.setImageResource(R.drawable.ic_dynamic_msg_arrow_wrtl);
            } else {
                ivEnd.setImageResource(R.drawable.ic_dynamic_msg_arrow_w);
            }
            tvDynamicContent.setTextColor(ContextCompat.getColor(context,R.color.white));
            tv_tip.setTextColor(ContextCompat.getColor(context,R.color.white));

        }
    }

    @Override
    protected void bindContentView() {
        JsonWrapper jsonWrapper = JsonWrapper.parse(message.getContent());
        type = jsonWrapper.getInt("type");
        dynamicId = jsonWrapper.getInt("dynamicId");
        data = jsonWrapper.getString("data");
        // Example: type 2 with dynamicContent "Best?" gives the vote label followed by "Best?";
        // type 1 gives "Best?" alone.
        String text = type != 1 ? context.getString(R.string.msg_vote) + jsonWrapper.getString("dynamicContent") : jsonWrapper.getString("dynamicContent");
        SpannableString spannableString = new SpannableString(text);
        if (isReceivedMessage()) {
            // The span runs from 0 to the label's length, so only the prefix is coloured: purple
            // on received messages and white on sent ones.
            if (type != 1) {
                spannableString.setSpan(new ForegroundColorSpan(0xFF8F3AFF), 0, context.getString(R.string.msg_vote).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            }
        } else {
            if (type != 1) {
                spannableString.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, context.getString(R.string.msg_vote).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            }
        }
        tvDynamicContent.setText(spannableString);
        // Tapping the whole card opens the post by id; the listener is checked on every tap, so an
        // unset listener makes the tap do nothing.
        findViewById(R.id.ll_item).setOnClickListener(v -> {
            if (NimUIKit.getSessionListener() != null) {
                NimUIKit.getSessionListener().onContentClicked(context, dynamicId);
            }
        });
        // Cleared first so items from the previously bound message do not remain in the reused
        // list.
        datas.clear();
        if (type == 1) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            rvContent.setLayoutManager(gridLayoutManager);
            // When data is empty the list is hidden and datas stays empty, so the grid shows no
            // cells.
            List<String> pictureUrls = StringUtils2.split(data, ",");
            if (TextUtils.isEmpty(data)) {
                rvContent.setVisibility(View.GONE);
            } else {
                rvContent.setVisibility(View.VISIBLE);
                // The i <= 2 bound keeps at most three URLs. For "a,b,c,d" only a, b and c are
                // added, filling one row of the three-column grid.
                for (int i = 0; i < pictureUrls.size() && i <= 2; i++) {
                    datas.add(pictureUrls.get(i));
                }
            }
        } else {
            // For these types the list is always made visible, even when data is empty.
            rvContent.setVisibility(View.VISIBLE);
            datas.addAll(StringUtils2.split(data, "#"));
            // Type 2 options stack vertically; every other non-1 type uses a two-column grid.
            if (type == 2) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rvContent.setLayoutManager(linearLayoutManager);
            } else {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                rvContent.setLayoutManager(gridLayoutManager);
            }
        }
        // Runs after type and datas are set, because the adapter chosen and the items it shows
        // both come from them.
        initAdapter();
    }

    /**
     * Builds a fresh adapter for types 1, 2 and 3. Each cell repeats the card's tap behaviour, so
     * tapping an item also opens the post.
     */
    private void initAdapter() {
        if (type == 1) {
            adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

                @Override
                public int getItemCount() {
                    return datas.size();
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    // Glide loads the URL from the list at this position into the cell's photo
                    // view; type 3 uses the same cell layout.
                    GlideApp.with(context).load(datas.get(position)).into((ImageView) holder.itemView.findViewById(R.id.riv_photo));
                    holder.itemView.setOnClickListener(v -> {
                        if (NimUIKit.getSessionListener() != null) {
                            NimUIKit.getSessionListener().onContentClicked(context, dynamicId);
                        }
                    });
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_photo_vote_msg, parent, false);
                    return new BaseViewHolder(view);
                }
            };
        } else if (type == 2) {
            adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

                @Override
                public int getItemCount() {
                    return datas.size();
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    TextView tvContent = holder.itemView.findViewById(R.id.tv_content);
                    RelativeLayout rl = holder.itemView.findViewById(R.id.srl_item);
                    tvContent.setText(datas.get(position));
                    // Option cells follow the message direction: a dark-text background for
                    // received messages and white text on the other drawable for sent ones.
                    if (isReceivedMessage()) {
                        rl.setBackgroundResource(R.drawable.message_dynamic_vote_type);
                        tvContent.setTextColor(context.getResources().getColor(R.color.color_111111));
                    } else {
                        rl.setBackgroundResource(R.drawable.message_dynamic_vote);
                        tvContent.setTextColor(context.getResources().getColor(R.color.white));
                    }
                    holder.itemView.setOnClickListener(v -> {
                        if (NimUIKit.getSessionListener() != null) {
                            NimUIKit.getSessionListener().onContentClicked(context, dynamicId);
                        }
                    });
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_text_msg, parent, false);
                    return new BaseViewHolder(view);
                }
            };
        } else if (type == 3) {
            adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

                @Override
                public int getItemCount() {
                    return datas.size();
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    GlideApp.with(context).load(datas.get(position)).into((ImageView) holder.itemView.findViewById(R.id.riv_photo));
                    holder.itemView.setOnClickListener(v -> {
                        if (NimUIKit.getSessionListener() != null) {
                            NimUIKit.getSessionListener().onContentClicked(context, dynamicId);
                        }
                    });
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_photo_vote_msg, parent, false);
                    return new BaseViewHolder(view);
                }
            };
        }

        // For a type other than 1 to 3 no adapter is built above, so this attaches whatever the
        // field already holds.
        rvContent.setAdapter(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_share_dynamic;
    }
}
