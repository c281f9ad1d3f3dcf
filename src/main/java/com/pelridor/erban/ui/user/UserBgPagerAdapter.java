/*
 * Pages through a list of PrivatePhoto images in a ViewPager, one inflated user_bg_item layout per
 * page. setPhotos copies the given entries into the adapter's own list. instantiateItem inflates a
 * page, loads the photo with the 600 thumbnail suffix, adds the page to the container and returns
 * the view itself as the page key. isViewFromObject and destroyItem rely on that key being the
 * page view.
 */
package com.pelridor.erban.ui.user;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.PrivatePhoto;
import com.pelridor.xchat_framework.data.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class UserBgPagerAdapter extends PagerAdapter {
    private LayoutInflater layoutInflater;
    private List<PrivatePhoto> photos = new ArrayList<>();

    public UserBgPagerAdapter(Activity activity) {
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copies the entries into the adapter's own list, so later adds or removes on the caller's
     * list do not change the pager; no notify call is made, so the caller must make one.
     */
    public void setPhotos(List<PrivatePhoto> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because every key is the RelativeLayout root inflated in instantiateItem.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d("UserBgAdapter ", "instantiateItem" + position);
        final PrivatePhoto photo = photos.get(position);
        // Inflated with a null parent, so it is added to the container explicitly below.
        RelativeLayout itemView = (RelativeLayout) layoutInflater.inflate(
                R.layout.user_bg_item, null);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.user_bg_image_view);
        // Reads the page size after a 10 ms delay, since a view reports zero before layout; the
        // result is only logged.
        itemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int width = itemView.getWidth();
                int height = itemView.getHeight();
                Log.d("UserBgAdapter ", " w " + width + " h " + height);

            }
        }, 10);
        ImageLoadUtils.loadDataWithSuffix(container.getContext(), photo.getPhotoUrl(), imageView, AppConfig.thumbSuffix600);

        container.addView(itemView);
        return itemView;
    }

}
