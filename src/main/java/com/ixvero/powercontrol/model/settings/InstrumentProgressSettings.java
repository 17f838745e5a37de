/*
 * Keeps one min/max range per user and input channel type in Realm, keyed by userId and type. The
 * min, max and type setters raise an in-memory changed flag when a value moves far enough.
 * isChanged reports that flag and clears it, so a caller sees each change once. finalizeForRealm
 * must run before storing, because it builds the primary key.
 */
package com.ixvero.powercontrol.model.settings;

import com.go.away.nothing.interesing.here.AppLogger;
import com.go.away.nothing.interesing.here.RealmFinalizable;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_ixvero_powercontrol_model_settings_InstrumentProgressSettingsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Min and max values of an input channel for the instrument progress
 */
public class InstrumentProgressSettings extends RealmObject implements RealmFinalizable,
		com_ixvero_powercontrol_model_settings_InstrumentProgressSettingsRealmProxyInterface {

	/**
	 * Ignored by Realm, so it lives only on this instance; the constructors leave it false.
	 */
	@Ignore
	boolean changed;
	@PrimaryKey
	@Required
	String pk;
	@InputChannel
	int type;
	@Required
	String userId;
	double min;
	double max;

	public InstrumentProgressSettings() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * pk stays unset until finalizeForRealm runs.
	 */
	public InstrumentProgressSettings(String userId, @InputChannel int type, double min, double max) {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		realmSet$userId(userId);
		realmSet$type(type);
		realmSet$min(min);
		realmSet$max(max);
	}

	/**
	 * Raises the flag only when the new max is more than 0.1 above the old one; a lower max is
	 * still stored but does not raise the flag. Example: old 100 and new 100.05 does not flag,
	 * while new 101 flags and logs. A null max throws NullPointerException when it is unboxed.
	 */
	public InstrumentProgressSettings max(Double max) {
		this.changed = changed || max - realmGet$max() > 0.1;
		if (max - realmGet$max() > 0.1) {
			AppLogger.INSTANCE.d("maximum adapted for channel:%s old:%s new:%s", realmGet$type(), realmGet$max(), max);
		}
		realmSet$max(max);
		return this;
	}

	/**
	 * Mirrors max: it flags only when the new min is more than 0.1 below the old one, so old 0 and
	 * new -1 flags, while new 0.05 does not.
	 */
	public InstrumentProgressSettings min(double min) {
		changed = changed || realmGet$min() - min > 0.1;
		if (realmGet$min() - min > 0.1) {
			AppLogger.INSTANCE.d("minimum adapted for channel:%s old:%s new:%s", realmGet$type(), realmGet$min(), min);
		}
		realmSet$min(min);
		return this;
	}

	/**
	 * Any different type raises the flag, with no tolerance.
	 */
	public InstrumentProgressSettings type(int type) {
		changed = changed || realmGet$type() != type;
		realmSet$type(type);
		return this;
	}

	/**
	 * Sets up the primary key before persisting to the storage.
	 */
	@Override
	public void finalizeForRealm() {
		// Joins userId and type with no separator, so "u1" and 3 give "u13".
		realmSet$pk(realmGet$userId() + realmGet$type());
	}

	/**
	 * Read-and-clear: a second call straight after returns false until a setter raises the flag
	 * again.
	 */
	public boolean isChanged() {
		boolean out = changed;
		changed = false;
		return out;
	}

	public double max() {
		return realmGet$max();
	}

	public double min() {
		return realmGet$min();
	}

	@Override
	public double realmGet$max() {
		return max;
	}

	@Override
	public double realmGet$min() {
		return min;
	}

	@Override
	public String realmGet$pk() {
		return pk;
	}

	@Override
	public int realmGet$type() {
		return type;
	}

	@Override
	public String realmGet$userId() {
		return userId;
	}

	@Override
	public void realmSet$max(double max) {
		this.max = max;
	}

	@Override
	public void realmSet$min(double min) {
		this.min = min;
	}

	@Override
	public void realmSet$pk(String pk) {
		this.pk = pk;
	}

	@Override
	public void realmSet$type(int type) {
		this.type = type;
	}

	@Override
	public void realmSet$userId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "InstrumentProgressSettings{" +
				"channel=" + realmGet$type() +
				", min=" + realmGet$min() +
				", max=" + realmGet$max() +
				'}';
	}

	public int type() {
		return realmGet$type();
	}
}
