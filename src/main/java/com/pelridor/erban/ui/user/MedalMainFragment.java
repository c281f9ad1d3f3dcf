/*
 * Lets a user view the medals worn in six slots and, on their own profile, choose which ones to
 * wear. The worn list comes from the user core as a type 0 medal list, while two MedalListFragment
 * tabs below show categories 1 and 2. The action button toggles edit mode. The first press hands
 * the worn list, and this fragment as click listener, to both tabs; clicks in a tab then add or
 * remove medals in the local list. The second press sends the six slot ids to the server, whose
 * reply replaces the local list and ends edit mode.
 */
package com.pelridor.erban.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.Medal;
import com.pelridor.xchat_core.user.bean.MedalDetailsVo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.widget.RtlViewPager;

import java.util.ArrayList;
import java.util.List;

public class MedalMainFragment extends BaseFragment implements View.OnClickListener, MedalListFragment.MedalClickListener {
    private TabLayout tabLayout;
    private RtlViewPager viewPager;
    /**
     * Built in onFindViews: index 0 holds category 1 and index 1 holds category 2, matching the
     * tab titles.
     */
    MedalListFragment[] tabFragments;
    private MedalPagerAdapter pagerAdapter;
    /**
     * Type 0 asks for the worn list; the tabs use 1 and 2, so each reply can be matched to the
     * fragment that requested it.
     */
    private int requestType = 0;
    private long uid;
    private TextView upMedalButton;
    private View medalLayout1, medalLayout2, medalLayout3, medalLayout4;
    /**
     * The first four views show pits 1 to 4, and vipMedalView4 and vipMedalView5 show pits 5 and
     * 6.
     */
    private MedalView medalView1, medalView2, medalView3, medalView4, vipMedalView4, vipMedalView5;
    private boolean editMode = false;
    /**
     * Medals currently worn, each carrying the pit it occupies; edited locally in edit mode and
     * replaced by server replies.
     */
    private List<Medal> medals = new ArrayList<>();

    /**
     * Matches by id only and returns the worn entry itself, so the caller can remove that exact
     * object from the list; returns null when the medal is not worn.
     */
    private Medal findMedal(Medal medal) {
        Medal temp = null;
        for (Medal m : medals) {
            if (m.getId() == medal.getId()) {
                temp = m;
                break;
            }
        }
        return temp;
    }

    /**
     * Returns -1 for an empty pit, and that is the value the wear request then sends for that
     * slot.
     */
    private int getMedalIdByPit(int pit) {
        for (Medal m : medals) {
            if (m.getPit() == pit) {
                return m.getId();
            }
        }
        return -1;
    }

    private void requestMedalList() {
        CoreManager.getCore(IUserCore.class).getMedalList(CoreManager.getCore(IAccountCore.class).getCurrentUid(), uid, requestType);
    }

