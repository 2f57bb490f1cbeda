package akim;

/** Rectangle : right and bottom are exclusive.
 */
public class Rect
{
    // public :
    public int  left = 0, top = 0, right = 0, bottom = 0;
    // implementation :
    public Rect () {}
    /**
     * Right and bottom are one past the last pixel. A rectangle with left >= right or top >=
     * bottom is empty, and box and intersection treat it as empty.
     */
    public Rect (int iLeft, int iTop, int iRight, int iBottom)
    {
        left = iLeft;
        top = iTop;
        right = iRight;
        bottom = iBottom;
    }
    public void setBounds (int x, int y, int iWidth, int iHeight)
    {
        left = x;
        top = y;
        // setBounds(-3, 4, 10, 5) gives -3,4,7,9.
        right = x + iWidth;
        bottom = y + iHeight;
    }
    public int getWidth ()
    {
        // No check is made; the width is negative when right lies left of left.
        return right - left;
    }
    public int getHeight ()
    {
        return bottom - top;
    }
    /** Makes the rectangle empty.
     */
    public void reset ()
    {
        // All zeros counts as empty, because left >= right.
        left = top = right = bottom = 0;
    }
    public void assign (Rect rc)
    {
        left = rc.left;
        top = rc.top;
        right = rc.right;
        bottom = rc.bottom;
    }
    public void offset (int dx, int dy)
    {
        left += dx;
        top += dy;
        right += dx;
        bottom += dy;
    }
    /** Grows each side outwards by dx, dy (shrinks for negative values).
     */
    public void inflate (int dx, int dy)
    {
        left -= dx;
        top -= dy;
        right += dx;
        bottom += dy;
    }
    /** Whether both rectangles share at least one pixel.
     */
    public boolean hasIntersection (Rect rc)
    {
        // The comparisons are strict, so rectangles whose edges only touch share no pixel;
        // 0,0,20,10 and 20,0,30,10 do not intersect.
        return left < rc.right && rc.left < right
                && top < rc.bottom && rc.top < bottom;
    }
    /** rcResult receives a & b (it may be a or b).
     * @return whether the intersection is not empty
     */
    public static boolean intersection (Rect a, Rect b, Rect rcResult)
    {
        // Both inputs are read into locals before rcResult is written, so rcResult may be a or b.
        int     iLeft = Math.max (a.left, b.left);
        int     iTop = Math.max (a.top, b.top);
        int     iRight = Math.min (a.right, b.right);
        int     iBottom = Math.min (a.bottom, b.bottom);
        if (iLeft >= iRight || iTop >= iBottom)
        {
            // On no overlap rcResult becomes empty (width 0) rather than keeping old values.
            rcResult.reset ();
            return false;
        }
        rcResult.left = iLeft;
        rcResult.top = iTop;
        rcResult.right = iRight;
        rcResult.bottom = iBottom;
        return true;
    }
    /** rcResult receives the bounding box of a and b (it may be a or b);
     * an empty rectangle adds nothing.
     */
    public static void box (Rect a, Rect b, Rect rcResult)
    {
        // An empty a gives a copy of b, even when b is empty too.
        if (a.left >= a.right || a.top >= a.bottom)
        {
            rcResult.assign (b);
        }
        else if (b.left >= b.right || b.top >= b.bottom)
        {
            rcResult.assign (a);
        }
        else
        {
            // Every field is read before any is written, which keeps aliasing rcResult with a or b
            // correct.
            int     iRight = Math.max (a.right, b.right);
            int     iBottom = Math.max (a.bottom, b.bottom);
            rcResult.left = Math.min (a.left, b.left);
            rcResult.top = Math.min (a.top, b.top);
            rcResult.right = iRight;
            rcResult.bottom = iBottom;
        }
    }
}
