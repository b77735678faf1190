/*
 * Loads one level from the XML file that Levels names and turns its sections into game objects:
 * pickups, speed zones, danger zones, ground collision lines with textured fill meshes, rails,
 * decorative sprites, checkpoints and cars. The ground and rail line lists are then handed to a
 * Rider. Each update advances the rider and shifts the art entity opposite to it. It then tests
 * one shared collision circle against each object list through testIfCollide, a recursive search
 * by x. reset restores the rider, cars and collectables; fullReset also resets checkpoints and
 * clears the rider's collectables.
 */
package com.sytera.bmx.game;

import com.sytera.bmx.Assets;
import com.sytera.bmx.BMXGame;
import com.sytera.bmx.Levels;
import com.sytera.bmx.Settings;
import com.sytera.bmx.SoundPlayer;
import com.sytera.bmx.libgdxparts.Game;
import com.sytera.gdxutils.AVMesh;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.TextureManager;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Circle;
import com.sytera.math.Line;
import com.sytera.math.Point;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;
import java.util.Collections;

public class Level {

	/**
	 * One list of segments per Ground element, joining consecutive points; rails below are built
	 * the same way but without the +10 y shift.
	 */
	private final ArrayList<ArrayList<Line>> lines;
	private final ArrayList<ArrayList<Line>> rails;
	/**
	 * Holds every pickup whatever its type (arrow, star, collectable), so update dispatches on
	 * getType.
	 */
	private final ArrayList<Collectable> collectables;
	private final ArrayList<Collectable> checkPoints;
	private final ArrayList<Collectable> dangerZones;
	private final ArrayList<CollectableWheel> wheels;
	private final ArrayList<Collectable> speedZones;
	private final ArrayList<Car> cars;
	private final Entity art;
	/**
	 * Both targets come from Levels, not from the XML.
	 */
	private final int target;
	private final float targetTime;
	private final Point startPos;
	private final Rider rider;
	private final ArrayList<AVSprite> ground;
	private final ArrayList<AVMesh> meshes;
	/**
	 * Counts only pickups of type "collectable", the total shown beside the rider's collected
	 * count.
	 */
	private int collectableCount;
	/**
	 * Scratch circle that the rider overwrites on each update and each car test.
	 */
	private final Circle c = new Circle(new Point(), 0);
	/**
	 * Largest checkpoint x, finish included; it starts at 0, so checkpoints at negative x never
	 * raise it.
	 */
	private int finishX = 0;

	/**
	 * Only the fill meshes are released here.
	 */
	public void dispose() {
		for (int i = 0; i < meshes.size(); i++) {
			meshes.get(i).dispose();
		}
	}

