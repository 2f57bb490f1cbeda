/*
 * Runs the main gameplay scene. The player steers a shark through an aquarium that wraps
 * horizontally, eating fish smaller than the shark, avoiding bigger ones and catching floating
 * bonuses. One shared instance holds all state. _paint is the per-frame driver: it renders the
 * layers for the current _iState, advances animation, bubbles, bonuses and collisions, and calls
 * setState when a timeout or event ends a phase. Key handlers change shark velocity and braking,
 * toggle pause and save before leaving for the menu. save_data and load_data use one record whose
 * field order must match exactly. Game time is accumulated milliseconds plus a running start
 * stamp, so paused spans are not counted.
 */
import akim.GraphicDesc;
import akim.GraphicImpl;
import akim.IPicture;
import akim.Picture;
import akim.Rect;
import akim.Utils;

import com.nokia.mid.ui.DeviceControl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class Game
  extends Scene
{
  /**
   * Name of the record store that save_data fills, load_data reads, and reset_data and the
   * game-over state delete.
   */
  public static final String STORE_NAME = "GAME";
  public static final int BACKGROUND_VELOCITY = 3;
  public static final int BACK_VELOCITY = 2;
  public static final int FRONT_VELOCITY = 2;
//==========
  private static final int GROUND_ITEM_COUNT = 5;
  /**
   * Holds one triple per ground item: world x, y, and the state index to draw.
   */
  private GraphicImpl _ground_item = new GraphicImpl(GroundItemDesc.getInstance());
  private int[] _ground_items = new int[3 * GROUND_ITEM_COUNT];
//==========
  private static final int PLANT_BACK_COUNT = 4;
  private GraphicImpl _plantBack = new GraphicImpl(Plant2Desc.getInstance());
  /**
   * Holds one x,y pair per back plant; render_plantsBack scrolls them at half the camera speed.
   */
  private int[] _plantBack_coords = new int[2 * PLANT_BACK_COUNT];
//==========
  private static final int PLANT_COUNT = 4;
  private GraphicImpl _plant = new GraphicImpl(Plant1Desc.getInstance());
  private int[] _plant_coords = new int[2 * PLANT_COUNT];
//==========
  private static final int PLANT_FRONT_COUNT = 4;
  private GraphicImpl _plantFront = new GraphicImpl(Plant3Desc.getInstance());
  private int[] _plantFront_coords = new int[2 * PLANT_FRONT_COUNT];
//==========
  private static final int BUBBLE_COUNT = 15;
  private GraphicImpl _bubble = new GraphicImpl(BubbleDesc.getInstance());
  /**
   * Holds one triple per bubble: world x, y, and age in frames. Age divided by 15 selects the
   * bubble's growth state.
   */
  private int[] _bubble_coords = new int[3 * BUBBLE_COUNT];
//==========
  private GraphicImpl _bonus = new GraphicImpl(BonusDesc.getInstance());
  /**
   * Long.MIN_VALUE means unset. update_bonus uses the hide stamp to time the next bonus
   * appearance.
   */
  private long _lBonusShowLastTime = Long.MIN_VALUE;
  private long _lBonusHideLastTime = Long.MIN_VALUE;
  public static final int TIME_PER_BONUS = 10000;
  /**
   * Holds the game-time millisecond at which each timed bonus was caught, or Long.MIN_VALUE while
   * inactive. Indices 0..3 are read by hasBonus_Turbo, _Piranha, _Lock and _Freeze.
   */
  private long[] _bonus_times = new long[4];
  /**
   * Describes the floating bonus: world x, y, and state id. update_bonus decrements y each frame,
   * and the bonus is drawn and collidable only while y > 0.
   */
  private int[] _active_bonus = new int[3];
  /**
   * Lifetimes in seconds, indexed like _bonus_times. render_bonuses multiplies them by 1000 to get
   * milliseconds.
   */
  public static long[] _max_bonus_times = { 60, 30, 10, 30 };
  /**
   * Gives the countdown text colour for each timed bonus, indexed like _bonus_times.
   */
  private static int[] _bonus_colors = { 0xFFFFFF, 0xFFFF00, 0x00FF00, 0x00FFFF };
//==========
  private int _iDifficulty = 0;
//==========
  public static final int LEVELS_PER_SCREEN = 100;
  public static final int MIN_FISHES = 5;
  public static final int MAX_FISHES = 10;
  public static final int MIN_SMALL_FISHES = 1;
  public static final int MIN_BIG_FISHES = 1;
  public static final int MAX_SMALL_FISH_SPEED_X = 6;
  public static final int MAX_SMALL_FISH_SPEED_Y = 3;
  public static final int SMALL_FISH_UP_DOWN_LEVEL = 2;
  public static final int MAX_BIG_FISH_SPEED_X = 2;
  public static final int MAX_BIG_FISH_SPEED_Y = 2;
  public static final int BIG_FISH_UP_DOWN_LEVEL = 5;
  /**
   * updateWorld compares _iMeats with this value; reaching it triggers growShark, which resets the
   * counter.
   */
  public static final int MEATS_PER_SIZE = 100;
  public static final int MEATS_PER_FINISH = 2000;
//==========
  public static final int MAX_SHARK_SPEED_X = 10;
  public static final int MAX_SHARK_SPEED_Y = 10;
  public static final int SHARK_ACCELERATION_X = 3;
  public static final int SHARK_ACCELERATION_Y = 2;
  public static final int SHARK_BRAKING_X = 1;
  public static final int SHARK_BRAKING_Y = 1;
//==========
  public static final int MIN_SCREEN_PER_AQUARIUM = 8;
  public static final int MAX_SCREEN_PER_AQUARIUM = 8;
//==========
  public static final int TIMEOUT_LEVEL_BEGIN = 500;
  public static final int TIMEOUT_LEVEL_END = 3000;
  public static final int TIMEOUT_GET_READY = 3000;
  public static final int TIMEOUT_FUCKED = 1000;
  public static final int TIMEOUT_GAME_OVER = 3000;
//==========
  public static final int STATE_LEVEL_BEGIN = 1;
  public static final int STATE_LEVEL_END = 2;
  public static final int STATE_GET_READY = 3;
  public static final int STATE_PLAYING = 4;
  public static final int STATE_FUCKED = 5;
  public static final int STATE_GAME_OVER = 6;
//==========
  private boolean _bPaused = true;
  private boolean _bSoftPaused = false;
  private boolean _bHotContinue = false;
  private int _iState = 0;
  /**
   * Holds the time setState last ran. getStateTimeout measures from it, and the state flags below
   * are cleared on each change.
   */
  private long _lStateTime = Long.MIN_VALUE;
  private boolean _bStatePressedAnyKey = false;
  private boolean _bStateDeactivated = false;
  /**
   * Blink counter. The shark is drawn only on frames where it is 0.
   */
  private int _iSharkAlpha = 0;
  /**
   * _lGameTime holds milliseconds already accumulated. _lGameStart and _lGameEnd are wall-clock
   * stamps, or Long.MIN_VALUE when not running or not ended.
   */
  private long _lGameTime = 0;
  private long _lGameStart = Long.MIN_VALUE;
  private long _lGameEnd = Long.MIN_VALUE;
//==========
  IPicture _picBackground = new Picture();
  /**
   * World bounds. The shark and every fish keep a reference to this same Rect as _rcBoundsRef.
   */
  private Rect _rcAquarium = new Rect();
  private int _iLevel = 0;
  private int _iLives = 3;
  private int _iScores = 0;
  private int _iMeats = 0;
  /**
   * Holds the score as shown; render_scores counts it up toward _iScores each frame.
   */
  private int _iScoresOld = 0;
//==========
  private Shark _shark = new Shark();
  private Vector /*<Fish>*/ _fishes = new Vector(MAX_FISHES);
  private GraphicImpl _heart = new GraphicImpl(HeartDesc.getInstance());
//=========
  private int[] _small_fish_states = new int[FishDesc.getInstance().getStateCount()];
  private int[] _big_fish_states = new int[FishDesc.getInstance().getStateCount()];
  /**
   * Reused rectangles for collision tests in update_world, so no Rect is allocated per frame.
   */
  Rect _rcShark = new Rect(); 
  Rect _rcSomeItem = new Rect(); 
  /**
   * Built in the constructor, with one row per shark state: see the comment there for its layout.
   */
  private int[][] _fish_by_size = null;
  final int fish_states;
  final int shark_states;
//==========
  private static Game _instance = null;
  /**
   * Creates the instance on first call. The constructor also assigns _instance itself.
   */
  public static Game getInstance() {
    if(_instance == null)
      _instance = new Game();
    return _instance;
  }
//========== 
  private Game() {
    super();
    
    _instance = this;
    
    // Caches state counts. _fish_by_size and updateFish index with them.
    shark_states = _shark.getStateCount();
    fish_states = FishDesc.getInstance().getStateCount();
    
    try {
      _picBackground = PicManager.getInstance().load(PicManager.ID_GAME_BACKGROUND);
      int iWidth = Utils._rcScreen.getWidth();
      // The width grows with level plus difficulty but is clamped to MAX_SCREEN_PER_AQUARIUM
      // screens. It is computed once here, when both values are still 0.
      _rcAquarium.setBounds(
        0, 0, 
        Math.min(MAX_SCREEN_PER_AQUARIUM*iWidth, (MIN_SCREEN_PER_AQUARIUM + (_iLevel + _iDifficulty)/LEVELS_PER_SCREEN)*iWidth), 
        Utils._rcScreen.getHeight());
      // Shares the Rect itself, so later changes to _rcAquarium are seen by the shark.
      _shark._rcBoundsRef = _rcAquarium;
      
      _shark.setPivot(IPicture.PIVOT_CENTER);
      _shark._iBkgWidth = Utils._rcScreen.getWidth();
      
      FishDesc.getInstance();
      // per shark state: [0] = count of smaller fish states, then smaller ones from the left, bigger ones from the right
      _fish_by_size = new int[shark_states][fish_states+1];
      // Example: shark state width 30, fish widths {10, 40, 20}. Fish 0 goes to [1], fish 1 to [3]
      // and fish 2 to [2], so the row is {2, 0, 2, 1]: two smaller states are filled from the left
      // and bigger ones from the right.
      for(int sh = 0; sh < shark_states; sh++) {
        int posRight = fish_states;
        int posLeft = 0;
        int sh_width = _shark.getStateWidth(sh);
        for(int fi = 0; fi < fish_states; fi++) {
          int fish_width = FishDesc.getInstance().getStateWidth(fi);
          if(fish_width < sh_width) 
            _fish_by_size[sh][++posLeft] = fi;
          else 
            _fish_by_size[sh][posRight--] = fi;
          _fish_by_size[sh][0] = posLeft;
        }
      }
    
      BonusDesc.getInstance();
    } 
    catch(Exception e) {
      e.printStackTrace();
    }
  }
//========== 
  public static boolean can_continue_game() {
    // True when this instance has a live game (_bHotContinue) or a saved record store exists. Any
    // exception leaves it false.
    boolean b = false;
    try {
      if(_instance != null) 
        b = _instance._bHotContinue || Utils.hasRS(STORE_NAME);
      else 
        b = Utils.hasRS(STORE_NAME);
    } 
    catch(Exception e) {
      e.printStackTrace();
    }
    return b;
  }
//========== 
  public void continue_game() {
    // A hot continue keeps the in-memory state as it is; either way, the game clock restarts from
    // the stored _lGameTime.
    try {
      if(!_bHotContinue)
        load_data();
      continueGameTime();
    } 
    catch(Exception e) {
      e.printStackTrace();
    }
  }
//========== 
  public void start_new_game() {
    // Clearing _bHotContinue first means only the LEVEL_BEGIN entered by reset_data sets it again.
    try {
      _bHotContinue = false;
      reset_data();
      startGameTime();
    } 
    catch(Exception e) {
      e.printStackTrace();
    }
  }
//========== 
  private void generate_level() {
    // Places decoration at random positions across the aquarium for a new level;
    // setState(STATE_LEVEL_BEGIN) calls it.
    int width = _rcAquarium.getWidth();
    int height = _rcAquarium.getHeight();
    int item_width;
    
    // Ground items sit in a band 27 pixels above the bottom, raised by a random part of up to half
    // that.
    int ground_offset = 27;
    item_width = _ground_item.getActiveStateWidth();
    for(int i = 0; i < GROUND_ITEM_COUNT; i++) {
      _ground_items[i*3] = Utils.rndInt(width-item_width);
      _ground_items[i*3+1] = height-ground_offset-Utils.rndInt(ground_offset/2);
      _ground_items[i*3+2] = Utils.rndInt(_ground_item.getStateCount()-1);
    }
    for(int i = 0; i < BUBBLE_COUNT; i++) {
      _bubble_coords[i*3] = Utils.rndInt(width);
      // Bubbles start somewhere on the screen height with age 0.
      _bubble_coords[i*3+1] = Utils.rndInt(Utils._rcScreen.bottom);
      _bubble_coords[i*3+2] = 0;
    }
    item_width = _plantBack.getActiveStateWidth();
    int item_height = _plantBack.getActiveStateHeight();
    for(int i = 0; i < PLANT_BACK_COUNT; i++) {
      _plantBack_coords[i*2] = Utils.rndInt(width-item_width);
      // Every back plant shares the same y, a third of the free height; only x is random.
      _plantBack_coords[i*2+1] = (height-item_height)/3;
    }
    item_width = _plant.getActiveStateWidth();
    item_height = _plant.getActiveStateHeight();
    for(int i = 0; i < PLANT_COUNT; i++) {
      _plant_coords[i*2] = Utils.rndInt(width-item_width);
      _plant_coords[i*2+1] = (height-item_height)/3;
    }
    item_width = _plantFront.getActiveStateWidth();
    for(int i = 0; i < PLANT_FRONT_COUNT; i++) {
      _plantFront_coords[i*2] = Utils.rndInt(width-item_width);
      // Front plants are anchored at the top edge.
      _plantFront_coords[i*2+1] = 0;
    }
  }
//========== 
  public void reset_data() {
    try {
      if(_shark.getStateCount() > 0)
        _shark.setActiveState(0);
      reset_bonuses();
      // Lives start at 2 because setState(STATE_LEVEL_BEGIN) calls addLive, so the player begins
      // level 1 with 3.
      _iLives = 2;
      _iLevel = 0;
      _iDifficulty = Settings.getInstance().getDifficultyLevel();
      _iScoresOld = _iScores = 0;
      setState(STATE_LEVEL_BEGIN);
      
      // A new game discards any saved game, so can_continue_game no longer finds one on disk.
      if(Utils.hasRS(STORE_NAME))
        RecordStore.deleteRecordStore(STORE_NAME);
    } 
    catch(Exception e) {
      e.printStackTrace();
    }
  }
//========== 
  public void load_data() {
    // Reads fields in exactly the order save_data writes them; any change to one must be made in
    // the other.
    RecordStore rs = null;
    try {
      if(Utils.hasRS(STORE_NAME)) {
        rs = RecordStore.openRecordStore(STORE_NAME, false);
        // Record id 1 is the first id RMS assigns in a new store, and save_data always recreates
        // the store before adding its one record.
        ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(1));
        DataInputStream dis = new DataInputStream(bais);
        _iLevel = dis.readInt();
        _iDifficulty = dis.readInt();
        _iLives = dis.readInt();
        _iMeats = dis.readInt();
        _iScoresOld = dis.readInt();
        _iScores = dis.readInt();
        
        _bSoftPaused = dis.readBoolean();
        // Assigned directly instead of through setState, so entry actions such as level
        // regeneration and sounds do not rerun on load.
        _iState = dis.readInt();
        _lGameTime = dis.readLong();
        _lBonusShowLastTime = dis.readLong();
        _lBonusHideLastTime = dis.readLong();
        
        for(int i = 0; i < _active_bonus.length; i++)
          _active_bonus[i] = dis.readInt();
        for(int i = 0; i < _bonus_times.length; i++)
          _bonus_times[i] = dis.readLong();
        
        _shark._iBkgPositionX = dis.readInt();
        _shark._iBrakingX = dis.readInt();
        _shark._iBrakingY = dis.readInt();
        _shark._iPositionX = dis.readInt();
        _shark._iPositionY = dis.readInt();
        _shark._iVelocityX = dis.readInt();
        _shark._iVelocityY = dis.readInt();
        // The state is set before the frame, since the frame index belongs to the active state.
        _shark.setActiveState(dis.readInt());
        _shark.setActiveFrame(dis.readInt());
        int iFishCount = dis.readInt();
        _fishes.removeAllElements();
        for(int i = 0; i < iFishCount; i++) {
          Fish fi = new Fish();
          fi._iPositionX = dis.readInt();
          fi._iPositionY = dis.readInt();
          fi._iVelocityX = dis.readInt();
          fi._iVelocityY = dis.readInt();
          fi.setActiveState(dis.readInt());
          fi.setActiveFrame(dis.readInt());
          fi._bBig = dis.readBoolean();
          // Rebuilt fish are bound to the shared aquarium bounds, as in updateFishBalance.
          fi._rcBoundsRef = _rcAquarium;
          _fishes.addElement(fi);
        }
        
        for(int i = 0; i < GROUND_ITEM_COUNT; i++) {
          _ground_items[i*3] = dis.readInt();
          _ground_items[i*3+1] = dis.readInt();
          _ground_items[i*3+2] = dis.readInt();
        }
        for(int i = 0; i < BUBBLE_COUNT; i++) {
          _bubble_coords[i*3] = dis.readInt();
          _bubble_coords[i*3+1] = dis.readInt();
          _bubble_coords[i*3+2] = dis.readInt();
        }
        for(int i = 0; i < PLANT_BACK_COUNT; i++) {
          _plantBack_coords[i*2] = dis.readInt();
          _plantBack_coords[i*2+1] = dis.readInt();
        }
        for(int i = 0; i < PLANT_COUNT; i++) {
          _plant_coords[i*2] = dis.readInt();
          _plant_coords[i*2+1] = dis.readInt();
        }
        for(int i = 0; i < PLANT_FRONT_COUNT; i++) {
          _plantFront_coords[i*2] = dis.readInt();
          _plantFront_coords[i*2+1] = dis.readInt();
        }
        
        rs.closeRecordStore();
        // Resumes the clock from the loaded _lGameTime. continue_game calls continueGameTime again
        // afterwards.
        continueGameTime();
      } 
      else {
        // With no save, it starts a fresh game much like reset_data, but leaves the store
        // untouched and spawns fish immediately.
        reset_bonuses();
        _iLevel = 0;
        _iDifficulty = Settings.getInstance().getDifficultyLevel();
        _iScoresOld = _iScores = 0;
        _iLives = 2;
        setState(STATE_LEVEL_BEGIN);
        updateFishBalance();
      }
    } 
    catch(RecordStoreException rse) {
      rse.printStackTrace();
      Utils.closeRS(rs);
    } 
    catch(IOException ioe) {
      ioe.printStackTrace();
      Utils.closeRS(rs);
    } 
  }
