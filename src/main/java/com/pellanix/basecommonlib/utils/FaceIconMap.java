/*
 * Holds a static lookup table from face key strings such as "face7" to drawable resource ids,
 * filled once by a static initializer when the class is first used. Each of the 89 entries points
 * at the same drawable, so any listed key resolves to the same image, while an unlisted key
 * resolves to nothing.
 */
package com.pellanix.basecommonlib.utils;

import androidx.collection.ArrayMap;

import com.pellanix.basecommonlib.R;

public class FaceIconMap {
	/**
	 * The field is public, static and not final, so any code can replace the map or add and remove
	 * entries at run time. ArrayMap finds a key by binary search over its sorted hash codes, so
	 * lookups cost O(log n) and use less memory than a HashMap. Keys match exactly and
	 * case-sensitively: "face7" is present, "face07" and "Face7" are not. get returns null for an
	 * absent key, so a caller that unboxes the Integer into an int must check containsKey first.
	 */
	public static ArrayMap<String,Integer> FACE_ICONS = new ArrayMap<String,Integer>();
	static {
		// The static block runs during class initialization, which the JVM completes once per
		// class loader before any thread can read FACE_ICONS, so the map is fully filled when
		// first seen. ArrayMap orders keys by hash code, not insertion, so iterating it does not
		// yield face1, face2 and so on in sequence.
		FACE_ICONS.put("face1", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face2", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face3", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face4", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face5", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face6", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face7", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face8", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face9", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face10", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face11", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face12", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face13", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face14", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face15", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face16", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face17", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face18", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face19", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face20", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face21", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face22", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face23", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face24", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face25", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face26", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face27", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face28", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face29", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face30", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face31", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face32", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face33", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face34", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face35", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face36", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face37", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face38", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face39", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face40", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face41", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face42", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face43", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face44", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face45", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face46", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face47", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face48", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face49", R.drawable.__picker_ic_broken_image_black_48dp);
		// Numbers 1 to 50 form the first run, 50 entries.
		FACE_ICONS.put("face50", R.drawable.__picker_ic_broken_image_black_48dp);
		// Numbering resumes at 62, so face51 to face61 are absent and return null; this second run
		// covers 62 to 100 inclusive, 39 entries, for 89 in all.
		FACE_ICONS.put("face62", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face63", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face64", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face65", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face66", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face67", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face68", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face69", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face70", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face71", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face72", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face73", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face74", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face75", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face76", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face77", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face78", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face79", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face80", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face81", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face82", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face83", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face84", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face85", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face86", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face87", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face88", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face89", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face90", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face91", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face92", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face93", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face94", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face95", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face96", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face97", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face98", R.drawable.__picker_ic_broken_image_black_48dp);
		FACE_ICONS.put("face99", R.drawable.__picker_ic_broken_image_black_48dp);
		// put on an existing key replaces its value, so a repeated key here would overwrite rather
		// than add an entry. ArrayMap performs no locking of its own, so changes made after
		// initialization while other threads read need outside synchronization.
		FACE_ICONS.put("face100", R.drawable.__picker_ic_broken_image_black_48dp);
	}
}
