/*
 * Holds one shared PicManager that maps every sprite piece id to a rectangle inside an image file
 * and loads those files on demand with reference counting. Collection ids count down from -1 and
 * pick a file name by position in _names, while piece ids count up from 0 and key the _desc table
 * of rectangles. The first getInstance call runs the constructor, which allocates the shark frame
 * ids and fills _desc, so pieces are usable only after that. load shares one decoded Image per
 * file among all pieces cut from it and counts users in _items, and unload drops the file entry
 * once its count returns to zero.
 */
import akim.IPicture;
import akim.Picture;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

// Here I keep descriptions of all images I need in the game.
// I made a Singltone here for PicManager class.
// Data in this class can be edited only once, before first instanceing.
// This class manages reference-couning between all images and can do lazy loading of required images.
public class PicManager
{
  /**
   * Collection ids are negative, starting at -1, and each selects the file at index -id-1 of
   * _names, so the declaration order of the IDC_ fields must match the order of _names. For
   * example IDC_MENU_ITEMS is -2 and selects entry 1, menu/items.png, and IDC_LOGO ends at -61,
   * the last entry. Static fields initialize top to bottom, which is why the order matters.
   */
  private static int IDC_COUNTER = -1;
  public  final static Integer IDC_MENU_BACKGROUND = new Integer(IDC_COUNTER--);
  private final static Integer IDC_MENU_ITEMS      = new Integer(IDC_COUNTER--);
  private final static Integer IDC_MENU_ARROWS     = new Integer(IDC_COUNTER--);
  private final static Integer IDC_GAME_BACKGROUND = new Integer(IDC_COUNTER--);
  private final static Integer IDC_GAME_HEART      = new Integer(IDC_COUNTER--);
  private final static Integer IDC_GAME_DIGITS     = new Integer(IDC_COUNTER--);

  /**
   * Each shark size gets IDCC_FISH_STATES_2 frames, six, but frame width and step are the strip
   * width divided by IDCC_FISH_STATES, three, so frames 3 to 5 start at or past that width.
   */
  private final static int IDCC_FISH_STATES   = 3;
  private final static int IDCC_FISH_STATES_2 = 6;