    public static MedalMainFragment newInstance(long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        MedalMainFragment fragment = new MedalMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends all six slots in pit order, so the server receives the full layout with empty slots as
     * -1. Loading stays shown until the wear reply or failure event hides it.
     */
    private void requestWearMedals() {
        showLoading();
        CoreManager.getCore(IUserCore.class).requestMedalWear(CoreManager.getCore(IAccountCore.class).getCurrentUid(), getMedalIdByPit(1), getMedalIdByPit(2), getMedalIdByPit(3), getMedalIdByPit(4), getMedalIdByPit(5), getMedalIdByPit(6));
    }

    private boolean hasMedalAtPit(int pit) {
        for (Medal m : medals) {
            if (m.getPit() == pit) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every slot is reset to its placeholder first, so a medal removed since the last call no
     * longer shows. Only pits that hold a medal are then cleared and bound, and a pit outside 1 to
     * 6 binds nothing.
     */
    private void updateView() {
        medalView1.setImageResource(R.drawable.position_medal);
        medalView2.setImageResource(R.drawable.position_medal);
        medalView3.setImageResource(R.drawable.position_medal);
        medalView4.setImageResource(R.drawable.position_medal);
        vipMedalView4.setImageResource(R.drawable.position_medal_vip_4);
        vipMedalView5.setImageResource(R.drawable.position_medal_vip_5);
        // In edit mode the button reads save and no dynamic URL is set on the bound details, so
        // only the static thumbnail is shown.
        if (editMode) {
            upMedalButton.setBackgroundResource(R.drawable.shape_medal_edit_bg);
            upMedalButton.setText(getString(R.string.save));
            upMedalButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            for (Medal medal : medals) {
                MedalDetailsVo medalDetailsVo = new MedalDetailsVo();
                medalDetailsVo.setUrl(medal.getUrlMin());
                medalDetailsVo.setGrade(medal.getMedalLevel());
                if (1 == medal.getPit()) {
                    medalView1.setImageResource(0);
                    medalView1.setCompress(AppConfig.thumbSuffix160);
                    medalView1.bindMedal(medalDetailsVo);
                } else if (2 == medal.getPit()) {
                    medalView2.setImageResource(0);
                    medalView2.setCompress(AppConfig.thumbSuffix160);
                    medalView2.bindMedal(medalDetailsVo);
                } else if (3 == medal.getPit()) {
                    medalView3.setImageResource(0);
                    medalView3.setCompress(AppConfig.thumbSuffix160);
                    medalView3.bindMedal(medalDetailsVo);
                } else if (4 == medal.getPit()) {
                    medalView4.setImageResource(0);
                    medalView4.setCompress(AppConfig.thumbSuffix160);
                    medalView4.bindMedal(medalDetailsVo);
                } else if (5 == medal.getPit()) {
                    vipMedalView4.setImageResource(0);
                    vipMedalView4.setCompress(AppConfig.thumbSuffix160);
                    vipMedalView4.bindMedal(medalDetailsVo);
                } else if (6 == medal.getPit()) {
                    vipMedalView5.setImageResource(0);
                    vipMedalView5.setCompress(AppConfig.thumbSuffix160);
                    vipMedalView5.bindMedal(medalDetailsVo);
                }
            }
        } else {
            upMedalButton.setBackgroundResource(R.drawable.shape_medal_use_bg);
            upMedalButton.setText(getString(R.string.up_medal));
            upMedalButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            for (Medal medal : medals) {
                MedalDetailsVo medalDetailsVo = new MedalDetailsVo();
                // Outside edit mode the dynamic URL is passed as well.
                medalDetailsVo.setUrlDynamic(medal.getUrlDynamic());
                medalDetailsVo.setUrl(medal.getUrlMin());
                medalDetailsVo.setGrade(medal.getMedalLevel());
                if (1 == medal.getPit()) {
                    medalView1.setImageResource(0);
                    medalView1.setCompress(AppConfig.thumbSuffix160);
                    medalView1.bindMedal(medalDetailsVo);
                } else if (2 == medal.getPit()) {
                    medalView2.setImageResource(0);
                    medalView2.setCompress(AppConfig.thumbSuffix160);
                    medalView2.bindMedal(medalDetailsVo);
                } else if (3 == medal.getPit()) {
                    medalView3.setImageResource(0);
                    medalView3.setCompress(AppConfig.thumbSuffix160);
                    medalView3.bindMedal(medalDetailsVo);
                } else if (4 == medal.getPit()) {
                    medalView4.setImageResource(0);
                    medalView4.setCompress(AppConfig.thumbSuffix160);
                    medalView4.bindMedal(medalDetailsVo);
                } else if (5 == medal.getPit()) {
                    vipMedalView4.setImageResource(0);
                    vipMedalView4.setCompress(AppConfig.thumbSuffix160);
                    vipMedalView4.bindMedal(medalDetailsVo);
                } else if (6 == medal.getPit()) {
                    vipMedalView5.setImageResource(0);
                    vipMedalView5.setCompress(AppConfig.thumbSuffix160);
                    vipMedalView5.bindMedal(medalDetailsVo);
                }
            }
        }
    }

    @Override
    public void onMedalClick(Medal medal) {
        // A medal the user does not own only produces a toast, and nothing is refreshed.
        if (!medal.isHave()) {
            toast(getString(R.string.wear_medal_have_error));
        }else {
            Medal wornMedal = findMedal(medal);
            // Clicking a worn medal takes it off. Clicking one that is not worn puts it on in the
            // first free pit of the allowed range, if another slot is allowed.
            if (wornMedal == null) {
                if (medals.size() < 6) {
                    // The new entry copies the fields set below from the clicked tab item, so
                    // setting its pit leaves the tab's own object unchanged.
                    Medal temp = new Medal();
                    temp.setId(medal.getId());
                    temp.setType(medal.getType());
                    temp.setUrl(medal.getUrl());
                    temp.setUrlMin(medal.getUrlMin());
                    temp.setGrade(medal.getGrade());
                    temp.setHonorMedalGrade(medal.getHonorMedalGrade());
                    // Up to four medals go into the regular pits, and the search range grows with
                    // the count so a new medal fills the lowest gap. Example: worn pits 1 and 3
                    // give size 2, and the loop over 1 to 3 finds pit 2 free.
                    if (medals.size() < 4) {
                        if (medals.size() == 0) {
                            temp.setPit(1);
                        } else if (medals.size() == 1) {
                            for (int i = 1; i < 4; i++) {
                                if (!hasMedalAtPit(i)) {
                                    temp.setPit(i);
                                    break;
                                }
                            }
                        } else if (medals.size() == 2) {
                            for (int i = 1; i < 4; i++) {
                                if (!hasMedalAtPit(i)) {
                                    temp.setPit(i);
                                    break;
                                }
                            }
                        } else if (medals.size() == 3) {
                            // With three worn the range reaches pit 4; worn pits 1, 2 and 4 give
                            // pit 3.
                            for (int i = 1; i < 5; i++) {
                                if (!hasMedalAtPit(i)) {
                                    temp.setPit(i);
                                    break;
                                }
                            }
                        }
                        medals.add(temp);
                    } else {
                        // The fifth and sixth pits depend on the user's VIP grade
                        if (medals.size() == 4) {
                            // A fifth medal needs a VIP grade above 3 and may then take pit 5; at
                            // grade 3 or lower it only toasts and adds nothing.
                            if (CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getVipGrade() > 3) {
                                for (int i = 1; i < 6; i++) {
                                    if (!hasMedalAtPit(i)) {
                                        temp.setPit(i);
                                        break;
                                    }
                                }
                                medals.add(temp);
                            } else {
                                toast(getString(R.string.wear_medal_error_4));
                            }
                        } else if (medals.size() == 5) {
                            // A sixth medal needs a VIP grade above 4, and the search then covers
                            // all six pits.
                            if (CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getVipGrade() > 4) {
                                for (int i = 1; i < 7; i++) {
                                    if (!hasMedalAtPit(i)) {
                                        temp.setPit(i);
                                        break;
                                    }
                                }
                                medals.add(temp);
                            } else {
                                toast(getString(R.string.wear_medal_error_5));
                            }
                        }

                    }
                } else {
                    // Six worn medals is the limit.
                    toast(getString(R.string.wear_medal_error));
                }
            } else {
                // Removing frees the pit, and the next medal added refills the lowest free pit
                // within its range.
                medals.remove(wornMedal);
            }
            updateView();
            // Tabs get the same list so their selection marks follow the change.
            for (MedalListFragment f : tabFragments) {
                f.setWornMedals(medals);
            }
        }
    }

    @Override
    public void onSetListener() {
        upMedalButton.setOnClickListener(this);
        medalLayout1.setOnClickListener(this);
        medalLayout2.setOnClickListener(this);
        medalLayout3.setOnClickListener(this);
        medalLayout4.setOnClickListener(this);
        // The VIP slots are registered as views directly, while the first four slots register
        // their wrapping layouts. onClick itself acts only on the button id.
        vipMedalView4.setOnClickListener(this);
        vipMedalView5.setOnClickListener(this);
        // Selecting a tab moves the pager without animation, and the page listener added in
        // onFindViews moves the tab on swipes, keeping both in step.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initiate() {
        // Only the worn list is requested here; each tab requests its own category.
        requestMedalList();
    }

    @Override
    public void onFindViews() {
        tabLayout = mView.findViewById(R.id.toolbar_tab);
        viewPager = mView.findViewById(R.id.main_vp_container);
        upMedalButton = mView.findViewById(R.id.tv_up_medal);
        medalLayout1 = mView.findViewById(R.id.ll_medal_1);
        medalLayout2 = mView.findViewById(R.id.ll_medal_2);
        medalLayout3 = mView.findViewById(R.id.ll_medal_3);
        medalLayout4 = mView.findViewById(R.id.ll_medal_4);
        medalView1 = mView.findViewById(R.id.iv_medal_1);
        medalView2 = mView.findViewById(R.id.iv_medal_2);
        medalView3 = mView.findViewById(R.id.iv_medal_3);
        medalView4 = mView.findViewById(R.id.iv_medal_4);
        vipMedalView4 = mView.findViewById(R.id.iv_medal_vip_4);
        vipMedalView5 = mView.findViewById(R.id.iv_medal_vip_5);

        // The button is made visible only when the viewed uid is the current account's.
        if (CoreManager.getCore(IAccountCore.class).getCurrentUid() == uid) {
            upMedalButton.setVisibility(View.VISIBLE);
        }
        // The fragment and title arrays both have two entries, matching MedalPagerAdapter's fixed
        // page count.
        tabFragments = new MedalListFragment[2];
        tabFragments[0] = MedalListFragment.newInstance(1, uid);
        tabFragments[1] = MedalListFragment.newInstance(2, uid);
        String[] titles = new String[2];
        titles[0] = getString(R.string.medal_type_3);
        titles[1] = getString(R.string.medal_type_2);

        // Uses the child fragment manager, so the tab fragments belong to this fragment.
        pagerAdapter = new MedalPagerAdapter(getChildFragmentManager(), mContext, titles, tabFragments);
        viewPager.setAdapter(pagerAdapter);
        for (int i = 0; i < 2; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_medal_main;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_up_medal) {
            // First press: enter edit mode, give the tabs the worn list, route their clicks here,
            // then redraw with the save label. Second press: send the layout to be saved.
            if (!editMode) {
                editMode = true;
                for (MedalListFragment f : tabFragments) {
                    f.setEditMode(editMode);
                    f.setWornMedals(medals);
                    f.setMedalClickListener(this);
                }
                updateView();
            } else {
                requestWearMedals();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so it is set before the views, tabs and requests use it.
        uid = getArguments().getLong("uid");
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestMedalList(List<Medal> medals, int type) {
        // The tabs' category replies reach this method too and are skipped; only type 0 replaces
        // the worn list.
        if (requestType == type) {
            this.medals.clear();
            this.medals.addAll(medals);
            updateView();
        }
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestMedalListFail(String error, int type) {
        if (requestType == type) {
            toast(error);
        }
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestMedalWear(List<Medal> medals) {
        // On a successful save, the fragment adopts the server's list, leaves edit mode and stops
        // the tabs from forwarding clicks, so tab clicks go back to the detail dialog.
        editMode = false;
        hideLoading();
        showToast(R.string.save_success);
        this.medals.clear();
        this.medals.addAll(medals);
        for (MedalListFragment f : tabFragments) {
            f.setEditMode(editMode);
            f.setMedalClickListener(null);
        }
        updateView();
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestMedalWearFail(String error) {
        // Edit mode and the local list are kept, so the user can press save again.
        hideLoading();
        toast(error);
    }
}