	/**
	 * Every section read with getChildByName must be present, because its result is dereferenced
	 * at once. Only the first Start element is used.
	 */
	public Level() {

		String xml = Gdx.files.internal(Levels.getLevelFile()).readString();

		lines = new ArrayList<ArrayList<Line>>(0);
		rails = new ArrayList<ArrayList<Line>>(0);
		collectables = new ArrayList<Collectable>(0);
		checkPoints = new ArrayList<Collectable>(0);
		dangerZones = new ArrayList<Collectable>(0);
		wheels = new ArrayList<CollectableWheel>(0);
		speedZones = new ArrayList<Collectable>(0);
		ground = new ArrayList<AVSprite>(0);
		cars = new ArrayList<Car>(0);
		art = new Entity();

		XmlReader xmlFile = new XmlReader();
		XmlReader.Element e = xmlFile.parse(xml);

		Array<XmlReader.Element> els = e.getChildrenByName("Score");
		target = Levels.getTarget();
		targetTime = Levels.getTargetTime();

		els = e.getChildrenByName("Start");
		int sX = els.get(0).getIntAttribute("x");
		int sY = els.get(0).getIntAttribute("y");

        startPos = new Point(sX, sY);

        els = e.getChildByName("Pickups").getChildrenByName("Pickup");

        int i, y;
        for (i = 0; i < els.size ; i++) {

            int x = els.get(i).getIntAttribute("x");
            y = els.get(i).getIntAttribute("y");
            float rotation = 0;
            // rotation and force are optional attributes; rotation defaults to 0 and force is left
            // as Collectable sets it.
            if (els.get(i).getAttributes().containsKey("rotation"))
                rotation = els.get(i).getFloatAttribute("rotation");
            String type = els.get(i).getAttribute("type");

            Collectable c;
            c = new Collectable(x, y);

            if (els.get(i).getAttributes().containsKey("force")) {
                int force = els.get(i).getIntAttribute("force");
                c.setForce(force);
            }
            c.setArt(type);

            if (type.equals("collectable"))
                collectableCount++;

            // Stars keep Collectable's own rotation. Other pickups store the negated XML angle,
            // which update negates back when applying an arrow's force.
            if (!type.equals("star"))
                c.rotation = -rotation;

            collectables.add(c);
        }

		els = e.getChildByName("Speeds").getChildrenByName("Speed");

		for (i = 0; i < els.size; i++) {

			int x = els.get(i).getIntAttribute("x");
			y = els.get(i).getIntAttribute("y");
			float radius = els.get(i).getFloatAttribute("radius");
			// Only the value 1 marks a slow zone; any other value makes a fast one.
			boolean slow = els.get(i).getIntAttribute("slow") == 1;

			speedZones.add(new SpeedZone(x, y, radius, slow));

		}

		els = e.getChildByName("Dangers").getChildrenByName("Danger");

		for (i = 0; i < els.size; i++) {

			int x = els.get(i).getIntAttribute("x");
			y = els.get(i).getIntAttribute("y");
			String name = els.get(i).getAttribute("type");
			float rotation = els.get(i).getFloatAttribute("rotation");
			float width = els.get(i).getFloatAttribute("width");
			float height = els.get(i).getFloatAttribute("height");
			float actualWidth = els.get(i).getFloatAttribute("actualWidth");
			float actualHeight = els.get(i).getFloatAttribute("actualHeight");


            // Lights are moved 16 units down and left on both axes before construction; no other
            // danger gets this shift.
            if (name.equals("light")) {
                x-=16;
                y-=16;
            }

            if (name.equals("bear")){
                dangerZones.add(new Bear(x, y, rotation, actualWidth, actualHeight, width, height));
            }else if (name.equals("light")){
                dangerZones.add(new Light(x, y, rotation, actualWidth, actualHeight, width, height));
            }else if (name.equals("bin") && Settings.currentPack == 0){
                dangerZones.add(new Bin(x, y, rotation, actualWidth, actualHeight, width, height));
            }else {
                DangerZone c = new DangerZone(x, y, rotation, actualWidth, actualHeight, width, height);
                // An "emptycrash" zone gets no art through setEmpty but still collides.
                if (!name.equals("emptycrash"))
                    c.setArt(name);
                else
                    c.setEmpty();
                dangerZones.add(c);
            }

		}

		meshes = new ArrayList<AVMesh>(0);
		// Tracks the smallest shifted ground y over all grounds; Rider receives it.
		int lowestY = 100000000;

		els = e.getChildByName("Collision").getChildrenByName("Ground");

		for (i = 0; i < els.size; i++) {

			// This sentinel means "no previous point", so the first point of each ground builds no
			// fill quad.
			int preX = -10000000;
			int preY = -1000;
			float[] vertices = new float[20];

			ArrayList<Line> ground = new ArrayList<Line>(0);
			Array<XmlReader.Element> points = els.get(i)
					.getChildrenByName("Point");

			Point p, p2;
			p = null;
			Line l;
			
			// UVs are world coordinates divided by this size, so the texture tiles seamlessly
			// across neighbouring quads. The size is 512 for packs 0 and 2 and 256 otherwise.
			float tWidth = 256, tHeight = 256;
			
			if (Settings.currentPack == 0 || Settings.currentPack == 2){
				tWidth = 512;
				tHeight = 512;
			}

			ObjectMap<String, String> keys;
			boolean fill = false;
			
			keys = els.get(i).getAttributes();
			if (keys != null) {
				if (keys.containsKey("fill")) {
					fill = true;
				}
			}
			
			
			
			for (int j = 0; j < points.size; j++) {

				int x = points.get(j).getIntAttribute("x");
				// Ground points are raised 10 units above the XML value; rail points are not.
				int y1 = points.get(j).getIntAttribute("y") + 10;
				if (y1 < lowestY) {
					lowestY = y1;
				}
				// build a textured fill quad below the segment from the previous point
				if (preX != -10000000 && fill) {

					vertices[0] = (preX);
					vertices[1] = (preY - 30);
					vertices[2] = 0;
					vertices[3] = (preX / tWidth);
					vertices[4] = ((preY - 30) / tHeight);
					vertices[5] = (x);
					vertices[6] = (y1 - 30);
					vertices[7] = 0;
					vertices[8] = (x / tWidth);
					vertices[9] = ((y1 - 30) / tHeight);
					vertices[10] = (x);
					vertices[11] = (y1 - 700);
					vertices[12] = 0;
					vertices[13] = (x / tWidth);
					vertices[14] = ((y1 - 700) / tHeight);
					vertices[15] = (preX);
					vertices[16] = (preY - 700);
					vertices[17] = 0;
					vertices[18] = (preX / tWidth);
					vertices[19] = ((preY - 700) / tHeight);

					VertexAttribute[] ats = new VertexAttribute[2];
					ats[0] = new VertexAttribute(Usage.Position, 3, "a_position");
					ats[1] = (new VertexAttribute(Usage.TextureCoordinates, 2, "attr_texCoords"));
					AVMesh mesh = new AVMesh(true, 4, 6, ats);

					mesh.setVertices(vertices);

					// Indices 0,1,2 and 0,2,3 split the quad into two triangles sharing the 0–2
					// diagonal.
					short[] ss = new short[6];
					ss[0] = 0;
					ss[1] = 1;
					ss[2] = 2;
					ss[3] = 0;
					ss[4] = 2;
					ss[5] = 3;

					mesh.setIndices(ss);
					// Records the quad's x extent on the mesh.
					mesh.setLeft(preX);
					mesh.setRight(x);
					meshes.add(mesh);
				}

				preX = x;
				preY = y1;

				p2 = new Point(x, y1);

				// n points give n-1 lines; a ground with a single point still adds an empty list.
				if (p != null) {
					l = new Line(p, p2);
					ground.add(l);
				}

				p = p2;
			}

			lines.add(ground);
		}

		els = e.getChildByName("Rails").getChildrenByName("Rail");

		for (i = 0; i < els.size; i++) {

			ArrayList<Line> r = new ArrayList<Line>(0);
			Array<XmlReader.Element> points = els.get(i)
					.getChildrenByName("Point");

			Point p, p2;
			p = null;
			Line l;
			for (int j = 0; j < points.size; j++) {

				int x = points.get(j).getIntAttribute("x");
				int y1 = points.get(j).getIntAttribute("y");

				p2 = new Point(x, y1);

				if (p != null) {
					l = new Line(p, p2);
					r.add(l);
				}

				p = p2;

			}

			rails.add(r);

		}

		// Several Objects elements may appear, and each Object becomes a sprite in the ground
		// list.
		els = e.getChildrenByName("Objects");

		for (i = 0; i < els.size; i++) {

			Array<XmlReader.Element> arts = els.get(i).getChildrenByName(
					"Object");

			for (int j = 0; j < arts.size; j++) {

				String name = arts.get(j).getAttribute("sprite");
				int x = arts.get(j).getIntAttribute("x");
				y = arts.get(j).getIntAttribute("y");
				float scaleX = arts.get(j).getFloatAttribute("scaleX");

				// Sprite names containing "ground" or "corner" come from the ground atlas; all
				// others come from the level atlas.
				TextureManager texture = Assets.levelTextures;
				if (name.contains("ground") || name.contains("corner"))
					texture = Assets.groundTextures;

				float angle = arts.get(j).getFloatAttribute("angle");

				AVSprite sprite = new AVSprite(texture.getTextureRegion(name));
				sprite.setPosition(x, y);
				sprite.setScaleX(scaleX);
				sprite.setRotation(-angle);

				this.ground.add(sprite);

				// Per-pack nudges for certain sprites, given in the sprite's own axes and then
				// rotated by the negated angle. Example: pack 0 "corner3" at angle 0 moves by
				// (+3,+2).
				Point offset = new Point(0, 0);

				if (Settings.currentPack == 0) {
					if (name.equals("corner3")){
						offset.y = 2;
						offset.x = 3;
					}
					if (name.equals("ground2"))
						offset.y = 2;
					if (name.equals("ground7")){
						System.out.println("bnjk");
						offset.x = -7;
						offset.y = -7;
					}
				} else if (Settings.currentPack == 1) {
					if (name.equals("corner4")) {
						offset.x += 10;
						offset.y += 10;
					}
					if (name.equals("corner3")) {
						offset.x = offset.x - 10;
						offset.y += 10;
					}
				}

				offset = AVMathFunctions.rotatePoint(offset, new Point(), -angle);

				sprite.setPosition((float) (sprite.getX() + offset.x),
						(float) (sprite.getY() + offset.y));

			}

		}

		els = e.getChildByName("CheckPoints").getChildrenByName("CheckPoint");

		for (i = 0; i < els.size; i++) {
			int x = els.get(i).getIntAttribute("x");
			if (x > finishX)
				finishX = x;
			y = els.get(i).getIntAttribute("y");
			CheckPoint c = new CheckPoint(x, y);

			c.setArt(els.get(i).getAttribute("type"));

			checkPoints.add(c);

			// Checkpoints join the art entity so they draw with the world; cars do not.
			art.addChild(c);

		}

		els = e.getChildByName("Cars").getChildrenByName("Car");

		for (i = 0; i < els.size; i++) {

			int x = els.get(i).getIntAttribute("x");
			y = els.get(i).getIntAttribute("y");
			String sprite = els.get(i).getAttribute("sprite");
			float angle = els.get(i).getFloatAttribute("angle");
			int endX = els.get(i).getIntAttribute("endX");
			int endY = els.get(i).getIntAttribute("endY");

			Car c = new Car(x, y, sprite, angle, endX, endY);

			cars.add(c);

		}

		// The rider draws into this holder, which moves with art.
		Entity holder = new Entity();

		art.addChild(holder);

		rider = new Rider(lines, rails, holder, startPos, lowestY);

		// Sorting runs after all lists are filled. dangerZones is searched by testIfCollide, whose
		// halving by x relies on the list's order.
		Collections.sort(ground, new GroundComparer() );
		Collections.sort(dangerZones, new DangerComparer() );

	}

