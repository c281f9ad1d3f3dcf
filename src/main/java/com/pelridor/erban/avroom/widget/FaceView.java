/*
 * Plays a room emoji animation in one overlay view and then briefly shows its random result as
 * images. Three renderers live in the inflated layout: a Lottie view, an ImageView that runs frame
 * animations, and an SVGA player. Each show or play method hides the others before starting its
 * own. A result is shown by mapping integers to drawables through the set*Image helpers, and
 * runnables posted with a delay hide it again. Frame animations are built on an io thread and
 * handed back to the main thread through RxJava, and reset() stops every renderer so the view can
 * be reused.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.pelridor.erban.R;
import com.pelridor.erban.face.anim.AnimFaceFactory;
import com.pelridor.xchat_core.im.custom.bean.RoomMatchAttachment;
import com.pelridor.xchat_core.room.face.FaceInfo;
import com.pelridor.xchat_core.room.face.FaceReceiveInfo;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_core.room.face.SvgaFaceInfo;
import com.pelridor.xchat_core.room.face.SvgaFaceReceiveInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Overlay that hosts a single face animation at a time; all child references are bound once in the
 * constructors, so every public method assumes init has already run.
 */
public class FaceView extends RelativeLayout {
    /**
     * Kept so the background RxJava work in showFace and showRoomMatch can pass a Context to
     * AnimFaceFactory.
     */
    private Context context;
    /**
     * Child views below are public and filled only by initViews; they are null before construction
     * finishes.
     */
    public ImageView faceImageView;
    public LottieAnimationView faceLottieView;
    public SVGAImageView svgaFaceView;
    public ImageView resultStartView, resultMiddleView, diceStartView, diceMiddleView, diceEndView, resultEndView;
    public LinearLayout resultLayout;
    public RelativeLayout diceResultLayout;

    public FaceView(Context context) {
        super(context);
        init(context);
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // attachToRoot is true, so the layout's children become children of this RelativeLayout,
        // and the findViewById calls in initViews can search this view directly.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_face_view, this, true);
        initViews();
    }

    /**
     * 绑定view
     */
    private void initViews() {
        faceImageView = (ImageView) findViewById(R.id.iv_face);
        faceLottieView = (LottieAnimationView) findViewById(R.id.lottie_face);
        resultStartView = (ImageView) findViewById(R.id.iv_result_start);
        resultMiddleView = (ImageView) findViewById(R.id.iv_result_middle);
        resultEndView = (ImageView) findViewById(R.id.iv_result_end);
        resultLayout = (LinearLayout) findViewById(R.id.rl_result);
        // No cast is needed here because findViewById infers the type from the field it is
        // assigned to.
        svgaFaceView = findViewById(R.id.svga_face);


        // Separate container for the three-dice result, kept apart from resultLayout so dice faces
        // and digit images never share views.
        diceResultLayout = findViewById(R.id.rl_result_dice);

        diceStartView = (ImageView) findViewById(R.id.iv_result_start_dice);
        diceMiddleView = (ImageView) findViewById(R.id.iv_result_middle_dice);
        diceEndView = (ImageView) findViewById(R.id.iv_result_end_dice);

    }

    /**
     * Maps a die value 1 to 6 onto its face drawable; any other value, such as 0 or 7, falls back
     * to face 1. Unlike setNumberImage, it leaves visibility unchanged, so the caller must show
     * the view or its parent.
     */
    final void setDiceImage(ImageView imageView, int result) {
        switch (result) {
            case 1:
                imageView.setImageResource(R.drawable.icon_chat_micemoji_1);
                break;
            case 2:
                imageView.setImageResource(R.drawable.icon_chat_micemoji_2);
                break;
            case 3:
                imageView.setImageResource(R.drawable.icon_chat_micemoji_3);
                break;

            case 4:
                imageView.setImageResource(R.drawable.icon_chat_micemoji_4);

                break;
            case 5:
                imageView.setImageResource(R.drawable.icon_chat_micemoji_5);

                break;
            case 6:
                imageView.setImageResource(R.drawable.icon_chat_micemoji_6);
                break;
            default:
                imageView.setImageResource(R.drawable.icon_chat_micemoji_1);
                break;
        }
    }

