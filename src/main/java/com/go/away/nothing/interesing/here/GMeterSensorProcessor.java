/*
 * Turns accelerometer samples into a three-axis acceleration reading relative to the screen and
 * publishes it, with running extremes, on an RxJava stream. Each accelerometer event is pushed
 * into per-axis ring buffers and smoothed by a 45-tap FIR sum. The smoothed sample then updates a
 * gravity estimate that adapts fast while calibrating or rotating and slowly otherwise. The sample
 * minus gravity is projected onto two axes perpendicular to gravity, chosen by setOrientation, and
 * onto gravity itself. Gyroscope events only feed a rotation average that decides the update
 * speed, and applySettings picks the filter row and offsets.
 */
package com.go.away.nothing.interesing.here;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import com.ixvero.powercontrol.model.GMeterValue;
import com.ixvero.powercontrol.model.settings.GMeterSettings;

import java.io.Closeable;
import java.util.Date;

import rx.Observable;
import rx.subjects.PublishSubject;

public class GMeterSensorProcessor implements SensorEventListener, Closeable {
    /**
     * Wall-clock milliseconds of the most recent emitted reading; it is static, so every instance
     * writes the same value.
     */
    static long lastUpdateTime = 0;
    private SensorManager sensorManager;
    private PublishSubject<GMeterValue> valueSubject = PublishSubject.create();
    /**
     * Sensor axis indices and signs for the screen's horizontal and vertical directions;
     * setOrientation rewrites all four together.
     */
    int xIndex = 0;
    int yIndex = 1;
    float xSign = 1;
    float ySign = 1;
    /**
     * Last readings before offsets are added; getInvertedOffsets turns them into new offsets.
     */
    private double lastX = 0;
    private double lastY = 0;
    private double lastZ = 0;
    /**
     * Running extremes of the emitted X and Y, cleared by resetExtremes.
     */
    private double maxX = 0, minX = 0, maxY = 0, minY = 0;
    /**
     * Added to each emitted reading; set by setOffsets, applySettings or getInvertedOffsets.
     */
    private double offsetX = 0, offsetY = 0, offsetZ = 0;
    /**
     * Current gravity estimate in sensor axes. It starts at zero and is pulled toward each
     * filtered sample after that sample is scaled to length 9.81.
     */
    private float[] gravity = new float[]{0, 0, 0};
    private float[] accelValues = new float[]{0, 0, 0};
    private float[] sensorValues = new float[]{0, 0, 0};
    /**
     * Exponential average of the summed gyroscope rates; a magnitude above 1 forces fast gravity
     * updates.
     */
    private float gyroAverage = 0;
    /**
     * A nonzero value means fast gravity updates. The counter rises by one per sample and drops to
     * 0 on reaching 250, so starting at 1 gives 249 fast updates after the sensors start.
     */
    private int calibrationCounter = 1;

    /**
     * Unregisters first so a repeated call does not register twice, then subscribes the
     * accelerometer at a period five times shorter than the gyroscope's. When SensorLookup reports
     * no sensors, the stream is failed with an IllegalStateException instead.
     */
    private void registerSensors() {
        sensorManager.unregisterListener(this);
        if (SensorLookup.INSTANCE.hasSensors(sensorManager)) {
            Sensor[] mSensors = SensorLookup.INSTANCE.getSensors(sensorManager);
            // Each sensor is taken from the array at the position SensorLookup gives for its type.
            Sensor accelerometerSensor = mSensors[SensorLookup.INSTANCE.indexOf(Sensor.TYPE_ACCELEROMETER)];
            Sensor gyroSensor = mSensors[SensorLookup.INSTANCE.indexOf(Sensor.TYPE_GYROSCOPE)];
            // Sampling periods in microseconds
            sensorManager.registerListener(this, accelerometerSensor, 20000);
            sensorManager.registerListener(this, gyroSensor, 100000);
        } else {
            valueSubject.onError(new IllegalStateException("Sensors aren't available"));
        }
    }

