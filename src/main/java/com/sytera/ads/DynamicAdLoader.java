/*
 * Fetches a JSON list of ad slots at most once a day and caches it in the "adverts" preferences.
 * It then makes each slot's image available as a libGDX Texture keyed by slot id. loadAds must run
 * first, on the GL thread because it creates textures, and it fills the static slots and textures
 * that the lookups and advert entities read. Images already stored locally and not due for update
 * load at once. Others download on their own thread and reach the map later through postRunnable,
 * so getTexture can return null until then.
 */
package com.sytera.ads;

import com.sytera.bmx.BMXGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;

public class DynamicAdLoader {

    /**
     * After loadAds returns normally this is non-null, holding an empty array when the JSON gave
     * no slots.
     */
    static Slots slots;
    /**
     * Maps slot id to texture; filled by loadAds and later by download callbacks.
     */
    static HashMap<String, Texture> textures;
    /**
     * One day in milliseconds: 1000*60*60*24 = 86,400,000, which fits in an int.
     */
    private static final long UPDATE_PERIOD = 1000*60*60*24;


    /**
     * Returns a link for a specific slot id.
     */
    public static String getLink(String slotid){

        // Linear scan in which the first matching id wins; null means no slot matched.
        for (int i=0;i<slots.slots.length;i++){
            if(slots.slots[i].slotid.equals(slotid))
                return slots.slots[i].adurl;
        }
        return null;
    }

    /**
     * Returns the slot for a specific slot id.
     */
    public static Slot getSlot(String slotid){
        for (int i=0;i<slots.slots.length;i++){
            if(slots.slots[i].slotid.equals(slotid))
                return slots.slots[i];
        }
        return null;
    }

    /**
     * Returns a texture for a specific slot id.
     */
    public static Texture getTexture(String slotid){
        return textures.get(slotid);
    }

    static BMXGame game;
    /**
     * When set, copyFile hands downloads to it instead of copying the URL stream itself.
     */
    private static Copier copier;

    public static void setCopier(Copier c){
        copier = c;
    }

    public static void loadAds(BMXGame game, String link) {

        DynamicAdLoader.game = game;
        // Each call starts a new map, so only textures loaded by this call are found.
        textures = new HashMap<String, Texture>();
        Preferences prefs = Gdx.app.getPreferences("adverts");

        long lastUpdate = prefs.getLong("lastUpdate",0);
        String json = prefs.getString("json","");

        // Refetches when nothing is cached or the cache is older than a day, for example when it
        // was saved at t and the clock is now past t+86,400,000.
        if(json.equals("")||lastUpdate+UPDATE_PERIOD<System.currentTimeMillis()){
            json = getJSONFromLink(link);

            prefs.putLong("lastUpdate",System.currentTimeMillis());
            prefs.putString("json",json);
        }


        Gson gson = new Gson();
        // Gson returns null for empty input, and the else branch below turns that into an empty
        // slot list.
        slots = gson.fromJson(json,Slots.class);

        // Lets textures load from images whose sides are not powers of two.
        Texture.setEnforcePotImages(false);

        if(slots!=null&&slots.slots!=null){

            for (int i=0;i<slots.slots.length;i++){
                // Read before save(prefs) at the end of the loop, which stores this slot's state
                // for the next run.
                boolean update = slots.slots[i].needToUpdate(prefs);

                String tExt = ".png";
                String file = slots.slots[i].imgurl;
                // Picks .jpg only when the URL mentions .jpg and not .png; for example, a.jpg
                // gives .jpg while a.png.jpg gives .png.
                if(file.contains(".jpg")&&!file.contains(".png")){
                    tExt = ".jpg";
                }
                final String extension = tExt;

                // Skips a slot whose id would resolve outside the local storage root, for example
                // one holding ../. Such a slot gets no texture and its state is not saved.
                if(!isLocalFile(Gdx.files.local(slots.slots[i].slotid+extension))){
                    continue;
                }



                // Loads synchronously only when no update is due and the file exists; otherwise
                // the image is downloaded.
                if(!update&&Gdx.files.local(slots.slots[i].slotid+extension).exists()){
                    try{
                        Texture t = new Texture(Gdx.files.local(slots.slots[i].slotid+extension));
                        textures.put(slots.slots[i].slotid,t);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else{

                    final int pos = i;
                    // Download runs off the calling thread; its texture appears in the map only
                    // after it completes, and is put there on the GL thread that reads the map.
                    Runnable r = new Runnable() {
                        public void run() {
                            try
                            {
                                copyFile(slots.slots[pos].imgurl,Gdx.files.local(slots.slots[pos].slotid+extension).toString());
                                // Textures need the GL thread.
                                Gdx.app.postRunnable(new Runnable() {
                                    public void run() {
                                        try{
                                            Texture t =new Texture(Gdx.files.local(slots.slots[pos].slotid+extension));
                                            textures.put(slots.slots[pos].slotid,t);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    };
                    // Starts one thread per slot that needs downloading.
                    Thread t = new Thread(r);
                    t.start();
                }

                slots.slots[i].save(prefs);
            }
        }
        else{
            slots = new Slots();
            slots.slots = new Slot[0];
        }
        // Persists lastUpdate, the JSON and each slot's saved state in one flush.
        prefs.flush();
    }



    static void copyFile(String serverLocation, String localLocation) throws Exception {

        // The default path copies one byte at a time; try-with-resources closes both streams even
        // when the copy fails.
        if(copier==null){
            File localFile = new File(localLocation);
            URL serverUrl = new URL(serverLocation);
            try (InputStream in = serverUrl.openStream(); FileOutputStream out = new FileOutputStream(localFile)) {

                int c;
                while ((c = in.read()) != -1)
                    out.write(c);
            }
        }
        else{
            copier.copyFile(serverLocation, localLocation);
        }

    }

    /**
     * Canonical paths resolve .. and links, so real locations are compared, and the added
     * separator stops a sibling such as base2 from matching base. Any IO error counts as not
     * local.
     */
    private static boolean isLocalFile(FileHandle handle) {
        try {
            String base = Gdx.files.local("").file().getCanonicalPath();
            String path = handle.file().getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        int cp;
        while ((cp = rd.read()) != -1) {
            sb.append((char) cp);
        }
        return sb.toString();
    }

    /**
     * Reads the whole body as UTF-8. Any failure is printed and yields an empty string, which
     * loadAds then caches and parses as no slots.
     */
    private static String getJSONFromLink(String link){
        try {
            InputStream is = new URL(link).openStream();
            try (BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")))) {
                return readAll(rd);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }
}
