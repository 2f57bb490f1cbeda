/*
 * A singleton description with one state whose frames are the digit pictures, plus drawNumber,
 * which draws an integer centred horizontally on a given x position.
 */
import akim.GraphicDesc;
import akim.IPicture;
import akim.Rect;
import akim.Utils;

import javax.microedition.lcdui.Graphics;

public class DigitDesc extends GraphicDesc
{
	//
	// Constructor
	//
	public DigitDesc()
	{
		_instance = this;
		init();
	}

	//
	// Get instance
	//
	private static DigitDesc _instance = null;
	public static DigitDesc getInstance()
	{
		if (_instance == null)
			_instance = new DigitDesc();
		return _instance;
	}


	//
	// Pre-Load pictures
	//
	public void init()
	{
		//  Creates objects
		IPicture[] arrRef = new IPicture[PicManager.ID_GAME_DIGITS.length];
		int[] arrStateRef = new int[PicManager.ID_GAME_DIGITS.length];
		long[] arrStateDurRef = new long[PicManager.ID_GAME_DIGITS.length];

		for (int i = 0; i < PicManager.ID_GAME_DIGITS.length; ++i)
		{
			arrRef[i] = PicManager.getInstance().load(PicManager.ID_GAME_DIGITS[i]);

			// Frame i uses picture i, so drawNumber can use a digit's value directly as its frame
			// index.
			arrStateRef[i] = i;
			arrStateDurRef[i] = 100;

			Utils._iLoadingCounter++;
		}
		addState(arrRef, arrStateRef, arrStateDurRef);
	}

	public void drawNumber(Graphics g, int posx, int posy, int number, Rect rcClip)
	{
		// The sign is dropped, so -42 draws the same digits as 42.
		String number_string = "" + Math.abs(number);
		int draw_x = 0;
		
		State refState = getState(0);
		
		// calculates central offset
		for(int i = 0; i < number_string.length(); i++)
		{
			// Subtracting '0' turns a character into its digit value, which then selects the
			// frame.
			int digit = number_string.charAt(i) - '0';
			draw_x += refState._picsRef[refState._framesRef[digit]].getWidth();
		}
		// Starting at minus half of the total width centres the digits on posx; for example, two
		// digits 10 pixels wide give a total of 20 and a start at posx - 10.
		draw_x = - draw_x / 2;
		
		
		// draws number
		for(int i = 0; i < number_string.length(); i++)
		{
			int digit = number_string.charAt(i) - '0';
			IPicture refPic = refState._picsRef[refState._framesRef[digit]];
			refPic.draw(g, draw_x + posx, posy, rcClip);
			draw_x += refPic.getWidth();
		}
	}
}
