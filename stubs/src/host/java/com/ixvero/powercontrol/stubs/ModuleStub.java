// Stand-in for the pedal-box module (a BLE device that can't be had here): plays it behind Robolectric's Bluetooth shadows.
package com.ixvero.powercontrol.stubs;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.HandlerThread;

import com.go.away.nothing.interesing.here.BleUuids;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A module as the app's link sees it: a bonded device named like a module, the transparent-UART
 * service of BleUuids (write and notify characteristics, CCCD), and a text protocol answered from
 * the module's own state: "*fun%04d%05d…;" functions, "*rP&lt;M&gt;%04d%05d;" reads,
 * "*wP&lt;M&gt;%04d%05d;" writes, replies "*ok;", "*nok;", "*or;", "*&lt;int&gt;;" or text, and
 * "*e$$&lt;program&gt;,&lt;adjustments&gt;;" events when the program or an adjustment changes.
 * A blank write (keep-alive) gets no answer. Other lines are steps of an update script: kept in
 * {@link #scriptSteps} and acknowledged.
 *
 * Tests: {@code ModuleStub m = ModuleStub.install("PB-1234", "00:11:22:33:44:55");} then set the
 * public state fields, let the app connect (BluetoothLeService / BleGattSession), and read
 * {@link #written()} and the state fields.
 */
public final class ModuleStub {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final Pattern FUN = Pattern.compile("\\*fun(\\d{4})(\\d{5})(\\d*);");
    private static final Pattern READ = Pattern.compile("\\*rP([A-Z])(\\d{4})(\\d{5});");
    private static final Pattern WRITE = Pattern.compile("\\*wP([A-Z])(\\d{4})(\\d{5});");

    // State of the module.
    public int id = 0x00012345;
    public String historyName = "Pedal Box";
    public int hardwareType = 12;
    public String firmwareDate = "2021-05-10";
    /** Further history lines, e.g. "\nBrand: …" (no ';'). */
    public String moreHistory = "";
    /** Signal strength the phone reads for this module. */
    public int rssi = -60;
    /** Read as "C"/0; "16" tells the app no reset is needed after a failed update. */
    public int version = 16;
    public int programCount = 4;
    public int program = 0;
    /** Adjustment of each program, -3..+3. */
    public final int[] adjustments = new int[4];
    public boolean lockMode;
    public boolean limitMode;
    public boolean liveSimulation;
    public int channels;
    public int timeoutSeconds;
    public int warmUpSeconds = 300;
    public int warmUpTemperature = 60;
    public boolean paired = true;
    public boolean unlocked;
    public boolean autoUnlock;
    /** PerfecTune: running, polls answered so far, and the polls it takes until done (0xff). */
    public boolean perfectTuneRunning;
    public int perfectTuneStep;
    public int perfectTuneLength = 3;
    public int factoryResets;
    public final List<String> scriptSteps = Collections.synchronizedList(new ArrayList<>());
    /** Parameters written with "*wP": key is the module letter and number, e.g. "C54". */
    public final Map<String, Integer> parameters = Collections.synchronizedMap(new HashMap<>());

    private final BluetoothDevice device;
    private final List<String> written = Collections.synchronizedList(new ArrayList<>());
    private final Handler air;

    private ModuleStub(BluetoothDevice device) {
        this.device = device;
        HandlerThread thread = new HandlerThread("module " + device.getAddress());
        thread.start();
        air = new Handler(thread.getLooper());
    }

    /**
     * Grants the Bluetooth permissions, turns the adapter on, and adds a bonded module with this
     * name and address; connectGatt on it reaches this module.
     */
    public static ModuleStub install(String name, String address) {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Application.BLUETOOTH_SERVICE)).getAdapter();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        shadowAdapter.setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowAdapter.setBondedDevices(bonded);
        ModuleStub module = new ModuleStub(device);
        shadowDevice.setGattConnectionInterceptor(module::onNewGattConnection);
        return module;
    }

    public BluetoothDevice device() {
        return device;
    }

    /** Every request written to the module, in order (keep-alives included). */
    public List<String> written() {
        synchronized (written) {
            return new ArrayList<>(written);
        }
    }

    private void onNewGattConnection(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(BleUuids.INSTANCE.getServiceUuid(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic writeCharacteristic = new BluetoothGattCharacteristic(
                BleUuids.INSTANCE.getWriteCharacteristicUuid(),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notifyCharacteristic = new BluetoothGattCharacteristic(
                BleUuids.INSTANCE.getNotifyCharacteristicUuid(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(writeCharacteristic);
        service.addCharacteristic(notifyCharacteristic);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notifyCharacteristic);
        BluetoothGattCallback app = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new Link(app, notifyCharacteristic));
        // The link comes up after connectGatt has returned, as on a phone.
        air.post(() -> app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    /** The app's callback, with each write answered over the notify characteristic. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic notify;

        Link(BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
            this.app = app;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            app.onReadRemoteRssi(gatt, ModuleStub.this.rssi, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String request = new String(characteristic.getValue(), StandardCharsets.US_ASCII);
            written.add(request);
            List<String> replies = answer(request);
            for (String reply : replies) {
                air.post(() -> {
                    synchronized (notify) {
                        notify.setValue(reply.getBytes(StandardCharsets.US_ASCII));
                        app.onCharacteristicChanged(gatt, notify);
                    }
                });
            }
        }
    }

    /** The replies (and events) the module sends for one request. */
    synchronized List<String> answer(String request) {
        List<String> out = new ArrayList<>();
        if (request.trim().isEmpty()) {
            return out;
        }
        Matcher m;
        if ((m = FUN.matcher(request)).matches()) {
            int function = Integer.parseInt(m.group(1));
            int sub = Integer.parseInt(m.group(2));
            String reply = function(function, sub, out);
            out.add(0, reply);
        } else if ((m = READ.matcher(request)).matches()) {
            out.add(number(read(m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)))));
        } else if ((m = WRITE.matcher(request)).matches()) {
            String key = m.group(1) + Integer.parseInt(m.group(2));
            int value = Integer.parseInt(m.group(3));
            parameters.put(key, value);
            if (key.equals("C54")) {
                autoUnlock = value != 0;
            }
            out.add("*ok;");
        } else {
            scriptSteps.add(request);
            out.add("*ok;");
        }
        return out;
    }

    private int read(String module, int number, int defaultValue) {
        if (module.equals("C")) {
            switch (number) {
                case 0: return version;
                case 10: return id >>> 16;
                case 11: return id & 0xFFFF;
            }
        }
        Integer value = parameters.get(module + number);
        return value != null ? value : defaultValue;
    }

    /** Answers a function; events it raises are added to events after the reply. */
    private String function(int function, int sub, List<String> events) {
        switch (function) {
            case 2: // handshake
                return "*ok;";
            case 4: // unlock
                unlocked = true;
                return "*ok;";
            case 40: // reset after a failed update
                program = 0;
                return "*ok;";
            case 1000: // history
                return "*ID: " + id + "\nName: " + historyName + "\nHW Type: " + hardwareType + "\nFWed: " + firmwareDate + moreHistory + ";";
            case 30:
                switch (sub) {
                    case 1: return number(programCount);
                    case 3: return number(program | (adjustments[program] & 0xFF) << 8);
                    case 4: return number(packedAdjustments());
                    case 5: return number(warmUpSeconds);
                    case 6: return number(warmUpTemperature);
                }
                return "*or;";
            case 31: // program select
                if (sub >= programCount) {
                    return "*or;";
                }
                program = sub;
                events.add(event());
                return "*ok;";
            case 32: { // adjustment of the current program
                int adjustment = (short) sub;
                if (adjustment < -3 || adjustment > 3) {
                    return "*or;";
                }
                adjustments[program] = adjustment;
                events.add(event());
                return "*ok;";
            }
            case 33: // adjustments of all programs, one nibble each
                for (int i = 0; i < adjustments.length; i++) {
                    int nibble = (sub >> (4 * i)) & 0xF;
                    adjustments[i] = nibble > 7 ? nibble - 16 : nibble;
                }
                events.add(event());
                return "*ok;";
            case 34:
                timeoutSeconds = sub;
                return "*ok;";
            case 21:
                channels = sub;
                return "*ok;";
            case 70: // unpair
                paired = false;
                return "*ok;";
            case 90:
                return function90(sub);
        }
        return "*or;";
    }

    private String function90(int sub) {
        switch (sub) {
            case 6: liveSimulation = false; return "*ok;";
            case 7: liveSimulation = true; return "*ok;";
            case 8: autoUnlock = false; return "*ok;";
            case 11: return number((lockMode ? 1 : 0) | (limitMode ? 2 : 0));
            case 12: limitMode = !limitMode; return "*ok;";
            case 13: lockMode = !lockMode; return "*ok;";
            case 15:
                perfectTuneRunning = true;
                perfectTuneStep = 0;
                return "*ok;";
            case 16:
                if (!perfectTuneRunning) {
                    return number(0);
                }
                perfectTuneStep++;
                return number(perfectTuneStep >= perfectTuneLength ? 0xff : perfectTuneStep);
            case 17: perfectTuneRunning = false; return "*ok;";
            case 18: // factory reset
                factoryResets++;
                program = 0;
                java.util.Arrays.fill(adjustments, 0);
                lockMode = false;
                limitMode = false;
                return "*ok;";
        }
        return "*or;";
    }

    private int packedAdjustments() {
        int packed = 0;
        for (int i = 0; i < adjustments.length; i++) {
            packed |= (adjustments[i] & 0xF) << (4 * i);
        }
        return packed;
    }

    private String event() {
        return "*e$$" + program + "," + packedAdjustments() + ";";
    }

    private static String number(int value) {
        return "*" + value + ";";
    }
}
