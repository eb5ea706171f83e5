/*
 * Reads availability and other warnings from a drug's comma-separated warning ids and matching
 * descriptions, pairing the two lists by position, and maps availability keys to icon and
 * background resources kept in a static map filled once at class load.
 */
package pl.draralia.drugbase.new_api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import pl.draralia.drugbase.R;
import pl.draralia.drugbase.entity.DrugVersion;

public class Utils {

	/**
	 * Availability ids are this prefix followed by one character; the three keys below are built
	 * from it.
	 */
	private static final String AVAILIBILITY_PREFIX = "200000";

	public static final String AVAILABLE_KEY = AVAILIBILITY_PREFIX +"1";

	public static final String UNAVAILABLE_3W_KEY = AVAILIBILITY_PREFIX +"2";

	public static final String UNAVAILABLE_KEY = AVAILIBILITY_PREFIX +"3";

	public static final String NONE_KEY = "none";
	public static final String NONE_LZ_KEY = "none_lz";

	/**
	 * Filled only in the static block; getColorResource hands out these shared instances, so
	 * changing their public fields affects every caller.
	 */
	private static Map<String, AvailibilityBundle> cache = new HashMap<String, AvailibilityBundle>();
	static {
		final AvailibilityBundle dostepny = new AvailibilityBundle();
		dostepny.iconBgRes = R.color.avGreen;
		dostepny.iconRes = R.drawable.available;
		dostepny.textBgRes = R.color.avTextBg;
		cache.put(AVAILABLE_KEY, dostepny);

		final AvailibilityBundle dostepny3w = new AvailibilityBundle();
		dostepny3w.iconBgRes = R.color.avOrange;
		dostepny3w.iconRes = R.drawable.tunavailable;
		dostepny3w.textBgRes = android.R.color.transparent;
		cache.put(UNAVAILABLE_3W_KEY, dostepny3w);

		final AvailibilityBundle niedostepny = new AvailibilityBundle();
		niedostepny.iconBgRes = R.color.avRed;
		niedostepny.iconRes = R.drawable.unavailable;
		niedostepny.textBgRes = R.color.avTextBg2;
		cache.put(UNAVAILABLE_KEY, niedostepny);

		final AvailibilityBundle brakInfo = new AvailibilityBundle();
		brakInfo.iconBgRes = R.color.avBlue;
		brakInfo.iconRes = R.drawable.none;
		brakInfo.textBgRes = R.color.avTextBg;
		cache.put(NONE_KEY, brakInfo);
		
		final AvailibilityBundle nonelz = new AvailibilityBundle();
		nonelz.iconBgRes = R.color.avGray;
		nonelz.iconRes = R.drawable.nonelz;
		nonelz.textBgRes = android.R.color.transparent;
		cache.put(NONE_LZ_KEY, nonelz);
	}

	/**
	 * @return String[] - availability key and its description, or null if none
	 */
	public static String[] drugAvailableKeyWithDescription(DrugVersion drug) {
		// Ids and descriptions are split on commas separately and index i of one is read as
		// describing index i of the other, so the description list needs at least as many entries.
		String[] warnsIds = splitWarns(drug);
		String[] warnsDescriptions = splitWarns(drug.getWarns());
		String[] values = new String[2];
		// Returns the first id that contains the prefix and has exactly one character left after
		// removing it and trimming. Example: ids "12, 2000003" split to "12" and " 2000003"; the
		// second leaves "3", so the result is {"2000003", second description}. An id such as
		// "20000012" leaves "12" and is skipped.
		for (int i = 0; i < warnsIds.length; i++)
			if (StringUtils.contains(warnsIds[i], AVAILIBILITY_PREFIX) && StringUtils.trimToEmpty(StringUtils.remove(warnsIds[i],
				AVAILIBILITY_PREFIX)).length() == 1) {
				values[0] = StringUtils.trimToEmpty(warnsIds[i]);
				values[1] = warnsDescriptions[i];
				return values;
			}
		return null;
	}

	public static String[] drugWarnsDescriptionsButAvailability(DrugVersion drug) {
		final String[] warnsIds = splitWarns(drug);
		final String[] warnsDescriptions = splitWarns(drug.getWarns());
		List<String> res = new ArrayList<String>();
		// Drops every id containing the prefix, including ones the method above skips for having
		// more than one trailing character.
		for (int i = 0; i < warnsIds.length; i++)
			if (!StringUtils.contains(warnsIds[i], AVAILIBILITY_PREFIX))
				res.add(warnsDescriptions[i]);
		return res.toArray(new String[res.size()]);
	}

	private static String[] splitWarns(DrugVersion drug) {
		return splitWarns(drug.getWarnsIds());
	}

	private static String[] splitWarns(String ids) {
		// Blank or null input gives an empty array, so callers loop zero times.
		if (StringUtils.isBlank(ids))
			return new String[] {};
		return ids.split(",");
	}

	public static AvailibilityBundle getColorResource(String key) {
		AvailibilityBundle bundle = null;
		if (key != null)
			bundle = cache.get(key);
		// A null or unknown key falls back to the NONE_KEY bundle.
		if (bundle == null)
			bundle = cache.get(NONE_KEY);
		return bundle;
	}

	public static class AvailibilityBundle {
		public int iconRes;
		public int iconBgRes;
		public int textBgRes;
	}

}
