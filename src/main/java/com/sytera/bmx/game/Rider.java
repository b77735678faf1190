/*
 * Simulates the BMX rider as two wheel sprites that move over a track made of grouped lines, and
 * keeps the on-screen animation in step with them. Ground lines live in level and grind lines live
 * in rails. Each frame, update() dispatches on State: GROUND rolls the back wheel along the
 * current line and puts the front wheel 55 units further along. AIR applies gravity and sweeps
 * each wheel's path against rails and ground to catch a rail, land or bail. RAIL slides along a
 * rail while scoring, and DEAD spins the wheels away. currentGround, currentLine and lineProgress
 * locate the rider on the track and are shared by the ground, rail and landing code. Between
 * frames, callers drive it through startJump, applyForce, processInput and the zone setters; reset
 * and fullReset restore position and stats.
 */
package com.sytera.bmx.game;

import com.sytera.bmx.Assets;
import com.sytera.bmx.Settings;
import com.sytera.bmx.SoundPlayer;
import com.sytera.bmx.libgdxparts.Game;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.animator.Animator;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Circle;
import com.sytera.math.Line;
import com.sytera.math.Point;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

public class Rider {

	/**
	 * reset, fullReset and applyForce set AIR from any state, DEAD included, while startJump
	 * refuses to launch from AIR or DEAD.
	 */
	public enum State {
		GROUND, AIR, RAIL, DEAD
	};

	/*
	 * Points per second earned while grinding a rail.
	 */
	private static final float RAIL_MULTIPLYER = 30.0f;

	/*
	 * Score and name of each trick. Names are indexed by trick number, values
	 * by trick number minus one.
	 */
	private static final int[] TRICK_VALUES = { 100, 100, 100, 100, 100, 100,
			100, 100 };
	/**
	 * Entry 0 is a placeholder: trick numbers picked by startJump's -1 path stay within 1..8, so
	 * they index names directly.
	 */
	private static final String[] TRICK_NAMES = { "", "tail whip",
			"no footer", "double candy bar", "back peg grab", "no hands",
			"table top", "back flip", "front flip" };

	/*
	 * Circumference of the rear wheel in pixels
	 */
	private final double CIRC = 194.0;

	/*
	 * Distance between the front and rear wheel
	 */
	private final double FRONT_WHEEL_OFFSET = 55.0;

	/*
	 * The Rider's current state. Helps decide which update method to use.
	 */
	private State state = State.AIR;

	/*
	 * The rider is moving on x and y axis. These values are also used when the
	 * rider launches off a zone.
	 */
	public double xSpeed = 0.0, ySpeed = 0.0;

	/*
	 * Rotation speed is used to spin the Rider's wheels.
	 */
	private double rotationSpeed = 0.0;

	/*
	 * How long the ride animation keeps playing after a pedal press.
	 */
	private float pedalTime = 0;

	/*
	 * When the Rider bails the current facing angle and location are saved to
	 * create a spinning effect on death.
	 */
	private double deadAngle;
	/**
	 * deadStart is what getXPos and getYPos report while DEAD; deadPosition starts at the same
	 * point and is then moved by updateDead.
	 */
	private final Point deadStart = new Point();
	private final Point deadPosition = new Point();

	/*
	 * nextTrick holds the next trick used when a zone doesn't choose one.
	 */
	private int nextTrick = 1;

	/*
	 * The rider starts with 5 lives and 0 points.
	 */
	private int lives = GameSettings.START_LIVES;
	private float score = 0;

	/*
	 * Counts how many times the rider has bailed.
	 */
	private int bailCount = 0;
	/**
	 * Divides the distance travelled on ground and rails. update() decays it by 2 per second and
	 * clamps it to at least 1, so 1 is normal speed and 2 is half speed.
	 */
	private float inSlow;
	/**
	 * Cleared at the start of every update and set again only by setInFastZone, so a fast zone has
	 * to call it each frame for processInput to see it.
	 */
	private boolean inFast;

	/*
	 * prevFrame is used to detect when the current animation has looped.
	 */
	private int prevFrame = 0;

	/*
	 * The wheelSize is used in the animation and drawing the bike correctly. It
	 * is half of the wheel width and height.
	 */
	private Point wheelSize = new Point();

	/*
	 * prePoint is used to ensure collision events are caught when they would
	 * miss them by moving through them. preFrontPoint does the same thing for
	 * the front wheel.
	 */
	private final Point prePoint = new Point();

	/*
	 * Moved is used to calculate the speed on rails.
	 */
	private final Point moved = new Point();

	/*
	 * This holds the distance the front wheel should be from the rear. This
	 * helps straighten the wheel after grinding and landing a trick.
	 */
	private final Point frontWheelOffset = new Point(FRONT_WHEEL_OFFSET, 0);

	/*
	 * When collision checks are done a line is created to be used, this is
	 * reused to save on some object creation.
	 */
	private final Point top = new Point(), base = new Point();
	/**
	 * move() rewrites top and base and then tests probeLine without building a new Line.
	 */
	private final Line probeLine = new Line(top, base);

	/*
	 * Vectors used for finding collision points.
	 */
	private final Point bWheelPoint = new Point();
	private final Point fWheelPoint = new Point();
	private final Point frontPoint = new Point();
	private final Point preFrontPoint = new Point();

	/*
	 * checkscore is a snapshot of the currents numbers at a check points
	 */
	private float checkScore = 0;
	private int collectablesCollected = 0;
	private int collectablesCheckPoint = 0;

	private final Point deadpos = new Point();
	private final Point jumpPos = new Point();
	/**
	 * Both lines get their endpoints in updateJump, from the previous and the current wheel
	 * position, forming the swept path tested against track lines.
	 */
	private final Line jumpMove = new Line(null, null);
	private final Line frontMove = new Line(null, null);

	private final Point wheelOffset = new Point();

	private final Circle frontWheelCircle = new Circle(null, 0);
	private final Circle backWheelCircle = new Circle(null, 0);

	/**
	 * The front wheel target derived from the ground in move(); it can be replaced by the new
	 * Point that rotatePoint returns.
	 */
	private Point tempFrontWheelPosition = new Point();

	private String lastTrickString = "";
	private int lastTrickScore = 0;

	private boolean finished = false;

	/**
	 * Absolute fall limit: a back wheel more than 200 below it dies regardless of nearby lines.
	 */
	private final int lowestY;

	/**
	 * ySpeed right after take-off; landing tests wait until ySpeed is 100 below it or negative.
	 */
	private double startJumpSpeed = 0;

	private boolean turningHead = false;
	private int lastHeadFrame = 0;
	private final long headStop = 0;

	private final Point startPos;
	private final Entity holder;
	/**
	 * Each inner list is one rail, walked in index order as a continuous path.
	 */
	private final ArrayList<ArrayList<Line>> rails;
	private final AVSprite backWheelSprite;
	private final AVSprite frontWheelSprite;
	/**
	 * These index into level while on GROUND and into rails while on RAIL; the same fields serve
	 * both.
	 */
	private int currentGround, currentLine;
	/**
	 * speed is the scalar speed along the track; lineProgress is the distance from P1 of the
	 * current line.
	 */
	private double speed, lineProgress;
	/**
	 * Speed added by pedal presses since the last update; update() adds it once and clears it.
	 */
	private int touches;
	private final ArrayList<ArrayList<Line>> level;
	private Point position;
	private Point frontWheelPosition;
	/**
	 * Respawn point used by reset; the back wheel is placed 10 units past it on each axis.
	 */
	private final Point checkPoint;

	private Animator rideAnimation, trick1Animation, trick2Animation,
			trick3Animation, trick4Animation, trick5Animation,
			trick6Animation, trick7Animation, trick8Animation;

