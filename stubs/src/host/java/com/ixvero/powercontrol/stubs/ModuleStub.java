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
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.go.away.nothing.interesing.here.BleUuids;
import com.go.away.nothing.interesing.here.ServiceUuids;
import com.ixvero.powercontrol.model.module.ModulePrefix;
import com.ixvero.powercontrol.model.settings.InputChannel;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * A module as the app's link sees it: a bonded device named like a module, the transparent-UART
 * service of BleUuids (write and notify characteristics, CCCD), and a text protocol answered from
 * the module's own state: "*fun%04d%05d…;" functions, "*rP&lt;M&gt;%04d%05d;" reads,
 * "*wP&lt;M&gt;%04d%05d;" writes, replies "*ok;", "*nok;", "*or;", "*&lt;int&gt;;" or text, and
 * "*e$$&lt;program&gt;,&lt;adjustments&gt;;" events when the program or an adjustment changes,
 * "*elock$$&lt;0|1&gt;;" and "*elimit$$&lt;0|1&gt;;" when asked for the status (90/11) or when they change.
 * While the app has the live stream started ("*fun0022&lt;interval ms&gt;;", stopped by "*fun0023…;"),
 * it sends the readings of the {@link #inputs} whose bits are set in {@link #channels} (fun 21),
 * "*a,b,c ;", every interval; 30/2 tells which channel each input carries ({@link #inputChannels}).
 * A blank write (keep-alive) gets no answer. Other lines are steps of an update script: kept in
 * {@link #scriptSteps} and acknowledged.
 * Datalog (fun 5000, fun 6): its {@link #profiles} record datasets of the inputs, which the app lists, fetches
 * and clears; see {@link #datalog}.
 * <p>
 * In range it advertises its name (and, a PB Pro, the app-pairing service) every 200 ms to the LE scans
 * running then, on the main thread as Android does; Robolectric's scanner itself hands its stored results only
 * to scans started later without a filter list, at once on the starting thread. It bonds as the system would:
 * createBond, a PIN request answered with {@link #pin}, or
 * (PB Pro) "APP" written to its app-pairing characteristic; removeBond unbonds it.
 *
 * Tests: {@code ModuleStub m = ModuleStub.install("PB-1234", "00:11:22:33:44:55");} then set the
 * public state fields, let the app connect (BluetoothLeService / BleGattSession), and read
 * {@link #written()} and the state fields. {@code ModuleStub.advertise(...)}: a module in range, not yet bonded.
 */
public final class ModuleStub {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final Pattern FUN = Pattern.compile("\\*fun(\\d{4})(\\d{5})(\\d*);");
    private static final Pattern READ = Pattern.compile("\\*rP([A-Z])(\\d{4})(\\d{5});");
    private static final Pattern WRITE = Pattern.compile("\\*wP([A-Z])(\\d{4})(\\d{5});");

    // State of the module.
    public int id = 0x00012345;
    public String historyName = "Pedal Box";
    public int hardwareType = 18;
    public String firmwareDate = "2023-03-14 10:20:00";
    /** The history's "FW Type" line, left out when null; one ending in " EV" is an EV module. */
    public String firmwareType;
    /** Further history lines, e.g. "\nBrand: …" (no ';'). */
    public String moreHistory = "";
    /** Read as "C"/0; "16" tells the app no reset is needed after a failed update. */
    public int version = 16;
    public int programCount = 4;
    /** The active program; -1 is off. */
    public int program = 0;
    /** Adjustment of each program, -3..+3. */
    public final int[] adjustments = new int[4];
    public boolean lockMode;
    public boolean limitMode;
    public boolean liveSimulation;
    public int channels;
    /** The channel (InputChannel code) of each input, as 30/2 reports them: turbo, intake pressure, rpm. */
    public int[] inputChannels = {InputChannel.TURBO_PRESSURE, InputChannel.INTAKE_PRESSURE, InputChannel.RPM};
    /** Readings of the module's inputs; input i is streamed when bit i of channels is set. */
    public final int[] inputs = Arrays.copyOf(new int[]{12, 8, 850}, 16);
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
    /** Signal strength the phone hears it with: its advertisements and the RSSI reads. */
    public int rssi = -60;
    /** PIN the module bonds with. */
    public String pin = "000000";
    /** A PB Pro pairs through the app: it advertises the app-pairing service and bonds once "APP" is written. */
    public final boolean appPairing;

    private static final UUID PAIRING = ServiceUuids.INSTANCE.pairingUuids().get(0);
    private final Application application;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final List<String> written = Collections.synchronizedList(new ArrayList<>());
    private final Handler air;
    private volatile Link link;
    /** Live stream period in ms, 0 while stopped. */
    private int streamPeriod;
    private final Runnable stream = this::stream;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean gone;
    private boolean pinRequested;

    private ModuleStub(Application application, BluetoothAdapter adapter, BluetoothDevice device) {
        this.application = application;
        this.adapter = adapter;
        this.device = device;
        appPairing = ModulePrefix.INSTANCE.isPB22Subtype(device.getName());
        HandlerThread thread = new HandlerThread("module " + device.getAddress());
        thread.start();
        air = new Handler(thread.getLooper());
    }

    /**
     * Grants the Bluetooth permissions, turns the adapter on, and adds a bonded module with this
     * name and address; connectGatt on it reaches this module.
     */
    public static ModuleStub install(String name, String address) {
        return place(name, address, true);
    }

    /** As install, but the module is only in range: not bonded, found by the app's scans. */
    public static ModuleStub advertise(String name, String address) {
        return place(name, address, false);
    }

    private static ModuleStub place(String name, String address, boolean bonded) {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Application.BLUETOOTH_SERVICE)).getAdapter();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        shadowAdapter.setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        // The module takes a bond (createBond) and lets it go (removeBond).
        shadowDevice.setCreatedBond(true);
        if (bonded) { // before the app runs: no broadcast
            shadowDevice.setBondState(BluetoothDevice.BOND_BONDED);
            Set<BluetoothDevice> devices = new HashSet<>(adapter.getBondedDevices());
            devices.add(device);
            shadowAdapter.setBondedDevices(devices);
        }
        ModuleStub module = new ModuleStub(app, adapter, device);
        shadowDevice.setGattConnectionInterceptor(module::onNewGattConnection);
        Thread radio = new Thread(module::radio, "module radio " + address);
        radio.setDaemon(true);
        radio.start();
        return module;
    }

    /**
     * Every 200 ms of real time (delays on a looper would wait for Robolectric's clock), until the test that
     * installed the module has ended.
     */
    private void radio() {
        try {
            while (!gone) {
                main.post(this::onAir);
                Thread.sleep(200);
            }
        } catch (InterruptedException e) {
            // ends the radio
        }
        air.getLooper().quitSafely();
    }

    /** On the main thread, as Android calls scan callbacks: the bonding's next step, then one advertisement. */
    private void onAir() {
        if (RuntimeEnvironment.getApplication() != application) {
            gone = true;
            return;
        }
        bond();
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return; // Bluetooth is off: nobody hears it
        }
        ScanResult result = scanResult();
        ShadowBluetoothLeScanner shadowScanner = Shadow.extract(scanner);
        for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(shadowScanner.getActiveScans())) {
            // As on Android, a missing or empty filter list lets every advertisement through.
            if (scan.scanCallback() != null && (scan.scanFilters() == null || scan.scanFilters().isEmpty()
                    || scan.scanFilters().stream().anyMatch(filter -> filter.matches(result)))) {
                scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }

    /** The system's part of bonding: createBond asks for the PIN and checks it; removeBond unlists the module. */
    private void bond() {
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        boolean listed = adapter.getBondedDevices().contains(device);
        if (device.getBondState() == BluetoothDevice.BOND_BONDED && !listed) {
            if (!pinRequested) {
                pinRequested = true;
                // Bonding goes straight from this PIN request to BOND_BONDED or BOND_NONE. Unlike
                // Android, no BOND_BONDING state change is broadcast when bonding starts.
                application.sendOrderedBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST)
                        .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                        .putExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.PAIRING_VARIANT_PIN), null);
            } else if (shadowDevice.getPin() != null) {
                pinRequested = false;
                list(Arrays.equals(shadowDevice.getPin(), pin.getBytes(StandardCharsets.US_ASCII)));
            }
        } else if (device.getBondState() == BluetoothDevice.BOND_NONE && listed) {
            shadowDevice.setCreatedBond(true);
            list(false);
        }
    }

    /** Adds the module to the adapter's bonded devices or takes it off, and tells the app. */
    private void list(boolean bonded) {
        Set<BluetoothDevice> devices = new HashSet<>(adapter.getBondedDevices());
        if (bonded) {
            devices.add(device);
        } else {
            devices.remove(device);
        }
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        shadowAdapter.setBondedDevices(devices);
        int state = bonded ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE;
        ((ShadowBluetoothDevice) Shadow.extract(device)).setBondState(state);
        // The previous state is always BOND_BONDING, even when removeBond takes a bonded module
        // off the list. Android reports BOND_BONDED as the previous state in that case.
        application.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, state)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING));
    }

    /** One advertisement: flags, the app-pairing service of a PB Pro, the complete local name. */
    private ScanResult scanResult() {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(2);
        data.write(0x01);
        data.write(0x06);
        if (appPairing) {
            data.write(17);
            data.write(0x07);
            ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            uuid.putLong(PAIRING.getLeastSignificantBits()).putLong(PAIRING.getMostSignificantBits());
            data.write(uuid.array(), 0, 16);
        }
        byte[] name = device.getName().getBytes(StandardCharsets.UTF_8);
        data.write(name.length + 1);
        data.write(0x09);
        data.write(name, 0, name.length);
        return new ScanResult(device, ScanRecord.parseFromBytes(data.toByteArray()), rssi, SystemClock.elapsedRealtimeNanos());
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
        if (appPairing) {
            BluetoothGattService pairing = new BluetoothGattService(PAIRING, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            pairing.addCharacteristic(new BluetoothGattCharacteristic(PAIRING,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            shadowGatt.addDiscoverableService(pairing);
        }
        shadowGatt.allowCharacteristicNotification(notifyCharacteristic);
        BluetoothGattCallback app = shadowGatt.getGattCallback();
        link = new Link(gatt, app, notifyCharacteristic);
        shadowGatt.setGattCallback(link);
        // The link comes up after connectGatt has returned, as on a phone.
        air.post(() -> app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    /** The app's callback, with each write answered over the notify characteristic. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic notify;

        Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
            this.gatt = gatt;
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
            if (characteristic.getUuid().equals(PAIRING)) {
                // App pairing: the write is acknowledged, and "APP" bonds the module.
                air.post(() -> app.onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_SUCCESS));
                if (request.equals("APP")) {
                    main.post(() -> list(true));
                }
                return;
            }
            // Writes to the UART characteristic never reach the app's onCharacteristicWrite; only
            // the replies come back, as notifications. Android reports the completion of every
            // characteristic write there, both with and without response.
            List<String> replies = answer(request);
            for (String reply : replies) {
                air.post(() -> send(reply));
            }
        }

        @SuppressWarnings("deprecation")
        void send(String message) {
            synchronized (notify) {
                notify.setValue(message.getBytes(StandardCharsets.US_ASCII));
                app.onCharacteristicChanged(gatt, notify);
            }
        }
    }

    /** Sends, unasked, the events of the current program and adjustments, lock and limit (as after a change made on the module itself). */
    public synchronized void sendEvent() {
        for (String event : new String[]{event(), lockEvent(), limitEvent()}) {
            air.post(() -> link.send(event));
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
            String reply = function == 5000 || function == 6 ? datalog(function, sub, m.group(3)) : function(function, sub, out);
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
                return "*ID: " + id + "\nName: " + historyName + "\nHW Type: " + hardwareType + "\nFWed: " + firmwareDate
                        + (firmwareType != null ? "\nFW Type: " + firmwareType : "") + moreHistory + ";";
            case 30:
                switch (sub) {
                    case 1: return number(programCount);
                    case 2: return "*" + Arrays.stream(inputChannels).mapToObj(String::valueOf).collect(Collectors.joining(",")) + ";";
                    case 3: return number(program < 0 ? 0xFF : program | (adjustments[program] & 0xFF) << 8);
                    case 4: return number(packedAdjustments());
                    case 5: return number(warmUpSeconds);
                    case 6: return number(warmUpTemperature);
                }
                return "*or;";
            case 31: { // program select; 0xFFFF (-1) is off
                int selected = (short) sub;
                if (selected < -1 || selected >= programCount) {
                    return "*or;";
                }
                program = selected;
                events.add(event());
                return "*ok;";
            }
            case 32: { // adjustment of the current program
                int adjustment = (short) sub;
                if (program < 0 || adjustment < -3 || adjustment > 3) {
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
            case 22: // live stream start, sub = interval in ms; it sends no faster than every 100 ms
                streamPeriod = Math.max(sub, 100);
                air.removeCallbacks(stream);
                air.postDelayed(stream, streamPeriod);
                return "*ok;";
            case 23: // live stream stop
                streamPeriod = 0;
                air.removeCallbacks(stream);
                return "*ok;";
            case 70: // unpair
                paired = false;
                return "*ok;";
            case 90:
                return function90(sub, events);
        }
        return "*or;";
    }

    private String function90(int sub, List<String> events) {
        switch (sub) {
            case 6: liveSimulation = false; return "*ok;";
            case 7: liveSimulation = true; return "*ok;";
            case 8: autoUnlock = false; return "*ok;";
            case 11: // lock and limit status, sent as events
                events.add(lockEvent());
                events.add(limitEvent());
                return "*ok;";
            case 12: limitMode = !limitMode; events.add(limitEvent()); return "*ok;";
            case 13: lockMode = !lockMode; events.add(lockEvent()); return "*ok;";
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
                events.add(event());
                events.add(lockEvent());
                events.add(limitEvent());
                return "*ok;";
        }
        return "*or;";
    }

    /** One live-stream message, then the next after the period. */
    private void stream() {
        StringBuilder values = new StringBuilder();
        synchronized (this) {
            if (streamPeriod == 0) {
                return;
            }
            for (int i = 0; i < inputs.length; i++) {
                if ((channels >> i & 1) != 0) {
                    values.append(values.length() == 0 ? "*" : ",").append(inputs[i]);
                }
            }
            air.postDelayed(stream, streamPeriod);
        }
        if (values.length() > 0) {
            link.send(values + " ;");
        }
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

    private String lockEvent() {
        return "*elock$$" + (lockMode ? 1 : 0) + ";";
    }

    private String limitEvent() {
        return "*elimit$$" + (limitMode ? 1 : 0) + ";";
    }

    private static String number(int value) {
        return "*" + value + ";";
    }

    // ------------------------------------------------------------------ datalog (fun 5000, fun 6)

    /** A datalog profile the module holds: whether it records, and the datasets it recorded, by running index. */
    public static final class DatalogProfile {
        public boolean active;
        /** Seconds between the datasets of profiles 1 and 3 (0: every second), as the activation sets it. */
        public int timeout;
        /** The running index of the last dataset recorded (the first is 1), and of the last one the app fetched. */
        public int count, download;
        /** Module clock (s) at its last dataset. */
        private int last;
        /** The last 256 datasets it recorded and holds, by index. */
        public final TreeMap<Integer, int[]> datasets = new TreeMap<>();
    }

    /**
     * Profiles 1 and 3 record a dataset of the inputs every timeout seconds while active; 9 (oscilloscope) and
     * 8 (injector images) record when asked (fun 6).
     */
    public final Map<Integer, DatalogProfile> profiles = new TreeMap<>(Map.of(
            1, new DatalogProfile(), 3, new DatalogProfile(), 8, new DatalogProfile(), 9, new DatalogProfile()));
    /** The datalog user the app sets (fun 5000/5); each dataset carries it. */
    public long datalogUser;
    private final long powerOn = System.currentTimeMillis();
    private Thread clock;

    /**
     * fun 5000, the profile (3 digits) leading the arguments: 0 activates it (then the timeout, 5 digits), 1 lists
     * the active ones ("*n,id,count,held,download,…;"), 2 sends one dataset (then its index, 5 digits, and 10
     * digits it reads past) as "*index,6+length,start min,s,end min,s,user low,high,data…;", 3 drops the datasets
     * the app has fetched, 4 deactivates it, 5 sets the user (10 digits). fun 6 records: 6 the oscilloscope, 4 the
     * injector images. A request it can't carry out gets "*or;".
     */
    private String datalog(int function, int sub, String arguments) {
        if (function == 6) {
            return trace(sub, arguments);
        }
        DatalogProfile profile = arguments.length() >= 3 ? profiles.get(Integer.parseInt(arguments.substring(0, 3))) : null;
        switch (sub) {
            case 0:
                if (profile == null || arguments.length() != 8) {
                    return "*or;";
                }
                profile.active = true;
                profile.timeout = Integer.parseInt(arguments.substring(3));
                profile.last = seconds();
                if (clock == null) {
                    clock = new Thread(this::clock, "module clock " + device.getAddress());
                    clock.setDaemon(true);
                    clock.start();
                }
                return "*ok;";
            case 1: {
                StringBuilder list = new StringBuilder();
                int active = 0;
                for (Map.Entry<Integer, DatalogProfile> entry : profiles.entrySet()) {
                    DatalogProfile p = entry.getValue();
                    if (p.active) {
                        active++;
                        list.append(',').append(entry.getKey()).append(',').append(p.count).append(',')
                                .append(p.datasets.size()).append(',').append(p.download);
                    }
                }
                return "*" + active + list + ";";
            }
            case 2: {
                int[] dataset = profile == null || arguments.length() != 18 ? null
                        : profile.datasets.get(Integer.parseInt(arguments.substring(3, 8)));
                if (dataset == null) {
                    return "*or;";
                }
                profile.download = Math.max(profile.download, dataset[0]);
                StringBuilder reply = new StringBuilder("*");
                for (int value : dataset) {
                    reply.append(reply.length() == 1 ? "" : ",").append(value);
                }
                return reply + ";";
            }
            case 3:
                if (profile == null) {
                    return "*or;";
                }
                profile.datasets.headMap(profile.download, true).clear();
                return "*ok;";
            case 4:
                if (profile == null) {
                    return "*or;";
                }
                profile.active = false;
                return "*ok;";
            case 5:
                if (arguments.length() != 10) {
                    return "*or;";
                }
                datalogUser = Long.parseLong(arguments);
                return "*ok;";
        }
        return "*or;";
    }

    /**
     * fun 6/6 (resolution, duration: 5 digits each) records the oscilloscope into profile 9: a dataset for each
     * second of the duration (1..60), each with resolution (1..100) samples of every input; fun 6/4 records the
     * injector images into profile 8: one dataset, one sample of every input. The profile must be active. The
     * stand-in records at once, from the inputs as they read then.
     */
    private String trace(int sub, String arguments) {
        DatalogProfile profile = profiles.get(sub == 6 ? 9 : sub == 4 ? 8 : 0);
        boolean range = sub == 6 && arguments.length() == 10;
        int resolution = range ? Integer.parseInt(arguments.substring(0, 5)) : 1;
        int duration = range ? Integer.parseInt(arguments.substring(5)) : 1;
        if (profile == null || !profile.active || sub == 6 && !range
                || resolution < 1 || resolution > 100 || duration < 1 || duration > 60) {
            return "*or;";
        }
        int now = seconds();
        for (int second = 0; second < duration; second++) {
            int[] samples = new int[resolution * inputs.length];
            for (int sample = 0; sample < resolution; sample++) {
                System.arraycopy(inputs, 0, samples, sample * inputs.length, inputs.length);
            }
            record(profile, now + second, now + second + 1, samples);
        }
        return "*ok;";
    }

    /** Every second, while the test that installed the module runs: profiles 1 and 3, when active, record the inputs. */
    private void clock() {
        try {
            while (!gone && RuntimeEnvironment.getApplication() == application) {
                Thread.sleep(1000);
                synchronized (this) {
                    int now = seconds();
                    for (int id : new int[] {1, 3}) {
                        DatalogProfile profile = profiles.get(id);
                        if (profile.active && now - profile.last >= Math.max(profile.timeout, 1)) {
                            record(profile, profile.last, now, inputs.clone());
                            profile.last = now;
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            // ends the clock
        }
    }

    /** Adds the profile's next dataset: index, length, start and end (minutes, seconds of its clock), user (low, high), data. */
    private void record(DatalogProfile profile, int start, int end, int[] data) {
        int[] dataset = new int[8 + data.length];
        int[] header = {++profile.count, 6 + data.length, start / 60, start % 60, end / 60, end % 60,
                (int) (datalogUser & 0xFFFF), (int) (datalogUser >>> 16 & 0xFFFF)};
        System.arraycopy(header, 0, dataset, 0, 8);
        System.arraycopy(data, 0, dataset, 8, data.length);
        profile.datasets.put(profile.count, dataset);
        profile.datasets.headMap(profile.count - 255).clear();
    }

    /** The module's clock: seconds since it was powered. */
    private int seconds() {
        return (int) ((System.currentTimeMillis() - powerOn) / 1000);
    }
}
