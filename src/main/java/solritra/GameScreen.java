package solritra;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The in-game screen: draws each game status and turns its keys into GameControl calls. It also
 * lays out the texts of the menus and dialogs.
 */
public class GameScreen {
    Game_Canvas gc;
    GameControl gcon;
    ResourceManager rm;

    static Font myFont;
    static final String[] numberChar = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    static Image dialogHeadImage;
    static boolean emptySlotDrawFlag = false;
    static int emptySlotDrawCount = 0;

    // text layout of the last calculText
    int currentStartLineNum, currentTotalLineNum, currentPrintEnableHeight;
    Vector textLines = new Vector();

    int cuttingPrice, cuttingCount, cuttingMoveDirection;
    boolean okKeyPressed, missileDrawFlag, objFieldLoadFlag;

    /** gcon, gm and rm do not exist yet: connect() picks them up. */
    GameScreen(Game_Canvas gc) {
        this.gc = gc;
        myFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    public void connect() {
        gcon = Game_Canvas.gcon;
        rm = Game_Canvas.rm;
    }

    public void paint() {
    }

    public void keyPressed(int code) {
    }

    /** Code 0 releases every key; it may come while the menus run, before any map is loaded. */
    public void keyReleased(int code) {
    }

    public void fieldKeyReleased(int code) {
    }

    public void warKeyReleased(int code) {
    }

    public void clearIngameMenu() {
    }

    public void checkMenuPre() {
    }

    /** Forgets the text laid out for the last dialog. */
    public void clearSetting() {
        textLines.removeAllElements();
        currentStartLineNum = 0;
        currentTotalLineNum = 0;
        currentPrintEnableHeight = 0;
    }

    /** Breaks text into lines of at most width pixels; '|' forces a line break. */
    static Vector makeLines(String text, int width) {
        Vector lines = new Vector();
        if (text == null) return lines;
        int start = 0;
        while (start <= text.length()) {
            int bar = text.indexOf('|', start);
            if (bar < 0) bar = text.length();
            String part = text.substring(start, bar);
            while (myFont.stringWidth(part) > width) {
                int cut = part.length() - 1;
                while (cut > 1 && myFont.substringWidth(part, 0, cut) > width) cut--;
                int space = Math.max(part.lastIndexOf(' ', cut), Math.max(part.lastIndexOf(',', cut - 1), part.lastIndexOf(':', cut - 1)));
                if (space > 0) cut = part.charAt(space) == ' ' ? space : space + 1;
                lines.addElement(part.substring(0, cut));
                part = part.substring(cut).trim();
            }
            lines.addElement(part);
            start = bar + 1;
        }
        return lines;
    }

    /** Lays text out for a width by height box and shows it from its first line. */
    public void calculText(String text, int width, int height) {
        textLines = makeLines(text, width);
        currentTotalLineNum = textLines.size();
        currentPrintEnableHeight = height / GameScreenDefine.ONE_LINE_HEIGHT;
        currentStartLineNum = 0;
    }

    /**
     * Draws the text laid out by the last calculText, from line currentStartLineNum, as many lines as
     * fit; align is TEXT_LEFT_DRAW or TEXT_CENTER_DRAW, gap the pixels between lines.
     */
    public void drawText(String text, int x, int y, int w, int h, int align, int gap) {
        Graphics g = Game_Canvas.g;
        g.setClip(0, 0, Game_Canvas.SCRWIDTH, Game_Canvas.SCRHEIGHT);
        int anchor = align == GameScreenDefine.TEXT_CENTER_DRAW ? Graphics.TOP | Graphics.HCENTER : Graphics.TOP | Graphics.LEFT;
        if (align == GameScreenDefine.TEXT_CENTER_DRAW) x += w / 2;
        for (int i = 0; i < currentPrintEnableHeight && currentStartLineNum + i < textLines.size(); i++) {
            g.drawString((String) textLines.elementAt(currentStartLineNum + i), x, y + i * (GameScreenDefine.ONE_LINE_HEIGHT + gap), anchor);
        }
    }

    /**
     * Draws text in the current colour in a box of width w at x: on one line when oneLine is set,
     * else broken into lines. anchor is 0 (left) or Graphics.HCENTER.
     */
    public void drawTextSimple(String text, int x, int y, int w, int gap, int anchor, boolean oneLine) {
        Graphics g = Game_Canvas.g;
        if (anchor == Graphics.HCENTER) x += w / 2;
        Vector lines = new Vector();
        if (oneLine) lines.addElement(text); else lines = makeLines(text, w);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), x, y + i * (GameScreenDefine.ONE_LINE_HEIGHT + gap), Graphics.TOP | (anchor == 0 ? Graphics.LEFT : anchor));
        }
    }

    /**
     * Draws a paragraph of the story broken into lines of width w, centred when center is set, and
     * returns the y just below its last line.
     */
    public int drawTextSimpleGameStoryText(String text, int x, int y, int w, int maxTime, int gap, boolean center) {
        Vector lines = makeLines(text, w);
        for (int i = 0; i < lines.size(); i++, y += GameScreenDefine.ONE_LINE_HEIGHT + gap) {
            if (center)
                Game_Canvas.g.drawString((String) lines.elementAt(i), x + w / 2, y, Graphics.TOP | Graphics.HCENTER);
            else
                Game_Canvas.g.drawString((String) lines.elementAt(i), x, y, Graphics.TOP | Graphics.LEFT);
        }
        return y;
    }
}