	public ArrayList<Car> getCars() {
		return cars;
	}

	/**
	 * Example: start x 100 and furthest checkpoint 5100 give 5000. MiniMap divides by this value.
	 */
	public double getLevelDist() {
		return finishX - startPos.x;
	}

	public ArrayList<AVMesh> getMeshes() {
		return meshes;
	}

	public int getTarget() {
		return target;
	}

	public float getTargetTime() {
		return targetTime;
	}

	public Rider getRider() {
		return rider;
	}

	public ArrayList<ArrayList<Line>> getRails() {
		return rails;
	}

	public ArrayList<ArrayList<Line>> getLines() {
		return lines;
	}

	/**
	 * The rider moves first, so the art offset and every collision test use this frame's rider
	 * position.
	 */
	public void update(float deltaTime, Controls controls, Game game) {

		rider.update(deltaTime, game);
		art.setPosition(
				(float) -rider.getXPos() - BMXGame.getScreenWidth() / 4,
				(float) -rider.getYPos());

		int i;
		for (i = 0; i < wheels.size(); i++) {
			wheels.get(i).update(deltaTime);
		}

		int pos;
		// This one circle is used for the pickup, checkpoint, danger and speed tests; the car loop
		// refills it later.
		rider.getCollisionCircle(c);
		String type;

		// At most one pickup is found per frame, since the search returns a single index.
		if (collectables.size() > 0 && !rider.getDead()) {
			pos = testIfCollide(0, collectables.size() - 1, c, collectables);
			if (pos != -1) {

				type = collectables.get(pos).getType();

				if (type.equals("arrow")) {

					// The stored rotation is the negated XML angle, so cos(-angle) and sin(-angle)
					// restore the XML direction. Example: XML 90 is stored as -90, and the force
					// becomes (0, force) with an angle argument of 90.
					double angle = AVMathFunctions
							.degreesToRadians(collectables.get(pos).rotation);
					int force = collectables.get(pos).getForce();
					rider.applyForce(Math.cos(-angle) * force,
							Math.sin(-angle) * force,
							-collectables.get(pos).rotation);
					if (Settings.soundEnabled)
						game.getSoundPlayer().playSound(SoundPlayer.arrow);

				} else if (type.equals("star")) {
					rider.addToScore(GameSettings.STAR_VALUE);
					if (Settings.soundEnabled)
						game.getSoundPlayer().playSound(SoundPlayer.coin);
				} else if (type.equals("collectable")) {
					rider.addCollectable();
					controls.setCollectables(rider.getCollectablesCollected(),
							getCollectableCount());
					if (Settings.soundEnabled)
						game.getSoundPlayer().playSound(SoundPlayer.token);
				} 

				// Every kind of pickup is marked collected, so later searches skip it until reset.
				collectables.get(pos).setCollected(true);
			}

		}

		if (checkPoints.size() > 0 && !rider.getDead()) {
			pos = testIfCollide(0, checkPoints.size() - 1, c, checkPoints);
			if (pos != -1) {
				type = checkPoints.get(pos).getType();
				// A finish ends the run. A checkpoint is stored on the rider and each pickup is
				// told via setCheckPoint. Both are then marked collected.
				if (type.equals("finish")) {
					rider.setFinished();
				} else if (type.equals("checkpoint")) {
					rider.setCheckPoint(checkPoints.get(pos), game);
					checkPoints.get(pos).setCollected(true);
					for (i = 0; i < collectables.size(); i++) {
						collectables.get(i).setCheckPoint();
					}
				}
				checkPoints.get(pos).setCollected(true);
			}
		}

		// Dangers are skipped once the state is DEAD, so setDead runs only once.
		if (dangerZones.size() > 0
				&& rider.getState() != Rider.State.DEAD)
			if (testIfCollide(0, dangerZones.size() - 1, c, dangerZones) != -1)
				rider.setDead(game);

		// Speed zones are tested even while dead. Level never marks them collected, so they act
		// every frame the rider overlaps one.
		if (speedZones.size() > 0) {
			pos = testIfCollide(0, speedZones.size() - 1, c, speedZones);
			if (pos != -1)
				if (((SpeedZone) speedZones.get(pos)).isSlow())
					rider.setInSlowZone(deltaTime);
				else
					rider.setInFastZone();

		}

		// The circle is refilled with the car collision circle before each car; a true result from
		// the car kills a living rider.
		for (i = 0; i < cars.size(); i++) {
			rider.getCarCollisionCircle(c);
			if (cars.get(i).update(deltaTime, c, game)
					&& rider.getState() != Rider.State.DEAD)
				rider.setDead(game);
		}

	}

