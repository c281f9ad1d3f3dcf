/*
 * Shows the room model screen from its layout, pads its title row for the status bar, and closes
 * when the back icon is tapped.
 */
package com.pelridor.erban.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;

public class RoomModelActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    public static void launch(Context context){
        context.startActivity(new Intent(context, RoomModelActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_model_activity);
        // Binding must follow setContentView so iv_back is found before the click listener below
        // is attached to it.
        ButterKnife.bind(this);
        applyStatusBarMargin(this.findViewById(com.lions.mobile.R.id.rl_title));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
