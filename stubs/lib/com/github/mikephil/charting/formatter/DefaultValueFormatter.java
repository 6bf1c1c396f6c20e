/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served here): only the members the
 * stricker charts (MainWidget, MyLineChart, MyHBarChart, MyHBarChartRenderer) use. Own code, not the library. */
package com.github.mikephil.charting.formatter;

import java.util.Locale;

/** Formats a value with a fixed number of decimals. */
public class DefaultValueFormatter extends ValueFormatter {
    protected final int mDecimalDigits;

    public DefaultValueFormatter(int digits) { mDecimalDigits = digits; }

    @Override
    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%." + mDecimalDigits + "f", value);
    }

    public int getDecimalDigits() { return mDecimalDigits; }
}
