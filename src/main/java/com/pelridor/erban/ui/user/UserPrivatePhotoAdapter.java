/*
 * Shows PrivatePhoto thumbnails in a RecyclerView and reports taps on the image to an
 * OnPhotoClickListener. Each PhotoViewHolder delegates to a PhotoItemBinder, which loads the image
 * with the 60 card suffix. The binder also sets the row background according to whether the photo
 * is marked selected. setData replaces the list reference without notifying, so the caller
 * refreshes the view.
 */
package com.pelridor.erban.ui.user;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.PrivatePhoto;
import com.pelridor.xchat_framework.data.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class UserPrivatePhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Package-private and starts empty, so getItemCount is zero before setData; passing null to
     * setData makes getItemCount throw.
     */
    List<PrivatePhoto> photos = new ArrayList<>();
    private OnPhotoClickListener listener;


    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Any exception during bind, such as a failed cast or index lookup, is logged and
        // swallowed, leaving that row partly bound instead of crashing.
        try {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            final PrivatePhoto photo = photos.get(position);
            photoHolder.bind(photo, position);
            // The listener sits on the image view, not the row, and is set again on each bind with
            // that bind's photo and position.
            photoHolder.binder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPhotoClick(photo, position);
                    }
                }
            });
        } catch (Exception e) {
            Log.e("UserPrivatePhotoAdapter", "error msg " + e.getLocalizedMessage());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_user_bg_photo, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(view);
        return holder;
    }

    public void setData(List<PrivatePhoto> list) {
        photos = list;
    }

    /**
     * Clicks reach the caller through the listener set on the image in onBindViewHolder, not
     * through this holder's onClick.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private PhotoItemBinder binder;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            binder = new PhotoItemBinder(itemView);
        }

        public void bind(PrivatePhoto photo, int position) {
            binder.bind(photo, position);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Looks up the row's views once, when the holder is created, so each bind reuses them without
     * repeating findViewById.
     */
    public class PhotoItemBinder {

        ImageView imageView;
        View itemView;

        public PhotoItemBinder(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.iv_bg);
            this.itemView = itemView;
        }

        public void bind(PrivatePhoto photo, int position) {
            ImageLoadUtils.loadDataWithSuffix(imageView.getContext(), photo.getPhotoUrl(),imageView, AppConfig.cardSuffix60);
            // A background is set in both branches so a recycled row never keeps the selected look
            // of an earlier photo.
            if(photo.isSelect()){
                itemView.setBackgroundResource(R.drawable.shape_user_bg_sd);
            }else{
                itemView.setBackgroundResource(R.drawable.shape_white_4);
            }
        }
    }


    public interface OnPhotoClickListener {
        void onPhotoClick(PrivatePhoto photo, int position);
    }
}
