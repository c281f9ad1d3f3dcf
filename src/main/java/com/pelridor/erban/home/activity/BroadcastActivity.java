/*
 * Hosts a single BroadcastFragment under the titled screen "home_broadcast_label". onCreate sets
 * the layout, configures the title bar and then adds or reuses the fragment in R.id.main_fragment.
 */
package com.pelridor.erban.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.base.TitleBar;
import com.pelridor.erban.home.fragment.BroadcastFragment;

public class BroadcastActivity extends BaseActivity {

    /**
     * 都是用户添加具体的 Fragment
     */
    private void initFragment() {
        // 初始化 fragment
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // 根据 tag 可以查找到当前 Fragment 是否已经存在，并且获取对应的实例
        Fragment mainFragment = manager.findFragmentByTag("BroadcastFragment");
        // The tag lookup reuses a fragment the manager already holds, for example after
        // recreation, instead of adding a second one on top of it.
        if (mainFragment == null) {
            mainFragment = new BroadcastFragment();
            ft.add(R.id.main_fragment, mainFragment, "BroadcastFragment");
        }
        // show makes the fragment visible whether it was just added or already existed.
        ft.show(mainFragment);
        ft.commit();
    }

    public static void start(Context context) {
        Log.e("onNewIntent", "AVRoomActivity - start");
        Intent intent = new Intent(context, BroadcastActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast);
        setupTitleBar(getString(R.string.home_broadcast_label));
        initFragment();
    }

    @Override
    public void setupTitleBar(String title) {
        // The title bar is looked up in the current layout, so this must run after setContentView.
        // If the layout has no title bar, nothing is configured.
        titleBar = (TitleBar) findViewById(com.lions.mobile.R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setCommonBackgroundColor(ContextCompat.getColor(this, R.color.white));
            // The title bar gets a white background with black title text and a black back arrow,
            // and back closes the screen.
            titleBar.setImmersive(false);
            titleBar.setTitleColor(getResources().getColor(R.color.black));
            titleBar.setLeftImageResource(R.drawable.icon_arrow_left_black);
            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
