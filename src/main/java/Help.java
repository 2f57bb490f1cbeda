/*
 * A scrollable help scene, created lazily as a singleton. It draws control key names, the sound
 * hotkey and a description of each bonus over the game background, inside a clipped client
 * rectangle. Up and down game actions set a scroll velocity on press and clear it on release. Each
 * _paint draws the text shifted up by _iOffsetY, then moves the offset by the velocity, clamped to
 * 0–240, so a held key scrolls 14 pixels per paint. Other keys toggle sound on star, or call the
 * main menu with 4 on key code -6.
 */
import akim.GraphicImpl;
import akim.IPicture;
import akim.Rect;
import akim.Utils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Help extends Scene 
{
	//
	// Constructor
	//
	IPicture _picBackground = null;
	/**
	 * Built once from Utils._rcScreen with offsets 1, 28, -2 and -22. _paint shrinks it by 5 on
	 * each side while drawing and grows it back at the end, so between paints it holds the
	 * unshrunk area.
	 */
	private Rect _rcClient = new Rect(
			Utils._rcScreen.left + 1, Utils._rcScreen.top + 28, Utils._rcScreen.right - 2, Utils._rcScreen.bottom - 22);
	/**
	 * Draws the bonus icons through BonusDesc, whose state i is picture ID_BONUS[i]; the help text
	 * uses states 0 to 5.
	 */
	private GraphicImpl _bonus = new GraphicImpl(BonusDesc.getInstance());
	private Help()
	{
		_instance = this;

		//
		//  Loads pictures
		//
		_picBackground = PicManager.getInstance().load(PicManager.ID_GAME_BACKGROUND);
	}
	
	//
	// Gets instance
	//
	private static Help _instance = null;
	public static Help getInstance()
	{
		if (_instance == null)
		{
			_instance = new Help();
		}
		return _instance;		
	}

	//
	// Key pressed handler
	//
	public void _keyPressed(int key)
	{
		boolean process_key = true;
		
		// Game actions are checked first: UP and DOWN set the scroll velocity and return, so a key
		// mapped to either one never reaches the raw-key switch below.
		switch(Utils.getGameAction(key, CCanvas._instance))
		{
		case Canvas.UP:
			_iVelocityY = - VELOCITY_Y;
			break;
			
		case Canvas.DOWN:
			_iVelocityY = + VELOCITY_Y;
			break;
			
		default:
			process_key = false;
			break; //continue			
		}
		
		if(process_key)
			return;
		
		switch (key)
		{
		case Canvas.KEY_STAR :
			Settings.getInstance().reverseSound();
			break;

		case -6 : // left soft key
			Midlet.execMainMenu(4);
			break;
		}
	}
	
	//
	// Key release handler
	//
	public void _keyReleased(int key)
	{		
		// Releasing either direction stops scrolling; the offset keeps whatever value it had
		// reached.
		switch(Utils.getGameAction(key, CCanvas._instance))
		{
		case Canvas.UP:
			_iVelocityY = 0;
			break;
			
		case Canvas.DOWN:
			_iVelocityY = 0;
			break;
			
		default:
			break; //continue			
		}
	}
	
//########################## [BEGIN DISPLAY] ############################

	//
	// Displays help screen
	//
	private int _iOffsetY = 0;
	/**
	 * Signed pixels added to _iOffsetY on each paint; only -VELOCITY_Y, +VELOCITY_Y or 0 are ever
	 * assigned.
	 */
	private int _iVelocityY = 0;
	private static int MIN_OFFSET_Y = 0;
	/**
	 * The upper scroll limit, so the text can shift up by at most 240 pixels.
	 */
	private static int MAX_OFFSET_Y = 240;
	private static int VELOCITY_Y = 14;
	
	public void _paint(Graphics g)
	{
		try
		{	
			_picBackground.draw(g, 0, 0, Utils._rcScreen);
	
			Utils.drawTitle("HELP", g);
	
			Utils.drawCmdL("MENU", g);
			
			// prepares client
			_rcClient.inflate(- 5, - 5);
			
			// things needing description
			// - controls
			// - hotkeys
			// - bonuses
			
			// clips to client area
			Utils.setClip(g, _rcClient);
			
			int posx = _rcClient.left;
			// Starts 5 pixels below the shrunk client top and moves up by the scroll offset; lines
			// pushed above the client are cut off by the clip.
			int posy = - _iOffsetY + _rcClient.top + 5;
			
			// draws controls title
			g.setFont(Utils.fntSmallBold);
			Utils.drawText("CONTROLS",
					g, Utils.CENTER_X, posy, 0, Utils.ALIGN_HCENTER, 0xB0B0FF);
			// Each line moves posy down by the font height plus a gap: 3 after a section title, 2
			// within an entry, 7 between bonus entries and 10 between sections.
			posy += g.getFont().getHeight() + 3;
			
			// draws control hints
			g.setFont(Utils.fntSmall);
			Utils.drawText("  LEFT - navigation key left, " + CCanvas._instance.getKeyName(Utils.KEY_LEFT), g, posx, posy, 0, 0, 0xB0B0FF);
			posy += g.getFont().getHeight() + 2;
			
			Utils.drawText(" RIGHT - navigation key right, " + CCanvas._instance.getKeyName(Utils.KEY_RIGHT), g, posx, posy, 0, 0, 0xB0B0FF);
			posy += g.getFont().getHeight() + 2;
			
			Utils.drawText("    UP - navigation key up, " + CCanvas._instance.getKeyName(Utils.KEY_UP), g, posx, posy, 0, 0, 0xB0B0FF);
			posy += g.getFont().getHeight() + 2;
			
			Utils.drawText("DOWN - navigation key down, " + CCanvas._instance.getKeyName(Utils.KEY_DOWN), g, posx, posy, 0, 0, 0xB0B0FF);
			posy += g.getFont().getHeight() + 10;
			
			// draws hotkeys hints
			g.setFont(Utils.fntSmallBold);
			Utils.drawText("HOT KEYS",
					g, Utils.CENTER_X, posy, 0, Utils.ALIGN_HCENTER, 0xB0B0FF);
			posy += g.getFont().getHeight() + 3;
			
			g.setFont(Utils.fntSmall);
			Utils.drawText("SOUND ON/OFF - *", g, posx, posy, 0, 0, 0xB0B0FF);
			posy += g.getFont().getHeight() + 10;
			
			// draws bonus hints
			g.setFont(Utils.fntSmallBold);
			Utils.drawText("BONUSES",
					g, Utils.CENTER_X, posy, 0, Utils.ALIGN_HCENTER, 0xB0B0FF);
			posy += g.getFont().getHeight() + 3;
			
			g.setFont(Utils.fntSmall);
			int state_index = 0;
			// Bonus state 0 is the life bonus; it shows no time limit, so it reads nothing from
			// Game._max_bonus_times.
			_bonus.draw(state_index, 0, g, posx, posy, _rcClient);
			
			// re-applies client clip
			Utils.setClip(g, _rcClient);
			
			// The text starts 5 pixels to the right of the icon, using that state's width.
			Utils.drawText("LIFE", 
					g, posx + _bonus.getStateWidth(state_index) + 5, posy, 0, 0, 0xB0B0FF);
			posy += g.getFont().getHeight() + 2;
			
			Utils.drawText("adds one life for your shark", 
					g, posx + _bonus.getStateWidth(state_index) + 5, posy, 0, 0, 0xB0B0FF);
			posy += g.getFont().getHeight() + 7;
			// - - - - - - - -
			
			state_index = 1;
			_bonus.draw(state_index, 0, g, posx, posy, _rcClient);
			
			// re-applies client clip
			Utils.setClip(g, _rcClient);
			
			// The timed bonuses are states 1 to 4 and read their limits at state_index - 1, so
			// TURBO uses entry 0 and FREEZE uses entry 3.
			Utils.drawText("TURBO time limit: " + Game._max_bonus_times[state_index - 1] + " sec", 
					g, posx + _bonus.getStateWidth(state_index) + 5, posy, 0, 0, 0xB0B0FF);
			posy += g.getFont().getHeight() + 2;
			
			Utils.drawText("shark has no inertia", 
					g, posx + _bonus.getStateWidth(state_index) + 5, posy, 0, 0, 0xB0B0FF);
			posy += g.getFont().getHeight() + 7;
			// - - - - - - - -
			
			state_index = 2;
			_bonus.draw(state_index, 0, g, posx, posy, _rcClient);
			
			// re-applies client clip
			Utils.setClip(g, _rcClient);

			Utils.drawText("PIRANHA time limit: " + Game._max_bonus_times[state_index - 1] + " sec", 
					g, posx + _bonus.getStateWidth(state_index) + 5, posy, 0, 0, 0xB0B0FF);
			posy += g.getFont().getHeight() + 2;
			
			Utils.drawText("you can eat any larger fish", 
					g, posx + _bonus.getStateWidth(state_index) + 5, posy, 0, 0, 0xB0B0FF);
			posy += g.getFont().getHeight() + 7;
			// - - - - - - - -
			
			state_index = 3;
			_bonus.draw(state_index, 0, g, posx, posy, _rcClient);
			
			// re-applies client clip
			Utils.setClip(g, _rcClient);

			Utils.drawText("LOCK time limit: " + Game._max_bonus_times[state_index - 1] + " sec", 
					g, posx + _bonus.getStateWidth(state_index) + 5, posy, 0, 0, 0xB0B0FF);
			posy += g.getFont().getHeight() + 2;
			
			Utils.drawText("you can't move your shark", 
					g, posx + _bonus.getStateWidth(state_index) + 5, posy, 0, 0, 0xB0B0FF);
			posy += g.getFont().getHeight() + 7;
			// - - - - - - - -
			
			state_index = 4;
			_bonus.draw(state_index, 0, g, posx, posy, _rcClient);
			
			// re-applies client clip
			Utils.setClip(g, _rcClient);

			Utils.drawText("FREEZE time limit: " + Game._max_bonus_times[state_index - 1] + " sec", 
					g, posx + _bonus.getStateWidth(state_index) + 5, posy, 0, 0, 0xB0B0FF);
			posy += g.getFont().getHeight() + 2;
			
			Utils.drawText("all fish will stop", 
					g, posx + _bonus.getStateWidth(state_index) + 5, posy, 0, 0, 0xB0B0FF);
			posy += g.getFont().getHeight() + 7;
			// - - - - - - - -
			
			state_index = 5;
			_bonus.draw(state_index, 0, g, posx, posy, _rcClient);
			
			// re-applies client clip
			Utils.setClip(g, _rcClient);

			Utils.drawText("RANDOMIZE   ", 
					g, posx + _bonus.getStateWidth(state_index) + 5, posy, 0, 0, 0xB0B0FF);
			posy += g.getFont().getHeight() + 2;
			
			Utils.drawText("any bonus or score increase", 
					g, posx + _bonus.getStateWidth(state_index) + 5, posy, 0, 0, 0xB0B0FF);
			posy += g.getFont().getHeight() + 7;
			
			// finishes client
			_rcClient.inflate(5, 5);
			
			// The clamp runs after drawing, so the new offset applies to the next paint; for
			// example, offset 235 with velocity 14 gives min(240, 249) = 240, and offset 7 with
			// velocity -14 gives max(0, -7) = 0.
			_iOffsetY = Math.max(MIN_OFFSET_Y, Math.min(MAX_OFFSET_Y, _iOffsetY + _iVelocityY));
		}
		catch(Exception e)
		{
			// Exceptions during drawing are printed and not rethrown, so the repaint below still
			// runs.
			e.printStackTrace();
		}
		
		// repaints
		repaint();
	}

//########################## [END DISPLAY] ############################
}
