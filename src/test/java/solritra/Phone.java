package solritra;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEMutableImage;

/** Runs the MIDlet in a headless MicroEmulator, 176x208 full screen, and plays it: keys in, screen out. */
class Phone {
    interface Check { boolean ok() throws Exception; }

    /** Starts the MIDlet; rms "memory", or "file" with the store under user.home. */
    static void start(String rms) throws Exception {
        final String[] args = {"--rms", rms, "--appclassloader", "system", "--device", "solritra/devices/nokia176x208.xml", "solritra.SolriTra"};
        Thread t = new Thread(() -> Headless.main(args));
        t.setDaemon(true);
        t.start();
        waitFor(60000, () -> {
            MIDletAccess ma = MIDletBridge.getMIDletAccess();
            return ma != null && ma.midlet instanceof SolriTra && ma.getDisplayAccess() != null && ma.getDisplayAccess().getCurrent() != null;
        });
    }

    static void toMainMenu() throws Exception {
        toMainMenu("memory");
    }

    /** Starts the MIDlet and waits for the main menu. */
    static void toMainMenu(String rms) throws Exception {
        start(rms);
        waitFor(30000, () -> Game_Canvas.gamePlayMenuStatus == GameCanvasDefine.G_MENU && GameMenu.menuStatus == GameMenuDefine.M_TITLE);
        press(Game_Canvas.KEY_FIRE);
        waitFor(5000, () -> GameMenu.menuStatus == GameMenuDefine.M_MENU);
    }

    /**
     * Starts the MIDlet once more, as the phone would: main() of the given class, in a new JVM with
     * this classpath and home (where "file" record stores live). Returns what it printed.
     */
    static String runAgain(Class<?> main) throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
                "-Duser.home=" + System.getProperty("user.home"), "-cp", System.getProperty("java.class.path"), main.getName())
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
        p.waitFor();
        return out;
    }

    /** A new empty home for "file" record stores. */
    static void newHome() throws Exception {
        System.setProperty("user.home", java.nio.file.Files.createTempDirectory("phone").toString());
    }

    static void waitFor(long ms, Check c) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!c.ok()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out after " + ms + " ms");
            Thread.sleep(20);
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** A tap: pressed, then released once the game has read the press. */
    static void press(int key) throws Exception {
        display().keyPressed(key);
        Thread.sleep(120);
        display().keyReleased(key);
        Thread.sleep(120);
    }

    /** A short tap: pressed and released within one frame of the game. */
    static void tap(int key) throws Exception {
        display().keyPressed(key);
        display().keyReleased(key);
        Thread.sleep(120);
    }

    static int shots;

    /** The screen now; each is kept in target/shots/ too. */
    static BufferedImage screen() throws Exception {
        Thread.sleep(100); // the frame of the state just reached
        J2SEDeviceDisplay dd = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        java.awt.Image awt = ((J2SEMutableImage) dd.getDisplayImage()).getImage();
        BufferedImage bi = new BufferedImage(awt.getWidth(null), awt.getHeight(null), BufferedImage.TYPE_INT_RGB);
        // copied on the event thread, between two paints, so never a frame half drawn
        CountDownLatch copied = new CountDownLatch(1);
        display().getDisplay().callSerially(() -> {
            bi.getGraphics().drawImage(awt, 0, 0, null);
            copied.countDown();
        });
        if (!copied.await(2, TimeUnit.SECONDS)) throw new AssertionError("no frame");
        new File("target/shots").mkdirs();
        ImageIO.write(bi, "png", new File("target/shots/" + (++shots) + ".png"));
        return bi;
    }

    /** The sound the player is playing (the stand-in keeps its state), or -1. */
    static int playing() throws Exception {
        java.lang.reflect.Field f = com.privabex.utils.j2me.nokiadp1.SoundPlayer.class.getDeclaredField("players");
        f.setAccessible(true);
        com.nokia.mid.sound.Sound[] players = (com.nokia.mid.sound.Sound[]) f.get(Game_Canvas.rm.soundplayer);
        for (int i = 0; i < players.length; i++)
            if (players[i] != null && players[i].getState() == com.nokia.mid.sound.Sound.SOUND_PLAYING) return i;
        return -1;
    }

    /** How many pixels are near white: the texts (drawn antialiased). */
    static int text(BufferedImage img) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xc0c0c0) == 0xc0c0c0) n++;
        return n;
    }

    /** How many pixels of the screen have this colour. */
    static int count(BufferedImage img, int rgb) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xffffff) == rgb) n++;
        return n;
    }
}