    /**
     * Visibility is set first because playLocalSvga, showSvgaFace and reset hide the result views,
     * and a digit drawn into a hidden view would never appear.
     */
    final void setNumberImage(ImageView imageView, int result) {
        imageView.setVisibility(View.VISIBLE);
        // Handles one decimal digit; callers pass each digit separately, and anything outside 0 to
        // 9, such as 10 or -1, shows img_0.
        switch (result) {
            case 0:
                imageView.setImageResource(R.drawable.img_0);
                break;
            case 1:
                imageView.setImageResource(R.drawable.img_1);
                break;
            case 2:
                imageView.setImageResource(R.drawable.img_2);
                break;
            case 3:
                imageView.setImageResource(R.drawable.img_3);
                break;

            case 4:
                imageView.setImageResource(R.drawable.img_4);

                break;
            case 5:
                imageView.setImageResource(R.drawable.img_5);

                break;
            case 6:
                imageView.setImageResource(R.drawable.img_6);
                break;
            case 7:
                imageView.setImageResource(R.drawable.img_7);
                break;
            case 8:
                imageView.setImageResource(R.drawable.img_8);

                break;
            case 9:
                imageView.setImageResource(R.drawable.img_9);

                break;
            default:
                imageView.setImageResource(R.drawable.img_0);
                break;
        }
    }

    //0 星星 1 月亮
    final void setStarMoonImage(ImageView imageView, int result) {
        // Only 0 and 1 are mapped; every other value shows the same image as 0.
        switch (result) {
            case 0:
                imageView.setImageResource(R.drawable.xingxing1);

                break;
            case 1:
                imageView.setImageResource(R.drawable.yueliang2);

                break;
            default:
                imageView.setImageResource(R.drawable.xingxing1);
                break;
        }
    }

    //1 布 2 剪刀 3 石头
    final void setRockPaperScissorsImage(ImageView imageView, int result) {

        // Values 1 to 3 are mapped; anything else, including 0, shows the same image as 1.
        switch (result) {
            case 1:
                imageView.setImageResource(R.drawable.bu1);
                break;
            case 2:
                imageView.setImageResource(R.drawable.jiandao2);

                break;
            case 3:
                imageView.setImageResource(R.drawable.shitou3);

                break;
            default:
                imageView.setImageResource(R.drawable.bu1);
                break;
        }
    }

