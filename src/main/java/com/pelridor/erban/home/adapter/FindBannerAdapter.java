/*
 * Binds each BannerInfo by loading its picture into round_view_banner, using the image view's own
 * context.
 */
package com.pelridor.erban.home.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.home.BannerInfo;

import java.util.List;

/**
 * The list is supplied through the constructor; a null list is allowed, as the annotation states.
 */
public class FindBannerAdapter extends BaseQuickAdapter<BannerInfo, BaseViewHolder> {

    public FindBannerAdapter(int layoutResId, @Nullable List<BannerInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerInfo item) {

        ImageView impAvatar = helper.getView(R.id.round_view_banner);
        ImageLoadUtils.loadImageFit(impAvatar.getContext(), item.getBannerPic(), impAvatar);

    }
}