	/**
	 * The only animator attached to holder at any time; switchAnimation swaps it.
	 */
	private Animator currentAnimation;

	/**
	 * Art entity returned by getArt().
	 */
	private final Entity art;

	/**
	 * Loads one ride animation chosen by Settings.currentBike and eight trick animators, all
	 * stopped. The rider starts in AIR, so the first frames drop it onto the track.
	 */
	public Rider(ArrayList<ArrayList<Line>> level,
			ArrayList<ArrayList<Line>> rails, Entity holder, Point startPos,
			int lowestY) {

		this.lowestY = lowestY;

		this.startPos = startPos;
		this.holder = holder;

		this.rails = rails;

		backWheelSprite = new AVSprite(Assets.bike.getTextureRegion("wheel"));
		backWheelSprite.setRotationCenter(backWheelSprite.getWidth() / 2.0f,
				backWheelSprite.getHeight() / 2.0f);

		frontWheelSprite = new AVSprite(Assets.bike.getTextureRegion("wheel"));
		frontWheelSprite.setRotationCenter(frontWheelSprite.getWidth() / 2.0f,
				frontWheelSprite.getHeight() / 2.0f);

		// For the other bikes the wheel sprites are still moved and used in collisions but never
		// attached to holder.
		if (Settings.currentBike == Settings.Bike.NORMAL
				|| Settings.currentBike == Settings.Bike.COWBOY
				|| Settings.currentBike == Settings.Bike.HIPSTER) {
			holder.addChild(backWheelSprite);
			holder.addChild(frontWheelSprite);
		}

		// Half of the wheel sprite size; it converts between a wheel's centre and the sprite
		// corner that position and setPosition use. A 40 by 40 texture would give (20, 20).
		wheelSize = new Point(backWheelSprite.getWidth() / 2.0f,
				backWheelSprite.getHeight() / 2.0f);

		currentGround = 0;
		currentLine = 0;

		speed = 0;
		lineProgress = 0;
		touches = 0;

		this.level = level;

		// position tracks the back wheel sprite's corner, not its centre.
		position = new Point(startPos.x + 10, startPos.y + 10);

		frontWheelPosition = new Point(startPos.x + FRONT_WHEEL_OFFSET,
				startPos.y);

		checkPoint = position.copy();

		backWheelSprite.setPosition((float) position.x, (float) position.y);
		frontWheelSprite.setPosition((float) (position.x + FRONT_WHEEL_OFFSET),
				(float) position.y);

		turningHead = true;
		lastHeadFrame = 0;

		switch (Settings.currentBike) {
		case NORMAL:
			rideAnimation = new Animator("data/animations/biker animation.xml",
					Assets.bike2);
			break;
		case GIRLY:
			rideAnimation = new Animator(
					"data/animations/girly ride animation.xml", Assets.bike2);
			break;
		case CLOWN:
			rideAnimation = new Animator(
					"data/animations/clown ride animation.xml", Assets.bike2);
			break;
		case HIPSTER:
			rideAnimation = new Animator(
					"data/animations/viking ride animation.xml", Assets.bike2);
			break;
		case COWBOY:
			rideAnimation = new Animator(
					"data/animations/mania ride animation.xml", Assets.bike2);
			break;
		default:
			rideAnimation = new Animator("data/animations/biker animation.xml",
					Assets.bike2);
			break;
		}

		// Stays stopped until switchAnimation or pedalling starts it.
		rideAnimation.stop();

		trick1Animation = new Animator("data/animations/trick1.xml",
				Assets.bike2);
		trick2Animation = new Animator("data/animations/trick2.xml",
				Assets.bike2);
		trick3Animation = new Animator("data/animations/trick3.xml",
				Assets.bike);
		trick4Animation = new Animator("data/animations/trick4.xml",
				Assets.bike);
		trick5Animation = new Animator("data/animations/trick5.xml",
				Assets.bike);
		trick6Animation = new Animator("data/animations/trick6.xml",
				Assets.bike);
		trick7Animation = new Animator("data/animations/trick7.xml",
				Assets.bike2);
		trick8Animation = new Animator("data/animations/trick8.xml",
				Assets.bike2);

		trick1Animation.stop();
		trick2Animation.stop();
		trick3Animation.stop();
		trick4Animation.stop();
		trick5Animation.stop();
		trick6Animation.stop();
		trick7Animation.stop();
		trick8Animation.stop();

		// All eight tricks run at 34 frames per second, so a 17-frame trick lasts half a second;
		// landing before its last frame counts as a bail.
		final int frames = 34;
		trick1Animation.setFrameRate(frames);
		trick2Animation.setFrameRate(frames);
		trick3Animation.setFrameRate(frames);
		trick4Animation.setFrameRate(frames);
		trick5Animation.setFrameRate(frames);
		trick6Animation.setFrameRate(frames);
		trick7Animation.setFrameRate(frames);
		trick8Animation.setFrameRate(frames);

		holder.addChild(rideAnimation);
		currentAnimation = rideAnimation;

		art = new Entity();

		// Seeds the previous-frame point so the first swept test in updateJump starts at the
		// wheel.
		prePoint.x = backWheelSprite.getX();
		prePoint.y = backWheelSprite.getY();
	}

	/**
	 * Resets the rider to its start state including stats.
	 */
	public void fullReset() {
		// Unlike reset(), this also restores lives, bail count and collectables, moves the
		// checkpoint back to startPos, and runs even when finished. currentGround, currentLine and
		// lineProgress are left alone because the AIR state makes the next landing set them.
		checkPoint.x = startPos.x;
		checkPoint.y = startPos.y;

		lives = GameSettings.START_LIVES;
		bailCount = 0;
		score = 0;
		collectablesCollected = 0;
		collectablesCheckPoint = 0;
		checkScore = 0;

		position.x = checkPoint.x + 10;
		position.y = checkPoint.y + 10;

		prePoint.x = position.x;
		prePoint.y = position.y;

		backWheelSprite.setPosition((float) position.x, (float) position.y);
		setFrontWheelPosition(position.x + FRONT_WHEEL_OFFSET,
				position.y);

		speed = 0;
		xSpeed = 0;
		ySpeed = 0;
		touches = 0;

		state = State.AIR;

		frontWheelOffset.x = FRONT_WHEEL_OFFSET;
		frontWheelOffset.y = 0;

		// The frame-0 restart is overridden by switchAnimation below, which moves the ride
		// animation to frame 7.
		rideAnimation.gotoAndPlay(0);
		trick1Animation.stop();
		trick2Animation.stop();
		trick3Animation.stop();
		trick4Animation.stop();
		trick5Animation.stop();
		trick6Animation.stop();
		trick7Animation.stop();
		trick8Animation.stop();

		switchAnimation(rideAnimation);

		frontWheelSprite.visible = true;
		backWheelSprite.visible = true;

		finished = false;

		inSlow = 0;
	}

	/**
	 * Launches the rider into the air with the given force.
	 * 
	 * @param x
	 *            The x force.
	 * @param y
	 *            The y force.
	 * @param angle
	 *            The angle.
	 */
	public void applyForce(double x, double y, double angle) {
		// The angle argument does not affect the result; x and y are scaled by 2.3 and y is
		// negated, so x = 100 and y = 50 give xSpeed 230 and ySpeed -115.
		state = State.AIR;
		xSpeed = (x * 2.3);
		ySpeed = (-y * 2.3);
	}

