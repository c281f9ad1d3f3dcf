/*
 * Placeholder card for a user with no CP: it shows the user's avatar and nickname and, once
 * bindUser runs, opens that user's CP home page on tap.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.UserInfo;

public class UserCPEmptyView extends LinearLayout {

    private Context context;
    private View rootView;
    private ImageView avatarView;
    private TextView nickView;
    
    /**
     * Only the XML-inflation constructor exists; the layout is inflated as children of this view.
     */
    public UserCPEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        rootView = View.inflate(context, R.layout.user_info_cp_empty_view, this);
        avatarView = rootView.findViewById(R.id.my_avatar);
        nickView = rootView.findViewById(R.id.my_nick);
    }

    /**
     * userInfo must be non-null, and its uid is read when the click fires, not when bound.
     */
    public void bindUser(UserInfo userInfo) {
        ImageLoadUtils.loadImageFit(context, userInfo.getAvatar(), avatarView);
        nickView.setText(userInfo.getNick());
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CpHomePageActivity.start(context, userInfo.getUid());
            }
        });
    }
}
