/*
 * Splash scene that draws the logo picture, then a thread started in the constructor spins until
 * the first _paint sets _bPainted. It then sets light 0 to level 100, waits 100 ms and opens the
 * main menu.
 */
import akim.IPicture;
import akim.Utils;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Graphics;

/**
 * Splash screen
 */
public class Logo extends Scene implements Runnable
{
		
	IPicture _picBackground= null;

	/**
	 * Volatile so that the spinning thread sees the write made by the painting thread.
	 */
	volatile boolean _bPainted= false;
		
	public Logo()
	{
		try
		{
			_picBackground= PicManager.getInstance().load(PicManager.ID_LOGO);
			new Thread( this ).start();
		}
		catch( final Exception e )
		{
			e.printStackTrace();
		}
	}
	
	
	public void run()
	{
		try
		{
			while( !_bPainted )
			{
				Thread.yield();
			}
		}
		catch( final Exception e )
		{
			e.printStackTrace();
		}

		DeviceControl.setLights( 0, 100 );
		try
		{
			Thread.sleep( 100 );
		}
		catch( final Exception e )
		{
			e.printStackTrace();
		}
		Midlet.execMainMenu(0);
	}

	
	public void _showNotify()
	{
	} // _showNotify()

	public void _paint( final Graphics g )
	{
		_picBackground.draw( g, 0, 0, Utils._rcScreen );
		_bPainted= true;
	} // _paint( final Graphics g )

} // public class Logo