//========== 
  public void save_data() {
    RecordStore rs = null;
    try {
      // Folds the running time into _lGameTime first so the saved value is complete. The clock
      // then stays stopped until continueGameTime.
      pauseGameTime();
      
      try {
        // Deleting first leaves exactly one record in the new store, which gets id 1, the id
        // load_data reads.
        if(Utils.hasRS(STORE_NAME))
          RecordStore.deleteRecordStore(STORE_NAME);
      } 
      catch(RecordStoreException rse) {
        rse.printStackTrace();
      } 
      rs = RecordStore.openRecordStore(STORE_NAME, true);
      
      // 200 is only the starting capacity; the buffer grows for larger fish counts.
      ByteArrayOutputStream baos = new ByteArrayOutputStream(200);
      DataOutputStream dos = new DataOutputStream(baos);
      dos.writeInt(_iLevel);
      dos.writeInt(_iDifficulty);
      dos.writeInt(_iLives);
      dos.writeInt(_iMeats);
      dos.writeInt(_iScoresOld);
      dos.writeInt(_iScores);
      
      dos.writeBoolean(_bSoftPaused);
      dos.writeInt(_iState);
      dos.writeLong(_lGameTime);
      dos.writeLong(_lBonusShowLastTime);
      dos.writeLong(_lBonusHideLastTime);
      for(int i = 0; i < _active_bonus.length; i++)
        dos.writeInt(_active_bonus[i]);
      for(int i = 0; i < _bonus_times.length; i++)
        dos.writeLong(_bonus_times[i]);
      
      dos.writeInt(_shark._iBkgPositionX);
      dos.writeInt(_shark._iBrakingX);
      dos.writeInt(_shark._iBrakingY);
      dos.writeInt(_shark._iPositionX);
      dos.writeInt(_shark._iPositionY);
      dos.writeInt(_shark._iVelocityX);
      dos.writeInt(_shark._iVelocityY);
      dos.writeInt(_shark.getActiveState());
      dos.writeInt(_shark.getActiveFrame());
      dos.writeInt(_fishes.size());
      for(int i = 0; i < _fishes.size(); i++){
        Fish fi = (Fish)_fishes.elementAt(i);
        dos.writeInt(fi._iPositionX);
        dos.writeInt(fi._iPositionY);
        dos.writeInt(fi._iVelocityX);
        dos.writeInt(fi._iVelocityY);
        dos.writeInt(fi.getActiveState());
        dos.writeInt(fi.getActiveFrame());
        dos.writeBoolean(fi._bBig);
      } 
      
      for(int i = 0; i < GROUND_ITEM_COUNT; i++) {
        dos.writeInt(_ground_items[i*3]);
        dos.writeInt(_ground_items[i*3+1]);
        dos.writeInt(_ground_items[i*3+2]);
      }
      for(int i = 0; i < BUBBLE_COUNT; i++) {
        dos.writeInt(_bubble_coords[i*3]);
        dos.writeInt(_bubble_coords[i*3+1]);
        dos.writeInt(_bubble_coords[i*3+2]);
      }
      for(int i = 0; i < PLANT_BACK_COUNT; i++) {
        dos.writeInt(_plantBack_coords[i*2]);
        dos.writeInt(_plantBack_coords[i*2+1]);
      }
      for(int i = 0; i < PLANT_COUNT; i++) {
        dos.writeInt(_plant_coords[i*2]);
        dos.writeInt(_plant_coords[i*2+1]);
      }
      for(int i = 0; i < PLANT_FRONT_COUNT; i++) {
        dos.writeInt(_plantFront_coords[i*2]);
        dos.writeInt(_plantFront_coords[i*2+1]);
      }
      rs.addRecord(baos.toByteArray(), 0, baos.size());
      rs.closeRecordStore();
    }
    catch(Exception e) {
      e.printStackTrace();
      Utils.closeRS(rs);
    } 
  }
