import akim.IPicture;
import akim.Rect;
import akim.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Class to hold the high scores
 */
public class HighScores extends Scene
{

	/**
	 * load and save both handle exactly MAX_POSITIONS name/score pairs, so the stored record
	 * layout depends on this value.
	 */
	private static int MAX_POSITIONS= 10;
	/**
	 * Static, so the table outlives the instance. It is kept sorted highest first, which makes the
	 * last entry the lowest score.
	 */
	private static String[] _names= new String[MAX_POSITIONS];
	private static int[]		_scores= new int[MAX_POSITIONS];

	IPicture _picBackground= null;

	private boolean	_bPaused= true;
	private int	_iActiveIndex= -1;
	private int	_iActiveScores= 0;

	private Rect	_rcTmp= new Rect();
	private boolean _bFullRepaint= true;

	private final String STORE_NAME= "HighScores";

	private final int FH = Utils.fntSmallBold.getHeight();
	
	private static HighScores _instance= null;

	private int _icounter= 0;
	
	public static HighScores getInstance()
	{
		if( _instance == null )
		{
			_instance= new HighScores();
		} // if( _instance == null )
		return _instance;
	} // public static HighScores getInstance()

	private HighScores()
	{
		_instance= this;
		System.gc();
		for (int i = 0; i < MAX_POSITIONS; i++)
		{
			_names[i]= "";
			_scores[i]= 0;		
		}
		_picBackground= PicManager.getInstance().load(PicManager.ID_GAME_BACKGROUND);
	} // HighScores()

	/*
	 * loading data from RecordStore
	 */
	public void load()
	{
		RecordStore rs= null;
		try
		{
			// Without a store the arrays keep their current values, which are empty names and zero
			// scores on first use.
			if (Utils.hasRS(STORE_NAME))
			{
				rs= RecordStore.openRecordStore(STORE_NAME, false);
				ByteArrayInputStream bais = new ByteArrayInputStream(
						rs.getRecord(1));
				DataInputStream dis = new DataInputStream(bais);
				for (int i = 0; i < MAX_POSITIONS; i++)
				{
					_names[i]= dis.readUTF();
					_scores[i]= dis.readInt();
				}
				rs.closeRecordStore();
			} // if (Utils.hasRS(STORE_NAME))
		} catch (Exception ex)
		{
			ex.printStackTrace();
			// Entries read before a failure stay overwritten; the rest keep their previous values.
			Utils.closeRS(rs);
		}
	} // public void load()

