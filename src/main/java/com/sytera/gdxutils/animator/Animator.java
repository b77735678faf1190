/*
 * Plays a frame animation described by an XML file, in which "tex" elements map numeric ids to
 * named texture regions and "frame" elements list positioned, scaled and rotated children. The
 * constructor resolves each texture name either to a region from the TextureManager or, when the
 * name matches an InternalAnimator, to that nested animator. draw advances the playhead by
 * wall-clock time and applies this entity's translate, rotate and scale to the batch matrix. It
 * then draws every child of the current frame, recursing into nested animators, and finally undoes
 * the transform. play, stop and the goto methods change only the playhead and the clock.
 */
package com.sytera.gdxutils.animator;

import com.sytera.bmx.BMXGame;
import com.sytera.gdxutils.AVTextureRegion;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.TextureManager;
import com.sytera.math.Point;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;

public class Animator extends Entity {

	private boolean playing = true;
	/**
	 * Index into frames of the frame drawn next; draw wraps it back to 0 after the last frame.
	 */
	private int currentFrame = 0;
	/**
	 * Frames per second; draw divides 1000 by it, so setFrameRate keeps it at least 1.
	 */
	private int frameRate = 24;
	private final ArrayList<AnimationFrame> frames;
	/**
	 * Maps XML texture ids to regions; ids claimed by an InternalAnimator are never added here.
	 */
	private final ArrayList<AnimationIndex> textureRegions;
	/**
	 * Held by reference from the caller; the constructor writes the index of each entry whose name
	 * appears in the XML.
	 */
	private final ArrayList<InternalAnimator> internals;
	/**
	 * When true, draw returns early if the animator's position lies outside the screen rectangle
	 * centred on the origin.
	 */
	private boolean simpleCulling;
	/**
	 * Millisecond timestamp of the last frame boundary already consumed by draw.
	 */
	private long lastFrame;

	public Animator(final String xmlFile, final TextureManager t,
			final ArrayList<InternalAnimator> internals) {

		this.internals = internals;

		textureRegions = new ArrayList<AnimationIndex>();
		frames = new ArrayList<AnimationFrame>();

		int i;

		final String xml = Gdx.files.internal(xmlFile).readString();
		final XmlReader reader = new XmlReader();

		final XmlReader.Element root = reader.parse(xml);

		final Array<XmlReader.Element> tex = root.getChildrenByName("tex");

		for (i = 0; i < tex.size; i++) {

			final String name = tex.get(i).getAttribute("n");
			boolean found = false;

			// Setting j to the list size ends the search at the first matching name, so that id is
			// drawn as a nested animator and gets no region.
			for (int j = 0; j < internals.size(); j++) {
				if (internals.get(j).name.equals(name)) {
					found = true;
					internals.get(j).index = tex.get(i).getIntAttribute("i");
					j = internals.size();
				}
			}

			if (!found) {
				final int index = tex.get(i).getIntAttribute("i");
				final AnimationIndex animIndex = new AnimationIndex();
				animIndex.index = index;
				animIndex.textureRegion = t.getTextureRegion(name);
				// A missing region is still stored with null; draw logs it and skips that child.
				if (animIndex.textureRegion == null) {
					Gdx.app.log("Animator", "Could not find " + name);
				}

				textureRegions.add(animIndex);
			}
		}

		final Array<XmlReader.Element> frames = root.getChildrenByName("frame");

		for (i = 0; i < frames.size; i++) {

			final AnimationFrame frame = new AnimationFrame();
			this.frames.add(frame);

			XmlReader.Element child = frames.get(i);

			for (int j = 0; j < child.getChildCount(); j++) {
				final XmlReader.Element kid = child.getChild(j);
				final AnimationChild c = new AnimationChild();

				c.textureId = kid.getIntAttribute("s");
				c.x = kid.getFloatAttribute("x");
				// The signs of y and rotation are flipped once here, so draw can use the stored
				// values directly.
				c.y = -kid.getFloatAttribute("y");
				c.scaleX = kid.getFloatAttribute("sx");
				c.scaleY = kid.getFloatAttribute("sy");
				c.rotation = -kid.getFloatAttribute("r");

				// ax and ay are optional; when absent the AnimationChild keeps its own default
				// anchor.
				if (kid.getAttributes().containsKey("ax")) {
					c.anchorX = kid.getFloatAttribute("ax");
				}

				if (kid.getAttributes().containsKey("ay")) {
					c.anchorY = -kid.getFloatAttribute("ay");
				}
				frame.children.add(c);
			}

		}

		// Starts the clock so the first draw does not advance through frames for time spent
		// loading.
		lastFrame = System.currentTimeMillis();

	}

