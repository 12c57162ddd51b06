/*
 * Commands can still be added to this canvas, unlike Nokia's FullCanvas, whose addCommand throws
 * IllegalStateException.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the Nokia UI API's full-screen canvas, which no registry serves: a plain MIDP 2.0
 * Canvas that asks for full-screen mode.
 */
public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
