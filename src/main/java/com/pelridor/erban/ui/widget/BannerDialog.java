/*
 * Shows a full-screen dialog that cannot be cancelled and pages through banner images in a
 * ViewPager. A RadioGroup holds one dot per banner and checks the dot for the current page. init
 * wires the pager, the adapter and the dots in order. The adapter inflates one page per BannerInfo
 * and loads its picture. Tapping a picture logs an analytics event and then, depending on the
 * banner's skip type, opens a web page or a room. The transformer shrinks pages as they move away
 * from the centre, and the close icon dismisses the dialog.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.common.util.log.APPLog;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_framework.util.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BannerDialog extends AppCompatDialog implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private Context context;
    private RadioGroup group;
    /**
     * The adapter reads this list by index. The first constructor replaces it with the caller's
     * list, while the theme constructor keeps it empty, so that dialog shows no pages or dots.
     */
    private List<BannerInfo> banner = new ArrayList<>();

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Dots exist only for two or more banners. With a single banner the group is empty, and
        // this guard skips the cast.
        if (i < group.getChildCount()) {
            ((RadioButton) group.getChildAt(i)).setChecked(true);
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public BannerDialog(Context context, List<BannerInfo> banner) {
        // The list must not be null, because init calls size() on it straight away through
        // initRadioButton.
        super(context, R.style.mateDialogStyle);
        this.banner = banner;
        init(context);
    }

    public BannerDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        // Back presses and outside touches do not close the dialog. The close icon's click handler
        // calls dismiss instead.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_banner);

        // The window fills the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        viewPager = findViewById(R.id.viewPage);
        group = findViewById(R.id.group);
        findViewById(R.id.iv_close).setOnClickListener(this);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // Three pages on each side are kept alive, and child clipping is turned off on the pager
        // and its parent, so scaled pages can draw outside the pager's bounds.
        viewPager.setOffscreenPageLimit(3);
        if (viewPager.getParent() instanceof ViewGroup) {
            ((ViewGroup) viewPager.getParent()).setClipChildren(false);
            viewPager.setClipChildren(false);
        }
        viewPager.addOnPageChangeListener(this);

        MyPagerAdapter adapter = new MyPagerAdapter();
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Dots are added in page order, so child index i in the group is the dot for page i, as
        // onPageSelected assumes.
        initRadioButton();
        viewPager.setCurrentItem(0);
    }

    private void initRadioButton() {
        // A single banner gets no dots, and an empty list gets neither pages nor dots.
        if (banner.size() > 1) {
            for (int i = 0; i < banner.size(); i++) {
                RadioButton radioButton = new RadioButton(context);
                radioButton.setButtonDrawable(null);
                radioButton.setBackgroundResource(R.drawable.selector_point);
                // Each dot is an 8 dp square whose look comes from the selector drawable, because
                // the default radio circle is removed above. Every dot after the first gets a 4 dp
                // start margin.
                group.addView(radioButton, DensityUtil.dp2px(8), DensityUtil.dp2px(8));
                if (i > 0) {
                    ((RadioGroup.LayoutParams) radioButton.getLayoutParams()).setMarginStart(DensityUtil.dp2px(4));
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();

    }

    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banner.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page is built fresh for its position and added to the container. The view
            // itself is returned as the key object, which isViewFromObject compares by identity
            // and destroyItem removes.
            final BannerInfo bannerInfo = banner.get(position);
            ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_banner_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_banner);
            ImageLoadUtils.loadImageFit(context, bannerInfo.getBannerPic(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    HashMap<String, String> value = new HashMap<>();
                    value.put("url", bannerInfo.getSkipUri());
                    AnalyticsUtils.logEventWithParams(context, "click_banner", value);
                    // Skip type 3 opens the skip URI in the web view activity. Type 2 parses the
                    // same URI as a number and starts that room. Any other type only logs the
                    // event.
                    if (bannerInfo.getSkipType() == 3) {
                        Intent intent = new Intent(context, CommonWebViewActivity.class);
                        intent.putExtra("url", bannerInfo.getSkipUri());
                        context.startActivity(intent);
                    } else if (bannerInfo.getSkipType() == 2) {
                        AVRoomActivity.start(context, NumberUtils.parseLong(bannerInfo.getSkipUri()));
                    }
                    // With one banner a tap also closes the dialog; with several banners the
                    // dialog stays open.
                    if (banner.size() == 1) {
                        dismiss();
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        public static final float MIN_SCALE = 0.85f;
        public static final float MAX_SCALE = 1.f;

        @Override
        public void transformPage(View view, float position) {
            APPLog.d("BannerDialog", " position" + position);
            float scaleFactor = MIN_SCALE;
            // Position is clamped to [-1, 1] and mapped linearly to a scale of 0.85 at either edge
            // and 1 at the centre. For example, a page at -0.5 gets (1 - 0.5) * 0.15 + 0.85 =
            // 0.925, and a page two or more widths away stays at 0.85.
            if (position < -1) {
                position = -1;
            }
            if (position > 1) {
                position = 1;
            }
            if (position < 0) {
                scaleFactor = (1 + position) * (MAX_SCALE - MIN_SCALE) + MIN_SCALE;

            } else {
                scaleFactor = (1 - position) * (MAX_SCALE - MIN_SCALE) + MIN_SCALE;
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);


            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                view.getParent().requestLayout();
        }
    }

}
