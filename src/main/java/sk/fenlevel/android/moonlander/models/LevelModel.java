/*
 * Holds a fixed catalogue of levels together with world ids and per-world colour sets. Each
 * LevelModel records its pack, its level number, three thresholds named three, two and one, and an
 * asset number. In every entry the thresholds rise from three to one, pack is 1, and assetNum
 * equals num.
 */
package sk.fenlevel.android.moonlander.models;

public class LevelModel
{
	public static final int[] worlds = new int[] { 1, 2, 3 };
	/**
	 * Two rows, each holding three opaque ARGB colours (alpha 0xff) that get slightly darker from
	 * left to right.
	 */
	public static final int[][] worldColors = new int[][] { {0xff666666, 0xff5c5c5c, 0xff525252}, {0xffff6666, 0xffff5c5c, 0xffff5252} };
	/**
	 * Levels 17 to 30 all share the thresholds 14000, 25000 and 40000. Only their numbers and
	 * asset numbers differ.
	 */
	public static final LevelModel[] levels = new LevelModel[] {
		new LevelModel(1, 1, 2200, 2600, 2800, 1),
		new LevelModel(1, 2, 3800, 7400, 10000, 2),
		new LevelModel(1, 3, 3600, 7300, 10000, 3),
		new LevelModel(1, 4, 5500, 10300, 15000, 4),
		new LevelModel(1, 5, 8000, 15000, 22000, 5),
		new LevelModel(1, 6, 12500, 26300, 40000, 6),
		new LevelModel(1, 7, 9000, 19500, 30000, 7),
		new LevelModel(1, 8, 8500, 16800, 25000, 8),
		new LevelModel(1, 9, 15000, 25000, 35000, 9),
		new LevelModel(1, 10, 9000, 17000, 25000, 10),
		new LevelModel(1, 11, 13000, 24000, 35000, 11),
		new LevelModel(1, 12, 16000, 25500, 35000, 12),
		new LevelModel(1, 13, 18000, 27000, 36000, 13),
		new LevelModel(1, 14, 11000, 20500, 30000, 14),
		new LevelModel(1, 15, 8500, 16800, 25000, 15),
		new LevelModel(1, 16, 19000, 31000, 43000, 16),
		new LevelModel(1, 17, 14000, 25000, 40000, 17),
		new LevelModel(1, 18, 14000, 25000, 40000, 18),
		new LevelModel(1, 19, 14000, 25000, 40000, 19),
		new LevelModel(1, 20, 14000, 25000, 40000, 20),
		new LevelModel(1, 21, 14000, 25000, 40000, 21),
		new LevelModel(1, 22, 14000, 25000, 40000, 22),
		new LevelModel(1, 23, 14000, 25000, 40000, 23),
		new LevelModel(1, 24, 14000, 25000, 40000, 24),
		new LevelModel(1, 25, 14000, 25000, 40000, 25),
		new LevelModel(1, 26, 14000, 25000, 40000, 26),
		new LevelModel(1, 27, 14000, 25000, 40000, 27),
		new LevelModel(1, 28, 14000, 25000, 40000, 28),
		new LevelModel(1, 29, 14000, 25000, 40000, 29),
		new LevelModel(1, 30, 14000, 25000, 40000, 30)
	};
	
	public final int pack, num;
	public final int three, two, one;
	public final int assetNum;

	public LevelModel(int pack, int num, int three, int two, int one,
			int assetNum)
	{
		this.pack = pack;
		this.num = num;
		this.three = three;
		this.two = two;
		this.one = one;
		this.assetNum = assetNum;
	}
}
