/*
 * Shows the room contribution list as a full-screen, undimmed dialog fragment whose ViewPager
 * holds a single RoomContributeFragment given type 1. Views are bound with ButterKnife in
 * onCreateView and unbound in onDestroyView. While started, the dialog listens on EventBus and
 * closes when a RankDialogGiftOpen event arrives. Taps on the backdrop also close it, while taps
 * on the content panel are swallowed.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelridor.erban.R;
import com.pelridor.erban.homeparty.RoomContributeFragment;
import com.pelridor.xchat_core.event.Op;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomContributionDialog extends BaseDialogFragment implements View.OnClickListener {
    private List<Fragment> fragments;
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final String TYPE_CONTRIBUTION = "ROOM_CONTRIBUTION";
    Unbinder unbinder;

    @BindView(R.id.vp_room_contribute)
    ViewPager viewPager;

    /**
     * Must run after binding, because it sets the adapter on viewPager. getCount and getItem read
     * the list built here, and the child fragment manager ties the page to this dialog.
     */
    private void initData() {
        fragments = new ArrayList<>();
        Fragment contributeFragment = new RoomContributeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        contributeFragment.setArguments(bundle);
        fragments.add(contributeFragment);
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(mAdapter);
    }

    /**
     * Passes the contribution title string and TYPE_CONTRIBUTION as the arguments.
     */
    public static RoomContributionDialog newContributionListInstance(Context context) {

        return newInstance(context.getString(R.string.contribution_list_text), TYPE_CONTRIBUTION);
    }


    public static RoomContributionDialog newInstance(String title, String type) {
        RoomContributionDialog roomFloatDialog = new RoomContributionDialog();
        Bundle b = new Bundle();
        b.putString(KEY_TITLE, title);
        b.putString(KEY_TYPE, type);
        roomFloatDialog.setArguments(b);
        return roomFloatDialog;
    }

    /**
     * Runs on the main thread, because dismiss works through the fragment manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.RankDialogGiftOpen rankDialogGiftOpen) {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_dialog:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        View parent = inflater.inflate(R.layout.dialog_room_contribution,
                (ViewGroup) window.findViewById(android.R.id.content), false);

        unbinder = ButterKnife.bind(this, parent);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCancelable(true);
        // The root spans the whole window, so a tap anywhere outside the content closes the
        // dialog. State loss is allowed so that a tap after state is saved does not throw.
        parent.findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // This empty listener consumes taps inside the content, so they never reach the root and
        // close the dialog.
        parent.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        initData();

        return parent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        //去除阴影
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // A zero dim amount keeps the screen behind fully visible.
        windowParams.dimAmount = 0.0f;
        window.setAttributes(windowParams);
        // Paired with onStop, so events close the dialog only while it is started; the
        // isRegistered checks avoid registering twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, null);
    }

    /**
     * Adds an open transition and a back-stack entry, so Back pops the dialog off the stack.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        return super.show(transaction, tag);
    }
}