//==========
  public void _showNotify() {
    // Unpauses rendering and sets the display light to full brightness through the Nokia UI API.
    _bPaused = false;
    System.gc();
    DeviceControl.setLights(0, 100);
    run();
  }
  public void _hideNotify() {
    // Stops _paint from drawing or updating until the next _showNotify.
    _bPaused = true;
    System.gc();
    DeviceControl.setLights(0, 100);
    stop();
  }
//==========
  public void _keyPressed(int iKeyCode) {
    // Maps raw key codes to game actions, so arrow keys and their number-key equivalents behave
    // the same.
    switch (Utils.getGameAction(iKeyCode, CCanvas._instance)) {
      case Canvas.UP : 
        // Pause and the lock bonus both ignore steering input.
        if(_bSoftPaused || hasBonus_Lock()) 
          break;
        // With turbo, pressing against the current motion zeroes that axis first. Example: vy = 8
        // and UP pressed gives 0 - 2 = -2, instead of 6.
        if(hasBonus_Turbo() && _shark._iVelocityY > 0)
          _shark._iVelocityY = 0;
        changeSharkVelocity(0, -SHARK_ACCELERATION_Y);
        break;
      case Canvas.LEFT : 
        if(_bSoftPaused || hasBonus_Lock())
          break;
        if(hasBonus_Turbo() && _shark._iVelocityX > 0)
          _shark._iVelocityX = 0;
        changeSharkVelocity(-SHARK_ACCELERATION_X, 0);
        break;
      case Canvas.RIGHT: 
        if(_bSoftPaused || hasBonus_Lock())
          break;
        if(hasBonus_Turbo() && _shark._iVelocityX < 0)
          _shark._iVelocityX = 0;
        changeSharkVelocity(SHARK_ACCELERATION_X, 0);
        break;
      case Canvas.DOWN: 
        if(_bSoftPaused || hasBonus_Lock())
          break;
        if(hasBonus_Turbo() && _shark._iVelocityY < 0)
          _shark._iVelocityY = 0;
        changeSharkVelocity(0, SHARK_ACCELERATION_Y);
        break;
      default : 
        switch(iKeyCode) {
          // Pausing also stops the game clock, so timed bonuses do not run down while paused.
          case -7 :
            // right soft key
            if (_iState == STATE_PLAYING) {
              //pause
              if(_bSoftPaused)
                continueGameTime();
              else 
                pauseGameTime();
              _bSoftPaused = !_bSoftPaused;
            }
            break;
          case -6 : 
            // left soft key: menu
            if(_iState != STATE_GAME_OVER)
              save_data();
            // In the game-over state the store has already been deleted, so nothing is saved
            // before the menu opens.
            Midlet.execMainMenu(0);
            break;
          case Canvas.KEY_STAR: 
            // '*' key toggles sound
            SndManager.getInstance().reverseEnabled();
            break;
        } 
        break;
    }
    // Runs after every key, so LEVEL_BEGIN and LEVEL_END can be skipped once their 750 ms grace
    // time has passed.
    stateKeyPressed();
  }