	/*
	 * method for saving data into RecordStore
	 */
	public void save()
	{
		RecordStore rs = null;
		try
		{
			try
			{
				// The store is deleted and recreated so the table is always record 1, the one load
				// reads.
				if (Utils.hasRS(STORE_NAME))
					RecordStore.deleteRecordStore(STORE_NAME);
			} catch (RecordStoreException ex)
			{
				ex.printStackTrace();
			}

			rs = RecordStore.openRecordStore(STORE_NAME, true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream(200);
			DataOutputStream dos = new DataOutputStream(baos);
			for (int i = 0; i < MAX_POSITIONS; i++)
			{
				dos.writeUTF(_names[i]);
				dos.writeInt(_scores[i]);
			}
			rs.addRecord(baos.toByteArray(), 0, baos.size());
			rs.closeRecordStore();
		} catch (Exception ex)
		{
			ex.printStackTrace();
			Utils.closeRS(rs);
		}
	} // public void save()

	/**
	 * a new player can be added to the high scores only if new high
	 * score > minimal high score
	 * 
	 * @param iScore new high score
	 * @return boolean true if the score made it into the table
	 */
	public boolean tryAdd( final int iScore )
	{
		boolean res= false;

		// Reload so the comparison uses the stored table.
		load();

		_iActiveIndex= -1;
		// Since the table is sorted, beating the last entry is enough. An equal score does not
		// qualify, and against an all-zero table any positive score does.
		if( iScore > _scores[MAX_POSITIONS - 1] )
		{
			_iActiveScores= iScore;
			InputName.getInstance()._message= "your score is " + iScore;
			CCanvas.setScene( InputName.getInstance() );
			res= true;
		} // if
		return res;
	} // public boolean tryAdd( final int iScore )

	/**
	 * add a new player to the high scores
	 * 
	 * @param sName String new player's name
	 */
	public void addPlayer( final String sName )
	{
		// Takes the first position with a strictly lower score, so ties keep the older entry
		// above. For example, 50,40,40,10 and a new 40 gives index 3.
		for( int i= 0; i < MAX_POSITIONS; i++ )
		{
			if( _iActiveScores > _scores[i] )
			{
				_iActiveIndex= i;
				break;
			} // if
		} // for( int i= 0; i < MAX_POSITIONS; i++ )

		// Shift from the bottom upward, dropping the old last entry.
		for( int i= (MAX_POSITIONS - 1); i > _iActiveIndex; i-- )
		{
			_names[i]= _names[i-1];
			_scores[i]= _scores[i-1];
		} // for( int i= (MAX_POSITIONS - 1); i > _iActiveIndex; i-- )
		_names[_iActiveIndex]= sName;
		_scores[_iActiveIndex]= _iActiveScores;
		save();
		Midlet.execHighScores();
	} // public void addPlayer( final String sName )

	public void _showNotify()
	{
		_bPaused= false;
		_bFullRepaint= true;
		load();
	} // _showNotify()

	public void _hideNotify()
	{
		_bPaused= true;
		// Reset on leaving, so the highlight shows only on the visit right after a name is added.
		_iActiveScores=	0;
		_iActiveIndex= -1;
	} // _hideNotify()

	public void _keyPressed( int _key )
	{
		switch( _key )
		{
		case -6: // left soft key
			Midlet.execMainMenu( 2 );
			break;

		case Canvas.KEY_STAR:
			Settings.getInstance().reverseSound();
			break;
		} // switch( _key )
	} // public void _keyPressed( int iKey )

	public void _paint( final Graphics g )
	{
		try
		{
			_picBackground.draw( g, 0, 0, Utils._rcScreen );
			Utils.drawTitle( "HIGH SCORES", g );

	        g.setFont( Utils.fntSmallBold );
	        for( int i= 0; i < MAX_POSITIONS; i++ )
	        {
	        	// Rows are 15 pixels apart: row 0 is at 33 and row 9 is at 168.
	        	final int iY= 33 + 15 * i;

	        	String sScore= "" + _scores[i];
	        	String sName= _names[i];
	    		int iF;
	    		final int iR= Utils._rcScreen.right - 6;
	    		iF= ( i == _iActiveIndex ) ? 0xFFFF00 : 0xB0B0FF;
	    		Utils.drawText( "" + (i+1), g, 20, iY, 0, Utils.ALIGN_RIGHT, iF );
	    		Utils.drawText( sName, g, 25, iY, 0, 0, iF );
	    		Utils.drawText( sScore, g, iR, iY, 0, Utils.ALIGN_RIGHT, iF );

	            // The dotted leader runs from 4 pixels after the name to 4 pixels before the
	            // right-aligned score.
	            int iX1= 25 + Utils.fntSmallBold.stringWidth( sName ) + 4;
	            int iX2= iR - Utils.fntSmallBold.stringWidth( sScore ) - 4;
	            g.setStrokeStyle( Graphics.DOTTED );
	            g.drawLine( iX1, iY + FH - 3, iX2, iY + FH - 3 );
	        } // for( int i= 0; i < MAX_POSITIONS; i++ )

	        Utils.drawCmdL( "MENU", g );
		}
		catch( final Exception e )
		{
			e.printStackTrace();
		} // try-catch
	} // _paint( final Graphics g )

} // public class HighScores
