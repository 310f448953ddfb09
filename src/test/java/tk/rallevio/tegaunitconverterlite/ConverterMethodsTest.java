/*
 * Pins down ConverterMethods with exact expectations: factors whose raw result lies just off a
 * round value are expected rounded, temperature converts among three scales, and the unit tables
 * line up. One shared instance serves every test, with no Android runtime needed.
 */
package tk.rallevio.tegaunitconverterlite;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules the conversions rest on: the factor's rounding, the temperature formulas, the tables. */
public class ConverterMethodsTest {

    private final ConverterMethods methods = new ConverterMethods();

    /**
     * Converting an amount of 1 yields the factor itself; category and units index the base table,
     * so (3, 9, 4) asks for Meter to Feet.
     */
    private double factor(int category, int from, int to) {
        return methods.getConvert(methods.getValueBase(category, from), methods.getValueBase(category, to), 1);
    }

    @Test
    public void plainFactorsNearAWholeNumberAreRounded() {
        assertEquals(12.0, factor(3, 4, 6), 0); // Feet to Inch, 12.000000000000014 unrounded
        assertEquals(100000.0, factor(3, 7, 1), 0); // Kilometers to Centimeters, 99999.99999999999
    }

    @Test
    public void scientificFactorsHaveTheirMantissaRounded() {
        assertEquals(1.0E12, factor(3, 7, 13), 0); // Kilometers to Nanometers, 9.999999999999999E11
        assertEquals(1.0E-6, factor(3, 12, 7), 0); // Millimeter to Kilometers, 1.0000000000000002E-6
    }

    @Test
    public void otherFactorsStayAsTheyAre() {
        assertEquals(3.28083989501312, factor(3, 9, 4), 0); // Meter to Feet
        assertEquals(6.21371192237334E-14, factor(3, 0, 11), 0); // Angstrom to Mile
    }

    @Test
    public void temperatureConvertsAcrossTheThreeScales() {
        assertEquals(212.0, methods.getTempConvert(0, 1, 100), 1e-9);
        assertEquals(273.15, methods.getTempConvert(0, 2, 0), 1e-9);
        assertEquals(100.0, methods.getTempConvert(1, 0, 212), 1e-9);
        assertEquals(273.15, methods.getTempConvert(1, 2, 32), 1e-9);
        assertEquals(-273.15, methods.getTempConvert(2, 0, 0), 1e-9);
        assertEquals(32.0, methods.getTempConvert(2, 1, 273.15), 1e-9);
        // Converting within one scale is expected to hand back the input exactly, hence a
        // tolerance of 0.
        assertEquals(-40.0, methods.getTempConvert(1, 1, -40), 0);
    }

    @Test
    public void everyCategoryHasOneBasePerUnit() {
        assertEquals(methods.values.length, methods.valueBase.length);
        for (int i = 0; i < methods.values.length; i++) {
            // Each values row must hold exactly one entry more than its base row; that row's first
            // entry is passed as the failure message, so a mismatch names the row.
            assertEquals(methods.values[i][0], methods.values[i].length, methods.valueBase[i].length + 1);
        }
    }
}
