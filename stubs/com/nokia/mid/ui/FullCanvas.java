package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the Nokia UI API's full-screen canvas, which MicroEmulator does not have.
 * A plain MIDP 2.0 canvas in full-screen mode; soft keys then arrive as raw -6/-7.
 */
public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
