package com.ixvero.powercontrol.model.settings;

public @interface InputChannel {

    int COMMON_RAIL = 1;
    int TURBO_PRESSURE = 2;
    int INTAKE_PRESSURE = 5;
    int RPM = 200;

    /**
     * The codes are not contiguous (1, 2, 5, 200), so iterate this array rather than a numeric
     * range.
     */
    Integer[] values = new Integer[]{COMMON_RAIL, TURBO_PRESSURE, INTAKE_PRESSURE, RPM};

    /** The injection channels, which share one enabled state (that of 102). */
    Integer[] injection = new Integer[]{100, 101, 102, 103, 104};
}
