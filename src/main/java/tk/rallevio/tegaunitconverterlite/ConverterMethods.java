/*
 * Converts amounts between units of one category using two parallel lookup tables and ratio
 * arithmetic. A row in the name table and the same row in the factor table describe one category,
 * and unit k (counted after the category name) matches factor column k. Callers list categories
 * with getFirstValues, fetch a row and strip its name with removeFirst, then pass two factors from
 * getValueBase to getConvert. Temperature needs offsets, so it goes through getTempConvert, which
 * works from unit positions alone.
 */
package tk.rallevio.tegaunitconverterlite;

public class ConverterMethods {

    /**
     * Element 0 of each row is the category name and the rest are unit names; after the name is
     * dropped, unit k matches valueBase[row][k], so rows and units must be added or reordered in
     * both tables together, and the temperature order Celsius, Fahrenheit, Kelvin must match
     * getTempConvert.
     */
    String[][] values = {{"Angle", "Degree", "Gradian", "Radian"},
            {"Area", "Acres", "Hectares", "Square Centimeter", "Square feet",
                    "Square Kilometer", "Square meters", "Square miles", "Square millimeter", "Square Yard", "Square Inch"},
            {"Energy", "British Thermal Unit", "Calorie", "ElectronVolts", "Foot-Pound",
                    "Joule", "Kilo-Calorie", "Kilojoule"},
            {"Length", "Angstrom", "Centimeters", "Chain", "Fathom",
                    "Feet", "Hand", "Inch", "Kilometers", "Link", "Meter", "Microns", "Mile", "Millimeter",
                    "Nanometers", "Nautical Miles", "PICA", "Rods", "Span", "Yard"},
            {"Power", "BTU/minute", "Foot-Pound/minute", "Horsepower", "Kilowatt", "Watt"},
            {"Pressure", "Atmosphere", "Bar", "Kilo Pascal", "Millimeters of Mercury", "Pascal",
                    "Pound per square inch (PSI)"},
            {"Temperature", "Degree Celsius", "Degree Fahrenheit", "Kelvin"},
            {"Time", "Day", "Hour", "Microsecond", "Millisecond", "Minute", "Second", "Week"},
            {"Velocity", "Centimeter per second", "Feet per second",
                    "Kilometer per hour", "Knots", "Mach(at std. atm.)", "Meter per second", "Miles per hour"},
            {"Volume", "Cubic centimeter", "Cubic feet", "Cubic inch", "Cubic meter", "Cubic yard", "Fluid ounce (UK)",
                    "Fluid ounce (US)", "Gallon (UK)","Gallon (US)", "Liter", "Pint (UK)", "Pint (US)", "Quart (UK)",
                    "Quart (US)"},
            {"Mass", "Carat", "Centigram", "Decigram", "Deckagram", "Gram", "Hecktogram", "Kilogram",
                    "Long ton", "Milligram", "Ounce", "Pound", "Short ton", "Stone", "Tonne"}};


    // Amount of each unit that equals one common reference quantity of its category
    double[][] valueBase = {{57.29577951308233, 63.66197723675814, 1},//Angle
            {1, 0.4046856422400, 40468564.22400, 43560, 0.0040468564224, 4046.856422400,
                    0.001562500000, 4046856422.400, 4840, 6272640},//Area
            {1, 251.9957963122194, 6.585142025517001E21, 778.16937096787472923237405534922, 1055.0559999999999952064,
                    0.25199579631221943492838393251308, 1.0550559999999999952064},//Energy
            {1E08, 1, 0.0004970969537898672, 0.0054680664916885, 0.0328083989501312,
                    0.0984251968503937, 0.3937007874015748, 1e-05, 0.0497096953789867,
                    0.01, 10000, 6.21371192237334e-06, 10, 1E07, 5.399568034557235e-06,
                    2.371063015836614, 0.0019883878151595, 0.0437445319335083,
                    0.0109361329833771},//Length
            {1, 778.1693709678747, 0.0235808900293295, 0.0175842666666667,
                    17.58426666666667},//Power
            {1, 1.01325, 101.325, 760.1275318829707039447004315167, 101325, 14.695949400392210884736144303854},//Pressure
            {1, 1, 1},//Temperature
            {7, 168, 6.048E11, 604800000, 10080, 604800, 1},//Time
            {34029.3300000000000000000000000000000, 1116.447834645669, 1225.055880000000000000000000000, 661.47725701943844492440604751619, 1,
                    340.29330000000000000000000000000, 761.21443271295631956323416712812},//Velocity
            {1000000, 35.314666721488585539071289767866, 61023.744094732283946968048940095, 1, 1.3079506193143921052631578947368,
                    35195.079727854048904236357046429, 33814.022701843003412969283276451, 219.96924829908778067597507908345,
                    264.17205235814842364827267613698, 1000, 1759.7539863927025262744916689558, 2113.3764188651947298905458053172,
                    879.87699319635126313724583447789, 1056.6882094325973649452729026586},//Volume
            {5000000, 100000000, 10000000, 100000, 1000000, 10000, 1000, 0.98420652761106058834738028307113232957937147513404,
                    1000000000, 35273.9619495804144994794280037493385450752546579669936061906796343631415654879333749262880744115520,
                    2204.622621848775393023473084366481587815010680335152352938791077395277134092080208288304652009579467346157202174067944879867791,
                    1.1023111309243877696511736542183207939075075340167576176469395538697638567046040104144152326004789733673078601087033972439933895,
                    157.473044417769733754103859996370367046699789326424208798935678452544200970125376363480289803087176449385337115851783325535549534,
                    1}};//Mass

