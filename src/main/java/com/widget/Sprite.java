/*
 * Base class for drawable items. It holds the shared rectangle, drawing order, frame range, anchor
 * and optional AnimPlayer that subclasses use. draw does nothing here, and release frees the
 * player and drops bounds.
 */
package com.widget;

import com.engine.anim.core.AnimPlayer;
import lcd.ui.Graphics;

public class Sprite {
    public int zOrder;//次序
    public Bounds bounds;//边界
    public int startFrame;//开始帧
    public int endFrame;//结束帧
    public int totalFrames;//总帧
    public int variant;
    public int transform;
    public int anchor;//锚点
    public boolean visible;//可视
    public AnimPlayer player;//动画播放器
    public int animIndex;//动画索引

    public Sprite(){
        this.bounds = new Bounds();
        this.transform = 0;
        // Anchor 3 makes Bounds.getAnchorPoint return the centre of the rectangle.
        this.anchor = 3;

        this.zOrder = 0;
        this.visible = true;
    }

    public void draw(Graphics graphics) {}

    public void release(){
        if(player != null){
            player.release();
            player = null;
        }
        if(bounds != null){
            bounds = null;
        }
    }

    /**
     * Moves the rectangle to the fixed corner (305, 545), keeps its size, and recalculates right
     * and bottom so that contains agrees. bounds must not be null, so this fails after release.
     */
    public final void resetBounds(){
        Bounds b = this.bounds;
        short w = this.bounds.width;
        short h = this.bounds.height;
        b.left = 305;
        b.top = 545;
        b.width = w;
        b.height = h;
        b.right = (short) (w + b.left);
        b.bottom = (short) (h + b.top);
    }
}
