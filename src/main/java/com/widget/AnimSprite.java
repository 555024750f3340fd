/*
 * Wraps an AnimPlayer so that a rectangular sprite can play an animation, or hold one frame of it,
 * from one of two image sources: mode 0 uses the Geometry animations and images, and mode 1 uses
 * AnimBank's. The constructors or setAnimation choose the animation and the starting frame. draw
 * then places the player at an anchor point of bounds. Because AnimSet keeps its image table at
 * class level, draw swaps in the matching table, draws, and puts the previous table back. The
 * playback helpers pass calls to the player only when one exists.
 */
package com.widget;

import app.anim.AnimBank;
import com.engine.anim.AnimImage;
import com.engine.anim.core.AnimPlayer;
import com.engine.anim.core.AnimSet;
import lcd.ui.Graphics;

public final class AnimSprite extends Sprite {
    /**
     * draw handles only modes 0 and 1, so any other value makes it skip drawing.
     */
    public int mode;   //模式  0代表Geometry中的图片 1代表AnimBank中的图片
    public boolean active;//是否活动
    /** Names the screens use for bounds. */
    public Bounds hitArea, box, sprite;
    /** Names the screens use to set the draw anchor; the one set wins over anchor. */
    public int anchorId = -1, frameId = -1;

    public AnimSprite(){
        this.zOrder = 1;
        this.active = false;
        // All three names point at the same Bounds object here, but assigning a new object to
        // bounds later does not update them.
        hitArea = box = sprite = bounds;
    }

    /**
     * Reads the rect and the animation index for the (type, id) pair from Geometry. A negative
     * index leaves player null, so draw and every playback helper do nothing.
     */
    public AnimSprite(int type, int id){
        short[] b;
        b = Geometry.getRect(type, id);
        this.bounds = new Bounds(b);
        animIndex = Geometry.getAnimIndex(type,id);
        mode = 0;	//从Geometry中获取动画
        if (animIndex >= 0) {
            startFrame = Geometry.getStartFrame(type, id);
            endFrame = Geometry.getEndFrame(type, id);
            totalFrames = Geometry.getTotalFrames(type, id);
            variant = id;
            player = new AnimPlayer(Geometry.anims[animIndex]);
        }
        // setAction runs only for a start frame of 0 or more. With a negative start, draw shows
        // endFrame as a still frame when endFrame is 0 or more.
        if (animIndex >= 0 && startFrame >= 0) {
            this.player.setAction(startFrame);
            this.player.getAnimSet();
        }
        this.zOrder = 1;
        this.active = false;
        hitArea = box = sprite = bounds;
    }

    public AnimSprite(short[] b) {
        this.bounds = new Bounds(b);
        this.zOrder = 1;
        this.active = false;
        hitArea = box = sprite = bounds;
    }

    public final void setFrame(int f) {
        if (player != null){
            player.setFrame(f);
        }
    }



    @Override
    public final void draw(Graphics g) {
        if (this.player != null) {
            switch(mode){
                case 0:
                    // Picks the anchor in this order: frameId, then anchorId, then anchor, which
                    // is 3 unless it has been changed.
                    short[] pt = bounds.getAnchorPoint(frameId >= 0 ? frameId : anchorId >= 0 ? anchorId : anchor);

                    if (player != null) {
                        player.setPosition(pt[0], pt[1]);
                    }
                    player.getAnimSet();
                    // The image table is read and written through AnimSet itself, so the current
                    // table is saved here and restored after drawing. Without the restore, later
                    // drawing through AnimSet would use Geometry's images.
                    AnimImage[] data = AnimSet.getImages();
                    player.getAnimSet();
                    AnimSet.setImages(Geometry.images);
                    // A startFrame of 0 or more means the sprite animates: the player advances one
                    // step and draws. Otherwise endFrame is drawn as a still frame, and nothing is
                    // drawn when both values are negative.
                    if (startFrame >= 0) {
                        player.update();
                        player.draw(g);
                    } else if (endFrame >= 0) {
                        player.drawFrame(g, endFrame);
                    }
                    player.getAnimSet();
                    AnimSet.setImages(data);
                    break;
                case 1:
                    if (player != null) {
                        player.getAnimSet();

                        data = AnimSet.getImages();
                        player.getAnimSet();
                        AnimSet.setImages(AnimBank.images);

                        pt = this.bounds.getAnchorPoint(frameId >= 0 ? frameId : anchorId >= 0 ? anchorId : anchor);
                        player.setPosition(pt[0], pt[1]);

                        if (startFrame >= 0) {
                            player.update();
                            // Mode 1 advances the player and then draws its current frame by
                            // number against AnimBank's images.
                            player.drawFrame(g, player.getFrame());
                        } else if (endFrame >= 0) {
                            player.drawFrame(g, endFrame);
                        }
                        player.getAnimSet();
                        AnimSet.setImages(data);
                    }
                    break;
            }
        }
    }

    /**
     * Works like mode 0 drawing, but offset[0] and offset[1] set the position directly, with no
     * anchor. Geometry images are used whatever mode is set.
     */
    public final void drawAt(Graphics g, int[] offset) {
        if ( this.player == null ) {
            return;
        }
        this.player.setPosition(offset[0], offset[1]);
        player.getAnimSet();
        AnimImage[] data = AnimSet.getImages();
        player.getAnimSet();
        AnimSet.setImages(Geometry.images);
        if ( startFrame >= 0 ) {
            player.update();
            player.draw( g );
        } else if ( endFrame >= 0 ) {
            player.drawFrame( g, endFrame );
        }
        player.getAnimSet();
        AnimSet.setImages( data );
    }

    /**
     * When f is true, id indexes Geometry.anims and frame becomes the action and startFrame (mode
     * 0). When f is false, id indexes AnimBank.anims and frame is set as the sequence (mode 1),
     * while startFrame and endFrame keep their earlier values and still control what draw shows.
     */
    public final void setAnimation(boolean f, int id, int frame) {
        if(f){
            //从Geometry取动画
            mode = 0;
            animIndex = id;
            startFrame = frame;
            player = new AnimPlayer(Geometry.anims[animIndex]);
            player.setAction(startFrame);
            player.getAnimSet();
        }else{
            //从AnimBank中取动画
            player = new AnimPlayer(AnimBank.anims[id]);
            player.setSequence(frame);
            mode = 1;
        }
    }

    public final boolean isAnimating() {
        // Returns false when there is no player; otherwise it asks the player, passing 1.
        return player != null? player.isPlaying(1):false;
    }

    @Override
    public final void release(){
        super.release();
    }

    public final void setSpeed(int s){
        if (player != null){
            player.setSpeed(s);
        }
    }

    public final void restart(){
        if(player!=null){
            player.restart();
        }
    }

    public final void setOffset(int o){
        if(player != null){
            player.setOffset(o);
        }
    }


    public final boolean isComplete(){
        // Returns false when there is no player, so a sprite without an animation never counts as
        // complete.
        return player!=null && player.isFinished();
    }
}