    /**
     * 播放本地svga
     *
     * @param fileName 文件名
     * @param width    宽
     * @param height   高
     */
    public void playLocalSvga(String fileName, int width, int height) {
        // Stopping and clearing first drops frames and state left by an earlier SVGA, so the new
        // file starts from a blank player.
        this.setVisibility(VISIBLE);
        svgaFaceView.stopAnimation();
        svgaFaceView.clear();
        svgaFaceView.setVisibility(View.VISIBLE);
        // Hides every other renderer and result view so only the SVGA stays on screen.
        faceImageView.setVisibility(View.GONE);
        faceLottieView.cancelAnimation();
        faceLottieView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        resultStartView.setVisibility(GONE);
        resultMiddleView.setVisibility(GONE);
        resultEndView.setVisibility(GONE);

        // The existing LayoutParams are changed in place rather than replaced, and the new size
        // applies on the next layout pass.
        svgaFaceView.getLayoutParams().width = width;
        svgaFaceView.getLayoutParams().height = height;

        try {
            // The callback is attached before playback starts, so the end of this run is always
            // seen and the player hides itself.
            svgaFaceView.setCallback(new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    // Passing true to stopAnimation clears the last frame as well as stopping, so
                    // no frozen image lingers before the view goes GONE.
                    svgaFaceView.stopAnimation(true);
                    svgaFaceView.setVisibility(View.GONE);
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int frame, double percentage) {

                }
            });
            // One loop means onFinished fires after a single pass, which is what hides the player.
            svgaFaceView.setLoops(1);
            SVGUtil.playLocalSvg(fileName, getContext(), svgaFaceView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showFace(final FaceReceiveInfo info) {
        // Visibility is set before the lookup, so an unknown face id returns with this view
        // visible but its children untouched.
        this.setVisibility(VISIBLE);
        final FaceInfo faceInfo = CoreManager.getCore(IFaceCore.class).findFaceInfoById(info.getFaceId());
        if (faceInfo == null) {
            return;
        }
        svgaFaceView.stopAnimation();
        svgaFaceView.setVisibility(View.GONE);
        // Hidden because this method's result shows only a start and an end digit.
        resultMiddleView.setVisibility(GONE);

        // Display type 3 runs the Lottie view for animationDuration ms, then shows two digits for
        // resultDuration ms. For example, with resultIndexes [4, 7] the start image shows 4 and
        // the end image shows 7. resultIndexes must hold at least two entries.
        if (faceInfo.getDisplayType() == 3) {
            faceImageView.setVisibility(View.GONE);
            faceLottieView.playAnimation();
            faceLottieView.setVisibility(View.VISIBLE);
            // The delay is posted on the Lottie view, so the switch to the result happens on the
            // main thread after the animation time.
            faceLottieView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    faceLottieView.cancelAnimation();
                    faceLottieView.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    setNumberImage(resultStartView, info.getResultIndexes().get(0));
                    setNumberImage(resultEndView, info.getResultIndexes().get(1));

                    // Second stage of the chain: the digits stay visible for resultDuration ms,
                    // then the whole result row is hidden.
                    resultLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resultLayout.setVisibility(GONE);
                        }
                    }, faceInfo.getResultDuration());
                }
            }, faceInfo.getAnimationDuration());


        } else {
            // Every other display type plays a frame animation inside faceImageView, so the Lottie
            // view and the result row are cleared first.
            faceImageView.setVisibility(View.VISIBLE);
            faceLottieView.cancelAnimation();
            faceLottieView.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            // Building the frames can be heavy, so the work runs on Schedulers.io and only the
            // drawable is delivered back on the main thread for the view calls below.
            Single.create(new SingleOnSubscribe<AnimationDrawable>() {
                @Override
                public void subscribe(SingleEmitter<AnimationDrawable> emitter) throws Exception {
                    // getWidth and getHeight are read on the io thread when the work runs, so the
                    // frames are sized to the view's size at that moment.
                    emitter.onSuccess(AnimFaceFactory.buildFaceAnimation(info, context, getWidth(), getHeight()));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AnimationDrawable>() {
                @Override
                public void accept(AnimationDrawable animationDrawable) throws Exception {
                    if (animationDrawable != null) {
                        faceImageView.setImageDrawable(animationDrawable);
                        faceImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        // One-shot stops the animation on its last frame instead of looping, so
                        // the face plays once per call.
                        animationDrawable.setOneShot(true);
                        animationDrawable.start();
                    }
                }
            });

        }
    }

    /**
     * Plays a downloaded SVGA face a configured number of times, then shows its result for one
     * second in a layout chosen by the face's type.
     */
    public void showSvgaFace(SvgaFaceReceiveInfo info) {

        // The lookup comes before any view change, so an unknown id leaves the view's visibility
        // and children untouched.
        final SvgaFaceInfo svgaFaceInfo = CoreManager.getCore(IFaceCore.class).findSvgaFaceInfoById(info.getFaceId());
        if (svgaFaceInfo == null) {
            return;
        }
        this.setVisibility(VISIBLE);
        svgaFaceView.stopAnimation();
        svgaFaceView.clear();
        svgaFaceView.setVisibility(View.VISIBLE);
        // Resets the player to fill this view, replacing any fixed size left by an earlier
        // playLocalSvga call.
        svgaFaceView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        svgaFaceView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        faceImageView.setVisibility(View.GONE);
        faceLottieView.cancelAnimation();
        faceLottieView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        resultStartView.setVisibility(GONE);
        resultMiddleView.setVisibility(GONE);
        resultEndView.setVisibility(GONE);

        String url = svgaFaceInfo.getPicUrlDo();

        // The alternate URL wins only when the default locale is active and that URL is non-empty;
        // otherwise picUrlDo is used. getPicUrlDoA must not return null, because isEmpty is called
        // on it.
        if (ConfigUtil.localeHelper.isDefaultLocale() && !svgaFaceInfo.getPicUrlDoA().isEmpty()) {
            url = svgaFaceInfo.getPicUrlDoA();
        }
        try {
            // Parsing is asynchronous; nothing is drawn until onComplete delivers the parsed
            // entity, and the error callback does nothing, so a failed load leaves the empty
            // player visible.
            SVGUtil.playSvg(url, getContext(), new SVGAParser.ParseCallback() {
                @Override
                public void onError() {

                }

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaFaceView.setImageDrawable(drawable);
                    // The play count comes from the face config, so onFinished fires only after
                    // every loop has played.
                    svgaFaceView.setLoops(svgaFaceInfo.getPlaybackNum());
                    svgaFaceView.startAnimation();
                    // The callback is attached right after startAnimation on the same thread, so
                    // it is in place before the playback ends.
                    svgaFaceView.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onFinished() {
                            // Clearing and hiding the player first means the result is shown alone
                            // where the animation was.
                            svgaFaceView.stopAnimation();
                            svgaFaceView.clear();
                            svgaFaceView.setVisibility(View.GONE);
                            // Type 3 shows three digits in one row. For example, resultIndexes [1,
                            // 0, 9] displays 1, 0 and 9 for 1000 ms. At least three entries are
                            // needed.
                            if (svgaFaceInfo.getType() == 3) {
                                setNumberImage(resultStartView, info.getResultIndexes().get(0));
                                setNumberImage(resultMiddleView, info.getResultIndexes().get(1));
                                setNumberImage(resultEndView, info.getResultIndexes().get(2));
                                resultLayout.setVisibility(View.VISIBLE);
                                resultLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        resultLayout.setVisibility(GONE);
                                    }
                                }, 1 * 1000);
                            } else if (svgaFaceInfo.getType() == 2) {
                                faceImageView.setVisibility(View.VISIBLE);
                                setDiceImage(faceImageView, info.getResultIndexes().get(0));
                                faceImageView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        faceImageView.setVisibility(GONE);
                                    }
                                }, 1 * 1000);
                            } else if (svgaFaceInfo.getType() == 4) {
                                faceImageView.setVisibility(View.VISIBLE);
                                setRockPaperScissorsImage(faceImageView, info.getResultIndexes().get(0));
                                faceImageView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        faceImageView.setVisibility(GONE);
                                    }
                                }, 1 * 1000);
                            } else if (svgaFaceInfo.getType() == 5) {
                                faceImageView.setVisibility(View.VISIBLE);
                                setStarMoonImage(faceImageView, info.getResultIndexes().get(0));
                                faceImageView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        faceImageView.setVisibility(GONE);
                                    }
                                }, 1 * 1000);
                            } else if (svgaFaceInfo.getType() == 6) {
                                setDiceImage(diceStartView, info.getResultIndexes().get(0));
                                setDiceImage(diceMiddleView, info.getResultIndexes().get(1));
                                setDiceImage(diceEndView, info.getResultIndexes().get(2));
                                diceResultLayout.setVisibility(View.VISIBLE);
                                diceResultLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        diceResultLayout.setVisibility(GONE);
                                    }
                                }, 1 * 1000);
                            } else if (svgaFaceInfo.getType() == 7) {
                                resultEndView.setVisibility(GONE);
                                setNumberImage(resultStartView, info.getResultIndexes().get(0));
                                setNumberImage(resultMiddleView, info.getResultIndexes().get(1));
                                resultLayout.setVisibility(View.VISIBLE);
                                resultLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        resultLayout.setVisibility(GONE);
                                    }
                                }, 1 * 1000);
                            } else if (svgaFaceInfo.getType() == 8) {
                                resultEndView.setVisibility(GONE);
                                setNumberImage(resultStartView, info.getResultIndexes().get(0));
                                setNumberImage(resultMiddleView, info.getResultIndexes().get(1));
                                resultLayout.setVisibility(View.VISIBLE);
                                resultLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        resultLayout.setVisibility(GONE);
                                    }
                                }, 1 * 1000);
                            }
                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int frame, double percentage) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a room-match animation built from the attachment's number array; unlike the face
     * methods, it leaves the other renderers as they are before showing faceImageView.
     */
    public void showRoomMatch(final RoomMatchAttachment attachment) {
        this.setVisibility(VISIBLE);
        faceImageView.setVisibility(View.VISIBLE);
        Single.create(new SingleOnSubscribe<AnimationDrawable>() {
            @Override
            public void subscribe(SingleEmitter<AnimationDrawable> emitter) throws Exception {
                // The last argument is 2000 when isShowd is true and 1000 otherwise; the same flag
                // is also passed to the factory.
                emitter.onSuccess(AnimFaceFactory.buildResourceAnimation(attachment.getNumArr(), context, getWidth(), getHeight()
                        , attachment.isShowd(), attachment.isShowd() ? 2000 : 1000));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AnimationDrawable>() {
            @Override
            public void accept(AnimationDrawable animationDrawable) throws Exception {
                if (animationDrawable != null) {
                    faceImageView.setImageDrawable(animationDrawable);
                    faceImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    // The frames play once and stop, rather than repeating until the next call.
                    animationDrawable.setOneShot(true);
                    animationDrawable.start();
                }
            }
        });
    }

    /**
     * Stops every renderer and drops the current drawable so the view can be reused. It leaves
     * this view's own visibility, resultMiddleView, resultLayout and diceResultLayout unchanged,
     * and hide runnables already posted will still run.
     */
    public void reset() {
        // Setting the drawable to null releases the AnimationDrawable; clearAnimation on the next
        // line affects only View animations, not the drawable's frames.
        faceImageView.setImageDrawable(null);
        faceImageView.clearAnimation();
        faceLottieView.cancelAnimation();
        faceLottieView.setVisibility(View.GONE);
        resultStartView.setVisibility(View.GONE);
        resultEndView.setVisibility(View.GONE);
        // Stop, clear and hide together leave the SVGA player empty, as at the start of
        // showSvgaFace.
        svgaFaceView.stopAnimation();
        svgaFaceView.clear();
        svgaFaceView.setVisibility(View.GONE);
    }
}
