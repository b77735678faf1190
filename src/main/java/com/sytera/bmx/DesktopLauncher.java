/*
 * Runs the game as a desktop application and stands in for the mobile host: main() creates a
 * BMXGame with this launcher and a silent sound player and opens an 800 by 480 window. Links open
 * in the system browser, and a preloader flag is tracked so that showingPreloader() reflects show
 * and remove calls. The ad, analytics, store and purchase methods do nothing or return fixed
 * values.
 */
package com.sytera.bmx;

import com.sytera.libgdxparts.InAppCallback;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.jogl.JoglApplication;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public class DesktopLauncher implements AndroidActivityBase {

    public static String TAG = "DesktopLauncher";
    private boolean showingPreLoader = false;

    @Override
    public void openLink(String link, String slotid) {

        // Only the first argument is used, a web link or else a store package id; the second is
        // ignored.
        String pageUrl = link.startsWith("http://") || link.startsWith("https://") ? link : "https://play.google.com/store/apps/details?id=" + link;

        // URI.create throws IllegalArgumentException for text that is not a valid URI, and that is
        // not caught here; only the IOException from browsing is caught and printed.
        URI uri = URI.create(pageUrl);

//get the Desktop Instance
        Desktop desktop = Desktop.getDesktop();

//now, browse to the URL
        try {
            desktop.browse(uri);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void main(String[] argv) {
        BMXGame game = new BMXGame(new DesktopLauncher(), new DesktopSound());
        new JoglApplication(game, "BMX Game", 800, 480, false);
    }

    @Override
    public void removePreloader() {
        showingPreLoader = false;

    }

    @Override
    public void endGame() {

    }

    @Override
    public void showAdAtTop() {

    }

    @Override
    public void showAdAtBase() {

    }

    @Override
    public void removeAd() {

    }

    @Override
    public void showPreLoader() {
        showingPreLoader = true;
    }

    @Override
    public void showAdAtTopRight() {

    }

    @Override
    public void showAdAtBottomLeft() {

    }

    @Override
    public void openMarket(String packageName) {

    }

    @Override
    public int getAdvertHeight() {

        // Returns a fixed value of 80 whether or not any advert is shown.
        return 80;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void removeLoading() {

    }

    @Override
    public boolean showingPreloader() {
        return this.showingPreLoader;
    }

    @Override
    public boolean getShowingPromo() {
        return false;
    }

    @Override
    public long getPromoTime() {
        // One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
        return 60 * 60 * 1000;
    }

    @Override
    public void showRateQuestion(String title, String packageString) {

    }

    @Override
    public void tryToGetItem(String id) {
        Gdx.app.log(TAG, "tryToGetItem " + id);
    }

    @Override
    public void tryToBuy(String id) throws Exception {

    }

    @Override
    public boolean hasBoughtManaged(String id) {
        return false;
    }

    @Override
    public String[] getUnProcessedPurchases() {
        // Returns null rather than an empty array, so callers must check for null.
        return null;
    }

    @Override
    public int getAmountPurchased(String code) {
        // Always 0, so BMXGame.handleNewPurchases unlocks nothing on the desktop.
        return 0;
    }

    /**
     * The callback is dropped, so purchase updates are never pushed to the game from here.
     */
    @Override
    public void setInAppHandler(InAppCallback callback) {

    }

    @Override
    public void restorePurchases() {

    }

    @Override
    public void showInterstitial() {

    }

    @Override
    public void sendScreenView(String screenName) {

    }

    @Override
    public void sendAppOpened() {

    }

    @Override
    public void sendCountryOpenedIn() {

    }

    @Override
    public void sendAppStopped() {

    }

    @Override
    public void GoogleAnalyticsTrackEvent(String category, String action,
                                          String label, long value) {

    }

}
