/*
 * Horizontal paging strip of AVScrollViewItem children spaced offSet units apart, scrolled by
 * moving this entity's own x. onAreaTouched receives down, move and up events, forwards them to
 * the centred item when that item contains the point, and on release picks the page to settle on.
 * While touching, update drags the strip with rubber-band resistance past either end; otherwise it
 * eases x toward -nearest * offSet. It also greys every item except the centred one. The touch
 * handler indexes the list, so items must be added before touches arrive.
 */
package com.sytera.gdxutils;

import com.sytera.bmx.BMXGame;
import com.sytera.bmx.libgdxparts.Game;

import java.util.ArrayList;

public class AVScrollView extends Entity{

	private ArrayList<AVScrollViewItem> contents;
	private ArrayList<Float> defaultZooms;

	private float startTouchX;
	private float curTouchX;
	private float touchX;
	private float touchY;

	/**
	 * Distance between item origins, and also the divisor that maps x to an item index.
	 */
	private int offSet;
	private int wt;
	
	private long touchStart;

	/**
	 * nearest is the page the strip eases toward when not touched, whereas getNearest works out
	 * the page from the current x.
	 */
	private int nearest;
	/**
	 * While override is above zero, a release does not choose a new page; update lowers it by one
	 * on each untouched frame.
	 */
	private int override;

	private boolean touching;

	public AVScrollView(int offSet, int wt) {

		touching = false;
		this.wt = wt;

		contents = new ArrayList<AVScrollViewItem>(0);
		defaultZooms = new ArrayList<Float>(0);

		this.offSet = offSet;
	}

	/**
	 * Claims every point, so the strip receives all touches.
	 */
	public boolean contains(float pX, float pY) {
		return true;
	}