    /**
     * Sensors are registered at once, so events can arrive before setOrientation or applySettings
     * is called.
     */
    GMeterSensorProcessor(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
        registerSensors();
    }

    /**
     * Makes the current reading the new zero: the offsets become the negated last values. With
     * lastX = 0.3 the offset is -0.3, so the next equal reading emits 0. The returned floats are
     * the new offsets.
     */
    public float[] getInvertedOffsets() {
        offsetX = -lastX;
        offsetY = -lastY;
        offsetZ = -lastZ;
        return new float[]{(float) offsetX, (float) offsetY, (float) offsetZ};
    }

    /**
     * Sets the counter 5 below 250, which gives five fast gravity updates (counter 245 to 249)
     * before slow tracking resumes. Rotation resets it to 1 and lengthens the fast phase.
     */
    public void startCalibration() {
        calibrationCounter = 245;
    }

    public void setOffsets(float x, float y, float z) {
        offsetX = x;
        offsetY = y;
        offsetZ = z;
    }

    /**
     * Ring length per filter row. Each length matches its coefficient row's 45 entries, and the
     * push and filter methods wrap at it.
     */
    private int[] sampleCounts = new int[]{45, 45, 45};

    /**
     * One tap table per row, selected by axis. All three rows hold the same 45 symmetric values,
     * with the largest weight in the middle.
     */
    double[][] coefficients = new double[][]{
            {-0.006573847590468278, -0.004352560952239204, -0.005303300501476769, -0.005958929247325344,
                    -0.006131945269441365, -0.00562325213195703, -0.004235812029647296, -0.0017949011874534673,
                    0.0018284013821313228, 0.00671086194862395, 0.012873300548032564, 0.02025742256490998,
                    0.028711846045985635, 0.0380155196689121, 0.04788399225187623, 0.05794570793365081,
                    0.06782143448398137, 0.07709139172086667, 0.08534804729866118, 0.09221587843528213,
                    0.09737466260865774, 0.10057334168188455, 0.10165655935642945, 0.10057334168188455,
                    0.09737466260865774, 0.09221587843528213, 0.08534804729866118, 0.07709139172086667,
                    0.06782143448398137, 0.05794570793365081, 0.04788399225187623, 0.0380155196689121,
                    0.028711846045985635, 0.02025742256490998, 0.012873300548032564, 0.00671086194862395,
                    0.0018284013821313228, -0.0017949011874534673, -0.004235812029647296, -0.00562325213195703,
                    -0.006131945269441365, -0.005958929247325344, -0.005303300501476769, -0.004352560952239204,
                    -0.006573847590468278
            },
            {-0.006573847590468278, -0.004352560952239204, -0.005303300501476769, -0.005958929247325344,
                    -0.006131945269441365, -0.00562325213195703, -0.004235812029647296, -0.0017949011874534673,
                    0.0018284013821313228, 0.00671086194862395, 0.012873300548032564, 0.02025742256490998,
                    0.028711846045985635, 0.0380155196689121, 0.04788399225187623, 0.05794570793365081,
                    0.06782143448398137, 0.07709139172086667, 0.08534804729866118, 0.09221587843528213,
                    0.09737466260865774, 0.10057334168188455, 0.10165655935642945, 0.10057334168188455,
                    0.09737466260865774, 0.09221587843528213, 0.08534804729866118, 0.07709139172086667,
                    0.06782143448398137, 0.05794570793365081, 0.04788399225187623, 0.0380155196689121,
                    0.028711846045985635, 0.02025742256490998, 0.012873300548032564, 0.00671086194862395,
                    0.0018284013821313228, -0.0017949011874534673, -0.004235812029647296, -0.00562325213195703,
                    -0.006131945269441365, -0.005958929247325344, -0.005303300501476769, -0.004352560952239204,
                    -0.006573847590468278
            },
            {-0.006573847590468278, -0.004352560952239204, -0.005303300501476769, -0.005958929247325344,
                    -0.006131945269441365, -0.00562325213195703, -0.004235812029647296, -0.0017949011874534673,
                    0.0018284013821313228, 0.00671086194862395, 0.012873300548032564, 0.02025742256490998,
                    0.028711846045985635, 0.0380155196689121, 0.04788399225187623, 0.05794570793365081,
                    0.06782143448398137, 0.07709139172086667, 0.08534804729866118, 0.09221587843528213,
                    0.09737466260865774, 0.10057334168188455, 0.10165655935642945, 0.10057334168188455,
                    0.09737466260865774, 0.09221587843528213, 0.08534804729866118, 0.07709139172086667,
                    0.06782143448398137, 0.05794570793365081, 0.04788399225187623, 0.0380155196689121,
                    0.028711846045985635, 0.02025742256490998, 0.012873300548032564, 0.00671086194862395,
                    0.0018284013821313228, -0.0017949011874534673, -0.004235812029647296, -0.00562325213195703,
                    -0.006131945269441365, -0.005958929247325344, -0.005303300501476769, -0.004352560952239204,
                    -0.006573847590468278
            }
    };
    private double[][] unitBuffer = new double[3][sampleCounts[0]];
    private double[][] gravityBuffer = new double[3][sampleCounts[0]];
    private double[][] magnitudeBuffer = new double[3][sampleCounts[0]];

