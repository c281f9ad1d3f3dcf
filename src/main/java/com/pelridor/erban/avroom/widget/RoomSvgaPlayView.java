/*
 * Plays room SVGA animations sent over EventBus while the view is attached. A RoomSvgaEvent plays
 * at once when nothing is playing and is queued otherwise. The SVGACallback's onFinished plays the
 * next queued event or hides the view when the queue is empty. Events are played either from a
 * local asset or from a converted URL. A RoomAvatarSvgaEvent skips the queue: it decodes from a
 * URL, loads an avatar bitmap and inserts it into the animation before playing. The playing flag
 * is shared state that decides whether incoming events queue.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_framework.util.util.UrlUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RoomSvgaPlayView extends RelativeLayout {
    private SVGAImageView svgaView;
    private Context context;

    public RoomSvgaPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * One PlayCallback is shared by every parse call and marks the view as playing once the parser
     * reports playback.
     */
    SVGAParser.PlayCallback parseCallback;

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_svga_view, this, true);
        svgaView = findViewById(R.id.svga_view);
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // The queue is first-in first-out: the head plays first and is then removed. With
                // an empty queue the flag is cleared, so the next event plays at once.
                if (!pendingEvents.isEmpty()) {
                    playEvent(pendingEvents.get(0));
                    pendingEvents.remove(0);
                } else {
                    playing = false;
                    svgaView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
        parseCallback = new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> list) {
                playing = true;
            }
        };
    }

    private boolean playing = false;
    private List<Op.RoomSvgaEvent> pendingEvents = new CopyOnWriteArrayList<>();

    private void playEvent(Op.RoomSvgaEvent event) {
        if (event.isLocal()) {
            // playing is set before loading begins, so events that arrive while the file decodes
            // are queued instead of interrupting it.
            playing = true;
            svgaView.setVisibility(View.VISIBLE);
            SVGUtil.playLocalSvg(event.getData(), context, svgaView, parseCallback);
        } else {
            playSvgaUrl(event.getData());
        }

    }

    private void playAvatarSvga(String svgaUrl, String avatar, String nick, int width, int height, boolean cycle) {
        playing = true;
        svgaView.setVisibility(View.VISIBLE);
        SVGAParser parser = new SVGAParser(getContext().getApplicationContext());
        java.net.URL url;
        try {
            url = new java.net.URL(svgaUrl);
        } catch (java.net.MalformedURLException e) {
            e.printStackTrace();
            return;
        }
        // The cycle argument is not read here. The width and height only size the avatar bitmap.
        parser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADynamicEntity textDrawer = new SVGADynamicEntity();
                ImageLoadUtils.loadBitmapResized(svgaView.getContext(),
                        avatar,
                        width,
                        height,
                        new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // The second argument of setDynamicImage is the SVGA image key. It
                                // gets event.getSvgaName() through the nick parameter, so the
                                // loaded avatar replaces that image layer.
                                textDrawer.setDynamicImage(resource, nick);
                                SVGADrawable drawable = new SVGADrawable(videoItem, textDrawer);
                                svgaView.setImageDrawable(drawable);
                                svgaView.startAnimation();
                            }
                        });
            }

            @Override
            public void onError() {
                // A decode failure moves the queue along just like a finished animation: it plays
                // the next event or hides the view.
                if (!pendingEvents.isEmpty()) {
                    playEvent(pendingEvents.remove(0));
                } else {
                    playing = false;
                    svgaView.setVisibility(View.GONE);
                }
            }
        }, parseCallback);
    }

    private void playSvgaUrl(String data) {
        playing = true;
        svgaView.setVisibility(View.VISIBLE);
        try {
            // If the URL conversion throws, the unconverted string is played instead.
            data = UrlUtil.convertUrl(data, UrlUtil.CONVERT_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SVGUtil.playSvg(data, context, svgaView, parseCallback);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.RoomSvgaEvent event) {
        // Events with empty data are ignored. Others play now or wait, depending on the playing
        // flag.
        if (!event.getData().isEmpty()) {
            if (!playing) {
                playEvent(event);
            } else {
                pendingEvents.add(event);
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation is stopped and cleared before detaching, and EventBus is unregistered, so
        // no more events reach a detached view.
        svgaView.stopAnimation(true);
        svgaView.clear();
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.RoomAvatarSvgaEvent event) {
        // Avatar animations are not queued. They start straight away, even while a queued
        // animation is playing in the same view.
        if (!event.getData().isEmpty()) {
            playAvatarSvga(event.getData(), event.getAvatar(), event.getSvgaName(), event.getSvgaWide(), event.getSvgaHigh(), event.getSvgaCircular());
        }
    }
}