//==========
  public void _keyReleased(int iKeyCode) {
    // Release sets braking on the released axis; changeSharkVelocity clears it again on the next
    // press along that axis.
    switch (Utils.getGameAction(iKeyCode, CCanvas._instance)) {
      case Canvas.UP : 
        if(_bSoftPaused) 
          break;
        _shark._iBrakingY = SHARK_BRAKING_Y;
        break;
      case Canvas.LEFT : 
        if(_bSoftPaused)
          break;
        _shark._iBrakingX = SHARK_BRAKING_X;
        break;
      case Canvas.RIGHT: 
        if(_bSoftPaused)
          break;
        _shark._iBrakingX = SHARK_BRAKING_X;
        break;
      case Canvas.DOWN: 
        if(_bSoftPaused)
          break;
        _shark._iBrakingY = SHARK_BRAKING_Y;
        break;
    }
  }
//==========
  public void _keyRepeated(int iKeyCode) {
    // Auto-repeat acts like a fresh press, adding acceleration again each repeat.
    _keyPressed(iKeyCode);
  }
//==========
  public void _paint(Graphics g) {
    if(_bPaused)
      return;
    try {
      switch(_iState) {
        // Also catches the initial state 0, which forces entry into LEVEL_BEGIN and its level
        // setup.
        default:
          render_default(g);
          setState(STATE_LEVEL_BEGIN);
          break;
        case STATE_LEVEL_BEGIN:
          render_LevelBegin(g);
          // Moves on after 500 ms or, once the 750 ms key grace has passed, on any key.
          if(getStateTimeout() > TIMEOUT_LEVEL_BEGIN || isPressedAnyKey())
            setState(STATE_GET_READY);
          break;
        case STATE_LEVEL_END:
          render_LevelEnd(g);
          if(getStateTimeout() > TIMEOUT_LEVEL_END || isPressedAnyKey()) {
            // The level is advanced before entering LEVEL_BEGIN, whose entry code rebuilds fish
            // and decoration for the new level.
            _iLevel++;
            setState(STATE_LEVEL_BEGIN);
          }
          break;
        case STATE_GET_READY:
          render_GetReady(g);
          // Everything animates, but update_world is not called, so no collisions, eating or
          // damage happen during get ready.
          update_fish_velocity();
          update_shark();
          if(!hasBonus_Freeze()) 
            update_fishes();
          update_bubbles();
          update_bonus();
          if(getStateTimeout() > TIMEOUT_GET_READY) 
            setState(STATE_PLAYING);
          break;
        case STATE_PLAYING:
          render_Playing(g);
          // Soft pause still renders each frame but freezes every update.
          if( !_bSoftPaused) {
            update_world();
            update_fish_velocity();
            update_shark();
            if(!hasBonus_Freeze()) 
              update_fishes();
            update_bubbles();
            update_bonus();
          } 
          break;
        // The state entered after a hit also skips update_world. After 1000 ms it leads into get
        // ready, whose 3000 ms are likewise collision-free.
        case STATE_FUCKED:
          render_Fucking(g);
          update_fish_velocity();
          update_shark();
          update_bubbles();
          update_bonus();
          if(!hasBonus_Freeze()) 
            update_fishes();
          if(getStateTimeout() > TIMEOUT_FUCKED) 
            setState(STATE_GET_READY);
          break;
        case STATE_GAME_OVER:
          // Once deactivated, the scene keeps animating without asking the high-score table again.
          if(isDeactivated()) {
            render_GameOver(g);
            update_fish_velocity();
            update_shark();
            update_fishes();
            update_bubbles();
          } 
          else {
            render_GameOver(g);
            update_fish_velocity();
            update_shark();
            update_fishes();
            update_bubbles();
            if(getStateTimeout() >= TIMEOUT_GAME_OVER) {
              // When tryAdd accepts the score, this returns before repaint(), so no further frame
              // is requested from here.
              if(HighScores.getInstance().tryAdd(_iScores))
                return;
              else
                setStateDeactivated();
            }
          }
          break;
      }
      // Requests the next frame, which keeps the update loop running.
      repaint();
    } 
    catch(Exception e) {
      e.printStackTrace();
    } 
  }
//==========
  private void update_fish_velocity() {
    try {
      // Returns unless rndInt(7) yields 7, so most frames change no fish.
      if(Utils.rndInt(7) != 7)
        return;
      if(_fishes.size() == 0)
        return;
      Fish fi = (Fish)_fishes.elementAt(Utils.rndInt(_fishes.size()-1));
      int activeStateWidth = fi.getActiveStateWidth();
      int shark_width = _shark.getActiveStateWidth();
      // Size is judged against the current shark width, so the same fish can switch between the
      // small and big speed ranges as the shark grows.
      if(activeStateWidth < shark_width) {
        int x = Utils.rndInt(MAX_SMALL_FISH_SPEED_X*2)-MAX_SMALL_FISH_SPEED_X;
        // A horizontal speed of 0 becomes 1, so a fish never stops horizontally.
        if (x == 0) x = 1;
        int y;
        // Vertical drift begins only when level plus difficulty reaches 2 for small fish and 5 for
        // big ones.
        if(_iLevel + _iDifficulty < SMALL_FISH_UP_DOWN_LEVEL)
          y = 0; 
        else 
          y = Utils.rndInt(MAX_SMALL_FISH_SPEED_Y*2)-MAX_SMALL_FISH_SPEED_Y;
        fi.setVelocity(x, y);
      }
      else {
        int x = Utils.rndInt(MAX_BIG_FISH_SPEED_X*2)-MAX_BIG_FISH_SPEED_X;
        if (x == 0) x = 1;
        int y;
        if(_iLevel + _iDifficulty < BIG_FISH_UP_DOWN_LEVEL)
          y = 0; 
        else 
          y = Utils.rndInt(MAX_BIG_FISH_SPEED_Y*2)-MAX_BIG_FISH_SPEED_Y;
        fi.setVelocity(x, y);
      }
    } 
    catch(Exception e) {
      e.printStackTrace();
    } 
  }
//==========
  private final void run() {
  }
//==========
  private final void stop() {
  }
//==========
  private final void startGameTime() {
    // Zeroes the accumulated time, then starts the running stamp.
    _lGameTime = 0;
    continueGameTime();
  }
//==========
  private final void continueGameTime() {
    // Clears the end stamp so getGameTime counts live time again.
    _lGameStart = System.currentTimeMillis();
    _lGameEnd = Long.MIN_VALUE;
  }
//==========
  private final void pauseGameTime() {
    // Saves the elapsed total before clearing both stamps; the order matters, since getGameTime
    // reads those stamps.
    _lGameTime = getGameTime();
    _lGameStart = Long.MIN_VALUE;
    _lGameEnd = Long.MIN_VALUE;
  }
//==========
  private final void endGameTime() {
    // Freezes the total at the end stamp, as getGameTime uses _lGameEnd in place of the current
    // time.
    _lGameEnd = System.currentTimeMillis();
  }
//==========
  private final long getGameTime() {
    // Example: _lGameTime 5000, started 2000 ms ago and not ended, gives 7000. Once paused, it
    // returns the stored 5000.
    if(_lGameStart == Long.MIN_VALUE)
      return _lGameTime;
    if(_lGameEnd == Long.MIN_VALUE)
      return System.currentTimeMillis() - _lGameStart + _lGameTime;
    return _lGameEnd - _lGameStart + _lGameTime;
  }
//==========
  private final String getTimeStr(long lTime) {
    StringBuffer sb = new StringBuffer();
    long ss, mm, hh;
    
    // Example: 3725000 ms gives hh 1, mm 62 % 60 = 2, ss 3725 % 60 = 5, so "01:02:05". Hours are
    // not wrapped.
    hh = lTime/3600000;
    if(hh < 10) 
      sb.append("0");
    sb.append(hh).append(":");
    
    mm = lTime/60000%60;
    if(mm < 10) 
      sb.append("0");
    sb.append(mm).append(":");
    
    ss = lTime/1000%60;
    if(ss < 10) 
      sb.append("0");
    sb.append(ss);
    return sb.toString();
  }
//=========
  private final String getGameTimeStr() {
    return getTimeStr(getGameTime());
  }
