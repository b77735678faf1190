package com.sytera.bmx;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL11;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.IndexArray;
import com.badlogic.gdx.graphics.glutils.VertexArray;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.sytera.bmx.libgdxparts.Game;
import com.sytera.bmx.libgdxparts.Screen;
import com.sytera.gdxutils.Entity;

import org.mockito.MockedConstruction;

import java.io.DataInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs the game's own code in a test with no display and no engine natives (see NOTES): the
 * engine's GPU-bound classes are mocks, while files (the game data on the classpath), preferences
 * (kept in a folder of the test's) and everything else stay real. Touches are given in world
 * coordinates of an 800x480 camera at the origin.
 */
public class Headless implements AutoCloseable {

    /**
     * These mocks replace the engine's input and application in Gdx's static fields.
     */
    public final Input input = mock(Input.class);
    public final Application app = mock(Application.class);
    /** Keys held down, as Gdx.input.isKeyPressed reports them. */
    public final Set<Integer> keys = new HashSet<Integer>();
    private final List<MockedConstruction<?>> mocks = new ArrayList<MockedConstruction<?>>();
    /**
     * One object per name means that values put but not yet flushed are seen by later calls.
     */
    private final Map<String, Preferences> prefs = new HashMap<String, Preferences>();
    /** Runnables posted to the GL thread, run by runPosted. */
    public final List<Runnable> posted = new java.util.concurrent.CopyOnWriteArrayList<Runnable>();

    public Headless(final File prefsFolder) {
        // The real file classes read the game data from the classpath.
        Gdx.files = new LwjglFiles();
        Gdx.app = app;
        // The game sees a desktop, which the number-key bike change depends on.
        when(app.getType()).thenReturn(Application.ApplicationType.Desktop);
        when(app.getPreferences(any(String.class))).thenAnswer(inv -> {
            String name = inv.getArgument(0);
            if (!prefs.containsKey(name))
                prefs.put(name, new LwjglPreferences(new FileHandle(new File(prefsFolder, name))));
            return prefs.get(name);
        });
        doAnswer(inv -> posted.add(inv.getArgument(0))).when(app).postRunnable(any(Runnable.class));
        Gdx.input = input;
        // Key state comes only from the keys set.
        when(input.isKeyPressed(anyInt())).thenAnswer(inv -> keys.contains(inv.getArgument(0)));
        Gdx.graphics = mock(Graphics.class);
        Gdx.gl = mock(GL11.class);
        Gdx.gl10 = mock(GL10.class);
        // A mocked texture keeps the real width and height, so layouts built from them match the
        // game. The first constructor argument must be a PNG's FileHandle.
        mocks.add(mockConstruction(Texture.class, (texture, context) -> {
            int[] size = pngSize((FileHandle) context.arguments().get(0));
            when(texture.getWidth()).thenReturn(size[0]);
            when(texture.getHeight()).thenReturn(size[1]);
        }));
        mocks.add(mockConstruction(SpriteBatch.class, (batch, context) ->
                when(batch.getTransformMatrix()).thenReturn(new Matrix4())));
        mocks.add(mockConstruction(OrthographicCamera.class, (cam, context) -> {
            // A constructed mock skips the constructor, which would leave position null without
            // this.
            Field position = Camera.class.getDeclaredField("position");
            position.setAccessible(true);
            position.set(cam, new Vector3());
            doAnswer(inv -> {
                Vector3 v = inv.getArgument(0);
                // This is the inverse of press. For example, press(0, 70) gives screen 400, 170,
                // which maps back to 0, 70 with the camera at the origin.
                return v.set(v.x - 400 + cam.position.x, 240 - v.y + cam.position.y, 0);
            }).when(cam).unproject(any(Vector3.class));
        }));
        mocks.add(mockConstruction(VertexArray.class));
        mocks.add(mockConstruction(IndexArray.class));
    }

    /** Width and height from a PNG's header. */
    private static int[] pngSize(FileHandle file) throws Exception {
        DataInputStream in = new DataInputStream(file.read());
        // A PNG has an 8-byte signature, a 4-byte chunk length and the 4-byte IHDR type. Width and
        // height follow as big-endian ints, which readInt reads.
        in.skipBytes(16);
        int[] size = {in.readInt(), in.readInt()};
        in.close();
        return size;
    }

    /** Puts a finger down on the world point x, y. */
    public void press(float x, float y) {
        // The int cast drops fractions, so a point can be off by up to one unit.
        when(input.getX()).thenReturn((int) (x + 400));
        when(input.getY()).thenReturn((int) (240 - y));
        when(input.isTouched()).thenReturn(true);
        // justTouched stays true until release, so a press kept past one frame reads as a new
        // touch each frame.
        when(input.justTouched()).thenReturn(true);
    }

    public void release() {
        when(input.isTouched()).thenReturn(false);
        when(input.justTouched()).thenReturn(false);
    }

    /**
     * Starts the game as DesktopLauncher does; an empty advert list cached now keeps
     * DynamicAdLoader off the network.
     */
    public BMXGame start(AndroidActivityBase base) {
        // The cache must exist before create, and a lastUpdate of now makes it current.
        Preferences ads = app.getPreferences("adverts");
        ads.putString("json", "{\"slots\":[]}");
        ads.putLong("lastUpdate", System.currentTimeMillis());
        ads.flush();
        BMXGame game = new BMXGame(base, new DesktopSound());
        game.create();
        return game;
    }

    /** Runs what was posted to the GL thread, as its next frame would. */
    public void runPosted() {
        // Iteration runs over a snapshot, so removing here is allowed and anything posted while
        // running waits for the next call.
        for (Runnable r : posted) {
            // Removal comes before the run, so a runnable that throws is not run again.
            posted.remove(r);
            r.run();
        }
    }

    public static Screen screen(Game game) {
        return get(game, "screen");
    }

    /** One frame of 1/60 s of the current screen. */
    public static void frame(Game game) {
        // Only update runs and nothing is drawn, so animations that advance while drawing stand
        // still.
        screen(game).update(1 / 60f);
    }

    /** A finger down on x, y for one frame, then up for one frame. */
    public void tap(Game game, float x, float y) {
        press(x, y);
        frame(game);
        release();
        frame(game);
    }

    /** A tap on the middle of e, whose parents sit at the origin. */
    public void tapOn(Game game, Entity e) {
        // When a parent is not at the origin, the tap misses; use the parent's position instead.
        tap(game, e.getX() + e.getWidth() / 2, e.getY() + e.getHeight() / 2);
    }

    /** A private field's value, looked up along the class chain. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object o, String name) {
        // The nearest declaration wins, so a subclass field shadows a superclass field of the same
        // name.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        // No class in the chain declares the name.
        throw new IllegalArgumentException(name);
    }

    @Override
    public void close() {
        for (MockedConstruction<?> m : mocks)
            m.close();
    }
}
