/*
 * Collects a player name after a game ends, either through an on-screen 7 by 4 letter grid driven
 * by the direction keys and fire, or by multi-tap entry on the digit keys. The typed text lives in
 * _value; it is restored from its own record store when the scene is shown and written back when
 * it is hidden. A multi-tap letter stays pending in _iKeyIndex and _iKeyOffset until another digit
 * is pressed or _paint sees a 500 ms pause. Completing passes the name to HighScores.addPlayer and
 * drops the singleton.
 */
import akim.IPicture;
import akim.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/* ========================================================================== */
/* enter the player name in game menu */

public final class InputName extends Scene
{
	private final static String STORE_NAME = "InputName";
	/**
	 * Symbols are laid out row by row in a 7-column, 4-row grid, read at x + y * 7, so cell (6,3)
	 * is index 27, the '<' that acts as backspace.
	 */
	private final static String _SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ <";

	private final IPicture _picBackground;
	private final IPicture _picInputBar;

	private boolean _bPaused = true;

	private int _iCurX = 0, _iCurY = 0;

	private final int PANEL_LEFT;
	private final int PANEL_TOP;
	private final int DISPLAY_LEFT;
	private final int DISPLAY_TOP;
	private final int KEYB_LEFT;
	private final int KEYB_TOP;

	private final StringBuffer _value = new StringBuffer("");
	private final int _max_value_length;

	private static InputName _instance = null;

	public String _message = null;

	/**
	 * Letters per phone digit, indexed by key minus '0'. Digit 1 has none, so it only commits a
	 * pending letter; digit 0 has a single space that is appended at once.
	 */
	private static final String[] _key_chars = { " ", "", "ABC", "DEF", "GHI",
			"JKL", "MNO", "PQRS", "TUV", "WXYZ" };

	/**
	 * -1 means no pending letter; otherwise it is the digit being cycled, and _iKeyOffset picks
	 * its current letter.
	 */
	private int _iKeyIndex = -1;
	private int _iKeyOffset = -1;

	private long _lLastKeyPressed = Long.MIN_VALUE;

	public static InputName getInstance()
	{

		if (_instance == null)
		{
			_instance = new InputName();
		}
		return _instance;
	} // public static InputName getInstance()

	private InputName()
	{
		_value.setLength(0);
		_max_value_length = 10;

		SndManager.getInstance().load(SndManager.ID_INPUT_CLEAR);
		SndManager.getInstance().load(SndManager.ID_INPUT_CHANGE);
		SndManager.getInstance().load(SndManager.ID_INPUT_CANT_SELECT);
		SndManager.getInstance().load(SndManager.ID_INPUT_FIRE);
		SndManager.getInstance().load(SndManager.ID_INPUT_COMPLETED);

		_picBackground = PicManager.getInstance().load(
				PicManager.ID_GAME_BACKGROUND);

		// get the input bar graphics

		_picInputBar = PicManager.getInstance().load(PicManager.ID_INPUTBAR);

		// Centres the input bar on screen; the text display and grid origins below are fixed
		// offsets from its top-left corner.
		PANEL_LEFT = (Utils._rcScreen.getWidth() - _picInputBar.getWidth()) / 2;
		PANEL_TOP = (Utils._rcScreen.getHeight() - _picInputBar.getHeight()) / 2;

		DISPLAY_LEFT = PANEL_LEFT + 16;
		DISPLAY_TOP = PANEL_TOP + 29;

		KEYB_LEFT = PANEL_LEFT + 27;
		KEYB_TOP = PANEL_TOP + 57;
	}

	public final void _showNotify()
	{
		_bPaused = false;
		load_data();
	}

	public final void _hideNotify()
	{
		_bPaused = true;
		save_data();
	}

	private void load_data()
	{
		_value.setLength(0);
		RecordStore rs = null;
		try
		{
			// Opened without the create flag, so on a first run this throws, the catch prints it
			// and the name stays empty.
			rs = RecordStore.openRecordStore(STORE_NAME, false);
			ByteArrayInputStream bais = new ByteArrayInputStream(rs
					.getRecord(1));
			DataInputStream dis = new DataInputStream(bais);
			_value.append(dis.readUTF());
			rs.closeRecordStore();
		} catch (Exception ex)
		{
			ex.printStackTrace();
			Utils.closeRS(rs);
		}
	}

