/*
 * Breaks text into lines that fit the box width and draws them with one of three font kinds,
 * placing the block inside the clipped bounds according to the anchor. setText measures with the
 * current fontMode and width, so the font and bounds must be set before it runs. draw then uses
 * the stored lines and the font height to position each line. The colour comes from transform, or
 * from color when color is 0 or more. release drops the text, lines and fonts along with the
 * player and bounds.
 */
package com.widget;

import app.core.GameEngine;
import app.core.Settings;
import com.engine.font.CustomFont;
import com.engine.font.ImageFont;
import lcd.ui.Font;
import lcd.ui.Graphics;

import java.util.Vector;

public final class TextBox extends Sprite {
    public static final int SYSTEM_FONT = 0;
    public static final int MOD_FONT = 1;
    public static final int IMAGE_FONT = 2;

    public String[] lines;//行
    public String text;//文字
    public CustomFont font;//非系统字
    public ImageFont imageFont;
    /**
     * Chooses which of systemFont, font or imageFont is used for measuring and drawing; the
     * matching field must be non-null when setText or draw runs.
     */
    public int fontMode = SYSTEM_FONT;	//字体模式
    public Font systemFont = Settings.defaultFont;//系统字
    /**
     * Read again from the current font on every draw call.
     */
    int lineHeight;//行高
    /** The text colour under the name some screens set; when set it replaces transform. */
    public int color = -1;
    /** Name the screens use for bounds. */
    public Bounds area;

    public TextBox() {
        this.zOrder = 2;
        area = bounds;
    }

    public TextBox(int type, int id){
        short[] b;
        b = Geometry.getRect(type, id);
        this.bounds = new Bounds(b);
        this.zOrder = 2;
        area = bounds;
    }

    @Override
    public final void draw(Graphics g){

        if (lines != null) {
            // color is copied into transform on every draw, so while color is 0 or more, any
            // direct change to transform is overwritten at the next draw.
            if (color >= 0) transform = color;
            // Text that goes past the box is cut off by this clip.
            g.setClip(bounds.left, bounds.top, bounds.width, bounds.height);
            if (this.lines != null) {
                String[] lines = this.lines;

                int left = this.bounds.left;
                int top = this.bounds.top;

                int anc = this.anchor;
                switch (this.fontMode) {
                    case SYSTEM_FONT :
                        lineHeight = this.systemFont.getHeight();
                        break;
                    case MOD_FONT :
                        lineHeight = this.font.getHeight();
                        break;
                    case IMAGE_FONT :
                        lineHeight = this.imageFont.getHeight();
                        break;
                    default :
                        lineHeight = this.systemFont.getHeight();
                        break;
                }
                // To centre vertically, top = box top + half the box height - half the block. For
                // 3 lines of height 12 the block offset is 3/2*12 + 12/2 = 18, so a box at top 0
                // with height 100 starts at 32. Centred and bottom codes are then changed to 20,
                // 17 or 24, because top already holds the first line's top. Codes not listed keep
                // the top-left corner and are passed on unchanged.
                switch (anc) {
                    case 0:
                    case 20: {
                        left = this.bounds.left;
                        top = this.bounds.top;
                        break;
                    }
                    case 6: {
                        left = this.bounds.left;
                        top = this.bounds.top + (this.bounds.height >> 1) - (lines.length % 2 == 0 ? lines.length / 2 * lineHeight : lines.length / 2 * lineHeight + lineHeight / 2);
                        anc = 20;
                        break;
                    }
                    case 10: {
                        left = this.bounds.left + this.bounds.width;
                        top = this.bounds.top + (this.bounds.height >> 1) - (lines.length % 2 == 0 ? lines.length / 2 * lineHeight : lines.length / 2 * lineHeight + lineHeight / 2);
                        anc = 24;
                        break;
                    }
                    case 3: {
                        left = this.bounds.left + (this.bounds.width >> 1);
                        top = this.bounds.top + (this.bounds.height >> 1) - (lines.length % 2 == 0 ? lines.length / 2 * lineHeight : lines.length / 2 * lineHeight + lineHeight / 2);
                        anc = 17;
                        break;
                    }
                    case 17: {
                        left = this.bounds.left + (this.bounds.width >> 1);
                        top = this.bounds.top;
                        break;
                    }
                    case 24: {
                        left = this.bounds.left + this.bounds.width;
                        top = this.bounds.top;
                        break;
                    }
                    case 40:
                    case 36: {
                        // The whole block is placed against the box bottom: with box top 0, height
                        // 100 and 3 lines of 12, the first line starts at 64.
                        top = this.bounds.top + this.bounds.height - lines.length * lineHeight;
                        if (anc == 36) {
                            left = this.bounds.left;
                            anc = 20;
                        } else {
                            left = this.bounds.left + this.bounds.width;
                            anc = 24;
                        }
                        break;
                    }
                    case 33: {
                        left = this.bounds.left + (this.bounds.width >> 1);
                        top = this.bounds.top + this.bounds.height - lines.length * lineHeight;
                        anc = 17;
                        break;
                    }
                }

                // Line i is drawn at top + lineHeight * i. The system and custom fonts receive the
                // anchor code, but the image font receives only the position, so for it the anchor
                // affects only the left and top computed above.
                for (int i = 0; i < lines.length; i++) {
                    switch (this.fontMode) {
                        case SYSTEM_FONT : {

                            Graphics target = GameEngine.graphics;
                            target.setFont(this.systemFont);
                            target.setColor(this.transform);
                            target.drawString(lines[i], left, top + lineHeight * i, anc);
                            break;
                        }
                        case MOD_FONT : {

                            this.font.setColor(this.transform);
                            this.font.drawString(GameEngine.graphics, lines[i], left, top + lineHeight * i, anc);
                            break;
                        }
                        case IMAGE_FONT : {
                            Graphics target = GameEngine.graphics;

                            // setColor is called on the ImageFont class, not on this box's
                            // imageFont instance.
                            ImageFont.setColor(this.transform);
                            this.imageFont.drawString(target, lines[i], left, top + lineHeight * i);
                            break;
                        }
                    }
                }
            }
            // Sets the clip to a fixed 360 by 600 area starting at the origin.
            g.setClip(0, 0, 360, 600);
        }
    }