	public Animator(final String xmlFile, final TextureManager t) {
		this(xmlFile, t, new ArrayList<InternalAnimator>(0));

	}

	/**
	 * Moves playhead to frame and stops the animation.
	 */
	public void gotoAndStop(final int frame) {
		// Only values past the end are clamped, to the last frame; e.g. 50 on a 30-frame clip
		// becomes 29.
		currentFrame = (frame >= frames.size()) ? (frames.size() - 1) : frame;
		playing = false;
	}

	/**
	 * stops the animation
	 */
	public void stop() {
		playing = false;
	}

	/**
	 * Returns whether the animator is playing or not.
	 */
	public boolean getPlaying() {
		return playing;
	}

	/**
	 * Plays the animation if stopped
	 */
	public void play() {
		if (!playing) {
			// Restarting the clock keeps the time spent stopped from being replayed as a burst of
			// frame advances.
			lastFrame = System.currentTimeMillis();
			playing = true;
		}
	}

	/**
	 * moves playhead to frame and plays if stopped
	 */
	public void gotoAndPlay(final int frame) {
		// Same clock reset as in play, so jumping into a stopped animation does not skip ahead.
		if (!playing) {
			lastFrame = System.currentTimeMillis();
			playing = true;
		}
		currentFrame = (frame >= frames.size()) ? (frames.size() - 1) : frame;
	}

	/**
	 * returns current frame
	 */
	public int getCurrentFrame() {
		return currentFrame;
	}

	/**
	 * returns number of frames in animation
	 */
	public int getNumFrames() {
		return frames.size();
	}

