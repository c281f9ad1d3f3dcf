/*
 * Binds each dynamic post into a staggered grid cell, sizing its photo area and wiring its clicks.
 * A single tap on the cell or photo forwards the post to the listener. A double tap on the photo
 * sends a like or unlike request through requestLike. On success, requestLike flips the post's
 * like state locally, refreshes the list and plays or hides the like animation. The more button
 * asks the praise core to shield the post's author, then notifies the listener.
 */
package com.pelridor.erban.dynamic.adapter;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.BaseAdapter;
import com.pelridor.erban.bindadapter.BindingViewHolder;
import com.pelridor.erban.comment.DoubleClickListener;
import com.pelridor.erban.databinding.BaseDynamicDetailBinding;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.user.bean.DynamicDetailsBean;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.Map;

public class DynamicStaggerAdapter extends BaseAdapter<DynamicDetailsBean> {

    /**
     * Reassigned on every convert call, so it holds only the binding of the row bound most
     * recently.
     */
    private BaseDynamicDetailBinding binding;

    /**
     * Every callback checks this for null, so clicks do nothing until setListener is called.
     */
    private DynamicAdapter.OnDynamicActionListener listener;


    public DynamicStaggerAdapter(int layoutResId, int layoutId) {
        super(layoutResId, layoutId);
    }

    @Override
    protected void convert(BindingViewHolder holder, DynamicDetailsBean bean) {
        super.convert(holder, bean);
        binding = DataBindingUtil.bind(holder.itemView);
        // Gives the photo a 4:5 shape based on half the screen width minus a margin, e.g. 1080px
        // wide at density 3: (540 − about 55) × 1.25 ≈ 606px.
        binding.rlPhoto.getLayoutParams().height = (int) (((ScreenUtil.getScreenWidth(mContext) / 2) - ScreenUtil.dip2px(18.5f)) * 1.25);

        holder.itemView.setOnClickListener(v -> {
            onItemClick(bean, v);
        });
        binding.rlPhoto.setOnClickListener(new DoubleClickListener(new DoubleClickListener.DoubleClickCallback() {
            @Override
            public void onSingleClick() {
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }

            @Override
            public void onDoubleClick() {
                // Sends 1 (like) when the post is not yet liked and 0 (unlike) when it is.
                requestLike(bean, !bean.isLike() ? 1 : 0, holder.itemView);
            }
        }));

        SVGAImageView sv = holder.itemView.findViewById(R.id.siv_dianzan);
        // Only onFinished is used: it hides the animation view again once the like animation has
        // played.
        sv.setCallback(new SVGACallback() {
            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                holder.itemView.findViewById(R.id.siv_dianzan).setVisibility(View.GONE);
            }
        });

        binding.ivMore.setOnClickListener(v -> {
            onPraiseClick(bean, v);
        });
    }

    private void onItemClick(DynamicDetailsBean bean, View view) {
        if (listener != null) {
            listener.onItemClick(bean);
        }
    }

    //屏蔽
    private void onPraiseClick(DynamicDetailsBean bean, View view) {
        // The shield request and the onShield notification both run only when a listener is set.
        if (listener != null) {
            CoreManager.getCore(IPraiseCore.class).getShield(bean.getUid());
            listener.onShield(bean);
        }
    }

    /**
     * 点赞或取消点赞
     *
     * @param bean :Dynamic item
     */
    private void requestLike(DynamicDetailsBean bean, int likeType, View itemView) {
        // Builds the request from the default parameters plus the current account, the like type,
        // type 1 and the post id.
        Map<String, String> map = RequestParams.getDefaultParams();
        map.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        map.put("likeType", "" + likeType);// 1 点赞  0 取消赞
        map.put("type", "1");
        map.put("trendsId", "" + bean.getId());
        RxNetClient.getInstance().request(ApiUrls.getTrendsLikeUrl(), map, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                ToastUtils.showText(e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                // A null response is ignored without any message.
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    // The toggle reads the bean's state at response time rather than the requested
                    // likeType, so it flips whatever the local state is now.
                    if (bean.isLike()) {
                        bean.setLike(false);
                        // The count is floored at zero, so unliking a post showing 0 likes leaves
                        // it at 0.
                        bean.setLikeNum(Math.max(bean.getLikeNum() - 1, 0));
                    } else {
                        bean.setLike(true);
                        bean.setLikeNum(bean.getLikeNum() + 1);
                    }
                    // Rebinds every row so the new like state and count are shown before the
                    // animation view on this item is updated.
                    notifyDataSetChanged();
                    if (bean.isLike()) {
                        itemView.findViewById(R.id.siv_dianzan).setVisibility(View.VISIBLE);
                        SVGUtil.playLocalSvg("lick_click.svga", mContext, itemView.findViewById(R.id.siv_dianzan));
                    } else {
                        itemView.findViewById(R.id.siv_dianzan).setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showText(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Shared by the single-tap, item-tap and shield paths; pass null to stop forwarding those
     * events.
     */
    public void setListener(DynamicAdapter.OnDynamicActionListener listener) {
        this.listener = listener;
    }
}