	/**
	 * Updates the rider
	 * 
	 * @param deltaTime
	 */
	public void update(float deltaTime, Game game) {
		// check for periodic events and increase variables as needed

		inSlow -= 2 * deltaTime;
		// Reset every frame; setInFastZone must set it again before processInput reads it.
		inFast = false;
		// inSlow decays by 2 per second but stops at 1: at 3 with deltaTime 0.5 it becomes 2, and
		// at 1.5 it becomes 0.5 and is clamped back to 1.
		if (inSlow <= 1) {
			inSlow = 1;
		}
		// Presses from processInput are added once, so several presses in one frame stack before
		// the cap at GameSettings.MAX_SPEED.
		speed += touches;
		if (speed > GameSettings.MAX_SPEED && !inFast) {
			speed = GameSettings.MAX_SPEED;
		}
		touches = 0;
		// depending on state update differently
		if (state == State.GROUND) {
			updateGround(deltaTime);

			// pedalTime starts at 0.5 on each press, so the ride animation plays for half a second
			// after the last press.
			pedalTime -= deltaTime;
			if (pedalTime > 0) {
				rideAnimation.play();
			} else {
				rideAnimation.stop();
			}

		} else if (state == State.AIR) {
			updateJump(deltaTime, game);
		} else if (state == State.DEAD) {
			updateDead(deltaTime);
		} else if (state == State.RAIL) {
			updateRail(deltaTime, game);
		}

		// The visible animation sits at the back wheel's centre and turns with the wheel-to-wheel
		// angle plus 180.
		final double ang = AVMathFunctions.angleBetweenTwoPoints(new Point(
				backWheelSprite.getX(), backWheelSprite.getY()), new Point(
				frontWheelSprite.getX(), frontWheelSprite.getY()));
		currentAnimation.setPosition(
				(float) (backWheelSprite.getX() + wheelSize.x),
				(float) (backWheelSprite.getY() + wheelSize.y));
		currentAnimation.rotation = (float) (180 + ang);

		// Saved after the state update so the next frame's swept test in updateJump runs from here
		// to the new position; saving it earlier would give a zero-length sweep.
		prePoint.x = backWheelSprite.getX();
		prePoint.y = backWheelSprite.getY();
	}

	private void updateDead(float deltaTime) {

		// The wreck spins at 360 degrees per second and drifts +300 on x and -300 on y per second.
		deadAngle += AVMathFunctions.degreesToRadians(360 * deltaTime);
		deadPosition.x += 300 * deltaTime;
		deadPosition.y -= 300 * deltaTime;

		deadpos.x = -FRONT_WHEEL_OFFSET / 2;
		deadpos.y = 0;

		// The wheels sit opposite each other on a circle of radius 27.5 around deadPosition.
		deadpos.x = Math.cos(deadAngle) * -FRONT_WHEEL_OFFSET / 2;
		deadpos.y = Math.sin(deadAngle) * -FRONT_WHEEL_OFFSET / 2;

		backWheelSprite.setPosition((float) (deadPosition.x + deadpos.x),
				(float) (deadPosition.y - deadpos.y));

		frontWheelSprite.setPosition((float) (deadPosition.x - deadpos.x),
				(float) (deadPosition.y + deadpos.y));

	}

	private void updateRail(float deltaTime, Game game) {

		// 30 points per second: with deltaTime 0.02 this adds 0.6. score is a float, so fractions
		// accumulate and getScore truncates them.
		score += RAIL_MULTIPLYER * deltaTime;

		Line curLine = rails.get(currentGround).get(currentLine);

		// With speed 50, deltaTime 0.02 and inSlow 1 this is 10 units; inSlow 2 halves it to 5.
		double distanceToMove = speed * deltaTime * 10;

		distanceToMove /= inSlow;

		Point p = new Point(position.x, position.y);

		// The step fits on the current rail line, so only lineProgress advances.
		if (curLine.getLength() > lineProgress + distanceToMove) {
			lineProgress += distanceToMove;
			p = rails.get(currentGround).get(currentLine).getLineProgressPoint(
					lineProgress);
		} else {
			// The unused remainder carries into the next lines: at progress 95 on a 100-long line,
			// a step of 12 leaves 7 to spend on the next line.
			distanceToMove -= curLine.getLength() - lineProgress;
			if (currentLine + 1 < rails.get(currentGround).size()) {
				currentLine++;
				lineProgress = 0;
				if (rails.get(currentGround).size() > currentLine) {

					// Skips whole lines shorter than or equal to the remaining distance.
					while (rails.get(currentGround).size() > currentLine
							&& rails.get(currentGround).get(currentLine)
									.getLength() <= distanceToMove) {
						distanceToMove -= rails.get(currentGround).get(
								currentLine).getLength();
						currentLine++;
					}
					// The remainder ran past the last line of the rail, so the rider leaves it
					// into the air.
					if (rails.get(currentGround).size() <= currentLine) {
						state = State.AIR;
						Gdx.app.log("Rider", "AIR");
						endRail(game);
						return;
					}
					lineProgress = distanceToMove;
					p = rails.get(currentGround).get(currentLine)
							.getLineProgressPoint(lineProgress);

				}
			} else {
				// Already on the last rail line and past its end: the rider leaves the rail with
				// the xSpeed and ySpeed from the previous frame.
				state = State.AIR;
				endRail(game);

				rails.get(currentGround).get(currentLine)
						.getLineProgressPoint(lineProgress + distanceToMove);
				return;

			}
		}

		// Captures the back wheel's displacement for the speed calculation and for the front-wheel
		// fallback in setFrontWheelGrindPosition.
		moved.x = position.x;
		moved.y = position.y;

		p.x -= wheelSize.x;
		p.y -= wheelSize.y;

		setPosition(p, deltaTime);

		moved.x = (p.x - moved.x);
		moved.y = (p.y - moved.y);

		setFrontWheelGrindPosition(deltaTime);

		// Speeds come from the actual displacement, so leaving the rail carries its momentum into
		// the jump.
		xSpeed = (moved.x / deltaTime);
		ySpeed = (moved.y / deltaTime);

		// Wheel spin
		rotationSpeed -= rotationSpeed * 2 * deltaTime;
		if (rotationSpeed < 0) {
			rotationSpeed = 0;
		}
		backWheelSprite.setRotation((float) (backWheelSprite.getRotation()
				- rotationSpeed));
		frontWheelSprite.setRotation((float) (frontWheelSprite.getRotation()
				- rotationSpeed));

	}

	private void endRail(Game game) {
		// Only stops the grind sound; callers change the state themselves.
		game.getSoundPlayer().stopSound(SoundPlayer.rail);
	}

	private void setFrontWheelGrindPosition(float deltaTime) {

		final Line curLine = rails.get(currentGround).get(currentLine);
		// The front wheel goes 55 units further along the same rail line when it fits.
		if (curLine.getLength() > lineProgress + FRONT_WHEEL_OFFSET) {
			Point p = curLine
					.getLineProgressPoint(lineProgress + FRONT_WHEEL_OFFSET);
			p = p.sub(new Point(backWheelSprite.getWidth() / 2.0f,
					backWheelSprite.getWidth() / 2.0f));
			setFrontWheelPosition(p.x, p.y);
		} else if (rails.get(currentGround).size() > currentLine + 1) {
			final double offset = (lineProgress + FRONT_WHEEL_OFFSET)
					- curLine.getLength();

			Point p = rails.get(currentGround).get(currentLine + 1)
					.getLineProgressPoint(offset);

			p.x -= wheelSize.x;
			p.y -= wheelSize.y;

			setFrontWheelPosition(p.x, p.y);

		} else {
			// With no next line, the front wheel just repeats the back wheel's displacement.
			frontWheelPosition.x += moved.x;
			frontWheelPosition.y += moved.y;
			frontWheelSprite.setPosition((float) frontWheelPosition.x,
					(float) frontWheelPosition.y);
		}

	}

