import javax.microedition.lcdui.Graphics;

// Basic interface for all scenes.
// Scene is like a Screen from MIDP, but without it's limitations.
public class Scene
{
	/**
	 * The handlers are empty defaults, so a scene overrides only the events it needs.
	 */
	public void _paint(Graphics g) {}
	public void _showNotify() {}
	public void _hideNotify() {}
	public void _keyPressed(int keyCode) {}
	public void _keyReleased(int keyCode) {}
	public void _keyRepeated(int keyCode) {}
	/**
	 * Does nothing until the canvas exists.
	 */
	public void repaint() { if (CCanvas._instance != null) CCanvas._instance.repaint(); }
}