	@Override
	public void draw(final SpriteBatch batch) {

		// Returning here also keeps the 1 / scaleX restore step from dividing by zero.
		if (!visible || scaleX == 0 || scaleY == 0)
			return;

		if (playing) {

			final long time = System.currentTimeMillis();

			// Catch-up loop with integer milliseconds per frame: at 24 fps a step is 41 ms, so 100
			// ms elapsed advances two frames and leaves 18 ms carried in lastFrame.
			while (time - lastFrame > 1000 / frameRate) {
				lastFrame += 1000 / frameRate;
				currentFrame++;
				if (currentFrame >= frames.size()) {
					currentFrame = 0;
				}
			}

		}

		if (simpleCulling) {
			// Adds x to getGlobalX(x), and y to getGlobalY(y), and compares each sum with plus or
			// minus half the screen size.
			final float px = this.getGlobalX(x), py = this.getGlobalY(y);

			if (x + px < -(BMXGame.getScreenWidth() / 2)
					|| x + px > BMXGame.getScreenWidth() / 2
					|| y + py < -BMXGame.getScreenHeight() / 2
					|| y + py > BMXGame.getScreenHeight() / 2) {
				return;
			}

		}

		// The batch matrix is changed in place and then undone in reverse order after drawing, so
		// the parent's transform comes back and nested animators compose on top of this one.
		final Matrix4 m2 = batch.getTransformMatrix();

		m2.translate(x, y, 0);
		m2.rotate(0, 0, 1, rotation);

		m2.scale(scaleX, scaleY, 1);

		batch.setTransformMatrix(m2);

		final ArrayList<AnimationChild> children = frames.get(currentFrame).children;

		for (int i = 0; i < children.size(); i++) {
			final AnimationChild child = children.get(i);

			final int textureRegionId = child.textureId;

			// Linear search by id; setting j to the list size at the end stops at the first region
			// that matches.
			for (int j = 0; j < textureRegions.size(); j++) {

				if (textureRegions.get(j).index == textureRegionId) {
					final AVTextureRegion t = textureRegions.get(j).textureRegion;

					if (t == null) {
						Gdx.app.log("Animator",
								"could not find " + textureRegions.get(j).index);
						break;
					}

					// Shifts the region so the anchor point, a fraction of its scaled size, lands
					// at child.x, minus the trim offset. For example, width 100, scaleX 2, anchorX
					// 0.5, trimX 0 and x 10 give -90. The same anchor point is passed as the
					// origin, so scaling and rotation pivot there.
					final float myXPos = child.x - t.getRegionWidth()
							* child.scaleX * child.anchorX - t.getTrimX();
					final float myYPos = child.y
							- (t.getRegionHeight() * child.scaleY
									* child.anchorY - t.getTrimY());

					batch.draw(
							t,
							myXPos,
							myYPos,
							t.getRegionWidth() * child.scaleX * child.anchorX,
							t.getRegionHeight() * child.scaleY * child.anchorY,
							t.getRegionWidth(), t.getRegionHeight(),
							child.scaleX, child.scaleY, child.rotation);

					j = textureRegions.size();
				}
			}

			// Ids resolved to nested animators were kept out of textureRegions, so normally only
			// this loop matches them. The child is placed at the frame child's x, y and rotation
			// and drawn inside the current transform.
			for (int j = 0; j < internals.size(); j++) {

				if (internals.get(j).index == textureRegionId) {

					final Animator kid = internals.get(j).child;

					final Point p = new Point(child.x, child.y);

					kid.setPosition((float) p.x, (float) p.y);

					kid.rotation = child.rotation;

					kid.draw(batch);
					j = internals.size();
				}
			}

		}

		// Inverse of the scale, rotate and translate steps, in reverse order.
		m2.scale(1 / scaleX, 1 / scaleY, 1);

		m2.rotate(0, 0, 1, -rotation);
		m2.translate(-x, -y, 0);

		batch.setTransformMatrix(m2);

	}

	public void setFrameRate(final int i) {
		// A non-positive rate is stored as 1 and the animation is stopped, which avoids dividing
		// by zero in draw.
		if (i <= 0) {
			frameRate = 1;
			stop();
		} else {
			frameRate = i;
		}
	}

	@Override
	public float getWidth() {

		// Bounds start at 0, so the origin is always inside them. Unscaled region widths are used,
		// ignoring anchor, scale and rotation, and the last matching region wins. For example,
		// children at x -20 with width 50 and at x 40 with width 30 give 70 - (-20) = 90.
		float minX = 0, maxX = 0;

		for (int i = 0; i < frames.get(currentFrame).children.size(); i++) {

			final AnimationChild child = frames.get(currentFrame).children.get(i);

			if (child.x < minX) {
				minX = child.x;
			}

			AVTextureRegion t = null;

			for (int j = 0; j < textureRegions.size(); j++) {

				if (textureRegions.get(j).index == child.textureId) {
					t = textureRegions.get(j).textureRegion;
				}
			}

			if (t != null && child.x + t.getRegionWidth() > maxX) {
				maxX = child.x + t.getRegionWidth();
			}
		}

		return maxX - minX;
	}

	@Override
	public float getHeight() {
		// Same measure as getWidth along y; children drawn as nested animators add only to the
		// minimum, since no region is found for them.
		float minY = 0, maxY = 0;

		for (int i = 0; i < frames.get(currentFrame).children.size(); i++) {

			final AnimationChild child = frames.get(currentFrame).children.get(i);

			if (child.y < minY) {
				minY = child.y;
			}

			AVTextureRegion t = null;

			for (int j = 0; j < textureRegions.size(); j++) {

				if (textureRegions.get(j).index == child.textureId) {
					t = textureRegions.get(j).textureRegion;
				}
			}

			if (t != null && child.y + t.getRegionHeight() > maxY) {
				maxY = child.y + t.getRegionHeight();
			}
		}

		return maxY - minY;
	}

}