	private void updateJump(float deltaTime, Game game) {

		// Gravity is 1000 per second squared with a floor of -700: starting from 300, ySpeed
		// reaches 0 after 0.3 seconds.
		ySpeed -= 1000 * deltaTime;
		if (ySpeed < -700) {
			ySpeed = -700;
		}
		// Hold the last frame once the animation has looped
		if (currentAnimation.getCurrentFrame() < prevFrame) {
			currentAnimation.gotoAndStop(currentAnimation.getNumFrames() - 1);
		}
		prevFrame = currentAnimation.getCurrentFrame();

		preFrontPoint.x = frontWheelSprite.getX();
		preFrontPoint.y = frontWheelSprite.getY();

		move(xSpeed * deltaTime, ySpeed * deltaTime, deltaTime);

		jumpPos.x = backWheelSprite.getX();
		jumpPos.y = backWheelSprite.getY();

		// The back wheel's path from last frame's position to this one; testing the path rather
		// than the point catches lines crossed within a single frame.
		jumpMove.setP1(prePoint);
		jumpMove.setP2(jumpPos);

		Point collision;
		// Rails are tested before ground, so a frame that crosses both catches the rail.
		for (int i = 0; i < rails.size(); i++) {
			for (int j = 0; j < rails.get(i).size(); j++) {
				// Rails can only be caught once the current animation is on its
				// last frame
				if (currentAnimation.getCurrentFrame() + 1 == currentAnimation
						.getNumFrames()) {
					collision = AVMathFunctions.lineIntersectLine(jumpMove,
							rails.get(i).get(j));

					if (collision != null) {
						if (Settings.soundEnabled) {
							game.getSoundPlayer().playSound(SoundPlayer.rail);
						}
						state = State.RAIL;

						switchAnimation(rideAnimation);
						rideAnimation.stop();
						frontWheelSprite.visible = true;
						backWheelSprite.visible = true;

						currentGround = i;
						currentLine = j;

						// Progress along the rail is the distance from the rail line's P1 to the
						// hit point.
						lineProgress = AVMathFunctions
								.distanceBetweenPoints(rails.get(currentGround)
										.get(currentLine).getP1(), collision);

						// updateRail runs at once to snap onto the rail, then the speeds it
						// derived from that snap are replaced: horizontal momentum is kept and
						// vertical speed cleared.
						final double preXSpeed = xSpeed;
						updateRail(deltaTime, game);

						xSpeed = preXSpeed;
						ySpeed = 0;
						return;
					}
				}
			}
		}

		// Only check for landing once the rider has slowed after take-off or
		// is falling

		if (ySpeed < (startJumpSpeed - 100) || ySpeed < 0) {

			// rearwheel collision check

			for (int i = 0; i < level.size(); i++) {
				// Landing tests run only once ySpeed has fallen 100 below startJumpSpeed or is
				// negative; with gravity 1000 that is 0.1 seconds after take-off. Each ground line
				// is tested against the back-wheel path and then the front-wheel path.
				for (int j = 0; j < level.get(i).size(); j++) {
					collision = AVMathFunctions.lineIntersectLine(jumpMove,
							level.get(i).get(j));
					if (collision != null) {
						// Touching ground while a trick animation has not reached its last frame
						// is a bail.
						if (currentAnimation != rideAnimation
								&& currentAnimation.getCurrentFrame() + 1 < currentAnimation
										.getNumFrames()) {

							// deadStart is read before state becomes DEAD, because once DEAD
							// getXPos and getYPos return deadStart itself.
							deadStart.x = getXPos();
							deadStart.y = getYPos();
							deadPosition.x = deadStart.x;
							deadPosition.y = deadStart.y;
							state = State.DEAD;
							bailCount++;
							lives--;

							deadAngle = AVMathFunctions
									.angleBetweenTwoPoints(position,
											deadStart);
							switchAnimation(rideAnimation);
							frontWheelSprite.visible = true;
							backWheelSprite.visible = true;
							currentAnimation.stop();
							return;
						}

						pedalTime = 0;

						switchAnimation(rideAnimation);

						frontWheelSprite.visible = true;
						backWheelSprite.visible = true;

						currentGround = i;
						currentLine = j;
						state = State.GROUND;

						// The hit is shifted by wheelSize before measuring progress, matching the
						// corner-based offset that getWheelPosition removes.
						collision.x += wheelSize.x;
						collision.y += wheelSize.y;

						lineProgress = AVMathFunctions
								.distanceBetweenPoints(level.get(currentGround)
										.get(currentLine).getP1(), collision);

						final double preXSpeed = xSpeed;

						// position is updated first so setPosition derives speeds from a small
						// step; those speeds are then replaced with the old xSpeed and zero.
						position.x = backWheelSprite.getX();
						position.y = backWheelSprite.getY() - wheelSize.y;

						setPosition(getWheelPosition(level.get(currentGround)
								.get(currentLine), lineProgress), deltaTime);

						xSpeed = preXSpeed;
						ySpeed = 0;

						return;
					}

					// The front wheel's swept path runs from its previous position to its current
					// centre.
					frontPoint.x = wheelSize.x + frontWheelSprite.getX();
					frontPoint.y = wheelSize.y + frontWheelSprite.getY();

					frontMove.setP1(preFrontPoint);
					frontMove.setP2(frontPoint);

					collision = AVMathFunctions.lineIntersectLine(frontMove,
							level.get(i).get(j));

					if (collision != null) {
						if (currentAnimation != rideAnimation
								&& currentAnimation.getCurrentFrame() + 1 < currentAnimation
										.getNumFrames()) {

							deadStart.x = getXPos();
							deadStart.y = getYPos();
							deadPosition.x = deadStart.x;
							deadPosition.y = deadStart.y;
							state = State.DEAD;
							bailCount++;
							lives--;

							deadAngle = AVMathFunctions
									.angleBetweenTwoPoints(position,
											deadStart);
							switchAnimation(rideAnimation);
							frontWheelSprite.visible = true;
							backWheelSprite.visible = true;
							currentAnimation.stop();
							return;
						}

						// A front-wheel landing does not move the back wheel; the next
						// updateGround places it from the lineProgress set here.
						ySpeed = 0;
						pedalTime = 0;

						switchAnimation(rideAnimation);
						frontWheelSprite.visible = true;
						backWheelSprite.visible = true;

						currentGround = i;
						currentLine = j;
						state = State.GROUND;

						collision.x += wheelSize.x;
						collision.y += wheelSize.y;

						lineProgress = AVMathFunctions
								.distanceBetweenPoints(level.get(currentGround)
										.get(currentLine).getP1(), collision);
						return;
					}
				}
			}

		}

		// Wheel spin
		rotationSpeed -= rotationSpeed * 2 * deltaTime;
		if (rotationSpeed < 0) {
			rotationSpeed = 0;
		}
		backWheelSprite.setRotation((float) (backWheelSprite.getRotation()
				- rotationSpeed));
		frontWheelSprite.setRotation((float) (frontWheelSprite.getRotation()
				- rotationSpeed));

		// Reached only when nothing was caught or landed on this frame.
		testIfFallenThroughGround();

	}