	// binary search over items sorted by x for an uncollected one touching the circle
	public int testIfCollide(int min, int max, Circle c,
			ArrayList<Collectable> array) {

		if (min >= max) {
			// min > max happens after mid-1 or mid+1 crosses the bound; clamping re-tests item max
			// instead of indexing out of range.
			if (min > max)
				min = max;
			if (array.get(min).getCollected()
					|| !array.get(min).collidesWith(c))
				min = -1;
		} else {
			int mid = (int) Math.ceil((min + max) / (float) 2);
			if (!array.get(mid).getCollected() && array.get(mid).collidesWith(c))
				min = mid;
			else if (array.get(mid).x > c.getCenter().x)
				min = testIfCollide(min, mid - 1, c, array);
			else
				min = testIfCollide(mid + 1, max, c, array);
		}

		return min;

	}

	public Entity getArt() {
		return art;
	}

	/**
	 * Unlike reset, this also resets checkpoints and clears the rider's collectables.
	 */
	public void fullReset() {
		rider.clearCollectables();
		rider.fullReset();
		int i;
		for (i = 0; i < cars.size(); i++) {
			cars.get(i).reset();
		}
		for (i = 0; i < checkPoints.size(); i++) {
			checkPoints.get(i).reset();
		}
		for (i = 0; i < collectables.size(); i++) {
			collectables.get(i).fullReset();
		}

	}

	/**
	 * Checkpoints keep their collected state here.
	 */
	public void reset() {
		rider.reset();
		int i;
		for (i = 0; i < cars.size(); i++) {
			cars.get(i).reset();
		}
		for (i = 0; i < collectables.size(); i++) {
			collectables.get(i).reset();
		}
	}

	public int getCollectablesCollected() {
		return rider.getCollectablesCollected();
	}

	public int getCollectableCount() {
		return collectableCount;
	}

	/**
	 * Returns the decorative sprites, not the collision lines.
	 */
	public ArrayList<AVSprite> getGrounds() {
		return ground;
	}

    public ArrayList<Collectable> getCollectables() {
        return collectables;
    }

    public ArrayList<Collectable> getDangerZones() {
        return dangerZones;
    }

    public ArrayList<Collectable> getCheckPoints() {
        return checkPoints;
    }

    public double getStartX() {
        return startPos.x;
    }

}
