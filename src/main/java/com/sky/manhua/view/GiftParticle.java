package com.sky.manhua.view;

/**
 * One gift of the reward animation, thrown up from the bottom of the view along a parabola: it
 * rises to wastage x height (pixels above the bottom) under gravity (pixels/s²) and falls back,
 * moving sideways from startX to targetX meanwhile. y counts up from the bottom; getMirrorY gives
 * the top of its picture in view coordinates. Times are in milliseconds.
 */
public class GiftParticle {
    private double gravity = 1000;
    private float wastage = 1f;
    private double height;
    private double startX;
    private double targetX;
    private boolean rightOut;
    private double v0;
    private double totalTime;
    private long startTime;
    private double x;
    private double y;

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setWastage(float wastage) {
        this.wastage = wastage;
    }

    /** The height reached (before wastage), where it starts and where it lands; rightOut: it leaves by the right. */
    public void setParams(int height, int startX, double targetX, boolean rightOut) {
        this.height = height;
        this.startX = startX;
        this.targetX = targetX;
        this.rightOut = rightOut;
        this.x = startX;
    }

    /** Starts the flight now. */
    public void start() {
        double peak = height * wastage;
        v0 = Math.sqrt(2 * gravity * peak);
        totalTime = 2 * v0 / gravity * 1000;
        startTime = System.currentTimeMillis();
        x = startX;
        y = 0;
    }

    public double getTotalTime() {
        return totalTime;
    }

    /** Moves the gift to where it is at this moment of its flight. */
    public void compute() {
        double t = Math.min(System.currentTimeMillis() - startTime, totalTime) / 1000.0;
        y = Math.max(0, v0 * t - gravity * t * t / 2);
        double progress = totalTime == 0 ? 1 : t * 1000 / totalTime;
        x = startX + (targetX - startX) * progress;
    }

    /** True while the flight lasts. */
    public boolean doing() {
        return System.currentTimeMillis() - startTime < totalTime;
    }

    public double getX() {
        return x;
    }

    /** The top of a picture pictureHeight high at this height, in a view viewHeight high. */
    public double getMirrorY(int viewHeight, int pictureHeight) {
        return viewHeight - y - pictureHeight;
    }
}
