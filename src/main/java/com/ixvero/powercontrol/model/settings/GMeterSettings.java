/*
 * Stores one user's settings in Realm, keyed by userId: a noise level, a three-value calibration,
 * a threshold, a display mode and a filter sensitivity. Both constructors apply the same defaults
 * (noise 0.1, MEDIUM sensitivity, MAX display, threshold 0.4), and the one taking uid also sets
 * the key. Calibration is kept as a RealmList of boxed floats and converted to and from a float[3]
 * by the two calibration methods. scale maps the stored sensitivity to a fixed factor, and the
 * DisplaySetting and FilterSensitivity annotations hold the int constants these fields take.
 */
package com.ixvero.powercontrol.model.settings;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_ixvero_powercontrol_model_settings_GMeterSettingsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class GMeterSettings extends RealmObject
		implements com_ixvero_powercontrol_model_settings_GMeterSettingsRealmProxyInterface {
	@PrimaryKey
	@Required
	String userId;
	float noise;
	/**
	 * Expected to hold three values, but calibration() tolerates a list that is null, shorter,
	 * longer or contains nulls.
	 */
	RealmList<Float> calibration;
	float gThreshold;
	int display;
	int filterSensitivity;

	public GMeterSettings() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		noise(0.1f);
		filterSensitivity(FilterSensitivity.MEDIUM);
		display(DisplaySetting.MAX);
		gThreshold(0.4f);
	}

	/**
	 * toArray fills the given Float[3] when the list fits, sets the slot after the last element to
	 * null, and allocates a larger array when the list is longer. Only the first three slots are
	 * read, and nulls become 0. Example: a stored [1.5] gives {1.5, 0, 0}, and a null list gives
	 * {0, 0, 0}.
	 */
	public float[] calibration() {
		Float[] source;
		if (realmGet$calibration() != null) {
			source = (Float[]) realmGet$calibration().toArray(new Float[3]);
		} else {
			source = new Float[]{0f, 0f, 0f};
		}
		float[] old = new float[3];
		for (int i = 0; i < 3; i++) {
			if (i < source.length) {
				Float f = source[i];
				if (f != null) {
					old[i] = f;
				} else {
					old[i] = 0;
				}
			} else {
				old[i] = 0;
			}
		}
		return old;
	}

	@DisplaySetting
	public int display() {
		return realmGet$display();
	}

	@FilterSensitivity
	public int filterSensitivity() {
		return realmGet$filterSensitivity();
	}

	public float gThreshold() {
		return realmGet$gThreshold();
	}

	public float noise() {
		return realmGet$noise();
	}

	public void display(int display) {
		realmSet$display(display);
	}

	public GMeterSettings filterSensitivity(int filterSensitivity) {
		realmSet$filterSensitivity(filterSensitivity);
		return this;
	}

	public void gThreshold(float gThreshold) {
		realmSet$gThreshold(gThreshold);
	}

	public GMeterSettings noise(float noise) {
		realmSet$noise(noise);
		return this;
	}

	public GMeterSettings(String uid) {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		noise(0.1f);
		filterSensitivity(FilterSensitivity.MEDIUM);
		display(DisplaySetting.MAX);
		gThreshold(0.4f);
		realmSet$userId(uid);
	}

	/**
	 * Copies exactly the first three entries into a new RealmList that replaces the old one. An
	 * array shorter than three throws ArrayIndexOutOfBoundsException, and extra entries are
	 * ignored.
	 */
	public GMeterSettings calibration(float[] calibration) {
		Float[] floats = new Float[3];
		for (int i = 0; i < 3; i++) {
			floats[i] = calibration[i];
		}
		realmSet$calibration(new RealmList<>(floats));
		return this;
	}

	@Override
	public RealmList realmGet$calibration() {
		return calibration;
	}

	@Override
	public int realmGet$display() {
		return display;
	}

	@Override
	public int realmGet$filterSensitivity() {
		return filterSensitivity;
	}

	@Override
	public float realmGet$gThreshold() {
		return gThreshold;
	}

	@Override
	public float realmGet$noise() {
		return noise;
	}

	@Override
	public String realmGet$userId() {
		return userId;
	}

	@Override
	public void realmSet$calibration(RealmList calibration) {
		this.calibration = calibration;
	}

	@Override
	public void realmSet$display(int display) {
		this.display = display;
	}

	@Override
	public void realmSet$filterSensitivity(int filterSensitivity) {
		this.filterSensitivity = filterSensitivity;
	}

	@Override
	public void realmSet$gThreshold(float gThreshold) {
		this.gThreshold = gThreshold;
	}

	@Override
	public void realmSet$noise(float noise) {
		this.noise = noise;
	}

	@Override
	public void realmSet$userId(String userId) {
		this.userId = userId;
	}

	/**
	 * LOW and any value outside the three constants return 9.81, and MEDIUM returns exactly half
	 * of that.
	 */
	public float scale() {
		switch (realmGet$filterSensitivity()) {
			case FilterSensitivity.LOW:
			default:
				return 9.81f;
			case FilterSensitivity.MEDIUM:
				return 4.905f;
			case FilterSensitivity.HIGH:
				return 3.2373002f;
		}
	}

	public @interface DisplaySetting {
		int MAX = 0;
		int CURRENT = 1;
	}

	public @interface FilterSensitivity {
		int LOW = 0;
		int MEDIUM = 1;
		int HIGH = 2;
	}
}