//==========
  private final void setState(int state) {
    _iState = state;
    // Each state change restarts the state timer and clears key and deactivation flags, so
    // timeouts and key checks apply to the new state only.
    _lStateTime = System.currentTimeMillis();
    _bStatePressedAnyKey = false;
    _bStateDeactivated = false;
    switch(_iState) {
      case STATE_LEVEL_BEGIN:
        System.gc();
        _bSoftPaused = false;
        _bHotContinue = true;
        SndManager.getInstance().playFX(SndManager.ID_GAME_LEVEL_BEGIN);
        // Each level start grants a life, capped at 10 by addLive.
        addLive();
        _iMeats = 0;
        _shark.setActiveState(0);
        // Fish are cleared before rebalancing, because updateFishBalance only adds the shortfall
        // and returns early if the list already exceeds the target.
        removeAllFishes();
        updateFishBalance();
        resetSharkPosition();
        generate_level();
        reset_bonuses();
        break;
      case STATE_LEVEL_END:
        System.gc();
        SndManager.getInstance().playFX(SndManager.ID_GAME_LEVEL_END);
        break;
      case STATE_GET_READY:
        SndManager.getInstance().playFX(SndManager.ID_GAME_GET_READY);
        break;
      case STATE_PLAYING:
        SndManager.getInstance().playFX(SndManager.ID_GAME_PLAYING);
        break;
      case STATE_FUCKED:
        SndManager.getInstance().playFX(SndManager.ID_GAME_FUCKED);
        break;
      case STATE_GAME_OVER:
        try {
          // Game over removes the save, so the finished game cannot be continued from disk.
          if(Utils.hasRS(Game.STORE_NAME))
            RecordStore.deleteRecordStore(Game.STORE_NAME);
        } 
        catch(RecordStoreException rse) {
          rse.printStackTrace();
        } 
        System.gc();
        _bHotContinue = false;
        SndManager.getInstance().playFX(SndManager.ID_GAME_OVER);
        // Freezes the displayed time at the moment of game over.
        endGameTime();
        break;
    }
  }
//==========
  private final long getStateTimeout() {
    return System.currentTimeMillis() - _lStateTime;
  }
//==========
  private final void stateKeyPressed() {
    // Presses in a state's first 750 ms are ignored, so a held or late key does not skip the next
    // screen at once.
    if(getStateTimeout() > 750)
      _bStatePressedAnyKey = true;
  }
//==========
  private final boolean isPressedAnyKey() {
    return _bStatePressedAnyKey;
  }
//==========
  private final boolean isDeactivated() {
    return _bStateDeactivated;
  }
//==========
  private final void setStateDeactivated() {
    _bStateDeactivated = true;
  }
//==========
  private final void growShark() {
    SndManager.getInstance().playFX(SndManager.ID_GAME_SHARK_GROW);
    // Resetting meat after growing means each new size needs another full MEATS_PER_SIZE.
    _shark.grow();
    _iMeats = 0;
  }
//==========
  private final void changeSharkVelocity(int iVx, int iVy) {
    if(iVx > 0)
      _shark.turnRight();
    else if(iVx < 0)
      _shark.turnLeft();
    
    // Pressing along an axis cancels braking on that axis only.
    if(iVx != 0)
      _shark._iBrakingX = 0;
    if(iVy != 0)
      _shark._iBrakingY = 0;
    // Clamps to ±10 horizontally and ±10 vertically. Example: vx 9 plus 3 gives 10.
    _shark._iVelocityX = Math.max(-MAX_SHARK_SPEED_X, 
                             Math.min(MAX_SHARK_SPEED_X, _shark._iVelocityX + iVx));
    _shark._iVelocityY = Math.max(-MAX_SHARK_SPEED_Y, 
                             Math.min(MAX_SHARK_SPEED_Y, _shark._iVelocityY + iVy));
  }
//==========
  private final void resetSharkPosition() {
    // Puts the shark at the left edge of the world, halfway down.
    _shark._iPositionX = 0;
    _shark._iPositionY = _rcAquarium.getHeight()/2;
  }
//==========
  public void removeAllFishes() {
    _fishes.removeAllElements();
  }
//==========
  private void updateFishBalance() {
    
    if(_shark.getStateCount() == 0) return;
    
    GraphicDesc descFish = FishDesc.getInstance();
    if(descFish.getStateCount() == 0) return;
  
    int iSharkWidth = _shark.getActiveStateWidth();
    //balance
    int iFishCount;
    iFishCount = MIN_FISHES + _iLevel + _iDifficulty;
    iFishCount = Math.min(iFishCount, MAX_FISHES);
    // Example: level 2, difficulty 1 gives min(5 + 3, 10) = 8 fish and a small quota of 7 - 1 = 6.
    // From an empty list that adds 6 small and 2 big fish.
    int iSmallFishQuotaCount = (iFishCount - 1) - (_iLevel + _iDifficulty)/2;
    iSmallFishQuotaCount = Math.max(MIN_SMALL_FISHES, iSmallFishQuotaCount);
    int iCurSmallFishCount = 0;
    
    // An existing surplus is left alone; fish are only ever added here.
    if(_fishes.size() > iFishCount) return;
    
    for(int i = 0; i < _fishes.size(); i++) {
      Fish fi = (Fish)_fishes.elementAt(i);
      int iWidth = fi.getActiveStateWidth();
      if(iWidth < iSharkWidth)
        iCurSmallFishCount++;
    }
    
    int iSmallFishCountMax = 0;
    int iBigFishCountMax = 0;
    for(int i = 0; i < descFish.getStateCount(); i++) {
      int iWidth = descFish.getStateWidth(i);
      if(iWidth < iSharkWidth)
        _small_fish_states[iSmallFishCountMax++] = i;
      else 
        _big_fish_states[iBigFishCountMax++] = i;
    }
    int iNeedCount = iFishCount - _fishes.size();
    int iNeedSmallFishCount = Math.max(0, iSmallFishQuotaCount - iCurSmallFishCount);
    int iNeedBigFishCount = Math.max(0, iNeedCount - iNeedSmallFishCount);
    // If no fish state is wider than the shark, the whole shortfall is filled with small fish.
    if(iBigFishCountMax == 0) {
      iNeedSmallFishCount = iNeedCount;
      iNeedBigFishCount = 0;
    }
    int j;
    for(j = 0; j < iNeedSmallFishCount; j++) {
      Fish fi = new Fish();
      fi._rcBoundsRef = _rcAquarium;
      fi.setActiveState(_small_fish_states[Utils.rndInt(iSmallFishCountMax-1)]);
      // New fish spawn half the aquarium away from the shark, wrapped with the modulo, so they
      // appear off screen.
      fi.setPosition(
        (_shark._iPositionX + _rcAquarium.getWidth()/2)%_rcAquarium.getWidth(), 
        Utils.rndInt(_rcAquarium.getHeight()-fi.getActiveStateHeight()));
      // Initial speeds span only half the range used by update_fish_velocity: about ±3 for small
      // fish and ±1 for big ones.
      int x = Utils.rndInt(MAX_SMALL_FISH_SPEED_X)-MAX_SMALL_FISH_SPEED_X/2;
      if (x == 0) x = 1;
      int y;
      if(_iLevel + _iDifficulty < SMALL_FISH_UP_DOWN_LEVEL)
        y = 0; 
      else 
        y = Utils.rndInt(MAX_SMALL_FISH_SPEED_Y)-MAX_SMALL_FISH_SPEED_Y/2;
      fi.setVelocity(x, y);
      fi._bBig = false;
      _fishes.addElement(fi);
    }
    for(j = 0; j < iNeedBigFishCount; j++) {
      Fish fi = new Fish();
      fi._rcBoundsRef = _rcAquarium;
      fi.setActiveState(_big_fish_states[Utils.rndInt(iBigFishCountMax-1)]);
      fi.setPosition(
        (_shark._iPositionX + _rcAquarium.getWidth()/2)%_rcAquarium.getWidth(), 
        Utils.rndInt(_rcAquarium.getHeight()-fi.getActiveStateHeight()));
      int x = Utils.rndInt(MAX_BIG_FISH_SPEED_X)-MAX_BIG_FISH_SPEED_X/2;
      if (x == 0) x = 1;
      int y;
      if(_iLevel + _iDifficulty < BIG_FISH_UP_DOWN_LEVEL)
        y = 0; 
      else 
        y = Utils.rndInt(MAX_BIG_FISH_SPEED_Y)-MAX_BIG_FISH_SPEED_Y/2;
      fi.setVelocity(x, y);
      fi._bBig = true;
      _fishes.addElement(fi);
    }
  }
//==========
  private final void render_default(Graphics g) {
    render_background(g);
    render_front(g);
  }