    /**
     * Selects the buffer row, ring length and coefficient row used by every push and filter call.
     * applySettings sets it from filterSensitivity, and it must stay 0, 1 or 2 because every array
     * here has three rows.
     */
    private int axis = 1;

    /**
     * Per-row ring buffers of raw X samples. They start zero-filled, so the first outputs after
     * start, or after a row change, still include those zeros.
     */
    private double[][] xHistory = new double[3][sampleCounts[0]];
    private int[] xWritePos = new int[]{0, 0, 0};

    /**
     * Stores the sample at the write position and advances it, wrapping to 0 at the ring length;
     * with 45 slots the 46th sample overwrites the first.
     */
    public void pushX(double x) {
        xHistory[axis][xWritePos[axis]++] = x;
        if (xWritePos[axis] == sampleCounts[axis]) xWritePos[axis] = 0;
    }

    private int[] xStart = new int[]{0, 0, 0};

    /**
     * Same ring scheme as pushX, applied to the Y buffers of the current row.
     */
    public void pushY(double y) {
        yHistory[axis][yWritePos[axis]++] = y;
        if (yWritePos[axis] == sampleCounts[axis]) yWritePos[axis] = 0;
    }

    private double[][] yHistory = new double[3][sampleCounts[0]];
    private int[] yWritePos = new int[]{0, 0, 0};
    private int[] yStart = new int[]{0, 0, 0};

    /**
     * Same ring scheme as pushX, applied to the Z buffers of the current row.
     */
    public void pushZ(double z) {
        zHistory[axis][zWritePos[axis]++] = z;
        if (zWritePos[axis] == sampleCounts[axis]) zWritePos[axis] = 0;
    }

    private double[][] zHistory = new double[3][sampleCounts[0]];
    private int[] zWritePos = new int[]{0, 0, 0};
    private int[] zStart = new int[]{0, 0, 0};

    // FIR filter over the ring buffer, walking back from the newest sample
    public double filteredX() {
        int currentPos = xWritePos[axis];
        double sum = 0;
        for (int i = 0; i < sampleCounts[axis]; i++) {
            // Stepping back before reading makes the first tap hit the newest sample, and
            // coefficient i multiplies the sample i steps older. From write position 0 it wraps to
            // index 44, which holds the newest sample after a wrap.
            if (currentPos != 0) currentPos--;
            else currentPos = sampleCounts[axis] - 1;
            sum += xHistory[axis][currentPos] * coefficients[axis][i];
        }
        return sum;
    }

