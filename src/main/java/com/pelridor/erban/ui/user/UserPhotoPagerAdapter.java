/*
 * Supplies a ViewPager with one ImageView per user photo, created when the pager asks for a page
 * and removed when it destroys that page. Each page loads its photo URL and forwards taps to a
 * single click listener set through setListener. A null photo list gives zero pages.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.UserPhoto;

import java.util.ArrayList;

public class UserPhotoPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<UserPhoto> photos;
    private PhotoClickListener listener;

    public UserPhotoPagerAdapter(Context context, ArrayList<UserPhoto> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setListener(PhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        UserPhoto userPhoto = photos.get(position);
        ImageLoadUtils.loadImageFit(context, userPhoto.getPhotoUrl(), imageView);
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at tap time, so a listener set after the pages were
                // created still receives the taps.
                listener.onClick();
            }
        });
        // The ImageView itself is the page key, which is why isViewFromObject compares by
        // identity.
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface PhotoClickListener {
        public void onClick();
    }
}
