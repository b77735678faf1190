/*
 * Plain mutable record of one level's saved progress: its pack and level numbers, best score and
 * three achievement flags that SaveData reads and writes.
 */
package com.sytera.bmx.savedata;

public class LevelData {

	public int pack;
	public int level;
	public int bestScore;
	public boolean scoreAch;
	public boolean noBailAch;
	public boolean collectAch;

	public LevelData(int pack, int level, int bestScore, boolean scoreAch,
			boolean noBailAch, boolean collectAch) {
		this.pack = pack;
		this.level = level;
		this.bestScore = bestScore;
		this.scoreAch = scoreAch;
		this.noBailAch = noBailAch;
		this.collectAch = collectAch;
	}
}
