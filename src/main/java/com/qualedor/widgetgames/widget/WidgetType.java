/*
 * Enumerates the six games, pairing each with a name string resource, the WidgetDatabase table
 * that stores its data, and two integer codes. Companion.fromValue looks a game up by value and
 * fromOld by oldValue, and the static fromOld delegates to the latter. Both lookups throw a
 * NoSuchFieldException for an unknown code even though it is checked and undeclared.
 */
package com.qualedor.widgetgames.widget;

import com.qualedor.widgetgames.R;

public enum WidgetType {

    /**
     * The first number is value and the second is oldValue; for example, MEMORY has value 4 and
     * oldValue 1. Values run 0 to 5 and oldValues 1 to 6.
     */
    MEMORY(4, 1, R.string.GameNameMemory, "MEMORYtable"),
    FIFTEEN(3, 2, R.string.GameNameFifteen, "FIFTEENtable"),
    HANOI(5, 3, R.string.GameNameHanoi, "HANOItable"),
    TIC_TAC_TOE(0, 4, R.string.GameNameTTT, "TTTtable"),
    RUSH(2, 5, R.string.GameNameRush, "RUSHtable"),
    BLACKJACK(1, 6, R.string.GameNameBlackJack, "BLACKJACKtable");

    private final int nameRes;
    private final int oldValue;
    private final int value;
    private final String databaseTable;

    WidgetType(int value, int oldValue, int nameRes, String databaseTable) {
        this.value = value;
        this.oldValue = oldValue;
        this.nameRes = nameRes;
        this.databaseTable = databaseTable;
    }


    /**
     * Names one of the tables created by WidgetDatabase.WidgetDatabaseHelper.
     */
    public String getDatabaseTable() {
        return databaseTable;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getOldValue() {
        return oldValue;
    }

    public int getValue() {
        return value;
    }


    /**
     * A single shared instance; fromValue is reachable only through it.
     */
    public static final Companion Companion = new Companion();

    public static WidgetType fromOld(int value) {
        return Companion.fromOld(value);
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Linear scan of values(); for example, 3 returns FIFTEEN, and any code outside 0 to 5
         * throws.
         */
        public WidgetType fromValue(int value) {
            WidgetType found = null;
            for (WidgetType type : WidgetType.values()) {
                if (type.getValue() == value) {
                    found = type;
                    break;
                }
            }
            if (found != null)
            return found;

            throw sneakyThrow(new NoSuchFieldException("No such widget type: " + value));
        }

        /**
         * This switch must stay in step with the oldValue arguments above. For example, 4 returns
         * TIC_TAC_TOE, whose oldValue is 4, while fromValue(4) returns MEMORY.
         */
        public WidgetType fromOld(int value) {
            switch (value) {
                case 1:
                    return WidgetType.MEMORY;
                case 2:
                    return WidgetType.FIFTEEN;
                case 3:
                    return WidgetType.HANOI;
                case 4:
                    return WidgetType.TIC_TAC_TOE;
                case 5:
                    return WidgetType.RUSH;
                case 6:
                    return WidgetType.BLACKJACK;
                default:
                    throw sneakyThrow(new NoSuchFieldException("No such widget type: " + value));
            }
        }

        // Throws a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is unchecked and erased, so the Throwable leaves unchanged. At each
            // call site T is inferred as RuntimeException, so nothing needs declaring, and the
            // call's return type lets callers write throw so the compiler sees no fall-through.
            throw (T) thrown;
        }
    }
}
