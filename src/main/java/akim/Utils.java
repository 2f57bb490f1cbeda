/*
 * Static helpers used across the program. They cover screen-size constants and clip setup,
 * shadowed text drawing with alignment flags, record store lookup and closing, key-to-action
 * mapping, and bounded random numbers. The direction-key constants are chosen once in the static
 * initializer from the platform property, and getGameAction checks them before falling back to the
 * canvas.
 */
package akim;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public final class Utils
{
    /**
     * Seeded from the clock, so the sequence differs from run to run.
     */
    private static final Random _rnd = new Random (System.currentTimeMillis ());
    public static final Rect _rcScreen = new Rect (0, 0, 176, 208);
    /**
     * With the 176x208 screen rectangle, the centre works out to 88 and 104.
     */
    public static final int CENTER_X = (_rcScreen.right - _rcScreen.left) / 2;
    public static final int CENTER_Y = (_rcScreen.bottom - _rcScreen.top) / 2;
    private static final int FLAG_CENTER = 0x1;
    private static final int FLAG_RBOUND = 0x2;
    public static final int ALIGN_HCENTER = FLAG_CENTER;
    public static final int ALIGN_RIGHT = FLAG_RBOUND;
    /**
     * Vertical flags are the horizontal ones shifted left by 2, so getTextOffset can read either
     * axis after a right shift.
     */
    public static final int ALIGN_VCENTER = FLAG_CENTER << 2;
    public static final int ALIGN_BOTTOM = FLAG_RBOUND << 2;
    public static void Trace (String str)
    {
        System.out.println (str);
    }
    public static int _iLoadingCounter = 0;
    public static void resetClip (Graphics g)
    {
        setClip (g, _rcScreen);
    }
    public static void setClip (Graphics g, Rect rcClip)
    {
        g.setClip (rcClip.left, rcClip.top, rcClip.getWidth (),
                rcClip.getHeight ());
    }
    public static final Font fntSmall = Font.getFont (
            Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font fntSmallBold = Font.getFont (
            Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private static final Font fntMedium = Font.getFont (Font.FACE_MONOSPACE,
            Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static final Font fntMediumBold = Font.getFont (
            Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private static final Font fntLargeBold = Font.getFont (
            Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
    /**
     * Centre is checked before right bound; with neither flag set, the anchor stays on the left or
     * top edge. A 40-pixel width centred gives -20.
     */
    private static int getTextOffset (int ALIGN, int cAlignSize)
    {
        int     iOffset;
        if ((ALIGN & FLAG_CENTER) != 0)
        {
            iOffset = -cAlignSize / 2;
        }
        else if ((ALIGN & FLAG_RBOUND) != 0)
        {
            iOffset = -cAlignSize;
        }
        else
        {
            iOffset = 0;
        }
        return iOffset;
    }
    public static void drawText (String str, Graphics g, int x, int y,
            int iDrawFlags, int ALIGN, int iColour)
    {
        Font        fnt = g.getFont ();
        int         cWidth = fnt.stringWidth (str), cHeight = fnt.getHeight ();
        x += getTextOffset (ALIGN, cWidth);
        // For example, ALIGN_RIGHT | ALIGN_BOTTOM is 10: its low bits give -width, and 10 >> 2 is
        // 2, which gives -height.
        y += getTextOffset (ALIGN >> 2, cHeight);
        // A black copy one pixel down and right is drawn first, then the coloured text over it,
        // which leaves a shadow.
        g.setColor (0);
        g.drawString (str, x + 1, y + 1, iDrawFlags);
        g.setColor (iColour);
        g.drawString (str, x, y, iDrawFlags);
    }
    public static void drawTitle (String str, Graphics g)
    {
        g.setFont (fntLargeBold);
        drawText (str, g, CENTER_X, 3, 0, ALIGN_HCENTER, 0xffffff);
    }
    public static void drawCmdL (String str, Graphics g)
    {
        g.setFont (fntSmallBold);
        // Bottom-aligned at one pixel past the screen's bottom edge, so the text spans from 209
        // minus the font height down to 209.
        drawText (str, g, 3, _rcScreen.bottom + 1, 0, ALIGN_BOTTOM,
                0xffffff);
    }
    public static void drawCmdR (String str, Graphics g)
    {
        g.setFont (fntSmallBold);
        drawText (str, g, _rcScreen.right - 4, _rcScreen.bottom + 1, 0,
                ALIGN_RIGHT | ALIGN_BOTTOM, 0xffffff);
    }
    public static void drawInfo (String str, Graphics g)
    {
        g.setFont (fntMediumBold);
        drawText (str, g, CENTER_X, CENTER_Y, 0,
                ALIGN_HCENTER | ALIGN_VCENTER, 0xb0b0ff);
    }
    public static void drawMessage (String str, Graphics g)
    {
        g.setFont (fntMedium);
        drawText (str, g, CENTER_X, CENTER_Y, 0,
                ALIGN_HCENTER | ALIGN_VCENTER, 0xb0b0ff);
    }
    /**
     * Returns true only when a store with exactly this name is listed; a null list or any
     * exception gives false.
     */
    public static boolean hasRS (String str)
    {
        boolean bResult = false;
        try
        {
            String  szStores[] = RecordStore.listRecordStores ();
            if (szStores != null)
            {
                for (int i = 0; i < szStores.length; i++)
                {
                    if (szStores[i].equals (str))
                    {
                        bResult = true;
                        break;
                    }
                }
            }
        }
        catch (Exception ex)
        {}
        return bResult;
    }
    // closes a store that a failed read or write left open
    public static void closeRS (RecordStore rs)
    {
        try
        {
            if (rs != null)
            {
                rs.closeRecordStore ();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace ();
        }
    }
    public static int KEY_LEFT;
    public static int KEY_RIGHT;
    public static int KEY_UP;
    public static int KEY_DOWN;
    static
    {
        String  szPlatform = System.getProperty ("microedition.platform");
        // One platform value gets its own key set; every other platform uses the 4, 6, 2, 8 keypad
        // keys.
        if ("Nokia3650".equals (szPlatform))
        {
            KEY_LEFT = Canvas.KEY_NUM2;
            KEY_RIGHT = Canvas.KEY_NUM9;
            KEY_UP = Canvas.KEY_NUM0;
            KEY_DOWN = Canvas.KEY_NUM8;
        }
        else
        {
            KEY_LEFT = Canvas.KEY_NUM4;
            KEY_RIGHT = Canvas.KEY_NUM6;
            KEY_UP = Canvas.KEY_NUM2;
            KEY_DOWN = Canvas.KEY_NUM8;
        }
    }
    /**
     * The chosen direction keys are checked first, then the star key maps to 0 (no action) and key
     * 5 to FIRE. Any other key uses the canvas's own mapping.
     */
    public static int getGameAction (int KEY, Canvas canvas)
    {
        int     iAction;
        if (KEY == KEY_LEFT)
        {
            iAction = Canvas.LEFT;
        }
        else if (KEY == KEY_RIGHT)
        {
            iAction = Canvas.RIGHT;
        }
        else if (KEY == KEY_UP)
        {
            iAction = Canvas.UP;
        }
        else if (KEY == KEY_DOWN)
        {
            iAction = Canvas.DOWN;
        }
        else if (KEY == Canvas.KEY_STAR)
        {
            iAction = 0;
        }
        else if (KEY == Canvas.KEY_NUM5)
        {
            iAction = Canvas.FIRE;
        }
        else
        {
            iAction = canvas.getGameAction (KEY);
        }
        return iAction;
    }
    /**
     * Returns a value from 0 to cInt inclusive, or 0 for a negative cInt; rndInt(3) yields 0 to 3.
     * The mask clears the sign bit, so the remainder is never negative.
     */
    public static int rndInt (int cInt)
    {
        if (cInt < 0)
        {
            return 0;
        }
        return (_rnd.nextInt () & 0x7fffffff) % (cInt + 1);
    }
}