    /**
     * A null font switches the box back to the system font after printing a message, so this
     * setter never leaves image-font mode with a null font.
     */
    public final void setImageFont(ImageFont font) {
        this.fontMode = IMAGE_FONT;
        this.imageFont = font;
        if (this.imageFont == null) {
            System.out.println("当前设置的图片字为null，所以强制使用了系统字");
            this.fontMode = SYSTEM_FONT;
        }
    }

    /**
     * Wraps greedily: each character is appended unless the buffer width plus that character's
     * width would go past bounds.width, in which case the buffer becomes a line first. With a
     * maximum width of 20 and 6 per character, lines break every three characters (18, then 24 >
     * 20). A '|' ends the line and is dropped, so "ab||c" gives "ab", "" and "c". A null text
     * fails at length().
     */
    public final void setText(String text) {
        this.text = text;
        short maxWidth = this.bounds.width;
        Vector vector = new Vector(10, 5);
        StringBuffer buffer = new StringBuffer();
        int len = text.length();
        int i;
        for (i = 0; i < len; i++) {
            char char_ = text.charAt(i);
            if (char_ != '|') {
                int textWidth = 0;
                int charWidth = 0;
                switch (this.fontMode) {
                    case SYSTEM_FONT : {
                        textWidth = this.systemFont.stringWidth(buffer.toString());
                        charWidth = this.systemFont.charWidth(char_);
                        break;
                    }
                    case MOD_FONT : {
                        textWidth = this.font.stringWidth(buffer.toString());
                        // The custom and image fonts measure one fixed character width, while the
                        // system font measures each character.
                        charWidth = this.font.charWidth();
                        break;
                    }
                    case IMAGE_FONT : {
                        textWidth = this.imageFont.stringWidth(buffer.toString());
                        charWidth = this.imageFont.charWidth();
                        break;
                    }
                    default : {
                        textWidth = this.systemFont.stringWidth(buffer.toString());
                        charWidth = this.systemFont.charWidth(char_);
                        break;
                    }
                }
                // If the first character is wider than maxWidth, an empty line is pushed first and
                // the character then starts the next line.
                if (textWidth + charWidth > maxWidth) {
                    vector.addElement(buffer.toString());
                    buffer.delete(0, buffer.length());
                }
                buffer.append(char_);
            } else {
                vector.addElement(buffer.toString());
                buffer.delete(0, buffer.length());
            }
        }
        // Adds the unfinished last line; after a trailing '|' the buffer is empty, so no extra
        // empty line is added.
        if (i == len && buffer.length() > 0) {
            vector.addElement(buffer.toString());
        }

        // Empty text leaves lines null, and draw then draws nothing.
        String[] lines = null;
        int size = vector.size();
        if (size > 0) {
            lines = new String[size];
            for (i = 0; i < size; i++) {
                lines[i] = ((String)vector.elementAt(i));
            }
        }
        this.lines = lines;
    }

    @Override
    public final void release() {
        super.release();
        this.text = null;
        this.lines = null;
        this.imageFont = null;
        this.systemFont = null;
        this.font = null;
    }
}
