/*
 * Binds a list of `MateUserInfo` to `mate_user_item` rows in an adapter-backed list. A
 * `ViewHolder` stored as the row's tag saves the view lookups when a row is recycled. Each row
 * shows the avatar, an age badge styled by gender and layout direction, a country name and flag,
 * an optional distance, and a report button that passes the user's uid to a listener. The list is
 * kept by reference, so the caller's changes appear on the next bind. Any exception during binding
 * is logged, and the row is returned partly bound.
 */
package com.pelridor.erban.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.module_base.util.DrawableUtils;
import com.pelridor.erban.R;
import com.pelridor.erban.home.fragment.MateFragment;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;
import com.pelridor.xchat_core.user.bean.MateUserInfo;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

import java.util.List;

public class MateUserAdapter extends BaseAdapter {
    private Context context;
    private List<MateUserInfo> mateUsers;
    private MateFragment.OnReportClickListener reportListener;

    public MateUserAdapter(Context context, List<MateUserInfo> mateUsers) {
        this.context = context;
        this.mateUsers = mateUsers;
    }

    public void setReportListener(MateFragment.OnReportClickListener reportListener) {
        this.reportListener = reportListener;
    }

    @Override
    public int getCount() {
        // `mateUsers` must be non-null; the constructor stores whatever it is given.
        return mateUsers.size();
    }

    @Override
    public Object getItem(int i) {
        return mateUsers.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids shift whenever items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup parent) {
        try {
            ViewHolder holder;
            if (v == null) {
                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = li.inflate(R.layout.mate_user_item, parent, false);
                // create a holder object to reduce the number of calls to findViewById()
                // when scrolling through the ListView
                holder = new ViewHolder();

                holder.avatarView = (ImageView) v.findViewById(R.id.helloText);
                holder.countryFlagView = (ImageView) v.findViewById(R.id.iv_country);
                holder.reportView = (ImageView) v.findViewById(R.id.report);
                holder.birthView = (TextView) v.findViewById(R.id.tv_birth);
                holder.countryView = (TextView) v.findViewById(com.lions.mobile.R.id.tv_country);
                holder.distanceView = (TextView) v.findViewById(R.id.distance);
                v.setTag(holder);
            } else {
                // A recycled row reuses its holder, so every field below must be set on each bind
                // to overwrite the previous user's data.
                holder = (ViewHolder) v.getTag();
            }

            // set data
            ImageLoadUtils.loadImageFit(context, mateUsers.get(i).getAvatar(), holder.avatarView);


            // Only gender value 1 selects the male drawable and the `bg_mate_man_brith` badge;
            // every other value falls back to the woman drawable and `bg_mate_brith`.
            int genderPic = R.drawable.mate_woman;
            if (1 == Integer.valueOf(mateUsers.get(i).getGender())) {
                holder.birthView.setBackgroundResource(R.drawable.bg_mate_man_brith);
                genderPic = R.drawable.mate_male;
            } else {
                holder.birthView.setBackgroundResource(R.drawable.bg_mate_brith);
            }

            // In right-to-left layouts, the gender icon goes in the right-hand drawable slot, so
            // it stays at the text's start side.
            if (ConfigUtil.LocaleHelper.isRtl()){
                holder.birthView.setCompoundDrawables(null, null, DrawableUtils.loadDrawable(context, genderPic), null);
            } else {
                holder.birthView.setCompoundDrawables(DrawableUtils.loadDrawable(context, genderPic), null, null, null);
            }
            holder.birthView.setText(String.valueOf(mateUsers.get(i).getAge()));

            // The region is looked up with the uid passed along. A null result clears both the
            // text and the flag, so a recycled row cannot show the previous user's country.
            CountryRegionInfo ci = CountryUtils.getCountryOrDefault(context, mateUsers.get(i).getRegion(), mateUsers.get(i).getUid());
            if (ci != null) {
                holder.countryView.setText(CountryUtils.getCountryDisplayName(ci));
                // The flag is found by resource name in the app's mipmaps. `getIdentifier` returns
                // 0 when no such resource exists, and that case falls back to `ic_cn`.
                int resId = context.getResources().getIdentifier(ci.getNationFlagStr(), "mipmap", context.getApplicationContext().getPackageName());
                holder.countryFlagView.setImageResource(0 == resId ? R.mipmap.ic_cn : resId);
            }else {
                holder.countryView.setText("");
                holder.countryFlagView.setImageDrawable(null);
            }

            //Distance
            if (TextUtils.isEmpty(mateUsers.get(i).getDistance())) {
                // `INVISIBLE` rather than `GONE` keeps the distance view's space, so row layouts
                // stay aligned whether or not a distance exists.
                holder.distanceView.setVisibility(View.INVISIBLE);
            } else {
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText(mateUsers.get(i).getDistance());
            }
            // A new listener replaces the recycled row's old one on each bind. It reads the uid
            // from position `i` at click time, not at bind time.
            holder.reportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (reportListener != null) {
                        reportListener.onReport(mateUsers.get(i).getUid());
                    }
                }
            });
        } catch (Exception e) {
            // The tag `CardAdapter` is used for this log. The row returned below may keep whatever
            // fields were already set before the failure.
            Log.e("CardAdapter", e.getLocalizedMessage());
            e.printStackTrace();
        }
        return v;
    }

    /**
     * These are cached child views of one inflated row, filled once at inflation and reused
     * through the view tag.
     */
    class ViewHolder {
        TextView birthView;
        TextView countryView;
        TextView distanceView;
        ImageView avatarView;
        ImageView countryFlagView;
        ImageView reportView;
    }
}