	private void save_data()
	{
		RecordStore rs = null;
		try
		{
			try
			{
				// Deleting and recreating the store makes the single record id 1, which load_data
				// reads; if no store exists yet, the inner catch lets saving continue.
				RecordStore.deleteRecordStore(STORE_NAME);
			} catch (RecordStoreException ex)
			{
				ex.printStackTrace();
			}

			rs = RecordStore.openRecordStore(STORE_NAME, true);
			// 4 + 10 * 2 gives a 24-byte initial capacity; the stream grows if the name needs
			// more.
			ByteArrayOutputStream baos = new ByteArrayOutputStream(
					4 + _max_value_length * 2);
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeUTF(_value.toString());
			rs.addRecord(baos.toByteArray(), 0, baos.size());
			rs.closeRecordStore();
		} catch (Exception ex)
		{
			ex.printStackTrace();
			Utils.closeRS(rs);
		}
	}

	public final void _keyPressed(int _key)
	{

		// Moves the grid cursor with wraparound, x in 0..6 and y in 0..3; for example, right at x
		// = 6 returns to 0.
		switch (_key)
		{
		case -4: // right
			SndManager.getInstance().playFX(SndManager.ID_INPUT_CHANGE);

			if (_iCurX == 6)
				_iCurX = 0;
			else
				_iCurX++;
			break;

		case -3: // left
			SndManager.getInstance().playFX(SndManager.ID_INPUT_CHANGE);

			if (_iCurX <= 0)
				_iCurX = 6;
			else
				_iCurX--;
			break;

		case -2: // down
			SndManager.getInstance().playFX(SndManager.ID_INPUT_CHANGE);

			if (_iCurY == 3)
				_iCurY = 0;
			else
				_iCurY++;
			break;

		case -1: // up
			SndManager.getInstance().playFX(SndManager.ID_INPUT_CHANGE);

			if (_iCurY <= 0)
				_iCurY = 3;
			else
				_iCurY--;
			break;

		} // switch( _key )

		switch (_key)
		{
		case -5: // fire
			doSelect();
			break;

		case -6: // left soft key
			doComplete();
			break;

		case -7: // right soft key
			doClear();
			break;

		case -8: // clear / backspace
			if (_value.length() > 0)
				_value.deleteCharAt(_value.length() - 1);
			break;

		case Canvas.KEY_STAR:
			SndManager.getInstance().reverseEnabled();
			break;
		} // switch

		// Digits are ignored once the name is full. A different digit first commits the pending
		// letter; the same digit advances the offset, so pressing '2' twice shows 'B', and on '7'
		// (PQRS) offset 3 wraps to 0.
		if (_value.length() < _max_value_length && _key >= '0' && _key <= '9')
		{
			if (_iKeyIndex != _key - '0')
				doKeyAccept();
			if (_iKeyIndex == -1)
			{
				int i = _key - '0';
				int iLen = _key_chars[i].length();
				if (iLen > 0)
				{
					_iKeyIndex = i;
					_iKeyOffset = 0;
					if (iLen == 1)
						doKeyAccept();
				} else
					doKeyAccept();
			} else
			{
				int iLen = _key_chars[_iKeyIndex].length();
				if (iLen > 0)
				{
					if (_iKeyOffset == iLen - 1)
						_iKeyOffset = 0;
					else
						_iKeyOffset++;
				} // not a blank key
			} // if( _iKeyIndex == -1 )

			_lLastKeyPressed = System.currentTimeMillis();
		} // if
	} // public final void _keyPressed( int _key )

	private void doKeyAccept()
	{
		// The index is cleared even when the name is full, so a letter over the limit is dropped.
		if (_iKeyIndex != -1)
		{
			if (_value.length() < _max_value_length)
				_value.append(_key_chars[_iKeyIndex].charAt(_iKeyOffset));
			_iKeyIndex = -1;
		}
	}

	// a repeated key acts like a new key press
	public final void _keyRepeated(int _key)
	{
		_keyPressed(_key);
	}

