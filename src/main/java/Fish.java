import akim.GraphicImpl;
import akim.Rect;

/**
 * Fish that moves by its velocity on every animation update. Each state is one size, and grow
 * steps to the next.
 */
public class Fish extends GraphicImpl
{
	public boolean _bBig = false;

	public int _iPositionX = 0;
	public int _iPositionY = 0;

	public int _iVelocityX = 0;
	public int _iVelocityY = 0;
	
	//
	// Constructor
	//
	public Fish()
	{
		super(FishDesc.getInstance());
	}
	
	//
	// Set fish position
	//
	public final void setPosition(int x, int y)
	{
		_iPositionX = x;
		_iPositionY = y;
	}
	
	//
	// Set fish velocity
	//
	public final void setVelocity(int x, int y)
	{
		_iVelocityX = x;
		_iVelocityY = y;
	}
	
	//
	// Turn fish to left
	//
	public void turnLeft()
	{
		// turnLeft clears and turnRight sets the same bit, 0x2000. All other manipulation bits are
		// kept.
		setManipulation(getManipulation() & ~0x2000);
	}
	
	//
	// Turn fish to right
	//
	public void turnRight()
	{
		setManipulation(getManipulation() | 0x2000);
	}
	
	//
	// Increases size of the fish
	//
	public boolean grow()
	{
		// checks for maxed out size
		if(getActiveState() >= getStateCount() - 1)
			return false;
		
		// increases size
		setActiveState(getActiveState() + 1);
		return true;
	}
	
	//
	// Turns fish to face its horizontal velocity
	//
	public void validate_orientation()
	{
		// Zero horizontal velocity keeps the current facing.
		if(_iVelocityX > 0)
			turnRight();
		else if(_iVelocityX < 0)
			turnLeft();
	}
	
	//
	// Keeps fish inside its bounds
	//
	public Rect _rcBoundsRef = null;
	private static Rect _rcTmp = new Rect();
	public void checkBounds()
	{
		if(_rcBoundsRef == null)
			return;
		
		// _rcTmp is shared by all fish, so the lock stops one fish's bounds from being overwritten
		// by another's.
		synchronized(_rcTmp)
		{
			getActiveStateBounds(_iPositionX, _iPositionY, _rcTmp);
			
			// checks fish pos x
			if(_iPositionX < _rcBoundsRef.left)
				_iPositionX = _rcBoundsRef.right - 1;
			else if(_iPositionX >= _rcBoundsRef.right)
				_iPositionX = _rcBoundsRef.left;
			
			// checks fish pos y
			if(_iPositionY < _rcBoundsRef.top)
			{
				_iPositionY = _rcBoundsRef.top;
				_iVelocityY = - _iVelocityY;
			}
			else if(_iPositionY >= _rcBoundsRef.bottom - _rcTmp.getHeight())
			{
				// Vertically the fish bounces. With top 0, bottom 100 and height 20, y >= 80
				// becomes 79 and the vertical velocity flips.
				_iPositionY = _rcBoundsRef.bottom - 1 - _rcTmp.getHeight();
				_iVelocityY = - _iVelocityY;
			}
		}
	}
	
	//
	// Advances fish loop
	//
	public void updateAnimation()
	{
		super.updateAnimation();
		// Order: move, then face the direction of travel, then clamp. The stored position is
		// therefore inside the bounds before the next paint.
		setPosition(_iPositionX + _iVelocityX, _iPositionY + _iVelocityY);
		validate_orientation();
		checkBounds();
	}
}
