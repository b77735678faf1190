package com.sytera.ads;

import com.badlogic.gdx.Preferences;

/**
 * One advert slot of the list Gson reads: its id, the link a click opens and its image.
 */
public class Slot {
    public String slotid;
    public String adurl;
    public String imgurl;

    /**
     * True when the image saved for this slot is not this slot's image.
     */
    public boolean needToUpdate(Preferences prefs) {
        // A slot never saved reads back as empty, so it needs an update; a null imgurl always
        // does.
        return !prefs.getString(slotid, "").equals(imgurl);
    }

    public void save(Preferences prefs) {
        // Keyed by slotid, so saving another slot with the same id replaces this one.
        prefs.putString(slotid, imgurl);
    }
}