	/**
	 * Handles death by not colliding with the platforms or rails and just
	 * falling down a hole.
	 */
	private void testIfFallenThroughGround() {
		// Hard limit first, independent of the track layout.
		if (backWheelSprite.getY() < lowestY - 200) {
			triggerDead();
			Gdx.app.log("Rider", "lowestY dead");
			return;
		}

		double leftX, rightX;
		double leftY, rightY;

		final float myX = backWheelSprite.getX();
		// If no endpoint lies within the window, lowY stays 1E07 and any back-wheel y below
		// 9999800 triggers death.
		double lowY = 1E07;
		// Check the current level
		for (int i = 0; i < level.size(); i++) {
			for (int j = 0; j < level.get(i).size(); j++) {
				leftX = level.get(i).get(j).getP1().x;
				leftY = level.get(i).get(j).getP1().y;
				// Only endpoints within 500 units horizontally of the back wheel count toward the
				// local lowest point.
				if (leftX > (myX - 500) && leftX < (500 + myX)) {
					if (leftY < lowY) {
						lowY = leftY;
					}
				}

				rightX = level.get(i).get(j).getP2().x;
				rightY = level.get(i).get(j).getP2().y;
				if (rightX > (myX - 500) && rightX < (500 + myX)) {
					if (rightY < lowY) {
						lowY = rightY;
					}
				}

			}
		}
		// Check the rails
		for (int i = 0; i < rails.size(); i++) {
			for (int j = 0; j < rails.get(i).size(); j++) {
				leftX = rails.get(i).get(j).getP1().x;
				leftY = rails.get(i).get(j).getP1().y;
				if (leftX > (myX - 500) && leftX < (500 + myX)) {
					if (leftY < lowY) {
						lowY = leftY;
					}
				}

				rightX = rails.get(i).get(j).getP2().x;
				rightY = rails.get(i).get(j).getP2().y;
				if (rightX > (myX - 500) && rightX < (500 + myX)) {
					if (rightY < lowY) {
						lowY = rightY;
					}
				}

			}
		}

		// The rider dies 200 units below the lowest nearby line endpoint; with nearby endpoints at
		// y 120 and 40, death comes below y -160.
		if (backWheelSprite.getY() < lowY - 200) {
			triggerDead();
			Gdx.app.log("Rider", "closeY dead");
		}

	}

	/**
	 * Sets all the needed trigger to a dead state.
	 */
	private void triggerDead() {
		// Order matters: the position must be read before state is set to DEAD, since getXPos and
		// getYPos return deadStart once DEAD.
		deadStart.x = getXPos();
		deadStart.y = getYPos();
		deadPosition.x = deadStart.x;
		deadPosition.y = deadStart.y;
		state = State.DEAD;
		bailCount++;
		lives--;

		// The spin starts from the angle between the back wheel corner and the rider's centre.
		deadAngle = AVMathFunctions.angleBetweenTwoPoints(position,
				deadStart);
		switchAnimation(rideAnimation);
		frontWheelSprite.visible = true;
		backWheelSprite.visible = true;
		currentAnimation.stop();

	}

	public void getCollisionCircle(Circle c) {
		// The centre starts at the midpoint of the two wheel sprite corners and is offset by (half
		// wheel width, 55) rotated by last frame's animation rotation; the radius is 55.
		c.getCenter().x = (backWheelSprite.getX() + frontWheelSprite.getX()) / 2.0f;
		c.getCenter().y = (backWheelSprite.getY() + frontWheelSprite.getY()) / 2.0f;
		final double angle = AVMathFunctions.degreesToRadians(currentAnimation.rotation);
		final double xRot = backWheelSprite.getWidth() / 2.0f;
		final double yRot = FRONT_WHEEL_OFFSET;

		// A standard 2D rotation: at angle 0 the offset is (halfWidth, 55), and at 90 degrees it
		// is (-55, halfWidth).
		wheelOffset.x = Math.cos(angle) * xRot - Math.sin(angle) * yRot;
		wheelOffset.y = Math.sin(angle) * xRot + Math.cos(angle) * yRot;

		c.getCenter().x += wheelOffset.x;
		c.getCenter().y += wheelOffset.y;
		c.setRadius(FRONT_WHEEL_OFFSET);

	}

	/**
	 * Fills the given circle with the area used for car collisions.
	 * 
	 * @param c
	 */
	public void getCarCollisionCircle(Circle c) {
		// Uses the midpoint of the wheel centres, pushed 27.5 along the rotated vertical: at
		// rotation 0 the centre moves straight up by 27.5, and the radius is 41.25.
		c.getCenter().x = (backWheelSprite.getX() + frontWheelSprite.getX())
				/ 2.0f + backWheelSprite.getWidth() / 2.0f;
		c.getCenter().y = (backWheelSprite.getY() + frontWheelSprite.getY())
				/ 2.0f + backWheelSprite.getHeight() / 2.0f;
		final double angle = AVMathFunctions.degreesToRadians(currentAnimation.rotation);
		final double xRot = 0;
		final double yRot = FRONT_WHEEL_OFFSET / 2;

		c.getCenter().x += Math.cos(angle) * xRot - Math.sin(angle) * yRot;
		c.getCenter().y += Math.sin(angle) * xRot + Math.cos(angle) * yRot;
		c.setRadius(FRONT_WHEEL_OFFSET * 0.75);

	}

	public int getLivesLeft() {
		return lives;
	}

	public int getScore() {
		// Rail points accumulate as fractions; this truncates toward zero.
		return (int) score;
	}

	public void addToScore(int val) {
		score += val;
	}

	private void switchAnimation(Animator animation) {

		// The outgoing animator's transform is copied so the swap causes no visible jump.
		final float curX = currentAnimation.x;
		final float curY = currentAnimation.y;
		final float curRot = currentAnimation.rotation;
		if (animation == rideAnimation) {
			// The ride animation restarts at frame 7 on every switch to it.
			rideAnimation.gotoAndPlay(7);
		}

		// Removing before adding keeps exactly one animator in holder.
		holder.removeChild(currentAnimation);

		currentAnimation = animation;
		holder.addChild(currentAnimation);
		currentAnimation.setPosition(curX, curY);
		currentAnimation.rotation = curRot;

	}

