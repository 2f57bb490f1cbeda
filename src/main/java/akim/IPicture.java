package akim;

import javax.microedition.lcdui.Graphics;

/** Generic picture : 
 */
public interface IPicture
{
    /** Flags for pivot point (bit constants) : 
     */
    public static final int F_PIVOT_LEFT = 1;
    /**
     * Combine at most one horizontal and one vertical flag with OR. The shown code checks center
     * before right or bottom, so center wins if both are set.
     */
    public static final int F_PIVOT_HCENTER = 2;
    public static final int F_PIVOT_RIGHT = 4;
    public static final int F_PIVOT_TOP = 8;
    public static final int F_PIVOT_VCENTER = 16;
    public static final int F_PIVOT_BOTTOM = 32;
    public static final int PIVOT_LT = F_PIVOT_LEFT | F_PIVOT_TOP;
    public static final int PIVOT_T = F_PIVOT_HCENTER | F_PIVOT_TOP;
    public static final int PIVOT_RT = F_PIVOT_RIGHT | F_PIVOT_TOP;
    public static final int PIVOT_L = F_PIVOT_LEFT | F_PIVOT_VCENTER;
    /**
     * A 40x20 picture with PIVOT_CENTER laid out at (100, 50) gets its top-left at (80, 40).
     */
    public static final int PIVOT_CENTER = F_PIVOT_HCENTER | F_PIVOT_VCENTER;
    public static final int PIVOT_R = F_PIVOT_RIGHT | F_PIVOT_VCENTER;
    public static final int PIVOT_LB = F_PIVOT_LEFT | F_PIVOT_BOTTOM;
    public static final int PIVOT_B = F_PIVOT_HCENTER | F_PIVOT_BOTTOM;
    public static final int PIVOT_RB = F_PIVOT_RIGHT | F_PIVOT_BOTTOM;
    /**
     * No adjustment: bounds start at the layout position plus offsets. F_PIVOT_LEFT and
     * F_PIVOT_TOP cause no shift either, so PIVOT_LT places pictures the same way.
     */
    public static final int PIVOT_DEFAULT = 0;
    /** Gets image horizontal anchor offset relative to layout x position.
     * @return horizontal anchor offset/global picture bounds offset
     */
    public int getOffsetX ();
    /** Gets image vertical anchor offset relative to layout y position.
     * @return vertical anchor offset/global picture bounds offset
     */
    public int getOffsetY ();
    /** Gets image width in pixels.
     *  @return picture width
     */
    public int getWidth ();
    /** Gets image height in pixels.
     *  @return picture height
     */
    public int getHeight ();
    /** Gets active pivot point.
     * @return active pivot poing from {F_PIVOT_*}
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
    /** Get picture bounds.
	 * @param x_layout picture layout x position
	 * @param y_layout picture layout y position
	 * @see #getOffsetX
	 * @see #getOffsetY
	 * @param rcBounds receives picture bounds
     */
    public void getBounds (int x_layout, int y_layout, Rect rcBounds);
    /** Draw image : should place elementary image (not sub-image or anything)
     * anchored by (x_dst + getOffsetX (), y_dst + getOffsetY ()), clipped to
     * rcClip.
     * @param g graphics to draw on
     * @param x_dst layout x position
     * @param y_dst layout y position
     * @param rcClip clipping rectangle
     */
    public void draw (Graphics g, int x_dst, int y_dst, Rect rcClip);
    /** Draw image using the specified pivot & manipulation.
     * @param g graphics to draw on
     * @param x_dst layout x position
     * @param y_dst layout y position
     * @param rcClip clipping rectangle
     * @param iPivot pivot anchor
     * @param iManipulation manipulation
     */
    public void draw (Graphics g, int x_dst, int y_dst, Rect rcClip,
            int iPivot, int iManipulation);
    /** Release all resources.
     */
    public void release ();
}