//==========
  private void render_LevelBegin(Graphics g) {
    render_background(g);
    Utils.resetClip(g);
    Utils.drawInfo("LEVEL "+(_iLevel + 1), g);
    render_front(g);
  }
//==========
  private void render_LevelEnd(Graphics g) {
    render_background(g);
    Utils.resetClip(g);
    Utils.drawInfo("LEVEL "+(_iLevel + 1)+" COMPLETED ", g);
    render_front(g);
  }
//==========
  private void render_GetReady(Graphics g) {
    render_background(g);
    
    render_plantsBack(g);
    
    render_ground_items(g);
    render_plants(g);
    
    render_fishes(g);
    // The shark blinks: the counter alternates 0 and 1 here, so it is drawn every other frame.
    if(_iSharkAlpha == 0)
      render_shark(g);
    
    render_bubbles(g);
    render_active_bonus(g);
    
    render_plantsFront(g);
    
    render_bonuses(g);
    
    render_lives(g);
    render_scores(g);
    render_time(g);
    
    _iSharkAlpha = (_iSharkAlpha+1)%2;
    
    render_front(g);
  }
//==========
  private void render_Playing(Graphics g) {
    render_background(g);
    
    render_plantsBack(g);
    
    render_ground_items(g);
    render_plants(g);
    
    render_fishes(g);
    render_shark(g);
    
    render_bubbles(g);
    render_active_bonus(g);
    
    render_plantsFront(g);
    
    render_bonuses(g);
    
    render_lives(g);
    render_scores(g);
    render_time(g);
    
    render_front(g);
    
    // The scene is still drawn while paused, with the message on top.
    if(_bSoftPaused)
      Utils.drawMessage("PAUSED", g);
  }
//==========
  private void render_Fucking(Graphics g) {
    render_background(g);
    render_plantsBack(g);
    render_ground_items(g);
    render_plants(g);
    render_fishes(g);
    if(_iSharkAlpha == 0)
      render_shark(g);
    // Masking with 3 makes the shark visible one frame in four while hurt.
    _iSharkAlpha = (_iSharkAlpha+1)&3;
    
    render_bubbles(g);
    render_active_bonus(g);
    render_plantsFront(g);
    render_bonuses(g);
    
    render_lives(g);
    render_scores(g);
    render_time(g);
    
    Utils.resetClip(g);
    Utils.drawMessage("Ouch!", g);
    render_front(g);
  }
//==========
  private void render_GameOver(Graphics g) {
    render_background(g);
    render_plantsBack(g);
    render_ground_items(g);
    render_plants(g);
    render_fishes(g);
    render_shark(g);
    render_bubbles(g);
    render_plantsFront(g);
    render_lives(g);
    render_scores(g);
    render_time(g);
    Utils.resetClip(g);
    g.setFont(Utils.fntMediumBold);
    Utils.drawInfo("GAME OVER", g);
    render_front(g);
  }
//==========
  private void render_time(Graphics g) {
    Utils.resetClip(g);
    g.setFont(Utils.fntSmall);
    Utils.drawText(getGameTimeStr(), g, Utils._rcScreen.right - 2, Utils._rcScreen.top + 1, 0, Utils.ALIGN_RIGHT, 0xFFFFFF);
  }
//==========
  private void render_background(Graphics g) {
    // Draws a second copy one screen width to the left, so the scroll offset never leaves a gap.
    int background_offsetx = _shark._iBkgPositionX;
    _picBackground.draw(g, background_offsetx, 0, Utils._rcScreen);
    _picBackground.draw(g, -Utils._rcScreen.right + background_offsetx, 0, Utils._rcScreen);
  }
//==========
  private void render_front(Graphics g) {
    Utils.resetClip(g);
    g.setFont(Utils.fntSmallBold);
    Utils.drawCmdL("MENU", g);
    if(_iState == STATE_PLAYING)
      Utils.drawCmdR("PAUSE", g);
  }
//==========
  private int getCanvasOffsetX() {
    // Converts world x to screen x with the shark centred. Example: shark at 500 on a 240-pixel
    // screen gives -380, so the shark is drawn at 120.
    return -_shark._iPositionX + Utils._rcScreen.getWidth()/2;
  }
//==========
  private void render_shark(Graphics g) {
    // Without shark states nothing is drawn, but animation still advances.
    if(_shark.getStateCount() == 0) {
      _shark.updateAnimation();
      return;
    }
    int x = _shark._iPositionX + getCanvasOffsetX();
    int y = _shark._iPositionY;
    _shark.draw(g, x, y, Utils._rcScreen);
  }
//==========
  private void update_shark() {
    _shark.updateAnimation();
  }
//==========
  private void render_fishes(Graphics g) {
    if(FishDesc.getInstance().getStateCount() == 0) return;
    int scr_w = Utils._rcScreen.getWidth();
    int aquarium_w = _rcAquarium.getWidth();
    for(int i = 0; i < _fishes.size(); i++) {
      Fish fi = (Fish)_fishes.elementAt(i);
      int fish_w = fi.getActiveStateWidth();
      int dx = _shark._iPositionX - fi._iPositionX;
      int x = fi._iPositionX + getCanvasOffsetX();
      int y = fi._iPositionY;
      // Wraps fish across the world seam. Example: aquarium 1920, screen 240, shark x 50, fish x
      // 1900 gives dx -1850. The fish is drawn at 1900 + 70 - 1920 = 50, which is 70 pixels left
      // of the shark, its true wrapped distance.
      if(dx < 0) {
        if(-dx > scr_w/2){
          x -= aquarium_w;
        }
      } 
      else if(dx > 0) {
        if(dx-fish_w > scr_w/2)
          x += aquarium_w;
      }
      fi.draw(g, x, y, Utils._rcScreen);
    }
  }
//==========
  private void update_fishes() {
    if(FishDesc.getInstance().getStateCount() == 0) return;
    for(int i = 0; i < _fishes.size(); i++) {
      Fish fi = (Fish)_fishes.elementAt(i);
      fi.updateAnimation();
    }
  }
//==========
  private void render_ground_items(Graphics g) {
    int scr_w = Utils._rcScreen.getWidth();
    int aquarium_w = _rcAquarium.getWidth();
    //=========
    for(int i = 0; i < GROUND_ITEM_COUNT; i++) {
      int x = _ground_items[i*3];
      int y = _ground_items[i*3+1];
      int st_id = _ground_items[i*3+2];
      int st_w = _ground_item.getStateWidth(st_id);
    
      // Ground items scroll at a third of the camera speed for parallax, so the wrap shift is also
      // a third of the aquarium.
      int sx = (x + getCanvasOffsetX())/3;
      int sy = y;
      int dx = (_shark._iPositionX - x)/3;
      if(dx < 0) {
        if(-dx-st_w*3 > scr_w/2){
          sx -= aquarium_w/3;
        }
      } 
      else if(dx > 0) {
        if(dx > scr_w/2)
          sx += aquarium_w/3;
      }
      _ground_item.draw(st_id, 0, g, sx, sy, Utils._rcScreen);
    }
  }
//==========
  private void render_plantsBack(Graphics g) {
    int scr_w = Utils._rcScreen.getWidth();
    int aquarium_w = _rcAquarium.getWidth();
    //=========
    for(int i = 0; i < PLANT_BACK_COUNT; i++) {
      int w = _plantBack.getActiveStateWidth();
      int x = _plantBack_coords[i*2];
      int y = _plantBack_coords[i*2+1];
    
      // Back plants use half the shark position and half the camera offset, so they scroll at half
      // speed.
      int dx = _shark._iPositionX/2 - x;
      int sx = x + getCanvasOffsetX()/2;
      int sy = y;
      if(dx < 0) {
        if(-dx-w > scr_w/2){
          sx -= aquarium_w/2;
        }
      } 
      else if(dx > 0) {
        if(dx > scr_w/2)
          sx += aquarium_w/2;
      }
      _plantBack.draw(g, sx, sy, Utils._rcScreen);
    }
  }
//==========
  private void render_plants(Graphics g) {
    int scr_w = Utils._rcScreen.getWidth();
    int aquarium_w = _rcAquarium.getWidth();
    int plantOffsetX = getCanvasOffsetX();
    //=========
    for(int i = 0; i < PLANT_COUNT; i++) {
      int w = _plant.getActiveStateWidth();
      int x = _plant_coords[i*2];
      int y = _plant_coords[i*2+1];
    
      int dx = _shark._iPositionX - x;
      int sx = plantOffsetX + x;
      int sy = y;
      if(dx < 0) {
        if(-dx > scr_w/2){
          sx -= aquarium_w;
        }
      } 
      else if(dx > 0) {
        if(dx-w > scr_w/2)
          sx += aquarium_w;
      }
      _plant.draw(g, sx, sy, Utils._rcScreen);
    }
  }
