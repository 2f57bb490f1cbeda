/*
 * Main menu scene that shows one menu item at a time between two arrows. Left and right input, as
 * game actions or soft keys, moves through the enabled items with a sliding animation, and FIRE
 * hands the chosen item to Midlet's exec methods. A singleton is built once, and its constructor
 * loads the pictures and sounds and sizes the clip rectangles from them. On first display,
 * _showNotify starts a background thread that creates the game's descriptor singletons while
 * _paint draws a loading screen. The _bPainted and _bLoading flags hand control between the paint
 * thread and that thread, and input is ignored until loading ends.
 */
import akim.IPicture;
import akim.Rect;
import akim.Utils;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MainMenu extends Scene implements Runnable
{
    /**
     * Set by the first loading-screen paint; the loader thread spins until it is true, so the
     * loading screen appears before the heavy work starts.
     */
    volatile boolean           _bPainted                 = false;
    boolean                    _bLoaded                  = false;
    /**
     * True while the loader thread runs; every input handler returns early on it, and _paint shows
     * the loading screen instead of the menu.
     */
    volatile boolean           _bLoading                 = false;
    /**
     * Starts true and is cleared by _showNotify; while it is set, _paint never takes the animation
     * branch.
     */
    private boolean            _bPaused                  = true;

    public static final int    MI_CONTINUE_GAME          = 0;
    public static final int    MI_NEW_GAME               = 1;
    public static final int    MI_HIGHSCORES             = 2;
    public static final int    MI_SETTING                = 3;
    public static final int    MI_HELP                   = 4;
    public static final int    MI_ABOUT                  = 5;
    public static final int    MI_EXIT                   = 6;
    public static final int    _MI_FIRST                 = MI_CONTINUE_GAME;
    public static final int    _MI_LAST                  = MI_EXIT;
    /**
     * 6 - 0 + 1 = 7 items; sizes the enabled-flag array and is the starting enabled count.
     */
    public static final int    _MI_COUNT                 = _MI_LAST - _MI_FIRST + 1;

    /**
     * Fixed pixel positions of the arrow images; ARROW_L_Y is also the top of the item strip.
     */
    public static final int    ARROW_L_X                 = 23;
    public static final int    ARROW_L_Y                 = 171;
    public static final int    ARROW_R_X                 = 135;
    public static final int    ARROW_R_Y                 = 171;

    /**
     * Number of paints one slide takes; each animated paint advances one frame.
     */
    public static final int    ANIMATION_FRAMES          = 27;

    private boolean            _bAnimation               = false;
    private int                _iFrame                   = 0;
    /**
     * _iFrame counts painted frames up to _iFrames, and the animation ends when they are equal.
     */
    private int                _iFrames                  = 0;

    private IPicture           _picBackground            = null;
    private IPicture[]         _picItems                 = null;
    private IPicture           _picArrowL                = null;
    private IPicture           _picArrowR                = null;

    /**
     * Must equal the number of true entries in _bEnabledItems; the constructor sets every flag
     * true to match this starting value, and setItemEnabled updates both together.
     */
    private int                _iItemEnabledCount        = _MI_COUNT;
    private boolean[]          _bEnabledItems            = new boolean[_MI_COUNT];

    private Rect               _rcClipScreen             = new Rect();
    private Rect               _rcClipArrowL             = new Rect();
    private Rect               _rcClipArrowR             = new Rect();
    /**
     * Region the item pictures are drawn into; sliding pictures are clipped to it so they stay
     * between the arrows.
     */
    private Rect               _rcClipItem               = new Rect();

    public boolean             _bShowArrowL              = false;
    public boolean             _bShowArrowR              = false;

    private int                _iActiveItemIndex         = MI_CONTINUE_GAME;
    /**
     * Item that slides out during the animation; setActiveItemIndex records only enabled items
     * here.
     */
    private int                _iOldItemIndex            = MI_CONTINUE_GAME;
    private boolean            _bItemChanged             = false;
    /**
     * -1 after moving to a previous item, 1 after moving to a next one, 0 otherwise; 0 blocks the
     * animation branch of _paint.
     */
    private int                _iDirection               = 0;

    private static MainMenu    _instance                 = null;

    /**
     * Creates the menu on the first call and returns the same instance afterwards, so the loading
     * flags and selection persist between visits.
     */
    public static MainMenu getInstance()
    {
        if (null == _instance)
            _instance = new MainMenu();
        return _instance;
    }

    private MainMenu()
    {
        _instance = this;

        try
        {
            // Flags are set directly rather than through setItemEnabled because _iItemEnabledCount
            // already starts at the full count.
            for (int i = _MI_FIRST; i <= _MI_LAST; i++)
                _bEnabledItems[i] = true;

            _picBackground = PicManager.getInstance().load(
                    PicManager.ID_MENU_BACKGROUND);
            // _paint indexes this array with the MI_ constants, so each picture's position must
            // match its item's constant.
            _picItems = new IPicture[PicManager.ID_MENU_ITEMS.length];
            for (int i = 0; i < PicManager.ID_MENU_ITEMS.length; i++)
                _picItems[i] = PicManager.getInstance().load(
                        PicManager.ID_MENU_ITEMS[i]);
            _picArrowL = PicManager.getInstance().load(
                    PicManager.ID_MENU_ARROW_L);
            _picArrowR = PicManager.getInstance().load(
                    PicManager.ID_MENU_ARROW_R);

            _rcClipScreen.setBounds(0, 0, _picBackground.getWidth(),
                    _picBackground.getHeight());

            _rcClipArrowL.setBounds(ARROW_L_X, ARROW_L_Y,
                    _picArrowL.getWidth(), _picArrowL.getHeight());
            _rcClipArrowR.setBounds(ARROW_R_X, ARROW_R_Y,
                    _picArrowR.getWidth(), _picArrowR.getHeight());
            // All items share the first item's size. The strip is centred between the arrows: with
            // a left-arrow right edge of 33, a right-arrow left of 135 and an item 80 wide, left =
            // 33 + (135 - 33 - 80) / 2 = 44.
            int w = _picItems[0].getWidth();
            int h = _picItems[0].getHeight();
            _rcClipItem.setBounds(_rcClipArrowL.right
                    + (_rcClipArrowR.left - _rcClipArrowL.right - w) / 2,
                    ARROW_L_Y, w, h);

            SndManager.getInstance().load(SndManager.ID_MENU_START);
            SndManager.getInstance().load(SndManager.ID_MENU_CHANGE);
            SndManager.getInstance().load(SndManager.ID_MENU_FIRE);

            setStartMenuIndex(0);
        }
        catch (Exception e)
        {
            // A failure is only printed, so any picture not yet loaded stays null.
            e.printStackTrace();
        }
    }

    /**
     * An index of 0 means pick the default: Continue is enabled only when Game reports that a game
     * can be continued, and the selection goes to Continue if so, otherwise to New Game. Any other
     * index is selected as given without changing enabled flags, so index 0 itself can never be
     * forced.
     */
    public void setStartMenuIndex(int startIndex)
    {
        if (startIndex == 0)
        {
            boolean can_continue_game = Game.can_continue_game();

            setItemEnabled(MI_CONTINUE_GAME, can_continue_game);
            if (can_continue_game)
            {
                _iActiveItemIndex = MI_CONTINUE_GAME;
                _iOldItemIndex = MI_CONTINUE_GAME;
            }
            else
            {
                _iActiveItemIndex = MI_NEW_GAME;
                _iOldItemIndex = MI_NEW_GAME;

            }
        }
        else
        {
            _iActiveItemIndex = startIndex;
            _iOldItemIndex = startIndex;
        }
    }

    /**
     * Changes the selection and marks it as changed for the animation. The current item is kept as
     * the slide-out item only if it is enabled, so stepping over disabled items keeps the last
     * visible one. _iDirection is reset here and set by the caller after the move.
     */
    public void setActiveItemIndex(int index)
    {
        int i = _iActiveItemIndex;
        if (_bEnabledItems[i])
            _iOldItemIndex = i;
        _iActiveItemIndex = index;
        _bItemChanged = true;
        _iDirection = 0;
    }

    /**
     * Only a real change adjusts the count, so repeated calls with the same value leave it
     * correct.
     */
    public void setItemEnabled(int index, boolean enabled)
    {
        if (_bEnabledItems[index] != enabled)
        {
            if (enabled)
                _iItemEnabledCount++;
            else
                _iItemEnabledCount--;
            _bEnabledItems[index] = enabled;
        }
    }

    /**
     * Steps backwards with wrap-around until an enabled item is reached. For example, with
     * Continue disabled and New Game active, index 1 moves to 0, which is disabled, then wraps to
     * 6 (Exit). The old index stays 1 because 0 was never enabled, so the slide goes from New Game
     * to Exit.
     */
    public void setPrevItemIndex()
    {
        _iDirection = 0;
        int i = _iActiveItemIndex;
        int count = _iItemEnabledCount;
        // With no enabled items the loop could never end, so the method returns first; with one
        // enabled item already selected there is nowhere to move.
        if (count <= 0)
            return;
        if (count == 1 && _bEnabledItems[i])
            return;
        do
        {
            if (i > _MI_FIRST)
                setActiveItemIndex(i - 1);
            else
                setActiveItemIndex(_MI_LAST);
            i = _iActiveItemIndex;
        }
        while (!_bEnabledItems[i]);
        // Set only after the loop, because each setActiveItemIndex call clears it.
        _iDirection = -1;
    }

    /**
     * Mirror of setPrevItemIndex, stepping forwards and wrapping from Exit back to Continue.
     */
    public void setNextItemIndex()
    {
        _iDirection = 0;
        int i = _iActiveItemIndex;
        int count = _iItemEnabledCount;
        if (count <= 0)
            return;
        if (count == 1 && _bEnabledItems[i])
            return;
        do
        {
            if (i < _MI_LAST)
                setActiveItemIndex(i + 1);
            else
                setActiveItemIndex(_MI_FIRST);
            i = _iActiveItemIndex;
        }
        while (!_bEnabledItems[i]);
        _iDirection = 1;
    }

    /**
     * Runs when the scene becomes visible: unpauses the animation, sets the lights through the
     * Nokia device API, starts loading if it is still needed and plays the start sound.
     */
    public void _showNotify()
    {
        _bPaused = false;
        DeviceControl.setLights(0, 100);
        loading();
        SndManager.getInstance().playFX(SndManager.ID_MENU_START);
    }

    /**
     * Resets the frame counters and pauses, so a half-finished slide does not resume when the menu
     * is shown again.
     */
    public void _hideNotify()
    {
        _iFrame = 0;
        _iFrames = 0;
        _bPaused = true;
    }

    /**
     * Game actions are tried first; raw key codes are checked only when the key maps to none of
     * LEFT, RIGHT or FIRE.
     */
    public void _keyPressed(int keyCode)
    {
        if (_bLoading)
            return;
        boolean bProcessed = true;
        int ga = Utils.getGameAction(keyCode, CCanvas._instance);
        switch (ga)
        {
            case Canvas.LEFT:
                press_prev();
                break;
            case Canvas.RIGHT:
                press_next();
                break;
            case Canvas.FIRE:
                press_select();
                break;
            default:
                bProcessed = false;
                break;
        }
        if (bProcessed)
            return;

        // raw soft key codes
        switch (keyCode)
        {
            // -7 steps forward and -6 backward, like RIGHT and LEFT; STAR toggles sound through
            // Settings.
            case -7:
                press_next();
                break;
            case -6:
                press_prev();
                break;
            case Canvas.KEY_STAR:
                Settings.getInstance().reverseSound();
                break;
        }

    }

    /**
     * Releasing a direction hides the arrow lit by press_prev or press_next.
     */
    public void _keyReleased(int keyCode)
    {
        if (_bLoading)
            return;
        int ga = Utils.getGameAction(keyCode, CCanvas._instance);
        switch (ga)
        {
            case Canvas.LEFT:
                _bShowArrowL = false;
                repaint();
                break;
            case Canvas.RIGHT:
                _bShowArrowR = false;
                repaint();
                break;
        }
        // the soft keys turn the items as the arrows do
        if (keyCode == -6 || keyCode == -7)
        {
            _bShowArrowL = false;
            _bShowArrowR = false;
            repaint();
        }
    }

    /**
     * A held key repeats the press, so the menu keeps stepping while a direction is held.
     */
    public void _keyRepeated(int keyCode)
    {
        _keyPressed(keyCode);
    }

    /**
     * Lights only the left arrow, moves back and starts a new slide.
     */
    private void press_prev()
    {
        if (_bLoading)
            return;
        SndManager.getInstance().playFX(SndManager.ID_MENU_CHANGE);
        _bShowArrowL = true;
        _bShowArrowR = false;
        setPrevItemIndex();
        run_animation();
    }

    private void press_next()
    {
        if (_bLoading)
            return;
        SndManager.getInstance().playFX(SndManager.ID_MENU_CHANGE);
        _bShowArrowL = false;
        _bShowArrowR = true;
        setNextItemIndex();
        run_animation();
    }

    /**
     * Runs the Midlet action for the current item; the sound is started before the action switches
     * scene.
     */
    private void press_select()
    {
        if (_bLoading)
            return;
        SndManager.getInstance().playFX(SndManager.ID_MENU_FIRE);
        switch (_iActiveItemIndex)
        {
            case MI_CONTINUE_GAME:
                Midlet.execContinueGame();
                break;
            case MI_NEW_GAME:
                Midlet.execNewGame();
                break;
            case MI_HIGHSCORES:
                Midlet.execHighScores();
                break;
            case MI_SETTING:
                Midlet.execSetting();
                break;
            case MI_HELP:
                Midlet.execHelp();
                break;
            case MI_ABOUT:
                Midlet.execAbout();
                break;
            case MI_EXIT:
                Midlet.execExit();
                break;
        }
    }

    /**
     * Restarts the slide at frame 0 even if one is already in progress.
     */
    private void run_animation()
    {
        _iFrames = ANIMATION_FRAMES;
        _iFrame = 0;
        _bAnimation = true;
        repaint();
    }

    /**
     * Three modes, in order of priority: loading screen, one animation frame, static menu.
     */
    public void _paint(Graphics g)
    {
        if (_bLoading)
        {
            // The progress figure is _iLoadingCounter scaled by 100 / 214 with integer division.
            PicManager.getInstance().load(PicManager.ID_GAME_BACKGROUND).draw(
                    g, 0, 0, Utils._rcScreen);
            Utils.drawInfo("Loading " + Utils._iLoadingCounter * 100
                    / 214 + " %", g);
            // Releases the waiting loader thread; the repaint keeps the progress text updating
            // until loading ends.
            _bPainted = true;
            repaint();
        }
        else if (_bAnimation && !_bPaused && _iFrame < _iFrames
                && _iDirection != 0 && _bItemChanged)
        {
            // The background is not redrawn here; only the arrows and the item strip change per
            // frame.
            if (_bShowArrowL)
                _picArrowL.draw(g, _rcClipArrowL.left, _rcClipArrowL.top,
                        _rcClipArrowL);
            if (_bShowArrowR)
                _picArrowR.draw(g, _rcClipArrowR.left, _rcClipArrowR.top,
                        _rcClipArrowR);

            IPicture old_pic = _picItems[_iOldItemIndex];
            IPicture active_pic = _picItems[_iActiveItemIndex];
            int w = active_pic.getWidth();
            // The offset grows linearly with the frame: for w = 80 and 27 frames, frame 13 gives
            // 80 * 13 / 27 = 38 pixels.
            int dx = w * _iFrame / _iFrames;
            // Moving back, both pictures slide right: the old item leaves to the right while the
            // new one enters from w pixels to its left. Moving forward, they slide left.
            if (_iDirection < 0)
            {
                old_pic.draw(g, _rcClipItem.left + dx, _rcClipItem.top,
                        _rcClipItem);
                active_pic.draw(g, _rcClipItem.left - w + dx, _rcClipItem.top,
                        _rcClipItem);
            }
            else if (_iDirection > 0)
            {
                old_pic.draw(g, _rcClipItem.left - dx, _rcClipItem.top,
                        _rcClipItem);
                active_pic.draw(g, _rcClipItem.left + w - dx, _rcClipItem.top,
                        _rcClipItem);
            }

            // The last frame stops the animation; the next repaint falls into the static branch,
            // which draws the final item in place.
            _iFrame++;
            if (_iFrame == _iFrames)
                _bAnimation = false;
            repaint();
        }
        else
        {
            _picBackground.draw(g, 0, 0, _rcClipScreen);
            if (_bShowArrowL)
                _picArrowL.draw(g, _rcClipArrowL.left, _rcClipArrowL.top,
                        _rcClipArrowL);
            if (_bShowArrowR)
                _picArrowR.draw(g, _rcClipArrowR.left, _rcClipArrowR.top,
                        _rcClipArrowR);
            _picItems[_iActiveItemIndex].draw(g, _rcClipItem.left,
                    _rcClipItem.top, _rcClipItem);
            // Cleared so the animation branch cannot run again until the next selection change.
            _bItemChanged = false;
        }
    }

    /**
     * Runs only until loading succeeds; the repaint shows the loading screen that sets _bPainted,
     * which the started thread waits for.
     */
    private void loading()
    {
        if (!_bLoaded)
        {
            Utils._iLoadingCounter = 0;
            _bLoading = true;
            repaint();
            new Thread(this).start();
        }
    }

    public void run()
    {
        try
        {
            // Yields in a loop until the paint thread sets _bPainted.
            while (true)
                if (_bPainted)
                    break;
                else
                    Thread.yield();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        DeviceControl.setLights(0, 100);

        try
        {
            // Calls each descriptor class's getInstance once here, before the menu accepts input.
            FishDesc.getInstance();
            SharkDesc.getInstance();
            BubbleDesc.getInstance();
            BonusDesc.getInstance();
            DigitDesc.getInstance();
            GroundItemDesc.getInstance();
            HeartDesc.getInstance();
            Plant1Desc.getInstance();
            Plant2Desc.getInstance();
            Plant3Desc.getInstance();

            // Reached only if every getInstance call succeeds; otherwise _bLoading stays true and
            // input stays ignored.
            _bLoaded = true;
            _bLoading = false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
