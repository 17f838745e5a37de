/*
 * Holds one Realm-persisted snapshot of a module's status text, together with the user, the
 * module's MAC address, a timestamp and the phone's model, OS and app version. A record is filled
 * through Builder, either fresh or wrapping an existing instance via newBuilder. finalizeForRealm
 * must run before the record is stored, because it checks userId and macAddr and builds the
 * primary key from timestamp, userId and macAddr. generateSerializer turns a record into the JSON
 * object that is sent. The status text is not stored parsed; parse and parseModuleHistory split it
 * into key/value pairs on demand for equals, firmwareType and hardwareID.
 */
package com.ixvero.powercontrol.model.module;

import com.go.away.nothing.interesing.here.AppType;
import com.go.away.nothing.interesing.here.DeviceInfo;
import com.go.away.nothing.interesing.here.RealmFinalizable;
import com.go.away.nothing.interesing.here.TextUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_ixvero_powercontrol_model_module_DteModuleHistoryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

public class DteModuleHistory extends RealmObject implements RealmFinalizable,
		com_ixvero_powercontrol_model_module_DteModuleHistoryRealmProxyInterface {

	/**
	 * Only the constant's name is kept, in the eventType string field, and only Builder.eventType
	 * writes it from here.
	 */
	public enum EventType {
		REMOTESUCCESS,
		REMOTEFAILURE
	}

	/**
	 * Status text as received from the module, one "key: value" pair per line
	 */
	@Expose
	String moduleStatus;

	/**
	 * Set only in finalizeForRealm, as the zero-padded timestamp, userId and macAddr joined by
	 * "|".
	 */
	@PrimaryKey
	String pk;

	/**
	 * Must be non-empty before storing, since finalizeForRealm throws IllegalStateException
	 * otherwise; hashCode also calls hashCode on it.
	 */
	@Required
	String userId;

	/**
	 * name of the {@link EventType}, or null
	 */
	@Expose
	String eventType;

	@Expose
	@Required
	String macAddr;

	/**
	 * Ignored by Realm and not written by the serializer, so it exists only on this in-memory
	 * instance.
	 */
	@Ignore
	private String name;

	/**
	 * timestamp for this history piece
	 */
	@Expose
	long timestamp;

	@Expose
	int id;

	/**
	 * Not exposed and not written by the serializer; it is read through needSync() and written
	 * through setNeedSync or Builder.needSync.
	 */
	boolean needSync;
	@Expose
	String program;

	@Expose
	String phoneModel;

	@Expose
	String phoneOs;

	@Expose
	String appVer;

	/**
	 * Sent as "diag" and compared in equals; it stays false unless realmSet$diag is called,
	 * because Builder has no setter for it.
	 */
	@Expose
	boolean diag;

	///////////////////////////////////////////////////////////////////////////
	// Contructors
	///////////////////////////////////////////////////////////////////////////
	public DteModuleHistory() {
		// The proxy's object context is injected before any of the setter calls below run.
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		// -1 means no time has been set yet; finalizeForRealm replaces it with the current time
		// unless Builder.timestamp() already set one.
		realmSet$timestamp(-1L);
		// Device details are captured when the object is constructed, so each new record carries
		// the phone it was created on.
		realmSet$phoneModel(DeviceInfo.phoneModel());
		realmSet$phoneOs(DeviceInfo.phoneOs());
		// eventType and program start as null, so the serializer leaves both keys out until they
		// are set.
		realmSet$eventType(null);
		realmSet$program(null);
		realmSet$appVer("Android dtepedalbox 2.0.52 release 771a4507");
		realmSet$diag(false);
	}

	/**
	 * Writes straight into one DteModuleHistory instead of collecting values. build() therefore
	 * returns that same instance, and a builder from newBuilder edits the existing record in
	 * place. Setter calls can come in any order.
	 */
	public static class Builder {

		final DteModuleHistory module;

		public Builder() {
			module = new DteModuleHistory();
		}

		Builder(DteModuleHistory model) {
			this.module = model;
		}

		public DteModuleHistory build() {
			return module;
		}

		/**
		 * Stores eventType.name(); a null argument throws NullPointerException.
		 */
		public Builder eventType(EventType eventType) {
			module.realmSet$eventType(eventType.name());
			return this;
		}

		public Builder id(int id) {
			module.realmSet$id(id);
			return this;
		}

		public Builder macAddr(String value) {
			module.realmSet$macAddr(value);
			return this;
		}

		public Builder moduleStatus(String value) {
			module.realmSet$moduleStatus(value);
			return this;
		}

		public Builder name(String name) {
			setName(module, name);
			return this;
		}

		public Builder needSync(boolean value) {
			module.realmSet$needSync(value);
			return this;
		}

		public Builder program(String value) {
			module.realmSet$program(value);
			return this;
		}

		/**
		 * Takes the current wall-clock time in milliseconds; if this is never called,
		 * finalizeForRealm fills the time in instead.
		 */
		public Builder timestamp() {
			module.realmSet$timestamp(System.currentTimeMillis());
			return this;
		}

		public Builder userId(String userId) {
			module.realmSet$userId(userId);
			return this;
		}
	}

	static void setName(DteModuleHistory module, String name) {
		module.name = name;
	}

	///////////////////////////////////////////////////////////////////////////
	// Serialization
	///////////////////////////////////////////////////////////////////////////
	public static JsonSerializer<DteModuleHistory> generateSerializer() {
		// Each value goes through the given context, so any registered adapters apply. userId, pk,
		// needSync and name are never written, and eventType and program are added only when
		// non-null.
		return (h, typeOfSrc, context) -> {
			JsonObject d = new JsonObject();
			d.add("id", context.serialize(h.id()));
			d.add("macAddr", context.serialize(h.getMacAddr()));
			d.add("timestamp", context.serialize(h.getTimestamp()));
			d.add("appVer", context.serialize(h.realmGet$appVer()));
			// appType comes from AppType.Companion.fromName with a fixed name, not from any field
			// of the record.
			d.add("appType", context.serialize(AppType.Companion.fromName("dtepedalbox")));
			d.add("diag", context.serialize(h.realmGet$diag()));
			d.add("moduleStatus", context.serialize(h.realmGet$moduleStatus()));
			if (h.realmGet$eventType() != null) {
				d.add("eventType", context.serialize(h.realmGet$eventType()));
			}
			if (h.realmGet$program() != null) {
				d.add("program", context.serialize(h.realmGet$program()));
			}
			d.add("phoneModel", context.serialize(h.realmGet$phoneModel()));
			d.add("phoneOs", context.serialize(h.realmGet$phoneOs()));
			return d;
		};
	}

	///////////////////////////////////////////////////////////////////////////
	// Utility methods
	///////////////////////////////////////////////////////////////////////////

	static Map<String, String> parse(final String raw) {
		// Keeps lines in input order, and a later duplicate key overwrites an earlier one. A line
		// without a colon is stored as the whole line mapped to "", and an empty line becomes ""
		// -> "". A status never set (null) gives an empty map.
		final Map<String, String> out = new LinkedHashMap<>();
		Scanner s = new Scanner(raw == null ? "" : raw);
		while (s.hasNextLine()) {
			String line = s.nextLine();
			// The limit of 2 keeps any further colons in the value: "FW Ver: 1:2" gives key "FW
			// Ver" and value "1:2". The key is not trimmed, so a space before the colon stays part
			// of it.
			String[] pair = line.split(":", 2);
			try {
				// For a line without a colon, pair has length 1, so pair[1] throws and the catch
				// stores the key with an empty value.
				out.put(pair[0], pair[1].trim());
			} catch (Throwable t) {
				try {
					out.put(pair[0], "");
				} catch (Throwable t1) {
					// not interested in that one
				}
			}
		}
		return out;
	}

	/**
	 * Returns one slot per requested key, in request order; keys never found stay null, and a null
	 * history or one without a module status gives all nulls. Unlike parse, lines without a colon
	 * are skipped. Repeated keys in the request are each filled.
	 */
	public static String[] parseModuleHistory(DteModuleHistory h, String... keys) {
		String[] out = new String[keys.length];
		// toString returns moduleStatus, so this tests for an unset status.
		if (h == null || h.toString() == null) {
			return out;
		}
		Scanner s = new Scanner(h.toString());
		while (s.hasNextLine()) {
			String line = s.nextLine();
			String[] pair = line.split(":", 2);
			if (pair.length > 1) {
				for (int i = 0; i < keys.length; i++) {
					if (keys[i].equals(pair[0])) {
						// A later line with the same key overwrites an earlier one. Example:
						// status "ID: 5\nFW Ver: 1.2" with keys ("FW Ver", "ID", "X") gives
						// {"1.2", "5", null}.
						out[i] = pair[1].trim();
					}
				}
			}
		}
		return out;
	}

	/**
	 * Null-tolerant equality: two nulls are equal, and a null and a value are not.
	 */
	private static boolean safeEquals(String left, String right) {
		if (left != null) {
			return left.equals(right);
		} else {
			return right == null;
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Public api
	///////////////////////////////////////////////////////////////////////////
	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (other == null) {
			return false;
		}
		// Two records match when all twelve listed status keys agree (a key missing from both
		// counts as agreeing) and diag, appVer, phoneModel and phoneOs agree. The timestamp and
		// hash checks below must pass as well. id, eventType, program and any other status keys
		// are not compared.
		if (other instanceof DteModuleHistory) {
			DteModuleHistory them = (DteModuleHistory) other;
			// compare the relevant fields of the module status
			Map<String, String> these = parse(realmGet$moduleStatus());
			Map<String, String> those = parse(them.realmGet$moduleStatus());
			String[] keys = new String[]{"ID", "CID", "AID", "Name", "HW Type", "HW Ver", "FW Ver", "FWed", "IDed", "PROGed", "TESTed", "Keypad"};
			for (String key : keys) {
				final String a = these.get(key);
				final String b = those.get(key);
				if (!safeEquals(a, b)) {
					return false;
				}
			}
			if (realmGet$diag() != them.realmGet$diag()) {
				return false;
			}
			if (!realmGet$appVer().equals(them.realmGet$appVer())) {
				return false;
			}
			if (!realmGet$phoneModel().equals(them.realmGet$phoneModel())) {
				return false;
			}
			if (!realmGet$phoneOs().equals(them.realmGet$phoneOs())) {
				return false;
			}
			// Fails only when this record is more than seven days (604,800,000 ms) later than the
			// other. With this at 8 days and the other at 0, 8 > 0 + 7 gives false; any case where
			// the other is later passes.
			if (realmGet$timestamp() > them.realmGet$timestamp() + TimeUnit.DAYS.toMillis(7)) {
				return false;
			}
			// hashCode mixes only userId and macAddr, so this step compares those two fields, up
			// to hash collisions.
			if (hashCode() != them.hashCode()) return false;

			return true;
		}
		return false;
	}

	@Override
	public void finalizeForRealm() {
		// Both checks run before the key is built, because both values go into it. The timestamp
		// default is applied before formatting, so the key never holds -1.
		if (TextUtil.isEmpty(realmGet$userId())) {
			throw new IllegalStateException("userId missing");
		}
		if (TextUtil.isEmpty(realmGet$macAddr())) {
			throw new IllegalStateException("macAddr missing");
		}
		if (realmGet$timestamp() == -1L) {
			realmSet$timestamp(System.currentTimeMillis());
		}
		// %015d pads to 15 digits: timestamp 12345, userId "u" and macAddr "m" give
		// "000000000012345|u|m". The padding makes the string order of keys follow time order for
		// non-negative timestamps of at most 15 digits.
		String pk = String.format(Locale.US, "%015d|%s|%s", realmGet$timestamp(), realmGet$userId(), realmGet$macAddr());
		realmSet$pk(pk);
	}

	/**
	 * Returns the "FW Type" value, or null when the key is absent or no status is set.
	 */
	public String firmwareType() {
		Map<String, String> status = parse(realmGet$moduleStatus());
		return status.get("FW Type");
	}

	public String getMacAddr() {
		return realmGet$macAddr();
	}

	public long getTimestamp() {
		return realmGet$timestamp();
	}

	/**
	 * Parses "HW Type" as a decimal int. A missing key makes parseInt(null) throw, and a
	 * non-numeric value throws too; both give 0.
	 */
	public int hardwareID() {
		Map<String, String> status = parse(realmGet$moduleStatus());
		try {
			return Integer.parseInt(status.get("HW Type"));
		} catch (Exception ignored) {
			return 0;
		}
	}

	@Override
	public int hashCode() {
		// Needs userId and macAddr to be non-null, which finalizeForRealm checks; equals requires
		// these hashes to match.
		int result = realmGet$userId().hashCode();
		result = 31 * result + realmGet$macAddr().hashCode();
		return result;
	}

	public int id() {
		return realmGet$id();
	}

	public String name() {
		return name;
	}

	public boolean needSync() {
		return realmGet$needSync();
	}

	/**
	 * The builder wraps this instance, so its setters change this record itself.
	 */
	public DteModuleHistory.Builder newBuilder() {
		return new DteModuleHistory.Builder(this);
	}

	/**
	 * Plain field accessors required by the Realm proxy interface; the methods above read and
	 * write every persisted field through them.
	 */
	@Override
	public String realmGet$appVer() {
		return appVer;
	}

	@Override
	public boolean realmGet$diag() {
		return diag;
	}

	@Override
	public String realmGet$eventType() {
		return eventType;
	}

	@Override
	public int realmGet$id() {
		return id;
	}

	@Override
	public String realmGet$macAddr() {
		return macAddr;
	}

	@Override
	public String realmGet$moduleStatus() {
		return moduleStatus;
	}

	@Override
	public boolean realmGet$needSync() {
		return needSync;
	}

	@Override
	public String realmGet$phoneModel() {
		return phoneModel;
	}

	@Override
	public String realmGet$phoneOs() {
		return phoneOs;
	}

	@Override
	public String realmGet$pk() {
		return pk;
	}

	@Override
	public String realmGet$program() {
		return program;
	}

	@Override
	public long realmGet$timestamp() {
		return timestamp;
	}

	@Override
	public String realmGet$userId() {
		return userId;
	}

	@Override
	public void realmSet$appVer(String appVer) {
		this.appVer = appVer;
	}

	@Override
	public void realmSet$diag(boolean diag) {
		this.diag = diag;
	}

	@Override
	public void realmSet$eventType(String eventType) {
		this.eventType = eventType;
	}

	@Override
	public void realmSet$id(int id) {
		this.id = id;
	}

	@Override
	public void realmSet$macAddr(String macAddr) {
		this.macAddr = macAddr;
	}

	@Override
	public void realmSet$moduleStatus(String moduleStatus) {
		this.moduleStatus = moduleStatus;
	}

	@Override
	public void realmSet$needSync(boolean needSync) {
		this.needSync = needSync;
	}

	@Override
	public void realmSet$phoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	@Override
	public void realmSet$phoneOs(String phoneOs) {
		this.phoneOs = phoneOs;
	}

	@Override
	public void realmSet$pk(String pk) {
		this.pk = pk;
	}

	@Override
	public void realmSet$program(String program) {
		this.program = program;
	}

	@Override
	public void realmSet$timestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public void realmSet$userId(String userId) {
		this.userId = userId;
	}

	public void setNeedSync(boolean value) {
		realmSet$needSync(value);
	}

	@Override
	public String toString() {
		// Returns the raw status text, or null when none is set; parseModuleHistory depends on
		// this to read the status.
		return realmGet$moduleStatus();
	}
}