	private void doSelect()
	{
		SndManager.getInstance().playFX(SndManager.ID_INPUT_FIRE);

		// Cell (6,3) deletes the last character; any other cell appends its symbol, for example
		// (2,1) gives index 9, 'J'.
		if (_iCurX == 6 && _iCurY == 3)
		{
			if (_value.length() > 0)
			{
				_value.deleteCharAt(_value.length() - 1);
			} else
			{
				SndManager.getInstance()
						.playFX(SndManager.ID_INPUT_CANT_SELECT);
			}
		} else
		{
			if (_value.length() < _max_value_length)
			{
				_value.append(_SYMBOLS.charAt(_iCurX + (_iCurY * 7)));
			} else
			{
				SndManager.getInstance()
						.playFX(SndManager.ID_INPUT_CANT_SELECT);
			}
		}
	}

	private void doClear()
	{
		SndManager.getInstance().playFX(SndManager.ID_INPUT_CLEAR);

		_value.setLength(0);
	}

	private void doComplete()
	{
		SndManager.getInstance().playFX(SndManager.ID_INPUT_COMPLETED);

		HighScores.getInstance().addPlayer(_value.toString());

		// The next getInstance builds a new scene, which reloads its sounds and pictures and reads
		// the saved name again.
		_instance = null;
	}

	/**
	 * Scratch buffer refilled on each paint to show the committed text plus the pending letter
	 * without changing _value.
	 */
	final StringBuffer value = new StringBuffer();

	public final void _paint(final Graphics g)
	{

		if (_bPaused)
			return;

		_picBackground.draw(g, 0, 0, Utils._rcScreen);
		_picInputBar.draw(g, PANEL_LEFT, PANEL_TOP, Utils._rcScreen);

		Utils.resetClip(g);
		Utils.drawTitle("GAME OVER", g);

		if (_message != null)
		{
			g.setFont(Utils.fntSmall);
			Utils.drawText(_message, g, Utils._rcScreen.right / 2, 25, 0,
					Utils.ALIGN_HCENTER, 0xffffff);
		}

		g.setFont(Utils.fntMediumBold);
		Utils.drawText("Player name", g, Utils._rcScreen.right / 2, 50, 0,
				Utils.ALIGN_HCENTER, 0xffffff);

		g.setFont(Utils.fntSmallBold);

		// Pending letters are committed here only, so the timeout takes effect only while frames
		// are painted.
		if (_iKeyIndex != -1
				&& (System.currentTimeMillis() - _lLastKeyPressed) > 500)
			doKeyAccept();

		value.setLength(0);
		value.append(_value);
		if (_iKeyIndex != -1)
			value.append(_key_chars[_iKeyIndex].charAt(_iKeyOffset));

		Utils.drawText(value.toString(), g, DISPLAY_LEFT, DISPLAY_TOP, 0, 0,
				0xffffff);

		int index = 0;
		for (int iY = 0; iY < 4; iY++)
		{
			for (int iX = 0; iX < 7; iX++)
			{
				String caption = _SYMBOLS.substring(index, index + 1);
				index++;
				Utils.drawText(caption, g, KEYB_LEFT + iX * 20, KEYB_TOP + iY
						* 16, 0, Utils.ALIGN_HCENTER | Utils.ALIGN_VCENTER, 0xffffff);
			}
		}
		// The dash is drawn 3 pixels right of the '<' cell (6 * 20 = 120, 3 * 16 = 48).
		Utils.drawText("-", g, KEYB_LEFT + 120 + 3, KEYB_TOP + 48, 0,
				Utils.ALIGN_HCENTER | Utils.ALIGN_VCENTER, 0xffffff);

		int cx = KEYB_LEFT + _iCurX * 20;
		// Box around the selected cell, raised 2 pixels; the black copy one pixel down and right
		// forms a shadow.
		int cy = KEYB_TOP + _iCurY * 16 - 2;

		g.setColor(0x000000);
		g.drawRoundRect(cx + 1 - 7, cy + 1 - 7, 13, 14, 4, 4);

		g.setColor(0xffffff);
		g.drawRoundRect(cx - 7, cy - 7, 13, 14, 4, 4);

		Utils.drawCmdL("DONE", g);
		Utils.drawCmdR("CLEAR", g);

		// Requesting a repaint at the end of each paint keeps frames coming, which drives the
		// multi-tap timeout.
		repaint();
	} // paint()

}
