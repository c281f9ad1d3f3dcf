/*
 * Shows a user's photos, with an optional add tile in front of them. When the add tile is shown,
 * every photo sits one position later, and both onBindViewHolder and dispatchPhotoClick subtract
 * one so the listener receives the photo's list index. viewMode picks between a display layout and
 * an edit layout when views are created and is fixed at construction.
 */
package com.pelridor.erban.ui.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.glide.GlideApp;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.UserPhoto;
import com.pelridor.xchat_framework.data.AppConfig;

import java.util.List;

public class UserPhotoAdapter extends RecyclerView.Adapter<UserPhotoAdapter.UserPhotoViewHolder> {

    private int viewMode = 0; // 0 show photo, otherwise photo edit
    private List<UserPhoto> photos;
    private UserPhotoActionListener listener;
    private boolean showAddButton;

    public UserPhotoAdapter(List<UserPhoto> photos, int viewMode) {
        this.photos = photos;
        this.viewMode = viewMode;
    }

    @Override
    public void onBindViewHolder(UserPhotoViewHolder holder, int position) {
        APPLog.d("UserPhotoAdapter",showAddButton +" " + position);
        // Position 0 is the add tile only while showAddButton is set and fewer than 51 photos exist.
        if(isAddTileShown()&&position==0){
            holder.photoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onAddPhotoClick();
                    }
                }
            });
            holder.photoImage.setImageResource(R.drawable.profile_btn_photos);
            GlideApp.with(holder.photoImage.getContext())
                    .load(R.drawable.profile_btn_photos)
                    .into(holder.photoImage);
        }else{
            // With the add tile shown, position 3 holds photos.get(2); without it, position 3
            // holds photos.get(3).
            final UserPhoto photo;
            if(isAddTileShown()){
                photo = photos.get(position-1);
            }else{
                photo = photos.get(position);
            }
            ImageLoadUtils.loadDataWithSuffix(holder.photoImage.getContext(), photo.getPhotoUrl(),
                    holder.photoImage, AppConfig.cardSuffix160);
                holder.photoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position is passed on and turned into a list index in
                        // dispatchPhotoClick.
                        dispatchPhotoClick(position, photo, v);
                    }
                });
        }
    }

    @Override
    public UserPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // viewMode 0 inflates the display layout and any other value inflates the edit layout;
        // both layouts must contain iv_user_photo as a RoundedImageView.
        if (viewMode == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo_edit, parent, false);
        }
        return new UserPhotoViewHolder(itemView);
    }

    public void setListener(UserPhotoActionListener listener) {
        this.listener = listener;
    }

    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }

    @Override
    public int getItemCount() {
        // With no list and the add button on, only the add tile is shown; past this check photos
        // must be non-null because size() is read.
        if(photos==null&&showAddButton){
            return 1;
        }
        // From 51 photos on the add tile is dropped, so 50 photos give 51 items and 51 photos also
        // give 51 items.
        if(showAddButton&&photos.size()<51){
            return photos.size()+1;
        }
        return photos.size();
    }

    private void dispatchPhotoClick(int position, UserPhoto photo, View clickView) {
        if (listener != null) {
            if(isAddTileShown()){
                listener.onPhotoItemClick(position-1, photo);
            }else{
                listener.onPhotoItemClick(position, photo);
            }
        }
    }

    /**
     * Must agree with getItemCount so the position offset used in binding and clicks matches the
     * item count; a null list counts as having room.
     */
    private boolean isAddTileShown() {
        return showAddButton && (photos == null || photos.size() < 51);
    }

    public class UserPhotoViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView photoImage;

        public UserPhotoViewHolder(View itemView) {
            super(itemView);
            photoImage = (RoundedImageView) itemView.findViewById(R.id.iv_user_photo);
        }
    }


    public interface UserPhotoActionListener {
        void onPhotoItemClick(int position, UserPhoto photo);
        void onAddPhotoClick();
    }
}
