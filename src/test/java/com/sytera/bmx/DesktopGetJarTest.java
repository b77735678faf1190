/*
 * Drives the desktop purchase simulator's dialog titled "Getjar simulator" under a real display.
 * purchaseItem opens the dialog, and click() finds the visible frame with that title and fires the
 * matching button's listeners on the AWT event thread. tearDown disposes every frame, so no dialog
 * carries over to a later test.
 */
package com.sytera.bmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.sytera.getjar.GetJarCallback;
import com.sytera.wgr.inapp.GetJarConstants;

import org.junit.After;
import org.junit.Test;

import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** D12: the desktop purchase simulator's dialog, under a real (virtual) display. */
public class DesktopGetJarTest {

    @After
    public void tearDown() {
        for (Frame f : Frame.getFrames())
            f.dispose();
    }

    /** Clicks the open simulator dialog's button with this label, on the AWT event thread. */
    private static Frame click(String label) throws Exception {
        Frame dialog = null;
        // The last visible match is taken, so with two dialogs open each click answers one of
        // them.
        for (Frame f : Frame.getFrames())
            if (f.isVisible() && "Getjar simulator".equals(f.getTitle()))
                dialog = f;
        // Throws if no simulator dialog is open, since dialog stays null.
        for (Component c : dialog.getComponents())
            if (c instanceof Button && label.equals(((Button) c).getLabel()))
                for (ActionListener l : ((Button) c).getActionListeners())
                    EventQueue.invokeAndWait(() ->
                            l.actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, label)));
        // Returned so the test can read the question text after the click.
        return dialog;
    }

    @Test
    public void okCountsTheItemAndCallsBackWhileNoOnlyCloses() throws Exception {
        DesktopGetJar getJar = new DesktopGetJar();
        GetJarCallback callback = mock(GetJarCallback.class);
        getJar.setCallback(callback);
        String item = GetJarConstants.CONSUMABLE_PRODUCT_NAMES[2];

        getJar.purchaseItem(2);
        Frame dialog = click("No");
        // The first component holds the question, naming the item at index 2.
        assertEquals("you want to buy " + item + "?", ((TextField) dialog.getComponent(0)).getText());
        assertFalse(dialog.isVisible());
        assertEquals(0, getJar.getAmountPurchased(item));
        // "No" closes the dialog without counting the item or calling back.
        verify(callback, never()).handleCallback();

        getJar.purchaseItem(2);
        getJar.purchaseItem(2);
        click("ok");
        click("ok");
        // Each "ok" counts one item and calls back once, giving 2 of each.
        assertEquals(2, getJar.getAmountPurchased(item));
        // Other items are not counted.
        assertEquals(0, getJar.getAmountPurchased(GetJarConstants.CONSUMABLE_PRODUCT_NAMES[1]));
        verify(callback, times(2)).handleCallback();
    }
}
