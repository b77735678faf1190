/*
 * Declares the services the shared game code asks of its host platform: opening links and store
 * pages, showing and removing ads, preloader and loading indicators, rate prompts, in-app purchase
 * queries and analytics events. BMXGame receives an implementation in its constructor and
 * registers itself through setInAppHandler so purchase results can flow back to the game.
 */
package com.sytera.bmx;

import com.sytera.libgdxparts.InAppCallback;

public interface AndroidActivityBase {
    public void openLink(String url, String slotid);

    public void endGame();

    public void showAdAtTop();

    public void removeAd();

    public void showPreLoader();

    public void showAdAtTopRight();

    public void showAdAtBottomLeft();

    public void openMarket(String packageName);

    public void removePreloader();

    public int getAdvertHeight();

    public void showLoading();

    public void removeLoading();

    public boolean showingPreloader();

    public boolean getShowingPromo();

    public long getPromoTime();

    public void showRateQuestion(String title, String packageString);

    public void tryToGetItem(String id);

    /**
     * Declared to throw a checked Exception, so every caller must catch or propagate it.
     */
    public void tryToBuy(String id)
            throws Exception;

    public boolean hasBoughtManaged(String id);

    public String[] getUnProcessedPurchases();

    public int getAmountPurchased(String code);

    public void setInAppHandler(InAppCallback callback);

    public void restorePurchases();

    public void showAdAtBase();

    public void showInterstitial();

    public void sendScreenView(String screenName);

    public void sendAppOpened();

    public void sendCountryOpenedIn();

    public void sendAppStopped();
    public void GoogleAnalyticsTrackEvent(String category, String action, String label, long value);

}
