// Stand-in for the Nokia UI API's FullCanvas, which no registry serves: a plain
// MIDP 2.0 Canvas in full-screen mode, so the game owns the whole screen and
// the soft keys reach keyPressed as -6 (left) and -7 (right).
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Unlike Nokia's FullCanvas, this one does not refuse addCommand.
 */
public abstract class FullCanvas extends Canvas
{
	protected FullCanvas()
	{
		setFullScreenMode(true);
	}
}