    /**
     * Collects element 0 of every row, so position i in the result is the row index used by
     * getIndexArrays and getValueBase; each name is also echoed to standard output.
     */
    String[] getFirstValues() {
        String[] firstValues = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            firstValues[i] = values[i][0];
            System.out.println(values[i][0]);
        }
        return firstValues;
    }

    /**
     * Returns the stored row itself, name included; an index outside 0..10 throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] getIndexArrays(int i) {
        return this.values[i];
    }

    String[] removeFirst(String[] str) {
        // An empty array gives length -1 here and throws NegativeArraySizeException; a one-element
        // array yields an empty result.
        String[] ret = new String[str.length - 1];
        for (int i = 1; i < str.length; i++) {
            ret[i - 1] = str[i];
        }
        return ret;
    }

    /**
     * j counts units after the name is removed, so it is a unit position, not an index into
     * values.
     */
    double getValueBase(int i, int j) {
        return this.valueBase[i][j];
    }

    /**
     * Factors are amounts per common reference, so toBase / fromBase is how many target units make
     * one source unit; the ratio is cleaned of rounding noise by inspecting its decimal text, then
     * multiplied by value.
     */
    double getConvert(double fromBase, double toBase, double value) {
        // Example in Length, whose reference is one centimeter: Meter 0.01 to Centimeters 1 gives
        // 1 / 0.01 = 100.0, so 3 meters become 300.0.
        double result = toBase / fromBase;
        String sresult = String.valueOf(result);

        // Round ratios that only differ from a whole number by floating point noise
        if (sresult.contains("E")) {
            // Scientific form is split into mantissa and exponent; for "1.0000000000000002E-5" the
            // mantissa rounds to 1, is rebuilt as "1.0E-5" and parsed back to 1.0E-5.
            int x = sresult.indexOf("E");
            String s1 = sresult.substring(0, x);
            String s2 = sresult.substring(x, sresult.length());
            if (s1.contains(".999999") || s1.contains(".000000")) {
                double j = Math.round(Double.parseDouble(s1));
                s1 = String.valueOf(j);
                s1 = s1.concat(s2);
            } else {
                s1 = sresult;
            }
            result = Double.parseDouble(s1);
        } else if (sresult.contains(".999999") || sresult.contains(".000000")) {
            // Only ratios above 0.9999 are rounded in plain form, so "0.9999999999999999" becomes
            // 1 and "2.0000000000000004" becomes 2; any such ratio whose first six decimals are
            // all nines or all zeros is rounded, so 12.9999995 also becomes 13.
            if (result > 0.9999) {
                result = Math.round(result);
            } else {
                result = Double.parseDouble(sresult);
            }
        } else {
            result = Double.parseDouble(sresult);
        }
        // Only the ratio is rounded, never the product: 2.5 times a ratio of 1 stays 2.5.
        return result * value;
    }

    /**
     * Every possible result for value is computed up front in a 3x3 table and one cell is picked;
     * from and to are unit positions in Celsius, Fahrenheit, Kelvin order.
     */
    double getTempConvert(int from, int to, double value) {
        // Row is the source unit and column the target; from 1 to 0 with 212 gives (212 - 32) * 5
        // / 9 = 100.0, and the diagonal returns value unchanged.
        double[][] tempBase = {
                {value, (value * 1.8) + 32, value + 273.15},
                {(value - 32) * 5 / 9, value, ((value - 32) * 5 / 9) + 273.15},
                {value - 273.15, ((value - 273.15) * 1.8) + 32, value}
        };

        // Positions outside 0..2 throw ArrayIndexOutOfBoundsException.
        return tempBase[from][to];
    }
}
