/*
 * Stand-in for the old JOGL desktop backend, which no registry serves: libGDX 0.9.9's LWJGL
 * backend opens the same window with the same arguments.
 */
package com.badlogic.gdx.backends.jogl;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;

public class JoglApplication extends LwjglApplication {

	public JoglApplication(ApplicationListener listener, String title, int width, int height,
			boolean useGL2) {
		super(listener, title, width, height, useGL2);
	}
}
