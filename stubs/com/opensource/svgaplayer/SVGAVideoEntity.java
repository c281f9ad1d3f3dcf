// Stand-in for SVGAPlayer (com.opensource.svgaplayer): a parsed animation: its canvas size, frame rate and frame count
// (the sprites and images are not kept: the stand-in draws nothing).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final float width;
    private final float height;
    private int fps;
    private int frames;

    SVGAVideoEntity(float width, float height, int fps, int frames) {
        this.width = width;
        this.height = height;
        this.fps = fps > 0 ? fps : 20;
        this.frames = Math.max(frames, 1);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    /** Lets go of what the animation holds; it then plays as a single frame. */
    public void clear() {
        frames = 1;
    }
}
