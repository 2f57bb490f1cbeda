/*
 * Represents one sub-region of an Image. _rcBounds stores that region's position inside the image
 * and its size, while the offsets and a pivot decide where it lands relative to a layout point.
 * getBounds turns a layout point into a screen rectangle. draw reuses getBounds with the caller's
 * pivot, intersects the result with the clip rectangle, and draws the whole image shifted so only
 * the region shows inside the clip.
 */
package akim;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Picture implements IPicture
{
    // private :
    private Image   _image = null;
    /**
     * Source region inside _image; its width and height are the picture's size.
     */
    private Rect    _rcBounds = new Rect ();
    private int     _iOffsetX = 0, _iOffsetY = 0;
    private int     _iPivot = PIVOT_DEFAULT;
    private int     _iManipulation = 0;
    /**
     * Scratch rectangle reused by every draw call on this object.
     */
    private Rect    _rcTmp = new Rect ();
    // implementation :
    public final void init(Image image, int x, int y, int w, int h,
            int iOffsetX, int iOffsetY, int iPivot, int iManipulation)
    {
        _image = image;
        _rcBounds.setBounds (x, y, w, h);
        _iOffsetX = iOffsetX;
        _iOffsetY = iOffsetY;
        _iPivot = iPivot;
        _iManipulation = iManipulation;
    }
    final public int getOffsetX ()
    {
        return _iOffsetX;
    }
    final public int getOffsetY ()
    {
        return _iOffsetY;
    }
    final public int getWidth ()
    {
        return _rcBounds.getWidth ();
    }
    final public int getHeight ()
    {
        return _rcBounds.getHeight ();
    }
    final public int getPivot ()
    {
        return _iPivot;
    }
    final public void setPivot (int iPivot)
    {
        _iPivot = iPivot;
    }
    final public int getManipulation ()
    {
        return _iManipulation;
    }
    final public void setManipulation (int iManipulation)
    {
        _iManipulation = iManipulation;
    }
    /**
     * For example, layout (100, 50), offsets (0, 0), size 20x10 and PIVOT_CENTER give left 90, top
     * 45. Horizontal centre is checked before right, and vertical centre before bottom, so a value
     * carrying both uses the centre.
     */
    final public void getBounds (int x_layout, int y_layout, Rect rcBounds)
    {
        int x_bounds = x_layout + _iOffsetX;
        int y_bounds = y_layout + _iOffsetY;
        if (_iPivot != PIVOT_DEFAULT)
        {
            if ((_iPivot & F_PIVOT_HCENTER) != 0)
            {
                x_bounds -= _rcBounds.getWidth () / 2;
            }
            else if ((_iPivot & F_PIVOT_RIGHT) != 0)
            {
                x_bounds -= _rcBounds.getWidth ();
            }
            if ((_iPivot & F_PIVOT_VCENTER) != 0)
            {
                y_bounds -= _rcBounds.getHeight () / 2;
            }
            else if ((_iPivot & F_PIVOT_BOTTOM) != 0)
            {
                y_bounds -= _rcBounds.getHeight ();
            }
        }
        rcBounds.setBounds (x_bounds, y_bounds, _rcBounds.getWidth (), _rcBounds.getHeight ());
    }
    final public void draw (Graphics g, int x_dst, int y_dst, Rect rcClip)
    {
        draw (g, x_dst, y_dst, rcClip, PIVOT_DEFAULT, 0);
    }
    public void draw (Graphics g, int x_dst, int y_dst, Rect rcClip,
            int iPivot, int iManipulation)
    {
        // The stored pivot is swapped for the argument only around the getBounds call and then
        // restored, so drawing never changes what getPivot returns.
        int     iPivotCached = _iPivot;
        _iPivot = iPivot;
        getBounds (x_dst, y_dst, _rcTmp);
        _iPivot = iPivotCached;
        // Saved before the intersection overwrites _rcTmp, because the image is positioned from
        // the unclipped corner.
        int     iLeft = _rcTmp.left, iTop = _rcTmp.top;
        if (Rect.intersection (_rcTmp, rcClip, _rcTmp))
        {
            g.setClip (_rcTmp.left, _rcTmp.top, _rcTmp.getWidth (),
                    _rcTmp.getHeight ());
            // the image holds several sub-pictures; shift so the wanted one lands in the clip
            g.drawImage (_image, iLeft - _rcBounds.left, iTop - _rcBounds.top,
                    0);
        }
    }
    public void release ()
    {
        _image = null;
    }
}
