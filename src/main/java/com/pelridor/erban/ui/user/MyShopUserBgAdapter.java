/*
 * Lists MyShopProfileBean items in item_myprofile_select rows with the image, a localized name,
 * in-use styling and the remaining days, always as a static image. convert fills each row.
 * onBindViewHolder then wires the use button to useUserBg for the current user and tvCarType to a
 * UserBgDialog preview. The preview reads profileBeans, which only setNewData assigns, so the list
 * has to arrive through setNewData before preview taps can resolve a position.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.UserBgDialog;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.user.bean.MyShopProfileBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.LogUtil;
import com.pelridor.xchat_framework.util.util.UrlUtil;

import java.util.List;

public class MyShopUserBgAdapter extends BaseQuickAdapter<MyShopProfileBean, MyShopUserBgAdapter.ViewHolder> {
    /**
     * Used for image loading and string lookups; the preview dialog is built with the base class's
     * mContext.
     */
    private final Context context;
    /**
     * Built on the first preview with flag true and reused afterwards.
     */
    private UserBgDialog userBgDialog;
    /**
     * The list reference given to setNewData, indexed by adapter position in the preview.
     */
    private List<MyShopProfileBean> profileBeans;

    public MyShopUserBgAdapter(Context context) {
        super(R.layout.item_myprofile_select);
        this.context = context;
    }

    private void showPreviewDialog(int position, View view) {
        //预览
        if (userBgDialog == null) {
            userBgDialog = new UserBgDialog(this.mContext, true);
        }
        // A non-empty picUrlTwo is decoded and shown with flag true; otherwise picUrl is shown
        // unchanged with flag false.
        if (!TextUtils.isEmpty(profileBeans.get(position).getPicUrlTwo())) {
            //进行了解密
            String decode = null;
            try {
                decode = UrlUtil.decodeUrl(profileBeans.get(position).getPicUrlTwo(), UrlUtil.KEY);
            } catch (Exception e) {
                // Rethrown unchecked, so a decode failure leaves through the click listener.
                throw new RuntimeException(e);
            }
            userBgDialog.setData(decode, true);
        } else {

            userBgDialog.setData(profileBeans.get(position).getPicUrl(), false);
        }
        // setData has already swapped the content, so an open dialog only needs to stay open.
        if (!userBgDialog.isShowing()) {
            userBgDialog.show();
        }
    }


    @Override
    protected void convert(MyShopUserBgAdapter.ViewHolder helper, MyShopProfileBean item) {
        // Failures while filling the row are logged only, leaving the row partly updated.
        try {
            ImageLoadUtils.loadImageFit(this.context, item.getPicUrl(), helper.ivCarStyle);

            String nameM = "";
            // A Chinese locale picks getName; any other locale picks getNameA.
            if (ConfigUtil.LocaleHelper.isZh()) {
                nameM = item.getName();
            } else {
                nameM = item.getNameA();
            }
            // Both branches reset the button alpha, text and background, because rows are recycled
            // between in-use and unused items.
            if (item.isUse()) {
                helper.tvCarUser.setVisibility(View.VISIBLE);
                helper.bu_car_use.setText(context.getString(R.string.useing));
                helper.bu_car_use.setAlpha(0.3f);
                helper.tvCarUser.setBackgroundResource(R.drawable.user_title_choice);
                helper.view.setBackgroundResource(R.drawable.shape_use_title_bg);
            } else {
                helper.tvCarUser.setVisibility(View.INVISIBLE);
                helper.bu_car_use.setAlpha(1f);
                helper.bu_car_use.setText(context.getString(R.string.use));
                helper.view.setBackgroundResource(R.drawable.shape_white_15);
            }

            helper.tvCarName.setText(nameM);


            helper.ll_use_share.setVisibility(View.GONE);
            // No item is animated here: any leftover animation from a recycled row is stopped, the
            // SVGA view hidden and the static image shown.
            helper.svgaImageView.stopAnimation();
            helper.svgaImageView.setVisibility(View.GONE);
            helper.ivCarStyle.setVisibility(View.VISIBLE);

            // For example, a getSurplusDay() of 30 shows "30" followed by the tian string's text.
            helper.tvCarTime.setText((item.getSurplusDay() + context.getResources().getString(R.string.tian)));
            helper.tvCarType.setVisibility(View.VISIBLE);


        } catch (Exception e) {
            //出错时只记录日志
            LogUtil.debug("MyCarAdapter", e.getMessage());
        }

    }

    @Override
    public void onBindViewHolder(MyShopUserBgAdapter.ViewHolder holder, int position) {
        // super fills the row through convert; the click listeners are then rebound on every bind.
        super.onBindViewHolder(holder, position);
        MyShopProfileBean item = getData().get(position);
        holder.bu_car_use.setOnClickListener(v -> {
            // Passes mode 2 when the item is in use and 1 otherwise, with the current uid and the
            // item captured at bind time.
            CoreManager.getCore(IRoomCore.class).useUserBg(CoreManager.getCore(IAccountCore.class).getCurrentUid(), item, item.isUse() ? 2 : 1);
        });
        // The captured position indexes profileBeans in showPreviewDialog.
        holder.tvCarType.setOnClickListener(view -> {
            //预览
            showPreviewDialog(position, view);
        });

    }


    @Override
    public void setNewData(List<MyShopProfileBean> data) {
        // Kept so the preview can read items by position.
        super.setNewData(data);
        this.profileBeans = data;
    }


    /**
     * ButterKnife fills these fields in the constructor through the matching _ViewBinding class.
     */
    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.bu_car_use)
        Button bu_car_use;
        @BindView(R.id.iv_car_style)
        ImageView ivCarStyle;
        @BindView(R.id.tv_car_name)
        TextView tvCarName;
        @BindView(R.id.tv_car_time)
        TextView tvCarTime;
        @BindView(R.id.tv_car_type)
        TextView tvCarType;
        @BindView(R.id.tv_car_use)
        TextView tvCarUser;
        @BindView(R.id.bg_root)
        View view;
        @BindView(R.id.iv_wear_svg)
        SVGAImageView svgaImageView;
        @BindView(R.id.ll_use_share)
        View ll_use_share;
        @BindView(R.id.tv_share_state)
        TextView tv_share_state;
        @BindView(R.id.iv_share_user)
        ImageView iv_share_user;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
