/*
 * Identifies a PLUX device type from its name through Companion.getByName, which tries rules in a
 * fixed order: substring checks paired with a trailing hex-pair test, case-sensitive prefixes, a
 * BLE pattern decoded from digit positions, then a search for any constant's name. The first
 * matching rule decides, so reordering the checks changes results; null means none matched.
 */
package info.telvavo.api.enums;

import kotlin.text.StringsKt;
import text.TextSearch;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum PLUXDevices {
    BIOPLUX, BIOSIGNALSPLUX, BITALINO, BITALINO2, MUSCLEBAN, GESTUREPLUX,
    OPENBANPLUX, OPENBANPLUX2, FNIRS, BIOSIGNALSPLUXPRO, SCOLIOSISPLUX,
    CARDIOBAN, RESPIBAN, HSAT, ACTEGY, MUSCLEBANBLE, CARDIOBANBLE, RESPIBANBLE;

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion(){

        }

        private PLUXDevices getBLEDevice(String str) {
            // BLE names must be exactly ten characters; characters 4–5 hold the sensor type and
            // 6–7 the device type, e.g. "ABCD201800" gives 20 and 18, so MUSCLEBANBLE.
            if (str.length() != 10) return PLUXDevices.BIOSIGNALSPLUX;

            try {
                String sensor_type = str.substring(4, 6);
                String type = str.substring(6, 8);
                int t = Integer.parseInt(sensor_type);
                // Wrong length, non-numeric digits or a sensor type other than 20 fall back to
                // BIOSIGNALSPLUX, but sensor 20 with an unknown device type returns null.
                if (t != 20) return PLUXDevices.BIOSIGNALSPLUX;

                switch (Integer.parseInt(type)) {
                    case 17: return PLUXDevices.CARDIOBANBLE;
                    case 18: return PLUXDevices.MUSCLEBANBLE;
                    case 19: return PLUXDevices.RESPIBANBLE;
                    default: return null;
                }

            } catch (NumberFormatException e) {
                return PLUXDevices.BIOSIGNALSPLUX;
            }

        }


        private boolean isActegy(String name) {
            Locale locale = Locale.getDefault();
            String lowerCase = name.toLowerCase(locale);

            // The lower-cased name is searched for "actegy", but the trailing hex-pair check runs
            // on the name as given.
            if (!TextSearch.contains(lowerCase, "actegy")) return false;

            return validateName(name);
        }

        // BLE device names start with four upper-case letters
        private boolean isBLEPLUXDevice(String deviceName) {
            if (deviceName.length() < 4) return false;

            String firstFour = deviceName.substring(0, 4);
            for (int i = 0; i < 4; i++) {
                char t = firstFour.charAt(i);
                if (Character.isUpperCase(t)) {
                    continue;
                } else {
                    return false;
                }
            }
            return true;
        }

        private boolean isBiosignalspluxHybrid8(String name) {
            if (!TextSearch.contains(name, "biosignalsplux")) return false;
            return validateName(name);
        }

        private boolean isOpenBANV2(String name) {
            if (!TextSearch.contains(name, "OpenBANPlux")) return false;
            return validateName(name);
        }

        // name must end with two hex byte pairs separated by a colon
        private boolean validateName(String name) {
            // The leading .* with find and the $ anchor accept any name ending in two hex pairs
            // around a colon, such as "device-A1:2F", with letters in either case.
            String regex_deviceName = ".*[a-fA-F0-9][a-fA-F0-9]:[a-fA-F0-9][a-fA-F0-9]$";
            Pattern regex = Pattern.compile(regex_deviceName);
            Matcher matcher = regex.matcher(name);
            boolean result = matcher.find();
            return result;
        }

        public final PLUXDevices getByName(String str) {
            if (isOpenBANV2(str)) return PLUXDevices.OPENBANPLUX2;
            if (isBiosignalspluxHybrid8(str)) return PLUXDevices.BIOSIGNALSPLUXPRO;
            if (isActegy(str)) return PLUXDevices.ACTEGY;



            // startsWith with ignoreCase false is case-sensitive, so "BIT…" gives BITALINO2 and
            // "bit…" gives BITALINO; this runs before the BLE test, which would otherwise claim
            // names starting with four capitals such as "BITA".
            if (StringsKt.startsWith(str, "BIT", false))
                return PLUXDevices.BITALINO2;

            if (StringsKt.startsWith(str, "bit", false))
                return PLUXDevices.BITALINO;

            if (StringsKt.startsWith(str, "scoliosis", false))
                return PLUXDevices.SCOLIOSISPLUX;

            if (isBLEPLUXDevice(str))
                return getBLEDevice(str);

            // Returns the first constant, in declaration order, whose lower-cased name
            // TextSearch.contains finds in the lower-cased input, so when several could match the
            // earlier-declared one wins.
            for (PLUXDevices pdev : PLUXDevices.values()) {
                Locale locale = Locale.getDefault();
                String calibrateStreamStr = str.toLowerCase(locale);

                locale = Locale.getDefault();
                String deviceName = pdev.name().toLowerCase(locale);

                if (TextSearch.contains(calibrateStreamStr, deviceName))
                    return pdev;
            }

            return null;
        }

    }

    public static final PLUXDevices getByName(String str) {
        return Companion.getByName(str);
    }
}
