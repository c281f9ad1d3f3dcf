/*
 * A horizontal pager of activity banners, one image page per ActionDialogInfo item. setItems
 * replaces the backing list and setOnItemClickListener installs the tap callback. instantiateItem
 * builds each page on demand and adds it to the container, and destroyItem removes it. The page
 * view itself serves as the pager's key object.
 */
package com.pelridor.erban.avroom.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;

import java.util.ArrayList;
import java.util.List;

public class ActivityBannerAdapter extends PagerAdapter {

    private List<ActionDialogInfo> items = new ArrayList<>();

    private OnActivityClickListener listener;

    /**
     * Clears and refills the adapter's own list in place, so the caller's list is never held. The
     * pager only sees the new count after it is notified of the change.
     */
    public void setItems(List<ActionDialogInfo> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    public void setOnItemClickListener(OnActivityClickListener listener) {
        this.listener = listener;
    }

    public ActivityBannerAdapter() {

    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ActionDialogInfo actionDialogInfo = items.get(position);

        final LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.list_item_room_activity_normal, null);
        ImageView iv_activity = (ImageView) linearLayout.findViewById(R.id.iv_activity);

        ImageLoadUtils.loadImageFit(container.getContext(), actionDialogInfo.getAlertWinPic(), iv_activity);

        // The listener is read at tap time, so one set after the page was built still fires. The
        // position is the one captured when the page was created.
        iv_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(linearLayout, position);
                }
            }
        });

        container.addView(linearLayout);
        return linearLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    public interface OnActivityClickListener {

        void onItemClick(View view, int position);
    }
}
