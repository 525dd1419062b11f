package app.ais.dev;

import java.io.Serializable;

/**
 * What tcapi.msgbox hands to ToastService: the text, how long it shows (ms), where, how opaque
 * and how large. ToastService clamps the values.
 */
public class MsgBoxParams implements Serializable {

    private final String content;
    private final long time;
    private final int posX;
    private final int posY;
    private final int alpha;
    private final int fontSize;

    public MsgBoxParams(String content, long time, int posX, int posY, int alpha, int fontSize) {
        this.content = content;
        this.time = time;
        this.posX = posX;
        this.posY = posY;
        this.alpha = alpha;
        this.fontSize = fontSize;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public int getAlpha() {
        return alpha;
    }

    public int getFontSize() {
        return fontSize;
    }
}
