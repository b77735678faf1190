/*
 * Exercises the drawing toolkit against a SpriteBatch whose transform matrix is a plain Java
 * Matrix4, with a mocked 100x100 Texture shared by the sprite tests. setUp builds the Headless
 * environment in the rule's temporary folder and tearDown closes it. JUnit runs the rule around
 * both, so the folder outlives the close. Tests either read sizes and positions back or use
 * Mockito verify on the batch's calls.
 */
package com.sytera.gdxutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.sytera.bmx.Headless;
import com.sytera.bmx.libgdxparts.Game;
import com.sytera.gdxutils.AVScrollView.TouchEvent;
import com.sytera.gdxutils.animator.Animator;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The drawing toolkit's scroll view, sprites, text, animations and groups. */
public class ToolkitTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Headless h;
    private SpriteBatch batch;
    /**
     * JUnit 4 makes a new instance for each test, so each test gets a fresh mock and the size
     * stubbing from setUp.
     */
    private final Texture tex = mock(Texture.class);

    @Before
    public void setUp() {
        h = new Headless(folder.getRoot());
        batch = new SpriteBatch();
        // The engine's matrix product is native: translating and scaling are done in Java here.
        when(batch.getTransformMatrix()).thenReturn(new Matrix4() {
            // Adds the first three columns, weighted by x, y and z, to the last column, so the
            // offset is in the matrix's current units: after scale(2, 2, 1) from identity,
            // translate(5, 0, 0) moves val[12] by 10, not 5.
            public Matrix4 translate(float x, float y, float z) {
                for (int i = 0; i < 4; i++)
                    val[12 + i] += x * val[i] + y * val[4 + i] + z * val[8 + i];
                return this;
            }

            // Multiplies the first three columns, so later translations are scaled too; a zero
            // factor zeroes a whole column without producing NaN or Infinity.
            public Matrix4 scale(float x, float y, float z) {
                for (int i = 0; i < 4; i++) {
                    val[i] *= x;
                    val[4 + i] *= y;
                    val[8 + i] *= z;
                }
                return this;
            }
        });
        when(tex.getWidth()).thenReturn(100);
        when(tex.getHeight()).thenReturn(100);
    }

    @After
    public void tearDown() {
        h.close();
    }

    /** A 50 wide item that takes touches and counts its clicks. */
    private static class Card extends AVScrollViewItem {
        int clicks;

        public boolean contains(float pX, float pY) {
            // Any point is inside, so a touch anywhere can land on this card.
            return true;
        }

        protected void onClick(float x, float y, Game game) {
            clicks++;
        }

        protected void onPress(float x, float y) {
        }

        protected void onRelease(float x, float y) {
        }

        protected void onMove(float x, float y) {
        }

        public void setState(boolean unlocked) {
        }

        public void setTint(float r, float g, float b, float a) {
        }

        public float getWidth() {
            return 50;
        }
    }

    @Test
    public void scrollViewClicksOnceAndTakesALongDragPastTheLeftEnd() {
        AVScrollView view = new AVScrollView(100, 800);
        Card card = new Card();
        view.addPackSelectItem(card);
        view.addPackSelectItem(new Card());
        view.addPackSelectItem(new Card());
        // A down then up with no move must count as exactly one click on the first card added; the
        // null Game goes to onClick, which Card ignores.
        view.onAreaTouched(TouchEvent.ACTION_DOWN, 0, 0, null);
        view.onAreaTouched(TouchEvent.ACTION_UP, 0, 0, null);
        assertEquals(1, card.clicks);

        // Dragged 480 right, the view rests at a third of it, 160, before easing back.
        view.onAreaTouched(TouchEvent.ACTION_DOWN, 0, 0, null);
        view.onAreaTouched(TouchEvent.ACTION_MOVE, 480, 0, null);
        view.update(1 / 60f);
        view.onAreaTouched(TouchEvent.ACTION_UP, 480, 0, null);
        // 120 steps of 1/60 s give two seconds of easing; the check lets x end within 1 of 0.
        for (int i = 0; i < 120; i++)
            view.update(1 / 60f);
        assertEquals(0, view.getX(), 1);
    }

    @Test
    public void complexBlendingLeavesTheBatchAsItWas() {
        AVSprite sprite = new AVSprite(tex);
        sprite.setBlendComplexEnabled(true);
        when(batch.isBlendingEnabled()).thenReturn(true);
        sprite.drawCulled(batch, 0, 0);
        // With blending already on, the draw must not turn it off afterwards.
        verify(batch, never()).disableBlending();
        when(batch.isBlendingEnabled()).thenReturn(false);
        sprite.drawCulled(batch, 0, 0);
        // verify counts calls over the whole test, so this means exactly one disableBlending, made
        // by the draw that found blending off.
        verify(batch).disableBlending();
    }

    @Test
    public void textIsDrawnWithItsAlpha() {
        AVTextObject text = new AVTextObject(null, "");
        text.setColor(0.1f, 0.6f, 0.1f, 1);
        text.setAlpha(0.5f);
        text.draw(batch);
        // The batch must get the text's colour with the alpha set here, 0.5, in place of the
        // colour's own 1.
        verify(batch).setColor(0.1f, 0.6f, 0.1f, 0.5f);
    }

    @Test
    public void animationWithARegionMissingFromTheAtlasDrawsAndMeasures() {
        // The mocked TextureManager answers every call with Mockito defaults, so any region asked
        // for is null; drawing must not throw, and both sizes come out 0.
        Animator bin = new Animator("data/animations/bin.xml", mock(TextureManager.class));
        bin.draw(batch);
        assertEquals(0, bin.getWidth(), 0);
        assertEquals(0, bin.getHeight(), 0);
    }

    /** A group holding one 100x100 sprite, placed at (at, at) and scaled. */
    private Entity box(float at, float scale) {
        Entity e = new Entity();
        e.addChild(new AVSprite(tex));
        e.setPosition(at, at);
        e.setScale(scale, scale);
        return e;
    }

    @Test
    public void groupsMeasureTheirScaledChildrenAndDrawAtScaleZero() {
        Entity group = new Entity();
        group.addChild(box(0, 1));
        // At quarter scale this box is 25 across, so a group size of 100 means it lies within the
        // first box's 0 to 100.
        group.addChild(box(50, 0.25f));
        assertEquals(100, group.getWidth(), 0);
        assertEquals(100, group.getHeight(), 0);

        // Scaled down to nothing, as a scale-in starts, the batch's matrix stays usable.
        group.setScale(0, 0);
        group.draw(batch);
        AVTextObject text = new AVTextObject(null, "");
        text.setScale(0, 0);
        text.draw(batch);
        // Dividing by a zero scale would leave Infinity or NaN, which this loop rejects in any of
        // the matrix's 16 entries.
        for (float v : batch.getTransformMatrix().val)
            assertFalse(Float.isNaN(v) || Float.isInfinite(v));
    }
}
