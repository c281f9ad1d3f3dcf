/*
 * Lists the ten dress-up categories as gradient cards. Tapping a card opens MyDressUpActivity with
 * the card's index in the "position" extra, and the title button opens ShopActivity. onCreate
 * binds views with ButterKnife before anything else, because initAdapter uses the injected
 * rv_content. initData fills tabList before initAdapter hands that list to the adapter.
 */
package com.pelridor.erban.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.ArrayList;
import java.util.List;

public class MyAllItemActivity extends BaseActivity {

    private RVBindingAdapter<TabInfo> tabAdapter;
    /**
     * Created in the constructor and filled once by initData. The adapter receives this same list
     * through setDataList.
     */
    private List<TabInfo> tabList;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    public MyAllItemActivity() {
        this.tabList = new ArrayList<TabInfo>();
    }


    /**
     * The view argument is unused; it exists so the method can be passed as a click listener by
     * method reference.
     */
    private void openShop(final View view) {
        final Intent intent = new Intent(this, ShopActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    private void initAdapter() {
        tabAdapter = new RVBindingAdapter<TabInfo>(this, 26) {
            @Override
            public int getLayoutId() {
                return R.layout.item_all_shop_title;
            }

            // Runs for each position i. The icon, the two gradient colors and the 15dp radius,
            // converted to pixels, all come from the TabInfo at that position.
            @Override
            public void setPresenter(final BaseBindingViewHolder<?> holder, final int i) {
                ((ImageView) holder.itemView.findViewById(R.id.iv_icon)).setImageResource(MyAllItemActivity.this
                        .tabAdapter.getPosition(i).getIcon());
                ((ShapeRelativeLayout) holder.itemView.findViewById(R.id.sll_item_bg))
                        .getShapeDrawableBuilder()
                        .setRadius((float) UIUtil.dip2px(context, 15.0))
                        .setSolidGradientOrientation(270)
                        .setSolidGradientColors(
                                MyAllItemActivity.this.tabAdapter.getPosition(i).getColor1(),
                                MyAllItemActivity.this.tabAdapter.getPosition(i).getColor2())
                        .intoBackground();
                holder.itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(MyAllItemActivity.this, MyDressUpActivity.class);
                    // i is the index in tabList, so the order in initData decides what the next
                    // screen receives; for example, tapping the third card sends 2.
                    intent.putExtra("position", i);
                    MyAllItemActivity.this.startActivity(intent);
                });
            }
        };
        this.rv_content.setAdapter(tabAdapter);
        tabAdapter.setDataList(this.tabList);
    }

    private void initData() {
        // Each TabInfo takes an id from 1 to 10, a label, an icon and two gradient colors that
        // setPresenter reads for the card background.
        tabList.add(new TabInfo(1, getString(R.string.headwear), R.drawable.ic_mine_head, -1456558, -4482237));
        tabList.add(new TabInfo(2, getString(R.string.car), R.drawable.ic_mine_car, -3908097, -6540072));
        tabList.add(new TabInfo(3, getString(R.string.qi_pao), R.drawable.ic_mine_talk, -13713409, -16739372));
        tabList.add(new TabInfo(4, getString(R.string.user_bg), R.drawable.ic_mine_user_bg, -11035905, -13930282));
        tabList.add(new TabInfo(5, getString(R.string.keepsake), R.drawable.ic_mine_ring, -97360, -1360514));
        tabList
                .add(new TabInfo(6, getString(R.string.user_title), R.drawable.ic_mine_super_title, -1456558, -4482237));
        tabList.add(new TabInfo(7, getString(R.string.putong_user_title), R.drawable.ic_mine_nomal_title, -23964, -2132690));
        tabList
                .add(new TabInfo(8, getString(R.string.profile_card), R.drawable.ic_mine_info_card, -8292149, -10792786));
        tabList
                .add(new TabInfo(9, getString(R.string.user_small_bg), R.drawable.ic_mine_user_small_bg, -1456558,
                        -4482237));
        tabList.add(
                new TabInfo(10, getString(R.string.room_background), R.drawable.ic_mine_room_mic_bg, -1487147, -3850060));

    }

    private void initTitleViews() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        ((TextView) findViewById(com.lions.mobile.R.id.tv_title)).setText(getResources().getString(R.string.main_me));
        // The title bar's create button is reused as the dress-up mall entry: it is made visible,
        // its start drawable is removed and its label is replaced.
        findViewById(R.id.tv_create).setVisibility(View.VISIBLE);
        ((DrawableTextView) findViewById(R.id.tv_create)).setDrawableStart(null);
        ((DrawableTextView) findViewById(R.id.tv_create)).setText(getResources().getString(R.string.dress_up_mall));
        findViewById(R.id.tv_create).setOnClickListener(this::openShop);
    }

    private void onBackClick(View view) {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_all_item);
        ButterKnife.bind(this);
        // Applies the status-bar margin to the title bar before the content is filled in.
        applyStatusBarMarginFrame(findViewById(com.lions.mobile.R.id.rl_title));
        initData();
        initTitleViews();
        initAdapter();
    }

}
