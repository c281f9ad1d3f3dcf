/*
 * Hosts OverseasFindFragment in R.id.main_fragment, with its default tab taken from the intent's
 * "type" extra, or 1 if absent. onCreate first writes empty strings to three preference keys, then
 * shows the fragment.
 */
package com.pelridor.erban.home.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.home.fragment.OverseasFindFragment;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;

public class RankActivity extends BaseActivity {

    private void showRankFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // The lookup by tag lets an instance the FragmentManager already holds be shown instead of
        // being added a second time. Only a newly built fragment receives the default tab.
        Fragment fragment = manager.findFragmentByTag(OverseasFindFragment.Companion.getTag());
        if (fragment == null) {
            fragment = new OverseasFindFragment();
            ((OverseasFindFragment) fragment).setDefaultTab(getIntent().getIntExtra("type", 1));
            fragmentTransaction.add(R.id.main_fragment, fragment, OverseasFindFragment.Companion.getTag());
        }
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);

        // These writes run before showRankFragment, so the three stored values are already empty
        // when the fragment is added.
        SharedPreferencesUtils.put(this, "Wealthfragment", "");
        SharedPreferencesUtils.put(this, "NewRoomFragment", "");
        SharedPreferencesUtils.put(this, "ListCharmFragment", "");

        showRankFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
