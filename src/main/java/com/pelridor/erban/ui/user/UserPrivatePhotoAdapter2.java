/*
 * Shows PrivatePhoto entries as tiles. A tile with a photo URL loads that image and can show a
 * delete icon, while an empty URL turns the tile into a grey placeholder with an add icon. Each
 * tile's image and delete icon report the photo and its adapter position to the
 * PrivatePhotoActionListener. Binding is delegated from PrivatePhotoViewHolder to
 * PrivatePhotoItemHolder, which owns the views; setData swaps the list without refreshing the
 * adapter.
 */
package com.pelridor.erban.ui.user;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.glide.GlideApp;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.PrivatePhoto;

import java.util.ArrayList;
import java.util.List;

public class UserPrivatePhotoAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so getItemCount works before setData is called.
     */
    List<PrivatePhoto> photos = new ArrayList<>();
    private PrivatePhotoActionListener listener;

    public void setListener(PrivatePhotoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public class PrivatePhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private PrivatePhotoItemHolder itemHolder;

        public PrivatePhotoViewHolder(View itemView) {
            super(itemView);
            itemHolder = new PrivatePhotoItemHolder(itemView);
        }

        public void bindItem(PrivatePhoto photo, int position) {
            itemHolder.bindPhoto(photo, position);
        }

        public void onClick(View v) {

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding is logged and swallowed, and the tile keeps whatever it
        // showed from an earlier bind.
        try {
            PrivatePhotoViewHolder photoHolder = (PrivatePhotoViewHolder) holder;
            final PrivatePhoto photo = photos.get(position);
            photoHolder.bindItem(photo, position);
            // Listeners are set on every bind so a recycled tile reports the photo and position of
            // its current item, not an earlier one.
            photoHolder.itemHolder.backgroundImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPhotoClick(photo, position);
                    }
                }
            });
            photoHolder.itemHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPhotoDelete(photo, position);
                    }
                }
            });

        } catch (Exception e) {
            Log.e("UserPrivatePhotoAdapter", "error msg " + e.getLocalizedMessage());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_private_bg_photo, parent, false);
        return new PrivatePhotoViewHolder(itemView);
    }

    public void setData(List<PrivatePhoto> photos) {
        this.photos = photos;

    }

    public class PrivatePhotoItemHolder {
        ImageView backgroundImage;
        ImageView addIcon;
        ImageView deleteIcon;
        TextView  levelText;


        public PrivatePhotoItemHolder(View parent) {
            backgroundImage = (ImageView) parent.findViewById(R.id.bg_image);
            addIcon = (ImageView) parent.findViewById(R.id.iv_add);
            deleteIcon = (ImageView) parent.findViewById(R.id.iv_bg_del);
            levelText = (TextView)parent.findViewById(R.id.showLevel);
        }

        public void bindPhoto(PrivatePhoto photo, int position) {
            // The delete icon is hidden first and shown again only for a tile with a photo and a
            // pid of zero or more, so recycled tiles do not keep an old icon.
            deleteIcon.setVisibility(View.GONE);
            // getPhotoUrl must not return null, since isEmpty is called on it here and again
            // below.
            if (!photo.getPhotoUrl().isEmpty()) {
                // Clearing the background removes the grey colour that the placeholder branch may
                // have set on a recycled view.
                backgroundImage.setBackground(null);
                ImageLoadUtils.loadImageFit(backgroundImage.getContext(), photo.getPhotoUrl(), backgroundImage);
                addIcon.setVisibility(View.GONE);
                if (photo.getPid() >= 0) {
                    deleteIcon.setVisibility(View.VISIBLE);
                }
            }else {
                // Both the bitmap and any pending Glide load are cleared, so an image from an
                // earlier bind does not end up on the placeholder.
                backgroundImage.setImageBitmap(null);
                GlideApp.with(backgroundImage.getContext())
                        .clear(backgroundImage);
                backgroundImage.setBackgroundColor(ContextCompat.getColor(backgroundImage.getContext(), R.color.color_EDEDED));
                addIcon.setVisibility(View.VISIBLE);
            }

            // The level badge shows only on empty slots with a pid of zero or more. For example,
            // pid 4 at level 2 with no URL shows "Lv2", while a filled slot or a negative pid
            // hides the badge.
            if (photo.getPid() >= 0 && photo.getPhotoUrl().isEmpty()) {
                levelText.setVisibility(View.VISIBLE);
                levelText.setText("Lv"+photo.getLevel());
            } else {
                levelText.setVisibility(View.GONE);
            }
        }
    }

    public interface PrivatePhotoActionListener {
        void onPhotoClick(PrivatePhoto privatePhoto, int position);

        void onPhotoDelete(PrivatePhoto privatePhoto, int position);
    }
}
