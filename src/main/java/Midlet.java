/*
 * MIDlet entry point that keeps its own instance and Display in static fields, records whether a
 * "/publisher" resource is bundled, and on first start shows a CCanvas with the Logo scene. The
 * static exec methods switch the canvas to another scene, running a garbage collection before each
 * switch, and execExit destroys the application.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Midlet extends MIDlet
{
    private static Midlet  _instance    = null;
    private static Display _display     = null;
    public static boolean  _bHasPublisher;

    /**
     * True only when the platform property names that exact model.
     */
    public static boolean _bNokia6600 = "Nokia6600".equals(System.getProperty("microedition.platform"));

    public Midlet()
    {
        System.out.println("_instance=" + _instance);

        _instance = this;
        _display = Display.getDisplay(this);

        System.out.println("_instance=" + _instance);

        try
        {
            // Only the presence of the resource matters, so the stream is closed straight away.
            InputStream isPublisher = getClass().getResourceAsStream("/publisher");
            _bHasPublisher = null != isPublisher;
            if (_bHasPublisher)
                isPublisher.close();
        }
        catch (Exception e)
        {
            _bHasPublisher = false;
            e.printStackTrace();
        }

        Settings.getInstance();
    }

    public static Midlet getInstance()
    {
        return _instance;
    }

    public static Display getDisplay()
    {
        return _display;
    }

    /**
     * A current displayable means the app is resuming from pause, so the canvas and Logo scene are
     * created only on the first start.
     */
    protected void startApp() throws MIDletStateChangeException
    {
        if (getDisplay().getCurrent() != null)
            return;
        getDisplay().setCurrent(new CCanvas());
        CCanvas.setScene(new Logo());

    }

    protected void pauseApp()
    {
        System.gc();
    }

    /**
     * Clears the statics before notifyDestroyed, so getInstance and getDisplay return null
     * afterwards.
     */
    protected void destroyApp(boolean unconditional)
    {
        _display = null;
        _instance = null;
        System.gc();
        notifyDestroyed();
    }

    /**
     * Passing 0 lets the menu pick Continue or New Game itself; any other value selects that item.
     */
    public static void execMainMenu(int index)
    {
        System.gc();
        MainMenu.getInstance().setStartMenuIndex(index);
        CCanvas.setScene(MainMenu.getInstance());
    }

    public static void execContinueGame()
    {
        System.gc();
        Game.getInstance().continue_game();
        CCanvas.setScene(Game.getInstance());
    }

    public static void execNewGame()
    {
        System.gc();
        Game.getInstance().start_new_game();
        CCanvas.setScene(Game.getInstance());
    }

    public static void execHighScores()
    {
        System.gc();
        CCanvas.setScene(HighScores.getInstance());
    }

    public static void execSetting()
    {
        System.gc();
        CCanvas.setScene(Settings.getInstance());
    }

    public static void execHelp()
    {
        System.gc();
        CCanvas.setScene(Help.getInstance());
    }

    public static void execAbout()
    {
        System.gc();
        CCanvas.setScene(About.getInstance());
    }

    /**
     * Exits through destroyApp(true) on the stored instance.
     */
    public static void execExit()
    {
        _instance.destroyApp(true);
    }
}
