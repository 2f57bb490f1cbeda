/*
 * A full-screen canvas that forwards painting, visibility and key events to one active Scene held
 * in static fields. setScene hides the previous scene, clears _bVisible and requests a repaint.
 * The next paint sets _bVisible and calls the scene's _showNotify before its first _paint. Until
 * that paint, visibility and key events are dropped, so a scene gets no input before it has been
 * shown.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class CCanvas extends FullCanvas
{
	//
	// Constructor
	//
	public CCanvas()
	{
		_instance = this;
	}
	public static CCanvas _instance = null;

	//
	// Active scene
	//

	private static boolean _bVisible = false;
	private static Scene _scene = null;
	public static void setScene(Scene scene)
	{
		// Nothing happens before a canvas has been constructed, because the repaint below needs
		// _instance.
		if (_instance == null)
			return;
		if (_scene != null)
			_scene._hideNotify();
		_scene = scene;
		_bVisible = false;
		if (scene != null)
			_instance.repaint();
	}

//########################## [BEGIN DISPLAY] ############################

	//
	//  Display active scene
	//
	protected void paint(Graphics g)
	{
		if (_scene == null)
			return;
		if (!_bVisible)
		{
			_bVisible = true;
			_scene._showNotify();
		}
		_scene._paint(g);
	}

	//
	//  Canvas visibility handler
	//
	protected void showNotify()
	{
		if (_scene == null)
			return;
		if (!_bVisible)
			return;
		_scene._showNotify();
	}

	protected void hideNotify()
	{
		if (_scene == null)
			return;
		if (!_bVisible)
			return;
		_scene._hideNotify();
	}

	protected void keyPressed(int key_code)
	{
		if (_scene == null)
			return;
		if (!_bVisible)
			return;
		_scene._keyPressed(key_code);
	}

	protected void keyReleased(int key_code)
	{
		if (_scene == null)
			return;
		if (!_bVisible)
			return;
		_scene._keyReleased(key_code);
	}

	protected void keyRepeated(int key_code)
	{
		if (_scene == null)
			return;
		if (!_bVisible)
			return;
		_scene._keyRepeated(key_code);
	}

//########################## [END DISPLAY] ############################
}