//==========
  private void render_plantsFront(Graphics g) {
    int scr_w = Utils._rcScreen.getWidth();
    int aquarium_w = _rcAquarium.getWidth();
    int plantOffsetX = getCanvasOffsetX();
    //=========
    for(int i = 0; i < PLANT_FRONT_COUNT; i++) {
      int w = _plantFront.getActiveStateWidth();
      int x = _plantFront_coords[i*2];
      int y = _plantFront_coords[i*2+1];
    
      int dx = _shark._iPositionX - x/2;
      // Front plants use twice the camera offset, moving faster than the shark's layer so they
      // read as nearer.
      int sx = plantOffsetX*2 + x;
      int sy = y;
      if(dx < 0) {
        if(-dx > scr_w/2){
          sx -= aquarium_w;
        }
      } 
      else if(dx > 0) {
        if(dx-w > scr_w/2)
          sx += aquarium_w;
      }
      _plantFront.draw(g, sx, sy, Utils._rcScreen);
    }
  }
//==========
  private void render_lives(Graphics g) {
    boolean bhurt = (_iState == STATE_FUCKED); 
    // Shows one heart and a number when lives exceed 3, or equal 3 during the hit state; otherwise
    // it draws one heart per life.
    if(_iLives >= 3 && (_iLives != 3 || bhurt)) {
      _heart.draw(g, 1, -1, Utils._rcScreen);
      // Lives were already decremented on entering the hit state, so 1 is added back to show the
      // count before the hit.
      int count = _iLives + (bhurt ? 1 : 0);
      Utils.resetClip(g);
      g.setFont(Utils.fntSmallBold);
      Utils.drawText("" + count, g, 25, 2, 0, 0, 0xFFA0A0);
    } 
    else {
      // In the small display the lost heart blinks with the shark's blink counter.
      int count = _iLives+((bhurt && _iSharkAlpha == 0) ? 1 : 0);
      for(int i = 0; i < count; i++){
        _heart.draw(g, 1 + i * 20, -1, Utils._rcScreen);
      }
    }
    _heart.updateAnimation();
  }
//==========
  private void render_scores(Graphics g) {
    // Closes a twentieth of the gap each frame, at least 1. Example: shown 0 and real 100 gives +5
    // on this frame.
    if(_iScoresOld < _iScores)
      _iScoresOld += Math.max((_iScores-_iScoresOld)/20, 1);
    DigitDesc.getInstance().drawNumber(g, Utils.CENTER_X, 2, _iScoresOld, Utils._rcScreen);
  }
//==========
  private void render_active_bonus(Graphics g) {
    int scr_w = Utils._rcScreen.getWidth();
    int aquarium_w = _rcAquarium.getWidth();
    //=========
    try {
      int x = _active_bonus[0];
      int y = _active_bonus[1];
      int st_id = _active_bonus[2];
      // y is 0 or below once the bonus has risen out of the water or has been caught.
      if(y > 0) {
        int st_w = _bonus.getStateWidth(st_id);
        
        int dx = _shark._iPositionX - x;
        int sx = x + getCanvasOffsetX();
        int sy = y;
        if(dx < 0) {
          if(-dx > scr_w/2){
            sx -= aquarium_w;
          }
        } 
        else if(dx > 0) {
          if(dx-st_w > scr_w/2)
            sx += aquarium_w;
        }
        _bonus.draw(st_id, 0, g, sx, sy, Utils._rcScreen);
      }
    } 
    catch(Exception e) {
      e.printStackTrace();
    } 
  }
//==========
  private void render_bonuses(Graphics g) {
    //=========
    try {
      // Active timed bonuses are listed down the top-left corner, each with its remaining whole
      // seconds.
      int x = 5, y = 20;
      for(int i = 0; i < _bonus_times.length; i++) {
        if(_bonus_times[i] == Long.MIN_VALUE) continue;
        // Remaining milliseconds are rounded up for display. Example: 1500 ms left shows 2.
        long bonus_time = _max_bonus_times[i]*1000 - (getGameTime() - _bonus_times[i]);
        if(bonus_time > 0) {
          // Timed bonus i uses state i+1, matching bonus_catch, where state k starts
          // _bonus_times[k-1].
          _bonus.draw(i+1, 0, g, x, y, Utils._rcScreen);
          Utils.resetClip(g);
          g.setFont(Utils.fntSmall);
          Utils.drawText(
            ""+( (bonus_time+999) / 1000 ), 
            g, x+5+_bonus.getStateWidth(i+1), y, 0, 0, _bonus_colors[i]);
          y += _bonus.getStateHeight(i+1)+5;
        }
      }
    } 
    catch(Exception e) {
      e.printStackTrace();
    } 
  }
//==========
  private void reset_bonuses() {
    for(int i = 0; i < _bonus_times.length; i++)
      _bonus_times[i] = Long.MIN_VALUE;
    _active_bonus[0] = _active_bonus[1] = _active_bonus[2] = 0;
    _lBonusShowLastTime = Long.MIN_VALUE;
    _lBonusHideLastTime = Long.MIN_VALUE;
  }
//==========
  private void update_bonus() {
    int scr_w = Utils._rcScreen.getWidth();
    int aquarium_h = _rcAquarium.getHeight();
    long cur_time = getGameTime();
    // A bonus is cleared once its whole seconds left fall below 0. Example: a 10-second bonus
    // 10500 ms in gives 0 and stays; at 11000 ms it gives -1 and is cleared.
    for(int i = 0; i < _bonus_times.length; i++){
      if(_bonus_times[i] > 0) {
        int bonus_time = (int)(_max_bonus_times[i] - (getGameTime() - _bonus_times[i])/1000);
        if(bonus_time < 0) _bonus_times[i] = Long.MIN_VALUE;
      }
    }
    // The visible bonus wobbles sideways and rises one pixel per frame until y drops below 0.
    if(_active_bonus[1] >= 0) {
      _active_bonus[0] += Utils.rndInt(5) - 2;
      _active_bonus[1]--;
    } 
    else {
      // The first frame without a bonus starts the 10-second wait; bonus_catch also resets this
      // stamp.
      if(_lBonusHideLastTime == Long.MIN_VALUE)
        _lBonusHideLastTime = cur_time;
      if(_lBonusShowLastTime != Long.MIN_VALUE) {
        _lBonusShowLastTime = Long.MIN_VALUE;
      }
      
      if(cur_time - _lBonusHideLastTime >= TIME_PER_BONUS) {
        _lBonusShowLastTime = cur_time;
        SndManager.getInstance().playFX(SndManager.ID_GAME_BONUS_APPEARANCE);
        // A new bonus appears at the aquarium bottom within half a screen of the shark, with a
        // random state.
        _active_bonus[0] = _shark._iPositionX + Utils.rndInt(scr_w) - scr_w/2;
        _active_bonus[1] = aquarium_h;
        _active_bonus[2] = Utils.rndInt(_bonus.getStateCount()-1);
      }
    }
    
  }
//==========
  private void addLive() {
    // Lives are capped at 10.
    _iLives = Math.min(10, _iLives + 1);
  }
//==========
  private void render_bubbles(Graphics g) {
    int scr_w = Utils._rcScreen.getWidth();
    int aquarium_w = _rcAquarium.getWidth();
    //=========
    try {
      for(int i = 0; i < BUBBLE_COUNT; i++) {
        int x = _bubble_coords[i*3];
        int y = _bubble_coords[i*3+1];
        int bubble_time = _bubble_coords[i*3+2];
        // Bubbles at y 0 or above the surface are skipped; update_bubbles respawns them.
        if(y <= 0) continue;
        // The bubble grows one state every 15 frames, stopping at the last state.
        int st_id = Math.min(_bubble.getStateCount()-1, bubble_time/15);
        int st_w = _bubble.getStateWidth(st_id);
        
        int dx = _shark._iPositionX - x;
        int sx = x + getCanvasOffsetX();
        int sy = y;
        if(dx < 0) {
          if(-dx> scr_w/2){
            sx -= aquarium_w;
          }
        } 
        else if(dx > 0) {
          if(dx-st_w > scr_w/2)
            sx += aquarium_w;
        }
        _bubble.draw(st_id, 0, g, sx, sy, Utils._rcScreen);
      }
    } 
    catch(Exception e) {
      e.printStackTrace();
    } 
  }