	public void setNearest(int n) {

		// Only the top end is clamped: any n at or above the item count becomes the last index.
		nearest = n >= contents.size() ? contents.size() - 1 : n;
	}

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float ttouchX,
			float ttouchY, Game game){

		int closest = getNearest();
		// The centred item gets each event first, whether or not the strip then scrolls.
		if (contents.get(closest).contains(ttouchX, ttouchY)) {
			contents.get(closest).onAreaTouched(pSceneTouchEvent, ttouchX,
					ttouchY, game);
		}

		switch (pSceneTouchEvent) {

		case ACTION_DOWN:

			touchX = ttouchX;
			touchY = ttouchY;

			curTouchX = ttouchX;
			// Stores the strip's position at touch start so that update can add the drag distance
			// to it.
			startTouchX = x;

			touching = true;
			
			touchStart = System.currentTimeMillis();
			
			break;

		case ACTION_MOVE:

			curTouchX = ttouchX;

			break;

		case ACTION_UP:

			touching = false;

			long touchEnd = System.currentTimeMillis();
			
			float endX = ttouchX;
			
			float speed = ((endX - touchX)/((touchEnd - touchStart)/1000));
			
			// if we didnt really move
			if (Math.abs(endX - touchX) < 30 && Math.abs(ttouchY - touchY) < 30) {

				int tLoc = (int) ttouchX;

				// A tap counts only inside the centred item's horizontal span around x = 0, with
				// its half width scaled by 800 over the screen width; a 400-wide item on a
				// 480-wide screen gives 200 × 1.667, so the span is ±333.
				float halfWidth = contents.get(closest).getWidth() / 2;
				float widthScale = 800f / BMXGame.getScreenWidth();
				float w = (int)(halfWidth * widthScale);

				float left = -w;
				float right = w;

				// An item that contains the touch was given it above and clicks itself.
				if (tLoc > left && tLoc < right && !contents.get(closest).contains(ttouchX, ttouchY)) {
					contents.get(closest)
							.onClick(ttouchX, ttouchY, game);
				}
				break;
			}

			if (override == 0) {

				// Rounds the released position to a page: with x = -250 and offSet 200, (-250 -
				// 100) / 200 = -1.75, which truncates to -1 and is negated to 1.
				nearest = -(int) ((x - offSet / 2) / offSet);

				// A fast flick that moved between wt/8 and wt/3 shifts one page in the direction
				// of the flick: a leftward flick moves to the next item, a rightward one to the
				// previous.
				if (Math.abs(speed) > wt * 8 && Math.abs(endX - touchX) < wt / 3
						&& Math.abs(endX - touchX) > wt / 8) {

					if (endX - touchX < 0) {

						nearest++;
					} else if (endX - touchX > 0) {

						nearest--;
					}

				} else {

					if (!(x % offSet < contents.get(0).getWidth())) {
						if (x < contents.get(Math.max(0, Math.min(nearest, contents.size() - 1))).x) {
							nearest--;
						} else {
							nearest++;
						}
					}
				}

				if (nearest < 0) {
					nearest = 0;

				} else if (nearest > contents.size() - 1) {
					nearest = contents.size() - 1;
				}

			}

			break;
		}
		return true;
	}

	public void addPackSelectItem(AVScrollViewItem item) {
		item.setPosition(contents.size() * offSet, 55);
		contents.add(item);
		defaultZooms.add(item.scaleX);
		addChild(item);
	}

	public void update(float deltaTime) {

		if (touching) {
			float touchOffset = curTouchX - touchX;

			// Dragging starts only after 10 units of movement; within bounds the strip follows the
			// finger exactly, over the range from 10 down to -((n - 1) * offSet + 10).
			if (Math.abs(touchOffset) > 10
					&& startTouchX + touchOffset <= 10
					&& startTouchX + touchOffset >= -((contents.size() - 1)
							* offSet + 10)) {

				setPosition(startTouchX + touchOffset, y);

			} else if (Math.abs(touchOffset) > 10
					&& startTouchX + touchOffset > 10) {

				// Past the left end, movement is cut to a third, so a would-be x of 60 is drawn at
				// 20.
				setPosition((startTouchX + touchOffset) / 3, y);

			} else if (Math.abs(touchOffset) > 10
					&& startTouchX + touchOffset < -((contents.size() - 1)
							* offSet + 10)) {

				// Past the right end, only a third of the overshoot beyond the limit is applied.
				float pos = -((contents.size() - 1) * offSet + 10) + ((startTouchX
						+ touchOffset - -((contents.size() - 1) * offSet + 10)) / 3);

				setPosition(pos, y);

			}

		}
		if (!touching && contents.size() > 0) {

			if (override > 0) {
				override--;
			}

			// Each frame closes 7 × deltaTime of the remaining distance, which is about 12% per
			// frame at 60 fps; a deltaTime above 1/7 would carry the strip past its target.
			float target = -nearest * offSet;
			float dist = x - target;
			setPosition(x - ((dist * deltaTime) * 7), y);
		}

		for (int i = 0; i < contents.size(); i++) {

			if (i == getNearest()) {
				contents.get(i).setTint(1, 1, 1, 1);
			} else {
				contents.get(i).setTint(0.7f, 0.7f, 0.7f, 1);
			}
		}
	}

	public void updateNearest() {

		if (nearest < contents.size()) {
			contents.get(nearest).setState(false);
		}
	}

	/**
	 * Also cancels any drag in progress, so update stops following the finger.
	 */
	public void setOverride(int i) {
		override = i;
		touching = false;
	}

	public void setTo(int i) {

		nearest = i;
		// Jumps straight to page i, with no easing.
		setPosition(-i * offSet, y);

	}

	public int getNumChildren() {
		return contents.size();
	}

	public int getNearest() {
		// Uses the same rounding as the release handler, then clamps the result to the range of
		// valid indices.
		int closest = -((int) (x - offSet / 2) / offSet);

		if (closest < 0) {
			closest = 0;
		} else if (closest >= contents.size()) {
			closest = contents.size() - 1;
		}

		return closest;
	}

	public static enum TouchEvent {
		ACTION_DOWN, ACTION_MOVE, ACTION_UP,
	}

}