	/**
	 * Moves both wheels, keeping the front wheel following the ground below
	 * the back wheel.
	 * 
	 * @param dx
	 * @param dy
	 * @param deltaTime
	 */
	private void move(double dx, double dy, float deltaTime) {

		position.x += dx;
		position.y += dy;

		backWheelSprite.setPosition((float) position.x, (float) position.y);

		// A vertical probe runs from the back wheel's centre down to 1000 below its corner, to
		// find the ground line underneath.
		top.x = position.x + wheelSize.x;
		top.y = position.y + wheelSize.y;

		base.x = position.x + wheelSize.x;
		base.y = position.y - 1000;

		// finds the ground line below the back wheel so the front wheel
		// position can be approximated from it.
		Point collision = null;
		int i, j = 0;
		Line groundLine = null;
		// Both loop updates run once more after a hit, so afterwards i - 1 is the group of the hit
		// line and j is the index just after it; groundLine still holds the hit line.
		for (i = 0; i < level.size() && collision == null; i++) {

			for (j = 0; j < level.get(i).size() && collision == null; j++) {

				groundLine = level.get(i).get(j);
				// bouding box
				if (groundLine.getLeft() - 200 < probeLine.getRight()
						&& groundLine.getRight() + 200 > probeLine.getLeft()) {
					collision = AVMathFunctions.lineIntersectLine(probeLine, groundLine);
				}
			}

		}

		if (collision != null) {
			// Get relative point on other side of the front wheel

			double prog = AVMathFunctions.distanceBetweenPoints(groundLine.getP1(),
					collision);
			// The wheel's height above the ground is applied to the front wheel too, so both
			// wheels keep the same clearance.
			final double height = collision.y - top.y;
			boolean found = false;

			// The front wheel target lies on the same ground line when 55 units beyond the hit
			// still fit on it.
			if (groundLine.getLength() > FRONT_WHEEL_OFFSET + prog) {

				Point target = groundLine
						.getLineProgressPoint(FRONT_WHEEL_OFFSET + prog);
				tempFrontWheelPosition.x = target.x - wheelSize.x;
				tempFrontWheelPosition.y = target.y - height - wheelSize.y;

			} else {
				// dist is what remains of the hit line past the hit point; the following lines of
				// the same group are walked to place the front wheel.
				double dist = groundLine.getLength() - prog;
				int m;
				for (m = j; m < level.get(i - 1).size() && !found; m++) {
					if (FRONT_WHEEL_OFFSET < dist
							+ level.get(i - 1).get(m).getLength()) {
						prog = level.get(i - 1).get(m - 1).getLength()
								- dist
								+ FRONT_WHEEL_OFFSET;
						Point target = level.get(i - 1).get(m - 1)
								.getLineProgressPoint(prog);
						tempFrontWheelPosition.x = target.x - wheelSize.x;
						tempFrontWheelPosition.y = target.y - height
								- wheelSize.y;
						found = true;

					} else {
						dist += level.get(i - 1).get(m - 1).getLength();
					}
				}
				// If the walk reaches the end of the group, the front wheel simply moves by dx and
				// dy, and the angle smoothing below is skipped.
				if (m == level.get(i - 1).size()) {

					frontWheelPosition.x += dx;
					frontWheelPosition.y += dy;
					frontWheelSprite.setPosition(
							(float) frontWheelPosition.x,
							(float) frontWheelPosition.y);
					return;
				}

			}

			// checks the angle between the front wheel and the back wheel and
			// rotates the front wheel to the desired angle.
			bWheelPoint.x = backWheelSprite.getX();
			bWheelPoint.y = backWheelSprite.getY();
			fWheelPoint.x = bWheelPoint.x + frontWheelOffset.x;
			fWheelPoint.y = bWheelPoint.y + frontWheelOffset.y;

			// targetAngle follows the stored wheel offset and currentAngle follows the
			// ground-derived target.
			double targetAngle = AVMathFunctions.angleBetweenTwoPoints(
					bWheelPoint, fWheelPoint);

			double currentAngle = AVMathFunctions.angleBetweenTwoPoints(
					bWheelPoint, tempFrontWheelPosition);

			// Both angles are raised by 360 until at least 360, so they are compared in one range:
			// -30 becomes 690 and 10 becomes 370.
			while (currentAngle < 360) {
				currentAngle += 360;
			}

			while (targetAngle < 360) {
				targetAngle += 360;
			}

			// When the ground target is outside the narrow window, the stored offset is rotated by
			// 90 degrees per second (1.8 degrees at deltaTime 0.02) instead of snapping; otherwise
			// the ground target is used directly.
			if (targetAngle < currentAngle
					|| currentAngle - 180 > targetAngle) {
				tempFrontWheelPosition = AVMathFunctions.rotatePoint(
						fWheelPoint, bWheelPoint, 90.0f * deltaTime);
			} else if (targetAngle > 1 + currentAngle
					|| 180 + targetAngle < currentAngle) {
				tempFrontWheelPosition = AVMathFunctions.rotatePoint(
						fWheelPoint, bWheelPoint, -90.0f * deltaTime);
			}
			frontWheelPosition.x = tempFrontWheelPosition.x;
			frontWheelPosition.y = tempFrontWheelPosition.y;

			frontWheelSprite.setPosition((float) tempFrontWheelPosition.x,
					(float) tempFrontWheelPosition.y);

			// The stored offset becomes the next frame's target angle and the shape kept through a
			// jump.
			frontWheelOffset.x = frontWheelSprite.getX() - backWheelSprite.getX();

			frontWheelOffset.y = frontWheelSprite.getY() - backWheelSprite.getY();

		} else {
			// No ground under the probe: the front wheel copies the back wheel's move.
			frontWheelPosition.x += dx;
			frontWheelPosition.y += dy;
			frontWheelSprite.setPosition((float) frontWheelPosition.x,
					(float) frontWheelPosition.y);

		}
		// Adjusts the front wheel when the wheels are further apart than the
		// wheel base

		final double dist = AVMathFunctions
				.distanceBetweenPoints(new Point(backWheelSprite.getX(),
						backWheelSprite.getY()), new Point(
						frontWheelSprite.getX(), frontWheelSprite.getY()));

		if (dist > FRONT_WHEEL_OFFSET) {
			final double ratio = dist / FRONT_WHEEL_OFFSET;

			frontWheelSprite
					.setPosition(
							(float) (backWheelSprite.getX() + (frontWheelSprite
									.getX() - backWheelSprite.getX()) * ratio),
							(float) (backWheelSprite.getY() + (frontWheelSprite
									.getY() - backWheelSprite.getY()) * ratio));
		}
	}

	/**
	 * Sends the rider into a jump.
	 * 
	 * @param zone
	 *            The trick number, or -1 to use the next trick.
	 * @param limitTricks
	 *            Whether the random trick selection is limited.
	 * @return Returns true if the rider launched and false otherwise.
	 */
	public boolean startJump(int zone, boolean limitTricks, Game game) {
		// Zone -1 uses the queued trick and then advances the queue.
		if (zone == -1) {
			zone = nextTrick;
			// The compound assignment truncates 1 + random*4 to a whole step of 1 to 4.
			nextTrick += (1 + Math.random() * 4);

			// Without the limit, odd results drop by one, so the queue only holds even trick
			// numbers after this step.
			if (!limitTricks) {
				if (nextTrick % 2 == 1) {
					nextTrick--;
				}
			}

			// Wraps the queue into 1..8: a queue value of 7 plus a step of 3 gives 10, which
			// becomes 2.
			while (nextTrick > 8) {
				nextTrick -= 8;
			}

		}
		
		// The queue has already advanced even when the launch is refused here.
		if (state == State.AIR || state == State.DEAD || finished == true)
		{
			return false;
		}
		if (state == State.RAIL)
		{
			endRail(game);
		}
		
		// The current wheel layout is kept so move() holds the bike's shape during the jump.
		frontWheelOffset.x = frontWheelSprite.getX()
				- backWheelSprite.getX();
		frontWheelOffset.y = frontWheelSprite.getY()
				- backWheelSprite.getY();

		state = State.AIR;

		// JUMP_VALUE adds to the existing vertical speed, and the result is kept for the landing
		// delay.
		ySpeed += GameSettings.JUMP_VALUE;
		startJumpSpeed = ySpeed;

		
		// Wheel sprites are hidden for the trick and shown again on a rail catch, a landing or a
		// death.
		frontWheelSprite.visible = false;
		backWheelSprite.visible = false;

		// Resets loop detection so updateJump does not hold the new animation on its last frame
		// straight away.
		prevFrame = 0;

		lastTrickString = TRICK_NAMES[zone];
		lastTrickScore = TRICK_VALUES[zone - 1];

		// Below 20 units per second horizontally the rider hops without a trick: no name, no
		// score, ride animation frozen and wheels visible.
		if (xSpeed < 20 && xSpeed > -20) {
			switchAnimation(rideAnimation);
			rideAnimation.stop();

			lastTrickString = "";
			lastTrickScore = 0;

			frontWheelSprite.visible = true;
			backWheelSprite.visible = true;

			
		} else {
			// Trick points are added at take-off; any zone other than 1 to 7 plays trick 8.
			if (zone == 1) {
				score += TRICK_VALUES[0];
				switchAnimation(trick1Animation);
				trick1Animation.gotoAndPlay(0);
			} else if (zone == 2) {
				score += TRICK_VALUES[1];
				switchAnimation(trick2Animation);
				trick2Animation.gotoAndPlay(0);
			} else if (zone == 3) {
				score += TRICK_VALUES[2];
				switchAnimation(trick3Animation);
				trick3Animation.gotoAndPlay(0);
			} else if (zone == 4) {
				score += TRICK_VALUES[3];
				switchAnimation(trick4Animation);
				trick4Animation.gotoAndPlay(0);
			} else if (zone == 5) {
				score += TRICK_VALUES[4];
				switchAnimation(trick5Animation);
				trick5Animation.gotoAndPlay(0);
			} else if (zone == 6) {
				score += TRICK_VALUES[5];
				switchAnimation(trick6Animation);
				trick6Animation.gotoAndPlay(0);
			} else if (zone == 7) {
				score += TRICK_VALUES[6];
				switchAnimation(trick7Animation);
				trick7Animation.gotoAndPlay(0);
			} else {
				score += TRICK_VALUES[7];
				switchAnimation(trick8Animation);
				trick8Animation.gotoAndPlay(0);
			}
		}
		return true;
	}

