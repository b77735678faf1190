/*
 * Builds the settings panel as one entity: a centred window, a back arrow in the bottom-left
 * corner, three Switch rows at x = 100, and a pair of control-style images. Each image has a lit
 * and an "off" version placed at the same spot. Settings.advanced picks which version of each pair
 * shows when the panel is built, and setToBasic or setToAdvanced change it afterwards. The inArea
 * overloads and the getters let SettingsScreen hit-test each part against a touch point.
 */
package com.sytera.settings;

import com.sytera.bmx.Assets;
import com.sytera.bmx.BMXGame;
import com.sytera.bmx.Settings;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;

public class Controls extends Entity {

    private final AVSprite window;

    private final AVSprite backBtn;

    private final Switch soundSwitch;
    private final Switch controlSwitch;
    private final Switch screamSwitch;


    private final AVSprite basicControl;
    private final AVSprite advancedControl;
    private final AVSprite basicControlOff;
    private final AVSprite advancedControlOff;


    public Controls() {

        window = new AVSprite(Assets.pack3Textures.getTextureRegion("window"));
        //center the menu window
        window.setPosition(-window.getWidth() / 2f, -window.getHeight() / 2f);
        addChild(window);

        backBtn = new AVSprite(Assets.pack3Textures.getTextureRegion("arrow"));
        backBtn.setPosition(-BMXGame.getScreenWidth() / 2 + 5, -BMXGame.getScreenHeight() / 2 + 5);
        addChild(backBtn);

        // Each switch starts from its current Settings value, and the rows sit 50 units apart at y
        // = 50, 0 and -50.
        soundSwitch = new Switch(Settings.soundEnabled);
        soundSwitch.setPosition(100, 50);
        controlSwitch = new Switch(Settings.showControls);
        controlSwitch.setPosition(100, 00);
        screamSwitch = new Switch(Settings.screamOnBail);
        screamSwitch.setPosition(100, -50);

        addChild(soundSwitch);
        addChild(controlSwitch);
        addChild(screamSwitch);

        // Basic is centred 130 units left of the middle and advanced 130 units right, both with
        // their bottom at y = -180.
        basicControl = new AVSprite(Assets.pack3Textures.getTextureRegion("basic"));
        basicControl.setPosition(-130 - basicControl.getWidth() / 2, -180);
        advancedControl = new AVSprite(Assets.pack3Textures.getTextureRegion("advanced"));
        advancedControl.setPosition(130 - advancedControl.getWidth() / 2, -180);

        basicControlOff = new AVSprite(Assets.pack3Textures.getTextureRegion("basic off"));
        // The off images are placed using the lit images' widths, so each off image starts at the
        // same x as its lit counterpart.
        basicControlOff.setPosition(-130 - basicControl.getWidth() / 2, -180);
        advancedControlOff = new AVSprite(Assets.pack3Textures.getTextureRegion("advanced off"));
        advancedControlOff.setPosition(130 - advancedControl.getWidth() / 2, -180);

        // All four control images are added visible; setToBasic or setToAdvanced then leaves only
        // one of each pair showing.
        addChild(basicControl);
        addChild(advancedControl);
        addChild(basicControlOff);
        addChild(advancedControlOff);
        if (Settings.advanced) {
            setToAdvanced();
        } else {
            setToBasic();
        }
    }


    /**
     * After either setter exactly one image of each pair is visible: here basic is lit and
     * advanced dimmed, and setToAdvanced does the reverse.
     */
    public void setToBasic() {
        basicControl.visible = true;
        basicControlOff.visible = false;
        advancedControl.visible = false;
        advancedControlOff.visible = true;
    }

    public void setToAdvanced() {
        basicControl.visible = false;
        basicControlOff.visible = true;
        advancedControl.visible = true;
        advancedControlOff.visible = false;
    }

    /**
     * Uses the sprite's lower-left corner and size, and the strict comparisons treat a point on an
     * edge as outside. The Switch overload does the same with the entity's x and y fields and its
     * onSprite-based size.
     */
    public boolean inArea(AVSprite sprite, int x, int y) {
        float left = sprite.getX();
        float right = sprite.getX() + sprite.getWidth();
        float top = sprite.getY() + sprite.getHeight();
        float bot = sprite.getY();
        return x > left && x < right && y > bot && y < top;
    }

    public boolean inArea(Switch sprite, int x, int y) {
        float left = sprite.x;
        float right = sprite.x + sprite.getWidth();
        float top = sprite.y + sprite.getHeight();
        float bot = sprite.y;
        return x > left && x < right && y > bot && y < top;
    }

    public AVSprite getBackButton() {
        return backBtn;
    }

    public AVSprite getBasicButton() {
        return basicControl;
    }

    public AVSprite getAdvancedButton() {
        return advancedControl;
    }


    public Switch getSoundSwitch() {
        return soundSwitch;
    }

    public Switch getScreamSwitch() {
        return screamSwitch;
    }

    public Switch getControlSwitch() {
        return controlSwitch;
    }

}