  /**
   * One collection per shark size; the 11, 9 and 21 entries must match the R, S and T file groups
   * in _names and the row counts of data1, data2 and data3, which the constructor indexes with the
   * same i.
   */
  private final static Integer[] IDC_RIPPER_SHARK = new Integer[] { 
    new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--),
    new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--),
    new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--),
    new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--),
  };
  private final static Integer[] IDC_SLIM_SHARK = new Integer[] { 
    new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--),
    new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--),
    new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--),
  };
  private final static Integer[] IDC_TOOCHE_SHARK = new Integer[] { 
    new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--),
    new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--),
    new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--),
    new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--), 
    new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--),
    new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--),
    new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--), new Integer(IDC_COUNTER--),
  };

  private final static Integer IDC_PLANT_1 = new Integer(IDC_COUNTER--);
  private final static Integer IDC_PLANT_2 = new Integer(IDC_COUNTER--);
  private final static Integer IDC_PLANT_3 = new Integer(IDC_COUNTER--);
  private final static Integer IDC_CORAL   = new Integer(IDC_COUNTER--);
  private final static Integer IDC_BUBBLES = new Integer(IDC_COUNTER--);
  private final static Integer IDC_INPUT_BAR = new Integer(IDC_COUNTER--);
  private final static Integer IDC_DEAD_FISH = new Integer(IDC_COUNTER--);
  private final static Integer IDC_DUDKA = new Integer(IDC_COUNTER--);
  private final static Integer IDC_IGELS = new Integer(IDC_COUNTER--);
  private final static Integer IDC_STAR = new Integer(IDC_COUNTER--);
  private final static Integer IDC_TREE = new Integer(IDC_COUNTER--);
  private final static Integer IDC_BONUS = new Integer(IDC_COUNTER--);

  private final static Integer IDC_CHECK_BOXES =  new Integer(IDC_COUNTER--);
  private final static Integer IDC_LOGO        =  new Integer(IDC_COUNTER--);

  /**
   * Prefix for every file except the logo, which load reads from the resource root instead.
   */
  private final static String _base = "/images/";

  // Note: this array is parralel to list of all *_C_* cariables.
  private final static String[] _names = {
    // Menu
    "menu/background.png",
    "menu/items.png",
    "menu/arrows.png",
    // Game
    "game/background.png",
    "game/heart.png",
    "game/digits.png",
    "game/R1.png", "game/R2.png", "game/R3.png", "game/R4.png", "game/R5.png", "game/R6.png", "game/R7.png", "game/R8.png", "game/R9.png", "game/R10.png", "game/R11.png", 
    "game/S1.png", "game/S2.png", "game/S3.png", "game/S4.png", "game/S5.png", "game/S6.png", "game/S7.png", "game/S8.png", "game/S9.png",
    "game/T1.png", "game/T2.png", "game/T3.png", "game/T4.png", "game/T5.png", "game/T6.png", "game/T7.png", "game/T8.png", "game/T9.png", "game/T10.png", "game/T11.png", "game/T12.png", "game/T13.png", "game/T14.png", "game/T15.png", "game/T16.png", "game/T17.png", "game/T18.png", "game/T19.png", "game/T20.png", "game/T21.png", 
    "game/plant1.png", "game/plant2.png", "game/plant3.png", "game/corall.png", "game/bubbles.png",
    "game/inputbar.png", 
    "game/deadFish.png", "game/Dudka.png", "game/igels.png", "game/star.png", "game/tree.png", "game/bonus.png",
    // Settings
    "setting/checkboxes.png",
    "logo.png",
  };

  //
  // Ids of all image pieces.
  //
  private static int      ID_COUNTER = 0;
  /**
   * Piece ids count up from 0 in declaration order: ID_MENU_BACKGROUND is 0, the menu items 1 to
   * 7, and so on up to ID_RADIO_BOX at 50. The constructor then continues the same counter for the
   * shark frames.
   */
  public  static final Integer   ID_MENU_BACKGROUND = new Integer(ID_COUNTER++);
  public  static final Integer[] ID_MENU_ITEMS = new Integer[] { 
    new Integer(ID_COUNTER++), new Integer(ID_COUNTER++), new Integer(ID_COUNTER++), 
    new Integer(ID_COUNTER++), new Integer(ID_COUNTER++), new Integer(ID_COUNTER++), 
    new Integer(ID_COUNTER++),
  };
  public  static final Integer ID_MENU_ARROW_L   = new Integer(ID_COUNTER++);
  public  static final Integer ID_MENU_ARROW_R   = new Integer(ID_COUNTER++);
  public  static final Integer ID_LOGO           = new Integer(ID_COUNTER++);
  public  static final Integer ID_GAME_BACKGROUND = new Integer(ID_COUNTER++);
  public  static final Integer[] ID_GAME_HEART   = new Integer[] { 
    new Integer(ID_COUNTER++), new Integer(ID_COUNTER++)
  };
  public  static final Integer[] ID_GAME_DIGITS   = new Integer[] { 
    new Integer(ID_COUNTER++), new Integer(ID_COUNTER++), new Integer(ID_COUNTER++),
    new Integer(ID_COUNTER++), new Integer(ID_COUNTER++), new Integer(ID_COUNTER++), 
    new Integer(ID_COUNTER++), new Integer(ID_COUNTER++), new Integer(ID_COUNTER++), 
    new Integer(ID_COUNTER++),
  };

  // Filled in the constructor.
  public  static Integer[][] ID_RIPPER_SHARK = new Integer[IDC_RIPPER_SHARK.length][6];
  /**
   * Rows are shark sizes and columns are the six frames; every entry stays null until the first
   * getInstance call fills it.
   */
  public  static Integer[][] ID_SLIM_SHARK   = new Integer[IDC_SLIM_SHARK.length][6];
  public  static Integer[][] ID_TOOCHE_SHARK = new Integer[IDC_TOOCHE_SHARK.length][6];

  public  static final Integer[] ID_PLANT_1 = new Integer[] { 
    new Integer(ID_COUNTER++), 
  };
  public  static final Integer[] ID_PLANT_2 = new Integer[] { 
    new Integer(ID_COUNTER++), 
  };
  public  static final Integer[] ID_PLANT_3 = new Integer[] { 
    new Integer(ID_COUNTER++), 
  };
  public  static final Integer[] ID_CORAL = new Integer[] { 
    new Integer(ID_COUNTER++) 
  };
  public  static final Integer[] ID_BUBBLES = new Integer[] { 
    new Integer(ID_COUNTER++), new Integer(ID_COUNTER++), new Integer(ID_COUNTER++), 
    new Integer(ID_COUNTER++), new Integer(ID_COUNTER++), new Integer(ID_COUNTER++), 
    new Integer(ID_COUNTER++), new Integer(ID_COUNTER++), 
  };
  public  static final Integer   ID_INPUTBAR = new Integer(ID_COUNTER++);
  public  static final Integer[]ID_DEAD_FISH = new Integer[] { 
    new Integer(ID_COUNTER++), 
  };
  public  static final Integer[]     ID_DUDKA = new Integer[] { 
    new Integer(ID_COUNTER++), 
  };
  public  static final Integer[]    ID_IGELS = new Integer[] {
    new Integer(ID_COUNTER++), 
  };
  public  static final Integer[]     ID_STAR = new Integer[] {
    new Integer(ID_COUNTER++), 
  };
  public  static final Integer[]     ID_TREE = new Integer[] {
    new Integer(ID_COUNTER++), 
  };
  public  static final Integer[]    ID_BONUS = new Integer[] { 
    new Integer(ID_COUNTER++), new Integer(ID_COUNTER++), new Integer(ID_COUNTER++),
    new Integer(ID_COUNTER++), new Integer(ID_COUNTER++), new Integer(ID_COUNTER++),
  };

  /**
   * Numbered empty, check, radio, but the constructor places them in the file as check, radio,
   * empty from the left.
   */
  public  static final Integer   ID_EMPTY_BOX = new Integer(ID_COUNTER++);
  public  static final Integer   ID_CHECK_BOX = new Integer(ID_COUNTER++);
  public  static final Integer   ID_RADIO_BOX = new Integer(ID_COUNTER++);

  /**
   * Static table from piece id to its _ItemDesc, filled once by the constructor; load and unload
   * only read it.
   */
  private static final Hashtable _desc = new Hashtable();


  // -------------------------------- Body ------------------------------
  private Hashtable _items = new Hashtable();

  private static PicManager _instance = null;


  /**
   * Creates the manager on the first call only; until then _desc is empty and the shark id arrays
   * hold nulls.
   */
  public static PicManager getInstance()
  {
    if (_instance == null)
      _instance = new PicManager();

    return _instance;
  }


  /**
   * Shark ids are drawn here rather than in static initializers, so they follow ID_RADIO_BOX:
   * ripper frames take 51 to 116, slim 117 to 170 and tooche 171 to 296, six per size.
   */
  private PicManager()
  {
    // Init all parameters.

    // Fishes.
    for (int i = 0; i < IDC_RIPPER_SHARK.length; ++i)
      for (int j = 0; j < IDCC_FISH_STATES_2; ++j)
        ID_RIPPER_SHARK[i][j] = new Integer(ID_COUNTER++);
    for (int i = 0; i < IDC_SLIM_SHARK.length; ++i)
      for (int j = 0; j < IDCC_FISH_STATES_2; ++j)
        ID_SLIM_SHARK[i][j] = new Integer(ID_COUNTER++);
    for (int i = 0; i < IDC_TOOCHE_SHARK.length; ++i)
      for (int j = 0; j < IDCC_FISH_STATES_2; ++j)
        ID_TOOCHE_SHARK[i][j] = new Integer(ID_COUNTER++);


    // Fish sizes for first group. Values below is [width; height].
    int data1[][] = new int[][] { 
      {30, 4}, {60, 7}, {90, 11}, 
      {120, 14}, {150, 18}, {180, 22},
      {210, 26}, {225, 28}, {240, 30},
      {255, 32}, {270, 34},
    };
    // Fish sizes for second group. Values below is [width; height].
    int data2[][] = new int[][] { 
      { 45,  4 }, { 75,  6 }, {105,  9}, 
      {135, 12 }, {165, 15 }, {195, 18}, 
      {225, 21}, {255, 24 }, {285, 27},
    };
    // Fish sizes for third group. Values below is [width; height].
    int data3[][] = new int[][] { 
      { 60, 10}, { 75, 13}, { 90, 15},
      {105, 17}, {120, 19}, {135, 21}, 
      {150, 23}, {165, 25}, {180, 27},
      {195, 29}, {210, 31}, {225, 33}, 
      {240, 35}, {255, 37}, {270, 39}, 
      {285, 41}, {300, 43}, {315, 45}, 
      {330, 47}, {345, 49}, {360, 50},
    };


    // Fill ID_RIPPER_SHARK array.
    for (int i = 0; i < IDC_RIPPER_SHARK.length; ++i)
    {
      // Each data1 row is [u, v]; the frames are u/3 wide and v tall with left edge u*j/3,
      // multiplied before dividing. For the smallest ripper, u=30 and v=4, the frames sit at x 0,
      // 10, 20, 30, 40 and 50, covering 60 pixels.
      int u = data1[i][0];
      int v = data1[i][1];
      for (int j = 0; j < IDCC_FISH_STATES_2; ++j)
        _desc.put(ID_RIPPER_SHARK[i][j], new _ItemDesc(IDC_RIPPER_SHARK[i], u*j/IDCC_FISH_STATES, 0, u/IDCC_FISH_STATES, v, 0, 0));
    }

    // Fill ID_SLIM_SHARK array.
    for (int i = 0; i < IDC_SLIM_SHARK.length; ++i)
    {
      // Same layout as the ripper loop; for the smallest slim shark, u=45 gives 15-pixel frames at
      // x 0 to 75.
      int u = data2[i][0];
      int v = data2[i][1];
      for (int j = 0; j < IDCC_FISH_STATES_2; ++j)
        _desc.put(ID_SLIM_SHARK[i][j], new _ItemDesc(IDC_SLIM_SHARK[i], u*j/IDCC_FISH_STATES, 0, u/IDCC_FISH_STATES, v, 0, 0));
    }

    // Fill ID_TOOCHE_SHARK array.
    for (int i = 0; i < IDC_TOOCHE_SHARK.length; ++i)
    {
      // Same layout again; data3 needs one row for each of the 21 IDC_TOOCHE_SHARK entries, or
      // data3[i] throws.
      int u = data3[i][0];
      int v = data3[i][1];
      for (int j = 0; j < IDCC_FISH_STATES_2; ++j)
        _desc.put(ID_TOOCHE_SHARK[i][j], new _ItemDesc(IDC_TOOCHE_SHARK[i], u*j/IDCC_FISH_STATES, 0, u/IDCC_FISH_STATES, v, 0, 0));
    }

    // Full-screen images are registered as 176 by 208 rectangles at the origin.
    _desc.put(ID_LOGO, new _ItemDesc(IDC_LOGO, 0, 0, 176, 208, 0, 0));

    _desc.put(ID_MENU_BACKGROUND, new _ItemDesc(IDC_MENU_BACKGROUND, 0, 0, 176, 208, 0, 0));
    // The seven menu items are stacked vertically in one file, each 83 by 13, so item i starts at
    // y = i*13 and item 6 at 78.
    for (int i = 0; i < ID_MENU_ITEMS.length; i++)
      _desc.put(ID_MENU_ITEMS[i], new _ItemDesc(IDC_MENU_ITEMS, 0, i*13, 83, 13, 0, 0));
    // Both arrows share one file side by side, the left one at x 0 and the right one at x 17.
    _desc.put(ID_MENU_ARROW_L, new _ItemDesc(IDC_MENU_ARROWS, 0, 0, 17, 17, 0, 0));
    _desc.put(ID_MENU_ARROW_R, new _ItemDesc(IDC_MENU_ARROWS, 17, 0, 17, 17, 0, 0));

    _desc.put(ID_GAME_BACKGROUND, new _ItemDesc(IDC_GAME_BACKGROUND, 0, 0, 176, 208, 0, 0));
    // Two 18-pixel heart frames side by side, at x 0 and x 18.
    for (int i = 0; i < ID_GAME_HEART.length; i++)
      _desc.put(ID_GAME_HEART[i], new _ItemDesc(IDC_GAME_HEART, i*18, 0, 18, 18, 0, 0));
    // Cell (i+9)%10 shifts the cells by one: entry 0 takes the cell at x 90, and entry i from 1 to
    // 9 takes x (i-1)*10, so entry 1 is at 0 and entry 9 is at 80.
    for (int i = 0; i < ID_GAME_DIGITS.length; i++)
      _desc.put(ID_GAME_DIGITS[i], new _ItemDesc(IDC_GAME_DIGITS, ((i+9)%10)*10, 0, 10, 12, 0, 0));

    //Plants
    for (int i = 0; i < ID_PLANT_1.length; i++)
      _desc.put(ID_PLANT_1[i], new _ItemDesc(IDC_PLANT_1, i*85, 0, 85, 162, 0, 0));
    for (int i = 0; i < ID_PLANT_2.length; i++)
      _desc.put(ID_PLANT_2[i], new _ItemDesc(IDC_PLANT_2, i*50, 0, 50, 120, 0, 0));
    for (int i = 0; i < ID_PLANT_3.length; i++)
      _desc.put(ID_PLANT_3[i], new _ItemDesc(IDC_PLANT_3, i*68, 0, 68, 189, 0, 0));
    // The coral uses the same 68 by 189 rectangle as the third plant.
    for (int i = 0; i < ID_CORAL.length; i++)
      _desc.put(ID_CORAL[i], new _ItemDesc(IDC_CORAL, i*68, 0, 68, 189, 0, 0));

    //bubbles
    int u = 0;
    int v = 0;
    // Bubble i is a square of side 4+i, packed left to right with its bottom edge on row 11.
    // Bubble 0 is 4 wide at x 0, y 7; bubble 1 is 5 wide at x 4, y 6; bubble 7 is 11 wide at x 49,
    // y 0. The strip spans 60 pixels.
    for (int i = 0; i < ID_BUBBLES.length; i++)
    {
      v = 4+i;
      _desc.put(ID_BUBBLES[i], new _ItemDesc(IDC_BUBBLES, u, 11-v, v, v, 0, 0)); 
      u += v;
    }

    //inputbar
    _desc.put(ID_INPUTBAR, new _ItemDesc(IDC_INPUT_BAR, 0, 0, 167, 120, 0, 0)); 

    //deadfish
    for (int i = 0; i < ID_DEAD_FISH.length; i++)
      _desc.put(ID_DEAD_FISH[i], new _ItemDesc(IDC_DEAD_FISH, i*63, 0, 63, 20, 0, 0));

    //Dudka
    for (int i = 0; i < ID_DUDKA.length; i++)
      _desc.put(ID_DUDKA[i], new _ItemDesc(IDC_DUDKA, i*46, 0, 46, 45, 0, 0));

    //IGELS
    for (int i = 0; i < ID_IGELS.length; i++)
      _desc.put(ID_IGELS[i], new _ItemDesc(IDC_IGELS, i*31, 0, 31, 25, 0, 0));

    //star
    for (int i = 0; i < ID_STAR.length; i++)
      _desc.put(ID_STAR[i], new _ItemDesc(IDC_STAR, i * 35, 0, 35, 18, 0, 0));

    //tree
    for (int i = 0; i < ID_TREE.length; i++)
      _desc.put(ID_TREE[i], new _ItemDesc(IDC_TREE, i * 42, 0, 42, 22, 0, 0));

    //inputbar
    _desc.put(ID_INPUTBAR, new _ItemDesc(IDC_INPUT_BAR, 0, 0, 167, 120, 0, 0)); 

    //bonus
    for (int i = 0; i < ID_BONUS.length; i++)
      _desc.put(ID_BONUS[i], new _ItemDesc(IDC_BONUS, i*12, 0, 12, 12, 0, 0));

    // Check, radio and empty boxes are 21 by 20 cells at x 0, 21 and 42 of one file.
    _desc.put(ID_CHECK_BOX,
        new _ItemDesc(IDC_CHECK_BOXES, 0, 0, 21, 20, 0, 0));
    _desc.put(ID_RADIO_BOX,
        new _ItemDesc(IDC_CHECK_BOXES, 21, 0, 21, 20, 0, 0));
    _desc.put(ID_EMPTY_BOX,
        new _ItemDesc(IDC_CHECK_BOXES, 42, 0, 21, 20, 0, 0));

    _instance = this;
  }

  /**
   * Returns a new Picture cut from the shared image for this piece and takes one reference on that
   * image file.
   */
  public IPicture load(final Integer id)
  {
    Picture ret = null;
    String s = "";
    try
    {
      // An unknown id yields a null desc, and the next line then throws, which lands in the catch.
      _ItemDesc desc = (_ItemDesc)_desc.get(id);
      // Items are keyed by the negative collection id, so all pieces of one file share a single
      // entry and one decoded Image.
      _Item item = (_Item)_items.get(desc.image_col_id);

      if (item == null)
      {
        item = new _Item();
        // Counts the caller of this load; each matching unload gives the reference back.
        item.lRefCount = 1;
        // The logo lies in the root, all other images under _base.
        s = (PicManager.ID_LOGO == id) ? 
          "/" + _names[-desc.image_col_id.intValue()-1] :
          _base + _names[-desc.image_col_id.intValue()-1];
        // The path above for IDC_MENU_ITEMS, -2, is /images/menu/items.png, index 1. The logo test
        // uses ==, so only the ID_LOGO object itself, not an equal Integer, reaches /logo.png.
        // createImage throws when the resource is missing.
        item.image = Image.createImage(s);

        // Stored only after createImage returns, so a missing file leaves no entry and a later
        // load tries it again.
        _items.put(desc.image_col_id, item);
      }
      else
      {
        // Already loaded: share the existing Image and count one more user.
        ++item.lRefCount;
      }

      // Each call makes its own Picture, but all of them are built from the same Image held in
      // _items.
      ret = new Picture();
      ret.init(
          item.image, 
          desc.bounds_left, 
          desc.bounds_top, 
          desc.bounds_width, 
          desc.bounds_height, 
          desc.offset_x, 
          desc.offset_y,
          0, 0);
    }
    catch (Exception e)
    {
      // Failures are only printed. The result is null unless the Picture was already created when
      // the exception occurred.
      e.printStackTrace();
    }

    return ret;
  }

  /**
   * Releases one use of the file behind the piece id. The count is kept per file, not per piece,
   * so each call must pair with a successful load of any piece from that file.
   */
  public void unload(Integer id)
  {
    // Translates the piece id to its collection id. An id without a description throws
    // NullPointerException here, because nothing is caught.
    id = ((_ItemDesc)_desc.get(id)).image_col_id;
    _Item item = (_Item)_items.get(id);
    // A file that is not loaded, or is already fully released, is ignored.
    if (item == null)
      return;

    // At zero the entry is dropped, and the next load creates the Image again.
    --item.lRefCount;
    if (item.lRefCount == 0)
      _items.remove(id);
  }


  // Descrption of each used image stored here.
  private class _ItemDesc
  {
    /**
     * Negative collection id of the source file. It is the key into _items, and, negated minus
     * one, the index into _names.
     */
    Integer   image_col_id;

    /**
     * Rectangle of this piece inside the source image, in pixels; every description built here has
     * zero offsets.
     */
    int bounds_left;
    int bounds_top;
    int bounds_width;
    int bounds_height;

    int offset_x;
    int offset_y;


    public _ItemDesc(
        Integer image_col_id, 

        int bounds_left,
        int bounds_top,
        int bounds_width,
        int bounds_height,

        int offset_x,
        int offset_y
        )
    {
      this.image_col_id = image_col_id;

      this.bounds_left = bounds_left;
      this.bounds_top = bounds_top;
      this.bounds_width = bounds_width;
      this.bounds_height = bounds_height;

      this.offset_x = offset_x;
      this.offset_y = offset_y;
    }
  }


  // Loaded image collections stored here.
  private class _Item
  {
    /**
     * Number of loads of this file not yet matched by an unload.
     */
    public long lRefCount;
    public Image image;
  }
}
