/*
 * Shows an exchange prize. setData stores the ExchangeAwardInfo, onCreateView reads it once to
 * fill the text and the image, and both the ok button and the close icon dismiss.
 */
package com.pelridor.erban.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.pay.bean.ExchangeAwardInfo;

/**
 * The prize an exchange won (its message and picture), closed by ok or close.
 */
public class ExchangeAwardsDialog extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.iv_awards)
    ImageView ivAwards;
    @BindView(R.id.tv_awards_content)
    TextView tvAwardsContent;
    @BindView(R.id.bu_awards_ok)
    Button buAwardsOk;
    @BindView(R.id.tv_awards_title)
    TextView tvAwardsTitle;
    @BindView(R.id.iv_awards_close)
    ImageView ivAwardsClose;

    private ExchangeAwardInfo awardInfo;
    private Unbinder unbinder;

    public static ExchangeAwardsDialog newInstance() {
        return new ExchangeAwardsDialog();
    }

    /**
     * Must be called before the view is created; a later call does not reach the view already
     * shown.
     */
    public void setData(ExchangeAwardInfo awardInfo) {
        this.awardInfo = awardInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exchange_awards, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Without data, the layout's default text and image stay.
        if (awardInfo != null) {
            tvAwardsContent.setText(awardInfo.getDrawMsg());
            ImageLoadUtils.loadImage(getContext(), awardInfo.getDrawUrl(), ivAwards);
        }
        buAwardsOk.setOnClickListener(this);
        ivAwardsClose.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only ok and close are wired to this listener, so every click here means dismiss.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, since the fragment can outlive its view.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