	/**
	 * Updates the Rider when it is on the ground.
	 * 
	 * @param deltaTime
	 */
	private void updateGround(float deltaTime) {

		// Rolling friction removes half the speed per second, and 2.5 times it per second once
		// finished: at speed 100 and deltaTime 0.02 that is a loss of 1, or 5 when finished.
		if (!finished) {
			speed -= ((speed / 2) * deltaTime);
		} else {
			speed -= ((speed / 0.4) * deltaTime);
		}

		double gradient = level.get(currentGround).get(currentLine)
				.getGradient();

		// The slope is clamped to [-1, 1] so steep lines don't change speed too fast.
		if (gradient > 1) {
			gradient = 1;
		} else if (gradient < -1) {
			gradient = -1;
		}

		// Slopes within 0.1 of flat are ignored; beyond that the change per frame is
		// -gradient/GRADIENT_VALUE, not scaled by deltaTime.
		if (gradient < -0.1) {
			speed -= gradient / GameSettings.GRADIENT_VALUE;
		} else if (gradient > 0.1) {
			speed -= gradient / GameSettings.GRADIENT_VALUE;
		}
		if (speed > 0) {
			final Line curLine = level.get(currentGround).get(currentLine);
			double distanceToMove = speed * deltaTime * 10;

			distanceToMove /= inSlow;

			if (curLine.getLength() > lineProgress + distanceToMove) {

				lineProgress += distanceToMove;
				setPosition(
						getWheelPosition(level.get(currentGround).get(
								currentLine), lineProgress), deltaTime);
				setFrontWheelPosition(deltaTime);
			} else {
				// At progress 95 on a 100-long line, a step of 12 leaves 7, placing the wheel at 7
				// along the next line if it is longer than that.
				distanceToMove -= (curLine.getLength() - lineProgress);
				if (currentLine + 1 < level.get(currentGround).size()) {

					currentLine++;
					while (currentLine < level.get(currentGround).size()
							&& level.get(currentGround).get(currentLine)
									.getLength() <= distanceToMove) {
						distanceToMove -= level.get(currentGround).get(
								currentLine).getLength();
						currentLine++;
					}
					// The step ran past the end of the ground group, so the rider goes airborne
					// with its current wheel layout stored.
					if (currentLine >= level.get(currentGround).size()) {
						state = State.AIR;

						frontWheelOffset.x = frontWheelSprite.getX()
								- backWheelSprite.getX();
						frontWheelOffset.y = frontWheelSprite.getY()
								- backWheelSprite.getY();
					} else {
						lineProgress = distanceToMove;
						setPosition(getWheelPosition(
								level.get(currentGround).get(currentLine),
								lineProgress), deltaTime);
						setFrontWheelPosition(deltaTime);

					}

				} else {
					// On the group's last line, the rider is pinned to its end and goes airborne.
					state = State.AIR;

					frontWheelOffset.x = frontWheelSprite.getX()
							- backWheelSprite.getX();
					frontWheelOffset.y = frontWheelSprite.getY()
							- backWheelSprite.getY();

					position = getWheelPosition(
							level.get(currentGround).get(currentLine),
							level.get(currentGround).get(currentLine)
									.getLength());
					backWheelSprite.setPosition((float) position.x,
							(float) position.y);
					setFrontWheelPosition(deltaTime);
				}
			}
		} else {
			// Rolling backwards uses a negative distance, which is not divided by inSlow.
			double distanceToMove = speed * deltaTime * 10;

			// The backward step stays on the current line when it is shorter than the progress
			// made so far.
			if (lineProgress > -distanceToMove) {

				lineProgress += distanceToMove;

				final Point p = getWheelPosition(level.get(currentGround).get(
						currentLine), lineProgress);

				if (Double.isNaN(p.x)) {
					getWheelPosition(level.get(currentGround).get(currentLine),
							lineProgress);
				}
				setPosition(p, deltaTime);

				setFrontWheelPosition(deltaTime);
			} else {

				if (currentLine - 1 >= 0) {
					// What is left to roll back past the line's start, as a positive distance.
					distanceToMove = -(distanceToMove + lineProgress);
					currentLine--;
					lineProgress = level.get(currentGround).get(currentLine)
							.getLength();

					// Skips whole earlier lines the remainder is longer than, stepping currentLine
					// back.
					while (distanceToMove > lineProgress) {
						distanceToMove -= level.get(currentGround).get(
								currentLine).getLength();
						currentLine--;
					}
					lineProgress = level.get(currentGround).get(currentLine)
							.getLength()
							- distanceToMove;
				} else {
					// At the start of the first line the rider stops instead of rolling further
					// back.
					speed = 0;
				}
				setPosition(getWheelPosition(
						level.get(currentGround).get(currentLine), lineProgress),
						deltaTime);

				setFrontWheelPosition(deltaTime);
			}
		}

		// The share of a wheel turn covered this frame: speed 97 at deltaTime 0.02 moves 19.4
		// units, a tenth of the 194 circumference, or 36 degrees.
		final double perc = speed * deltaTime * 10 / CIRC;

		rotationSpeed = 360 * perc;

		backWheelSprite.setRotation((float) (backWheelSprite.getRotation()
				- 360 * perc));
		frontWheelSprite.setRotation((float) (backWheelSprite.getRotation()
				- 360 * perc));
	}

	/**
	 * Finds an offset point to make sure the positions are correct with the
	 * wheel size.
	 * 
	 * @param l
	 *            The line being used.
	 * @param progress
	 *            The linearProgress.
	 * @return Returns the position.
	 */
	public Point getWheelPosition(Line l, double progress) {
		// Turns a point on the line into the wheel sprite's corner by subtracting wheelSize.
		final Point pos = l.getLineProgressPoint(progress);
		pos.x -= wheelSize.x;
		pos.y -= wheelSize.y;

		return pos;
	}

	/**
	 * 
	 * @return Returns the art entity to be drawn.
	 */
	public Entity getArt() {
		return art;
	}

	/**
	 * Handles a pedal press while the rider is on the ground.
	 */
	public void processInput() {
		// Presses count only on the ground; in the air or on a rail they are dropped.
		if (state == State.GROUND) {
			if (inFast) {
				touches += 30;
			} else {
				touches += GameSettings.TOUCH_SPEED;

			}
			pedalTime = 0.5f;
		}
	}

