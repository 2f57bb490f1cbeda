/*
 * Plays back one graphic description. It keeps the active state, active frame, pivot, manipulation
 * and the time of the last frame change. Size and bounds queries go to the GraphicDesc, and this
 * object adds its own pivot offset to the bounds. updateAnimation advances the active frame once
 * the scaled delay of the current frame has passed, wrapping to frame 0 after the last one, while
 * setActiveState and setActiveFrame restart that timer. draw picks the picture for a state and
 * frame, from the manipulated array when a manipulation is set, and hands the pivot and
 * manipulation to it; nothing here writes to the description.
 */
package akim;

import javax.microedition.lcdui.Graphics;

public class GraphicImpl implements IGraphic
{
    // private : 
    private GraphicDesc   _desc = null;
    private int   _iActiveState = 0;
    private int   _iActiveFrame = 0;
    private int   _iPivot = IPicture.PIVOT_DEFAULT;
    private int   _iManipulation = 0;
    /**
     * Long.MIN_VALUE marks that no frame change has been timed yet; the first updateAnimation call
     * replaces it with the current time.
     */
    private long  _lLastFrameChanged = Long.MIN_VALUE;
    private Rect    _rcTmp = new Rect ();
    /**
     * Delay scaling factors; with both at 1, the per-frame delays are used unchanged.
     */
    private int     _iEstimatedDelayCoef = 1, _iElapsedDelayCoef = 1;
    // implementation : 
    protected GraphicImpl () {}
    /**
     * Rejects a null description, since every query forwards to it.
     */
    public GraphicImpl (GraphicDesc pDesc) throws IllegalArgumentException
    {
        if (pDesc == null)
        {
            throw new IllegalArgumentException ("null graphic description");
        }
        _desc = pDesc;
    }
    public int getStateCount ()
    {
        return _desc.getStateCount ();
    }
    public int getActiveState ()
    {
        return _iActiveState;
    }
    public void setActiveState (int iState)
    {
        _iActiveState = iState;
        // Restarting at frame 0 keeps the frame index inside the new state's frame sequence, which
        // may be shorter.
        _iActiveFrame = 0;
        _lLastFrameChanged = System.currentTimeMillis ();
    }
    public int getFrameCount (int iState)
    {
        return _desc.getFrameCount (iState);
    }
    public int getFrameCount ()
    {
        return getFrameCount (_iActiveState);
    }
    public int getActiveFrame ()
    {
        return _iActiveFrame;
    }
    public void setActiveFrame (int iFrame)
    {
        _iActiveFrame = iFrame;
        _lLastFrameChanged = System.currentTimeMillis ();
    }
    public int getActiveStateWidth ()
    {
        return getStateWidth (_iActiveState);
    }
    public int getStateWidth (int iState)
    {
        return _desc.getStateWidth (iState);
    }
    public int getActiveStateHeight ()
    {
        return getStateHeight (_iActiveState);
    }
    public int getStateHeight (int iState)
    {
        return _desc.getStateHeight (iState);
    }
    public int getActiveFrameWidth ()
    {
        return getFrameWidth (_iActiveState, _iActiveFrame);
    }
    public int getFrameWidth (int iState, int iFrame)
    {
        return _desc.getFrameWidth (iState, iFrame);
    }
    public int getActiveFrameHeight ()
    {
        return getFrameHeight (_iActiveState, _iActiveFrame);
    }
    public int getFrameHeight (int iState, int iFrame)
    {
        return _desc.getFrameHeight (iState, iFrame);
    }
    /**
     * Shifts the state's bounds by this object's pivot, with horizontal centre checked before
     * right and vertical centre before bottom. For a 30x20 box with PIVOT_CENTER, the box moves by
     * (-15, -10); the default pivot leaves it where it is.
     */
    public void getActiveStateBounds (int x, int y, Rect rcBounds)
    {
        getStateBounds (x, y, _iActiveState, rcBounds);
        if (_iPivot != IPicture.PIVOT_DEFAULT)
        {
            int iOffsetX = 0, iOffsetY = 0;
            if ((_iPivot & IPicture.F_PIVOT_HCENTER) != 0)
            {
                iOffsetX = -rcBounds.getWidth () / 2;
            }
            else if ((_iPivot & IPicture.F_PIVOT_RIGHT) != 0)
            {
                iOffsetX = -rcBounds.getWidth ();
            }
            if ((_iPivot & IPicture.F_PIVOT_VCENTER) != 0)
            {
                iOffsetY = -rcBounds.getHeight () / 2;
            }
            else if ((_iPivot & IPicture.F_PIVOT_BOTTOM) != 0)
            {
                iOffsetY = -rcBounds.getHeight ();
            }
            rcBounds.offset (iOffsetX, iOffsetY);
        }
    }
    /**
     * Unlike getActiveStateBounds, this applies no pivot offset.
     */
    public void getStateBounds (int x, int y, int iState, Rect rcBounds)
    {
        _desc.getStateBounds (x, y, iState, rcBounds);
    }
    public void getActiveFrameBounds (int x, int y, Rect rcBounds)
    {
        getFrameBounds (x, y, _iActiveState, _iActiveFrame, rcBounds);
    }
    public void getFrameBounds (int x, int y, int iState, int iFrame,
            Rect rcBounds)
    {
        // The picture's own pivot is already in these bounds, and this object's pivot shifts them
        // further by the same rules as getActiveStateBounds.
        _desc.getFrameBounds (x, y, iState, iFrame, rcBounds);
        if (_iPivot != IPicture.PIVOT_DEFAULT)
        {
            int iOffsetX = 0, iOffsetY = 0;
            if ((_iPivot & IPicture.F_PIVOT_HCENTER) != 0)
            {
                iOffsetX = -rcBounds.getWidth () / 2;
            }
            else if ((_iPivot & IPicture.F_PIVOT_RIGHT) != 0)
            {
                iOffsetX = -rcBounds.getWidth ();
            }
            if ((_iPivot & IPicture.F_PIVOT_VCENTER) != 0)
            {
                iOffsetY = -rcBounds.getHeight () / 2;
            }
            else if ((_iPivot & IPicture.F_PIVOT_BOTTOM) != 0)
            {
                iOffsetY = -rcBounds.getHeight ();
            }
            rcBounds.offset (iOffsetX, iOffsetY);
        }
    }
    public int getPivot ()
    {
        return _iPivot;
    }
    public void setPivot (int iPivot)
    {
        _iPivot = iPivot;
    }
    public int getManipulation ()
    {
        return _iManipulation;
    }
    public void setManipulation (int iManipulation)
    {
        _iManipulation = iManipulation;
    }
    public void draw (Graphics g, int x_dst, int y_dst, Rect rcClip)
    {
        draw (_iActiveState, _iActiveFrame, g, x_dst, y_dst, rcClip);
    }
    public void draw (int iState, int iFrame, Graphics g, int x_dst, int y_dst,
            Rect rcClip)
    {
        try
        {
            GraphicDesc.State pState = _desc.getState (iState);
            IPicture pPicture = null;
            // Both arrays are indexed by the same value from _framesRef, so the manipulated array
            // has to line up entry for entry with the plain one.
            if (_iManipulation == 0)
            {
                pPicture = pState._picsRef[pState._framesRef[iFrame]];
            }
            else
            {
                pPicture = pState._manipulatedPicsRef[pState._framesRef[iFrame]];
            }
            pPicture.draw (g, x_dst, y_dst, rcClip, _iPivot, _iManipulation);
        }
        catch (Exception ex)
        {
            // A failure such as an out-of-range index is printed, and nothing is drawn.
            ex.printStackTrace ();
        }
    }
    /**
     * updateAnimation compares the elapsed time times iElapsedCoef against the frame delay times
     * iEstimatedCoef.
     */
    public void setAnimationSpeed (int iEstimatedCoef, int iElapsedCoef)
    {
        _iEstimatedDelayCoef = iEstimatedCoef;
        _iElapsedDelayCoef = iElapsedCoef;
    }
    public void updateAnimation ()
    {
        long lNow = System.currentTimeMillis ();
        // Without this step, subtracting the sentinel from the current time would overflow.
        if (_lLastFrameChanged == Long.MIN_VALUE)
        {
            _lLastFrameChanged = lNow;
        }
        try
        {
            // A description with no states has no delay to time.
            if (_desc.getStateCount () > 0)
            {
                long lDelay = _desc.getState (_iActiveState)._delaysRef[_iActiveFrame];
                lDelay *= _iEstimatedDelayCoef;
                // For example, a 100 ms delay with coefficients (2, 1) changes frame once 200 ms
                // have passed; with (1, 2), it changes after 50 ms.
                if ((lNow - _lLastFrameChanged) * _iElapsedDelayCoef >= lDelay)
                {
                    // Wraps from the last frame back to 0. setActiveFrame also restarts the timer,
                    // so each frame waits its own full delay.
                    if (_iActiveFrame < getFrameCount (_iActiveState) - 1)
                    {
                        setActiveFrame (_iActiveFrame + 1);
                    }
                    else
                    {
                        setActiveFrame (0);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace ();
        }
    }
}