//==========
  private void update_bubbles() {
    int scr_w = Utils._rcScreen.getWidth();
    int aquarium_h = _rcAquarium.getHeight();
    //=========
    try {
      for(int i = 0; i < BUBBLE_COUNT; i++) {
        int y = _bubble_coords[i*3+1];
        if(y <= 0) {
          // A bubble that reached the top respawns near the bottom, within two screens either side
          // of the shark, with age 0.
          _bubble_coords[i*3] = _shark._iPositionX + Utils.rndInt(4 * scr_w) - 2 * scr_w;
          _bubble_coords[i*3+1] = aquarium_h - Utils.rndInt(25);
          _bubble_coords[i*3+2] = 0;
          continue;
        }
        if(y > 0) {
          _bubble_coords[i*3] += Utils.rndInt(5) - 2;
          // Each frame a bubble jitters sideways and rises by rndInt(5) plus 2 pixels.
          _bubble_coords[i*3+1] += -Utils.rndInt(5) - 2;
          _bubble_coords[i*3+2]++;
        }
      }
    } 
    catch(Exception e) {
      e.printStackTrace();
    } 
  }
//==========
  private void update_world() {
    // Handles collisions, and so all scoring, eating and damage; only the PLAYING state calls it.
    try {
      if(_shark.getStateCount() == 0) return;
      if(FishDesc.getInstance().getStateCount() == 0) return;
      int shark_w = _shark.getActiveStateWidth();
      int scr_w = Utils._rcScreen.getWidth();
      int aquarium_w = _rcAquarium.getWidth();
      //=========
      _shark.getActiveStateBounds(_shark._iPositionX, _shark._iPositionY, _rcShark);
      int x = _active_bonus[0];
      int y = _active_bonus[1];
      int st_id = _active_bonus[2];
      if(y > 0) {
        int st_w = _bonus.getStateWidth(st_id);
        
        // Half the shark width offsets the comparison so the seam test measures from the shark's
        // centre.
        int dx = _shark._iPositionX - (x-shark_w/2);
        int sx = x;
        int sy = y;
        if(dx < 0) {
          if(-dx > scr_w/2){
            sx -= aquarium_w;
          }
        } 
        else if(dx > 0) {
          if(dx-st_w > scr_w/2)
            sx += aquarium_w;
        }
        _bonus.getStateBounds(sx, sy, st_id, _rcSomeItem);
        // Touching the floating bonus applies it through bonus_catch, which also hides it.
        if(_rcShark.hasIntersection(_rcSomeItem)) {
          bonus_catch(st_id);
        }
      }
      int fi_w;
      for(int i = 0; i < _fishes.size(); i++) {
        Fish fi = (Fish)_fishes.elementAt(i);
        x = fi._iPositionX;
        y = fi._iPositionY;
        fi_w = fi.getActiveStateWidth();
        
        int dx = _shark._iPositionX - (x-shark_w/2);
        int sx = x;
        int sy = y;
        if(dx < 0) {
          if(-dx > scr_w/2){
            sx -= aquarium_w;
          }
        } 
        else if(dx > 0) {
          if(dx-fi_w > scr_w/2)
            sx += aquarium_w;
        }
        fi.getActiveStateBounds(sx, sy, _rcSomeItem);
        
        if(_rcShark.hasIntersection(_rcSomeItem)) {
          // The shark can eat any fish under piranha; otherwise only fish narrower than itself.
          if(hasBonus_Piranha() || _rcShark.getWidth() > _rcSomeItem.getWidth()) {
            SndManager.getInstance().playFX(SndManager.ID_GAME_SMALL_FISH);
            //add
            _iMeats += _rcSomeItem.getWidth();
            // Setting the shown score to the old total first makes render_scores animate only the
            // new gain.
            _iScoresOld = _iScores;
            _iScores += _rcSomeItem.getWidth();
            // At the largest shark state eaten fish are removed, and the level ends when none
            // remain. Below that, the fish respawns and the shark may grow.
            if(_shark.getActiveState() == _shark.getStateCount()-1) {
              _fishes.removeElement(fi);
              // Stepping i back keeps the loop from skipping the element that moved into the
              // removed slot.
              i--;
              if(_fishes.size() == 0)
                setState(STATE_LEVEL_END);
            } 
            else {
              updateFish(fi);
              if(_iMeats >= MEATS_PER_SIZE) {
                growShark();
              }
              
            }
          } 
          else {
            //oops
            
            int center_x = fi._iPositionX + fi_w/2;
            // The fish is turned to face and move away from the shark's side.
            if(_shark._iPositionX < center_x) {
              fi.turnLeft();
              fi._iVelocityX = -Math.abs(fi._iVelocityX);
            } 
            else {
              fi._iVelocityX = Math.abs(fi._iVelocityX);
              fi.turnRight();
            }
            // A hit with no lives left ends the game; otherwise it costs one life.
            if(_iLives == 0)
              setState(STATE_GAME_OVER);
            else {
              _iLives--;
              setState(STATE_FUCKED);
            }
            // Stops checking further fish this frame, since the state has just changed.
            break;
          }
        }
      }
    } 
    catch(Exception e) {
      e.printStackTrace();
    } 
  }
//=========  
  private void updateFish(Fish fi) {
    // Respawns an eaten fish away from the shark. Its new state keeps it in the same small or big
    // class relative to the current shark state, using _fish_by_size.
    try {
      if(_shark.getStateCount() == 0) return;
      if(FishDesc.getInstance().getStateCount() == 0) return;
      int shark_st = _shark.getActiveState();
      if(!fi._bBig) {
        int iCandCount = _fish_by_size[shark_st][0];
        if(iCandCount > 0)
          fi.setActiveState(_fish_by_size[shark_st][1 + Utils.rndInt(iCandCount-1)]);
        fi.setPosition(
          (_shark._iPositionX + _rcAquarium.getWidth()/2)%_rcAquarium.getWidth(), 
          Utils.rndInt(_rcAquarium.getHeight()));
      } 
      else {
         // Big candidates sit at the right end of the row. Example: row {2, 0, 2, 1} with 3 states
         // gives 1 candidate, index 3 - 0, which is fish state 1.
         int iCandCount = fish_states - _fish_by_size[shark_st][0];
         if(iCandCount > 0)
           fi.setActiveState(_fish_by_size[shark_st][fish_states - Utils.rndInt(iCandCount-1)]);
        fi.setPosition(
          (_shark._iPositionX + _rcAquarium.getWidth()/2)%_rcAquarium.getWidth(), 
          Utils.rndInt(_rcAquarium.getHeight()-fi.getActiveStateHeight()));
      }
    } 
    catch(Exception e) {
      e.printStackTrace();
    } 
  }
  /**
   * Each timed bonus is active while its catch stamp is set; update_bonus resets the stamp to
   * Long.MIN_VALUE on expiry.
   */
  private boolean hasBonus_Turbo() {
    return _bonus_times[0] != Long.MIN_VALUE;
  }
  private boolean hasBonus_Piranha() {
    return _bonus_times[1] != Long.MIN_VALUE;
  }
  private boolean hasBonus_Lock() {
    return _bonus_times[2] != Long.MIN_VALUE;
  }
  private boolean hasBonus_Freeze() {
    return _bonus_times[3] != Long.MIN_VALUE;
  }
  private void bonus_catch(int st_id) {
    // A negative id marks the re-dispatch from case 5; it is made positive and no catch sound is
    // played.
    if(st_id < 0) {
      st_id = -st_id;
    } else 
      SndManager.getInstance().playFX(SndManager.ID_GAME_BONUS_CATCHED);
    // State 0 grants a life. States 1 to 4 start turbo, piranha, lock and freeze timers, and state
    // 5 picks another effect at random.
    switch(st_id) {
      case 0: 
        addLive();
        break;
      case 1: 
        _bonus_times[0] = getGameTime();
        break; 
      case 2: 
        _bonus_times[1] = getGameTime();
        break; 
      case 3: 
        _bonus_times[2] = getGameTime();
        // Lock also halts the shark at once, since steering is then ignored.
        _shark._iVelocityX = 0;
        _shark._iVelocityY = 0;
        break; 
      case 4: 
        _bonus_times[3] = getGameTime();
        break;
      case 5: {
        int p = Utils.rndInt(5);
        if (p < 5)
          bonus_catch(-p);
        else
          _iScores += 500;
        break;
      }
    }
    // Clearing y to 0 hides the bonus. Resetting the hide stamp starts a new 10-second wait in
    // update_bonus. This also runs after the nested call from case 5.
    _active_bonus[0] = _active_bonus[1] = _active_bonus[2] = 0;
    _lBonusHideLastTime = Long.MIN_VALUE;
  }
}
