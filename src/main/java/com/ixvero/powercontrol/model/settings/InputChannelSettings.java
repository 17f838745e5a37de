/*
 * Stores in Realm a channel count and a list of channel codes, where liveStreamIndex returns a
 * channel's position in that list. The setters return this, so calls can be chained.
 */
package com.ixvero.powercontrol.model.settings;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_ixvero_powercontrol_model_settings_InputChannelSettingsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class InputChannelSettings extends RealmObject
		implements com_ixvero_powercontrol_model_settings_InputChannelSettingsRealmProxyInterface {
	/**
	 * May be null until set, which liveStreamIndex treats as not found.
	 */
	RealmList<Integer> translations;
	int channels;

	public InputChannelSettings() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public int channels() {
		return realmGet$channels();
	}

	public RealmList<Integer> translations() {
		return realmGet$translations();
	}

	public InputChannelSettings translations(RealmList<Integer> list) {
		realmSet$translations(list);
		return this;
	}

	public InputChannelSettings channels(int channels) {
		realmSet$channels(channels);
		return this;
	}

	/**
	 * Returns the first position of the channel as List.indexOf finds it, or -1 when the channel
	 * is absent or the list is unset. Example: translations [5, 2, 2] and channel 2 give 1.
	 */
	public int liveStreamIndex(Integer channel) {
		if (realmGet$translations() != null) {
			return realmGet$translations().indexOf(channel);
		}
		return -1;
	}

	@Override
	public int realmGet$channels() {
		return channels;
	}

	@Override
	public RealmList realmGet$translations() {
		return translations;
	}

	@Override
	public void realmSet$channels(int channels) {
		this.channels = channels;
	}

	@Override
	public void realmSet$translations(RealmList translations) {
		this.translations = translations;
	}

	@Override
	public String toString() {
		return "InputChannelSettings{" +
				"channels=" + realmGet$channels() +
				", translations=" + realmGet$translations() +
				'}';
	}
}
