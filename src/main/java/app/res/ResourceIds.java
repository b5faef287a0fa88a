/*
 * Holds three int arrays filled once in the static initializer. themeAttrs has eight entries, with
 * android.R.attr.maxWidth first and raw constants after it. itemAttrs has ten and tabAttrs has
 * seven raw constants, each rising by one.
 */
package app.res;

public final class ResourceIds {

	public static final int[] itemAttrs;

	public static final int[] tabAttrs;

	public static final int[] themeAttrs;

	static {
	    themeAttrs = new int[] {
	            android.R.attr.maxWidth,
                2130903072,
                2130903084,
                2130903104,
                2130903107,
                2130903108,
                2130903339,
                2130903592,
	    };
		itemAttrs = new int[] {
		        2130903729,
		        2130903730,
		        2130903731,
		        2130903732,
		        2130903733,
		        2130903734,
		        2130903735,
		        2130903736,
		        2130903737,
		        2130903738
        };
		tabAttrs = new int[] {
				2130903744,
				2130903745,
				2130903746,
				2130903747,
				2130903748,
				2130903749,
				2130903750
		};
	}

}
