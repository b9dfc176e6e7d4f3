package solritra;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SolriTra extends MIDlet{
    Display display;
    Game_Canvas canvas;
    static boolean witop = false;
    public SolriTra() {
        display = Display.getDisplay(this);
        canvas = new Game_Canvas(this);        
    }
    
    boolean paused = false;

    /**
     * The canvas is built once in the constructor and shown again on every start; a start after
     * pauseApp resumes the game.
     */
    public void startApp(){
        Display.getDisplay(this).setCurrent(canvas);
        if(paused) resumeApp();
        paused = false;
    }
    
    public void pauseApp(){
        paused = true;
        canvas.rm.stop();
    }
    
    public void resumeApp(){
        // Statuses 10 and 12 use BUFFER_NONE; all others use BUFFER_MAKE.
        switch(GameControl.gameStatus){
            case 10:
            case 12:
                canvas.setBufferFlag(GameCanvasDefine.BUFFER_NONE);
                break;
            default :
                canvas.setBufferFlag(GameCanvasDefine.BUFFER_MAKE);
                break;
        }
        // A key release is fed in before the music resumes.
        canvas.keyReleased(0);
        canvas.rm.resumeContinueMusic();
    }
    
    public void destroyApp(boolean unconditional){
        display.setCurrent(null);
    }
}