	/**
	 * Sets the front wheel to in the correct position.
	 * 
	 * @param deltaTime
	 */
	private void setFrontWheelPosition(float deltaTime) {
		double offset = 0;

		// The front wheel goes 55 units further along the current line when that fits.
		if ((lineProgress + FRONT_WHEEL_OFFSET) < level.get(currentGround)
				.get(currentLine).getLength()) {
			final Point pos = getWheelPosition(
					level.get(currentGround).get(currentLine),
					lineProgress + FRONT_WHEEL_OFFSET);
			setFrontWheelPosition(pos.x, pos.y);
		} else {

			if (currentLine + 1 < level.get(currentGround).size()) {
				offset += level.get(currentGround).get(currentLine).getLength()
						- lineProgress;

				// Otherwise the following lines are walked: at progress 80 on a 100-long line, 20
				// is used, so the front wheel sits at 35 on the first next line longer than 35. If
				// none is long enough, the front wheel stays where it is.
				for (int i = currentLine + 1; i < level.get(currentGround)
						.size(); i++) {
					if (level.get(currentGround).get(i).getLength() > FRONT_WHEEL_OFFSET
							- offset) {
						final Point pos = getWheelPosition(level.get(
								currentGround).get(i), FRONT_WHEEL_OFFSET
								- offset);
						setFrontWheelPosition(pos.x, pos.y);
						break;
					}
					offset += level.get(currentGround).get(i).getLength();
				}

			} else {

				// On the last line, the front wheel's progress runs past the line's length.
				frontWheelPosition = getWheelPosition(
						level.get(currentGround).get(currentLine),
						lineProgress + FRONT_WHEEL_OFFSET);

				setFrontWheelPosition((float) frontWheelPosition.x,
						(float) frontWheelPosition.y);
			}

		}

	}

	private void setFrontWheelPosition(double x, double y) {
		frontWheelPosition.x = x;
		frontWheelPosition.y = y;

		frontWheelSprite.setPosition((float) x, (float) y);

	}

	/**
	 * Also sets xSpeed and ySpeed from the displacement: moving 4 units in 0.02 seconds gives 200.
	 * A time of zero yields infinite or NaN speeds.
	 */
	public void setPosition(double x, double y, float time) {

		double preX = 0, preY = 0;
		if (position != null) {
			preX = position.x;
			preY = position.y;
		}

		// On the first call with no position, the previous position counts as the origin.
		if (position == null) {
			position = new Point();
		}
		position.x = x;
		position.y = y;
		backWheelSprite.setPosition((float) position.x, (float) position.y);

		xSpeed = (position.x - preX) / time;
		ySpeed = (position.y - preY) / time;

	}

	public void setPosition(Point p, float time) {
		setPosition(p.x, p.y, time);
	}

	public double getXPos() {
		// While DEAD, both getters report the fixed point where the bail happened, not the
		// spinning wheels.
		if (state == State.DEAD) {
			return deadStart.x;
		}

		// Centre of the rider: midpoint of the two sprite corners plus half a wheel.
		return (backWheelSprite.getX() + frontWheelSprite.getX()) / 2.0f
				+ frontWheelSprite.getWidth() / 2.0f;

	}

	public double getYPos() {
		if (state == State.DEAD) {
			return deadStart.y;
		}

		return (backWheelSprite.getY() + frontWheelSprite.getY()) / 2.0f
				+ frontWheelSprite.getHeight() / 2.0f;
	}

	public void reset() {
		// Ignored once finished. Score and collectables go back to their checkpoint snapshot;
		// lives and bail count keep their values.
		if (!finished) {
			finished = false;
			score = checkScore;

			position.x = checkPoint.x + 10;
			collectablesCollected = collectablesCheckPoint;
			position.y = checkPoint.y + 10;

			// The sprite fields are written directly here, while fullReset goes through
			// setPosition on the sprite.
			backWheelSprite.x = (float) position.x;
			backWheelSprite.y = (float) position.y;
			prePoint.x = position.x;
			prePoint.y = position.y;
			setFrontWheelPosition(position.x + FRONT_WHEEL_OFFSET,
					position.y);
			speed = 0;
			xSpeed = 0;
			ySpeed = 0;
			touches = 0;

			frontWheelOffset.x = FRONT_WHEEL_OFFSET;
			frontWheelOffset.y = 0;

			currentGround = 0;
			currentLine = 0;
			lineProgress = 0;

			// 0 here becomes 1 at the next update's clamp before any division uses it.
			inSlow = 0;

			rideAnimation.gotoAndPlay(0);
			trick1Animation.gotoAndStop(0);
			trick2Animation.gotoAndStop(0);

			trick3Animation.gotoAndStop(0);
			trick4Animation.gotoAndStop(0);
			trick5Animation.gotoAndStop(0);

			trick6Animation.gotoAndStop(0);

			trick7Animation.gotoAndStop(0);
			trick8Animation.gotoAndStop(0);

			switchAnimation(rideAnimation);

			frontWheelSprite.visible = true;
			backWheelSprite.visible = true;
			// Restarting in AIR makes the rider drop and land, which sets the track indices again.
			state = State.AIR;
		}
	}

	public void setFinished() {
		// A dead rider cannot finish; finishing increases ground friction and blocks startJump and
		// reset.
		if (state != State.DEAD) {
			finished = true;
		}
	}

	public State getState() {
		return state;
	}

	public void setCheckPoint(Collectable collectable, Game game) {
		// The checkpoint takes the collectable's coordinates, and the current score and
		// collectable count become the values reset restores.
		checkPoint.x = collectable.x;
		checkPoint.y = collectable.y;

		collectablesCheckPoint = collectablesCollected;
		checkScore = score;

		if (Settings.soundEnabled) {
			game.getSoundPlayer().playSound(SoundPlayer.checkpoint);
		}
	}

	public boolean getDead() {
		if (state == State.DEAD) {
			return true;
		} else {
			return false;
		}
	}

	public void setDead(Game game) {
		
		// The scream needs both screamOnBail and soundEnabled.
		if (Settings.screamOnBail == true)
		{
			if(Settings.soundEnabled)
			{
				game.getSoundPlayer().playSound(SoundPlayer.scream);
			}
		}
		
		frontWheelSprite.visible = true;
		backWheelSprite.visible = true;

		// As in triggerDead, the position is read before the state becomes DEAD.
		deadStart.x = getXPos();
		deadStart.y = getYPos();
		deadPosition.x = deadStart.x;
		deadPosition.y = deadStart.y;
		state = State.DEAD;
		bailCount++;

		lives--;

		deadAngle = AVMathFunctions.angleBetweenTwoPoints(position,
				deadStart);
		switchAnimation(rideAnimation);
		currentAnimation.stop();
	}

	public int getBailCount() {
		return bailCount;
	}

	public Circle getBackWheelCircle() {
		// Returns the same Circle instance each time, centred at the sprite corner with a radius
		// of half the wheel width; callers that keep it see it change on the next call.
		backWheelCircle.getCenter().x = backWheelSprite.getX();
		backWheelCircle.getCenter().y = backWheelSprite.getY();
		backWheelCircle.setRadius(wheelSize.x);

		return backWheelCircle;
	}

	public Circle getFrontWheelCircle() {
		frontWheelCircle.getCenter().x = frontWheelSprite.getX();
		frontWheelCircle.getCenter().y = frontWheelSprite.getY();
		frontWheelCircle.setRadius(wheelSize.x);

		return frontWheelCircle;
	}

	public void setInSlowZone(float deltaTime) {
		// Call once per frame while inside the zone: each call adds SLOW_DOWN_RATE per second up
		// to MAX_SLOW_DOWN, and update() removes 2 per second.
		inSlow += GameSettings.SLOW_DOWN_RATE * deltaTime;
		if (inSlow > GameSettings.MAX_SLOW_DOWN)
		{
			inSlow = GameSettings.MAX_SLOW_DOWN;
		}

	}

	public void setInFastZone() {
		inFast = true;
	}

	public int getCollectablesCollected() {
		return collectablesCollected;
	}

	public void clearCollectables() {
		collectablesCollected = 0;

	}

	public void addCollectable() {
		collectablesCollected++;

	}

	public String getLastTrick() {
		return lastTrickString;
	}

	public int getLastTrickScore() {
		return lastTrickScore;
	}

	public boolean getFinished() {
		return finished;
	}
}
