/*
 * Bottom-anchored dialog fragment with two ActRankFragment pages in an RtlViewPager, switched by
 * the tv_send and tv_get tabs. The id is saved in the arguments so it survives recreation, and
 * each page receives that id plus a type of 1 or 2. A tab click moves the pager, and any page
 * change, by swipe or by click, restyles the tabs through initTVState.
 */
package com.pelridor.erban.ui.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.viewpager.widget.ViewPager;

import com.pelridor.erban.R;
import com.pelridor.erban.homeparty.ActRankFragment;
import com.pelridor.xchat_framework.widget.RtlViewPager;

import java.util.ArrayList;
import java.util.List;

public class ActRankDialog extends BaseDialogFragment implements View.OnClickListener {
    private RtlViewPager vp_content;
    private TextView tv_send;
    private TextView tv_get;
    /**
     * Restored from the arguments in onCreate, before onCreateView builds the pages that read it.
     */
    private int id;

    /**
     * The no-argument form lets the framework recreate the fragment; id then comes only from the
     * arguments.
     */
    public ActRankDialog() {
    }

    /**
     * Putting id into the arguments bundle is what lets onCreate restore it after recreation.
     */
    public ActRankDialog(int id) {
        this.id = id;
        Bundle args = new Bundle();
        args.putInt("id", id);
        setArguments(args);
    }

    /**
     * Position 0 highlights the send tab and any other position highlights the get tab; both
     * colours are resolved through tv_send's context.
     */
    private void initTVState(int position) {
        if (position == 0) {
            tv_send.setBackgroundResource(R.drawable.shape_login_round_white_22);
            tv_send.setTextColor(ContextCompat.getColor(tv_send.getContext(), R.color.color_8F3AFF));
            tv_get.setBackground(null);
            tv_get.setTextColor(ContextCompat.getColor(tv_send.getContext(), R.color.color_8C8995));
        } else {
            tv_send.setBackground(null);
            tv_send.setTextColor(ContextCompat.getColor(tv_send.getContext(), R.color.color_8C8995));
            tv_get.setBackgroundResource(R.drawable.shape_login_round_white_22);
            tv_get.setTextColor(ContextCompat.getColor(tv_send.getContext(), R.color.color_8F3AFF));
        }
    }

    private void initView(View view) {
        vp_content = view.findViewById(R.id.vp_content);
        tv_send = view.findViewById(R.id.tv_send);
        tv_get = view.findViewById(R.id.tv_get);
        List<Fragment> fragments = new ArrayList<>();
        // Two pages: loop index 0 gives type 1 (send tab) and index 1 gives type 2 (get tab).
        for (int i = 0; i < 2; i++) {
            ActRankFragment actRankFragment = new ActRankFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id", id);
            bundle.putInt("type", i + 1);
            actRankFragment.setArguments(bundle);
            fragments.add(actRankFragment);
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        vp_content.setAdapter(adapter);
        // A tab click styles the tabs at once; onPageSelected styles them again if the page
        // actually changes.
        tv_send.setOnClickListener(view1 -> {
            vp_content.setCurrentItem(0);
            initTVState(0);
        });
        tv_get.setOnClickListener(view1 -> {
            vp_content.setCurrentItem(1);
            initTVState(1);
        });
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                initTVState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        view.findViewById(R.id.iv_close_dialog).setOnClickListener(view1 -> dismiss());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current id is the default, so a missing key keeps the value set by the
            // constructor.
            id = getArguments().getInt("id", id);
        }

    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // ViewModels obtained from this fragment get empty creation extras.
        return CreationExtras.Empty.INSTANCE;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() must be non-null here, so the fragment only works when shown as a dialog;
        // the content view is used just to build layout params, and the inflated view is not
        // attached to it.
        Window window = getDialog().getWindow();
        View parent = inflater.inflate(R.layout.dialog_act_rank, (ViewGroup) window.findViewById(android.R.id.content), false);
        // Transparent background, full width, content height, anchored to the bottom of the
        // screen.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        initView(parent);
        return parent;
    }


    @Override
    public void onClick(View view) {
    }
}