    /**
     * Same backward walk as filteredX, over the Y buffers.
     */
    public double filteredY() {
        int currentPos = yWritePos[axis];
        double sum = 0;
        for (int i = 0; i < sampleCounts[axis]; i++) {
            if (currentPos != 0) currentPos--;
            else currentPos = sampleCounts[axis] - 1;
            sum += yHistory[axis][currentPos] * coefficients[axis][i];
        }
        return sum;
    }

    /**
     * Same backward walk as filteredX, over the Z buffers.
     */
    public double filteredZ() {
        int currentPos = zWritePos[axis];
        double sum = 0;
        for (int i = 0; i < sampleCounts[axis]; i++) {
            if (currentPos != 0) currentPos--;
            else currentPos = sampleCounts[axis] - 1;
            sum += zHistory[axis][currentPos] * coefficients[axis][i];
        }
        return sum;
    }

    /**
     * Returns the subject itself, so a subscriber sees only readings emitted after it subscribes.
     */
    public Observable<GMeterValue> getValueStream() {
        return valueSubject;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Stops sensor callbacks before completing the stream, then drops the subject, so close must
     * be the last call on this object.
     */
    @Override
    public void close() {
        sensorManager.unregisterListener(this);
        valueSubject.onCompleted();
        valueSubject = null;
    }

    /**
     * Only accelerometer events produce output. Gyroscope events update gyroAverage and return,
     * and other sensor types are ignored.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The raw values are pushed before the filtered values overwrite sensorValues, so each
            // filter sum includes the current sample.
            sensorValues = event.values;
            pushX(sensorValues[0]);
            pushY(sensorValues[1]);
            pushZ(sensorValues[2]);
            sensorValues[0] = (float) filteredX();
            sensorValues[1] = (float) filteredY();
            sensorValues[2] = (float) filteredZ();
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            // Weights the new summed rate at 0.2. A steady sum of 2 moves the average from 0 to
            // 0.4, 0.72, 0.976 and 1.18, crossing the threshold of 1 on the fourth event.
            gyroAverage = 0.8f * gyroAverage + 0.2f * (event.values[0] + event.values[1] + event.values[2]);
            return;
        } else {
            return;
        }

        // Gravity is re-estimated quickly while calibrating or rotating, slowly otherwise
        if (Math.abs(gyroAverage) > 1.f) calibrationCounter = 1;
        // In fast mode each sample is first scaled to length 9.81 by mag, then averaged half and
        // half with the old estimate. Starting from zero, a steady sample reaches 50%, 75% and
        // 87.5% of its scaled value after one, two and three updates.
        if (calibrationCounter != 0) {
            float mag = 9.81f / (float) Math.sqrt(
                    sensorValues[0] * sensorValues[0] +
                            sensorValues[1] * sensorValues[1] +
                            sensorValues[2] * sensorValues[2]
            );
            gravity[0] = gravity[0] * 0.5f + mag * sensorValues[0] * 0.5f;
            gravity[1] = gravity[1] * 0.5f + mag * sensorValues[1] * 0.5f;
            gravity[2] = gravity[2] * 0.5f + mag * sensorValues[2] * 0.5f;
            calibrationCounter++;
            // Extremes are cleared on every fast update, so they stay 0 while calibrating or
            // rotating.
            resetExtremes();
            // Reaching 250 ends fast mode, and the next sample takes the slow branch.
            if (calibrationCounter == 250) calibrationCounter = 0;
        } else {
            // Slow mode moves the estimate 0.0001 of the way toward the scaled sample per event;
            // after 10000 events about 37% of a step change still remains.
            float mag = 9.81f / (float) Math.sqrt(
                    sensorValues[0] * sensorValues[0] +
                            sensorValues[1] * sensorValues[1] +
                            sensorValues[2] * sensorValues[2]
            );
            gravity[0] = gravity[0] * 0.9999f + sensorValues[0] * (mag * 0.0001f);
            gravity[1] = gravity[1] * 0.9999f + sensorValues[1] * (mag * 0.0001f);
            gravity[2] = gravity[2] * 0.9999f + sensorValues[2] * (mag * 0.0001f);
            // Writing 0 keeps slow mode until rotation or startCalibration raises the counter
            // again.
            calibrationCounter = 0;
        }
        if (gravity != null) {
            lastUpdateTime = new Date().getTime();
            float[] accHoriz = new float[4];
            float[] gVector = new float[4];
            // Subtracting gravity leaves the motion part. X and Y are read through the orientation
            // mapping, while Z always uses sensor axis 2.
            gVector[0] = sensorValues[xIndex] - gravity[xIndex];
            gVector[1] = sensorValues[yIndex] - gravity[yIndex];
            gVector[2] = sensorValues[2] - gravity[2];

            // Remove the gravity component from the reference axes and normalize them
            float[] orthoBrakingHVector = new float[]{0, ySign * 1, -1};
            // Subtracting the projection of (0, ySign, -1) on gravity leaves a vector
            // perpendicular to gravity, which is then scaled to unit length. For example, with
            // gravity (0, 0, 9.81) and ySign 1, the dot term is -1/9.81 and the vector becomes (0,
            // 1, 0).
            float orthoBrakingDot = (0 * gravity[xIndex] + ySign * 1 * gravity[yIndex] + -1 * gravity[2]) /
                    (gravity[xIndex] * gravity[xIndex] + gravity[yIndex] * gravity[yIndex] + gravity[2] * gravity[2]);
            orthoBrakingHVector[0] -= orthoBrakingDot * gravity[xIndex];
            orthoBrakingHVector[1] -= orthoBrakingDot * gravity[yIndex];
            orthoBrakingHVector[2] -= orthoBrakingDot * gravity[2];
            float orthoInverseLength = 1f / (float) Math.sqrt(
                    orthoBrakingHVector[0] * orthoBrakingHVector[0] +
                            orthoBrakingHVector[1] * orthoBrakingHVector[1] +
                            orthoBrakingHVector[2] * orthoBrakingHVector[2]
            );
            orthoBrakingHVector[0] *= orthoInverseLength;
            orthoBrakingHVector[1] *= orthoInverseLength;
            orthoBrakingHVector[2] *= orthoInverseLength;

            // The same step applied to (1, 0, 0) gives the unit horizontal axis for accHoriz[0];
            // with gravity (0, 0, 9.81) it stays (1, 0, 0).
            float[] directionBrakingHVector = new float[]{1, 0, 0};
            float directionBrakingDot = (1 * gravity[xIndex] + 0 * gravity[yIndex] + 0 * gravity[2]) /
                    (gravity[xIndex] * gravity[xIndex] + gravity[yIndex] * gravity[yIndex] + gravity[2] * gravity[2]);
            directionBrakingHVector[0] -= directionBrakingDot * gravity[xIndex];
            directionBrakingHVector[1] -= directionBrakingDot * gravity[yIndex];
            directionBrakingHVector[2] -= directionBrakingDot * gravity[2];
            float directionBrakingHVectorInverseLength = 1f / (float) Math.sqrt(
                    directionBrakingHVector[0] * directionBrakingHVector[0] +
                            directionBrakingHVector[1] * directionBrakingHVector[1] +
                            directionBrakingHVector[2] * directionBrakingHVector[2]
            );
            directionBrakingHVector[0] *= directionBrakingHVectorInverseLength;
            directionBrakingHVector[1] *= directionBrakingHVectorInverseLength;
            directionBrakingHVector[2] *= directionBrakingHVectorInverseLength;

            // Projects the motion vector onto each reference axis. The divisor is the squared
            // length, which is 1 after normalizing. accHoriz[0] is also flipped by xSign, while
            // the Y reference already carries ySign.
            accHoriz[1] = (gVector[0] * orthoBrakingHVector[0] + gVector[1] * orthoBrakingHVector[1] + gVector[2] * orthoBrakingHVector[2]) /
                    (orthoBrakingHVector[0] * orthoBrakingHVector[0] + orthoBrakingHVector[1] * orthoBrakingHVector[1] + orthoBrakingHVector[2] * orthoBrakingHVector[2]);
            accHoriz[0] = xSign * ((gVector[0] * directionBrakingHVector[0] + gVector[1] * directionBrakingHVector[1] + gVector[2] * directionBrakingHVector[2]) /
                    (directionBrakingHVector[0] * directionBrakingHVector[0] + directionBrakingHVector[1] * directionBrakingHVector[1] + directionBrakingHVector[2] * directionBrakingHVector[2]));
            float gravInverseLength = 1f / (float) Math.sqrt(
                    gravity[xIndex] * gravity[xIndex] +
                            gravity[yIndex] * gravity[yIndex] +
                            gravity[2] * gravity[2]
            );
            float[] g = new float[]{
                    gravity[xIndex] * gravInverseLength,
                    gravity[yIndex] * gravInverseLength,
                    gravInverseLength * gravity[2],
            };
            // Component along the gravity direction, positive when the motion points the same way
            // as the gravity estimate.
            accHoriz[2] = (gVector[0] * g[0] + gVector[1] * g[1] + gVector[2] * g[2]) / (g[0] * g[0] + g[1] * g[1] + g[2] * g[2]);

            // Extremes move only for readings of magnitude 1 or more. With maxX at 0, a reading of
            // 0.8 leaves it at 0, while 1.5 sets it to 1.5. They track values before offsets.
            if (accHoriz[0] >= 1) {
                if (accHoriz[0] > maxX) maxX = accHoriz[0];
            }

            if (accHoriz[0] <= -1) {
                if (accHoriz[0] < minX) minX = accHoriz[0];
            }
            if (accHoriz[1] >= 1) {
                if (accHoriz[1] > maxY) maxY = accHoriz[1];
            }

            if (accHoriz[1] <= -1) {
                if (accHoriz[1] < minY) minY = accHoriz[1];
            }

            // Stored before offsets are applied, so getInvertedOffsets works from these values.
            lastX = accHoriz[0];
            lastY = accHoriz[1];
            lastZ = accHoriz[2];
            // Offsets shift only the current X, Y and Z; the extremes are sent without them.
            valueSubject.onNext(new GMeterValue(
                    accHoriz[0] + offsetX, accHoriz[1] + offsetY, accHoriz[2] + offsetZ,
                    maxX, minX, maxY, minY
            ));
        }
    }

    /**
     * Clearing to 0 means each extreme waits for the next reading of magnitude 1 or more in its
     * direction.
     */
    public void resetExtremes() {
        maxX = 0;
        minX = 0;
        maxY = 0;
        minY = 0;
    }

    /**
     * Maps a Surface rotation constant to sensor axes and signs. For ROTATION_90, screen X reads
     * sensor axis 1 with sign -1 and screen Y reads sensor axis 0. Unknown values fall through the
     * default label to the ROTATION_0 mapping, and the method returns this for chaining.
     */
    public GMeterSensorProcessor setOrientation(int orientation) {
        switch (orientation) {
            default:
            case Surface.ROTATION_0:
                xIndex = 0;
                xSign = 1;
                yIndex = 1;
                ySign = 1;
                break;
            case Surface.ROTATION_90:
                xIndex = 1;
                xSign = -1;
                yIndex = 0;
                ySign = 1;
                break;
            case Surface.ROTATION_180:
                xIndex = 0;
                xSign = -1;
                yIndex = 1;
                ySign = -1;
                break;
            case Surface.ROTATION_270:
                xIndex = 1;
                xSign = 1;
                yIndex = 0;
                ySign = -1;
                break;
        }
        return this;
    }

    /**
     * Takes the first three calibration entries as offsets and the filter row from
     * filterSensitivity, which must be 0 to 2. Returns this for chaining.
     */
    public GMeterSensorProcessor applySettings(GMeterSettings settings) {
        offsetX = settings.calibration()[0];
        offsetY = settings.calibration()[1];
        offsetZ = settings.calibration()[2];
        axis = settings.filterSensitivity();

        return this;
    }
}
