/*
 * Maps an input channel code to instrument display data: color stops, a title string resource, a
 * unit string resource and the useColorForBoth flag. Each mapping is a switch with a fallback for
 * codes it does not list.
 */
package com.ixvero.powercontrol.model.settings;

import com.ixvero.pedalbox.R;
import com.ixvero.powercontrol.utils.view.InstrumentProgress;

public class InputChannelDefinitions {

	/**
	 * RPM gets three stops (yellow at 367, green at 0, red at 583, in that order). Every other
	 * channel gets red at 950 and black at 0.
	 */
	public static InstrumentProgress.ColorStop[] colorRanges(@InputChannel int type) {
		switch (type) {
			case InputChannel.RPM:
				return new InstrumentProgress.ColorStop[]{
					new InstrumentProgress.ColorStop(R.color.instrumentYellow, 367),
					new InstrumentProgress.ColorStop(R.color.instrumentGreen, 0),
					new InstrumentProgress.ColorStop(R.color.instrumentRed, 583)
				};
			default:
				return new InstrumentProgress.ColorStop[]{
					new InstrumentProgress.ColorStop(R.color.instrumentRed, 950),
					new InstrumentProgress.ColorStop(R.color.fontBlack, 0)
				};
		}
	}

	public static int translation(@InputChannel int channel) {
		switch (channel) {
			case InputChannel.COMMON_RAIL:
				return R.string.instruments_title_common_rail;
			case InputChannel.TURBO_PRESSURE:
				return R.string.instruments_title_turbo;
			case InputChannel.INTAKE_PRESSURE:
				return R.string.instruments_title_pressure;
			case InputChannel.RPM:
				return R.string.instruments_title_rpm;
			// Codes 100 through 104 have no named constant here, and all of them map to the
			// injection title.
			case 100:
			case 101:
			case 102:
			case 103:
			case 104:
				return R.string.instruments_title_injection;
			default:
				return R.string.instruments_title_undefined;
		}
	}

	public static int unit(@InputChannel int channel) {
		switch (channel) {
			case InputChannel.RPM:
				return R.string.unit_rpm;
			case 100:
			case 101:
			case 102:
			case 103:
			case 104:
				return R.string.unit_injection;
			default:
				// Every code not listed above, including the pressure channels, gets the bar unit.
				return R.string.unit_bar;
		}
	}

	/**
	 * True only for RPM.
	 */
	public static boolean useColorForBoth(@InputChannel int type) {
		switch (type) {
			case InputChannel.RPM:
				return true;
			default:
				return false;
		}
	}
}
