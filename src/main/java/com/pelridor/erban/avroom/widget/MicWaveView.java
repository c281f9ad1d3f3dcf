/*
 * Wraps the voice-activity indicator on a mic seat: it inflates a layout with a drawn WaveView and
 * an SVGA view and gives both to callers through getters. The boss ImageView is never taken from
 * the layout; it holds only what setBossImage was given.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;

//麦上的语音状态view


public class MicWaveView extends RelativeLayout {

    private Context context;
    private WaveView waveView;
    private ImageView bossImage;
    private SVGAImageView svgaWaveView;

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_mic_wave_view, this, true);
        findViews();
    }

    /**
     * Both constructors reach this through init, so the two layout getters return inflated
     * children once construction ends.
     */
    private void findViews() {
        svgaWaveView = (SVGAImageView) findViewById(R.id.svg_wave_view);
        waveView = (WaveView) findViewById(R.id.wave_view);
    }

    public ImageView getBossImage() {
        return bossImage;
    }

    public SVGAImageView getSvgaImageView(){
        return svgaWaveView;
    }

    public WaveView getWaveView() {
        return waveView;
    }

    public MicWaveView(Context context) {
        super(context);
        init(context);
    }

    public void setBossImage(ImageView bossImage) {
        this.bossImage = bossImage;
    }

    public MicWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


}
