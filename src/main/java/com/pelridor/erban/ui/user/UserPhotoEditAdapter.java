/*
 * Backs a grid widget with an add-photo cell at position 0 followed by one cell per photo in a
 * RealmList, so cell positions run one ahead of list indices. Taps on a photo or its delete icon
 * report the cell position, not the list index, to the PhotoActionListener. Delete icons show on
 * photo cells only while editMode is on. setEditMode just stores the flag, so the caller refreshes
 * the widget afterwards.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.UserPhoto;

import io.realm.RealmList;

public class UserPhotoEditAdapter extends BaseAdapter {

    private RealmList<UserPhoto> photos;
    private Context context;
    private PhotoActionListener listener;
    private boolean editMode;

    public UserPhotoEditAdapter(Context context, RealmList<UserPhoto> photos, PhotoActionListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;

    }
    public void setEditMode(boolean mode) {
        editMode = mode;
    }
    @Override
    public int getCount() {
        // The add cell is always present, so a null list still yields one cell and an empty list
        // yields one cell.
        if (photos == null) {
            return 1;
        } else {
            return photos.size() + 1;
        }
    }
    class PhotoGridViewHolder {
        private ImageView photoView;
        private ImageView deleteView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoGridViewHolder holder = null;
        // Views are inflated once and reused through the tag holder. Listeners, images and icon
        // visibility are set again on every call because a reused view keeps values from its
        // earlier position.
        if (convertView == null) {
            holder = new PhotoGridViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_user_photos_modify, null);

            holder.photoView = (ImageView) convertView.findViewById(R.id.iv_user_photo);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_photo_delete);
            convertView.setTag(holder);
        } else {
            holder = (PhotoGridViewHolder) convertView.getTag();
        }
        // Both listeners report the raw cell position, so position 0 means the add cell and photo
        // i sits at position i + 1.
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick(position);
                }
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoDelete(position);
                }
            }
        });
        if (position == 0) {
            holder.photoView.setImageResource(R.drawable.icon_add_photo);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            UserPhoto photo = photos.get(position - 1);
            ImageLoadUtils.loadSquareCover(context, photo.getPhotoUrl(), holder.photoView);
            if (editMode) {
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Neither getItem nor getItemId carries data, so callers must work from positions.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public interface PhotoActionListener {
        void onPhotoClick(int position);

        void onPhotoDelete(int position);
    }
}
