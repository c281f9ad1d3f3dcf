/*
 * Hosts a FansFragment under a header with a title and a back button. onCreate inflates the
 * layout, makes the back button finish the activity, sets the title and adds a FansFragment built
 * with argument 101 to the fragment container, tagged with the class's simple name. Each time
 * window focus changes, the root layout's top margin is set to the status bar height so the
 * content sits below it.
 */
package com.pelridor.erban.ui.relation;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;

public class FansListActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;
    private LinearLayout rootLayout;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        rootLayout = findViewById(R.id.ll);
        backButton = findViewById(R.id.iv_back);
        // The title id comes from the com.lions.mobile resource class, not this app's R, so the
        // included layout must define it.
        titleView = findViewById(com.lions.mobile.R.id.tv_title);
        backButton.setOnClickListener(v -> onBackClick(v));
        titleView.setText(getString(R.string.my_fan));
        // 获得FragmentManager
        FragmentManager fm = getSupportFragmentManager();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        // 向容器内放入Fragment，需要传入容器的id和Fragment的实例
        transaction.add(R.id.fragment_container, FansFragment.newInstance(101), FansFragment.class.getSimpleName());
        // 提交事务
        transaction.commit();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The cast requires the root layout's parent to be a FrameLayout, or it throws
        // ClassCastException; the margin is reapplied on every focus change, whether focus is
        // gained or lost.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        int statusBarHeight = getStatusBarHeight();
        layoutParams.topMargin = statusBarHeight;
        rootLayout.setLayoutParams(layoutParams);
    }
}
