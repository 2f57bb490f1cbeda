/*
 * A sprite with a position, a velocity held within a maximum per axis, and braking that decays the
 * velocity toward zero, plus a background offset that wraps horizontally. updateAnimation runs
 * each frame: it advances the animation, brakes at most once per 100 ms, moves the sprite, and
 * scrolls the background by a third of the horizontal speed. It then calls checkBounds, which
 * wraps the sprite horizontally and clamps it vertically with a halved bounce. grow steps through
 * the descriptor's states, and turning sets or clears one manipulation bit.
 */
import akim.GraphicImpl;
import akim.Rect;

public final class Shark extends GraphicImpl {
	public int _iBkgPositionX = 0; // horizontal position of bkg in graphic pixels
	public int _iBkgWidth = 0; // width of bkg in graphic pixels
	public int _iPositionX = 0;
	public int _iPositionY = 0;
	public int _iVelocityX = 0;
	public int _iVelocityY = 0;
	public int _iMaxVelocityX = 0;
	public int _iMaxVelocityY = 0;
	public int _iBrakingX = 0;
	public int _iBrakingY = 0;
	/**
	 * Long.MIN_VALUE means no braking tick yet, so the first frame brakes at once.
	 */
	private long _lLastBrakingTime = Long.MIN_VALUE;
	/**
	 * Optional; when null, checkBounds only wraps the background offset.
	 */
	public Rect _rcBoundsRef = null;

	public Shark() throws IllegalArgumentException {
		super(SharkDesc.getInstance());
	}

	public final void setPosition(int iX, int iY) {
		_iPositionX = iX;
		_iPositionY = iY;
	}

	public final void setVelocity(int iX, int iY) {
		_iVelocityX = iX;
		_iVelocityY = iY;
		fixVelocity();
	}

	public final void setMaxVelocity(int iX, int iY) {
		// Negative maxima become 0, so the range -max..max is never empty.
		_iMaxVelocityX = Math.max(0, iX);
		_iMaxVelocityY = Math.max(0, iY);
		fixVelocity();
	}

	public final void setBraking(int iXnew, int iYnew) {
		_iBrakingX = iXnew;
		_iBrakingY = iYnew;
	}

	/**
	 * For example, with a maximum of 4 a velocity of -7 becomes -4.
	 */
	public final void fixVelocity() {
		if (_iVelocityX < -_iMaxVelocityX)
			_iVelocityX = -_iMaxVelocityX;
		else if (_iVelocityX > _iMaxVelocityX)
			_iVelocityX = _iMaxVelocityX;
		if (_iVelocityY < -_iMaxVelocityY)
			_iVelocityY = -_iMaxVelocityY;
		else if (_iVelocityY > _iMaxVelocityY)
			_iVelocityY = _iMaxVelocityY;
	}

	/**
	 * At the last state it changes nothing and returns false; otherwise it moves to the next state
	 * and returns true.
	 */
	public final boolean grow() {
		if (getActiveState() >= getStateCount() - 1){
			return false;
		}
		setActiveState(getActiveState() + 1);
		return true;
	}

	public final void turnLeft() { // turn left is no transformation
		setManipulation(getManipulation() & ~0x2000);
	}

	public final void turnRight() { // turn right is flip around steady axis x
		setManipulation(getManipulation() | 0x2000);
	}

	/**
	 * One scratch rect is shared by all sharks, so its use is synchronized.
	 */
	private static Rect _rcTmp = new Rect();
	public final void checkBounds() {
		if (_rcBoundsRef != null) {
			synchronized (_rcTmp) {
				// With no states the rect is reset, halfHeight is 0 and the vertical clamp uses
				// the bare position.
				if (getStateCount() > 0){
					getActiveStateBounds(_iPositionX, _iPositionY, _rcTmp);
				} else{
					_rcTmp.reset();
				}
				// sprite across vertical boundaries
				if (_iPositionX < _rcBoundsRef.left)
					_iPositionX = _rcBoundsRef.right - 1;
				else if (_iPositionX >= _rcBoundsRef.right)
					_iPositionX = _rcBoundsRef.left;
				// sprite across horizontal boundaries
				int halfHeight = _rcTmp.getHeight() / 2;
				// For example, with top 0 and a sprite 20 high, halfHeight is 10, so y 4 becomes
				// 10 and a velocity of -6 becomes 3.
				if (_iPositionY < _rcBoundsRef.top + halfHeight) { // near top
					// boundary
					_iPositionY = _rcBoundsRef.top + halfHeight;
					// Integer division truncates, so a velocity of 1 or -1 stops dead after a
					// bounce.
					_iVelocityY = -_iVelocityY / 2;
				} else if (_iPositionY >= _rcBoundsRef.bottom - halfHeight) {
					// near bottom boundary
					_iPositionY = _rcBoundsRef.bottom - 1 - halfHeight;
					_iVelocityY = -_iVelocityY / 2;
				}
			}
		}
		// background bounds, horizontal only
		if (_iBkgPositionX < 0){
			// One add or subtract per call; for example, with width 240 an offset of -5 becomes
			// 235.
			_iBkgPositionX += _iBkgWidth;
		} else if (_iBkgPositionX >= _iBkgWidth){
			_iBkgPositionX -= _iBkgWidth;
		}
	}

	public final void updateAnimation() {
		super.updateAnimation();
		// compute braking velocity
		if (_lLastBrakingTime == Long.MIN_VALUE || 
				System.currentTimeMillis() - _lLastBrakingTime > 100) {
			// Braking shrinks the speed without crossing zero and clears itself once stopped; for
			// example, velocity 5 with braking 2 goes 3, 1, 0 over three ticks.
			if (_iBrakingX > 0) {
				if (_iVelocityX > 0)
					_iVelocityX = Math.max(0, _iVelocityX - _iBrakingX);
				else if (_iVelocityX < 0)
					_iVelocityX = Math.min(0, _iVelocityX + _iBrakingX);
				if (_iVelocityX == 0) {
					_iBrakingX = 0;
				}
			}
			if (_iBrakingY > 0) {
				if (_iVelocityY > 0)
					_iVelocityY = Math.max(0, _iVelocityY - _iBrakingY);
				else if (_iVelocityY < 0)
					_iVelocityY = Math.min(0, _iVelocityY + _iBrakingY);
				if (_iVelocityY == 0) {
					_iBrakingY = 0;
				}
			}
			_lLastBrakingTime = System.currentTimeMillis();
		}
		// compute new position
		setPosition(_iPositionX + _iVelocityX, _iPositionY + _iVelocityY);
		// The background moves against the sprite at a third of its speed; speeds from -2 to 2 do
		// not scroll it.
		_iBkgPositionX -= _iVelocityX / 3;
		checkBounds();
	}
}
