/*
 * A singleton sound-effect manager creates and prefetches one Player per sound id when first
 * needed and caches it in a Hashtable keyed by the Integer id. Event ids are aliases of sound ids,
 * and IDS_NONE, which is null, means no sound; load, unload and playFX return at once on it.
 * playFX stops the last effect it started before rewinding and starting the next one. The enabled
 * flag only gates starting, so sounds still load while sound is off.
 */
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SndManager {
	
	/**
	 * Ids are compared with ==, so only this null value matches.
	 */
	public static final Integer IDS_NONE = null;
	public static final Integer IDS_BUBBLE_SPLASH = new Integer(0);
	public static final Integer IDS_END_LEVEL = new Integer(1);
	public static final Integer IDS_START = new Integer(2);
	public static final Integer IDS_WIN_LEVEL = new Integer(3);
	public static final Integer IDS_JERTVA = new Integer(4);
	public static final Integer IDS_EV = new Integer(5);
	public static final Integer IDS_DIE_FISH = new Integer(6);
	public static final Integer IDS_CLICK = new Integer(7);
	public static final Integer IDS_BONUS = new Integer(8);
	public static final Integer _IDS_FIRST = IDS_BUBBLE_SPLASH;
	public static final Integer _IDS_LAST = IDS_BONUS;
	/**
	 * 8 - 0 + 1 = 9, one per entry of _names and _types.
	 */
	public static final int _IDS_COUNT = _IDS_LAST.intValue() - _IDS_FIRST.intValue() + 1;

	private static final String _base = "/sound/";
	// [indexed by Integer] 
	private static final String[] _names = { 
			"bublesplash.amr",
			"endlevel.amr",
			"start.amr",
			"winlevel.amr",
			"jertva.amr",
			"ev.amr",
			"diefish.amr",
			"click.amr",
			"bonus.amr"
	};

	// [indexed by Integer] 
	private static final String[] _types = {
			"audio/amr",
			"audio/amr",
			"audio/amr",
			"audio/amr",
			"audio/amr",
			"audio/amr",
			"audio/amr",
			"audio/amr",
			"audio/amr"
	};
	
	// in-line enum(s)
	public static final Integer ID_MENU_START 	                    = IDS_START;
	/**
	 * Several events share one sound id and so share one cached Player.
	 */
	public static final Integer ID_MENU_CHANGE 	                    = IDS_BUBBLE_SPLASH;
	public static final Integer ID_MENU_FIRE 	                    = IDS_CLICK;
	
	public static final Integer ID_GAME_LEVEL_BEGIN 				= IDS_NONE;
	public static final Integer ID_GAME_LEVEL_END 					= IDS_WIN_LEVEL;
	public static final Integer ID_GAME_GET_READY					= IDS_NONE;
	public static final Integer ID_GAME_PLAYING						= IDS_NONE;
	public static final Integer ID_GAME_FUCKED						= IDS_DIE_FISH;
	public static final Integer ID_GAME_OVER						= IDS_END_LEVEL;
	public static final Integer ID_GAME_SHARK_GROW					= IDS_NONE;
	public static final Integer ID_GAME_SMALL_FISH					= IDS_JERTVA;
	public static final Integer ID_GAME_BONUS_APPEARANCE 			= IDS_NONE;
	public static final Integer ID_GAME_BONUS_CATCHED 				= IDS_BONUS;
	public static final Integer ID_INPUT_CLEAR                      = IDS_CLICK;
	public static final Integer ID_INPUT_CHANGE                     = IDS_NONE;
	public static final Integer ID_INPUT_CANT_SELECT                = IDS_NONE;
	public static final Integer ID_INPUT_FIRE                       = IDS_CLICK;
	public static final Integer ID_INPUT_COMPLETED                  = IDS_CLICK;
	public static final Integer ID_SETTING_CHANGE					= IDS_NONE;
	public static final Integer ID_SETTING_FIRE						= IDS_CLICK;

	/**
	 * load sets the count to 1 only when it creates the entry; unload lowers it and closes the
	 * Player at zero.
	 */
	class _Item {
		public long lRefCount;
		public Player sound;
	}
	
	private static final int BUF_SIZE = 30000;
	private Hashtable _items = new Hashtable();
	/**
	 * The Player last passed to start, kept so that stop can halt it.
	 */
	private Player _sndFXLastPlayed = null;
	
	private boolean _bEnabled = true;
	private static SndManager _instance = null;

	public static SndManager getInstance(){
		if (_instance == null)
			_instance = new SndManager();
		return _instance;
	}

	private SndManager(){
		_instance = this;
	}

	public boolean isEnabled() {
		return _bEnabled;
	}
	
	public void reverseEnabled(){
		_bEnabled = !_bEnabled;
	}

	public void setEnabled(boolean bEnabled){
		_bEnabled = bEnabled;
	}
	
	/**
	 * Does nothing if the id is already cached; errors are swallowed, so a failed load leaves the
	 * id uncached.
	 */
	public void load(Integer id) {
		if(id == IDS_NONE)
			return;
		try {
			if (_items.containsKey(id))
				return;

			_Item item = new _Item();
			item.lRefCount = 1;
			// For example, id 7 opens "/sound/click.amr" as "audio/amr"; the id's int value
			// indexes both arrays, so it must be 0..8.
			item.sound = Manager.createPlayer(getClass().getResourceAsStream(_base + _names[id.intValue()]), _types[id.intValue()]);
			item.sound.setLoopCount(1);
			item.sound.prefetch();
			_items.put(id, item);
		} catch (Exception e) {
		}
	}

	/**
	 * After one load, one unload removes and closes the Player; the next getSound builds it again.
	 */
	public void unload(Integer id){
		try{
			if(id == IDS_NONE)
				return;
			_Item item = (_Item) _items.get(id);
			if (item == null)
				return;
			item.lRefCount--;
			if (item.lRefCount == 0) {
				_items.remove(id);
				item.sound.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads on demand; if the id is not cached afterwards, the exception is caught and null is
	 * returned.
	 */
	private Player getSound(Integer id) {
		Player player = null;
		try {
			load(id);
			player = ((_Item) _items.get(id)).sound;
		} catch(Exception ignored){}
		return player;
	}

	public void playFX(Integer id){
		try{
			if(id == IDS_NONE)
				return;
			// Stopping first also covers replaying the same id, which reuses the same Player.
			stop();
			_sndFXLastPlayed = getSound(id);
			if(_sndFXLastPlayed != null && _bEnabled){
				// Rewinds so a repeated effect plays from its start.
				_sndFXLastPlayed.setMediaTime(0);
				_sndFXLastPlayed.start();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * The reference is cleared even when stopping throws.
	 */
	public void stop(){
		if(_sndFXLastPlayed != null){
			try{
				_sndFXLastPlayed.stop();
			}catch(Exception e){
				e.printStackTrace();
			}
			_sndFXLastPlayed = null;
		}
	}
}
