package akim;

import javax.microedition.lcdui.Graphics;

/** Framed pictures container : */
public interface IGraphic
{
    /** Query container for number of states.
     * @return number of states
     */
    public int getStateCount ();
    /** Get active state.
     * @return active state
     */
    public int getActiveState ();
    /** Set active state.
     * @param iState new active state
     */
    public void setActiveState (int iState);
    /** Query number of frames in state (non-counting any mirroring.
	 * flipping, etc)
     * @param iState state index
     * @return number of frames
     */
    public int getFrameCount (int iState);
    /** Query number of frames in active state (non-counting any mirroring.
	 * flipping, etc.)
     * @return number of frames
     */
    public int getFrameCount ();
    /** Get active frame.
     * @return frame index
     */
    public int getActiveFrame ();
    /** Set active frame.
     * @param iFrame active frame index
     */
    public void setActiveFrame (int iFrame);
    /** Get active state bounds.
     * @param x state absolute x position
     * @param y state absolute y position
     * @param rcBounds receives state bounds
     */
    public void getActiveStateBounds (int x, int y, Rect rcBounds);
    /** Get active frame bounds.
     * @param x state absolute x position
     * @param y state absolute y position
     * @param rcBounds receives frame bounds
     */
    public void getActiveFrameBounds (int x, int y, Rect rcBounds);
    /** Get state bounds.
     * @param x state absolute x position
     * @param y state absolute y position
	 * @param iState state index
     * @param rcBounds receives state bounds
     */
    public void getStateBounds (int x, int y, int iState, Rect rcBounds);
    /** Get frame bounds.
     * @param x state absolute x position
     * @param y state absolute y position
	 * @param iState state index
	 * @param iFrame frame index
     * @param rcBounds receives frame bounds
     */
    public void getFrameBounds (int x, int y, int iState, int iFrame,
            Rect rcBounds);
    /** Gets active pivot point.
     * @return active pivot point from {F_PIVOT_*}
     * @see #setPivot
     */
    public int getPivot ();
    /** Sets active pivot point.
     * @param iPivot new active pivot from {F_PIVOT_*}
     * @see #getPivot
     */
    public void setPivot (int iPivot);
    /** Gets active picture manipulation.
     * @return active manipulation
     * @see #setManipulation
     */
    public int getManipulation ();
    /** Sets active picture manipulation.
     * @param iManipulation active manipulation
     * @see #getManipulation
     */
    public void setManipulation (int iManipulation);
    /** Draw active picture.
     * @param g graphics to draw on
     * @param x_dst picture bounds anchor x coordinate; actual placement
     * depends on current pivot point
     * @param y_dst picture bounds anchor y coordinate; actual placement
     * depends on current pivot point
     * @param rcClip clipping rectangle
     */
    public void draw (Graphics g, int x_dst, int y_dst, Rect rcClip);
    /** Draw active picture.
     * @param iState state to draw from
     * @param iFrame frame to draw
     * @param g graphics to draw on
     * @param x_dst picture bounds anchor x coordinate; actual placement
     * depends on current pivot point
     * @param y_dst picture bounds anchor y coordinate; actual placement
     * depends on current pivot point
     * @param rcClip clipping rectangle
     */
    public void draw (int iState, int iFrame, Graphics g, int x_dst, int y_dst,
            Rect rcClip);
    /**
     * Advances the active frame once its delay, scaled by the animation speed coefficients, has
     * elapsed since the last frame change. Call it regularly, such as once per game tick. The
     * first call only starts the timing. Each call moves at most one frame, and playback wraps
     * from the last frame back to the first. With no states, nothing changes.
     */
    public void updateAnimation ();
}
