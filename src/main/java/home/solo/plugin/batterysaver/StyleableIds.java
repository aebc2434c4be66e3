/*
 * Holds fixed arrays of integer attribute ids, one array per named group, and has no behaviour of
 * its own. Each array lists its ids in ascending order, and some ids recur across groups:
 * toggleAttrs matches the first two entries of selectLayoutAttrs, and the first two ids of
 * dialogAttrs also appear in progressAttrs.
 */
package home.solo.plugin.batterysaver;

public final class StyleableIds
{

	public StyleableIds()
	{
	}

	public static final int themeAttrs[] = {
			16842804, 16842901, 16842902, 16842903, 16842904, 16843105, 16843106, 16843107, 16843108
	};
	public static final int compoundButtonAttrs[] = {
			16842948, 16842964, 2130771972, 2130771974, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027
	};
	public static final int checkBoxAttrs[] = {
			16842964, 2130771972, 2130771973, 2130771974, 2130771975, 2130772028, 2130772029
	};
	public static final int selectLayoutAttrs[] = {
			2130771968, 2130771969, 2130771976, 2130771977, 2130771978
	};
	public static final int switchAttrs[] = {
			2130771970, 2130771971
	};
	public static final int toggleAttrs[] = {
			2130771968, 2130771969
	};
	public static final int dialogAttrs[] = {
			2130771980, 2130771981, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015
	};
	/**
	 * listItemAttrs is the largest group, with twenty consecutive values.
	 */
	public static final int listItemAttrs[] = {
			2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003,
			2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009
	};
	public static final int actionBarAttrs[] = {
			16842901, 16842904, 16842964, 2130771973, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040
	};
	public static final int tabAttrs[] = {
			2130772018, 2130772019, 2130772020, 2130772021, 2130772022
	};
	public static final int progressAttrs[] = {
			2130771968, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989
	};
}
