/*
 * A singleton settings screen lets the player pick one of three difficulty modes and toggle sound,
 * and keeps both in a record store. Key handling moves a cursor over four rows, three difficulty
 * rows and then the sound row, and FIRE applies the selected row. Painting draws a box per row and
 * a frame around the cursor row. Values are loaded on construction and on every show, and saved on
 * every hide and every sound toggle. The record holds the sound flag as a boolean and then the
 * difficulty index as an int.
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

public class Settings extends Scene {
	IPicture _picBackground = null;
	IPicture _picCrossedBox = null;
	IPicture _picCheckedBox = null;
	IPicture _picEmptyBox = null;
	private int _iDifficulty = 0;
	private int _iSelected = 0;
	/**
	 * Maps the difficulty index (0..2) to the level getDifficultyLevel returns; for example
	 * MEDIUM, index 1, gives 3.
	 */
	private static int[] _ilevels = { 0, 3, 5 };
	private static String STORE_NAME = "SETTINGS";
	private static Settings _instance = null;
	
	/**
	 * Row labels, indexed in step with _ilevels and _iDifficulty.
	 */
	private static String[] _modes = {"EASY", "MEDIUM", "HARD"};
	public static Settings getInstance() {
		if (_instance == null)
			_instance = new Settings();
		return _instance;
	}

	/**
	 * Pictures are loaded first; load_data then replaces the default sound flag and difficulty
	 * with any stored values.
	 */
	private Settings() {
		_instance = this;
		_picBackground = PicManager.getInstance().load(PicManager.ID_GAME_BACKGROUND);
		_picCrossedBox = PicManager.getInstance().load(PicManager.ID_CHECK_BOX);
		_picCheckedBox = PicManager.getInstance().load(PicManager.ID_RADIO_BOX);
		_picEmptyBox = PicManager.getInstance().load(PicManager.ID_EMPTY_BOX);
		load_data();
	}

	/**
	 * Saves at once, so the toggle is kept even if the screen is never hidden.
	 */
	public void reverseSound(){
		SndManager.getInstance().reverseEnabled();
		save_data();
	}
	
	/**
	 * _iDifficulty indexes _ilevels, so it must lie in 0..2.
	 */
	public int getDifficultyLevel() {
		return _ilevels[_iDifficulty];
	}

	public void _keyPressed(int keyCode) {
		boolean bKeyProc = true;
		// Game actions are handled first; a key that maps to none of these falls through to the
		// raw key code checks below.
		switch (Utils.getGameAction(keyCode, CCanvas._instance)) {
		case Canvas.UP:
			// The cursor wraps: UP from row 0 goes to row 3 (sound), and DOWN from 3 goes to 0.
			if (_iSelected <= 0)
				_iSelected = 3;
			else
				_iSelected--;
		SndManager.getInstance().playFX(SndManager.ID_SETTING_CHANGE);
			break;
		case Canvas.DOWN:
			if(_iSelected == 3)
				_iSelected = 0;
			else
				_iSelected++;
		SndManager.getInstance().playFX(SndManager.ID_SETTING_CHANGE);
			break;
		case Canvas.FIRE:
			// FIRE on rows 0..2 makes that mode current, which is saved only on hide; FIRE on row
			// 3 toggles sound and saves.
			if(_iSelected < 3)
				_iDifficulty = _iSelected;
			else
				reverseSound();
		SndManager.getInstance().playFX(SndManager.ID_SETTING_FIRE);
			break;
		default:
			bKeyProc = false;
			break;
		}
		if (!bKeyProc) {
			switch (keyCode) {
			case -6: // soft key
				Midlet.execMainMenu(3);
				break;
			// Star toggles sound from any row without moving the cursor.
			case Canvas.KEY_STAR:
				reverseSound();
				break;
			}
		}
	}

	public void _showNotify() {
		load_data();
	}

	public void _hideNotify() {
		save_data();
	}

	/**
	 * Reads record 1 in the order save_data writes it; with no store the current values stay, and
	 * on any error the store is closed through Utils.closeRS.
	 */
	private void load_data() {
		RecordStore rs = null;
		try {
			if (Utils.hasRS(STORE_NAME)) {
				rs = RecordStore.openRecordStore(STORE_NAME, false);
				ByteArrayInputStream bis = new ByteArrayInputStream(rs
						.getRecord(1));
				DataInputStream dis = new DataInputStream(bis);
				SndManager.getInstance().setEnabled(dis.readBoolean());
				_iDifficulty = dis.readInt();
				rs.closeRecordStore();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Utils.closeRS(rs);
		}
	}

	/**
	 * Deleting the store first means the one added record is record 1, the id load_data reads; a
	 * failed delete is only logged and saving goes on.
	 */
	private void save_data() {
		RecordStore rs = null;
		try {
			try {
				if (Utils.hasRS(STORE_NAME)) {
					RecordStore.deleteRecordStore(STORE_NAME);
				}
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
			rs = RecordStore.openRecordStore(STORE_NAME, true);
			// The record is 5 bytes: 1 for the boolean and 4 for the int.
			ByteArrayOutputStream bos = new ByteArrayOutputStream(20);
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeBoolean(SndManager.getInstance().isEnabled());
			dos.writeInt(_iDifficulty);
			rs.addRecord(bos.toByteArray(), 0, bos.size());
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.closeRS(rs);
		}
	}

	public void _paint(Graphics g){
		_picBackground.draw(g, 0, 0, Utils._rcScreen);
		Utils.drawTitle("SETTINGS", g);
		Utils.drawCmdL("MENU", g);
		g.setFont(Utils.fntMediumBold);
		// Difficulty rows sit at y 40, 65 and 90; the current mode is checked and drawn yellow,
		// the others light blue.
		for(int i = 0; i < 3; i++){
			int nY = 40 + i * 25;
			if(i == _iDifficulty){
				_picCheckedBox.draw(g, 40, nY, Utils._rcScreen);
				Utils.resetClip(g);
				Utils.drawText(_modes[i], g, 40 + _picCheckedBox.getWidth() + 10, nY + 3, 0, 0, 0xFFFF00);
			}else{
				_picEmptyBox.draw(g, 40, nY, Utils._rcScreen);
				Utils.resetClip(g);
				Utils.drawText(_modes[i], g, 40 + _picCheckedBox.getWidth() + 10, nY + 3, 0, 0, 0xB0B0FF);
			}
		}
		// The sound row sits at y 140, checked when enabled and crossed when not.
		if(SndManager.getInstance().isEnabled()){
			_picCheckedBox.draw(g, 40, 140, Utils._rcScreen);
			Utils.resetClip(g);
			Utils.drawText("SOUND", g, 40 + _picCheckedBox.getWidth() + 10, 143, 0, 0, 0xFFFF00);
		} else {
			_picCrossedBox.draw(g, 40, 140, Utils._rcScreen);
			Utils.resetClip(g);
			Utils.drawText("SOUND", g, 40 + _picCheckedBox.getWidth() + 10, 143, 0, 0, 0xB0B0FF);
		}
		// the sound row sits one row below the difficulty rows
		int nY = 40 + (_iSelected + (_iSelected == 3 ? 1 : 0)) * 25;
		// With _iSelected 3, nY = 40 + 4 * 25 = 140, the sound row; the frame is drawn black one
		// pixel down and right, then yellow, to give a shadow.
		int nW = Utils._rcScreen.right - 80;
		g.setColor(0);
		g.drawRoundRect(36, nY - 2, nW, 25, 5, 5);
		g.setColor(0xffff00);
		g.drawRoundRect(35, nY - 3, nW, 25, 5, 5);
		repaint();
	}
}
