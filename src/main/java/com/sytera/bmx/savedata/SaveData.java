/*
 * Persists per-level progress in a libGDX Preferences store named "SaveData", under keys built
 * from the pack, a comma, the level, a space and a field suffix, so pack 1 level 3's score lives
 * under "1,3 score". getLevel and saveLevel convert between those keys and a LevelData, and absent
 * keys read as 0 or false. getMedalCount tallies true flags across a fixed grid of packs and
 * levels.
 */
package com.sytera.bmx.savedata;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class SaveData {

	private final Preferences prefs;

	public SaveData() {
		prefs = Gdx.app.getPreferences("SaveData");
	}

	public LevelData getLevel(int pack, int level) {
		int score = prefs.getInteger(pack + "," + level + " score", 0);
		boolean scoreAch = prefs.getBoolean(pack + "," + level + " scoreAch",
				false);
		boolean noBailAch = prefs.getBoolean(pack + "," + level + " noBailAch",
				false);
		boolean collectAch = prefs.getBoolean(pack + "," + level
				+ " collectAch", false);

		return new LevelData(pack, level, score, scoreAch, noBailAch,
				collectAch);
	}

	/**
	 * All four keys are written and then flushed in one call, so the entry is stored on disk at
	 * once; any earlier values for that level are overwritten, not merged.
	 */
	public void saveLevel(LevelData data) {
		int p = data.pack;
		int level = data.level;
		prefs.putInteger(p + "," + level + " score", data.bestScore);
		prefs.putBoolean(p + "," + level + " scoreAch", data.scoreAch);
		prefs.putBoolean(p + "," + level + " noBailAch", data.noBailAch);
		prefs.putBoolean(p + "," + level + " collectAch", data.collectAch);
		prefs.flush();
	}

	/**
	 * Counts over packs 0 to 2 and levels 1 to 15, which is 45 levels with up to four flags each,
	 * so the total ranges from 0 to 180; saved levels outside that grid are not counted.
	 */
	public int getMedalCount() {
		int totalMedals = 0;
		for (int p = 0; p < 3; p++) {

			for (int level = 1; level < 16; level++) {
				boolean scoreAch = prefs.getBoolean(p + "," + level
						+ " scoreAch", false);
				boolean noBailAch = prefs.getBoolean(p + "," + level
						+ " noBailAch", false);
				boolean collectAch = prefs.getBoolean(p + "," + level
						+ " collectAch", false);
				boolean timeAch = prefs.getBoolean(p + "," + level
						+ " timeAch", false);
				if (scoreAch) {
					totalMedals++;
				}
				if (noBailAch) {
					totalMedals++;
				}
				if (collectAch) {
					totalMedals++;
				}
				if (timeAch) {
					totalMedals++;
				}
			}
		}

		return totalMedals;
	}
}
