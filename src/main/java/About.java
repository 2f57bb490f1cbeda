/*
 * Shows the about screen as a lazily created singleton scene. The constructor loads the game
 * background once. _paint draws the background, the title, a MENU command label and centred credit
 * text. _keyPressed toggles sound on the star key and calls Midlet.execMainMenu with 5 on key code
 * -6.
 */
import akim.IPicture;
import akim.Utils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class About extends Scene
{
	//
	// Constructor
	//
	IPicture _picBackground = null;
	private About()
	{
		// The static reference is set before the picture load, so getInstance finds it even while
		// the constructor is still running.
		_instance = this;

		//
		//  Loads pictures
		//
		_picBackground = PicManager.getInstance().load(PicManager.ID_GAME_BACKGROUND);
	}

	//
	// Get scene instance
	//
	private static About _instance = null;
	public static About getInstance()
	{
		if (_instance == null)
			_instance = new About();
		return _instance;
	}

	//
	// Key event handler
	//
	public void _keyPressed(int key)
	{
		switch (key)
		{
		case Canvas.KEY_STAR :
			SndManager.getInstance().reverseEnabled();
			break;

		case -6 : // left soft key
			Midlet.execMainMenu(5);
			break;
		}
	}

//########################## [BEGIN DISPLAY] ############################

	//
	// Displays about screen
	//
	public void _paint(Graphics g)
	{
		_picBackground.draw(g, 0, 0, Utils._rcScreen);

		Utils.drawTitle("ABOUT", g);

		Utils.drawCmdL("MENU", g);

		g.setFont(Utils.fntMediumBold);
		// With a publisher there are four lines, at 35 and 20 pixels above the screen centre and
		// 20 and 35 below it; otherwise one line is drawn at the centre.
		if (Midlet._bHasPublisher)
		{
			Utils.drawText("(c) Developer:", g, Utils.CENTER_X, Utils.CENTER_Y - 35, 0, Utils.ALIGN_HCENTER | Utils.ALIGN_VCENTER, 0xB0B0FF);
			Utils.drawText("seabright.example", g, Utils.CENTER_X, Utils.CENTER_Y - 20, 0, Utils.ALIGN_HCENTER | Utils.ALIGN_VCENTER, 0xB0B0FF);
			Utils.drawText("(c) Publisher:", g, Utils.CENTER_X, Utils.CENTER_Y + 20, 0, Utils.ALIGN_HCENTER | Utils.ALIGN_VCENTER, 0xB0B0FF);
			Utils.drawText("harborlink.example", g, Utils.CENTER_X, Utils.CENTER_Y + 35, 0, Utils.ALIGN_HCENTER | Utils.ALIGN_VCENTER, 0xB0B0FF);
		}
		else
		{
			Utils.drawText("(c) by Seabright (TM)", g, Utils.CENTER_X, Utils.CENTER_Y, 0, Utils.ALIGN_HCENTER | Utils.ALIGN_VCENTER, 0xB0B0FF);
		}
	}

//########################## [END DISPLAY] ############################
}
